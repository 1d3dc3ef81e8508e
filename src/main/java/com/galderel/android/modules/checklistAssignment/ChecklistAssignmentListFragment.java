/*
 * Lists checklist assignments, one row each, where the row's single label is the detail
 * description of the assignment's template. Before the base adapter handles an item,
 * updateListItem applies translations to its template, so bindObject reads translated text. The
 * fragment has search turned off and names ChecklistAssignmentDetailContainer as its detail
 * screen.
 */
package com.galderel.android.modules.checklistAssignment;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.entities.dto.DTOChecklistAssignment;
import com.galderel.android.entities.dto.DTOChecklistTemplate;
import com.galderel.android.entities.util.translations.DTOValueTranslationUtils;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.sap.fsm.R;

public class ChecklistAssignmentListFragment extends BaseModuleRecycleListFragment<DTOChecklistAssignment, ListLoadingData> {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOChecklistAssignment,
            ? extends BaseRecyclerListViewHolder<DTOChecklistAssignment>, ListLoadingData>
    instantiateAdapter() {
        return new ListAdapter() {
            @Override
            protected BaseRecyclerListViewHolder<DTOChecklistAssignment>
            onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                // Each row gets a ViewHolder, with the adapter passed in as its listener.
                return new ViewHolder(parent, this);
            }

            @Override
            @Nullable
            public DTOChecklistAssignment updateListItem(@Nullable DTOChecklistAssignment item) {
                // A null item or an item without a template skips translation, but the item is
                // still passed to the base method.
                final DTOChecklistTemplate template = item != null ? item.getTemplate() : null;
                if (template != null) {
                    // Translations are applied to the template object itself, so the later bind
                    // sees them.
                    DTOValueTranslationUtils.updateDtoWithTranslations(template);
                }
                return super.updateListItem(item);
            }
        };
    }

    @Override
    protected Class<DTOChecklistAssignment> getDTOClass() {
        return DTOChecklistAssignment.class;
    }

    @Override
    protected Class<ChecklistAssignmentDetailContainer> getDetailContainer() {
        return ChecklistAssignmentDetailContainer.class;
    }

    @Override
    public boolean isSearchEnabled() {
        return false;
    }

    private static class ViewHolder extends BaseRecyclerListViewHolder<DTOChecklistAssignment> {

        private final TextView templateNameLabel;

        protected ViewHolder(ViewGroup parent, BaseRecyclerViewHolderListener<DTOChecklistAssignment> listener) {
            super(R.layout.module_simple_list_item, parent, listener);
            // The label comes from the shared simple list item layout.
            templateNameLabel = itemView.findViewById(R.id.mSimpleModuleListTypeView);
        }

        @Override
        protected void bindObject(@NonNull DTOChecklistAssignment object, int position) {
            final DTOChecklistTemplate template = object.getTemplate();
            if (template != null) {
                templateNameLabel.setText(template.fetchDetailDescribe());
            } else {
                // Clearing the label stops a reused row from showing the previous row's template
                // name.
                templateNameLabel.setText(null);
            }
        }
    }
}
