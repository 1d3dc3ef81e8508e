/*
 * Runs the app's start as a single test. Libraries are initialised and every requested permission
 * granted. The launcher intent is then followed screen by screen for at most 8 hops. Each activity
 * is built and set up, and settle drives the main looper until it or the application starts
 * another activity or time runs out. The last activity built is printed and drawn. The key store
 * provider is installed in @BeforeClass, so it is there when the app first asks for keys.
 */
package com.galderel.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): Robolectric builds the Application of the manifest, the launcher activity
 * is started as Android would, each activity it routes to is followed, and the screen it lands on is shown:
 * its visible texts on the console and a PNG in target/start-screen.png. Not part of the CI tests
 * (surefire leaves it out); run with -Dtest=ProgramStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart {

    /**
     * How long settle waits for each screen to open the next: 60 000 ms unless the system property
     * start.settleMillis gives another value.
     */
    private static final long SETTLE_MILLIS = Long.getLong("start.settleMillis", 60000);

    @BeforeClass
    public static void installDeviceServices() {
        AndroidKeyStoreStandIn.install();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startLibraries(app);
        grantRequestedPermissions(app);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // At most 8 hops, so screens that keep opening each other can't loop forever; the loop
        // also ends when settle gives null.
        for (int hop = 0; intent != null && hop < 8; hop++) {
            // The target class is loaded by the class name in the intent's component.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("start: " + screen.getName());
            // setup() runs create, start, post-create, resume and visible, as Android does for a
            // screen being shown.
            activity = Robolectric.buildActivity(screen, intent).setup().get();
            intent = settle(app, activity);
        }
        // Shows the last activity built, even if it is finishing, or prints no screen when none
        // was built.
        show(activity);
    }

    /**
     * What androidx.startup's provider does on a device from the merged manifest (Robolectric reads the
     * app's own manifest only): it initialises the libraries that start themselves, here WorkManager.
     */
    public static void startLibraries(Application app) {
        AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer.class);
    }

    /** The person taps "allow" on every permission the manifest asks for. */
    public static void grantRequestedPermissions(Application app) throws PackageManager.NameNotFoundException {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            // requestedPermissions is null when the manifest asks for none, and the grant is
            // skipped then.
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
    }

    /** Runs the main looper (and lets background work finish) until the screen opens another one. */
    public static Intent settle(Application app, Activity activity) throws InterruptedException {
        // A wall-clock limit, since background work runs on real threads and the main looper can
        // be idle while that work is still going.
        long end = System.currentTimeMillis() + SETTLE_MILLIS;
        while (System.currentTimeMillis() < end) {
            // idle() runs every task due on the main looper, including those background threads
            // posted since the last pass.
            shadowOf(Looper.getMainLooper()).idle();
            // The activity's own starts are checked first, then the application's, since a start
            // made through the application context is recorded there instead.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
            // A start without a component is taken off the queue but not followed, and the wait
            // goes on.
            if (next != null && next.getComponent() != null) {
                return next;
            }
            // The 100 ms pause lets background threads make progress and post back before the next
            // pass.
            Thread.sleep(100);
        }
        return null;
    }

    static void show(Activity activity) throws Exception {
        if (activity == null) {
            System.out.println("no screen");
            return;
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        printTexts(root);
        // A view that was never laid out has size 0, and the picture then falls back to 480 × 800.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // With the NATIVE graphics mode the decor view is rendered into real pixels, window frame
        // and content together.
        root.draw(new Canvas(bitmap));
        // The path comes from the system property start.png, else target/start-screen.png relative
        // to the working directory.
        File png = new File(System.getProperty("start.png", "target/start-screen.png"));
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }

    static void printTexts(View view) {
        // isShown is false when the view or any ancestor is not visible, so a hidden view's whole
        // subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Text wins over the hint; the hint is printed only for an empty field.
            if (text != null && text.length() > 0) {
                System.out.println("  text: " + text);
            } else if (hint != null && hint.length() > 0) {
                System.out.println("  hint: " + hint);
            }
        }
        // Children are visited depth-first in child order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
