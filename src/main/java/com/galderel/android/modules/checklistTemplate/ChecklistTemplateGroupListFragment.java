/*
 * Lists checklist template categories and handles a tapped category in one of two ways: it returns
 * it as the chosen value to a filter screen, or it asks the hosting container to open that
 * category's templates. onCreate builds the column statement that getFetchColumns later returns
 * and reads the from-filter flag, which each view holder uses to hide its forward arrow.
 * setFilterAndSort turns the category and creator held in the filter entity into SQL subqueries
 * before the base class applies them. onResume reloads the list every time the fragment comes back
 * to the foreground.
 */
package com.galderel.android.modules.checklistTemplate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOChecklistCategory;
import com.galderel.android.entities.dtoData.DTOChecklistCategoryData;
import com.galderel.android.modules.filter.BaseFilterEntity;
import com.galderel.android.modules.filter.entity.CheckListTemplateFilterEntity;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import utilities.Trace;

public class ChecklistTemplateGroupListFragment extends BaseModuleRecycleListFragment<DTOChecklistCategory, ListLoadingData> {

    private static final String TAG = "ChecklistTemplateGroupListFragment";
    /**
     * True only when user info exists and its "key_is_from_filter" flag is set; it stays false
     * otherwise.
     */
    private boolean isFromFilter;

    /**
     * Built from fetchedColums in onCreate and null until then.
     */
    private String fetchedColumnsStmt;
    private final String[] fetchedColums = {"name"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // convert fetched columns to statement in oder to retrieve those value from database
        fetchedColumnsStmt = DBUtilities.getFetchedColumnsStmt(fetchedColums);

        super.onCreate(savedInstanceState);

        UserInfo userInfo = getUserInfo();
        if (userInfo != null
                && userInfo.getBoolean("key_is_from_filter", false)) {
            isFromFilter = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onRefreshContent();
    }

    @Override
    protected String getFetchColumns() {
        return fetchedColumnsStmt;
    }

    @NonNull
    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOChecklistCategory, ? extends BaseRecyclerListViewHolder<DTOChecklistCategory>, ListLoadingData> instantiateAdapter() {
        return new ListAdapter() {
            @Override
            protected BaseRecyclerListViewHolder<DTOChecklistCategory> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                return new ChecklistTemplateViewHolder(parent, this, isFromFilter);
            }
        };
    }

    @Override
    protected Class<DTOChecklistCategory> getDTOClass() {
        return DTOChecklistCategory.class;
    }

    @Override
    protected void setFilterAndSort(String filterExpress, String sortExpress, String expand) {
        BaseFilterEntity filterEntity = getFilterEntity();
        // The base filter is updated only when the filter entity is a
        // CheckListTemplateFilterEntity; with any other entity the call changes nothing.
        if (filterEntity instanceof CheckListTemplateFilterEntity) {
            CheckListTemplateFilterEntity entity = (CheckListTemplateFilterEntity) filterEntity;
            String filterStmt = null;
            DTOChecklistCategoryData category = entity.getCategory();
            if (category != null) {
                // Matching is by category name through a subquery; a name such as O'Brien becomes
                // name = 'O''Brien' after escaping.
                filterStmt = "id in (select id from " + DBUtilities.getReguarTableName(DTOChecklistCategory.class) + " where name = '" + escapeSqlLiteral(category.getName()) + "' ) ";
            }
            Persistent createPerson = entity.getCreatePerson();
            if (createPerson != null) {
                String createdPersonStmt = "id in (select id from " + DBUtilities.getReguarTableName(DTOChecklistCategory.class) + " where createPerson = '" + escapeSqlLiteral(createPerson.realGuid()) + "' ) ";
                // With both a category and a creator set, the two subqueries are joined into "(id
                // in (...name...) AND id in (...createPerson...))"; with only a creator set, its
                // subquery is used alone.
                if (StringExtensions.isNotNullNorEmpty(filterStmt)) {
                    filterStmt = "(" + filterStmt + " AND " + createdPersonStmt + ")";
                } else {
                    filterStmt = createdPersonStmt;
                }
            }

            // If neither condition is set, the null filter brings back the list's original one.
            super.setFilterAndSort(filterStmt, sortExpress, expand);
        }
    }

    // doubles single quotes so the value stays inside its SQL string literal
    private static String escapeSqlLiteral(String value) {
        // Null passes through unchanged, and every single quote is doubled.
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public void onItemClicked(@Nullable DTOChecklistCategory data, int position) {
        UserInfo userInfo = getUserInfo();
        // Missing user info, or a set "call_super" flag, sends the click to the base handling.
        if (userInfo != null
                && !userInfo.getBoolean("call_super", false)) {
            if (data != null
                    && userInfo.getBoolean("key_is_from_filter", false)) {
                Intent data_ = new Intent();
                // The first bind arg's first value is replaced by the chosen category guid, and
                // the same user info object is then sent back in the result intent.
                ReflectArgs[] args = (ReflectArgs[]) userInfo.getInfoValue("general_dto_bind_args");
                // pass the selected category guid back through the bind args
                args[0].values.set(0, data.realGuid());
                data_.putExtra("general_user_info_key", (Parcelable) userInfo);
                getActivity().setResult(Activity.RESULT_OK, data_);
                // Finishing closes the picker, so the caller receives RESULT_OK together with the
                // updated user info.
                getActivity().finish();
            } else if (data != null) {
                // The current list filter is passed on so the container can combine it with the
                // chosen category.
                String filterStmt = userInfo.getString("module_list_fragment_filter_express");
                // when a group is clicked , open sub module to display templates assigned to this group
                ((ChecklistTemplateModuleContainer) getActivity()).onGroupClick(data.realGuid(), data.getName(), filterStmt);
            } else {
                // A null item is only logged, and nothing is opened or returned.
                Trace.e(TAG, "#onItemClicked DTOChecklistCategory is null at position " + position);
            }

        } else {
            super.onItemClicked(data, position);
        }
    }

    /**
     * The body is empty, so no divider is set up for this list.
     */
    @Override
    protected void setupListDivider(RecyclerView mListView) {

    }

    /**
     * Binds one category row, which shows its name and a forward arrow.
     */
    private static class ChecklistTemplateViewHolder extends BaseRecyclerListViewHolder<DTOChecklistCategory> {

        private final TextView  itemNameLabel;
        private final ImageView itemForwardImg;
        private final boolean   isFromFilter;

        ChecklistTemplateViewHolder(ViewGroup parent, BaseRecyclerViewHolderListener<DTOChecklistCategory> listener, boolean isFromFilter_) {
            super(R.layout.module_checklist_template_group_list_item, parent, listener);
            isFromFilter = isFromFilter_;
            itemNameLabel = itemView.findViewById(R.id.mItemNameLabel);
            itemForwardImg = itemView.findViewById(R.id.mItemForwardImg);
        }

        @Override
        protected void bindObject(@NonNull DTOChecklistCategory dto, int position) {

            // A category without a name shows the translated "uncategorized" label.
            itemNameLabel.setText(dto.getName() != null ? dto.getName() : Language.trans(R.string.Checklist_Template_Uncategorized));
            // The category guid is stored on the label as its tag.
            itemNameLabel.setTag(dto.realGuid());
            // In filter mode a tap returns the category instead of opening it, so the forward
            // arrow is hidden.
            if (isFromFilter) {
                itemForwardImg.setVisibility(View.GONE);
            }else {
                itemForwardImg.setVisibility(View.VISIBLE);
            }
        }
    }
}
