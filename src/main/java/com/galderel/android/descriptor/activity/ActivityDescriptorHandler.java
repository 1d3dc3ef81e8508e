/*
 * Applies user input from descriptor rows to one activity DTO held by the base handler. Each
 * callback maps a row or request ID to a setter or helper on the activity returned by
 * getReflectObject, and passes unknown IDs to the superclass; the callbacks cover switch toggles,
 * intent and picker results, date picks, inline edits and clear actions. Several cases run related
 * updates in a fixed order, such as clearing the topic after a subtype change or deriving end and
 * reminder dates from a new start date. Requests to enter edit mode are forwarded to an optional
 * listener.
 */
package com.galderel.android.descriptor.activity;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.descriptor.SwitchToEditModeListener;
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.descriptor.handler.DescriptorHandlerUtils;
import com.galderel.android.descriptor.handler.ViewDescriptorHandler;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOActivityFeedback;
import com.galderel.android.entities.dto.DTOActivitySubType;
import com.galderel.android.entities.dto.DTOActivityTopic;
import com.galderel.android.entities.dto.DTOChecklistInstance;
import com.galderel.android.entities.dto.DTOCrew;
import com.galderel.android.entities.dto.DTOEquipment;
import com.galderel.android.entities.dto.DTOItem;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOServiceCall;
import com.galderel.android.entities.dto.DTOTeam;
import com.galderel.android.entities.dtoData.DTOActivityData;
import com.galderel.android.entities.util.ActivitySubjectEvaluator;
import com.galderel.android.entities.util.DTOActivityUtils;
import com.galderel.android.entities.util.DTOActivityUtilsKt;
import com.galderel.android.entities.util.DTOChecklistInstanceUtilsKt;
import com.galderel.android.entities.util.DTOSyncObjectUtils;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.NumberPickerUtils;
import com.sap.fsm.R;

import java.util.List;

public class ActivityDescriptorHandler extends ViewDescriptorHandler<DTOActivity> {

    /**
     * Null until setSwitchToEditModeListener is called, and while null onSwitchToEdit does
     * nothing.
     */
    private SwitchToEditModeListener switchToEditModeListener;

    public ActivityDescriptorHandler(
            @NonNull Context context,
            @NonNull DescriptorDefaultHandler.OnRowActionHandlerListener listener,
            DTOActivity dtoObject) {
        super(context, listener, dtoObject);
    }

    /**
     * On switch action.
     *
     * @param valueId the switch value ID
     * @return <code>true</code> if the event has been handled, otherwise <code>false</code>
     */
    @Override
    protected boolean onSwitchAction(@IdRes int valueId) {
        final DTOActivityData dtoActivity = getReflectObject();
        // When no activity is available, both cases are skipped and the ID goes straight to the
        // superclass.
        if (dtoActivity != null) {
            switch (valueId) {
                case R.id.mActivityClosePrevious:
                    final DTOActivityData previousActivity = dtoActivity.getPreviousActivity();
                    if (previousActivity != null) {
                        // Computes the next status from the previous activity's current one and
                        // the OPEN and CLOSED names, then stores it on that previous activity.
                        final String toggleStatusValue = AndroidUtils.getNewToggleValue(
                                previousActivity.getStatus(),
                                DTOActivityUtils.ActivityStatusType.OPEN.name(),
                                DTOActivityUtils.ActivityStatusType.CLOSED.name());
                        previousActivity.setStatus(toggleStatusValue);
                    }
                    // Reports the switch as handled even when there is no previous activity, so
                    // the superclass never receives this ID while an activity exists.
                    return true;
                case R.id.mActivityPersonal:
                    // Inverts the personal flag on every switch event, so two events restore the
                    // original value.
                    dtoActivity.setPersonal(!dtoActivity.getPersonal());
                    return true;
                default:
                    break;
            }
        }
        return super.onSwitchAction(valueId);
    }

    /**
     * Binds the activity dto data fields to the appropriate user-desired values. On top of the default implementation.
     *
     * @param requestType            the field ID
     * @param response               the Intent response to define the field data
     * @param dataIsSpecial          <code>true</code> if the field data is a special data, otherwise <code>false</code>
     * @return <code>true</code> if the event has been handled successfully, otherwise <code>false</code>
     */
    @Override
    protected boolean onFieldValueChanged(@IdRes int requestType, Intent response, boolean dataIsSpecial) {

        // Precondition: the handler must hold an activity, because every branch calls it without a
        // null check.
        final DTOActivity dtoActivity = getReflectObject();
        switch (requestType) {
            case R.id.activityAddress:
                dtoActivity.setAddress(DescriptorHandlerUtils.getAddressFromIntent(response, "responseObject"));
                // Setting dataIsSpecial marks the request as consumed, and the final return then
                // skips the superclass.
                dataIsSpecial = true;
                break;
            case R.id.activityCrew:
                final DTOCrew crew = DescriptorHandlerUtils.getObjectFromIntent(response, "responseObject", DTOCrew.class);
                // The crew and its assignment list both come from this same response and are bound
                // in one call.
                DTOActivityUtilsKt.bindCrew(dtoActivity, crew, DescriptorHandlerUtils.getCrewAssignmentsList(response));
                dataIsSpecial = true;
                break;
            case R.id.activityServiceProduct:
                dtoActivity.setServiceProduct((DTOItem) DescriptorHandlerUtils.getSyncObjectFromIntent(response, "responseObject"));
                dataIsSpecial = true;
                break;
            case R.id.activityTeam:
                final DTOTeam team = DescriptorHandlerUtils.getObjectFromIntent(response, "responseObject", DTOTeam.class);
                DTOActivityUtilsKt.bindTeam(dtoActivity, team);
                dataIsSpecial = true;
                break;
            case R.id.mActivityBusinessPartner:
                DTOActivityUtilsKt.setBusinessPartnerFromUI(
                        dtoActivity, DescriptorHandlerUtils.getBPFromIntent(response, "responseObject"));
                dataIsSpecial = true;
                break;
            case R.id.mActivityCode:
                dtoActivity.setCode(NumberPickerUtils.getStringResponse(response));
                dataIsSpecial = true;
                break;
            case R.id.mActivityContact:
                DTOActivityUtils.updateContact(dtoActivity, DescriptorHandlerUtils.getContactFromIntent(response, "responseObject"));
                dataIsSpecial = true;
                break;
            case R.id.mActivityObject:
                // Assignment-type activities receive a service call and run subject evaluation
                // before it is linked; other types receive a selected object ID and object type
                // instead.
                if (dtoActivity.isTypeAssignment()) {
                    final DTOServiceCall serviceCall = DescriptorHandlerUtils.getSCFromIntent(response, "responseObject");

                    // Default subject handling.
                    ActivitySubjectEvaluator.onLinkedServiceCallChanged(dtoActivity, serviceCall);

                    // When a business partner is already set,
                    // setObjectServiceCallLeaveBusinessPartner is used in place of
                    // setObjectServiceCall.
                    if(dtoActivity.getBusinessPartner() != null) {
                        dtoActivity.setObjectServiceCallLeaveBusinessPartner(serviceCall);
                    } else {
                        dtoActivity.setObjectServiceCall(serviceCall);
                    }
                } else {
                    final String selectedObjectId = DescriptorHandlerUtils.getStringResponseFromIntent(response, "selectedObjectId");
                    final String selectedObject_type = DescriptorHandlerUtils.getStringResponseFromIntent(response, "object_type");
                    DTOActivityUtilsKt.setObjectFromUI(dtoActivity, selectedObjectId, selectedObject_type);
                }
                // Remove equipment from activity form when re-set Business Partner by object.
                DTOActivityUtils.invalidateEquipmentOnBusinessPartnerChange(dtoActivity);
                dataIsSpecial = true;
                break;
            case R.id.mActivityOfficePhone:
                dtoActivity.setContactPhone(NumberPickerUtils.getStringResponse(response));
                dataIsSpecial = true;
                break;
            case R.id.mActivityReminder:
                // The reminder is read as a long under SELECTED_PICKER_ITEM_KEY, not under
                // responseObject like the object pickers.
                dtoActivity.setReminderDateTime(DescriptorHandlerUtils.getLongResponseFromIntent(response, "SELECTED_PICKER_ITEM_KEY"));
                dataIsSpecial = true;
                break;
            case R.id.mActivityResponsible:
                final DTOPerson responsible = DescriptorHandlerUtils.getObjectFromIntent(response, "responseObject", DTOPerson.class);
                final List<String> assignedCrewIDs = DescriptorHandlerUtils.getCrewAssignmentsList(response);
                // The responsible person is bound first and the team is cleared next. Only then
                // does the crew check run, and supporting persons are taken from the crew IDs read
                // from this same response.
                DTOActivityUtils.bindResponsibleToActivity(responsible, dtoActivity);
                DTOActivityUtilsKt.bindTeam(dtoActivity, null);
                if (DTOActivityUtilsKt.isCrewAssigned(dtoActivity)) {
                    DTOActivityUtilsKt.bindSupportingPersonsFromCrew(dtoActivity, assignedCrewIDs);
                }
                dataIsSpecial = true;
                break;
            case R.id.mActivityStatus:
                // Pickers send the status as a serializable value that is cast to String here.
                dtoActivity.setStatus((String) DescriptorHandlerUtils.getSerializableResponseFromIntent(response, "SELECTED_PICKER_ITEM_KEY"));
                dataIsSpecial = true;
                break;
            case R.id.mActivitySubject:
                dtoActivity.setSubject(DescriptorHandlerUtils.getStringResponseFromIntent(response, "INPUT_TEXT_KEY"));
                dataIsSpecial = true;
                break;
            case R.id.mActivitySubtopic:
                dtoActivity.setTopic((DTOActivityTopic) DescriptorHandlerUtils.getSyncObjectFromIntent(response, "responseObject"));
                dataIsSpecial = true;
                break;
            case R.id.mActivitySubtype:
                dtoActivity.setSubType((DTOActivitySubType) DescriptorHandlerUtils.getSyncObjectFromIntent(response, "responseObject"));
                //when subtype changed, we need to reset the topic.
                dtoActivity.setTopic(null);
                dataIsSpecial = true;
                break;
            case R.id.mActivityType:
                // Subject evaluation runs before onActivityTypeChanged, so it sees the activity as
                // it was before that call.
                final String activityType = (String) DescriptorHandlerUtils.getSerializableResponseFromIntent(response, "SELECTED_PICKER_ITEM_KEY");

                // default subject handling.
                ActivitySubjectEvaluator.onTypeChanged(dtoActivity, activityType);

                dtoActivity.onActivityTypeChanged(activityType);
                dataIsSpecial = true;
                break;
            case R.id.mActivityVoiceNote:
                // Nothing is written to the activity, but the request still counts as handled.
                dataIsSpecial = true;
                break;
            case R.id.mServiceCallAllEquipments:
                // Binds the equipment picked in the response through DTOActivityUtils rather than
                // a plain setter.
                DTOActivityUtils.bindEquipment(dtoActivity, (DTOEquipment) DescriptorHandlerUtils.getSyncObjectFromIntent(response, "responseObject"));
                dataIsSpecial = true;
                break;
        }

        // When no case matched, dataIsSpecial keeps the caller's value: true returns true without
        // calling the superclass, and false delegates.
        return dataIsSpecial || super.onFieldValueChanged(requestType, response, dataIsSpecial);
    }

    /**
     * Binds the activity date fields to the appropriate values.
     *
     * @param field the field ID
     * @param date  the UTC timestamp value
     * @return <code>true</code> if the event has been handled, otherwise <code>false</code>
     */
    @Override
    protected boolean onPickDateAction(int field, long date) {
        final DTOActivity dtoActivity = getReflectObject();
        // Starts as true so both date cases report handled, and only the default branch takes its
        // result from the superclass.
        boolean isHandled = true;
        switch (field) {
            case R.id.mActivityEndDate:
                // Changing the end date alone leaves the start date and the reminder untouched.
                dtoActivity.setEndDateTime(date);
                break;
            case R.id.mActivityStartDate:
                dtoActivity.setStartDateTime(date);
                //when the start date changes, derive the unset end date and the reminder from it
                if (dtoActivity.getEndDateTime() == 0) {
                    // An end of 0 counts as unset; the start is stored first so this derivation
                    // reads the new value.
                    dtoActivity.bindEndDateTimeByStartDateTime();
                }
                // Runs on every start change, unlike the end date, which is derived only while it
                // is 0.
                dtoActivity.bindReminderDateByStartDateTime();
                break;
            default:
                isHandled = super.onPickDateAction(field, date);
        }
        return isHandled;
    }

    /**
     * On inline row view did change.
     *
     * @param rowID the inline row ID
     * @param state the inline row state
     * @return <code>true</code> if the event has been handled, otherwise <code>false</code>
     */
    @Override
    public boolean onInlineValueChanged(int rowID, UserInfo state) {
        // Stays false for subject, code, office phone, notes and external ID, so those values are
        // stored here and the same event still reaches the superclass.
        boolean isHandled = false;

        final DTOActivity dtoActivity = getReflectObject();
        switch (rowID) {
            case R.id.mActivitySubject:
                // Every inline value is read from the state under the responseObject key.
                dtoActivity.setSubject(state.getString("responseObject"));
                break;
            case R.id.mActivityCode:
                dtoActivity.setCode(state.getString("responseObject"));
                break;
            case R.id.mActivityReminder:
                dtoActivity.setReminderDateTime(state.getLong("responseObject"));
                isHandled = true;
                break;
            case R.id.mActivityStatus:
                dtoActivity.setStatus(state.getString("responseObject"));
                isHandled = true;
                break;
            case R.id.mActivityType:
                final String activityType = state.getString("responseObject");
                // Same order as the intent path: subject evaluation runs before
                // onActivityTypeChanged.
                ActivitySubjectEvaluator.onTypeChanged(dtoActivity, activityType);
                dtoActivity.onActivityTypeChanged(activityType);
                isHandled = true;
                break;
            case R.id.mActivitySubtype:
                // The subtype arrives as an untyped value and is cast before it is stored, and the
                // topic is then cleared.
                dtoActivity.setSubType((DTOActivitySubType) state.getValue("responseObject"));
                //when subtype changed, we need to reset the topic.
                dtoActivity.setTopic(null);
                isHandled = true;
                break;
            case R.id.mActivitySubtopic:
                dtoActivity.setTopic((DTOActivityTopic) state.getValue("responseObject"));
                isHandled = true;
                break;
            case R.id.mActivityOfficePhone:
                dtoActivity.setContactPhone(state.getString("responseObject"));
                break;
            case R.id.mActivityNotes:
                dtoActivity.setRemarks(state.getString("responseObject"));
                break;
            case R.id.scDescExternalId:
                dtoActivity.setExternalId(state.getString("responseObject"));
                break;
            default:
                break;
        }
        // Short-circuits, so the superclass is called only for IDs left unhandled here.
        return isHandled || super.onInlineValueChanged(rowID, state);
    }

    /**
     * On clear action.
     *
     * @param rowID the action row ID
     * @param state the action row state
     * @return <code>true</code> if the event has been handled, otherwise <code>false</code>
     */
    @Override
    protected boolean onClearAction(int rowID, UserInfo state) {
        // Only the checklist, feedback and voice-note rows count as handled here; every other ID
        // goes to the superclass.
        boolean isHandled = false;

        switch (rowID) {
            case R.id.activityChecklist:
                // A null state or a missing erase object skips the deletion, but the row still
                // reports handled.
                final DTOChecklistInstance checklistInstance = state != null ? (DTOChecklistInstance) state.getInfoValue("eraseObject") : null;
                if (checklistInstance != null) {
                    // Deletes the checklist instance, passing null as the second argument.
                    DTOChecklistInstanceUtilsKt.delete(checklistInstance, null);
                }
                isHandled = true;
                break;
            case R.id.activityFeedbacks:
                final DTOActivityFeedback activityFeedback = state != null ? (DTOActivityFeedback) state.getInfoValue("eraseObject") : null;
                // Deletes or marks the feedback according to DTOSyncObjectUtils, whose decision is
                // not made here.
                DTOSyncObjectUtils.deleteOrMarkAsDeleted(activityFeedback);
                isHandled = true;
                break;
            case R.id.mActivityVoiceNote:
                // The voice attachment is fetched from the current activity, not from the row
                // state.
                DTOSyncObjectUtils.deleteOrMarkAsDeleted(getReflectObject().fetchVoiceAttachment());
                isHandled = true;
                break;
            default:
                break;
        }
        // Unknown rows fall through to the superclass's clear handling.
        return isHandled || super.onClearAction(rowID, state);
    }

    /**
     * On switch to edit mode action. If not <code>null</code>, the event will be forwarded to the attached switch to edit mode
     * listener.
     *
     * @param rowID the row ID
     */
    @Override
    protected final void onSwitchToEdit(final int rowID) {
        // Without a listener the request is dropped, and with one the row ID is passed as its
        // position argument.
        if (switchToEditModeListener != null) {
            switchToEditModeListener.switchToEditMode(rowID);
        }
    }

    /**
     * Sets the switch to edit mode listener to <code>listener</code>.
     *
     * @param listener the switch to edit mode listener to set to
     */
    public final void setSwitchToEditModeListener(@Nullable final SwitchToEditModeListener listener) {
        // Passing null detaches the current listener.
        this.switchToEditModeListener = listener;
    }

}
