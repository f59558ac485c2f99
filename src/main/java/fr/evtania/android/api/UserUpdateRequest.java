/*
 * Update request body for account fields shared by both roles; Gson drops null fields by default,
 * so only the fields that are set are sent, and the base's role and userId choose the URL.
 */
package fr.evtania.android.api;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UserUpdateRequest extends UserRequestBase {
    public UserUpdateRequest(short role, long userId) {
        super(role, userId);
    }

    @com.google.gson.annotations.SerializedName("email")
    public String email;

    /**
     * Serialized under plainPassword, the same key that registration uses.
     */
    @com.google.gson.annotations.SerializedName("plainPassword")
    public String password;

    @com.google.gson.annotations.SerializedName("lastname")
    public String lastName;

    @com.google.gson.annotations.SerializedName("firstname")
    public String firstName;

    @com.google.gson.annotations.SerializedName("telephone")
    public String telephone;

    @com.google.gson.annotations.SerializedName("location")
    public String location;

    @com.google.gson.annotations.SerializedName("city")
    public String city;

    @com.google.gson.annotations.SerializedName("postalCode")
    public String postalCode;

    @com.google.gson.annotations.SerializedName("avatarFile")
    public String avatarFile;

    @com.google.gson.annotations.SerializedName("birthDate")
    public String birthDate;

    /**
     * Pinned to the US locale, so the date is written as a four-digit year, month and day in ASCII
     * digits whatever the device locale.
     */
    public void setBirthDate(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        this.birthDate = formatter.format(date);
    }

    @com.google.gson.annotations.SerializedName("available")
    public Boolean available;

}
