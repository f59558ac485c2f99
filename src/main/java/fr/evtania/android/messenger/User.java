/*
 * Gson-mapped user with a numeric id, a first name and a photo string, read from the JSON keys id,
 * firstname and photo.
 */
package fr.evtania.android.messenger;

public class User {

    @com.google.gson.annotations.SerializedName("id")
    long id;

    @com.google.gson.annotations.SerializedName("firstname")
    String firstname;

    @com.google.gson.annotations.SerializedName("photo")
    String photo;

}
