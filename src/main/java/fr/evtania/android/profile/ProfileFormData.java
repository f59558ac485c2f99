package fr.evtania.android.profile;

import java.util.List;

/**
 * Filled from the page's JSON in processNewData. Scalars arrive as strings and are converted in
 * saveProfile.
 */
class ProfileFormData {
    @com.google.a.a.c(a = "description")
    String description;
    @com.google.a.a.c(a = "nbChildrenKept")
    String nbChildrenKept;
    @com.google.a.a.c(a = "ageChildrenKept")
    String ageChildrenKept;
    @com.google.a.a.c(a = "conveyed")
    String conveyed;
    @com.google.a.a.c(a = "degree")
    String degree;
    @com.google.a.a.c(a = "language1")
    String language1;
    /**
     * Each cell is 1 when checked; saveProfile turns checked cells into "column.row" codes.
     */
    @com.google.a.a.c(a = "avalaibilities")
    List<List<Integer>> availabilities;
    @com.google.a.a.c(a = "services")
    List<Integer> services;
}
