/*
 * Builds the conflict-merge screen for a competitor product, comparing a cloud copy, a local copy
 * and a clone of the local object whose values the rows display. createMergeGroupViewDescriptors
 * assembles one group of six rows plus the base class's UDF conflict group. Each mergeable row
 * getter compares local and cloud values, marks the property resolved when they match, and
 * attaches merger user info only while the base class still reports a conflict. The property keys
 * used there must match the names in computeProperties.
 */
package com.galderel.android.descriptor.competitorproduct;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.GroupViewDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.conflict.ConflictMergeableDescriptor;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOCompetitor;
import com.galderel.android.entities.dto.DTOCompetitorProduct;
import com.galderel.android.modules.competitor.CompetitorDetailContainer;
import com.galderel.android.modules.conflict.MergeBaseActivity;
import com.galderel.android.utilities.MergeTool;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains data and behavior for the {@link MergeBaseActivity} for the Competitor Product window
 */
public final class CompetitorProductMergeDescriptor extends ConflictMergeableDescriptor<DTOCompetitorProduct> {

    /**
     * Keys here must be spelled exactly as passed to markConflictResolved and
     * getIconDrawableFromProperty in the row getters; businessPartner is absent, so it is never
     * offered for manual resolution.
     */
    public static String[] computeProperties = new String[]{
            "competitor",
            "product",
            "model",
            "quantity",
            "remarks",
    };

    /**
     * Display only: shows the clone's partner label with the icon computed from the three partner
     * names, and gets no setter or merger user info.
     */
    public BaseRowDescriptor getBusinessPartnerDescriptor() {
        final String label = Language.trans(R.string.General_BusinessPartner_L);
        final String description = IDescriptor.getDetailLabel(cloneCopyOfLocalObject.getBusinessPartner());
        final Drawable icon = getIconDrawableFromProperty("businessPartner",
                cloudObj.getBpName(), localObj.getBpName(), cloneCopyOfLocalObject.getBpName());
        final NormalRowDescriptor rowDescriptor = new NormalRowDescriptor(icon, label, description);
        rowDescriptor.id = R.id.CompetitorProductMergeBusinessPartner;
        rowDescriptor.configBaseParams(false, true, false);
        return rowDescriptor;
    }

    @NonNull
    public BaseRowDescriptor getCompetitorDescriptor() {
        final DTOCompetitor cloudCompetitor = cloudObj.getCompetitor();
        final DTOCompetitor currentCompetitor = localObj.getCompetitor();
        final DTOCompetitor cloneCompetitor = cloneCopyOfLocalObject.getCompetitor();

        // Competitors are compared as DTO objects through isConflicted; equal values need no user
        // choice, so the property is marked resolved up front.
        if (!isConflicted(currentCompetitor, cloudCompetitor))
            markConflictResolved("competitor");

        final String description = Language.trans(R.string.Opportunity_Competitor);
        final String detailViewTitle = cloneCopyOfLocalObject.getCompetitorName();
        final Drawable icon = getIconDrawableFromProperty("competitor", cloudCompetitor, currentCompetitor, cloneCompetitor);
        final NormalRowDescriptor rowDescriptor = new NormalRowDescriptor(icon, Language.trans(R.string.Opportunity_Competitor), detailViewTitle);

        final ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs("setCompetitor", DTOCompetitor.class)};
        // The translated label serves as the activity title, while the row text is the clone's
        // competitor name.
        rowDescriptor.mUserInfo = UserInfo.getActivityUserInfo(CompetitorDetailContainer.class, description, reflectArgs);
        rowDescriptor.id = R.id.CompetitorProductMergeCompetitor;

        if (isPropertyConflicted("competitor")) {
            // The text and object lists are both ordered cloud then local and must stay aligned by
            // index.
            final List<Object> text = MergeTool.getArrayList(
                    StringExtensions.wrapContent(cloudObj.getCompetitorName()),
                    StringExtensions.wrapContent(localObj.getCompetitorName()));

            final List<Object> dtos = MergeTool.getArrayList(cloudCompetitor, currentCompetitor);

            final DefaultMergeValue defaultMergeValue = getDefaultMergeValue(
                    cloudObj.getCompetitor(),
                    localObj.getCompetitor(),
                    cloneCopyOfLocalObject.getCompetitor());

            // An OBJECT merger, unlike the TEXT merger for plain strings, since the candidates in
            // dtos are DTOCompetitor instances.
            rowDescriptor.mUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.OBJECT, reflectArgs, text, dtos, false, false, defaultMergeValue);
        }

        // Configured for MODE_PICK whether or not the property is conflicted.
        rowDescriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);

        return rowDescriptor;
    }

    public BaseRowDescriptor getRemarksDescriptor() {
        final BaseRowDescriptor remarksDescriptor = createRowDescriptorForTextProperty(
                localObj.getRemarks(),
                cloudObj.getRemarks(),
                cloneCopyOfLocalObject.getRemarks(),
                "setRemarks",
                "remarks",
                Language.trans(R.string.remarks));

        remarksDescriptor.id = R.id.CompetitorProductMergeRemarks;
        return remarksDescriptor;
    }

    public BaseRowDescriptor getProductDescriptor() {
        final BaseRowDescriptor productDescriptor = createRowDescriptorForTextProperty(
                localObj.getProduct(),
                cloudObj.getProduct(),
                cloneCopyOfLocalObject.getProduct(),
                "setProduct",
                "product",
                Language.trans(R.string.product));

        productDescriptor.id = R.id.CompetitorProductMergeProduct;
        return productDescriptor;
    }

    public BaseRowDescriptor getModelDescriptor() {
        final BaseRowDescriptor modelDescriptor = createRowDescriptorForTextProperty(
                localObj.getModel(),
                cloudObj.getModel(),
                cloneCopyOfLocalObject.getModel(),
                "setModel",
                "model",
                Language.trans(R.string.model));

        modelDescriptor.id = R.id.CompetitorProductMergeModel;
        return modelDescriptor;
    }

    public BaseRowDescriptor getQuantityDescriptor() {
        // Quantity is merged as text via getQuantityText, so conflicts are detected on those
        // strings and the chosen value goes back through setQuantity as a String.
        final BaseRowDescriptor quantityDescriptor = createRowDescriptorForTextProperty(
                localObj.getQuantityText(),
                cloudObj.getQuantityText(),
                cloneCopyOfLocalObject.getQuantityText(),
                "setQuantity",
                "quantity",
                Language.trans(R.string.quantity));

        quantityDescriptor.id = R.id.CompetitorProductMergeQuantity;
        return quantityDescriptor;
    }

    /**
     * Shared builder for the four string properties. Its arguments run local, cloud, clone, but
     * the icon and merge helpers below take cloud first; swapping them would invert which side is
     * offered as cloud.
     */
    @NonNull
    private NormalRowDescriptor createRowDescriptorForTextProperty(@Nullable final String local,
                                                                   @Nullable final String cloud,
                                                                   @Nullable final String clone,
                                                                   @NonNull final String propertyReflectName,
                                                                   @NonNull final String propertyName,
                                                                   @NonNull final String label) {

        // Example: local "Laser" and cloud "Laser" mark the property resolved; local null and
        // cloud "TIJ" stay conflicted; "tij" against "TIJ" also conflicts because String.equals is
        // case-sensitive.
        if (!isConflicted(local, cloud))
            markConflictResolved(propertyName);

        final Drawable icon = getIconDrawableFromProperty(propertyName, cloud, local, clone);
        // The row text and the setter argument both start from the clone's value.
        final NormalRowDescriptor rowDescriptor = new NormalRowDescriptor(icon, label, StringExtensions.wrapContent(clone));

        final ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs(propertyReflectName, String.class, clone)};

        // Every text property, not only remarks, uses the remarks length constant from the detail
        // descriptor.
        rowDescriptor.mUserInfo = UserInfo.getPickerTextUserInfo(label, reflectArgs, CompetitorProductDetailDescriptor.MAX_REMARKS_LENGTH);

        if (isPropertyConflicted(propertyName)) {
            final List<Object> text = MergeTool.getArrayList(
                    StringExtensions.wrapContent(cloud),
                    StringExtensions.wrapContent(local));

            // forDetailMerge carries the raw values, possibly null, while text carries the
            // wrapContent forms, both cloud first.
            final List<Object> forDetailMerge = MergeTool.getArrayList(cloud, local);
            final DefaultMergeValue defaultMergeValue = getDefaultMergeValue(cloud, local, clone);

            rowDescriptor.mUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.TEXT, reflectArgs, text, forDetailMerge,
                    false, false, defaultMergeValue);
        }

        rowDescriptor.configBaseParams(true, true, true, IDescriptor.ActionModeType.MODE_PICK);

        return rowDescriptor;
    }

    @Override
    protected ArrayList<GroupViewDescriptor> createMergeGroupViewDescriptors() {
        ArrayList<GroupViewDescriptor> mBaseGroups = new ArrayList<>();
        // The getters run here, so each property's resolved state is updated while the group is
        // assembled; row order here is display order.
        mBaseGroups.add(createGroupViewDescriptor(
                getBusinessPartnerDescriptor(),
                getCompetitorDescriptor(),
                getProductDescriptor(),
                getModelDescriptor(),
                getQuantityDescriptor(),
                getRemarksDescriptor()));

        // The second group holds the UDF conflicts produced by the base class.
        mBaseGroups.add(getConflictUdfValues());

        return mBaseGroups;
    }

    @Override
    public String[] getManuallyResolvableProperties() {
        return computeProperties;
    }

    /**
     * Null-safe inequality: null against null is no conflict, null against any value is, and
     * otherwise equals decides.
     */
    private boolean isConflicted(final Object local, final Object cloud) {
        return local == null ? cloud != null : !local.equals(cloud);
    }
}
