package fr.evtania.android.api;

public class AuthenticatedUser extends User {
    @com.google.a.a.c(a="token")
    String token;
}
