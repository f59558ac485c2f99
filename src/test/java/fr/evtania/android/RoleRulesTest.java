/*
 * Checks RoleUtils rules directly on the application context, without activities. It covers
 * permission codes and their denial reasons, the role a search targets, the services a provider
 * offers, and how saved users become contacts until clearSession wipes them. Users are built from
 * JSON through the app's Gson, so they carry the fields the API would send. logIn saves a session
 * with a fixed token.
 */
package fr.evtania.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.evtania.android.api.ApiClient;
import fr.evtania.android.api.User;
import greendao.Contact;
import greendao.DaoMaster;
import greendao.DaoSession;

/** The RoleUtils rules that searching, profiles and contacts rest on. */
@RunWith(RobolectricTestRunner.class)
public class RoleRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds {"id":…,"type":…,"premium":…,json}. json must hold at least one valid JSON member,
     * since a comma always precedes it.
     */
    private static User user(long id, String type, boolean premium, String json) {
        return ApiClient.createGson().fromJson(
                "{\"id\":" + id + ",\"type\":\"" + type + "\",\"premium\":" + premium + "," + json + "}", User.class);
    }

    private void logIn(User user) {
        RoleUtils.saveSession(app, "token", user);
    }

    /**
     * Returns 0 when the code is granted, otherwise the reason carried by AccessDeniedException.
     */
    private short denial(int code) {
        try {
            RoleUtils.checkPermission(app, (short) code);
            return 0;
        } catch (AccessDeniedException e) {
            return e.getReason();
        }
    }

    @Test
    public void permissionGatesCheckConnectionThenPremium() {
        // User data stored without a session counts as not connected: codes 1 to 5 are all denied
        // with reason 1.
        UserPrefs.setUserData(app, ApiClient.createGson().toJson(user(1, "service_requester", true, "\"firstname\":\"A\"")));
        for (int code = 1; code <= 5; code++) {
            assertEquals("code " + code, 1, denial(code));
        }
        // Connected but not premium: codes 1 and 5 pass, and codes 2 to 4 are denied with reason
        // 2.
        logIn(user(1, "service_requester", false, "\"firstname\":\"A\""));
        assertEquals(0, denial(1));
        assertEquals(0, denial(5));
        for (int code = 2; code <= 4; code++) {
            assertEquals("code " + code, 2, denial(code));
        }
        // Connected and premium: codes 1 to 5 all pass.
        logIn(user(1, "service_requester", true, "\"firstname\":\"A\""));
        for (int code = 1; code <= 5; code++) {
            assertEquals("code " + code, 0, denial(code));
        }
        // Code 6 is outside the known codes and throws PermissionException, not an access denial.
        try {
            RoleUtils.checkPermission(app, (short) 6);
            fail();
        } catch (PermissionException expected) {
        } catch (AccessDeniedException e) {
            fail();
        }
    }

    @Test
    public void searchedRoleAndBabysitterServices() {
        // Traced cases: (1, 1) gives 2, (2, 4) and (2, 3) give 1, (0, 3) gives 1, and (0, 1)
        // throws IllegalArgumentException.
        assertEquals(2, RoleUtils.resolveRole((short) 1, 1));
        assertEquals(1, RoleUtils.resolveRole((short) 2, 4));
        assertEquals(1, RoleUtils.resolveRole((short) 2, 3));
        assertEquals(1, RoleUtils.resolveRole((short) 0, 3));
        try {
            RoleUtils.resolveRole((short) 0, 1);
            fail();
        } catch (IllegalArgumentException expected) {
        }

        // A provider listing services 3, 4, 2 yields [4, 3, 2], and the first service id is the
        // head of that list, 4.
        logIn(user(2, "service_provider", false, "\"services\":[{\"id\":3},{\"id\":4},{\"id\":2}]"));
        assertEquals(Arrays.asList(4, 3, 2), RoleUtils.getServiceTypeIds(app));
        assertEquals(4, RoleUtils.getFirstServiceTypeId(app));
        // A requester gets an empty list even when its JSON lists services.
        logIn(user(1, "service_requester", false, "\"services\":[{\"id\":2}]"));
        assertEquals(Collections.emptyList(), RoleUtils.getServiceTypeIds(app));
    }

    @Test
    public void savedUsersAreContactsUntilTheSessionIsCleared() {
        DaoSession dao = EvtaniaApplication.daoSessionFrom(app);
        // A user row with remote id 8 and role 1 exists before any save, with no contact for it.
        greendao.User cached = new greendao.User(null, 8, (short) 1, "{}", new Date());
        dao.getUserDao().insert(cached);

        // Saving 7, 8 and 7 again leaves two users and two contacts. The repeated id and the
        // pre-existing row are reused, not duplicated, and an unsaved id such as 9 is no contact.
        RoleUtils.saveUser(app, user(7, "service_provider", false, "\"firstname\":\"Bob\""));
        RoleUtils.saveUser(app, user(8, "service_provider", false, "\"firstname\":\"Eve\""));
        RoleUtils.saveUser(app, user(7, "service_provider", false, "\"firstname\":\"Bob\""));
        assertEquals(2, dao.getUserDao().count());
        assertEquals(2, dao.getContactDao().count());
        assertTrue(Contact.existsWithRemoteId(dao, 7));
        assertFalse(Contact.existsWithRemoteId(dao, 9));

        // Read back through a fresh session, from the database rather than the session's cache
        DaoSession fresh = new DaoMaster(dao.getDatabase()).newSession();
        for (Contact contact : fresh.getContactDao().loadAll()) {
            // Each contact links to the stored user with its remote id, whose JSON reads back the
            // saved first name. Bob's row holds role 2, while Eve's keeps role 1 from the row
            // inserted earlier.
            greendao.User stored = contact.getUser();
            assertEquals(contact.getUserRemoteId(), stored.getRemoteId());
            User back = ApiClient.createGson().fromJson(stored.getJsonData(), User.class);
            assertEquals(stored.getRemoteId() == 7 ? "Bob" : "Eve", back.firstName);
            assertEquals(stored.getRemoteId() == 7 ? 2 : 1, stored.getRole());
        }

        logIn(user(1, "service_requester", true, "\"firstname\":\"A\""));
        // Clearing the session deletes all stored users and contacts, marks the app disconnected
        // and resets the saved role to 0.
        RoleUtils.clearSession(app);
        assertEquals(0, dao.getUserDao().count());
        assertEquals(0, dao.getContactDao().count());
        assertFalse(UserPrefs.isConnected(app));
        assertEquals(0, UserPrefs.getRole(app));
    }
}
