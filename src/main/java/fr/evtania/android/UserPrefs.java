/*
 * Reads and writes the session and onboarding state in shared preferences: connection state,
 * token, user id, the user's JSON, role, last subscription check time, unread message count and
 * three presentation-seen flags. Every getter falls back to a default when its key is absent:
 * false, 0, or null for the token and user data. RoleUtils builds role, premium and service
 * answers on top of these values.
 */
package fr.evtania.android;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPrefs {
    /**
     * Both are null, so getToken and getUserData return null before a session is saved;
     * RoleUtils.getCurrentUser then hands null to Gson, which returns a null user.
     */
    public static final String  DEFAULT_TOKEN                                 = null;
    public static final String  DEFAULT_USER_DATA                             = null;

    /**
     * One private preference file named "routes" backs every setting here. Each setter
     * commits synchronously and on its own.
     */
    public static SharedPreferences getPrefs(final Context ctx) { return ctx.getSharedPreferences("routes", Context.MODE_PRIVATE); }

    public static void setUnreadMessagesCount(final Context ctx, final int unreadMessages) {
        getPrefs(ctx).edit().putInt("unread_messages_count", unreadMessages).commit();
    }

    public static void setUserId(final Context ctx, final long userId) { getPrefs(ctx).edit().putLong("user_id", userId).commit(); }

    public static void setToken(final Context ctx, final String token) {
        getPrefs(ctx).edit().putString("token", token).commit();
    }

    public static void setRole(final Context ctx, final short userType) {
        // Stored as an int because shared preferences have no short type. getRole casts it back
        // without loss, since only shorts are written here.
        getPrefs(ctx).edit().putInt("role", userType).commit();
    }

    public static void setConnected(final Context ctx, final boolean isConnected) {
        getPrefs(ctx).edit().putBoolean("is_connected", isConnected).commit();
    }

    public static void setLastSubscriptionCheck(final Context ctx, final long lastCheck) {
        getPrefs(ctx).edit().putLong("last_subscription_check", lastCheck).commit();
    }

    public static void setUserData(final Context ctx, final String userData) {
        getPrefs(ctx).edit().putString("user_data", userData).commit();
    }

    public static void setHasSeenParentPresentation(final Context ctx, final boolean hasSeen) {
        getPrefs(ctx).edit().putBoolean("has_seen_parent_presentation", hasSeen).commit();
    }

    public static boolean isConnected(final Context ctx) {
        return getPrefs(ctx).getBoolean("is_connected", false);
    }

    public static String getToken(final Context ctx) {
        return getPrefs(ctx).getString("token", DEFAULT_TOKEN);
    }

    public static void setHasSeenBabysitterPresentation(final Context ctx, final boolean hasSeen) {
        getPrefs(ctx).edit().putBoolean("has_seen_babysitter_presentation", hasSeen).commit();
    }

    public static long getUserId(final Context ctx) {
        return getPrefs(ctx).getLong("user_id", 0);
    }

    public static void setHasSeenSharedCustodyPresentation(final Context ctx, final boolean hasSeen) {
        getPrefs(ctx).edit().putBoolean("has_seen_shared_custody_presentation", hasSeen).commit();
    }

    public static String getUserData(final Context ctx) {
        return getPrefs(ctx).getString("user_data", DEFAULT_USER_DATA);
    }

    public static short getRole(final Context ctx) {
        // 0 means no role; hasRole, and isParent (1) and isBabysitter (2) in RoleUtils, all
        // compare against this value.
        return (short) getPrefs(ctx).getInt("role", 0);
    }

    public static boolean hasRole(final Context ctx) {
        return getRole(ctx) != 0;
    }

    public static boolean hasSeenParentPresentation(final Context ctx) {
        return getPrefs(ctx).getBoolean("has_seen_parent_presentation", false);
    }

    public static boolean hasSeenBabysitterPresentation(final Context ctx) {
        return getPrefs(ctx).getBoolean("has_seen_babysitter_presentation", false);
    }

    public static long getLastSubscriptionCheck(final Context ctx) {
        // 0 is both the default and the value clearSession writes;
        // RoleUtils.getLastSubscriptionDate maps it to null.
        return getPrefs(ctx).getLong("last_subscription_check", 0);
    }

    public static int getUnreadMessagesCount(final Context ctx) {
        return getPrefs(ctx).getInt("unread_messages_count", 0);
    }

    public static boolean hasSeenSharedCustodyPresentation(final Context ctx) {
        return getPrefs(ctx).getBoolean("has_seen_shared_custody_presentation", false);
    }
}
