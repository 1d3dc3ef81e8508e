/*
 * Describes the competitor-product screen for viewing and for creating or editing, as one group of
 * six rows built from the bound DTOCompetitorProduct. createDetailsDescriptor creates each row,
 * then a matching setup method attaches picker or navigation user info and base parameters,
 * choosing behavior through isDetailType and isCreateOrEdit. Pickers write back through
 * ReflectArgs that name DTO setters such as setRemarks or setProduct. The product picker draws its
 * choices from a fixed static list. Every setup method skips a null row.
 */
package com.galderel.android.descriptor.competitorproduct;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.TextArrayPickerItem;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOCompetitor;
import com.galderel.android.entities.dto.DTOCompetitorProduct;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.modules.bp.BusinessPartnerDetailContainer;
import com.galderel.android.modules.competitor.CompetitorDetailContainer;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.modules.salesOpportunity.CompetitorListFragment;
import com.galderel.android.modules.salesOpportunity.CompetitorModuleContainer;
import com.galderel.android.utilities.NumberPickerUtils;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.List;

public class CompetitorProductDetailDescriptor extends IDescriptor {
    /**
     * Public so the merge descriptor can reuse it as the limit for every text property it edits,
     * not only remarks.
     */
    public static final int MAX_REMARKS_LENGTH = 64_000;
    private static final int PRODUCT_COUNT = 13;
    private DTOCompetitorProduct dto;
    /**
     * Shared by all instances and filled once in the static block; its order is the order of the
     * product picker items. PRODUCT_COUNT is only the initial capacity and matches the 13 entries
     * added.
     */
    private final static ArrayList<String> products = new ArrayList<>(PRODUCT_COUNT);

    static {
        products.add("CIJ");
        products.add("Consumable");
        products.add("Laser");
        products.add("LC Piezo Liquid");
        products.add("LC Piezo Solid");
        products.add("LC Valve");
        products.add("No Product");
        products.add("P&A");
        products.add("Service");
        products.add("Software");
        products.add("Table Top");
        products.add("TIJ");
        products.add("TTO");
    }

    @Override
    protected <T extends Persistent> void onBindDTOCompleted(T persistent) {
        // Every later step reads this field, so a layout can only be built after a
        // DTOCompetitorProduct is bound; any other type fails the cast.
        dto = (DTOCompetitorProduct) persistent;
    }

    @Override
    protected List<BaseGroupDescriptor> detailDescriptor(ActionModeType actionModeType, int i) {
        // Detail and creation share one builder; the mode is read inside through isDetailType and
        // isCreateOrEdit, and both parameters are ignored.
        return createDetailsDescriptor();
    }

    @Override
    protected ArrayList<BaseGroupDescriptor> creationDescriptor(ActionModeType actionModeType, int i) {
        return createDetailsDescriptor();
    }

    @NonNull
    private ArrayList<BaseGroupDescriptor> createDetailsDescriptor() {
        ArrayList<BaseGroupDescriptor> descriptors = new ArrayList<>();

        final boolean detailType = isDetailType();

        final NormalRowDescriptor remarksRowDescriptor = createRowIfLabelValidDetailsType(R.string.remarks, dto.getRemarks(), detailType);
        setupRemarksDescriptor(remarksRowDescriptor);

        final NormalRowDescriptor quantityRowDescriptor = createRowIfLabelValidDetailsType(R.string.quantity, dto.getQuantityText(), detailType);
        setupQuantityDescriptor(quantityRowDescriptor);

        final NormalRowDescriptor competitorRowDescriptor = createRowIfLabelValidDetailsType(R.string.Opportunity_Competitor, dto.getCompetitorName(), detailType);
        setupCompetitorDescriptor(competitorRowDescriptor);

        // Unlike the other rows, the business partner row is built without the detail flag.
        final NormalRowDescriptor bpRowDescriptor = createRowIfLabelValid(R.string.General_BusinessPartner_L, dto.getBpName());
        setupBpDescriptor(bpRowDescriptor);

        final String productName = dto.getProduct();
        NormalRowDescriptor productRowDescriptor = null;

        // In detail mode an empty product yields no row, so no blank product line is shown;
        // otherwise the row is always requested so setupProductDescriptor can attach the picker.
        if (isDetailType()) {
            if (!TextUtils.isEmpty(productName))
                productRowDescriptor = createRowIfLabelValidDetailsType(R.string.product, productName, detailType);
        } else
            productRowDescriptor = createRowIfLabelValidDetailsType(R.string.product, productName, detailType);

        setupProductDescriptor(productRowDescriptor);

        final NormalRowDescriptor modelRowDescriptor = createRowIfLabelValidDetailsType(R.string.model, dto.getModel(), detailType);
        setupModelDescriptor(modelRowDescriptor);

        // Rows are built in a different order above but shown in this order; each setup call
        // touches only its own row, so reordering here changes only display order. The product row
        // can be null here in detail mode.
        descriptors.add(CreateGroupViewDescriptor(
                bpRowDescriptor,
                competitorRowDescriptor,
                productRowDescriptor,
                modelRowDescriptor,
                quantityRowDescriptor,
                remarksRowDescriptor));

        return descriptors;
    }

    private void setupRemarksDescriptor(NormalRowDescriptor remarksRowDescriptor) {
        if (remarksRowDescriptor != null) {
            ReflectArgs[] args = new ReflectArgs[1];
            args[0] = new ReflectArgs("setRemarks", String.class, dto.getRemarks());
            remarksRowDescriptor.mUserInfo = UserInfo.getPickerTextUserInfo(Language.trans(R.string.remarks), args,
                    MAX_REMARKS_LENGTH);
            // Remarks get text-picker user info in every mode, not only when editing, with the
            // mode taken from getModeFromType.
            remarksRowDescriptor.configBaseParams(true, false, true, getModeFromType());
        }
    }

    private void setupQuantityDescriptor(NormalRowDescriptor quantityRowDescriptor) {
        if (isCreateOrEdit() && quantityRowDescriptor != null) {
            ReflectArgs[] args = new ReflectArgs[1];
            args[0] = new ReflectArgs("setQuantity", String.class, dto.getQuantity());
            // Quantity uses a positive-decimal number picker seeded from getQuantity, while the
            // row text comes from getQuantityText.
            quantityRowDescriptor.mUserInfo = UserInfo.getPickerNumberUserInfo(Language.trans(R.string.quantity), args, NumberPickerUtils.NumEditorTypes.DecimalNumberValuePositive,
                    13);
            quantityRowDescriptor.configBaseParams(true, false, false, ActionModeType.MODE_PICK);
        }
    }

    private void setupCompetitorDescriptor(NormalRowDescriptor competitorRowDescriptor) {
        if (competitorRowDescriptor != null) {
            // The id is assigned in every mode, before the create or view split below.
            competitorRowDescriptor.id = R.id.mOpportunityAddCompetitor;
            if (isCreateOrEdit()) {
                final String sort = DTOCompetitor.fetchSortStmt();
                final ReflectArgs[] args = new ReflectArgs[1];
                args[0] = new ReflectArgs("setCompetitor", DTOCompetitor.class);
                // When the screen is also a detail type, the picker is titled with the current
                // competitor's name; otherwise it uses the translated plural label.
                final String title = isDetailType() ? dto.getCompetitorName() : Language.trans(R.string.Opportunity_Competitors);
                competitorRowDescriptor.mUserInfo = UserInfo.getActivityUserInfo(CompetitorModuleContainer.class, title, args);
                // The list fragment is sorted by DTOCompetitor.fetchSortStmt and filtered with the
                // exclude-deleted filter built from null.
                competitorRowDescriptor.mUserInfo.addModuleListFragmentUserInfo(CompetitorListFragment.class, Language.trans(R.string.General_All_L),
                        args, sort, FilterUtils.addExcludeDeletedDtosFilter(null));
            } else {
                // Outside create or edit the row opens the competitor's detail container instead,
                // passing the stored competitor id under "id".
                final ReflectArgs[] args = new ReflectArgs[1];
                args[0] = new ReflectArgs("id", DTOCompetitor.class, dto.getCompetitorId());
                competitorRowDescriptor.mUserInfo = UserInfo.getActivityUserInfo(CompetitorDetailContainer.class, dto.getCompetitorName(), args);
            }

            competitorRowDescriptor.configBaseParams(true, true, true, getModeFromType());
        }
    }

    private void setupBpDescriptor(NormalRowDescriptor bpRowDescriptor) {
        if (isDetailType() && bpRowDescriptor != null) {
            final ReflectArgs[] args = new ReflectArgs[1];
            // Only set up in detail mode; getBusinessPartner is dereferenced for its realGuid, so
            // it must not be null here.
            args[0] = new ReflectArgs("id", DTOBusinessPartner.class, dto.getBusinessPartner().realGuid());
            bpRowDescriptor.mUserInfo = UserInfo.getActivityUserInfo(BusinessPartnerDetailContainer.class, dto.getBpName(), 1, args);
            // Fixed to MODE_SHOW rather than getModeFromType, whatever the screen's mode.
            bpRowDescriptor.configBaseParams(false, true, false, ActionModeType.MODE_SHOW);
        }
    }

    private void setupProductDescriptor(NormalRowDescriptor productRowDescriptor) {
        if (isCreateOrEdit() && productRowDescriptor != null) {
            ReflectArgs[] args = new ReflectArgs[1];
            final String currentProduct = dto.getProduct();
            args[0] = new ReflectArgs("setProduct", String.class, currentProduct);

            // One picker item per static list entry, in list order; the entry string fills both of
            // the first two arguments and every item also receives the product currently on the
            // DTO.
            final ArrayList<TextArrayPickerItem> items = new ArrayList<>(products.size());
            for (int i = 0; i < products.size(); i++) {
                final String id = products.get(i);
                items.add(new TextArrayPickerItem(id, id, currentProduct));
            }
            productRowDescriptor.mUserInfo = UserInfo.getPickerTextArrayUserInfo(Language.trans(R.string.product), args, items);
            productRowDescriptor.configBaseParams(true, false, true, getModeFromType());
        }
    }

    private void setupModelDescriptor(NormalRowDescriptor modelRowDescriptor) {
        if (modelRowDescriptor != null && isCreateOrEdit()) {
            ReflectArgs[] args = new ReflectArgs[1];
            args[0] = new ReflectArgs("setModel", String.class, dto.getModel());
            // The model picker passes 128 where the remarks and merge pickers pass
            // MAX_REMARKS_LENGTH.
            modelRowDescriptor.mUserInfo = UserInfo.getPickerTextUserInfo(Language.trans(R.string.model), args,
                    128);
            modelRowDescriptor.configBaseParams(true, false, true, getModeFromType());
        }
    }

    @Override
    protected DTOUdfMeta.UdfMetaObjectType getUDFMetaObjectType() {
        return null;
    }
}
