package fr.evtania.android.api;

public class AvailabilityRequest {
    @com.google.a.a.c(a="day")
    public String day;

    public AvailabilityRequest(String day) {
        this.day = day;
    }
}
