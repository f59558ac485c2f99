/*
 * Update request body for service-provider profile fields; Gson leaves out null fields by default,
 * so only the fields that are set are sent.
 */
package fr.evtania.android.api;

import java.util.List;

public class ProviderUpdateRequest extends UserRequestBase {

    public ProviderUpdateRequest(short role, long userId) {
        super(role, userId);
    }

    @com.google.gson.annotations.SerializedName("description")
    public String description;

    @com.google.gson.annotations.SerializedName("nbChildrenKept")
    public Integer nbChildrenKept;

    @com.google.gson.annotations.SerializedName("ageChildrenKept")
    public String ageChildrenKept;

    @com.google.gson.annotations.SerializedName("conveyed")
    public Boolean conveyed;

    @com.google.gson.annotations.SerializedName("degree")
    public String degree;

    @com.google.gson.annotations.SerializedName("language1")
    public String firstLanguage;

    /**
     * The serialized key is avalaibilities, the same spelling User decodes.
     */
    @com.google.gson.annotations.SerializedName("avalaibilities")
    public List<AvailabilityRequest> availabilities;

    /**
     * Holds service type ids, numbered as in User.getServiceTypeLabel.
     */
    @com.google.gson.annotations.SerializedName("services")
    public List<Integer> services;
}
