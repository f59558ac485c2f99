package fr.evtania.android.api;

import android.content.res.Resources;

import fr.evtania.android.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class User {
    public static final int[] serviceTypeOrder = {1, 2, 5, 3, 4};
    public static final int[] shortServiceTypeOrder = {1, 2, 5, 4};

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

    @com.google.a.a.c(a="id")
    public long id;

    @com.google.a.a.c(a="username")
    public String username;

    @com.google.a.a.c(a="email")
    public String email;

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

    @com.google.a.a.c(a="postal_code")
    public String postalCode;

    @com.google.a.a.c(a="avatar_url")
    public String avatarUrl;

    @com.google.a.a.c(a="is_valid_email")
    public Boolean validEmail;

    @com.google.a.a.c(a="type")
    public String type;

    @com.google.a.a.c(a="description")
    public String description;

    @com.google.a.a.c(a="services")
    public List<ServiceTypeRef> services;

    @com.google.a.a.c(a="premium")
    public boolean premium;

    @com.google.a.a.c(a="premium_expiration_date")
    public Date premiumExpirationDate;

    @com.google.a.a.c(a="rating")
    public Float rating;

    @com.google.a.a.c(a="avalaibilities")
    public List<AvailabilityResponse> availabilities;

    @com.google.a.a.c(a="received_ratings")
    public List<Review> receivedRatings;

    @com.google.a.a.c(a="nb_children_kept")
    public Integer nbChildrenKept;

    @com.google.a.a.c(a="age_children_kept")
    public String ageChildrenKept;

    @com.google.a.a.c(a="birth_date")
    public Date birthDate;

    @com.google.a.a.c(a="degree")
    public String degree;

    @com.google.a.a.c(a="certified")
    public Boolean certified;

    @com.google.a.a.c(a="language1")
    public String firstLanguage;

    @com.google.a.a.c(a="language2")
    public String secondLanguage;

    @com.google.a.a.c(a="latitude")
    public Double latitude;

    @com.google.a.a.c(a="longitude")
    public Double longitude;

    @com.google.a.a.c(a="conveyed")
    public boolean conveyed;

    @com.google.a.a.c(a="available")
    public Boolean available;

    public String getAvatarOrDefault() {
        return avatarUrl != null ? avatarUrl : "file:///android_asset/default_avatar.png";
    }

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
        return telephone != null && !telephone.isEmpty();
    }

    public boolean isEmailValid() {
        return validEmail != null && validEmail;
    }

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
        if (name != null) {
            if (name.equals("service_provider")) {
                return 2;
            } else if (name.equals("service_requester")) {
                return 1;
            }
        }
        return 0;
    }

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
