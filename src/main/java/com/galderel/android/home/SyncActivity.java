/*
 * Shows the progress of a sync run by the sync service and then of the attachment download and
 * HTML report steps that follow it, and returns the result to its caller. onCreate binds to and
 * starts the service, which reports progress through SyncProgressCallback. Event bus messages
 * toggle the cancel item and the cloud-still-processing flag. When SyncServiceFinishedEvent
 * arrives, the result intent is built and, on success, post-sync processing runs and feeds the two
 * ProgressListener instances. All progress paths write into one shared SyncProgressData, and the
 * screen closes once the post-sync processor reports every step finished.
 */
package com.galderel.android.home;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.galderel.android.AppStartActivity;
import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.enums.BrandingColor;
import com.galderel.android.entities.enums.BrandingType;
import com.galderel.android.entities.sync.AttachmentsSynchroniserKt;
import com.galderel.android.entities.sync.SyncProgressData;
import com.galderel.android.net.itf.IProgressCallback;
import com.galderel.android.net.itf.ProgressCallback;
import com.galderel.android.sync.PostSyncProcessor;
import com.galderel.android.sync.SyncService;
import com.galderel.android.sync.event.CancelSyncEvent;
import com.galderel.android.sync.event.ExternalRefsDtoIndexingStartedEvent;
import com.galderel.android.sync.event.SyncBlockedEvent;
import com.galderel.android.sync.event.SyncDataFromCloudReceived;
import com.galderel.android.sync.event.SyncServiceFinishedEvent;
import com.galderel.android.sync.event.SyncServiceStartedEvent;
import com.galderel.android.utilities.AndroidExtensions;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.EventBusUtils;
import com.galderel.android.utilities.listeners.IProgressListener;
import com.galderel.android.widgets.SyncHandlingView;
import com.galderel.android.widgets.branding.BrandingViewComponent;
import com.sap.fsm.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import utilities.Trace;

public class SyncActivity extends AppCompatActivity implements BrandingViewComponent.BrandingStyleableView {

	public static final  String GALDEREL_EXCEPTION      = "syncException";
	public static final  String IS_CLOUD_STILL_PROCESSING = "isBlocked";
	public static final  String IS_SYNC_SUCCESSFUL        = "isSyncSuccessful";
	public static final String OPENED_FROM_SYNC_NOTIF = "openedFromSyncNotification";
	/**
	 * Key for the flag that createIntent stores and onCreate reads back before binding to the
	 * service.
	 */
	private static final String IS_FIRST_UPGRADE_DATABASE = "isFirstUpgrade";
	public static final int SYNC_CODE = 103;

	private SyncHandlingView syncHandlingView;
	@Nullable
	private MenuItem         cancelItem;
	private final BrandingViewComponent brandingViewComponent = new BrandingViewComponent(this);
	private final SyncProgressData      syncProgressData      = new SyncProgressData();
	private Bundle originalExtras;
	private boolean syncServiceBoundRequested;
	private boolean isFirstUpgradeDatabase;
	private boolean cancelItemEnabled = true;
	private boolean isCloudStillProcessing;
	/**
	 * Starts at -1 so no phase counts as completed until the service reports one with isComplete
	 * set.
	 */
	private int lastCompletedPhase = -1;
	private SyncConnection syncConnection;
	/**
	 * Phase numbers 4 and 5 continue the numbering of the service's own phases, and updateUi uses
	 * them to tell which post-sync step has completed.
	 */
	private final IProgressListener downloadListener = new ProgressListener(4, R.string.Downloading_attachments);
	private final IProgressListener htmlReportListener = new ProgressListener(5, R.string.updating_html_reports);
	private final PostSyncProcessor postSyncProcessor = new PostSyncProcessor(
			downloadListener, htmlReportListener);

	@NonNull
	public static Intent createIntent(boolean isFirstUpgradeDatabase, @NonNull Context context) {
		Intent intent = new Intent(context, SyncActivity.class);
		intent.putExtra(IS_FIRST_UPGRADE_DATABASE, isFirstUpgradeDatabase);
		// REORDER_TO_FRONT brings an existing instance of this activity forward instead of
		// stacking a second sync screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		return intent;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the activity is recreated from saved state it closes at once. None of the fields
		// are set up in that case, and since syncServiceBoundRequested stays false, onDestroy does
		// not unbind.
		if (savedInstanceState == null) {
			brandingViewComponent.init(true, BrandingType.BACKGROUND, BrandingColor.PRIMARY);
			setContentView(R.layout.sync_progress_dialog);
			isFirstUpgradeDatabase = getIntent().getBooleanExtra(IS_FIRST_UPGRADE_DATABASE, false);
			originalExtras = getIntent().getExtras();
			syncConnection = new SyncConnection(new SyncProgressCallback());
			syncHandlingView = findViewById(R.id.progressLayout);
			syncHandlingView.init();
			setTitle(Language.trans(R.string.Synchronization_Title_L));
			// Draws the initial, empty progress before any callback arrives.
			updateViewProgress();
			bindToSyncService();
		} else {
			this.finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		brandingViewComponent.register();
	}

	@Override
	protected void onStop() {
		brandingViewComponent.unregister();
		super.onStop();
	}

	private void updateViewProgress() {
		if (syncHandlingView != null) {
			// Progress callbacks can come from background threads. Off the main thread, the view
			// update is posted to the view's queue so that only the UI thread touches the widget.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				syncHandlingView.setHandlingProgress(syncProgressData.getWhich(), syncProgressData.getStatus(), syncProgressData.getProgress(), syncProgressData.isProgress(), syncProgressData.isComplete());
			} else {
				syncHandlingView.post(new Runnable() {
					@Override
					public void run() {
						syncHandlingView.setHandlingProgress(syncProgressData.getWhich(),
								syncProgressData.getStatus(), syncProgressData.getProgress(),
								syncProgressData.isProgress(), syncProgressData.isComplete());
					}
				});
			}
		}
	}

	private void bindToSyncService() {
		// Registers before the service is started so that events the service posts right after
		// starting reach the subscribers below.
		EventBusUtils.registerEventBus(this);

		final Intent intent = SyncService.createSyncIntent(this, isFirstUpgradeDatabase);
		bindService(intent, syncConnection, Context.BIND_AUTO_CREATE);

		// Besides binding with BIND_AUTO_CREATE, the service is also started. A started service
		// keeps running after this activity unbinds.
		startService(intent);
		syncServiceBoundRequested = true;
	}

	@Override
	protected void onDestroy() {
		unbindSyncService();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		final boolean result = super.onCreateOptionsMenu(menu);

		AndroidExtensions.inflateAndTranslateMenu(this, R.menu.sync_screen_menu, menu);
		cancelItem = menu.findItem(R.id.item_cancel);
		// supportInvalidateOptionsMenu makes Android call this method again, so the item picks up
		// the latest cancelItemEnabled value.
		cancelItem.setEnabled(cancelItemEnabled);

		return result;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == R.id.item_cancel) {
			// Disables the item so the cancel event is posted only once per tap sequence. The sync
			// service is expected to react to CancelSyncEvent.
			item.setEnabled(false);
			EventBusUtils.post(new CancelSyncEvent());
			return true;
		}

		return false;
	}

	private void unbindSyncService() {
		EventBusUtils.unregisterEventBus(this);
		if (syncServiceBoundRequested) {
			unbindService(syncConnection);
			syncServiceBoundRequested = false;
			// Clears the service's progress callback so that it stops writing into this activity's
			// state after unbinding.
			syncConnection.release();
		}
	}

	@Subscribe
	public void onEventMainThread(final SyncServiceFinishedEvent event) throws GalderelException {
		// Unregisters first so that no further sync events are handled while the result is being
		// built.
		EventBusUtils.unregisterEventBus(this);
		setResult(Activity.RESULT_OK);
		onSyncFinished(event, isCloudStillProcessing);
		unbindSyncService();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSyncDataFromCloudReceived(@Nullable SyncDataFromCloudReceived event) {
		// cancelItem is null until onCreateOptionsMenu has run, so the event is ignored if the
		// menu does not exist yet.
		if (cancelItem != null) {
			cancelItem.setEnabled(false);
		}
	}

	private void onSyncFinished(@Nullable SyncServiceFinishedEvent event, boolean isCloudStillProcessing) throws GalderelException {
		final Intent intent = new Intent();
		// The result intent carries every extra this activity was started with, plus the sync
		// result information added by postSyncProcessor.
		if (originalExtras != null) {
			intent.putExtras(originalExtras);
		}
		setResult(Activity.RESULT_OK, postSyncProcessor.updateIntentWithSyncResultInformation(intent, isCloudStillProcessing, event));
		// A null or unsuccessful event ends the screen at once with no post-sync work. On success,
		// the screen stays open until both post-sync listeners complete.
		if (event != null && event.isSuccessful()) {
			// A sync type of 0 is treated as a full sync, which also resolves the attachment
			// caching option before post-sync processing.
			final boolean fullSync = (event.getSyncType() == 0);
			if (fullSync) {
				AttachmentsSynchroniserKt.resolveCachingOption();
			}
			postSyncProcessor.postSyncProcessed(fullSync);
		} else {
			this.finish();
		}
	}

	private void dismissSyncDialog() {
		// Called after each post-sync step completes. It only closes the screen when
		// postSyncProcessor reports all steps finished, and it first opens AppStartActivity when
		// the screen was launched from the sync notification.
		if (postSyncProcessor.isAllFinished()) {
			if (isOpenedFromSyncNotification()) {
				startActivity(new Intent(this, AppStartActivity.class));
			}
			postSyncProcessor.onFinish();
			finish();
		}
	}

	private final class ProgressListener implements IProgressListener {

		private final int which;
		@StringRes
		private final int labelResId;

		private ProgressListener(int which, @StringRes final int labelResId) {
			this.which = which;
			this.labelResId = labelResId;
		}

		@Override
		public void onProgressChanged(int total, int progress) {
			updateUi(false, total, progress, which, labelResId);
		}

		@Override
		public void onComplete() {
			updateUi(true, 0, 0, which, labelResId);
		}

		/**
		 * Example: progress 3 of total 10 shows "3/10", and completion shows "0/0".
		 */
		private void updateUi(boolean isComplete, int total, int progress, int which, @StringRes final int labelResId) {
			syncProgressData.setWhich(which);
			syncProgressData.setStatus(Language.trans(labelResId));
			syncProgressData.setComplete(isComplete);
			syncProgressData.setProgress(String.format("%s/%s", progress, total));
			updateViewProgress();
			if (isComplete) {
				// 4 = attachment download phase, 5 = HTML report phase
				if (which == 4) {
					// Marks the matching step done on the processor before dismissSyncDialog
					// checks isAllFinished.
					postSyncProcessor.downloadAttachmentsFinished = true;
				} else if (which == 5) {
					postSyncProcessor.downloadHTMLReportsFinished = true;
				}
				// Dismissal is posted to the view's queue so that it runs on the UI thread after
				// this update.
				syncHandlingView.post(() -> dismissSyncDialog());
			}
		}
	}

	private boolean isOpenedFromSyncNotification() {
		return getIntent() != null && getIntent().getBooleanExtra(OPENED_FROM_SYNC_NOTIF, false);
	}

	@Subscribe
	public void onEventMainThread(@NonNull final SyncBlockedEvent event) {
		// The flag is passed into the result by onSyncFinished. It is reset when a new sync start
		// event arrives.
		isCloudStillProcessing = true;
	}

	@Subscribe
	public void onEventMainThread(@NonNull ExternalRefsDtoIndexingStartedEvent event) {
		// Cancelling is turned off once external reference indexing has begun.
		setSyncCancelButtonEnabled(false);
	}

	private void setSyncCancelButtonEnabled(boolean isEnabled) {
		cancelItemEnabled = isEnabled;
		supportInvalidateOptionsMenu();
	}

	@Subscribe
	public void onEventMainThread(@NonNull SyncServiceStartedEvent event) {
		onCloudSyncStarted();
	}

	private void onCloudSyncStarted() {
		isCloudStillProcessing = false;
	}

	@Override
	public void onBrandingChanged(@NotNull BrandingViewComponent component, int color, @NotNull BrandingType type) {
		AndroidUtils.setStatusBarColor(this, AndroidUtils.manipulateColor(color, 0.8F));
		if (getSupportActionBar() != null) {
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
		}
		// mutate() gives this screen its own drawable state, so the tint does not change other
		// users of the same resource.
		final Drawable drawable = ContextCompat.getDrawable(this, R.drawable.sync_header_bg).mutate();
		drawable.setTint(color);
		syncHandlingView.setBackground(drawable);
	}

	/*
	 * The back key is ignored while this screen is shown.
	 */
	@Override
	public void onBackPressed() {
	}

	private class SyncConnection implements ServiceConnection {

		private final String TAG = SyncConnection.class.getSimpleName();
		private SyncService syncService;
		private final IProgressCallback progressCallback;
		private ComponentName componentName;

		SyncConnection(final IProgressCallback progressCallback) {
			this.progressCallback = progressCallback;
		}

		@Override
		public void onServiceConnected(final ComponentName name, final IBinder service) {
			Trace.i(TAG, "#onServiceConnected " + service);

			// Only the service's own binder type is accepted, and the component name is kept so
			// that a later disconnect can be matched to this connection.
			if (service instanceof SyncService.SyncBinder) {
				componentName = name;
				syncService = ((SyncService.SyncBinder) service).getBoundService();
				syncService.setProgressCallback(progressCallback);
				// The indexing may already be running when the activity binds, so the cancel item
				// is disabled here as well as by the event.
				if (syncService.isExternalDtoIndexingInProgress()) {
					cancelItemEnabled = false;
					setSyncCancelButtonEnabled(false);
				}
			}
		}

		@Override
		public void onServiceDisconnected(final ComponentName name) {
			// Releases only when the disconnected component is the one connected earlier.
			if (componentName != null && componentName.equals(name)) {
				release();
			}
		}

		private void release() {
			if (syncService != null) {
				syncService.setProgressCallback(null);
			}
			syncService = null;
			componentName = null;
		}
	}

	private class SyncProgressCallback extends ProgressCallback {

		@Override
		public void onProgressChanged(int which, @Nullable String status, @NonNull String progress, boolean isProgress, boolean isComplete) {
			if (lastCompletedPhase >= 1 || lastCompletedPhase < 3) {
				syncProgressData
						.setWhich(which)
						.setStatus(status)
						.setProgress(progress)
						.setProgress(isProgress)
						.setComplete(isComplete);

				updateViewProgress();
			}
			// Records the last phase the service reported as complete.
			if (isComplete) {
				lastCompletedPhase = which;
			}
		}
	}
}
