/*
 * Every module screen is started the way the home screen starts it, then built by Robolectric from
 * that intent. The test signs in, marks the company as synced and gives each displayable module
 * the visible permission. It taps each drawer entry, opens the remaining modules through
 * BaseLoadingFragmentActivity's private startActivity by reflection, and then builds every
 * collected intent with create. Failures are gathered as text and asserted once at the end, so one
 * run lists every screen that fails.
 */
package com.galderel.android.modules.homescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;

import androidx.appcompat.view.menu.MenuBuilder;

import com.galderel.android.AppStartTest;
import com.galderel.android.BaseLoadingFragmentActivity;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.entities.data.DOMPermissions;
import com.galderel.android.entities.dto.DTOCompanySettings;
import com.galderel.android.entities.dto.DTOProfileObject;
import com.galderel.android.home.HomeActivity;
import com.galderel.android.permission.ObjectPermissions;
import com.galderel.android.permission.Permission;
import com.galderel.android.permission.UserCredentials;
import com.galderel.host.AndroidKeyStoreStandIn;
import com.google.android.material.navigation.NavigationView;
import com.sap.fsm.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The home screen's drawer and every module of {@link Modules}: each opens a declared screen that is created
 * with the intent the app builds for it, in a signed-in company opened by the app's own start.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleScreensTest {

    @BeforeClass
    public static void installDeviceServices() {
        // This runs once for the class, before any test signs in.
        AndroidKeyStoreStandIn.install();
    }

    @Before
    public void freshInstall() {
        // Each test starts from a cleared session.
        AppStartTest.clearSession();
    }

    /** Signs in as LoginPresenter and ChooseCompanyActivity store it and starts the app up to its home screen. */
    private static Intent startToHome(Application app) throws Exception {
        AppStartTest.signIn();
        UserCredentials.getInstance().setCurrentCompanyId("11");
        UserCredentials.getInstance().setCurrentCompanyName("DEMO");
        Intent home = AppStartTest.startFromLauncher();
        // The launch must end on HomeActivity; otherwise the test stops here, showing the class it
        // reached.
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        return home;
    }

    @Test
    public void everyModuleOfTheDrawerAndTheModuleListOpensAScreenThatIsCreated() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent homeIntent = startToHome(app);
        // as after the first sync: the company has synced and its profile makes every module visible
        GalderelApplication.getCompaniesManager().getCurrentCompany().setLastSyncStamp(System.currentTimeMillis());
        List<DOMPermissions> visible = new ArrayList<>();
        for (String module : Modules.getDisplayableModuleNames()) {
            // Each displayable module gets 3 in all four numeric slots and only the visible UI
            // permission.
            visible.add(new DOMPermissions(module, 3, 3, 3, 3,
                    Collections.singletonList(Permission.UIPermissionValue.UIPermissionValueVisible.getValue())));
        }
        GalderelApplication.setPermissions(new ObjectPermissions(visible));
        // as ObjectPermissions.loadAllPermissions publishes the synced profile, with the synced company settings
        DTOProfileObject profile = new DTOProfileObject();
        profile.setErpUserId("E7");
        GalderelApplication.profileObject = profile;
        GalderelApplication.setCompanySettings(new DTOCompanySettings());

        // LinkedHashMap keeps the order in which screens were opened, so creation and failures
        // follow the drawer order; a repeated key replaces the earlier intent.
        Map<String, Intent> opened = new LinkedHashMap<>();
        List<String> failures = new ArrayList<>();
        // the drawer, entry by entry, as the person taps them (changing company and leaving last)
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
        List<String> entries = new ArrayList<>();
        Menu menu = home.<NavigationView>findViewById(R.id.menuList).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            entries.add(menu.getItem(i).getTitle().toString());
        }
        // Change company and logout are tapped last, each on a newly built HomeActivity from the
        // same intent, so the earlier taps share no screen with them.
        List<String> last = List.of(title(Modules.CHANGE_COMPANY), title(Modules.LOGOUT_NAME));
        for (String entry : entries) {
            if (!last.contains(entry)) {
                Intent next = tap(app, home, entry);
                if (next != null) {
                    opened.put("drawer " + entry, next);
                } else if (!entry.equals(title(Modules.HOME))) {
                    failures.add("drawer " + entry + ": opens nothing");
                }
            }
        }
        // the modules the drawer leaves out for this company, through the same navigation
        Method open = BaseLoadingFragmentActivity.class.getDeclaredMethod("startActivity", Modules.Instance.class, boolean.class);
        open.setAccessible(true);
        for (String module : Modules.getDisplayableModuleNames()) {
            Modules.Instance instance = new Modules.Instance(module, null);
            // Only modules with a target screen whose title is not among the drawer entries are
            // opened, so a module titled like a drawer entry is skipped.
            if (instance.getTargetActivity() != null && !entries.contains(Modules.getModuleTitle(instance))) {
                open.invoke(home, instance, true);
                // A null next intent is stored as is, and later reported as "opens nothing".
                opened.put("module " + module, shadowOf(home).getNextStartedActivity());
            }
        }
        for (Map.Entry<String, Intent> entry : opened.entrySet()) {
            collect(failures, entry.getKey(), entry.getValue() == null ? "opens nothing" : create(app, entry.getValue()));
        }
        for (String entry : last) {
            Intent next = tap(app, Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get(), entry);
            collect(failures, "drawer " + entry, next == null ? "opens nothing" : create(app, next));
        }
        // The count adds the two last entries by integer addition before the text is joined, so 40
        // opened screens read "42 screens opened".
        assertTrue(opened.size() + 2 + " screens opened, failing:\n" + String.join("\n", failures), failures.isEmpty());
    }

    private static String title(String module) {
        return Modules.getModuleTitle(new Modules.Instance(module, null));
    }

    /** Taps the drawer entry of the title and returns the screen it starts, if any. */
    private static Intent tap(Application app, Activity home, String title) {
        Menu menu = home.<NavigationView>findViewById(R.id.menuList).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // Every entry with a matching title is performed, not only the first.
            if (title.equals(menu.getItem(i).getTitle().toString())) {
                ((MenuBuilder) menu).performItemAction(menu.getItem(i), 0);
            }
        }
        // Idling the main looper runs what the tap posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        // The home screen's started intents are checked first, then the application's, which
        // record starts made outside an activity.
        return next != null ? next : shadowOf(app).getNextStartedActivity();
    }

    private static void collect(List<String> failures, String what, String failure) {
        if (failure != null) {
            failures.add(what + ": " + failure);
        }
    }

    /** Creates the screen of the intent as Android would; returns why it could not be, or null. */
    private static String create(Application app, Intent intent) {
        try {
            // getActivityInfo throws when the component is not declared in the manifest, and the
            // catch turns that into the failure text.
            app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
            // asSubclass throws ClassCastException when the named class is not an Activity; that
            // failure is caught the same way.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity.getWindow().getDecorView() == null ? intent.getComponent().getClassName() + " has no window" : null;
        } catch (Throwable e) {
            // The cause chain is followed to its root, whose message and frames say the most.
            Throwable cause = e;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            StringBuilder why = new StringBuilder(intent.getComponent().getClassName()).append(": ").append(cause);
            for (StackTraceElement frame : cause.getStackTrace()) {
                // Only frames from the app's own packages are listed, and listing stops once the
                // text passes 600 characters, right after the frame that crossed the limit.
                if (frame.getClassName().startsWith("com.galderel") || frame.getClassName().startsWith("com.sap")) {
                    why.append("\n      at ").append(frame);
                    if (why.length() > 600) {
                        break;
                    }
                }
            }
            return why.toString();
        }
    }
}
