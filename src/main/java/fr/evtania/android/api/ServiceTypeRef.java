/*
 * Reference to one service type by the id that User.getServiceTypeLabel maps to a label.
 */
package fr.evtania.android.api;

public class ServiceTypeRef {
    @com.google.gson.annotations.SerializedName("id")
    public int serviceTypeId;
}
