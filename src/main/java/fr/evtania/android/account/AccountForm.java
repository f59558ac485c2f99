/*
 * Holds the edit page's form data, parsed by Gson from the page's JSON keys. Every value stays
 * text, and saveAccount converts the birth date and availability.
 */
package fr.evtania.android.account;

import com.google.gson.annotations.SerializedName;

class AccountForm {
    @SerializedName("email")
    String email;
    @SerializedName("plainPassword")
    String password;
    @SerializedName("lastname")
    String lastname;
    @SerializedName("firstname")
    String firstname;
    @SerializedName("telephone")
    String telephone;
    @SerializedName("location")
    String location;
    @SerializedName("city")
    String city;
    @SerializedName("postalCode")
    String postalCode;
    @SerializedName("birth_date")
    String birthDate;
    @SerializedName("available")
    String available;
}
