/*
 * Derives the user's role, services and rights from UserPrefs and the stored user JSON, routes a
 * launch to the right first screen, and saves or clears the session. Roles are shorts: 0 means
 * none, 1 parent and 2 babysitter, as hasRole, isParent and isBabysitter compare. The readers here
 * see whatever saveSession or clearSession wrote last.
 */
package fr.evtania.android;

import android.content.Context;
import android.content.Intent;

import fr.evtania.android.api.ApiClient;
import fr.evtania.android.api.ServiceTypeRef;
import fr.evtania.android.api.User;
import fr.evtania.android.connection.ConnectActivity;
import fr.evtania.android.init.SelectRoleActivity;
import fr.evtania.android.presentation.RolePresentationActivity;

import greendao.Contact;
import greendao.DaoSession;
import greendao.UserDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RoleUtils {

    /**
     * Maps 1 to 2 and 2 to 1; any other value, including the unset role 0, yields 0 instead of
     * failing. HomeFragment passes the result to SearchFragment, so a parent (1) searches role 2.
     */
    public static short swapRole(final short userType) {
        switch (userType) {
            case 1:
                return 2;
            case 2:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Service type 3 (shared custody) always resolves to 1, even when the own role is unset. Otherwise it behaves
     * like swapRole but throws instead of returning 0.
     */
    public static short resolveRole(final short userType, final int serviceTypeId) {
        if (serviceTypeId == 3) return 1;
        switch (userType) {
            case 1:
                return 2;
            case 2:
                return 1;
            default:
                throw new IllegalArgumentException("Value of myRole (" + userType + ") doesn't match any existing role.");
        }
    }

    /**
     * The branches are tried in order and the first match wins: no role, then an unseen parent or
     * babysitter presentation, then a babysitter who is not connected, and only then HomeActivity.
     * A parent who is not connected still reaches HomeActivity.
     */
    public static void routeUser(final Context ctx) {
        if (!UserPrefs.hasRole(ctx)) {
            ctx.startActivity(new Intent(ctx, SelectRoleActivity.class));
        }
        else if (isParent(ctx) && !UserPrefs.hasSeenParentPresentation(ctx)) {
            // the user has not seen the role presentation yet
            final Intent intent = new Intent(ctx, RolePresentationActivity.class);
            intent.putExtra("presented_role", (short) 1);
            ctx.startActivity(intent);
        }
        else if (isBabysitter(ctx) && !UserPrefs.hasSeenBabysitterPresentation(ctx)) {
            final Intent intent = new Intent(ctx, RolePresentationActivity.class);
            intent.putExtra("presented_role", (short) 2);
            ctx.startActivity(intent);
        }
        else if (isBabysitter(ctx) && !UserPrefs.isConnected(ctx)) {
            final Intent intent = new Intent(ctx, ConnectActivity.class);
            intent.putExtra("action_type", (short) 1);
            ctx.startActivity(intent);
        }
        else {
            ctx.startActivity(new Intent(ctx, HomeActivity.class));
        }
    }

    public static void startMainScreen(final Context ctx) {
        ctx.startActivity(new Intent(ctx, HomeActivity.class));
    }

    /**
     * Writes nothing when a contact with this remote id already exists. Otherwise it reuses a
     * stored user row with the same remote id, keeping that row's role, or creates one with the
     * user's role; it then refreshes the row's JSON and timestamp and adds a contact.
     */
    public static void saveUser(final Context context, final User user) {
        final DaoSession daoSession = EvtaniaApplication.daoSessionFrom(context);
        // save user data in DB if not already existing
        if (!Contact.existsWithRemoteId(daoSession, user.id)) {
            // look up a stored user with this remote id
            greendao.User storedUser = daoSession
                                    .getUserDao()
                                    .queryBuilder()
                                    .where(UserDao.Properties.remoteId.eq(user.id))
                                    .unique();
            if (storedUser == null) {
                storedUser = new greendao.User();
                storedUser.setRemoteId(user.id);
                storedUser.setRole(user.getRole());
            }
            storedUser.setJsonData(ApiClient.createGson().toJson(user, User.class));
            storedUser.setUpdatedAt(new Date());
            // The row is written before the contact is built, so storedUser.getId() gives the
            // database id that the contact links to.
            daoSession.getUserDao().insertOrReplace(storedUser);
            //add in contacts
            final Contact contact = new Contact();
            contact.setUserId(storedUser.getId());
            contact.setUserRemoteId(storedUser.getRemoteId());
            contact.setCreatedAt(new Date());
            daoSession.getContactDao().insert(contact);
        }
    }

    /**
     * Each setter commits on its own, so these five writes are not one atomic update.
     */
    public static void saveSession(final Context ctx, final String token, final User user) {
        UserPrefs.setConnected(ctx, true);
        UserPrefs.setToken(ctx, token);
        UserPrefs.setUserId(ctx, user.id);
        UserPrefs.setUserData(ctx, ApiClient.createGson().toJson(user));
        UserPrefs.setRole(ctx, user.getRole());
    }

    public static void saveSubscriptionCheck(final Context ctx, final Date date) {
        UserPrefs.setLastSubscriptionCheck(ctx, date.getTime());
    }

    /**
     * Never returns false: it either returns true or throws. Connection is checked before premium,
     * so a disconnected user gets reason 1 even for premium permissions 2 to 4, and an unlisted
     * code such as 6 throws the unchecked PermissionException.
     */
    public static boolean checkPermission(final Context ctx, final short permission) throws AccessDeniedException {
        switch (permission) {
            // for connected user's actions
            case 1:
            case 5:
                if (!UserPrefs.isConnected(ctx)) throw new AccessDeniedException((short) 1);
                break;
            // for premium user's actions
            case 2:
            case 3:
            case 4:
                if (!UserPrefs.isConnected(ctx)) throw new AccessDeniedException((short) 1);
                if (!RoleUtils.isPremium(ctx)) throw new AccessDeniedException((short) 2);
                break;
            default:
                throw new PermissionException("Permission " + permission + " not configured, please configure it in the isAllowed method");
        }
        return true;
    }

    /**
     * Example: services [3, 4, 2] give 4, the first id other than 3. Returns 0 for
     * non-babysitters, when every service is 3, and when the stored user or its service list is
     * null, which shows up as a caught NullPointerException.
     */
    public static int getFirstServiceTypeId(final Context ctx) {
        if (isBabysitter(ctx)) {
            try {
                for (final ServiceTypeRef service : RoleUtils.getCurrentUser(ctx).services) {
                    if (service.serviceTypeId != 3) return service.serviceTypeId;
                }
            }
            catch (final NullPointerException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Example: services [2, 3, 1] give [3, 2, 1]: 3 is skipped as a service, but it is added
     * before each 2. Non-babysitters and missing user data give an empty list, never null.
     */
    public static List<Integer> getServiceTypeIds(final Context ctx) {
        final List<Integer> roles = new ArrayList<>();
        if (isBabysitter(ctx)) {
            try {
                for (final ServiceTypeRef service : RoleUtils.getCurrentUser(ctx).services) {
                    if (service.serviceTypeId != 3) {

                        // the babysitting service also enables search 3
                        if (service.serviceTypeId == 2) roles.add(3);
                        roles.add(service.serviceTypeId);

                    }
                }
            }
            catch (final NullPointerException e) {
                e.printStackTrace();
            }
        }
        return roles;
    }

    public static User getCurrentUser(final Context ctx) {
        return ApiClient.createGson().fromJson(UserPrefs.getUserData(ctx), User.class);
    }

    public static boolean isPremium(final Context ctx) {
        // A disconnected user is never premium, and in that case the stored JSON is not parsed.
        return UserPrefs.isConnected(ctx) == false ? false : RoleUtils.getCurrentUser(ctx).premium;
    }

    public static boolean isParent(final Context ctx) {
        return UserPrefs.getRole(ctx) == 1;
    }

    public static boolean isBabysitter(final Context ctx) {
        return UserPrefs.getRole(ctx) == 2;
    }

    public static Date getLastSubscriptionDate(final Context ctx) {
        final long lastCheck = UserPrefs.getLastSubscriptionCheck(ctx);
        // 0 is the default and the value clearSession writes; it means no check was recorded and
        // maps to null.
        return lastCheck == 0 ? null : new Date(lastCheck);
    }

    /**
     * Resets every UserPrefs key to its default, including role 0, so a later routeUser starts
     * SelectRoleActivity. It then empties the contact, user and purchase tables.
     */
    public static void clearSession(final Context ctx) {
        UserPrefs.setConnected(ctx, false);
        UserPrefs.setToken(ctx, UserPrefs.DEFAULT_TOKEN);
        UserPrefs.setUserId(ctx, 0);
        UserPrefs.setUserData(ctx, UserPrefs.DEFAULT_USER_DATA);
        UserPrefs.setHasSeenParentPresentation(ctx, false);
        UserPrefs.setHasSeenBabysitterPresentation(ctx, false);
        UserPrefs.setRole(ctx, (short) 0);
        UserPrefs.setLastSubscriptionCheck(ctx, 0);
        UserPrefs.setUnreadMessagesCount(ctx, 0);
        UserPrefs.setHasSeenSharedCustodyPresentation(ctx, false);
        EvtaniaApplication.daoSessionFrom(ctx).getContactDao().deleteAll();
        EvtaniaApplication.daoSessionFrom(ctx).getUserDao().deleteAll();
        EvtaniaApplication.daoSessionFrom(ctx).getPurchaseDao().deleteAll();
    }
}
