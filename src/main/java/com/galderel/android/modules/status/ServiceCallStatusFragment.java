/*
 * Lists service call statuses without search and can open already in multi-selection mode with the
 * passed items checked. After the activity is created, the fragment binds itself to the host
 * container's multi-selection edit adapter. When the user info asks for it and more than one bind
 * argument was passed, it turns on edit mode and checks each passed status in the tracker. Rows
 * use a checkable layout whose checkbox is shown or hidden on each bind to follow the current
 * mode.
 */
package com.galderel.android.modules.status;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.components.list.IMultiSelectionListEditAdapter;
import com.galderel.android.components.list.MultiSelectionTracker;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOServiceCallStatus;
import com.galderel.android.modules.BaseModuleContainer;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

public class ServiceCallStatusFragment extends BaseModuleRecycleListFragment<DTOServiceCallStatus, ListLoadingData> {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // if more than one item was passed, switch to multi selection automatically
        // and mark those items as checked
        FragmentActivity activity = getActivity();
        // Only a module container host offers the edit adapter. With any other host, or with no
        // edit adapter, the list keeps its default mode and is not bound.
        if (activity instanceof BaseModuleContainer) {
            IMultiSelectionListEditAdapter listEditAdapter = ((BaseModuleContainer) activity).getMultiSelectionListEditAdapter();
            if (listEditAdapter != null) {
                listEditAdapter.bindFragment(null, this);

                UserInfo userInfo = getUserInfo();
                // A missing user info and a missing flag both count as false, so multi selection
                // is never forced by default.
                boolean setMultiSelection = userInfo != null && userInfo.getBoolean("module_list_switch_to_multi_selection_if_possible", false);
                if (setMultiSelection) {
                    // set multi selection
                    ReflectArgs[] argsArray = (ReflectArgs[]) userInfo.getInfoValue("general_dto_bind_args");
                    // A single passed item stays a single selection. With three arguments, edit
                    // mode is switched on and up to three statuses are checked, one per argument.
                    // A null array does nothing.
                    if (argsArray != null && argsArray.length > 1) {
                        listEditAdapter.updateEditMode(true);

                        // select the passed items
                        MultiSelectionTracker<DTOServiceCallStatus> tracker = getMultiSelectionTracker();
                        for (ReflectArgs args : argsArray) {
                            // Each argument's first value is taken as the status; a null first
                            // value is skipped, and items are checked by their real guid.
                            DTOServiceCallStatus status = (DTOServiceCallStatus) args.values.get(0);
                            if (status != null) {
                                tracker.setItemChecked(status.realGuid(), status);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected Class<DTOServiceCallStatus> getDTOClass() {
        return DTOServiceCallStatus.class;
    }

    @NonNull
    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOServiceCallStatus, ? extends BaseRecyclerListViewHolder<DTOServiceCallStatus>, ListLoadingData> instantiateAdapter() {
        return new ListAdapter() {
            @NonNull
            @Override
            protected BaseRecyclerListViewHolder<DTOServiceCallStatus> onCreateNormalViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ViewHolder(parent, this, isMultiSelectionEnabled(), getItemCheckableViewId());
            }
        };
    }

    @Override
    public boolean isSearchEnabled() {
        return false;
    }

    /**
     * Inner rather than static because bindObject reads the fragment's current multi-selection
     * state.
     */
    private class ViewHolder extends BaseRecyclerListViewHolder<DTOServiceCallStatus> {

        private final TextView serviceCallStatusTypeView;
        private final TextView serviceCallStatusCodeLabel;
        private final View checkBoxView;

        protected ViewHolder(@NonNull ViewGroup viewGroup, @Nullable BaseRecyclerViewHolderListener<DTOServiceCallStatus> listener,
                             boolean showCheckbox, @IdRes int checkableViewId) {
            super(R.layout.module_simple_checkable_list_item, viewGroup, listener, showCheckbox, checkableViewId);
            serviceCallStatusTypeView = itemView.findViewById(R.id.mSimpleModuleListTypeView);
            serviceCallStatusCodeLabel = itemView.findViewById(R.id.mSimpleModuleListInfoView);
            // The same id given to the base holder is used to find the checkbox that is shown or
            // hidden below.
            checkBoxView = itemView.findViewById(checkableViewId);
        }

        @Override
        protected void bindObject(@NonNull DTOServiceCallStatus object, int index) {
            // Visibility is set on every bind, not only at creation, because holders are reused
            // and the mode can change after they were created, for example when edit mode is
            // switched on.
            checkBoxView.setVisibility(isMultiSelectionEnabled()
                    ? View.VISIBLE : View.GONE);

            serviceCallStatusTypeView.setText(object.getTranslatedName());
            serviceCallStatusTypeView.setTag(object.realGuid());
            if (StringExtensions.isNotNullOrEmpty(object.getCode())) {
                serviceCallStatusCodeLabel.setVisibility(View.VISIBLE);
                serviceCallStatusCodeLabel.setText("[" + object.getCode() + "]");
            } else {
                // GONE collapses the code label when the code is null or empty; a code such as
                // "10" shows as "[10]".
                serviceCallStatusCodeLabel.setVisibility(View.GONE);
            }
        }
    }

}
