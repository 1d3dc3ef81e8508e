/*
 * These tests run the app's start the way Android does. Libraries are started and the requested
 * permissions granted, then the manifest's launcher activity is launched. The intent it routes to
 * is opened as an activity, and that activity's class name is compared with the expected screen.
 * The session state the start reads is static and is cleared before each test. signIn writes that
 * state the way a sign-in does, so the start takes the signed-in path. startFromLauncher, signIn
 * and clearSession are public static and can be called without an instance of this class.
 */
package com.galderel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.entities.oauth.AccessTokenProvider;
import com.galderel.android.home.HomeActivity;
import com.galderel.android.modules.login.LoginActivity;
import com.galderel.android.modules.login.LoginCredentials;
import com.galderel.android.permission.UserCredentials;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.host.AndroidKeyStoreStandIn;
import com.galderel.host.ProgramStart;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start through the manifest's Application and its launcher activity, as Android runs it. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void installDeviceServices() {
        // Runs once for the class, before any test builds an activity of the app.
        AndroidKeyStoreStandIn.install();
    }

    /** Robolectric keeps the app's static state between tests; each starts as a fresh install. */
    @Before
    public void freshInstall() {
        clearSession();
    }

    /**
     * Clears the token, the account info, the companies manager and the repositories. Without
     * this, a sign-in stored by one test would carry over and change where the next test's start
     * routes.
     */
    public static void clearSession() {
        AccessTokenProvider.INSTANCE.clearToken();
        UserCredentials.getInstance().clearAccountInfo();
        GalderelApplication.setCompaniesManager(null);
        RepositoryProvider.reset();
    }

    /** Launches the launcher activity, opens the screen it routes to and returns that screen's class. */
    private static String routedScreen() throws Exception {
        Intent next = startFromLauncher();
        // A null intent means the launcher routed nowhere; the null returned then fails any
        // assertEquals against a screen's class name.
        if (next == null) {
            return null;
        }
        // The target class is taken from the intent's component; asSubclass throws if that class
        // is not an Activity. setup() drives the screen through create, start and resume, so its
        // own start logic runs before its class name is read.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, next).setup().get().getClass().getName();
    }

    /**
     * Launches the launcher activity as Android does and returns the screen it routes to; the launcher, finished,
     * is then destroyed as Android does.
     */
    public static Intent startFromLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProgramStart.startLibraries(app);
        ProgramStart.grantRequestedPermissions(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Checks that the manifest's launcher is AppStartActivity. If the package had no launch
        // intent, launch would be null and this line would throw.
        assertEquals(AppStartActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<AppStartActivity> start = Robolectric.buildActivity(AppStartActivity.class, launch).setup();
        Intent next = ProgramStart.settle(app, start.get());
        // Only a launcher that has finished is paused, stopped and destroyed; one that is still
        // showing stays in its set-up state.
        if (start.get().isFinishing()) {
            start.pause().stop().destroy();
        }
        return next;
    }

    /** Stores the sign-in as LoginPresenter does: the token with its companies, then the user's credentials. */
    public static void signIn() throws Exception {
        // The token carries exactly one company, id "11" named "DEMO". The later test chooses that
        // same id, and the companies manager is then expected to report it.
        AccessTokenProvider.INSTANCE.saveToken(AccessTokenProvider.INSTANCE.fromJson(
                "{\"access_token\":\"t\",\"refresh_token\":\"r\",\"cluster_url\":\"http://localhost:8765\","
                        + "\"user\":\"jdoe\",\"account\":\"demo\",\"user_id\":7,\"account_id\":3,"
                        + "\"companies\":[{\"id\":\"11\",\"name\":\"DEMO\"}]}"));
        // The logout flag is cleared before the credentials are stored, in the same order a
        // sign-in would use.
        UserCredentials.getInstance().setIsLogout(false);
        UserCredentials.getInstance().updateCredentials(new LoginCredentials.Builder()
                .setAccount("demo").setAccountId(3).setUser("jdoe").setUserId(7).build());
    }

    @Test
    public void withoutCredentialsTheStartOpensTheLoginScreen() throws Exception {
        assertEquals(LoginActivity.class.getName(), routedScreen());
    }

    @Test
    public void withASessionAndCompanyTheStartOpensItsDatabaseAndTheHomeScreen() throws Exception {
        signIn();
        // as ChooseCompanyActivity keeps the chosen company
        UserCredentials.getInstance().setCurrentCompanyId("11");
        // Both the id and the name of the company are set, so the start sees a complete company
        // choice.
        UserCredentials.getInstance().setCurrentCompanyName("DEMO");

        assertEquals(HomeActivity.class.getName(), routedScreen());
        // The start opens the repositories only on this path; clearSession reset them, so a true
        // value here comes from this start.
        assertTrue(RepositoryProvider.isInitialized());
        assertEquals("11", GalderelApplication.getCompaniesManager().getCurrentCompany().getId());
    }

    @Test
    public void signedInWithoutAChosenCompanyTheStartAsksForLoginAgain() throws Exception {
        // Only the token and credentials are stored here, with no current company. The expected
        // result is the login screen, not a company choice.
        signIn();

        assertEquals(LoginActivity.class.getName(), routedScreen());
    }
}
