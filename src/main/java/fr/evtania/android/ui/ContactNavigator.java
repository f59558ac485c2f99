/*
 * Performs a contact action on a service user, either opening a chat or the phone dialer. When
 * RoleUtils refuses with an AccessDeniedException, handleContactAction hands the pending
 * ContactResult to the callback and launches a login or upgrade screen. handleActivityResult takes
 * the returning request codes 1 to 4 together with a ContactResult. Once the user holds the
 * required role, it calls handleContactAction again with that result.
 */
package fr.evtania.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import fr.evtania.android.AccessDeniedException;
import fr.evtania.android.HomeActivity;
import fr.evtania.android.R;
import fr.evtania.android.RoleUtils;
import fr.evtania.android.UpgradeActivity;
import fr.evtania.android.connection.ConnectActivity;
import fr.evtania.android.messenger.ConversationChatFragment;
import fr.evtania.android.presentation.PremiumToContactPresentationActivity;

public class ContactNavigator {
    public static void handleContactAction(HomeActivityFragment fragment, ContactResult result, ContactCallback callback) {
        RoleUtils.saveUser(fragment.getContext(), result.service);
        try {
            // checkPermission may throw AccessDeniedException, which is handled below. Type 1
            // replaces the container with a chat fragment and adds it to the back stack, so Back
            // returns to this screen.
            if (result.type == 1 && RoleUtils.checkPermission(fragment.getContext(), (short) 4)) {
                fragment.getFragmentManager().beginTransaction()
                        .replace(R.id.container,
                                ConversationChatFragment.newInstanceForUser(result.service.id, result.service.getRole()))
                        .addToBackStack(null)
                        .commit();
            }
            if (result.type == 2) {
                if (!result.service.hasTelephone()) {
                    Toast.makeText(fragment.getContext(), R.string.phone_number_unavailable, Toast.LENGTH_SHORT).show();
                } else if (RoleUtils.checkPermission(fragment.getContext(), (short) 3)) {
                    // trim strips surrounding spaces from the stored number. ACTION_DIAL only
                    // prefills the dialer and needs no call permission.
                    String uri = "tel:" + result.service.telephone.trim();
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(uri));
                    fragment.startActivity(intent);
                }
            }
        } catch (AccessDeniedException e) {
            // Reason 1 opens the connect screen as request 1 with both extras set. Reason 2 opens
            // the upgrade screen as request 2. Any other reason only shows a toast and drops the
            // request without notifying the callback.
            switch (e.getReason()) {
                case 1:
                    callback.onResult(result);
                    Intent connectIntent = new Intent(fragment.getContext(), ConnectActivity.class);
                    connectIntent.putExtra("premium_after_connect", true);
                    connectIntent.putExtra("show_connect_to_contact_presentation", true);
                    fragment.startActivityForResult(connectIntent, 1);
                    break;
                case 2:
                    callback.onResult(result);
                    Intent upgradeIntent = new Intent(fragment.getContext(), UpgradeActivity.class);
                    fragment.startActivityForResult(upgradeIntent, 2);
                    break;
                default:
                    Toast.makeText(fragment.getContext(), R.string.toast_default_unallowed_message, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Returns true only for request codes 1 to 4, leaving all other codes to the caller. Example:
     * request 2 with RESULT_OK retries the contact. Request 2 cancelled shows a parent the
     * presentation as request 3. If that returns OK, the upgrade screen opens as request 4, whose
     * OK retries the contact and whose cancel ends the flow.
     */
    public static boolean handleActivityResult(HomeActivityFragment fragment, ContactResult result, int requestCode, int resultCode, ContactCallback callback, Intent data) {
        boolean handled = false;

        switch (requestCode) {
            case 1:
            case 2:
            case 3:
            case 4:
                handled = true;
                if (resultCode == Activity.RESULT_OK) {
                    ((HomeActivity) fragment.getActivity()).refreshDrawer();
                }

                boolean alreadyPremium = false;
                boolean isSubscribed = false;
                // After login, a user who is already premium retries the contact directly, and any
                // other user is sent toward the presentation.
                if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
                    if (RoleUtils.isPremium(fragment.getContext())) {
                        alreadyPremium = true;
                    } else {
                        isSubscribed = true;
                    }
                }

                if (requestCode == 2 || requestCode == 4) {
                    if (resultCode == Activity.RESULT_OK) {
                        alreadyPremium = true;
                    } else if (requestCode != 4) {
                        isSubscribed = true;
                    }
                }

                if (requestCode == 3) {
                    if (resultCode == Activity.RESULT_OK) {
                        Intent upgradeIntent = new Intent(fragment.getContext(), UpgradeActivity.class);
                        fragment.startActivityForResult(upgradeIntent, 4);
                    }
                }

                if (alreadyPremium) {
                    ContactNavigator.handleContactAction(fragment, result, callback);
                }

                // Only parents are shown the presentation; for other roles the request ends here.
                if (isSubscribed && RoleUtils.isParent(fragment.getContext())) {
                    Intent toContactIntent = new Intent(fragment.getContext(), PremiumToContactPresentationActivity.class);
                    fragment.startActivityForResult(toContactIntent, 3);
                }
                break;
        }

        return handled;
    }
}
