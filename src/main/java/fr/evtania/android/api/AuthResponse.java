/*
 * Gson reply to login: the session token and the signed-in user.
 */
package fr.evtania.android.api;

public class AuthResponse {
    @com.google.gson.annotations.SerializedName("token")
    public String token;

    @com.google.gson.annotations.SerializedName("user")
    public User user;
}
