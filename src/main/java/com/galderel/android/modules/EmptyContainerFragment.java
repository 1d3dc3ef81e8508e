/*
 * Hosts a drill-down stack of HierarchyListFragment children in its child fragment manager and
 * draws a breadcrumb row for it. The root child is created in onViewCreated from the class stored
 * under HIERARCHY_SUB_CLASS_NAME in the user info, and each onNavigatorChild callback from a child
 * pushes a deeper level of that same class. Two index-aligned lists hold, per level, the
 * back-stack commit id and the breadcrumb label. Tapping a breadcrumb, pressing back or setting a
 * filter pops levels. Search, fetch and barcode calls are forwarded to mCurrentFragment, the top
 * level.
 */
package com.galderel.android.modules;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.galderel.android.BaseFragment;
import com.galderel.android.BaseFragmentActivity;
import com.galderel.android.database.IDHelper;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.enums.BrandingColor;
import com.galderel.android.entities.enums.BrandingType;
import com.galderel.android.modules.filter.BaseFilterEntity;
import com.galderel.android.modules.filter.Filterable;
import com.galderel.android.utilities.DisplayUtil;
import com.galderel.android.widgets.branding.BrandingViewComponent;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EmptyContainerFragment extends BaseFragment implements IModuleComponent, HierarchyListFragment.OnNavigatorChildrenListener, View.OnClickListener, BrandingViewComponent.BrandingStyleableView, Filterable {

    public static final String HIERARCHY_SUB_CLASS_NAME = "hierarchy_sub_class_name";

    /**
     * Back-stack ids returned by commit(), one per level from root at index 0 to top; they serve
     * as breadcrumb tags and as pop targets.
     */
    private final ArrayList<Integer> identifierQueue = new ArrayList<>();
    /**
     * Breadcrumb label per level, kept the same length and order as identifierQueue.
     */
    private final ArrayList<String> contentQueue = new ArrayList<>();
    /**
     * Top-level child that receives every forwarded IModuleComponent call; reassigned after each
     * push and pop.
     */
    private HierarchyListFragment mCurrentFragment;
    /**
     * Breadcrumb of the top level, kept so a branding change can recolour it without a rebuild;
     * null until the first rebuild.
     */
    private TextView topView;
    private final BrandingViewComponent brandingViewComponent = new BrandingViewComponent(this);
    /**
     * Cleared by the first fetchObjectData call, so only that first call is skipped.
     */
    private boolean isFirst = true;
    /**
     * TRANSPARENT means no branding colour has arrived yet, so the top breadcrumb falls back to
     * the blue drawable.
     */
    private int topViewColor = Color.TRANSPARENT;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        brandingViewComponent.init(true, BrandingType.BACKGROUND, BrandingColor.PRIMARY);
        // Paired with unregister in onDetach.
        brandingViewComponent.register();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        brandingViewComponent.unregister();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.empty_fragment_container, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((BaseFragmentActivity) getActivity()).setCurrentFragment(this);
        UserInfo uInfo = getArguments().getParcelable("general_user_info_key");
        // The root child gets the container's own arguments unchanged.
        HierarchyListFragment fragment = (HierarchyListFragment) Fragment.instantiate(getActivity(), uInfo.getObjectClass(HIERARCHY_SUB_CLASS_NAME).getName());
        fragment.setArguments(getArguments());
        // startFragment appends the commit id and the label is appended just after, so both lists
        // have grown by one before the rebuild.
        startFragment(fragment);
        // Setting the listener after commit still works because commit() only schedules the
        // transaction.
        fragment.setOnNavigatorChildrenListener(this);
        contentQueue.add(fragment.getDisplayTopLevelText());
        invalidateLevelsGroupView();
    }

    private void startFragment(HierarchyListFragment fragment) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // The last two animations play when this level is popped off the back stack.
        fragmentTransaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out, R.anim.push_left_in, R.anim.push_right_out);
        // The same generated string is both fragment tag and back-stack entry name, which lets
        // getLastEntryFragment find the fragment from the entry.
        String newIdentifier = IDHelper.generateNew();
        fragmentTransaction.replace(R.id.fragmentContainer, fragment, newIdentifier);
        fragmentTransaction.addToBackStack(newIdentifier);
        // This id is what popBackStackImmediate later pops to.
        int getId = fragmentTransaction.commit();
        identifierQueue.add(getId);
        mCurrentFragment = fragment;
    }

    private void invalidateLevelsGroupView() {
        final ViewGroup levelsGroup = getView().findViewById(R.id.levelsGroup);
        levelsGroup.removeAllViews();
        topView = null;
        int size = identifierQueue.size();
        int topLevelIndex = size - 1;
        // Walking from the top down and inserting each view at position 0 leaves the root on the
        // left and the top on the right.
        for (int index = topLevelIndex; index >= 0; index--) {
            final TextView levelTv = new TextView(getActivity());
            levelTv.setHeight(DisplayUtil.dip2px(getActivity(), 36f));
            levelTv.setMinWidth(DisplayUtil.dip2px(getActivity(), 140f));
            levelTv.setGravity(Gravity.CENTER);
            levelTv.setOnClickListener(this);
            levelTv.setTextColor(Color.BLACK);
            levelTv.setText(contentQueue.get(index));
            levelTv.setTag(identifierQueue.get(index));
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param.weight = 1;
            param.gravity = Gravity.CENTER_VERTICAL;
            // The top breadcrumb is taller, not clickable, white on the branding colour or blue
            // drawable, and is remembered in topView.
            if (index == topLevelIndex) {
                topView = levelTv;
                levelTv.setHeight(DisplayUtil.dip2px(getActivity(), 45f));
                levelTv.setOnClickListener(null);
                if (topViewColor != Color.TRANSPARENT) {
                    topView.setBackgroundColor(topViewColor);
                } else {
                    levelTv.setBackgroundResource(R.drawable.blue_button_normal);
                }
                levelTv.setTextColor(Color.WHITE);
            } else {
                // Example with three levels: index 2 is the top, index 1 gets btn_gray_normal,
                // index 0 gets btn_gray with a -14dp right margin so it overlaps its neighbour.
                if (size > 1 && index == size - 2) {
                    levelTv.setBackgroundResource(R.drawable.btn_gray_normal);
                } else {
                    levelTv.setBackgroundResource(R.drawable.btn_gray);
                    param.rightMargin = -DisplayUtil.dip2px(getActivity(), 14f);
                }
            }
            levelsGroup.addView(levelTv, 0, param);
        }
        // The 50 ms delay gives the new views time to be laid out; the null check covers the view
        // being destroyed meanwhile.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                View view = getView();
                if (view == null) {
                    return;
                }
                ((HorizontalScrollView) view.findViewById(R.id.hierarchyLevelGroup))
                        .fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        }, 50);
    }

    @Override
    public void onClick(View view) {
        // The tag is the Integer commit id; the top breadcrumb has no listener, so the index found
        // is always below the top.
        int clickedFragmentViewIndex = identifierQueue.indexOf(view.getTag());
        popToFragmentFromStack(clickedFragmentViewIndex);
    }

    /**
     * Makes level index the top: the entry just above it is popped inclusively (flag 1), dropping
     * it and every deeper level, then both lists are cut to index + 1 items. Example: four levels
     * and index 1 pop levels 2 and 3, leaving two.
     */
    void popToFragmentFromStack(int index) {
        int identifierTag = identifierQueue.get(index + 1);
        getChildFragmentManager().popBackStackImmediate(identifierTag, 1);
        int size = contentQueue.size();
        // Walking backwards keeps remove(i) from shifting indexes still to be visited.
        for (int i = size - 1; i >= 0; i--) {
            if (i > index) {
                identifierQueue.remove(i);
                contentQueue.remove(i);
            }
        }
        invalidateLevelsGroupView();
        // Read from the fragment manager, since the pop has already run immediately.
        mCurrentFragment = getLastEntryFragment();
        invalidateSearchMenu();
    }

    private void invalidateSearchMenu() {
        ((BaseModuleContainer) getActivity()).invalidateOptionsMenu();
    }

    /**
     * Finds the top child through the last back-stack entry's name, which equals its tag.
     */
    private HierarchyListFragment getLastEntryFragment() {
        int lastEntryIndex = getChildFragmentManager().getBackStackEntryCount() - 1;
        String tag = getChildFragmentManager().getBackStackEntryAt(lastEntryIndex).getName();
        return (HierarchyListFragment) getChildFragmentManager().findFragmentByTag(tag);
    }

    @Override
    public boolean onBackPressed() {
        // The child gets first chance at back; if it declines and more than one level exists, the
        // level below the top becomes the top, otherwise back goes to the base class.
        if (!mCurrentFragment.onBackPressed() && getChildFragmentManager().getBackStackEntryCount() > 1) {
            int contentQueueSize = contentQueue.size();
            int possibleChildMenuFragmentIndex = contentQueueSize - 2;
            popToFragmentFromStack(possibleChildMenuFragmentIndex);
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onNavigatorChild(UserInfo uInfo, @Nullable BaseFilterEntity filterEntity, Persistent entityDTO) {
        // A deeper level gets only the passed user info and optional filter, while its class still
        // comes from the container's own user info.
        Bundle arguments = new Bundle();
        arguments.putParcelable("general_user_info_key", uInfo);
        if (filterEntity != null)
            arguments.putParcelable("filter_entity_key", filterEntity);
        UserInfo hierarchyUInfo = getArguments().getParcelable("general_user_info_key");
        HierarchyListFragment fragment = (HierarchyListFragment) Fragment.instantiate(getActivity(), hierarchyUInfo.getObjectClass(HIERARCHY_SUB_CLASS_NAME).getName());
        fragment.setArguments(arguments);
        startFragment(fragment);
        fragment.setOnNavigatorChildrenListener(this);
        String displayLevelName = fragment.getDisplayLevelText(entityDTO);
        contentQueue.add(displayLevelName);
        invalidateLevelsGroupView();
        // Refreshes the options menu because search settings now come from the new top level.
        invalidateSearchMenu();
    }

    @Override
    public void onPrepareSearchStmt(String query) {
        mCurrentFragment.onPrepareSearchStmt(query);
    }

    @Override
    public void fetchObjectData() {
        // Later calls reload only the top level.
        if (!isFirst)
            mCurrentFragment.fetchObjectData();
        isFirst = false;
    }

    @Override
    public boolean isSearchEnabled() {
        return mCurrentFragment.isSearchEnabled();
    }

    @Override
    public String getSearchDTOType() {
        return mCurrentFragment.getSearchDTOType();
    }

    @Override
    public void onSearch(String query, boolean selectedAll) {
        mCurrentFragment.onSearch(query, selectedAll);
    }

    @Override
    public void onSearch(String query) {
        mCurrentFragment.onSearch(query);
    }

    @Override
    public void onBarcodeSearch(@Nullable String barcodeInformation) {
        mCurrentFragment.onBarcodeSearch(barcodeInformation);
    }

    @Override
    public void onBrandingChanged(@NotNull BrandingViewComponent brandingViewComponent, int color, @NotNull BrandingType brandingType) {
        // Stored so the next rebuild keeps the colour; topView is still null before the first
        // rebuild.
        topViewColor = color;
        if (topView != null) {
            topView.setBackgroundColor(color);
        }
    }

    @Override
    public void showLoading(boolean loadInBackground, int dataToLoad) {
        getLoadingHandler().showLoading(loadInBackground, dataToLoad);
    }

    @Override
    public void hideLoading(boolean refreshView, int dataLoaded) {
        getLoadingHandler().hideLoading(refreshView, dataLoaded);
    }

    @Override
    public boolean setFilterEntity(BaseFilterEntity filterEntity, String moduleName) {
        boolean newFilterApplied = false;
        // Collapses to the root first when deeper levels exist, so the filter applies to the root
        // list.
        if (identifierQueue.size() > 1) {
            popToFragmentFromStack(0);
        }

        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (int i = 0, fragmentsSize = fragments.size(); i < fragmentsSize; i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof Filterable && !fragment.isDetached() && fragment.isAdded()) {
                Filterable filterable = (Filterable) fragment;
                // The non-short-circuit |= hands the filter to every added, non-detached
                // Filterable child; the result is true if any one reported a new filter.
                newFilterApplied |= filterable.setFilterEntity(filterEntity, moduleName);
            }
        }

        return newFilterApplied;
    }

}
