package fr.evtania.android.api;

public class PasswordResetRequest {
    public PasswordResetRequest(String email) {
        this.email = email;
    }

    @com.google.a.a.c(a="email")
    public String email;
}
