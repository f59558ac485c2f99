/*
 * Holds the form data the edit page returns as JSON. Gson fills these fields by the key names
 * shown, and saveProfile converts them, parsing the number and flag fields that arrive as strings.
 */
package fr.evtania.android.profile;

import java.util.List;

class ProfileFormData {
    @com.google.gson.annotations.SerializedName("description")
    String description;
    @com.google.gson.annotations.SerializedName("nbChildrenKept")
    String nbChildrenKept;
    @com.google.gson.annotations.SerializedName("ageChildrenKept")
    String ageChildrenKept;
    @com.google.gson.annotations.SerializedName("conveyed")
    String conveyed;
    @com.google.gson.annotations.SerializedName("degree")
    String degree;
    @com.google.gson.annotations.SerializedName("language1")
    String language1;
    /**
     * The key is matched exactly as spelled here; if it is not matched, availabilities stays null
     * and no availabilities are sent.
     */
    @com.google.gson.annotations.SerializedName("avalaibilities")
    List<List<Integer>> availabilities;
    @com.google.gson.annotations.SerializedName("services")
    List<Integer> services;
}
