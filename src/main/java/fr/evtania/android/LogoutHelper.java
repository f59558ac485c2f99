/*
 * Logs the user out by wiping the stored session and the database tables through
 * RoleUtils.clearSession. It then starts SplashActivity in a fresh task that replaces the existing
 * back stack.
 */
package fr.evtania.android;

import android.content.Context;
import android.content.Intent;

import fr.evtania.android.init.SplashActivity;

public class LogoutHelper {
    public static void logout(final Context context) {
        RoleUtils.clearSession(context);
        final Intent intent = new Intent(context, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
