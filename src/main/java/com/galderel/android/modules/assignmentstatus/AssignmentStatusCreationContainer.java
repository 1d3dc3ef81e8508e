/*
 * Lets the user move a service activity on to its next workflow step. The status stored for the
 * guid passed in the intent's user info is loaded, or a default one is built when none exists, and
 * one clickable row is shown for each next-step definition that the current status's definition
 * allows. If location permission can be requested, onResume asks for it; once granted, a
 * LocationProvider is subscribed and its callback stores latitude and longitude in fields and
 * shows them on screen. Picking a row writes the new workflow step and person status with whatever
 * coordinates have arrived by then (null if none), sends a sync refresh broadcast and finishes
 * with RESULT_OK.
 */
package com.galderel.android.modules.assignmentstatus;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.galderel.android.BaseActivity;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.location.LocationProvider;
import com.galderel.android.components.location.LocationStrategyKt;
import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOServiceAssignmentStatus;
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition;
import com.galderel.android.entities.dtoData.DTOServiceAssignmentStatusDefinitionData;
import com.galderel.android.entities.util.DTOActivityUtils;
import com.galderel.android.entities.util.DTOPersonUtils;
import com.galderel.android.entities.util.DTOServiceAssignmentStatusDefinitionUtils;
import com.galderel.android.entities.util.DTOServiceAssignmentStatusUtils;
import com.galderel.android.permission.Permission;
import com.galderel.android.utilities.DrawableProvider;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.permissions.PermissionUtils;
import com.sap.fsm.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class AssignmentStatusCreationContainer extends BaseActivity implements LocationProvider.Callback {
    private static final String TAG = AssignmentStatusCreationContainer.class.getSimpleName();
    /**
     * Joins the translated prefix and the status name; for example "%1$s" = "Step" and "%2$s" =
     * "On site" gives "Step: On site".
     */
    private static final String WORKFLOW_STEP_LABEL = "%1$s: %2$s";
    //DTO guids
    private String relatedGuid;

    //the current assignment status
    private DTOServiceAssignmentStatus currentAssignmentStatus;

    //UI Elements
    private TextView currentStatusLabel;
    private TextView statusDurationLabel;
    private LinearLayout nextDefinitionGroup;
    private TextView foundLocationLabel;

    //Other Data
    private boolean isNewCreation;
    /**
     * Set once in initializeData and cleared only when permission is denied. It gates both the
     * request in onResume and the creation of the provider.
     */
    private boolean isLocationEnabled;
    /**
     * Boxed so they stay null until the first fix arrives. They are passed as they are to
     * bindNewWorkflowStep and updatePersonStatus.
     */
    private Double longitude, latitude;

    /**
     * Created on the first permission grant and then reused; onDestroy unsubscribes it.
     */
    private LocationProvider provider;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_assignment_status_creation);
    }

    @Override
    protected void initializeData() {
        // The intent must carry a UserInfo under this key, or the next line fails with a
        // NullPointerException.
        UserInfo userInfo = getIntent().getParcelableExtra("general_user_info_key");
        relatedGuid = userInfo.getString("dto_related_guid");

        this.currentAssignmentStatus = DTOServiceAssignmentStatusUtils.fetchAssignmentStatusWithObjectId(relatedGuid);
        // No stored status means a default one is built for a DTOActivity with the same guid, and
        // the flag marks it as not yet saved.
        if (this.currentAssignmentStatus == null) {
            this.currentAssignmentStatus = DTOServiceAssignmentStatusUtils.getDefaultAssignmentStatus(new DTOActivity(this.relatedGuid));
            this.isNewCreation = true;
        }

        this.isLocationEnabled = canRequestLocationPermission();
    }

    /**
     * True only when the user may create location records with OWN or ALL scope and the location
     * strategy allows asking for the runtime permission.
     */
    private static boolean canRequestLocationPermission() {
        return GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.LOCATION)
                && LocationStrategyKt.canRequestLocationPermissions();
    }

    @Override
    protected void initializeViews() {
        currentStatusLabel = findViewById(R.id.mCurrentStatusLabel);
        statusDurationLabel = findViewById(R.id.mStatusDurationLabel);
        nextDefinitionGroup = findViewById(R.id.mNextAssignmentStatusesContainer);
        foundLocationLabel = findViewById(R.id.mFoundLocationLabel);

        // Reads currentAssignmentStatus, so initializeData must have run before this.
        initNextStatusesGroup();

        // set the title of the action bar
        getSupportActionBar().setTitle(Language.trans(R.string.ServiceAssignment_WorkflowStep));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so permission is asked for again each time the screen returns,
        // until a denial clears the flag; the provider == null check in the grant handler prevents
        // a second subscription.
        if (isLocationEnabled) {
            Trace.i(TAG, "Location tracking allowed, requesting location permission");
            requestPermission(new PermissionListener());
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void initNextStatusesGroup() {
        String statusName = currentAssignmentStatus.getName();
        // A new status, or a null or empty name, shows the "no workflow step" text instead of
        // "prefix: name".
        if (isNewCreation || !JavaUtils.isNotNullNorEmptyString(statusName)) {
            currentStatusLabel.setText(Language.trans(R.string.ServiceAssignmentStatus_NoWorkflowStep));
        } else {
            currentStatusLabel.setText(String.format(WORKFLOW_STEP_LABEL,
                    Language.trans(R.string.ServiceAssignmentStatus_CurrentWorkflowStep), statusName));
        }

        DTOServiceAssignmentStatusDefinitionData statusDefinition = currentAssignmentStatus.fetchAssignmentDefinition();
        // The duration is hidden when there is no definition or when the definition marks the work
        // as finished.
        if (isNewCreation || statusDefinition == null || statusDefinition.getWorkFinished()) {
            statusDurationLabel.setVisibility(View.GONE);
        } else {
            statusDurationLabel.setText(currentAssignmentStatus.fetchDurationDescription());
        }

        final List<DTOServiceAssignmentStatusDefinition> allNextDefinitions = fetchNextStepDefinitions();
        final int total = allNextDefinitions.size();
        // With no next steps, no rows or dividers are added and the group's visibility is left as
        // the layout sets it.
        if (total > 0) {
            nextDefinitionGroup.setVisibility(View.VISIBLE);

            for (int i = 0; i < total; i++) {
                final DTOServiceAssignmentStatusDefinition definition = allNextDefinitions.get(i);

                final View statusDefinitionRow = createStatusDefinitionRow(definition.getOriginalName());
                // The definition travels as the row's tag, and the click listener reads it back
                // from there.
                statusDefinitionRow.setTag(definition);

                statusDefinitionRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onNewStatusDefinitionSelected((DTOServiceAssignmentStatusDefinition) statusDefinitionRow.getTag());
                    }
                });

                // Puts a divider before each row and one more after the loop, so n rows get n+1
                // dividers; for example, 3 rows give 4.
                nextDefinitionGroup.addView(createGrayLineBoardView());
                nextDefinitionGroup.addView(statusDefinitionRow);
            }

            nextDefinitionGroup.addView(createGrayLineBoardView());
        }
    }

    /**
     * Returns the next step allowed according to the current status definition
     */
    private List<DTOServiceAssignmentStatusDefinition> fetchNextStepDefinitions() {
        DTOServiceAssignmentStatusDefinition definition = currentAssignmentStatus.fetchAssignmentDefinition();
        if (definition != null) {
            return definition.fetchNextStepDefinitions();
        }
        // An empty list makes the caller's size check skip building rows.
        return new ArrayList<DTOServiceAssignmentStatusDefinition>();
    }

    /**
     * Generates a simple button for the status definition
     */
    private View createStatusDefinitionRow(CharSequence label) {
        // The view is inflated without a parent, so the layout's root params are not applied; that
        // is why the params are set by hand below.
        View resultRow = getLayoutInflater().inflate(R.layout.widget_common_normal_row, null);

        TextView rowLabel = resultRow.findViewById(R.id.mRowLabel);
        rowLabel.setText(label);

        //row arrow
        ImageView arrow = resultRow.findViewById(R.id.mRowArrow);
        arrow.setImageDrawable(
                DrawableProvider.getInstance().getDrawable(com.galderel.coresuitemobile.R.drawable.detail_row_arrow, DrawableProvider.DrawableMode.LIGHTGRAY));

        //row layout params
        LinearLayout.LayoutParams rowLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        resultRow.setLayoutParams(rowLP);

        return resultRow;
    }

    /**
     * Called when a status definition gets selected
     */
    private void onNewStatusDefinitionSelected(DTOServiceAssignmentStatusDefinition selectedStatusDefinition) {
        // Effort types are dispatched only for an existing status, for the step being left.
        if (!isNewCreation) {
            DTOServiceAssignmentStatusDefinitionUtils.tryToDispatchEffortTypes(this, currentAssignmentStatus, relatedGuid);
        }

        DTOActivity activity = new DTOActivity(this.relatedGuid);
        // The coordinates may still be null here if no location has arrived yet.
        DTOActivityUtils.bindNewWorkflowStep(activity, selectedStatusDefinition, latitude, longitude);
        DTOPersonUtils.updatePersonStatus(selectedStatusDefinition.getPersonStatusType(), latitude, longitude);
        // The broadcast goes out after both updates are written, and only then does the screen
        // report OK and close.
        sendSyncRefreshBroadCast();
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Generates a Gray line board view to separate rows on the container
     */
    private View createGrayLineBoardView() {
        //row separator
        View divider = new View(this);
        divider.setBackgroundColor(ContextCompat.getColor(this, R.color.divider_bg));

        // The height is 1 raw pixel, not dp, so the line stays one pixel thick at any density.
        LinearLayout.LayoutParams dividerLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                1
        );

        divider.setLayoutParams(dividerLP);
        return divider;
    }

    /**
     * Sends a sync broadcast
     */
    private void sendSyncRefreshBroadCast() {
        Intent intent = new Intent("action_broadcast_sync_refresh");
        // Sent through the application context, so it does not depend on this activity's
        // lifecycle.
        GalderelApplication.mContext.sendBroadcast(intent);
    }

    /**
     * The parameters come as longitude and then latitude, but the text shows latitude first, each
     * formatted to 4 digits. In the shown code the flag is always true, because the only caller
     * passes true.
     */
    private void onLocationRetrieved(double longitude, double latitude, boolean isLocationTrackingEnabled) {
        foundLocationLabel.setVisibility(View.VISIBLE);
        if (isLocationTrackingEnabled) {
            String latitudeAsText = JavaUtils.changeDigitFormat(BigDecimal.valueOf(latitude), 4);
            String longitudeAsText = JavaUtils.changeDigitFormat(BigDecimal.valueOf(longitude), 4);
            foundLocationLabel.setText(Language.trans(R.string.General_GotLocation) + ": " + latitudeAsText + ", " + longitudeAsText);
        } else {
            foundLocationLabel.setText(Language.trans(R.string.General_NoLocation_L));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (provider != null) {
            // Stops updates from reaching a destroyed activity; provider is null if permission was
            // never granted.
            provider.unsubscribe(this);
        }
    }

    @Override
    public void onLocationAvailable(@NonNull Location location) {
        // Overwritten on every update, so a selection uses the latest fix.
        longitude = location.getLongitude();
        latitude = location.getLatitude();
        onLocationRetrieved(longitude, latitude, true);
    }

    private class PermissionListener extends PermissionUtils.LocationPermissionListener {
        @Override
        protected void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
            super.onPermissionsDenied(requestCode, perms);

            // Clearing the flag stops later resumes from asking again and stops a later grant from
            // starting the provider.
            isLocationEnabled = false;
        }

        @Override
        protected void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
            super.onPermissionsGranted(requestCode, perms);

            // Subscribes only when location is still allowed, the activity is not closing, and no
            // provider exists yet.
            if (isLocationEnabled && !isFinishing() && provider == null) {
                provider = new LocationProvider(AssignmentStatusCreationContainer.this);
                provider.subscribe(AssignmentStatusCreationContainer.this);
            }
        }
    }
}
