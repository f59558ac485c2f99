package fr.evtania.android.messenger;

import java.util.Date;

/**
 * Each field is filled from the key named in its annotation, not the Java name.
 */
public class Message {

    @com.google.a.a.c(a = "text")
    String text;

    @com.google.a.a.c(a = "user")
    User user;

    @com.google.a.a.c(a = "date")
    Date date;

    @com.google.a.a.c(a = "self")
    int self;

}
