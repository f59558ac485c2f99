/*
 * User returned by registration, with the token read from the response.
 */
package fr.evtania.android.api;

public class AuthenticatedUser extends User {
    @com.google.gson.annotations.SerializedName("token")
    String token;
}
