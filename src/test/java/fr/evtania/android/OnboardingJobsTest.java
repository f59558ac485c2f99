/*
 * Robolectric tests for first launch and onboarding. They cover the splash leading to role choice,
 * the role presentation with its skip, and the shared-custody presentation from a home tile. They
 * also check the order in which RoleUtils.routeUser picks the next screen. Each test sets
 * UserPrefs flags, builds the activity with Robolectric and checks the intent it started with its
 * extras, the flags it stored and whether it finishes.
 */
package fr.evtania.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.evtania.android.connection.ConnectActivity;
import fr.evtania.android.init.SelectRoleActivity;
import fr.evtania.android.init.SplashActivity;
import fr.evtania.android.presentation.RolePresentationActivity;
import fr.evtania.android.presentation.SharedCustodyPresentationActivity;
import fr.evtania.android.testing.AppHost;

/** Role choice, role presentation, shared-custody presentation and the router's order. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingJobsTest {
    /**
     * Application context, read again before each test for UserPrefs and resources.
     */
    private Application app;

    @Before
    public void setUp() {
        AppHost.install();
        app = RuntimeEnvironment.getApplication();
    }

    /** Taps a view, then lets the main looper run (ButterKnife's debounce re-enables clicks there). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Page count from the pager's adapter, compared against the length of the matching resource
     * array.
     */
    private static int pages(Activity activity) {
        return ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount();
    }

    /** The first launch shows the role choice; "parent" stores role 1 and opens the parent presentation. */
    @Test
    public void firstLaunchPicksRole() throws Exception {
        // With no role stored, the splash leads to SelectRoleActivity, and the tracker records its
        // screen name.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AppHost.waitFor(splash::isFinishing);
        Activity picker = AppHost.followStarted(splash);
        assertTrue(picker instanceof SelectRoleActivity);
        assertTrue(((EvtaniaApplication) app).getTracker().getSentScreens().contains("Choix initial rôle"));

        click(picker.findViewById(R.id.role_parent));

        assertEquals(1, UserPrefs.getRole(app));
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(RolePresentationActivity.class.getName(), next.getComponent().getClassName());
        // presented_role carries the chosen role, and the picker finishes so back cannot return to
        // it.
        assertEquals(1, next.getShortExtra("presented_role", (short) 0));
        assertTrue(picker.isFinishing());
    }

    /** A babysitter sees the babysitter pages, is marked as having seen them, and skip leads to sign-up. */
    @Test
    public void rolePresentationThenSkip() {
        UserPrefs.setRole(app, (short) 2);
        Intent intent = new Intent(app, RolePresentationActivity.class).putExtra("presented_role", (short) 2);
        Activity presentation = Robolectric.buildActivity(RolePresentationActivity.class, intent).setup().get();

        // The page count matches the babysitter array, and opening marks only the babysitter
        // presentation as seen.
        assertEquals(app.getResources().obtainTypedArray(R.array.presentation_babysitter).length(), pages(presentation));
        assertTrue(UserPrefs.hasSeenBabysitterPresentation(app));
        assertFalse(UserPrefs.hasSeenParentPresentation(app));

        click(presentation.findViewById(R.id.skip));

        Intent next = shadowOf(presentation).getNextStartedActivity();
        assertEquals(ConnectActivity.class.getName(), next.getComponent().getClassName());
        // Skip opens ConnectActivity with action_type 1 and finishes the presentation.
        assertEquals(1, next.getShortExtra("action_type", (short) 0));
        assertTrue(presentation.isFinishing());
    }

    /** A parent's first tap on the shared-custody tile opens its presentation once, then the search goes on. */
    @Test
    public void sharedCustodyPresentationFromHomeTile() {
        // A parent who has seen the parent presentation lands on home without being routed away.
        UserPrefs.setRole(app, (short) 1);
        UserPrefs.setHasSeenParentPresentation(app, true);
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup tiles = (ViewGroup) home.findViewById(R.id.block_quick_searches);

        click(tiles.getChildAt(3)); // default order {1, 2, 5, 3, 4}: shared custody

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(SharedCustodyPresentationActivity.class.getName(), started.getComponent().getClassName());
        // The started intent is reused to build the presentation, which marks the shared-custody
        // presentation as seen.
        Activity presentation = Robolectric.buildActivity(SharedCustodyPresentationActivity.class, started).setup().get();
        assertEquals(app.getResources().obtainTypedArray(R.array.presentation_shared_custody).length(), pages(presentation));
        assertTrue(UserPrefs.hasSeenSharedCustodyPresentation(app));
        click(presentation.findViewById(R.id.skip));
        assertTrue(presentation.isFinishing());

        // A cancelled result lets the search go on: the home fragment requests GPS and no second
        // presentation is started.
        shadowOf(home).receiveResult(started, Activity.RESULT_CANCELED, null);
        assertTrue(((HomeFragment) home.getFragmentManager().findFragmentById(R.id.container)).gpsRequested);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Sets the role and three flags, runs routeUser from a bare activity, and returns the started
     * class's simple name with presented_role and action_type appended when present. Example: a
     * RolePresentationActivity intent with presented_role 2 gives "RolePresentationActivity2".
     */
    private String routeTo(int role, boolean parentSeen, boolean babysitterSeen, boolean connected) {
        UserPrefs.setRole(app, (short) role);
        UserPrefs.setHasSeenParentPresentation(app, parentSeen);
        UserPrefs.setHasSeenBabysitterPresentation(app, babysitterSeen);
        UserPrefs.setConnected(app, connected);
        Activity ctx = Robolectric.buildActivity(Activity.class).create().get();
        RoleUtils.routeUser(ctx);
        Intent next = shadowOf(ctx).getNextStartedActivity();
        String name = next.getComponent().getClassName();
        return name.substring(name.lastIndexOf('.') + 1)
                + (next.hasExtra("presented_role") ? next.getShortExtra("presented_role", (short) 0) : "")
                + (next.hasExtra("action_type") ? next.getShortExtra("action_type", (short) 0) : "");
    }

    /** Rule: routeUser checks the role, then each role's presentation, then a babysitter's connection. */
    @Test
    public void routeUserOrder() {
        // Role 0 goes to role choice whatever the other flags.
        assertEquals("SelectRoleActivity", routeTo(0, true, true, true));
        assertEquals("RolePresentationActivity1", routeTo(1, false, true, true));
        // A parent who saw the parent presentation goes home even unconnected; the babysitter flag
        // plays no part.
        assertEquals("HomeActivity", routeTo(1, true, false, false));
        // A babysitter who has not seen the babysitter presentation gets it, whatever the parent
        // flag or connection.
        assertEquals("RolePresentationActivity2", routeTo(2, false, false, false));
        assertEquals("RolePresentationActivity2", routeTo(2, true, false, true));
        // Once the presentation is seen, connection decides: ConnectActivity with action_type 1
        // when unconnected, home when connected.
        assertEquals("ConnectActivity1", routeTo(2, false, true, false));
        assertEquals("HomeActivity", routeTo(2, false, true, true));
    }
}
