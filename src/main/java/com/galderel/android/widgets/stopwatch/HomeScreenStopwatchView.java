/*
 * Shows the work time of a running time effort in a home-screen strip and lets the user switch it
 * between working and on break. The owner calls start(), which reads the saved running-effort
 * status, builds a DTOTimeEffort from its guid, shows or hides the view, seeds
 * StopwatchStateHandler with the saved state and registers this view as its listener. The handler
 * then calls onStopwatchChanged to update the time label and onStopwatchStateChanged to save the
 * effort. Clicks do nothing until start() has found an effort, and onDestroy() must be called to
 * unregister and cancel the coroutine scope.
 */
package com.galderel.android.widgets.stopwatch;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.coroutines.ScopeProvider;
import com.galderel.android.entities.dto.DTOTimeEffort;
import com.galderel.android.modules.effort.BackgroundObjStatusInfo;
import com.galderel.android.modules.effort.EffortDetailContainer;
import com.galderel.android.modules.effort.StopwatchStateHandler;
import com.galderel.android.picker.workTime.WorkTimeUtils;
import com.galderel.android.task.SaveRunningEffort;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.TimeUtil;
import com.dynatrace.android.callback.Callback;
import com.sap.fsm.R;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import utilities.Trace;

public class HomeScreenStopwatchView extends FrameLayout implements
		View.OnClickListener, StopwatchStateHandler.Listener {

	private static final String TAG = HomeScreenStopwatchView.class.getSimpleName();

	/**
	 * Read in start(); when false the run/pause button is hidden and the effort's break time is
	 * reset.
	 */
	private boolean breakAvailableInEfforts;

	private int colorRunning;
	private int colorPaused;
	@Nullable
	private View boundView;
	private final StopwatchStateHandler stopwatchStateHandler = new StopwatchStateHandler();
	private TextView stopwatchTimer;
	private ImageView runPause;
	/**
	 * Last formatted work time; in the on-break state it is only filled when empty, so the label
	 * keeps the value from the last running update.
	 */
	private String currentEffortTime;
	@Nullable
	private DTOTimeEffort runningEffort;
	private BackgroundObjStatusInfo runningStatusInfo = new BackgroundObjStatusInfo();
	@NonNull
	private final CoroutineScope uiScope;

	public HomeScreenStopwatchView(Context context) {
		this(context, null);
	}

	public HomeScreenStopwatchView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public HomeScreenStopwatchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();

		// Main-thread scope handed to each save of the running effort and cancelled in
		// onDestroy().
		this.uiScope = ScopeProvider.INSTANCE.newScope(Dispatchers.getMain());
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.homescreen_stopwatch, 
				this, true);
		colorRunning = ContextCompat.getColor(getContext(), R.color.stopwatch_running);
		colorPaused = ContextCompat.getColor(getContext(), R.color.stopwatch_paused);

		stopwatchTimer = findViewById(R.id.stopwatch_timer_label);
		runPause = findViewById(R.id.stopwatch_timer_run_pause);
		runPause.setOnClickListener(this);

		setOnClickListener(this);
		VectorDrawableCompat timer = VectorDrawableCompat.create(getResources(), R.drawable.ic_timer_white,
				getContext().getTheme());
		stopwatchTimer.setCompoundDrawablesRelativeWithIntrinsicBounds(timer, null, null, null);
	}
	
	/**
	 * The run/pause button flips the break flag first and then tells the handler which way it
	 * went; a click anywhere else on the strip opens the effort in edit mode.
	 */
	@Override
    public void onClick(View view) {
		Callback.onClick_enter(view);
		try {
			if (runningEffort != null) {
				if (view.getId() == R.id.stopwatch_timer_run_pause) {
					runningStatusInfo.isBreakStatus = !runningStatusInfo.isBreakStatus;

					if (runningStatusInfo.isBreakStatus) {
						stopwatchStateHandler.onBreakRequested();
					} else {
						stopwatchStateHandler.onWorkResumed();
					}

					refresh();
				}
				else if (view.equals(this)) {
					this.getContext().startActivity(
							EffortDetailContainer.newEditModeIntent(this.getContext(), runningEffort));
				}
			}
		} finally {
			Callback.onClick_exit();
		}
	}

	public void bindView(@Nullable View view) {
		this.boundView = view;
	}
	
	private void updateRunPauseButtonVisibility() {
		runPause.setVisibility(
				breakAvailableInEfforts ? View.VISIBLE : View.GONE
		);
	}
	
	/**
	 * Recolours only while visible and only with both effort and status known; the paused colour
	 * is used on break, and the bound view gets the same colour.
	 */
	private void refresh() {
		if (getVisibility() == View.VISIBLE) {
			if (isRunningEffortInfoAvailable()) {
				final int backgroundColor = runningStatusInfo.isBreakStatus ? colorPaused : colorRunning;


				setBackgroundColor(backgroundColor);
				updateRunPauseButtonVisibility();
				runPause.setImageResource(runningStatusInfo.isBreakStatus ? R.drawable.ic_play_white
						: R.drawable.ic_pause_white);
				if (boundView != null) {
					boundView.setBackgroundColor(backgroundColor);
				}
			}
		}
	}
	
	/**
	 * Returns whether a running effort was found, and the view is VISIBLE only in that case.
	 */
	public boolean start() {
		try {
			breakAvailableInEfforts = GalderelApplication
					.getCompanySettings()
					.isBreakAvailableInEfforts();
		} catch (IllegalStateException e) {
			// The flag keeps its previous value here, which is false on the first call.
			Trace.e(TAG, "The CompanySettings is null in HomeScreenStopwatchView.start()", e);
		}
		runningStatusInfo = WorkTimeUtils.readRunningDtoStatus("effortRunningStatusInfo", breakAvailableInEfforts);

		// With a null status or empty guid, runningEffort keeps whatever it held before.
		if (runningStatusInfo != null && !TextUtils.isEmpty(runningStatusInfo.guid)) {
			runningEffort = new DTOTimeEffort(runningStatusInfo.guid);
			runningEffort.setBreakInMinutes(runningStatusInfo.lastBreakInMinutes);
			runningEffort.setBreakStartDateTime(runningStatusInfo.breakStartTime);
		}

		boolean available = isRunningEffortInfoAvailable();

		AndroidUtils.setVisibilityIfDifferent(this, available ? View.VISIBLE : View.GONE);

		if (available) {
			if (!breakAvailableInEfforts) {
				runningEffort.resetBreakTime();
			}

			//Start stopwatch integration: 1 = on break, 0 = running
			stopwatchStateHandler.setCurrentState(runningStatusInfo.isBreakStatus ? 1 : 0);
			// Passes this view as the listener that receives both stopwatch callbacks.
			stopwatchStateHandler.requestUpdate(this);

			refresh();
		}
		
		return available;
	}

	public boolean isRunningEffortInfoAvailable() {
		return JavaUtils.areNotNull(runningEffort, runningStatusInfo);
	}

	/**
	 * Stops the handler callbacks and cancels the scope used by pending saves.
	 */
	public void onDestroy() {
		stopwatchStateHandler.unregister();
		ScopeProvider.INSTANCE.cancel(uiScope);
	}

	/**
	 * State 0 recomputes the work time after updating break time; state 1 marks when the break
	 * began and fills the label only if no time was shown yet; any other state reuses the current
	 * text.
	 */
	@Override
	public void onStopwatchChanged(@StopwatchStateHandler.State int state) {
		switch (state) {
			case 0: {
				runningEffort.updateBreakTime();
				currentEffortTime = TimeUtil.toHHMMSSFromMillis(runningEffort.fetchWorkTime());
				break;
			}
			case 1: {
				// Zero means no break start is recorded, so the break is timed from this first
				// on-break callback.
				if (runningEffort.getBreakStartDateTime() == 0L) {
					runningEffort.setBreakStartDateTime(System.currentTimeMillis());
				}

				if (JavaUtils.isNullOrEmptyString(currentEffortTime)) {
					if (runningStatusInfo == null) {
						currentEffortTime = TimeUtil.toHHMMSSFromMillis(runningEffort.fetchWorkTime());
					} else {
						currentEffortTime = WorkTimeUtils.calculateRunningWorkingTime(runningStatusInfo, runningEffort.getStartDateTime());
					}
				}

			}
		}

		stopwatchTimer.setText(currentEffortTime);
	}

	/**
	 * Saves under the same "effortRunningStatusInfo" key that start() reads, so a later start()
	 * restores the break flag.
	 */
	@Override
	public void onStopwatchStateChanged(int newState) {
		if (isRunningEffortInfoAvailable()) {
			SaveRunningEffort.saveRunningEffort(
					runningEffort,
					runningStatusInfo.isBreakStatus,
					"effortRunningStatusInfo",
					runningEffort.realGuid(),
					uiScope
			);
		}
	}
}
