/*
 * Request body entry naming one day, serialized under the key day.
 */
package fr.evtania.android.api;

public class AvailabilityRequest {
    @com.google.gson.annotations.SerializedName("day")
    public String day;

    public AvailabilityRequest(String day) {
        this.day = day;
    }
}
