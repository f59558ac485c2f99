/*
 * Not serialized: role selects the API path and userId names the user.
 */
package fr.evtania.android.api;

public class ProfileRequest {
    public ProfileRequest(short role, long userId) {
        this.role = role;
        this.userId = userId;
    }

    public short role;
    public long userId;
}
