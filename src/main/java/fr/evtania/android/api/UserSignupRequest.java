package fr.evtania.android.api;

public class UserSignupRequest {
    @com.google.a.a.c(a="email")
    public String email;
    @com.google.a.a.c(a="plainPassword")
    public String plainPassword;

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

    public transient short serviceType;

    @com.google.a.a.c(a="services")
    public int[] services;
}
