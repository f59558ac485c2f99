/*
 * User as decoded from the API, shared by search results, conversations and profile updates.
 * SerializedName maps each field to its JSON key, and boxed types are used where a value may be
 * absent. Helper methods build display strings with fallbacks for missing parts. The type string
 * is parsed into the numeric role codes that the rest of the API layer uses for URL paths and
 * request bases.
 */
package fr.evtania.android.api;

import android.content.res.Resources;

import fr.evtania.android.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class User {
    /**
     * Display orders of service type ids; the short order leaves out id 3.
     */
    public static final int[] serviceTypeOrder = {1, 2, 5, 3, 4};
    public static final int[] shortServiceTypeOrder = {1, 2, 5, 4};

    /**
     * Maps service type ids 1 to 5 to string resources; any other id throws
     * IllegalArgumentException, which also escapes from getServicesLabel.
     */
    public static int getServiceTypeLabel(int serviceTypeId) {
        switch (serviceTypeId) {
            case 1:
                return R.string.service_type_babysitter;
            case 2:
                return R.string.service_type_childminder;
            case 3:
                return R.string.service_type_shared_custody;
            case 4:
                return R.string.service_type_au_pair;
            case 5:
                return R.string.service_type_parental_auxiliary;
            default:
                throw new IllegalArgumentException("serviceTypeId must match an existing service type id");
        }
    }

    @com.google.gson.annotations.SerializedName("id")
    public long id;

    @com.google.gson.annotations.SerializedName("username")
    public String username;

    @com.google.gson.annotations.SerializedName("email")
    public String email;

    @com.google.gson.annotations.SerializedName("lastname")
    public String lastName;

    @com.google.gson.annotations.SerializedName("firstname")
    public String firstName;

    @com.google.gson.annotations.SerializedName("telephone")
    public String telephone;

    @com.google.gson.annotations.SerializedName("location")
    public String location;

    @com.google.gson.annotations.SerializedName("city")
    public String city;

    @com.google.gson.annotations.SerializedName("postal_code")
    public String postalCode;

    @com.google.gson.annotations.SerializedName("avatar_url")
    public String avatarUrl;

    @com.google.gson.annotations.SerializedName("is_valid_email")
    public Boolean validEmail;

    @com.google.gson.annotations.SerializedName("type")
    public String type;

    @com.google.gson.annotations.SerializedName("description")
    public String description;

    @com.google.gson.annotations.SerializedName("services")
    public List<ServiceTypeRef> services;

    /**
     * Primitive, so a missing key decodes as false; PremiumRequest.createSubscription reads it
     * together with premiumExpirationDate.
     */
    @com.google.gson.annotations.SerializedName("premium")
    public boolean premium;

    /**
     * Decoded with the date pattern set in ApiClient.createGson.
     */
    @com.google.gson.annotations.SerializedName("premium_expiration_date")
    public Date premiumExpirationDate;

    @com.google.gson.annotations.SerializedName("rating")
    public Float rating;

    @com.google.gson.annotations.SerializedName("avalaibilities")
    public List<AvailabilityResponse> availabilities;

    @com.google.gson.annotations.SerializedName("received_ratings")
    public List<Review> receivedRatings;

    @com.google.gson.annotations.SerializedName("nb_children_kept")
    public Integer nbChildrenKept;

    @com.google.gson.annotations.SerializedName("age_children_kept")
    public String ageChildrenKept;

    @com.google.gson.annotations.SerializedName("birth_date")
    public Date birthDate;

    @com.google.gson.annotations.SerializedName("degree")
    public String degree;

    @com.google.gson.annotations.SerializedName("certified")
    public Boolean certified;

    @com.google.gson.annotations.SerializedName("language1")
    public String firstLanguage;

    @com.google.gson.annotations.SerializedName("language2")
    public String secondLanguage;

    @com.google.gson.annotations.SerializedName("latitude")
    public Double latitude;

    @com.google.gson.annotations.SerializedName("longitude")
    public Double longitude;

    /**
     * Also primitive, so it defaults to false when the key is missing.
     */
    @com.google.gson.annotations.SerializedName("conveyed")
    public boolean conveyed;

    @com.google.gson.annotations.SerializedName("available")
    public Boolean available;

    /**
     * Falls back to a bundled asset URL when no avatar URL is set; an empty string is kept as it
     * is.
     */
    public String getAvatarOrDefault() {
        return avatarUrl != null ? avatarUrl : "file:///android_asset/default_avatar.png";
    }

    /**
     * Joins the service labels in list order with a comma and a space; null services give an empty
     * string. For example, ids 1 and 5 give the babysitter label, a comma and space, then the
     * parental auxiliary label.
     */
    public String getServicesLabel(Resources resources) {
        String label = "";
        if (services != null) {
            int i = 0;
            for (ServiceTypeRef serviceType: services) {
                if (i++ > 0) label += ", ";
                label += resources.getString(getServiceTypeLabel(serviceType.serviceTypeId));
            }
        }
        return label;
    }

    public boolean hasTelephone() {
        // Both null and the empty string count as no telephone.
        return telephone != null && !telephone.isEmpty();
    }

    public boolean isEmailValid() {
        // A missing flag is treated as not valid.
        return validEmail != null && validEmail;
    }

    /**
     * Joins whichever of the two languages are present with a comma and a space; none gives an
     * empty string.
     */
    public String getLanguagesLabel() {
        List<String> languages = new ArrayList<String>();
        if (firstLanguage != null) {
            languages.add(firstLanguage);
        }
        if (secondLanguage != null) {
            languages.add(secondLanguage);
        }
        String label = "";
        int i = 0;
        for (String language: languages) {
            if (i++ > 0) {
                label += ", ";
            }
            label += language;
        }
        return label;
    }

    /**
     * Uses the first name and adds the last name after a space only when both exist; without a
     * first name it returns the username, even when a last name exists.
     */
    public String getDisplayName() {
        String name;
        if (firstName == null) {
            name = username;
        } else {
            name = firstName;
            if (lastName != null) {
                name += " " + lastName;
            }
        }
        return name;
    }

    /**
     * Yields the city and postal code joined by a spaced hyphen, whichever one exists on its own,
     * or an empty string; city A with code 12345 gives A - 12345.
     */
    public String getLocationLabel() {
        String label;
        if (city == null && postalCode == null) {
            label = "";
        } else if (city != null && postalCode != null) {
            label = city + " - " + postalCode;
        } else {
            label = city != null ? city : postalCode;
        }
        return label;
    }


    // 2: service provider, 1: service requester, 0: unknown
    public static short parseRole(String name) {
        // Only the exact strings service_provider and service_requester match; null and any case
        // difference yield 0.
        if (name != null) {
            if (name.equals("service_provider")) {
                return 2;
            } else if (name.equals("service_requester")) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Recomputed from type on each call, so changing type changes the role.
     */
    public short getRole() {
        return parseRole(type);
    }

    public boolean isServiceProvider() {
        return getRole() == 2;
    }

    public boolean isServiceRequester() {
        return getRole() == 1;
    }
}
