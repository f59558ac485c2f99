/*
 * Gson-mapped message holding its text, its sender, its date and an integer self flag, each read
 * from the JSON key of the same name.
 */
package fr.evtania.android.messenger;

import java.util.Date;

public class Message {

    @com.google.gson.annotations.SerializedName("text")
    String text;

    @com.google.gson.annotations.SerializedName("user")
    User user;

    @com.google.gson.annotations.SerializedName("date")
    Date date;

    @com.google.gson.annotations.SerializedName("self")
    int self;

}
