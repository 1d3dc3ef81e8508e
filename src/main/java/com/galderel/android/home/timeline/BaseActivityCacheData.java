/*
 * Caches the values the timeline needs to show an activity DTO: its code, its priority label and
 * color, and its workflow step's name, color and screen type. Subclasses call the protected load
 * methods with true, on a worker thread, to fill the cache from the DTO and its related records.
 * The public getters then read only the cached fields, or call a load method with false. Until a
 * load succeeds, priority reads return an empty label and the unknown-priority color.
 */
package com.galderel.android.home.timeline;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.core.content.ContextCompat;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOServiceAssignmentStatus;
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition;
import com.galderel.android.entities.dto.DTOServiceCall;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

/**
 * Provides access to cached properties that are needed to properly display data in Timeline
 */
public abstract class BaseActivityCacheData<A extends DTOActivity> extends BaseCacheData<A> {

    private @NonNull String workflowStepName;
    /**
     * Zero means the step has no color, and it is also the fallback when the color string is blank
     * or cannot be parsed.
     */
    private @ColorInt int workflowStepColor = 0;
    private @Nullable String workflowScreenType;
    private String activityCode;

    private String cachedPriority;
    private @ColorInt int cachedPriorityColor;
    private boolean isAssignmentType;

    /**
     * Sets the priority defaults from the application context and resources, so getters have a
     * displayable value before any load runs.
     */
    protected BaseActivityCacheData(A dto) {
        super(dto);
        cachedPriorityColor = ContextCompat
                .getColor(GalderelApplication.mContext, R.color.service_call_priority_unknown);
        cachedPriority = "";
    }

    public void loadActivityCode() {
        activityCode = getDto().getCode();
    }

    public String getActivityCode() {
        return activityCode;
    }

    /**
     * With true, the cached label is replaced only by a non-empty short label, so a null or empty
     * label keeps the previous value. With false, the cache is returned as is.
     */
    protected final String loadAssignmentPriorityTransformed(boolean loadIfNeeded) {
        if (loadIfNeeded) {
            final String priorityShortLabel = getDto().getShortPriorityLabel();
            if (!TextUtils.isEmpty(priorityShortLabel)) {
                cachedPriority = priorityShortLabel;
            }
        }

        return cachedPriority;
    }

    /**
     * Same pattern as the label: the color is refreshed from the related service call's background
     * priority color only when that service call exists, otherwise the last cached color is kept.
     */
    protected final @ColorInt int loadAssignmentPriorityColor(boolean loadIfNeeded) {
        if (loadIfNeeded) {
            final DTOServiceCall relatedServiceCall = getDto().getRelatedServiceCall();
            if (relatedServiceCall != null) {
                cachedPriorityColor = relatedServiceCall.getPriorityColors().getBackground();
            }
        }
        return cachedPriorityColor;
    }

    @WorkerThread
    protected final void loadWorkflowStep(final DTOServiceAssignmentStatus dtoAssignmentStatus) {
        isAssignmentType = getDto().isTypeAssignment();
        if (isAssignmentType && dtoAssignmentStatus != null) {
            DTOServiceAssignmentStatusDefinition assignmentStatusDefinition = dtoAssignmentStatus.fetchAssignmentDefinition();
            if (assignmentStatusDefinition != null) {
                try {
                    String translatedName = assignmentStatusDefinition.fetchTranslatedName();
                    workflowStepName = StringExtensions.isNotNullOrEmpty(translatedName) ? StringExtensions.toUpperCase(translatedName, true) : "";
                    String color = assignmentStatusDefinition.getColor();
                    // Color.parseColor throws IllegalArgumentException for an unrecognised string,
                    // which the catch turns into color 0. The name has already been set at that
                    // point, but the screen type assignment is skipped.
                    workflowStepColor = StringExtensions.isNullOrBlank(color) ? 0 : Color.parseColor(color);
                    workflowScreenType = assignmentStatusDefinition.getScreenType();
                } catch (IllegalArgumentException ignored) {
                    workflowStepColor = 0;
                }
            }
        }
    }

    public int getWorkflowStepColor() {
        return workflowStepColor;
    }

    @Nullable
    public String getWorkflowScreenType() {
        return workflowScreenType;
    }

    @NonNull
    public String getWorkflowStepName() {
        return workflowStepName;
    }

    /**
     * Reads the cached color without touching the DTO.
     */
    @ColorInt
    public int getAssignmentPriorityColor() {
        return loadAssignmentPriorityColor(false);
    }

}
