/*
 * Shows a single check-in, creating a new one or loading an existing one, and stamps it with the
 * device's coordinates before it can be confirmed. When the user's permissions and the location
 * strategy allow it, the screen asks for location permission and then for a fix. The fix can
 * arrive before or after the check-in finishes loading, so both the location callback and
 * onPersistentLoadingFinished apply the stored fix once both are present. In this class the
 * confirm button gets its click listener only after a successful fix on a check-in with non-empty
 * text. Confirming saves the check-in, posts a completion notification and starts a sync.
 */
package com.galderel.android.modules.checkIn;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.galderel.android.async.details.DBElementLoadingData;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.location.LocationStrategyKt;
import com.galderel.android.components.location.LocationUtility;
import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.checkIn.CheckInDescriptor;
import com.galderel.android.entities.dto.DTOCheckIn;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.notification.NotificationCenter;
import com.galderel.android.permission.Permission;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.sync.singledto.SyncSingleDtoService;
import com.galderel.android.ui.CreatableObjectPresetValues;
import com.galderel.android.utilities.permissions.PermissionUtils;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.math.BigDecimal;
import java.util.List;

import utilities.Trace;

public class CheckInDetailContainer extends BaseDetailContainer<DTOCheckIn> implements View.OnClickListener {

    private static final String TAG = CheckInDetailContainer.class.getSimpleName();
    private CheckInDescriptor descriptor;
    /**
     * Set from permissions in initializeData and cleared when the runtime permission is denied; it
     * decides both whether permission is requested and whether LocationUtility is stopped on
     * destroy.
     */
    private boolean isLocationEnabled;
    /**
     * The last fix and its timeout flag are kept so onPersistentLoadingFinished can apply them
     * when the location arrives before the check-in has loaded.
     */
    private Location location;
    private boolean isTimeOut;
    private final LocationUtility.LocationCallback locationCallback = new LocationUtility.LocationCallback() {

        @Override
        public void locationReceived(Location currentLocation, boolean timeoutReached) {
            location = currentLocation;
            isTimeOut = timeoutReached;
            // The check-in may still be loading here; in that case the stored fields are applied
            // later by onPersistentLoadingFinished.
            if (targetObject != null) {
                onLocationRetrieved(location, isTimeOut, targetObject);
            }
        }
    };

    @Override
    protected void initializeData() {
        super.initializeData();
        isLocationEnabled = canRequestLocationPermission();
    }

    private static boolean canRequestLocationPermission() {
        // Both conditions must hold: create permission on LOCATION with value OWN or ALL, and the
        // location strategy allowing a permission request. If either is false, no location is ever
        // requested.
        return GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.LOCATION) &&
                LocationStrategyKt.canRequestLocationPermissions();
    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        createBottomPanelLayout();
        if (isLocationEnabled) {
            Trace.i(TAG, "Location tracking allowed, requesting location permission");
            // The listener either starts a location fetch or, on denial, reports a failed fix
            // through locationCallback.
            requestPermission(new CheckInDetailContainer.LocationPermissionListener());
        }
    }

    @Override
    public String getDefaultModuleTitle() {
        return Language.trans(R.string.CheckIn_SingularName);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false shows no options menu; the bottom Cancel and Confirm buttons replace it.
        return false;
    }

    @Override
    protected IDescriptor onCreateDescriptor(CreatableObjectPresetValues presetValues) {
        // Kept in a field so onLocationRetrieved can update the location status shown by this
        // descriptor.
        descriptor = new CheckInDescriptor();
        return descriptor;
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen without saving and without setting a result.
        finish();
    }

    @Override
    @WorkerThread
    protected DTOCheckIn loadDtoInBkgByClass(@NonNull DBElementLoadingData<DTOCheckIn> elementLoadingData) {
        // A new check-in is created against the related object's class and guid taken from the
        // loading data.
        return new DTOCheckIn().getCreationInstance(elementLoadingData.relatedDTOClass,
                elementLoadingData.relatedDTOGuid);
    }

    @Override
    @WorkerThread
    protected DTOCheckIn loadDtoInBkgByGuid(@NonNull DBElementLoadingData<DTOCheckIn> elementLoadingData) {
        return new DTOCheckIn(elementLoadingData.guid);
    }

    @Override
    protected void onPersistentLoadingFinished(DTOCheckIn dto, @NonNull final DBElementLoadingData<DTOCheckIn> dtoInBackground) {
        // Covers the case where the fix arrived while the check-in was still loading, when the
        // callback had no target to apply it to.
        if (location != null) {
            onLocationRetrieved(location, isTimeOut, dto);
        }
    }

    private void onLocationRetrieved(Location currentLocation, boolean timeoutReached, DTOCheckIn dto) {
        // A timeout counts as failure even when a location is passed along with it; that location
        // is not written to the check-in.
        if (currentLocation == null || timeoutReached) {
            // location status: failed
            descriptor.setLocationStatus(2);
            // The bottom panel may not have been inflated yet, so the button can be null and is
            // skipped.
            View confirmBtn = findViewById(R.id.mCheckInConfirmBtn);
            if (confirmBtn != null) {
                confirmBtn.setEnabled(false);
                ((Button) confirmBtn).setTextColor(Color.GRAY);
            }
        } else {
            // BigDecimal.valueOf uses the double's shortest string form, so 8.6821 is stored as
            // 8.6821 rather than as its long binary expansion.
            dto.setLongitude(BigDecimal.valueOf(currentLocation.getLongitude()));
            dto.setLatitude(BigDecimal.valueOf(currentLocation.getLatitude()));
            // location status: successful
            descriptor.setLocationStatus(1);
            View confirmBtn = findViewById(R.id.mCheckInConfirmBtn);
            // With empty text the button is left as it was and gets no listener, so the check-in
            // cannot be confirmed.
            if (StringExtensions.isNotNullOrEmpty(dto.getText()) && confirmBtn != null) {
                ((Button) confirmBtn).setTextColor(Color.WHITE);
                confirmBtn.setEnabled(true);
                confirmBtn.setOnClickListener(this);
            }
        }
        // Redraws the screen so the new location status and coordinates are shown.
        refreshUiWithCurrentDTOAsync(null);
    }

    private void createBottomPanelLayout() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View bottomLayout = inflater.inflate(R.layout.widget_checkin_bottom_buttons, null);
        bottomLayout.findViewById(R.id.mCheckInCancelBtn).setOnClickListener(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // MATCH_PARENT is -1, the same value as RelativeLayout.TRUE, so this sets the panel's
        // bottom alignment.
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.LayoutParams.MATCH_PARENT);

        mScreenRootLayout.addView(bottomLayout, lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mCheckInCancelBtn:
                finish();
                break;
            case R.id.mCheckInConfirmBtn:
                // targetObject is the loaded check-in; this branch can only run after
                // onLocationRetrieved has attached the listener for that object.
                save(targetObject);
                break;
        }

    }

    private void save(DTOCheckIn dto) {
        dto.setComplete(true);
        dto.setSynchronized(true);

        // request repository to save the object
        RepositoryProvider.getRepository().newOrUpdateObj(dto);

        Bundle data = new Bundle();
        // Subscribers receive the check-in under "Checkin" and, only when a fix exists, the
        // location under "Location".
        data.putParcelable("Checkin", dto);
        if (location != null) {
            data.putParcelable("Location", location);
        }
        NotificationCenter.post(NotificationCenter.Notification.CheckInCompleted, data);

        // The sync starts only after the repository write above, so it works on the saved object.
        SyncSingleDtoService.syncDto(this, dto);

        // RESULT_OK tells the calling screen that the check-in was completed, unlike the cancel
        // and back paths.
        setResult(RESULT_OK);
        finish();
    }

    private class LocationPermissionListener extends PermissionUtils.LocationPermissionListener {
        @Override
        @NonNull
        protected String[] getNeededPermissions() {
            return PermissionUtils.getLocationPermissions();
        }

        @Override
        protected void onPermissionsDenied(int requestCode, @NonNull List<String> permissions) {
            super.onPermissionsDenied(requestCode, permissions);
            // A permission result can arrive while the screen is closing; it is ignored then.
            if (!isFinishing()) {
                isLocationEnabled = false;
                // Routes the denial through the same callback as a failed fix, so an
                // already-loaded check-in gets the failed status and a disabled confirm button.
                locationCallback.locationReceived(null, false);
            }
        }

        @Override
        protected void onPermissionsGranted(int requestCode, @NonNull List<String> permissions) {
            super.onPermissionsGranted(requestCode, permissions);
            if (!isFinishing()) {
                // The callback later delivers either a fix or a timeout, and both cases are
                // handled in onLocationRetrieved.
                LocationUtility.getInstance(CheckInDetailContainer.this).getCurrentLocation(locationCallback);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isLocationEnabled) {
            // Skipped when location was never enabled or the permission was denied, because no
            // fetch was started in those cases.
            LocationUtility.getInstance(this).stop();
        }
    }
}
