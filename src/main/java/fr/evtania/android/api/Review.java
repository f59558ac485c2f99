/*
 * Gson model of a rating as the server returns it: created_at maps to date and created_by to the
 * author.
 */
package fr.evtania.android.api;

import java.util.Date;

public class Review {
    @com.google.gson.annotations.SerializedName("rating")
    public Float rating;

    @com.google.gson.annotations.SerializedName("comment")
    public String comment;

    @com.google.gson.annotations.SerializedName("created_at")
    public Date date;

    @com.google.gson.annotations.SerializedName("created_by")
    public User user;
}
