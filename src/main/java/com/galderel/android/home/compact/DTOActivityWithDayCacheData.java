/*
 * Caches display values for one day-grouped activity row, computed off the main thread in two
 * stages. loadMainLightDetails fills the day, a single-line subject and the time text.
 * loadHardDetailsData fills priority, workflow step and icon, activity code and lock state. Both
 * stages skip their work once the details-loaded flag is set. Only the heavy stage sets that flag,
 * so the light fields stop refreshing after the heavy stage has run.
 */
package com.galderel.android.home.compact;

import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.entities.dto.DTOActivityWithDay;
import com.galderel.android.entities.dto.DTOServiceAssignmentStatus;
import com.galderel.android.entities.dto.extensions.DTOServiceAssignmentStatusDefinitionExtensions;
import com.galderel.android.entities.util.DTOActivityUtils;
import com.galderel.android.entities.util.DTOServiceAssignmentStatusUtils;
import com.galderel.android.home.timeline.BaseActivityCacheData;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.TimeUtil;

public final class DTOActivityWithDayCacheData extends BaseActivityCacheData<DTOActivityWithDay> {
	/**
	 * The day this row is listed under; resolveDurationString clips the shown times to it.
	 */
	private long day;
	//Display header
	private String subject, durationString;
	private boolean isAssignmentLocked;
	private Drawable workflowStepIcon;
	
	public DTOActivityWithDayCacheData(DTOActivityWithDay dto) {
		super(dto);
	}
	
	//All details that can hurt performance
	@WorkerThread
	public void loadHardDetailsData() {
		if (!isDetailsDataLoaded()) {
			loadAssignmentPriorityTransformed(true);
			loadAssignmentPriorityColor(true);
			IDescriptor.getDetailLabel(getDto().getBusinessPartner());
			
			DTOServiceAssignmentStatus status =
				DTOServiceAssignmentStatusUtils.fetchAssignmentStatusWithObjectId(getDto().realGuid());
			loadWorkflowStep(status);
			loadWorkflowStepIcon(status);
			
			setDetailsDataLoaded();
			loadActivityCode();
			
			isAssignmentLocked = DTOActivityUtils.isAssignmentLocked(getDto());
		}
	}
	
	//Header data
	@WorkerThread
	public void loadMainLightDetails() {
		if (!isDetailsDataLoaded()) {
			// Must be set before resolveDurationString, which reads it.
			day = getDto().getDay();
			subject = getDto().getSubject();
			// Line breaks are removed so the subject stays on one line; a null subject stays null.
			subject = subject != null ? JavaUtils.removeBreakLines(subject) : subject;
			durationString = resolveDurationString();
		}
	}
	
	@WorkerThread
	private void loadWorkflowStepIcon(@Nullable DTOServiceAssignmentStatus assignmentStatus) {
		// A missing status leaves the icon null, which the getter allows.
		if (assignmentStatus != null) {
			workflowStepIcon = DTOServiceAssignmentStatusDefinitionExtensions.loadIcon(
				assignmentStatus.fetchAssignmentDefinition(),
				GalderelApplication.mContext);
		}
	}
	
	public long getDay() {
		return day;
	}
	
	public String getSubject() {
		return subject;
	}
	
	public String getDurationText() {
		return durationString;
	}
	
	@Nullable
	public Drawable getWorkflowStepIcon() {
		return workflowStepIcon;
	}
	
	public boolean isAssignmentLocked() {
		return isAssignmentLocked;
	}
	
	/**
	 * Clips the activity to the listed day. With a zero offset, an activity from 22:00 on day D to
	 * 02:00 the next day shows 22:00 to 23:59 under D (end clipped to midnight, then one minute
	 * earlier), and 00:00 to 02:00 under D+1 (start moved to that day's midnight).
	 */
	private String resolveDurationString() {
		long timeZoneOffsetInMillsStart = TimeUtil.getTimeZoneOffsetInMills(getDto().getStartDateTime());
		long timeZoneOffsetInMillsEnd = TimeUtil.getTimeZoneOffsetInMills(getDto().getEndDateTime());
		long startDate =
			getDto().getStartDateTime() + timeZoneOffsetInMillsStart < day ? day - timeZoneOffsetInMillsStart :
				getDto().getStartDateTime();
		long endDate = getDto().getEndDateTime() + timeZoneOffsetInMillsEnd < day + DateUtils.DAY_IN_MILLIS ?
			getDto().getEndDateTime() : day + DateUtils.DAY_IN_MILLIS - timeZoneOffsetInMillsEnd;
		if (getDto().getEndDateTime() + timeZoneOffsetInMillsEnd > day + DateUtils.DAY_IN_MILLIS) {
			// An activity that continues past this day ends at the next day's 00:00 for this day;
			// show one minute earlier (11:59 pm) so it stays on the current day.
			endDate -= 60000;
		}
		
		final String time;
		// A non-positive start or end counts as missing, so only the other time is shown.
		if (startDate <= 0) {
			time = TimeUtil.formatTime(GalderelApplication.mContext, endDate);
		} else if (endDate <= 0) {
			time = TimeUtil.formatTime(GalderelApplication.mContext, startDate);
		} else {
			time = TimeUtil.formatTimeRange(GalderelApplication.mContext, startDate, endDate);
		}
		
		return time;
	}
}
