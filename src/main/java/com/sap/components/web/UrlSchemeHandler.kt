package com.sap.components.web

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import androidx.annotation.ChecksSdkIntAtLeast

class UrlSchemeHandler(private val context: Context) {

    /**
     * Get external application that can handle URL.
     *
     * @param url: target url
     * @return ResolveInfo : external app
     */
    @SuppressLint("QueryPermissionsNeeded")
    private fun getExternalAppForUrl(url: Uri): ResolveInfo? {
        val externalAppIntent = Intent(Intent.ACTION_VIEW)
        externalAppIntent.data = url

        val packageManager = context.packageManager

        if (packageManager != null) {

            // system apps that can handle the URL
            val allSystemApps = packageManager.queryIntentActivities(externalAppIntent, PackageManager.MATCH_SYSTEM_ONLY)

            // apps that can handle plain web links
            val httpAppIntent = Intent(Intent.ACTION_VIEW).also {
                // Any app also able to open plain http or https links is treated as a web browser
                // and left out below.
                it.data = Uri.parse("http://www.google.com")
            }

            val httpsAppIntent = Intent(Intent.ACTION_VIEW).also {
                it.data = Uri.parse("https://www.google.com")
            }

            val appListHttp = packageManager.queryIntentActivities(httpAppIntent, PackageManager.MATCH_ALL)
            val appListHttps = packageManager.queryIntentActivities(httpsAppIntent, PackageManager.MATCH_ALL)

            // all apps that can handle the URL
            val appListForTargetUrl = packageManager.queryIntentActivities(externalAppIntent, PackageManager.MATCH_ALL)

            // all except web link handlers and system apps
            val onlyValidApps = appListForTargetUrl.filter {
                val packageName = it.activityInfo.packageName

                // Drops browsers and system apps, leaving only dedicated handlers for the URL's
                // scheme.
                !checkPackageNameExists(appListHttp, packageName) &&
                        !checkPackageNameExists(appListHttps, packageName) &&
                        !checkPackageNameExists(allSystemApps, packageName)
            }

            // only a single remaining application is used to open the URL
            if (onlyValidApps.size == 1) {
                return onlyValidApps[0]
            }
        }

        return null
    }

    /**
     * Check package name exists in list or not
     *
     * @param appList: list of application
     * @param packageName: package name of application
     * @return Boolean :true if the package name exists.
     */
    private fun checkPackageNameExists(appList: List<ResolveInfo>, packageName: String): Boolean = appList.any { it.activityInfo.packageName == packageName }

    /**
     * open URL scheme app
     *
     * @param url: URL with scheme
     */
    fun openUrlSchemeApp(url: Uri): Boolean =
        if (tryOpenUrlSchemeAppForAndroid11OrAbove(url)) {
            true
        } else {
            val externalApp = getExternalAppForUrl(url)
            if (externalApp != null) {
                val activityInfo = externalApp.activityInfo
                val componentName = ComponentName(
                    activityInfo.applicationInfo.packageName,
                    activityInfo.name
                )

                // Sends the view intent straight to the chosen app's component, so no chooser is
                // shown.
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    addCategory(Intent.CATEGORY_BROWSABLE)
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED or
                            Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    component = componentName
                    data = url
                }
                // Unlike the Android 11+ path, an ActivityNotFoundException here is not caught.
                context.startActivity(intent)
                true
            } else {
                false
            }
        }

    private fun tryOpenUrlSchemeAppForAndroid11OrAbove(url: Uri): Boolean =
        if (isAndroid11OrAbove()) {
            val intent = Intent(Intent.ACTION_VIEW, url)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED or
                    // REQUIRE_NON_BROWSER makes the start fail when only browsers could handle the
                    // URL, so the caller can fall back.
                    Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER
            try {
                context.startActivity(intent)
                true
            } catch (e: ActivityNotFoundException) {
                false
            }
        } else {
            false
        }

    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.R)
    private fun isAndroid11OrAbove(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
    }
}
