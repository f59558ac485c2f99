/*
 * Day entry decoded from a user's avalaibilities list.
 */
package fr.evtania.android.api;

public class AvailabilityResponse {
    @com.google.gson.annotations.SerializedName("day")
    public String day;
}
