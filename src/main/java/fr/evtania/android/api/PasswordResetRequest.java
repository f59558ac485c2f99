/*
 * Request body carrying the email address for a password reset.
 */
package fr.evtania.android.api;

public class PasswordResetRequest {
    public PasswordResetRequest(String email) {
        this.email = email;
    }

    @com.google.gson.annotations.SerializedName("email")
    public String email;
}
