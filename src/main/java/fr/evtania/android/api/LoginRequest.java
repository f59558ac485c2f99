/*
 * Gson login body: the email goes out under email and the password under the plainPassword key.
 */
package fr.evtania.android.api;

public class LoginRequest {
    public LoginRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }

    @com.google.gson.annotations.SerializedName("email")
    public String email;

    @com.google.gson.annotations.SerializedName("plainPassword")
    public String password;
}
