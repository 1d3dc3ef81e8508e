/*
 * Hosts one merge fragment and passes the merge result back to the screen that opened it. The
 * MergerType stored in the incoming UserInfo decides which fragment is shown. initializeViews
 * relies on the userInfo field that initializeData fills from the intent through
 * ActivityDataRepository. It uses that field for both the toolbar title and the fragment choice. A
 * selection returns through onSaveSelectedItem, which posts the chosen UserInfo through
 * ActivityDataRepository and finishes with RESULT_OK. Pressing back finishes with RESULT_CANCELED,
 * and an OK result from a launched activity is forwarded with its data.
 */
package com.galderel.android.modules.conflict;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.galderel.android.BaseFragmentActivity;
import com.galderel.android.components.ActivityDataRepository;
import com.galderel.android.components.analytics.ViewTrackerKt;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.modules.conflict.merger.DateMerger;
import com.galderel.android.modules.conflict.merger.DurationMerger;
import com.galderel.android.modules.conflict.merger.Merger;
import com.galderel.android.modules.conflict.merger.NumberMerger;
import com.galderel.android.modules.conflict.merger.ObjectMerger;
import com.galderel.android.modules.conflict.merger.TextMerger;
import com.galderel.android.modules.conflict.merger.list.ListMerger;
import com.sap.fsm.R;

public class MergeBaseActivity extends BaseFragmentActivity implements MergeBaseActions {
    /**
     * UserInfo read at start and replaced by the selection in onSaveSelectedItem; getArguments
     * returns whichever is current.
     */
    private UserInfo userInfo;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_merge_base);
    }

    @Override
    protected void initializeData(Bundle savedInstanceState) {
        // The intent extra goes through ActivityDataRepository, and its return becomes the working
        // UserInfo; initializeViews expects it to be non-null.
        userInfo = ActivityDataRepository.pickUpUserInfoArguments((UserInfo) getIntent().getParcelableExtra("general_user_info_key"));
    }

    @Override
    protected void initializeViews() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(userInfo.getString("general_target_activity_titile"));
        // The merge kind must be stored as a MergerType under this key, or the cast throws a
        // ClassCastException.
        MergerType mMergerType = (MergerType) userInfo.getInfoValue("merge_target_fragment_enum");
        showMergerFragment(mMergerType);
    }

    @Override
    public boolean isSyncSupported() {
        return false;
    }

    /**
     * displays specific merger fragment
     */
    private void showMergerFragment(MergerType mMergerType) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Merger merger = null;
        // A null MergerType throws a NullPointerException here. DATE and DATETIME fall through to
        // the same DateMerger.
        switch (mMergerType) {
            case LIST:
                merger = new ListMerger();
                break;
            case OBJECT:
                merger = new ObjectMerger();
                break;
            case TEXT:
                merger = new TextMerger();
                break;
            case NUMBER:
                merger = new NumberMerger();
                break;
            case DURATION:
                merger = new DurationMerger();
                break;
            case DATETIME:
            case DATE:
                merger = new DateMerger();
                break;
            default:
                break;

        }
        // replace fragment to show the right wrapping layout for merging.
        if (merger != null) {
            // Only a created merger is put into contentFrame and tracked as a view. The commit
            // below runs either way, so with no merger it commits an empty transaction.
            transaction.replace(R.id.contentFrame, merger);
            ViewTrackerKt.trackView(merger);
        }
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Marks the merge as cancelled for the caller before closing the screen.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from a launched activity is passed on, with its data intent, and closes
        // this screen; any other result leaves it open.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onSaveSelectedItem(@Nullable UserInfo userInfo) {
        this.userInfo = userInfo;
        Intent intent = new Intent();
        // The chosen UserInfo reaches the caller through ActivityDataRepository, not through the
        // result. The setResult below sends an empty Intent with RESULT_OK. A null argument puts a
        // null extra.
        intent.putExtra("general_user_info_key", (Parcelable) this.userInfo);
        ActivityDataRepository.postActivityResult(intent);
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public UserInfo getArguments() {
        return userInfo;
    }

    /**
     * Kinds of merge screen, read from the UserInfo under the merge target key in initializeViews.
     */
    public enum MergerType {
        LIST,
        OBJECT,
        TEXT,
        NUMBER,
        DURATION,
        DATE,
        DATETIME
    }
}
