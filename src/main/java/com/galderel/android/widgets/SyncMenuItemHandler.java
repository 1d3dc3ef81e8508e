package com.galderel.android.widgets;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.MenuItem;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.galderel.android.components.coroutines.ScopeProvider;
import com.galderel.android.utilities.AndroidExtensions;
import com.galderel.android.utilities.DisplayUtil;
import com.sap.fsm.R;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

/**
 * Allow to handle synchronization menu item
 * 1 - Animated Vector Drawable (starts and stops the animation)
 * 2 - Change status color. Possible statuses:
 */
public class SyncMenuItemHandler {

	/**
	 * Status indicate that there is no local changes. <code>synchronization color - gray</code>
	 */
	public static final int SYNCED = 0;
	/**
	 * Status indicate that there are local changes. <code>synchronization color - red</code>
	 */
	public static final int UNSYNCED = 1;
	/**
	 * Status indicate that there are local changes, but sync is blocked now.
	 * <code>synchronization color - yellow</code>
	 */
	public static final int UNSYNCED_WITH_BLOCKED = 2;

	/**
	 * Shared with syncIconWithStatus, so a color filter set on it recolors the status dot in the
	 * menu icon.
	 */
	private final Drawable statusIcon;
	private final AnimatedVectorDrawableCompat syncAnimated;
	private final int unsyncedBlockedColor;
	private final int unsyncedColor;
	private final int syncedColor;
	private final LayerDrawable syncIconWithStatus;

	private static final int SYNC_STATUS_SIZE_DP = 8;
	private static final int SYNC_ICON_SIZE_DP = 24;

	// uses the main dispatcher
	private final CoroutineScope uiScope = ScopeProvider.INSTANCE.newScope(Dispatchers.getMain());

	private MenuItem syncItem;

	/**
	 * Stacks the status dot (layer 0) under the sync icon (layer 1). The insets keep the 24dp-wide
	 * dot area clear on the right and push the icon 8dp to the right, for example left 0, top 8dp,
	 * right 24dp, bottom 8dp for the dot.
	 */
	public SyncMenuItemHandler(Context context) {
		statusIcon = ContextCompat.getDrawable(context, R.drawable.status_shape);
		syncAnimated = AnimatedVectorDrawableCompat.create(context, R.drawable.sync);

		unsyncedBlockedColor = ContextCompat.getColor(context, R.color.sync_yellow);
		unsyncedColor = ContextCompat.getColor(context, R.color.sync_red);
		syncedColor = ContextCompat.getColor(context, R.color.sync_gray);

		Drawable[] layers = new Drawable[2];
		layers[0] = statusIcon;
		layers[1] = syncAnimated;
		syncIconWithStatus = new LayerDrawable(layers);
		final int syncStatusSize = DisplayUtil.dip2px(context, SYNC_STATUS_SIZE_DP);
		final int syncIconSize = DisplayUtil.dip2px(context, SYNC_ICON_SIZE_DP);
		syncIconWithStatus.setLayerInset(0,
				0, syncStatusSize, syncIconSize, syncStatusSize);
		syncIconWithStatus.setLayerInset(1,
				syncStatusSize, 0, 0, 0);
	}

	/**
	 * Maps a status to a color, using gray for unknown values. Only the filter update is posted to
	 * the main dispatcher, so this may be called from any thread.
	 */
	public void updateSyncStatus(@SyncStatus int syncStatus) {
		// run the actual view property change on the UI thread
		final int color;
		switch (syncStatus) {
			case SyncMenuItemHandler.SYNCED:
				color = syncedColor;
				break;
			case SyncMenuItemHandler.UNSYNCED:
				color = unsyncedColor;
				break;
			case SyncMenuItemHandler.UNSYNCED_WITH_BLOCKED:
				color = unsyncedBlockedColor;
				break;
			default:
				color = syncedColor;
		}

		AndroidExtensions.runOnUiThread(
				() -> {
					statusIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
					return null;
				},
				uiScope);
	}

	/**
	 * Set MenuItem where should be animation
	 */
	public void setMenuItem(@NonNull final MenuItem item) {
		// Stored right away, so the enable and disable checks see the item even before the posted
		// icon change runs.
		syncItem = item;

		AndroidExtensions.runOnUiThread(
				() -> {
					syncItem.setIcon(syncIconWithStatus);
					return null;
				},
				uiScope);
	}

	/**
	 * Set enabled status of synchronization button.
	 */
	public void setSyncEnabled() {
		// Always posts, so a disable still pending on the UI thread is followed by this enable.
		if(syncItem != null){
			setSyncEnabled(true);
		}
	}

	/**
	 * Set disabled status of synchronization button.
	 */
	public void setSyncDisabled() {
		if(syncItem!=null){
			setSyncEnabled(false);
		}
	}

	/**
	 * starts sync animation
	 */
	public void startAnimation() {
		// AnimatedVectorDrawableCompat.create can return null, so animation calls are guarded.
		if (syncAnimated != null) {
			syncAnimated.start();
		}
	}

	/**
	 * stops sync animation
	 */
	@UiThread
	public void stopAnimation() {
		if (syncAnimated != null) {
			syncAnimated.stop();
		}
	}

	/**
	 * Set enabled status of synchronization button.
	 */
	private void setSyncEnabled(final boolean enabled) {
		AndroidExtensions.runOnUiThread(
				() -> {
					syncItem.setEnabled(enabled);
					return null;
				},
				uiScope);
	}

	/**
	 * Cancels the UI scope; updates posted afterwards are dropped.
	 */
	public void cleanUp() {
		ScopeProvider.INSTANCE.cancel(uiScope);
	}

	@IntDef({
			SyncMenuItemHandler.SYNCED,
			SyncMenuItemHandler.UNSYNCED,
			SyncMenuItemHandler.UNSYNCED_WITH_BLOCKED
	})
	public @interface SyncStatus {
	}

}
