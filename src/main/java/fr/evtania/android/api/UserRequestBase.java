package fr.evtania.android.api;

public class UserRequestBase {
    public UserRequestBase(short serviceType, long userId) {
        this.serviceType = serviceType;
        this.userId = userId;
    }

    public transient short serviceType;
    public transient long userId;

}
