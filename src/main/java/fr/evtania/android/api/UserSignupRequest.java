/*
 * Registration request body; its JSON keys use camelCase, such as postalCode, unlike the
 * snake_case keys decoded into User.
 */
package fr.evtania.android.api;

public class UserSignupRequest {
    @com.google.gson.annotations.SerializedName("email")
    public String email;
    @com.google.gson.annotations.SerializedName("plainPassword")
    public String plainPassword;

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

    /**
     * Transient, so Gson does not serialize it; register takes the role path as a separate
     * argument.
     */
    public transient short role;

    /**
     * Service type ids as plain ints.
     */
    @com.google.gson.annotations.SerializedName("services")
    public int[] services;
}
