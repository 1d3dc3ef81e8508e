/*
 * Lists service assignment status definitions, optionally with several already checked. Once the
 * activity exists the fragment binds itself to the container's multi-selection edit adapter and,
 * when the user info holds more than one bound argument, turns edit mode on and checks each of
 * those steps. Each load takes the base query result, copies it and sorts it by workflow code and
 * then ordinal, with paging and search off. Rows show a status name built with its workflow and a
 * checkbox visible only during multi-selection.
 */
package com.galderel.android.modules.act.workflow;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.async.lists.ListLoadingResponse;
import com.galderel.android.components.list.IMultiSelectionListEditAdapter;
import com.galderel.android.components.list.MultiSelectionTracker;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition;
import com.galderel.android.entities.dto.DTOServiceWorkflow;
import com.galderel.android.entities.util.DTOServiceAssignmentStatusDefinitionUtils;
import com.galderel.android.modules.BaseModuleContainer;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ActivityWorkflowStepListFragment extends BaseModuleRecycleListFragment<DTOServiceAssignmentStatusDefinition, ListLoadingData> {

    @Override
    protected Class<DTOServiceAssignmentStatusDefinition> getDTOClass() {
        return DTOServiceAssignmentStatusDefinition.class;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host activity must be a BaseModuleContainer or this cast throws; a detached fragment
        // gets null here and skips all of the setup below.
        BaseModuleContainer container = (BaseModuleContainer) getActivity();
        if (container != null) {
            IMultiSelectionListEditAdapter listFragment = container.getMultiSelectionListEditAdapter();

            if (listFragment != null) {
                listFragment.bindFragment(null, this);
                // Each entry must hold a status definition as its first value, which the loop
                // below reads by index 0 and casts.
                ReflectArgs[] resultList = (ReflectArgs[]) getUserInfo().getInfoValue("general_dto_bind_args");

                // A single entry, or none, leaves edit mode off and nothing checked; only two or
                // more entries preselect rows.
                if (resultList != null && resultList.length > 1) {
                    listFragment.updateEditMode(true);
                    MultiSelectionTracker tracker = getMultiSelectionTracker();

                    for (ReflectArgs result : resultList) {
                        DTOServiceAssignmentStatusDefinition def = (DTOServiceAssignmentStatusDefinition) result.values.get(0);
                        tracker.setItemChecked(def.realGuid(), def);
                    }
                }
            }
        }
    }

    @NonNull
    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOServiceAssignmentStatusDefinition, ? extends BaseRecyclerListViewHolder<DTOServiceAssignmentStatusDefinition>, ListLoadingData> instantiateAdapter() {
        return new ListAdapter() {

            @NotNull
            @Override
            public ListLoadingResponse<DTOServiceAssignmentStatusDefinition> loadListFromDatabase(@NotNull ListLoadingData argument, int offset, int limit, @Nullable String filter) {
                // The base result is copied into a new list, so the sort below does not reorder
                // the list held by the response from super.
                ListLoadingResponse<DTOServiceAssignmentStatusDefinition> response = super.loadListFromDatabase(argument, offset, limit, filter);
                ArrayList<DTOServiceAssignmentStatusDefinition> steps = new ArrayList<DTOServiceAssignmentStatusDefinition>(response.getList());

                sortStepsByWorkflowCodeAndName(steps);

                return new ListLoadingResponse<>(steps);
            }

            @Override
            protected BaseRecyclerListViewHolder<DTOServiceAssignmentStatusDefinition> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                // The fragment's multi-selection flag and the checkable view id are handed to the
                // base holder when each holder is created.
                return new ViewHolder(parent, this, ActivityWorkflowStepListFragment.this.isMultiSelectionEnabled(), getItemCheckableViewId());
            }
        };
    }

    /**
     * Sorts in place, grouping steps by workflow code ignoring case; steps whose workflow or code
     * is null sort before all others and compare equal among themselves.
     */
    private void sortStepsByWorkflowCodeAndName(@NonNull ArrayList<DTOServiceAssignmentStatusDefinition> items) {
        Collections.sort(items, (step1, step2) -> {
            DTOServiceWorkflow etk1 = step1.getServiceWorkflow();
            DTOServiceWorkflow etk2 = step2.getServiceWorkflow();

            String tkcode1 = null;
            String tkcode2 = null;

            if (etk1 != null) {
                tkcode1 = etk1.getCode();
            }

            if (etk2 != null) {
                tkcode2 = etk2.getCode();
            }

            // Same code ignoring case orders by ordinal: codes "a" and "A" with ordinals 3 and 1
            // give 3 - 1 = 2, so the ordinal-1 step comes first. A null tkcode1 never takes this
            // branch.
            if (tkcode1 != null && tkcode1.equalsIgnoreCase(tkcode2)) {
                return step1.getOrdinal() - step2.getOrdinal();
            } else if (tkcode1 != null && tkcode2 != null) {
                // Different codes order alphabetically ignoring case, so "abc" comes before "ABD".
                return tkcode1.compareToIgnoreCase(tkcode2);
            } else if (tkcode1 != null) {
                return 1;
            } else if (tkcode2 != null) {
                return -1;
            } else {
                // Both codes being null counts as equal, which keeps the comparator consistent.
                return 0;
            }
        });
    }

    /**
     * Returning false keeps the list unpaged, so each load and the sort inside it cover all steps
     * rather than one page at a time.
     */
    @Override
    protected boolean isPaginatingData() {
        return false;
    }

    @Override
    public boolean isSearchEnabled() {
        return false;
    }

    private class ViewHolder extends BaseRecyclerListViewHolder<DTOServiceAssignmentStatusDefinition> {

        private final TextView nameView;
        private final View checkBoxView;

        protected ViewHolder(ViewGroup parent, BaseRecyclerViewHolderListener<DTOServiceAssignmentStatusDefinition> listener, boolean multiSelectionEnabled, @IdRes int viewId) {
            super(R.layout.module_simple_checkable_list_item, parent, listener, multiSelectionEnabled, viewId);
            this.nameView = itemView.findViewById(R.id.mSimpleModuleListTypeView);
            // Looks up the same view id passed to the base holder, so the visibility set in
            // bindObject applies to the checkable view.
            this.checkBoxView = itemView.findViewById(viewId);
        }

        @Override
        protected void bindObject(@NonNull DTOServiceAssignmentStatusDefinition value, int position) {
            nameView.setText(DTOServiceAssignmentStatusDefinitionUtils.buildStatusNameWithWorkflow(value));

            // Visibility is reset on every bind so a recycled row follows the flag at bind time,
            // which can differ from the flag the holder was created with.
            checkBoxView.setVisibility(ActivityWorkflowStepListFragment.this.isMultiSelectionEnabled() ? View.VISIBLE : View.GONE);
        }
    }
}
