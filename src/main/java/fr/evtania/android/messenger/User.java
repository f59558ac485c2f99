package fr.evtania.android.messenger;

public class User {

    /**
     * A long, so ids beyond the int range are kept intact.
     */
    @com.google.a.a.c(a = "id")
    long id;

    @com.google.a.a.c(a = "firstname")
    String firstname;

    @com.google.a.a.c(a = "photo")
    String photo;

}
