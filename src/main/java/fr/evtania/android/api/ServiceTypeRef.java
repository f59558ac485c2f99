package fr.evtania.android.api;

public class ServiceTypeRef {
    @com.google.a.a.c(a="id")
    public int serviceTypeId;
}
