package fr.evtania.android.api;

public class AvailabilityResponse {
    @com.google.a.a.c(a="day")
    public String day;
}
