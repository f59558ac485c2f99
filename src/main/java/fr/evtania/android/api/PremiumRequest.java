/*
 * Update request body that marks the current user as premium, with subscription and expiration
 * dates; createSubscription builds it from the user that RoleUtils.getCurrentUser returns. The
 * dates are stored as preformatted strings. The base's role and userId are transient, so they stay
 * out of the JSON and only choose the update URL.
 */
package fr.evtania.android.api;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import fr.evtania.android.RoleUtils;

public class PremiumRequest extends UserRequestBase {

    public PremiumRequest(short role, long userId) {
        super(role, userId);
    }

    @com.google.gson.annotations.SerializedName("premium")
    public Boolean premium;

    @com.google.gson.annotations.SerializedName("premiumSouscriptionDate")
    public String subscriptionDate;

    @com.google.gson.annotations.SerializedName("premiumExpirationDate")
    public String expirationDate;

    @com.google.gson.annotations.SerializedName("premiumSouscriptionType")
    public String subscriptionType;

    public void setSubscriptionDate(Date date) {
        // Formats the full year, a two-digit month and a day with no leading zero, joined by
        // hyphens.
        SimpleDateFormat formatter = new SimpleDateFormat("y-MM-d");
        this.subscriptionDate = formatter.format(date);
    }

    public void setExpirationDate(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("y-MM-d");
        this.expirationDate = formatter.format(date);
    }

    /**
     * calendarField and period go straight to Calendar.add; for example, Calendar.MONTH with 1
     * moves the expiration one month past the starting point.
     */
    public static PremiumRequest createSubscription(
            Context context,
            int calendarField,
            int period,
            String subscriptionType,
            boolean considerExisting
    ) {
        User currentUser = RoleUtils.getCurrentUser(context);
        PremiumRequest request = new PremiumRequest(currentUser.getRole(), currentUser.id);
        request.premium = true;
        Calendar calendar = Calendar.getInstance();
        // Extends an existing subscription from its expiration date
        if (considerExisting && currentUser.premium && currentUser.premiumExpirationDate != null) {
            calendar.setTime(currentUser.premiumExpirationDate);
        } else {
            // A new subscription starts now; when an existing one is extended, subscriptionDate
            // stays null and only the expiration moves.
            request.setSubscriptionDate(calendar.getTime());
        }
        calendar.add(calendarField, period);
        request.setExpirationDate(calendar.getTime());
        request.subscriptionType = subscriptionType;
        return request;
    }
}
