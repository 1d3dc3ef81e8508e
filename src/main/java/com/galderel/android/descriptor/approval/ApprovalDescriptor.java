/*
 * Builds the read-only detail screen for one approval record as three groups of rows: document
 * details, issue details and decision details. Binding a DTO stores it as a DTOApproval in
 * mDTOApproval. Every row builder reads from that field, so detailDescriptor has to run after the
 * bind. A row builder returns null when its data is missing, and several also return null outside
 * detail mode. Rows for a business partner, a person or a document draft get a UserInfo that pairs
 * a detail container class with a title and a ReflectArgs carrying the record's realGuid under
 * "id".
 */
package com.galderel.android.descriptor.approval;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DtoObjectType;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.GroupViewDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.SimpleRowDescriptor;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOApproval;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTODocumentDraft;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.entities.enums.BrandingColor;
import com.galderel.android.entities.enums.BrandingType;
import com.galderel.android.modules.approvals.DocumentDraftContainer;
import com.galderel.android.modules.bp.BusinessPartnerDetailContainer;
import com.galderel.android.modules.people.PersonDetailContainer;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.android.widgets.descriptor.DetailGroupView;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.List;

public class ApprovalDescriptor extends IDescriptor {

    /**
     * Assigned only in onBindDTOCompleted and dereferenced by every row builder without a null
     * check.
     */
    private DTOApproval mDTOApproval;

    public ApprovalDescriptor() {
        super();
    }

    @Override
    protected <T extends Persistent> void onBindDTOCompleted(T dto) {
        // The cast assumes the bound DTO is a DTOApproval; any other Persistent type throws
        // ClassCastException here.
        mDTOApproval = (DTOApproval) dto;
        mDTOApproval.fetchObject();
    }

    @Override
    protected ArrayList<BaseGroupDescriptor> creationDescriptor(ActionModeType actType, int position) {
        // There is no creation layout; this returns null, not an empty list.
        return null;
    }

    @Override
    protected List<BaseGroupDescriptor> detailDescriptor(ActionModeType actType, int position) {
        // The order of these adds fixes the on-screen order of the groups: document, then issue,
        // then decision.
        ArrayList<BaseGroupDescriptor> baseGroupDescriptorsList = new ArrayList<>();
        baseGroupDescriptorsList.add(getDocumentDetailsGroup());
        baseGroupDescriptorsList.add(getIssueDetailsGroup());
        baseGroupDescriptorsList.add(getApprovedDetailsGroup());
        return baseGroupDescriptorsList;
    }

    @Override
    protected DTOUdfMeta.UdfMetaObjectType getUDFMetaObjectType() {
        return DTOUdfMeta.UdfMetaObjectType.APPROVAL;
    }

    @NonNull
    private GroupViewDescriptor getDocumentDetailsGroup() {
        GroupViewDescriptor groupDescriptor = createGroupDescriptorAndAddHeader(R.string.Approvals_DocumentDetails_T);
        groupDescriptor.add(getDocumentIdentifier());
        groupDescriptor.add(getBusinessPartner());
        groupDescriptor.add(getDocumentDigest());
        return groupDescriptor;
    }

    @NonNull
    private GroupViewDescriptor getIssueDetailsGroup() {
        GroupViewDescriptor groupDescriptor = createGroupDescriptorAndAddHeader(R.string.Approvals_IssueDetails_T);
        groupDescriptor.add(getIssueDate());
        groupDescriptor.add(getIssuer());
        // Issuer remarks are added whether or not they are empty, capped at MAX_REMARKS_LENGTH,
        // and tagged with a fixed view id.
        groupDescriptor.add(getNotesDescriptor(mDTOApproval.getIssuerRemarks(), MAX_REMARKS_LENGTH, false, R.id.mApprovalIssuerRemarks));
        return groupDescriptor;
    }

    @NonNull
    private GroupViewDescriptor getApprovedDetailsGroup() {
        GroupViewDescriptor groupDescriptor = createGroupDescriptorAndAddHeader(R.string.Approvals_ApprovalDetails_T);
        // Only the decision group's header gets the gray style and a primary-colour branded
        // background; the other two headers keep the defaults from
        // createGroupDescriptorAndAddHeader.
        groupDescriptor.getHeader().groupStyleType = DetailGroupView.GroupStyleType.STYLE_GRAY;
        groupDescriptor.getHeader().setUsingBranding(true);
        groupDescriptor.getHeader().setBrandingType(BrandingType.BACKGROUND);
        groupDescriptor.getHeader().setBrandingColor(BrandingColor.PRIMARY);
        groupDescriptor.add(getDecisionStatus());
        groupDescriptor.add(getDecisionDate());
        // Unlike issuer remarks, decision remarks get a row only when the text is non-empty, so a
        // pending approval shows no empty remarks field.
        if (!TextUtils.isEmpty(mDTOApproval.getDecisionRemarks())) {
            groupDescriptor.add(getNotesDescriptorCustomTitle(mDTOApproval.getDecisionRemarks(), MAX_REMARKS_LENGTH, false, R.string.Approvals_DecisionRemarks_L));
        }
        return groupDescriptor;
    }

    @NonNull
    private static GroupViewDescriptor createGroupDescriptorAndAddHeader(@StringRes int descriptionStringId) {
        GroupViewDescriptor ret = new GroupViewDescriptor();
        //add header
        SimpleRowDescriptor header = new SimpleRowDescriptor(0, descriptionStringId);
        header.setHeader(true);
        ret.setHeader(header);
        return ret;
    }

    @Nullable
    private BaseRowDescriptor getDocumentIdentifier() {
        BaseRowDescriptor ret = null;
        // Returns null outside detail mode or when the code is null or empty.
        if (isDetailType() && StringExtensions.isNotNullOrEmpty(mDTOApproval.getCode())) {
            ret = new NormalRowDescriptor(Language.trans(R.string.Approvals_DocEntry_L), mDTOApproval.getCode());
            ret.id = R.id.mApprovalCode;
        }
        return ret;
    }

    @Nullable
    private BaseRowDescriptor getBusinessPartner() {
        BaseRowDescriptor ret = null;
        if (isDetailType() && mDTOApproval.getBusinessPartner() != null && StringExtensions.isNotNullOrEmpty(mDTOApproval.getBusinessPartner().getName())) {
            // The partner's realGuid is passed as "id" with type DTOBusinessPartner, paired with
            // BusinessPartnerDetailContainer and the partner name as title.
            ReflectArgs[] ras = {new ReflectArgs("id", DTOBusinessPartner.class, mDTOApproval.getBusinessPartner().realGuid())};
            ret = new NormalRowDescriptor(Language.trans(R.string.Approvals_BusinessPartner_L), mDTOApproval.getBusinessPartner().getName());
            ret.id = R.id.mApprovalBusinessPartner;
            ret.mUserInfo = UserInfo.getActivityUserInfo(BusinessPartnerDetailContainer.class,
                    mDTOApproval.getBusinessPartner().getName(),
                    ras);
        }
        return ret;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    private BaseRowDescriptor getDocumentDigest() {
        BaseRowDescriptor ret = null;
        // There are three outcomes. A null reference gives a notes row with the description capped
        // at 64000 characters. A reference whose related object exists and whose type equals
        // DOCUMENTDRAFT (ignoring case) gives a linked row in detail mode. Any other reference
        // gives null, so no digest row.
        ObjectRef docDraftRef = mDTOApproval.fetchObject();
        if (docDraftRef != null) {
            if (docDraftRef.getRelatedObject() != null && DtoObjectType.DOCUMENTDRAFT.name().equalsIgnoreCase(docDraftRef.getObjectType()) && isDetailType()) {
                // The cast is safe only because the type check above confirmed a document draft.
                ReflectArgs[] ras = {new ReflectArgs("id", DTODocumentDraft.class, ((DTODocumentDraft) docDraftRef.getRelatedObject()).realGuid())};
                ret = new NormalRowDescriptor(Language.trans(R.string.Approvals_DocDigest_L), mDTOApproval.getObjectDescription());
                ret.id = R.id.mApprovalObjectDescription;
                setDocumentDigestName(ret, ras);
            }
        } else {
            ret = getNotesDescriptorCustomTitle(mDTOApproval.getObjectDescription(), 64000, false, R.string.Approvals_DocDigest_L);
        }
        return ret;
    }

    @Nullable
    private BaseRowDescriptor getIssueDate() {
        String valueStr;
        long issDate = mDTOApproval.getIssueDate();
        // A date of 0 means no issue date. In detail mode the row is dropped; otherwise it is
        // shown with an empty value, for example 0 outside detail mode gives "".
        if (isDetailType() && issDate == 0) {
            return null;
        }
        if (issDate != 0) {
            valueStr = TimeUtil.toLocalDateTimeString(issDate);
        } else {
            valueStr = "";
        }
        NormalRowDescriptor ret = new NormalRowDescriptor(Language.trans(R.string.Approvals_IssueDate_L), valueStr);
        ret.id = R.id.mApprovalIssueDate;
        return ret;
    }

    @Nullable
    private BaseRowDescriptor getIssuer() {
        BaseRowDescriptor ret = null;
        DTOPerson person = mDTOApproval.getIssuer();
        // Unlike most rows here, the issuer row does not depend on detail mode, only on an issuer
        // being present.
        if (person != null) {
            String title = person.getFullName();
            ret = new NormalRowDescriptor(Language.trans(R.string.Approvals_Issuer_L), title);
            ret.id = R.id.mApprovalIssuer;
            ReflectArgs[] ras = {new ReflectArgs("id", DTOPerson.class, person.realGuid())};
            // The row is created before title is reassigned, so the row shows the raw name. Only
            // the UserInfo title falls back to the translated Issuer label when the name is null
            // or empty.
            title = StringExtensions.isNotNullOrEmpty(title) ? title : Language.trans(R.string.Approvals_Issuer_L);
            ret.mUserInfo = UserInfo.getActivityUserInfo(PersonDetailContainer.class,
                    title,
                    ras);
        }
        return ret;
    }

    @Nullable
    private BaseRowDescriptor getDecisionStatus() {
        BaseRowDescriptor ret = null;
        // Returns null outside detail mode or when the decision status is null or empty.
        if (isDetailType() && StringExtensions.isNotNullOrEmpty(mDTOApproval.getDecisionStatus())) {
            ret = new NormalRowDescriptor(Language.trans(R.string.Approvals_DecisionStatus_L), mDTOApproval.getDecisionStatus());
            ret.id = R.id.mApprovalDecisionStatus;
        }
        return ret;
    }

    @Nullable
    private BaseRowDescriptor getDecisionDate() {
        String valueStr;
        long decisionDate = mDTOApproval.getDecisionDate();
        // The same zero handling as getIssueDate: 0 drops the row in detail mode, otherwise it
        // shows an empty value.
        if (isDetailType() && decisionDate == 0) {
            return null;
        }
        if (decisionDate != 0) {
            valueStr = TimeUtil.toLocalDateTimeString(decisionDate);
        } else {
            valueStr = "";
        }
        NormalRowDescriptor ret = new NormalRowDescriptor(Language.trans(R.string.Approvals_DecisionDate_L), valueStr);
        ret.id = R.id.mApprovalDecisionDate;
        return ret;
    }

    /**
     * Chooses the document draft title: the partner name when there is a partner with a non-empty
     * name, otherwise the generic translated Document Draft label.
     */
    private void setDocumentDigestName(@NonNull BaseRowDescriptor docDescr, ReflectArgs[] ras) {
        if (mDTOApproval.getBusinessPartner() != null && StringExtensions.isNotNullOrEmpty(mDTOApproval.getBusinessPartner().getName())) {
            docDescr.mUserInfo = UserInfo.getActivityUserInfo(DocumentDraftContainer.class,
                    mDTOApproval.getBusinessPartner().getName(),
                    ras);
        } else {
            docDescr.mUserInfo = UserInfo.getActivityUserInfo(DocumentDraftContainer.class,
                    Language.trans(R.string.General_DocumentDraft_L),
                    ras);
        }
    }

}
