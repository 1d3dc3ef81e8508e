/*
 * Lazily created singleton that reports device facts: display density and pixel size from the
 * application context's resources, and the app's package version name, read once when the instance
 * is built. Device model and SDK level are static constants taken from Build.
 */
package com.galderel.android.utilities;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import utilities.Trace;

public final class MobileConfig {

    private static final String TAG = MobileConfig.class.getSimpleName();

    /**
     * Density returned when no context is held.
     */
    private static final float HDPI = 1.5f;

    private static MobileConfig instance;
    private Context context;
    private PackageInfo mPkgInfo = null;

    public static final String MODEL = Build.MODEL;
    public static final int SDK_VERSION = Build.VERSION.SDK_INT;

    private MobileConfig(Context theContext) {
        // Keeps the application context, so the singleton does not hold on to the caller's
        // Activity.
        context = theContext.getApplicationContext();
        try {
            PackageManager manager = theContext.getPackageManager();
            mPkgInfo = manager.getPackageInfo(theContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException err) {
            // When the lookup fails, mPkgInfo stays null.
            Trace.e(TAG, "A package with the given name could not be found.", err);
        }
    }

    /**
     * Only the first call's context is used; contexts passed in later calls are ignored.
     */
    public static MobileConfig getMobileConfig(Context ctx) {
        if (MobileConfig.instance == null) {
            MobileConfig.instance = new MobileConfig(ctx);
        }
        return MobileConfig.instance;
    }

    public float getDensity() {
        return context != null ? context.getResources().getDisplayMetrics().density : HDPI;
    }

    public int getWidth() {
        return context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }

    public int getHeight() {
        return context.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
    }

    public String getPackageVersionName() {
        return mPkgInfo.versionName;
    }
}
