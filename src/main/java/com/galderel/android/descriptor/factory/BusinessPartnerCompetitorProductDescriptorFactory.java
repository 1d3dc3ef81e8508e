/*
 * Turns a business partner's competitor products into rows. One row opens a list of the partner's
 * competitor products, and each product gets a row opening its detail container. The list row's
 * UserInfo adds CompetitorProductListFragment with a date sort and a predicate that matches the
 * partner and drops deleted records. Rows are built without an icon argument, and only the row id
 * reaches the base constructor.
 */
package com.galderel.android.descriptor.factory;

import android.text.TextUtils;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.DTOList;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOCompetitorProduct;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.modules.competitor.product.CompetitorProductDetailContainer;
import com.galderel.android.modules.competitor.product.CompetitorProductListFragment;
import com.galderel.android.modules.competitor.product.CompetitorProductModuleContainer;
import com.sap.fsm.R;

/**
 * Generates row descriptors regarding a {@code DTOBusinessPartner}'s competitor products.
 */

public class BusinessPartnerCompetitorProductDescriptorFactory extends SizeAwareDescriptorFactory<DTOCompetitorProduct> {

    /**
     * Stays null until setBusinessPartner is called, and while null no list row can be built.
     */
    private DTOBusinessPartner businessPartner;

    public BusinessPartnerCompetitorProductDescriptorFactory() {
        super(R.id.mBPAllCompetitorProducts);
    }

    @Override
    protected BaseRowDescriptor onCreateItemsDescriptor(DTOList<DTOCompetitorProduct> sublist) {
        // Without a partner there is no guid to filter on, so the list row is skipped.
        if (businessPartner == null) {
            return null;
        }

        String competitorProductsLabel = Language.trans(R.string.competitor_products);
        BaseRowDescriptor rowDescriptor = new NormalRowDescriptor(competitorProductsLabel, null);
        String sortStmt = DTOCompetitorProduct.fetchSortByDateStms();
        // The clause from predicateForRelatedObject for the partner's realGuid is followed by "
        // AND isDeleted =0 ", so deleted competitor products stay out of the list.
        String predicate = DTOSyncObject.predicateForRelatedObject("businessPartner", businessPartner.realGuid())
                + " AND isDeleted =0 ";

        UserInfo userInfo = UserInfo.getActivityUserInfo(CompetitorProductModuleContainer.class, competitorProductsLabel, null);
        // The container is titled with the competitor products text, and its list fragment with
        // the General All text.
        userInfo.addModuleListFragmentUserInfo(CompetitorProductListFragment.class, Language.trans(R.string.General_All_L), null, sortStmt, predicate);
        rowDescriptor.mUserInfo = userInfo;

        return rowDescriptor;
    }

    /**
     * Declared final, so subclasses cannot change how the partner is stored.
     */
    public final void setBusinessPartner(DTOBusinessPartner businessPartner) {
        this.businessPartner = businessPartner;
    }

    @Override
    protected BaseRowDescriptor onCreateSingleItemDescriptor(DTOCompetitorProduct dto) {
        // The product text becomes the row's detail label.
        String title = dto.getProduct();
        BaseRowDescriptor rowDescriptor = new NormalRowDescriptor(Language.trans(R.string.competitor_product), title);
        // When the product text is empty or null (TextUtils.isEmpty covers both), the detail
        // container falls back to pickModuleTitle for its title. The ReflectArgs carries only the
        // realGuid, with a null name and null class.
        UserInfo userInfo = UserInfo.getActivityUserInfo(CompetitorProductDetailContainer.class,
                TextUtils.isEmpty(title) ? dto.pickModuleTitle() : title,
                new ReflectArgs[]{new ReflectArgs(null, null, dto.realGuid())});
        rowDescriptor.mUserInfo = userInfo;

        return rowDescriptor;
    }
}
