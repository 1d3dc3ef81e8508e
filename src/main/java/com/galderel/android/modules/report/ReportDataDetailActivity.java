/*
 * Report chart screen. initializeData reads the title and the report id from the user info; the id
 * is the first value of the first ReflectArgs bound there. initializeViews sets the title and,
 * when an id was found, puts HomeReportDetailFragment with that id into the window's content view.
 * Without an id the screen stays empty. Sync is off.
 */
package com.galderel.android.modules.report;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.galderel.android.BaseFragmentActivity;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.home.HomeReportDetailFragment;
import com.galderel.android.utilities.JavaUtils;

/**
 * Shows one report data as its chart: the home screen's report page (HomeReportDetailFragment) for
 * the report bound in the user info, in the window's content view.
 */
public class ReportDataDetailActivity extends BaseFragmentActivity {

    @Nullable
    private String reportId;
    @Nullable
    private String title;

    @Override
    protected void setContentView() {
        // The report page is the whole content; it is added in initializeViews.
    }

    @Override
    protected void initializeData(Bundle savedInstanceState) {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            title = userInfo.getString("general_target_activity_titile");
            Object bindArgs = userInfo.getInfoValue("general_dto_bind_args");
            // For example, a bound value 42 gives reportId "42". An empty array, empty values or a
            // null first value leave it null.
            if (bindArgs instanceof ReflectArgs[] && ((ReflectArgs[]) bindArgs).length > 0) {
                ReflectArgs args = ((ReflectArgs[]) bindArgs)[0];
                if (JavaUtils.isNotEmpty(args.values) && args.values.get(0) != null) {
                    reportId = String.valueOf(args.values.get(0));
                }
            }
        }
    }

    @Override
    protected void initializeViews() {
        if (getSupportActionBar() != null && title != null) {
            getSupportActionBar().setTitle(title);
        }
        // On recreation the page is already in the content view, so it is not added a second time.
        if (reportId != null && getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            UserInfo reportInfo = new UserInfo();
            reportInfo.putInfo("report_id", reportId);
            Bundle arguments = new Bundle();
            // The page gets its own user info under "user_info", holding only the report id.
            arguments.putParcelable("user_info", reportInfo);
            arguments.putBoolean("need_initial", true);

            HomeReportDetailFragment fragment = new HomeReportDetailFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(android.R.id.content, fragment)
                    .commit();
        }
    }

    @Override
    public boolean isSyncSupported() {
        return false;
    }
}
