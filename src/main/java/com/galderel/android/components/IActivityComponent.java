/*
 * Gives components one interface for all forwarded calls, so the host calls every hook on every
 * component without type checks. A component overrides only the hooks it needs. onCreate and
 * onStart receive the host activity, typed as the caller chooses.
 */
package com.galderel.android.components;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A piece of activity behaviour that BaseLoadingFragmentActivity forwards its lifecycle, menu and
 * navigation calls to, in the order the components were set up. Every call does nothing unless a
 * component overrides it.
 */
public interface IActivityComponent {

    /**
     * BaseLoadingFragmentActivity passes itself here, right after its own super.onCreate, or from
     * addComponent for a component added later.
     */
    default <T extends Activity> void onCreate(T activity) {
    }

    default <T extends Activity> void onStart(T activity) {
    }

    default void onRestart() {
    }

    default void onResume() {
    }

    default void onPause() {
    }

    default void onStop() {
    }

    default void onDestroy() {
    }

    default void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    }

    default void onCreateOptionsMenu(Menu menu) {
    }

    default void onOptionsItemSelected(MenuItem item) {
    }

    /**
     * Called when the activity starts another activity for a result.
     */
    default void startActivityForResult(@NonNull Intent intent, @NonNull Activity activity) {
    }

    /**
     * Called when the activity finishes.
     */
    default void finish(@NonNull Activity activity) {
    }
}
