/*
 * Pages through HomeReportDetailFragment instances, one page for each report id selected in
 * ChartUtil's report data list config. initViews wires the pager, the previous and next arrows,
 * and an empty view whose button opens the report list module. initialize rebuilds the page
 * descriptors and the adapter, then resets the arrows. onPageSelected and onClick keep the arrows
 * in step with the current page. onResume runs initialize again when the
 * "dashboard_reportdata_config_changed" flag in the shared key-value store is set, then clears it.
 * initViews must run before initialize, because initialize touches emptyView and both buttons.
 */
package com.galderel.android.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.galderel.android.BasePagerFragment;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.modules.report.ReportDataListFragment;
import com.galderel.android.modules.report.ReportDataModuleContainer;
import com.galderel.android.permission.Permission;
import com.galderel.android.repository.IKeyValueStore;
import com.galderel.android.utilities.ChartUtil;
import com.galderel.android.utilities.sharedpref.SharedPrefHandler;
import com.galderel.android.widgets.NoSwipeViewPager;
import com.galderel.android.widgets.favourites.FavouritesUtils;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeReportFragment extends BasePagerFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private NoSwipeViewPager viewPager;
    private ImageView lastButton, nextButton;
    /**
     * Holds one descriptor per report page, in the order of the selected ids; it stays null until
     * descriptors are first generated, and initialize handles that null.
     */
    private ArrayList<GlobalFragmentAdapter.FragmentDescriptor> reportDetailDescriptors;
    private GlobalFragmentAdapter adapter;
    /**
     * This store is checked in onResume for the flag that signals the dashboard report selection
     * has changed.
     */
    private final IKeyValueStore store = SharedPrefHandler.getDefault();
    private RelativeLayout emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_report, container, false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Sets the arrows by the edges of the page list: with three pages, position 0 hides
        // previous and position 2 hides next, while position 1 shows both.
        lastButton.setVisibility((position == 0) ? View.GONE : View.VISIBLE);
        // This assumes reportDetailDescriptors is non-null, which holds whenever the pager has
        // pages to select.
        nextButton.setVisibility((position == reportDetailDescriptors.size() - 1) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void initViews(View itemView) {
        viewPager = itemView.findViewById(R.id.viewPager);
        // Swiping is disabled when the activity permission allows showing on the home screen
        if(GalderelApplication.getPermissions().hasEntityUIPermission(Permission.Target.ACTIVITY,
                Permission.UIPermissionValue.UIPermissionValueShowOnHomeScreen)) {
            viewPager.setPageEnable(false);
        }
        else {
            viewPager.setPageEnable(true);
        }
        // Keeps up to three pages on each side of the current one alive, so nearby charts are not
        // rebuilt on every page change.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(this);

        lastButton = itemView.findViewById(R.id.previousPage);
        lastButton.setOnClickListener(this);

        nextButton = itemView.findViewById(R.id.nextPage);
        nextButton.setOnClickListener(this);

        emptyView = itemView.findViewById(android.R.id.empty);
        View listEmptyLabelButton = emptyView.findViewById(R.id.mBaseListEmptyLabelBtn);
        // The empty view's button opens ReportDataModuleContainer in edit mode, with the report
        // list as its module list fragment, so the user can pick reports to show.
        listEmptyLabelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ReportDataModuleContainer.class);
                final UserInfo activityUserInfo = UserInfo.getActivityUserInfo(ReportDataModuleContainer.class, Language.trans(R.string.Reports_List_Title_L), UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_EDIT, null);
                final UserInfo reportDataUserInfo = new UserInfo();
                reportDataUserInfo.putInfo("module_target_fragment_class", ReportDataListFragment.class);
                reportDataUserInfo.putInfo("general_target_activity_action_type", UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_EDIT);

                activityUserInfo.addModuleListFragmentUserInfo(reportDataUserInfo);

                // The cast picks the Parcelable overload of putExtra for the user info.
                intent.putExtra("general_user_info_key", (Parcelable) activityUserInfo);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag defaults to false and is cleared even when viewPager is still null and
        // initialize was skipped.
        if (store.getBoolean("dashboard_reportdata_config_changed", false)) {
            if (viewPager != null) {
                initialize();
            }
            store.saveBoolean("dashboard_reportdata_config_changed", false);
        }
    }

    /**
     * loads the dashboard report data configuration and generates the page descriptors
     */
    private void loadReportDataConfiguration() {
        // An empty config returns early, so the descriptor list is not regenerated and keeps its
        // previous value.
        if (ChartUtil.getReportDataListConfig().isEmpty()) {
            return;
        }

        HashMap<String, ArrayList<String>> reportDataListConfig = ChartUtil.getReportDataListConfig();

        ArrayList<String> selectedReports = new ArrayList<>();
        if (reportDataListConfig != null) {
            // The "selected_reports" key may be missing, giving null; an empty list is used
            // instead.
            selectedReports = reportDataListConfig.get("selected_reports");
            // A config without "selected_reports" yields no pages rather than a null list.
            if (selectedReports == null) {
                selectedReports = new ArrayList<>();
            }
        }

        generateDescriptors(selectedReports);

    }

    /**
     * Generates fragment descriptors for the passed list of report data IDs
     *
     * @param reportData_IDs {@link ArrayList<String>}
     */
    private void generateDescriptors(ArrayList<String> reportData_IDs) {
        // Each call replaces the list. Ids become pages in list order, and a repeated id produces
        // a repeated page.
        reportDetailDescriptors = new ArrayList<>();
        for (String ID : reportData_IDs) {
            UserInfo detailDescriptorUserInfo = new UserInfo();
            detailDescriptorUserInfo.putInfo("report_id", ID);
            reportDetailDescriptors.add(new GlobalFragmentAdapter.FragmentDescriptor(detailDescriptorUserInfo, HomeReportDetailFragment.class, true));
        }

    }

    @Override
    public void initialize() {
        loadReportDataConfiguration();
        // The adapter is created even for a null or empty list, because onClick reads its count.
        adapter = new GlobalFragmentAdapter(getChildFragmentManager(), reportDetailDescriptors);
        if (reportDetailDescriptors == null || reportDetailDescriptors.size() <= 0) {
            // show empty view
            emptyView.setVisibility(View.VISIBLE);
        } else {
            // hide empty view
            if (viewPager != null) {
                // The adapter is only attached when there are pages, so with no pages the pager
                // keeps any adapter it already had, hidden behind the empty view.
                viewPager.setAdapter(adapter);
            }
            emptyView.setVisibility(View.GONE);
        }
        // The next arrow appears only with two or more pages; for example, one page gives size 1
        // <= 1, so it is hidden. The previous arrow always starts hidden.
        nextButton.setVisibility((reportDetailDescriptors == null || reportDetailDescriptors.size() <= 1) ? View.GONE : View.VISIBLE);
        lastButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.previousPage:
                if (viewPager.getCurrentItem() > 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
                break;
            case R.id.nextPage:
                // adapter.getCount() bounds forward movement, so on the last page (count 3, item
                // 2) a tap on next does nothing.
                if (viewPager.getCurrentItem() < adapter.getCount() - 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded to FavouritesUtils along with the current context.
        FavouritesUtils.onActivityResult(requestCode, resultCode, data, getContext());
    }
}
