/*
 * Base for one level of a drill-down list: a typed list fragment that supplies its breadcrumb
 * labels and may set the action bar title when started. Subclasses implement onNavigatorChildren
 * and getDisplayLevelText, and the listener set by the hosting container is how a level asks for a
 * child level to be pushed.
 */
package com.galderel.android.modules;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.modules.filter.BaseFilterEntity;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

public abstract class HierarchyListFragment<T extends Persistent, Q extends ListLoadingData> extends BaseModuleRecycleListFragment<T, Q> {

    protected OnNavigatorChildrenListener<T> onNavigatorChildrenListener;

    @Override
    public void onStart() {
        super.onStart();
        // A null or empty title, which the default updateActivityTitle returns, leaves the action
        // bar title unchanged.
        String title = updateActivityTitle();
        if (StringExtensions.isNotNullOrEmpty(title)) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Label of the root breadcrumb; the container reads it before this fragment is attached.
     */
    protected String getDisplayTopLevelText() {
        return Language.trans(R.string.Equipment_top_level);
    }

    protected abstract void onNavigatorChildren(T entityDTO);

    public interface OnNavigatorChildrenListener<T extends Persistent> {

        void onNavigatorChild(UserInfo uInfo, @Nullable BaseFilterEntity filterEntity, T entityDTO);

    }

    protected String updateActivityTitle() {
        return null;
    }

    public OnNavigatorChildrenListener getOnNavigatorChildrenListener() {
        return onNavigatorChildrenListener;
    }

    public void setOnNavigatorChildrenListener(OnNavigatorChildrenListener onNavigatorChildrenListener) {
        this.onNavigatorChildrenListener = onNavigatorChildrenListener;
    }

    @NonNull
    protected abstract String getDisplayLevelText(@NonNull T entityDTO);

}
