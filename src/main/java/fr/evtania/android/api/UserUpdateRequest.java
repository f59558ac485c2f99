package fr.evtania.android.api;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserUpdateRequest extends UserRequestBase {
    public UserUpdateRequest(short serviceType, long userId) {
        super(serviceType, userId);
    }

    @com.google.a.a.c(a="email")
    public String email;

    @com.google.a.a.c(a="plainPassword")
    public String password;

    @com.google.a.a.c(a="lastname")
    public String lastName;

    @com.google.a.a.c(a="firstname")
    public String firstName;

    @com.google.a.a.c(a="telephone")
    public String telephone;

    @com.google.a.a.c(a="location")
    public String location;

    @com.google.a.a.c(a="city")
    public String city;

    @com.google.a.a.c(a="postalCode")
    public String postalCode;

    @com.google.a.a.c(a="avatarFile")
    public String avatarFile;

    @com.google.a.a.c(a="birthDate")
    public String birthDate;

    public void setBirthDate(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("y-MM-d");
        this.birthDate = formatter.format(date);
    }

    @com.google.a.a.c(a="available")
    public Boolean available;

}
