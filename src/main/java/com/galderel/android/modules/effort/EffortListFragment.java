/*
 * Recycler list of efforts. It selects a fixed set of columns, and its adapter runs derived
 * lookups on each item as it is updated: approval status, object name, and task translation and
 * label. The view holder then shows name, description, type icon, approval or task label, work
 * time, interval, date and a chargeable marker. Completed and not-completed efforts use different
 * text colours. Tapping a completed effort opens the default detail, otherwise an edit-mode
 * detail. Search is off, and no divider is added.
 */
package com.galderel.android.modules.effort;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.entities.dto.DTOTimeEffort;
import com.galderel.android.entities.dto.DTOTimeTask;
import com.galderel.android.entities.util.DTOTimeEffortUtils;
import com.galderel.android.entities.util.translations.DTOValueTranslationUtils;
import com.galderel.android.modules.expenseMaterials.utils.ApprovalStatusLabelHandlerKt;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.sap.fsm.R;

import org.jetbrains.annotations.Nullable;

public class EffortListFragment extends BaseModuleRecycleListFragment<DTOTimeEffort, ListLoadingData> {

    @Override
    protected String getFetchColumns() {
        // Columns are joined with ", " into one string, e.g. "id, objectId, objectType, ...", in
        // the order listed.
        return JavaUtils.joinStrings(new String[]{
                "id",
                "objectId",
                "objectType",
                "breakInMinutes",
                "breakStartDateTime",
                "endDateTime",
                "chargeOption",
                "startDateTime",
                "breakStartDateTimeTimeZone",
                "breakStartDateTimeTimeZoneId",
                "endDateTimeTimeZoneId",
                "endDateTimeTimeZone",
                "startDateTimeTimeZoneId",
                "startDateTimeTimeZone",
                "task",
                "breakStartDateTimeTimeZone",
                "breakStartDateTimeTimeZoneId",
        }, ", ");
    }

    @Override
    protected void setupListDivider(@NonNull RecyclerView recyclerView) {
        // do nothing
    }

    @Override
    protected Class<DTOTimeEffort> getDTOClass() {
        return DTOTimeEffort.class;
    }

    @Override
    protected void onRefreshContent() {
        super.onRefreshContent();
        // Every refresh marks the hosting activity's result as OK, so whatever started it sees a
        // successful result.
        getActivity().setResult(Activity.RESULT_OK);
    }

    @Override
    protected @NonNull
    BaseRecyclerViewWithEmptyStateAdapter<DTOTimeEffort, ? extends BaseRecyclerListViewHolder<DTOTimeEffort>, ListLoadingData> instantiateAdapter() {
        // The adapter compares items with the time-runnable diff checker and builds rows through
        // createRowViewHolder, so subclasses can swap the row layout.
        return new ListAdapter(new TimeRunnableDiffChecker()) {
            @Override
            protected BaseRecyclerListViewHolder<DTOTimeEffort> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                return createRowViewHolder(parent, this);
            }

            @Nullable
            @Override
            public DTOTimeEffort updateListItem(@Nullable DTOTimeEffort dto) {
                // The return values below are discarded; the calls are made on each updated item
                // before binding, which asks for the approval status, name and task label again.
                DTOTimeEffort effort = super.updateListItem(dto);
                effort.pickApprovalDecisionStatus();
                effort.fetchObjectListNameDes();
                DTOTimeTask timeTask = effort.getTask();
                // The task is translated before its detail label is read, so the label reflects
                // the translated values.
                DTOValueTranslationUtils.updateDtoWithTranslations(timeTask);
                IDescriptor.getDetailLabel(timeTask);
                return effort;
            }
        };
    }


    /** The row of one effort; lists of the same efforts in another row layout override it. */
    protected BaseRecyclerListViewHolder<DTOTimeEffort> createRowViewHolder(ViewGroup parent, BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<DTOTimeEffort> listener) {
        return new ViewHolder(parent, listener);
    }

    @NonNull
    @Override
    protected Intent getDetailsActivityIntent(@NonNull DTOTimeEffort timeEffort) {
        // Only efforts whose time is completed use the base detail intent; running or unfinished
        // ones reopen in edit mode.
        if (timeEffort.checkIsTimeCompleted()) {
            return super.getDetailsActivityIntent(timeEffort);
        }

        return EffortDetailContainer.newEditModeIntent(getContext(), timeEffort);
    }

    @Override
    public boolean isSearchEnabled() {
        return false;
    }

    private static class ViewHolder extends BaseRecyclerListViewHolder<DTOTimeEffort> {

        private final ImageView effortImg;
        private final ImageView effortChargeableIndicator;
        private final TextView effortObjectNameLabel;
        private final TextView effortObjectDesLabel;
        private final TextView effortTaskLabel;
        private final TextView effortTypeLabel;
        private final TextView effortWorkTimeLabel;
        private final TextView effortDateLabel;
        private final TextView effortWorkTimeIntervalLabel;
        /**
         * Both colours are resolved once per holder from the parent's context, not on every bind.
         */
        @ColorInt
        private final int workTimeNoCompletedColor;
        @ColorInt
        private final int workTimeCompletedColor;

        protected ViewHolder(ViewGroup parent, BaseRecyclerViewHolderListener<DTOTimeEffort> listener) {
            super(R.layout.module_effort_list_item, parent, listener);

            effortImg = itemView.findViewById(R.id.chargeableObjectImage);
            effortObjectNameLabel = itemView.findViewById(R.id.mEffortObjectNameLabel);
            effortObjectDesLabel = itemView.findViewById(R.id.mEffortObjectDesLabel);
            effortTaskLabel = itemView.findViewById(R.id.effort_task_label);
            effortTypeLabel = itemView.findViewById(R.id.effort_type_label);
            effortWorkTimeLabel = itemView.findViewById(R.id.mEffortWorkTimeLabel);
            effortDateLabel = itemView.findViewById(R.id.mEffortDateLabel);
            effortWorkTimeIntervalLabel = itemView.findViewById(R.id.mEffortWorkTimeIntervalLabel);
            effortChargeableIndicator = itemView.findViewById(R.id.chargeableIndicator);

            workTimeNoCompletedColor = ContextCompat.getColor(parent.getContext(), R.color.action_color_light_blue);
            workTimeCompletedColor = ContextCompat.getColor(parent.getContext(), R.color.blue_gray_800);
        }

        @Override
        protected void bindObject(@NonNull DTOTimeEffort object, int position) {
            effortObjectNameLabel.setText(object.fetchObjectListNameDes());
            effortObjectDesLabel.setText(DTOTimeEffortUtils.getRelatedObjectDescription(object));
            effortImg.setImageResource(object.resolveObjectTypeImageRes());

            // When an approval status label is shown in the task slot, the type label is hidden
            // and its text is left untouched.
            boolean isApprovalDecisionShown = ApprovalStatusLabelHandlerKt.setupApprovalStatusLabel(effortTaskLabel, object.pickApprovalDecisionStatus());
            effortTypeLabel.setVisibility(isApprovalDecisionShown ? View.GONE : View.VISIBLE);
            if (!isApprovalDecisionShown) {
                String title = IDescriptor.getDetailLabel(object.getTask());
                effortTypeLabel.setText(title);
            }
            // Work time is in milliseconds and shown as hours and minutes; for example, 5,400,000
            // ms is 1 h 30 min.
            effortWorkTimeLabel.setText(TimeUtil.toHHMMFromMillis(object.fetchWorkTime()));
            // The label is tagged with the effort's guid so the row's time view can be matched to
            // its effort.
            effortWorkTimeLabel.setTag(object.realGuid());

            // Work time, object name and date share one colour: dark blue-gray once the effort is
            // completed, light blue while it is not.
            if (object.checkIsTimeCompleted()) {
                effortWorkTimeLabel.setTextColor(workTimeCompletedColor);
                effortObjectNameLabel.setTextColor(workTimeCompletedColor);
                effortDateLabel.setTextColor(workTimeCompletedColor);
            } else {
                effortWorkTimeLabel.setTextColor(workTimeNoCompletedColor);
                effortObjectNameLabel.setTextColor(workTimeNoCompletedColor);
                effortDateLabel.setTextColor(workTimeNoCompletedColor);
            }

            if (object.canBeChargeable()) {
                effortChargeableIndicator.setVisibility(View.VISIBLE);
                effortChargeableIndicator.setImageResource(R.drawable.chargeable);
            } else {
                // INVISIBLE keeps the indicator's space, so rows align whether or not the effort
                // is chargeable.
                effortChargeableIndicator.setVisibility(View.INVISIBLE);
            }

            effortWorkTimeIntervalLabel.setText(object.getWorkTimeIntervalString());
            effortDateLabel.setText(object.getDateString());
        }
    }
}
