/*
 * Robolectric tests that drive the home screen against the ApiServer returned by AppHost.install.
 * Each test signs in a user, opens a web-view fragment and checks the javascript: URLs the
 * fragment loads into its page. It then checks the requests and stored state on the server and in
 * RoleUtils. Page forms are submitted by calling the fragment's processNewData with the JSON the
 * page would send, and background work is awaited with AppHost.waitFor.
 */
package fr.evtania.android;

import static fr.evtania.android.HomeSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.google.gson.JsonObject;
import com.soundcloud.android.crop.CropImageActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import fr.evtania.android.account.AccountEditFragment;
import fr.evtania.android.account.AccountFragment;
import fr.evtania.android.profile.ProfileEditFragment;
import fr.evtania.android.testing.AppHost;
import fr.evtania.server.ApiServer;

/** Edit my profile, my account, edit my account with a cropped avatar. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    ApiServer server;

    @Before
    public void setUp() {
        server = AppHost.install();
    }

    // A babysitter's home opens on her profile editor (action_type 4, as after her login)
    @Test
    public void profileEditorSendsThePageFormAndStoresTheUser() throws Exception {
        // The returned id names this user in the server paths checked below.
        long me = signIn(2, "Léa");
        Intent intent = new Intent(app(), HomeActivity.class).putExtra("action_type", (short) 4);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        ProfileEditFragment edit = shown(home, ProfileEditFragment.class);
        assertTrue(lastUrl(edit).endsWith("edit-profile-pro.html"));
        assertTrue(pageLoaded(edit).startsWith("javascript:window.BabysitterEditView.setProfileData('Léa', "));

        // Submitting makes the fragment ask the page for its data. The test then plays the page's
        // part by calling processNewData directly.
        shadowOf(home).clickMenuItem(R.id.submit);
        assertEquals("javascript:Android.processNewData(window.BabysitterEditView.getProfileData());", lastUrl(edit));
        // Form values arrive as strings and sparse arrays. The asserts below show "2" stored as
        // the number 2 and "1" as true. Each availability pair [a,b] becomes day "(b+1).(a+1)", so
        // [0,1] gives "2.1". Null services are dropped.
        edit.processNewData("{\"description\":\"Patiente\",\"nbChildrenKept\":\"2\",\"conveyed\":\"1\","
                + "\"avalaibilities\":[[0,1],[1,0]],\"services\":[1,null,2]}");
        AppHost.waitFor(() -> "Profil mis à jour".equals(ShadowToast.getTextOfLatestToast()));

        assertNotNull(call("PUT", "/serviceproviders/" + me));
        JsonObject user = server.user(me);
        assertEquals("Patiente", user.get("description").getAsString());
        assertEquals(2, user.get("nb_children_kept").getAsInt());
        assertTrue(user.get("conveyed").getAsBoolean());
        assertEquals("[{\"day\":\"2.1\"},{\"day\":\"1.2\"}]", user.get("avalaibilities").toString());
        assertEquals("[{\"id\":1},{\"id\":2}]", user.get("services").toString());
        // The saved session user is updated as well as the server.
        assertEquals("Patiente", RoleUtils.getCurrentUser(app()).description);
    }

    /**
     * Returns only once the fragment has pushed the user into its page; that data comes from a
     * fetch, so it lands after the page load.
     */
    static AccountFragment openMyAccount(HomeActivity home) throws Exception {
        drawerRow(home, R.string.drawer_menu_item_account).performClick();
        AccountFragment account = shown(home, AccountFragment.class);
        pageLoaded(account);
        AppHost.waitFor(() -> lastUrl(account).startsWith("javascript:window.AccountView.setData("));
        return account;
    }

    @Test
    public void myAccountRowShowsTheUserFromTheServer() throws Exception {
        long me = signIn(1, "Jeanne");
        server.set(me, "city", "Lyon");
        server.set(me, "telephone", "0601020304");
        AccountFragment account = openMyAccount(home());

        // The user fetch must carry an authorization header.
        assertNotNull(call("GET", "/servicerequesters/" + me).authorization);
        // Fields the server leaves unset are passed to the page as null, and a user with no avatar
        // gets the bundled default image.
        assertEquals("javascript:window.AccountView.setData('file:///android_asset/default_avatar.png', 'Jeanne', null, "
                + "null, null, null, 'Lyon', 'jeanne@example.com', '0601020304', null, 0, 0);", lastUrl(account));
    }

    // A fetch failing after the page loaded shows the empty state; without a session the page leaves
    @Test
    public void myAccountWithoutItsUserOrSession() throws Exception {
        signIn(1, "Jeanne");
        // Holding the background tasks lets the page finish loading before the user fetch runs;
        // the empty state depends on that order.
        List<Runnable> background = AppHost.holdBackgroundTasks();
        HomeActivity home = home();
        drawerRow(home, R.string.drawer_menu_item_account).performClick();
        AccountFragment account = shown(home, AccountFragment.class);
        pageLoaded(account);
        server.reset(); // the user is no longer on the server
        while (!background.isEmpty()) background.remove(0).run();
        idle();
        assertEquals(View.VISIBLE, ((View) account.getView().findViewById(R.id.empty_text).getParent()).getVisibility());
        assertEquals(View.GONE, account.webView.getVisibility());

        RoleUtils.clearSession(app()); // as a refused token at start does, the drawer not yet rebuilt
        drawerRow(home, R.string.drawer_menu_item_account).performClick();
        shown(home, HomeFragment.class);
    }

    @Test
    public void accountEditorCropsThePickedAvatarAndSavesTheForm() throws Exception {
        long me = signIn(1, "Jeanne");
        HomeActivity home = home();
        openMyAccount(home);
        shadowOf(home).clickMenuItem(R.id.edit);
        AccountEditFragment edit = shown(home, AccountEditFragment.class);
        assertTrue(pageLoaded(edit).startsWith("javascript:window.AccountEditView.setData("));

        // Called directly, as the page's javascript bridge would call it.
        edit.AndroidPickPhoto();
        IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        // The started intent is a chooser; the intent it wraps asks for content of any image type.
        Intent chooser = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        assertEquals("image/*", chooser.getType());
        // Returning the picked image must start the crop screen on that same URI.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/images/7")));

        IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals("content://media/images/7", crop.intent.getData().toString());
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A JPEG start marker and a few bytes are enough, since the fragment base64-encodes the
        // file's bytes as they are.
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4};
        Files.write(new File(output.getPath()).toPath(), jpeg); // what the crop screen saves
        shadowOf(home).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        String base64 = Base64.getEncoder().encodeToString(jpeg);
        // The page receives the cropped file as a data URI with the jpg subtype.
        assertEquals("javascript:window.AccountEditView.setAvatar('data:image/jpg;base64," + base64 + "');", lastUrl(edit));

        shadowOf(home).clickMenuItem(R.id.submit);
        assertEquals("javascript:Android.processNewData(window.AccountEditView.getData());", lastUrl(edit));
        edit.processNewData("{\"email\":\"jeanne@example.com\",\"plainPassword\":\"\",\"lastname\":\"Martin\","
                + "\"firstname\":\"Jeanne\",\"city\":\"Lyon\",\"birth_date\":\"1990-03-07\",\"available\":\"1\"}");
        AppHost.waitFor(() -> "Compte mis à jour".equals(ShadowToast.getTextOfLatestToast()));

        // The request body carries the cropped image in base64 under avatarFile, and the form's
        // birth_date is renamed birthDate.
        String sent = call("PUT", "/servicerequesters/" + me).body;
        assertTrue(sent.contains("\"avatarFile\":\"" + base64 + "\""));
        assertTrue(sent, sent.contains("\"birthDate\":\"1990-03-07\""));
        JsonObject user = server.user(me);
        assertEquals("Martin", user.get("lastname").getAsString());
        assertTrue(user.get("available").getAsBoolean());
        assertNotNull(user.get("avatar_url"));
        assertEquals("Martin", RoleUtils.getCurrentUser(app()).lastName);
        // After saving, the editor gives way to the account screen.
        shown(home, AccountFragment.class);
    }
}
