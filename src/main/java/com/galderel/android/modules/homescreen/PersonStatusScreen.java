/*
 * Screen where the application's current person (GalderelApplication.dtoPerson) views, and with
 * permission changes, their status and status message, optionally recording their location. Four
 * PersonStatusItem rows act as a single-choice group tracked through selectedStatusLayout. The
 * message editor is capped at 140 characters with a live remaining-character count, and a history
 * row opens PersonStatusHistory to pick a past status. On resume it may request location
 * permission; the outcome arrives as a sticky RequestPermissionsCompletedEvent, and a denial
 * closes the screen. Saving writes status and location onto the person, posts PersonStatusChanged
 * and returns the person in the result intent.
 */
package com.galderel.android.modules.homescreen;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galderel.android.BaseActivity;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.location.LocationStrategyKt;
import com.galderel.android.components.location.LocationUtility;
import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.ObjectContainer;
import com.galderel.android.entities.data.SyncPersonStatusEmbeddable;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.util.DTOPersonUtils;
import com.galderel.android.notification.NotificationCenter;
import com.galderel.android.permission.Permission;
import com.galderel.android.utilities.DrawableProvider;
import com.galderel.android.utilities.EventBusUtils;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.PersonStatusHistoryManager;
import com.galderel.android.utilities.permissions.PermissionUtils;
import com.galderel.android.utilities.permissions.RequestPermissionsCompletedEvent;
import com.galderel.android.widgets.CSEditTextView;
import com.galderel.android.widgets.InputOptions;
import com.galderel.android.widgets.PersonStatusItem;
import com.sap.fsm.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import utilities.Trace;

public class PersonStatusScreen extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "PersonStatusScreen";

    /**
     * Maximum status message length; used both as the editor's length filter and as the base of
     * the remaining-character counter.
     */
    protected static final int MESSAGE_LENGTH_LIMIT = 140;
    private static final int HISTORY_REQUEST_CODE = 101;
    private TextView textPickerView;
    private CSEditTextView statusMessage;
    /**
     * The one row currently shown as selected; null until initializeStatus or a click sets it, and
     * onSave reads its status type.
     */
    private PersonStatusItem selectedStatusLayout;
    private PersonStatusItem personAvailableLayout, personAwayLayout, personBusyLayout, personTravellingLayout;

    private DTOPerson dtoPerson;
    /**
     * True when the person may create person statuses with OWN or ALL scope; it gates the status
     * rows, message editing, the counter, the save menu and history results.
     */
    private boolean canEditStatus;

    /**
     * Last location delivered by the callback; while null, onSave leaves the person's location
     * untouched.
     */
    private Location currentLocation;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_person_status);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered after super.onResume and unregistered in onPause, so the permission result
        // event is only handled while the screen is in front.
        EventBusUtils.registerEventBus(this);

        // Asks only when no completion event is sticky and the location strategy allows a request.
        if (canRequestLocationPermission()) {
            Trace.i(TAG, "Location tracking allowed, requesting location permission");
            LocationPermissionListener listener =
                    new LocationPermissionListener(
                            getApplicationContext(),
                            new LocationUtility.LocationCallback() {
                                @Override
                                public void locationReceived(Location location, boolean timedOut) {
                                    // Only stored here; onSave applies it. A timed-out request
                                    // still delivers a location, which may be null, so only
                                    // non-null fixes are logged.
                                    PersonStatusScreen.this.currentLocation = location;

                                    if (timedOut) {
                                        Trace.w(TAG, "Time out, returning last known location.");
                                    }

                                    if (location != null) {
                                        Trace.i(
                                                TAG,
                                                "Provider: "
                                                        + location.getProvider()
                                                        + " Latitude: "
                                                        + location.getLatitude()
                                                        + " Longitude: "
                                                        + location.getLongitude());
                                    }
                                }
                            });

            // The listener's grant and deny hooks post the sticky event that onEvent handles.
            requestPermission(listener);
        }
    }

    private static boolean canRequestLocationPermission() {
        // While a completion event is still sticky, a request has already finished, so the prompt
        // is not repeated; onEvent and onDestroy remove it.
        boolean shouldShowPopup = EventBusUtils.getStickyEvent(RequestPermissionsCompletedEvent.class) == null;
        return shouldShowPopup && LocationStrategyKt.canRequestLocationPermissions();
    }

    @Override
    protected void onPause() {
        EventBusUtils.unregisterEventBus(this);
        super.onPause();
    }

    @Override
    protected void initializeData() {
        // initializeViews dereferences this person, so it must be set before the views are built.
        dtoPerson = GalderelApplication.dtoPerson;
        canEditStatus =
                GalderelApplication.getPermissions()
                        .hasPermissionsForCreateWithValueOWNorALL(Permission.Target.PERSONSTATUS);
    }

    @Override
    protected void initializeViews() {
        TextView statusLabel = findViewById(R.id.mPersonStatusStatusLabel);
        statusLabel.setText(Language.transUpper(R.string.General_PersonStatus_L));

        TextView historyLabel = findViewById(R.id.mPersonStatusHistoryLabel);
        historyLabel.setText(Language.transUpper(R.string.PersonStatus_History_L));

        TextView msgLabel = findViewById(R.id.mPersonStatusStatusMsgLabel);
        msgLabel.setText(Language.transUpper(R.string.General_StatusMessage_L));

        textPickerView = findViewById(R.id.mTextPickerNumTextView);

        personAvailableLayout = findViewById(R.id.mPersonStatusAvailableItem);
        personAvailableLayout.setOnClickListener(this);
        // Each row gets its status type string, the same strings initializeStatus switches on.
        personAvailableLayout.initializeData("AVAILABLE");

        personAwayLayout = findViewById(R.id.mPersonStatusAwayLayout);
        personAwayLayout.setOnClickListener(this);
        personAwayLayout.initializeData("NOT_AVAILABLE");

        personBusyLayout = findViewById(R.id.mPersonStatusBusyLayout);
        personBusyLayout.setOnClickListener(this);
        personBusyLayout.initializeData("BUSY");

        personTravellingLayout = findViewById(R.id.mPersonStatusTravelingLayout);
        personTravellingLayout.setOnClickListener(this);
        personTravellingLayout.initializeData("ERRAND");

        statusMessage = findViewById(R.id.mPersonStatusMessageEditor);
        limitMessageEditor();

        // A missing status is replaced with the default one inside initializeStatus.
        initializeStatus(dtoPerson.fetchPersonStatus());

        // Without edit permission the rows still show the current status but are disabled.
        personAvailableLayout.setEnabled(canEditStatus);
        personAwayLayout.setEnabled(canEditStatus);
        personBusyLayout.setEnabled(canEditStatus);
        personTravellingLayout.setEnabled(canEditStatus);
        if (!canEditStatus) {
            statusMessage.disableEditable();
        }

        textPickerView.setVisibility(canEditStatus ? View.VISIBLE : View.GONE);

        // The message row opens history only when history exists; otherwise the whole history
        // section is hidden and PersonStatusHistory cannot be opened.
        if (PersonStatusHistoryManager.getInstance().isHistoryExist()) {
            findViewById(R.id.mPersonStatusHistoryRootLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.mPersonStatusCurrentMsgLayout).setOnClickListener(this);
        } else {
            findViewById(R.id.mPersonStatusHistoryRootLayout).setVisibility(View.GONE);
        }

        ImageView forwardArrow = findViewById(R.id.mPersonStatusForwardImg);
        forwardArrow.setImageDrawable(
                DrawableProvider.getInstance().getDrawable(com.galderel.coresuitemobile.R.drawable.detail_row_arrow,
                        DrawableProvider.DrawableMode.LIGHTGRAY));
    }

    private void limitMessageEditor() {
        statusMessage.addFilters(InputOptions.getLengthFilter(MESSAGE_LENGTH_LIMIT));
        statusMessage.setOnTextChangedListener(
                new CSEditTextView.OnTextChangedListener() {
                    @Override
                    public void afterTextChanged(CSEditTextView editText, Editable s) {
                        // Example: a 25-character message shows 140 - 25 = 115 characters left.
                        String textLeft = Integer.toString(MESSAGE_LENGTH_LIMIT - s.length());
                        textPickerView.setText(textLeft);
                    }
                });
    }

    /**
     * Used both at start-up and when a history entry is picked; it replaces the selection, message
     * text, cursor and counter together. A type matching none of the four cases leaves every row
     * unselected.
     */
    private void initializeStatus(SyncPersonStatusEmbeddable personStatus) {
        if (personStatus == null) {
            personStatus = SyncPersonStatusEmbeddable.getDefaultStatus();
        }

        // Clears the old highlight first so only one row is ever selected.
        if (selectedStatusLayout != null) {
            selectedStatusLayout.select(false);
        }

        switch (personStatus.fetchStatusType()) {
            case "BUSY":
                selectedStatusLayout = personBusyLayout;
                selectedStatusLayout.select(true);
                break;
            case "NOT_AVAILABLE":
                selectedStatusLayout = personAwayLayout;
                selectedStatusLayout.select(true);
                break;
            case "AVAILABLE":
                selectedStatusLayout = personAvailableLayout;
                selectedStatusLayout.select(true);
                break;
            case "ERRAND":
                selectedStatusLayout = personTravellingLayout;
                selectedStatusLayout.select(true);
                break;
        }
        statusMessage.setText(personStatus.getRemarks());
        // Puts the cursor after the remarks; null remarks count as empty, giving position 0.
        statusMessage.setSelection(JavaUtils.getEmptyWhenNull(personStatus.getRemarks()).length());

        // Example: remarks "On site" (7 characters) leave 133; null remarks leave 140.
        String textLeft =
                Integer.toString(MESSAGE_LENGTH_LIMIT - JavaUtils.getEmptyWhenNull(personStatus.getRemarks()).length());
        textPickerView.setText(textLeft);
    }

    @Override
    protected void onDestroy() {
        // Dropping the sticky result lets the next opening of this screen ask for location
        // permission again.
        EventBusUtils.removeStickyEvent(RequestPermissionsCompletedEvent.class);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The save menu appears only when status is editable; returning false shows no menu at
        // all.
        if (canEditStatus) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.detail_screen_menu, menu);
            menu.findItem(R.id.item_not_save).setVisible(false);
            // The save item uses an action view, so its click is wired straight to onSave.
            menu.findItem(R.id.item_save).getActionView().setOnClickListener(v -> { onSave(); });
            return true;
        }

        return false;
    }

    private void onSave() {
        // Changes are applied to the object returned by getRefId, and that same object is returned
        // to the caller.
        DTOPerson refId = dtoPerson.getRefId();

        // The location is written whenever a fix arrived, even without status permission.
        if (currentLocation != null) {
            DTOPersonUtils.updatePersonLocation(refId, currentLocation);
        }

        if (canEditStatus) {
            // Setting status
            SyncPersonStatusEmbeddable psEmb = refId.fetchPersonStatus();
            if (psEmb == null) {
                psEmb = new SyncPersonStatusEmbeddable();
            }
            // Stamps the change time in epoch milliseconds.
            psEmb.setLastUserChangedDate(System.currentTimeMillis());
            // Relies on a row having been selected, either by initializeStatus matching a type or
            // by a click.
            psEmb.setType(selectedStatusLayout.getStatus());
            psEmb.setRemarks(statusMessage.getText());
            // Stored on the person wrapped in an ObjectContainer with its class, then broadcast as
            // a parcelable under "PersonStatus" with PersonStatusChanged.
            refId.setPersonStatus(new ObjectContainer(psEmb, SyncPersonStatusEmbeddable.class));
            Bundle bundle = new Bundle();
            bundle.putParcelable("PersonStatus", psEmb);
            NotificationCenter.post(NotificationCenter.Notification.PersonStatusChanged, bundle);
        }

        // Marked complete and unsynchronized in every case, including when only the location
        // changed.
        refId.setComplete(true);
        refId.setSynchronized(false);

        Intent intent = new Intent();
        // The caller receives the updated person and whether status editing was allowed.
        intent.putExtra("key_dto_person", (Parcelable) refId);
        intent.putExtra("key_is_status_enable", canEditStatus);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled history screen leaves the form unchanged, and without edit permission a pick
        // is ignored.
        if (resultCode == RESULT_OK && canEditStatus) {
            // Read under the key PersonStatusHistory writes; initializeStatus then replaces both
            // the selection and the message text.
            SyncPersonStatusEmbeddable psEmb = intent.getParcelableExtra("key_person_status_history_item");
            initializeStatus(psEmb);
        }
    }

    /**
     * Keeps the four rows behaving like radio buttons.
     */
    private void selectStatus(PersonStatusItem personStatusLayout) {
        if (selectedStatusLayout != null) {
            selectedStatusLayout.select(false);
        }
        selectedStatusLayout = personStatusLayout;
        selectedStatusLayout.select(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mPersonStatusAvailableItem:
                selectStatus(personAvailableLayout);
                break;

            case R.id.mPersonStatusAwayLayout:
                selectStatus(personAwayLayout);
                break;

            case R.id.mPersonStatusBusyLayout:
                selectStatus(personBusyLayout);
                break;

            case R.id.mPersonStatusTravelingLayout:
                selectStatus(personTravellingLayout);
                break;

            case R.id.mPersonStatusCurrentMsgLayout:
                Intent historyIntent = new Intent(PersonStatusScreen.this, PersonStatusHistory.class);
                startActivityForResult(historyIntent, HISTORY_REQUEST_CODE);
                break;
        }
    }

    /**
     * Delivered on the main thread. Removing the sticky event stops it being delivered again when
     * onResume registers next time, and a denial closes the screen without saving.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RequestPermissionsCompletedEvent event) {
        EventBusUtils.getConfiguredBus().removeStickyEvent(RequestPermissionsCompletedEvent.class);
        if (!event.arePermissionsGranted()) {
            Trace.i(TAG, "User denied location permissions, leaving Person Status Screen.");
            finish();
        }
    }

    /**
     * Turns the permission outcome into a sticky event, so the activity learns it through onEvent,
     * and hands the base listener the screen's location callback. Static, so it keeps no reference
     * to the activity.
     */
    private static class LocationPermissionListener extends PermissionUtils.LocationUtilsPermissionListener {

        private final LocationUtility.LocationCallback locationCallback;

        LocationPermissionListener(@NonNull Context context, LocationUtility.LocationCallback callback) {
            super(context);
            locationCallback = callback;
        }

        @Override
        protected void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
            super.onPermissionsGranted(requestCode, perms);
            // Posted sticky so a subscriber that registers afterwards, such as the activity
            // resuming after the permission dialog, still receives it.
            EventBusUtils.postSticky(new RequestPermissionsCompletedEvent(true));
        }

        @Override
        protected void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
            super.onPermissionsDenied(requestCode, perms);
            EventBusUtils.postSticky(new RequestPermissionsCompletedEvent(false));
        }

        @Override
        protected LocationUtility.LocationCallback getLocationCallback() {
            return locationCallback;
        }
    }
}
