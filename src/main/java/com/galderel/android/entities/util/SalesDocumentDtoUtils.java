/*
 * Sets up, loads and saves sales documents (sales orders, quotations, purchase orders) on their
 * way through a create or edit screen. A new document is first filled with defaults, then updated
 * and loaded with related objects on a worker thread, and finally saved through saveDto. saveDto
 * may show a warning or end the current activity with a result, and its return value tells the
 * caller whether to go on as normal.
 */
package com.galderel.android.entities.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.galderel.android.async.details.DBElementLoadingData;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.IDHelper;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.data.BaseSaleItem;
import com.galderel.android.entities.data.PurchaseOrderItem;
import com.galderel.android.entities.data.SalesOrderItem;
import com.galderel.android.entities.data.SalesQuotationItem;
import com.galderel.android.entities.dto.DTOBaseSales;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOPurchaseOrder;
import com.galderel.android.entities.dto.DTOSalesOrder;
import com.galderel.android.entities.dto.DTOSalesQuotation;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.android.utilities.dialogs.MessageDialog;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SalesDocumentDtoUtils {

    private SalesDocumentDtoUtils() {
        //non-instantiable
    }

    /**
     * Maps each sales document class to its item class. It is public and mutable, so any caller
     * can change it.
     */
    public static final Map<Class<? extends DTOBaseSales<?>>, Class<? extends BaseSaleItem>> salesItemMappings = new HashMap<>(3);

    static {
        salesItemMappings.put(DTOSalesOrder.class, SalesOrderItem.class);
        salesItemMappings.put(DTOSalesQuotation.class, SalesQuotationItem.class);
        salesItemMappings.put(DTOPurchaseOrder.class, PurchaseOrderItem.class);
    }

    /**
     * Gives a new document a fresh id, the creation time and time zone, DRAFT status, and a
     * delivery date of now truncated to the minute.
     */
    public static <T extends DTOBaseSales<?>> void fillDefaultCreationInstance(@NonNull T dtoBaseSales) {
        dtoBaseSales.setId(IDHelper.generateNew());
        dtoBaseSales.setCreateDateTime(TimeUtil.getCurrentTime());
        dtoBaseSales.setCreateDateTimeTimeZone(TimeUtil.getDefaultISO8601TimeZone());

        // Without a loaded profile, neither the create person nor the sales person is set. The
        // sales person is also skipped when none is found.
        if (GalderelApplication.profileObject != null) {
            dtoBaseSales.setCreatePerson(new DTOPerson(GalderelApplication.profileObject.getErpUserId()));

            final String salesPersonId = DTOPersonUtils.fetchSalesPerson();
            if (StringExtensions.isNotNullOrEmpty(salesPersonId)) {
                dtoBaseSales.setSalesPerson(new DTOPerson(salesPersonId));
            }
        }


        dtoBaseSales.setStatus(DTOBaseSales.SalesStatusType.DRAFT.name());

        final long currentTime = TimeUtil.getCurrentTimeWithoutSeconds();
        dtoBaseSales.setDeliveryDate(currentTime);
        dtoBaseSales.setDeliveryDateTimeZone(TimeUtil.getDefaultISO8601TimeZone());

    }

    /**
     * Documents created for an opportunity start OPEN and complete rather than staying drafts.
     * Related objects are read from the database afterwards, so this must not run on the main
     * thread.
     */
    @WorkerThread
    public static <T extends DTOBaseSales<?>> void updateCreationInstance(@NonNull DBElementLoadingData<T> details, T dtoBaseSales) {
        if (details.userInfo.getBoolean("create_slaes_for_opportunity")) {
            dtoBaseSales.setStatus(DTOBaseSales.SalesStatusType.OPEN.name());
            dtoBaseSales.setComplete(true);
            dtoBaseSales.setCreateFromOpportunity(true);
        }
        dtoBaseSales.loadRelatedObjectsFromDB();
    }

    @WorkerThread
    public static <T extends DTOBaseSales<?>> void fillExistingInstance(T dtoBaseSales) {
        dtoBaseSales.loadRelatedObjectsFromDB();
    }

    /**
     * Returns false in two cases: when saving stops at the negative-total warning, or when the
     * activity has already been finished with a result. Returns true after an ordinary save.
     */
    public static <T extends DTOBaseSales<?>> boolean saveDto(@NonNull T dtoBaseSales, boolean shouldCheckForNegativeTotal, Activity currentActivity, @NonNull UserInfo userInfo) {
        // Shows the warning and returns before anything is changed or stored.
        if (shouldCheckForNegativeTotal && !dtoBaseSales.isTotalNetAmountAvailable()) {
            new MessageDialog.Builder()
                    .setTitle(Language.trans(R.string.General_Warning_L))
                    .setMessage(Language.trans(R.string.SalesOrder_Creation_Negative_Total_Warning))
                    .build()
                    .show(currentActivity, null);

            return false;
        }

        if (userInfo.getBoolean("picker_create_dto_is_dependant") || userInfo.getBoolean("create_slaes_for_opportunity")) {
            final String id = dtoBaseSales.getId();
            // Dependent or opportunity documents get a "__" prefix on their id. The check stops
            // the prefix being added twice when the same document is saved again.
            if (!id.startsWith("__")) {
                dtoBaseSales.setId("__" + id);
            }

        }

        // The document is marked complete but not yet synchronized before being stored, and its
        // attachments are then marked completed as well.
        dtoBaseSales.setComplete(true);
        dtoBaseSales.setSynchronized(false);
        RepositoryProvider.getRepository().newOrUpdateObj(dtoBaseSales);

        List allAttachments = dtoBaseSales.fetchAllAttachments();
        if (allAttachments != null) {
            DTOSyncObjectUtilsKt.setAllObjectsAsCompleted(allAttachments);
        }

        // For an opportunity, the saved document is placed into the first bind argument and
        // returned to the calling screen. The activity is then finished, which is why false is
        // returned.
        if (userInfo.getBoolean("create_slaes_for_opportunity")) {
            final Intent returnIntent = new Intent();

            final ReflectArgs[] dtoBindArgs = (ReflectArgs[]) userInfo.getInfoValue("general_dto_bind_args");
            // Assumes the info value holds a non-empty ReflectArgs array whose first element
            // already has a value at index 0.
            dtoBindArgs[0].values.set(0, dtoBaseSales);
            userInfo.putInfo("general_dto_bind_args", dtoBindArgs);

            returnIntent.putExtra("responseObject", (Parcelable) dtoBaseSales);
            returnIntent.putExtra("general_user_info_key", (Parcelable) userInfo);

            currentActivity.setResult(Activity.RESULT_OK, returnIntent);
            currentActivity.finish();

            return false;
        }

        return true;
    }

}
