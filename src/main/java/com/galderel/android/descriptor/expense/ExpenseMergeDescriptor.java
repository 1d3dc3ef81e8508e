package com.galderel.android.descriptor.expense;

import android.content.Context;

import androidx.annotation.NonNull;

import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.GroupViewDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.conflict.BaseExpenseMergeDescriptor;
import com.galderel.android.descriptor.conflict.data.handler.ObjectDataHandler;
import com.galderel.android.descriptor.conflict.data.model.MergeData;
import com.galderel.android.descriptor.conflict.data.model.MergeDataBuilder;
import com.galderel.android.descriptor.conflict.data.model.MergeSyncObjectData;
import com.galderel.android.descriptor.handler.ConflictMergeDescriptorHandler;
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOExpense;
import com.galderel.android.entities.dto.DTOExpenseType;
import com.galderel.android.entities.dto.DTOTax;
import com.galderel.android.entities.dto.inlines.SyncMonetary;
import com.galderel.android.entities.sync.error.DataModificationError;
import com.galderel.android.entities.util.DTOExpenseUtils;
import com.galderel.android.entities.util.translations.DTOValueTranslationUtils;
import com.galderel.android.modules.expenseMaterials.TaxListFragment;
import com.galderel.android.modules.expenseMaterials.TaxModuleContainer;
import com.galderel.android.modules.expenseType.ExpenseTypeListFragment;
import com.galderel.android.modules.expenseType.ExpenseTypeModuleContainer;
import com.galderel.android.modules.filter.FilterUtils;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the conflict-merge screen for an expense whose local and cloud copies differ. Each row's
 * MergeData holds three values: the cloud value, the local value, and the value in
 * cloneCopyOfLocalObject, which is the editable merge result. Rows are arranged in three groups.
 * The row ids set here are the ones ExpenseMergeDescriptorHandler matches when the user resolves a
 * field. The property names fed to MergeData match those listed in COMPUTE_PROPERTIES, which the
 * base class receives as the manually resolvable set.
 */
public class ExpenseMergeDescriptor extends BaseExpenseMergeDescriptor<DTOExpense> {

    /**
     * Built once when the class loads: the shared base-expense list plus four expense-only fields.
     * For example, a base list of N names gives an array of N+4. The same array instance is
     * returned on every call.
     */
    private static final String[] COMPUTE_PROPERTIES;
    static {
        final List<String> properties = new ArrayList<>(Arrays.asList(BASE_EXPENSE_CONFLICTED_PROPERTIES));
        properties.add("type");
        properties.add("externalAmount");
        properties.add("internalAmount");
        properties.add("tax");
        COMPUTE_PROPERTIES = properties.toArray(new String[properties.size()]);
    }

    @Override
    protected ArrayList<GroupViewDescriptor> createMergeGroupViewDescriptors() {
        ArrayList<GroupViewDescriptor> descriptors = new ArrayList<>();
        GroupViewDescriptor descriptor;
        // Group one holds object, type and date; group two holds internal amount, external amount
        // and chargeable; group three holds notes and tax.
        descriptor = createGroupViewDescriptor(
                getObjectDescriptor(),
                getTypeDescriptor(),
                getDateDescriptor()
        );
        descriptors.add(descriptor);

        descriptor = createGroupViewDescriptor(
                getInternalAmountDescriptor(),
                getExternalAmountDescriptor(),
                getChargeableDescriptor()
        );
        descriptors.add(descriptor);

        descriptor = createGroupViewDescriptor(
                getNotesDescriptor(),
                getTaxDescriptor()
        );
        descriptors.add(descriptor);

        return descriptors;
    }

    @Override
    protected void setPropertiesFromCloudObject() {
        // After the base copies its shared fields from the cloud object, the expense code is also
        // taken from the cloud into the merge result.
        super.setPropertiesFromCloudObject();
        cloneCopyOfLocalObject.setCode(cloudObj.getCode());
    }

    @Override
    protected void updateTranslations() {
        // Translations are merged between the cloud and local expense types before the cloud type
        // is placed into the merge result.
        DTOValueTranslationUtils.updateDtoWithTranslations(cloudObj.getType(), localObj.getType());
        cloneCopyOfLocalObject.setType(cloudObj.getType());
    }

    private BaseRowDescriptor getTypeDescriptor() {
        String sortStmt = DTOExpenseType.fetchSortStmts();
        // The type picker opened from this row hides its search menu.
        UserInfo extUserInfo = new UserInfo();
        extUserInfo.putInfo("general_actionbar_is_hide_search_menu", Boolean.TRUE);
        // The picker lists expense types from ExpenseTypeListFragment in the DTO's sort order. A
        // filter excludes deleted types, and the list is labelled "All".
        MergeSyncObjectData expenseTypeMergeSyncObjectData = new MergeSyncObjectData(ExpenseTypeModuleContainer.class,
                ExpenseTypeListFragment.class, sortStmt, FilterUtils.addExcludeDeletedDtosFilter(null), R.string.General_All_L);
        MergeData mergeData = new MergeDataBuilder()
                .setProperty("type")
                .setCloudValue(cloudObj.getType())
                .setLocalValue(localObj.getType())
                .setLocalCloneValue(cloneCopyOfLocalObject.getType())
                .setFieldTitle(R.string.General_ExpenseType_T)
                .setRowId(R.id.expenseMergeType)
                .setMergeSyncObjectData(expenseTypeMergeSyncObjectData)
                .setBaseUserInfo(extUserInfo)
                .setObjectClass(DTOExpenseType.class).build();
        return createDefaultObjectDescriptor(new ObjectDataHandler(mergeData));
    }

    private BaseRowDescriptor getInternalAmountDescriptor() {
        MergeData mergeData = new MergeDataBuilder()
                .setProperty("internalAmount")
                .setCloudValue(cloudObj.getInternalAmount())
                .setLocalValue(localObj.getInternalAmount())
                .setLocalCloneValue(cloneCopyOfLocalObject.getInternalAmount())
                .setFieldTitle(R.string.Expense_Detail_InternalAmount_L)
                .setRowId(R.id.expenseMergeInternalAmount)
                .setObjectClass(SyncMonetary.class).build();
        return createDefaultObjectDescriptor(new ObjectDataHandler(mergeData));
    }

    private BaseRowDescriptor getExternalAmountDescriptor() {
        MergeData mergeData = new MergeDataBuilder()
                .setProperty("externalAmount")
                .setCloudValue(cloudObj.getExternalAmount())
                .setLocalValue(localObj.getExternalAmount())
                .setLocalCloneValue(cloneCopyOfLocalObject.getExternalAmount())
                .setFieldTitle(R.string.Expense_Detail_ExternalAmount_L)
                .setRowId(R.id.expenseMergeExternalAmount)
                .setObjectClass(SyncMonetary.class).build();
        return createDefaultObjectDescriptor(new ObjectDataHandler(mergeData));
    }

    private BaseRowDescriptor getTaxDescriptor() {
        DTOTax cloudValue = cloudObj.getTax();
        DTOTax localValue = localObj.getTax();
        DTOTax cloneValue = cloneCopyOfLocalObject.getTax();

        // Each tax resolves its maximum rate against the date of its own expense. When the cloud
        // and local dates differ, the two sides can therefore show different rates. Null taxes are
        // skipped.
        if (cloudValue != null) {
            cloudValue.fetchMaxRateByDate(cloudObj.getDate());
        }

        if (localValue != null) {
            localValue.fetchMaxRateByDate(localObj.getDate());
        }

        if (cloneValue != null) {
            cloneValue.fetchMaxRateByDate(cloneCopyOfLocalObject.getDate());
        }
        ReflectArgs[] taxArgs = {new ReflectArgs(DTOTax.class)};
        // The tax picker lists only related taxes, via predicateForRelatedTaxes. Its filtering
        // date is the merge result's date, not the cloud or local date.
        UserInfo extUserInfo = UserInfo.getActivityUserInfo(TaxModuleContainer.class,
                Language.trans(R.string.SalesOrderReport_Tax), taxArgs);
        extUserInfo.addModuleListFragmentUserInfo(TaxListFragment.class,
                        Language.trans(R.string.SalesOrderReport_Tax), taxArgs, DTOTax.fetchSortStmt(), DTOExpenseUtils.predicateForRelatedTaxes())
                .putInfo("filtering_date_key", cloneCopyOfLocalObject.getDate());
        MergeData mergeData = new MergeDataBuilder()
                .setProperty("tax")
                .setCloudValue(cloudValue)
                .setLocalValue(localValue)
                .setLocalCloneValue(cloneValue)
                .setFieldTitle(R.string.SalesOrderReport_Tax)
                .setRowId(R.id.expenseMergeTax)
                .setObjectClass(DTOTax.class)
                .setBaseUserInfo(extUserInfo).build();

        return createDefaultObjectDescriptor(new ObjectDataHandler(mergeData));
    }

    @Override
    public String[] getManuallyResolvableProperties() {
        return COMPUTE_PROPERTIES;
    }

    @Override
    public ConflictMergeDescriptorHandler instantiateDescriptorHandler(@NonNull Context context, @NonNull DescriptorDefaultHandler.OnRowActionHandlerListener listener, @NonNull DataModificationError error, ConflictMergeDescriptorHandler.ConflictMergeCallback mCallback) {
        // The handler is built from the same DataModificationError and gets the caller's callback
        // attached before it is returned.
        return new ExpenseMergeDescriptorHandler(context, listener, error).setCallback(mCallback);
    }

    @Override
    protected int getDateFieldTitle() {
        return R.string.ExpenseMaterialMileage_Detail_Date_L;
    }

    @Override
    protected int getNotesMaxLength() {
        // Upper limit on the merged notes length, passed to the base class.
        return 254;
    }
}
