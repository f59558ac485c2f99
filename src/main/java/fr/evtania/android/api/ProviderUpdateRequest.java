package fr.evtania.android.api;

import java.util.List;

public class ProviderUpdateRequest extends UserRequestBase {

    public ProviderUpdateRequest(short serviceType, long userId) {
        super(serviceType, userId);
    }

    @com.google.a.a.c(a="description")
    public String description;

    @com.google.a.a.c(a="nbChildrenKept")
    public Integer nbChildrenKept;

    @com.google.a.a.c(a="ageChildrenKept")
    public String ageChildrenKept;

    @com.google.a.a.c(a="conveyed")
    public Boolean conveyed;

    @com.google.a.a.c(a="degree")
    public String degree;

    @com.google.a.a.c(a="language1")
    public String firstLanguage;

    @com.google.a.a.c(a="avalaibilities")
    public List<AvailabilityRequest> availabilities;

    @com.google.a.a.c(a="services")
    public List<Integer> services;
}
