/*
 * Base of the update request bodies; Gson leaves the transient role and userId out of the JSON.
 */
package fr.evtania.android.api;

public class UserRequestBase {
    public UserRequestBase(short role, long userId) {
        this.role = role;
        this.userId = userId;
    }

    public transient short role;
    public transient long userId;

}
