/*
 * Builds the read-only detail layout for a defect. onBindDTOCompleted stores the bound object as a
 * DTODefect, and detailDescriptor then reads that object into three groups: location fields,
 * defect type fields and a causes row. onBindDTOCompleted must run before detailDescriptor,
 * because defect is null until then and the getters would throw. The creation layout and the UDF
 * meta type both return null.
 */
package com.galderel.android.descriptor.defect;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.cause.CausesDescriptor;
import com.galderel.android.entities.InlineContainer;
import com.galderel.android.entities.data.Cause;
import com.galderel.android.entities.dto.DTODefect;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.utilities.JavaUtils;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.List;

public class DefectDescriptor extends IDescriptor {

    /**
     * Assigned only in onBindDTOCompleted; it stays null until a DTO is bound.
     */
    private DTODefect defect;

    public DefectDescriptor() {
    }

    @Override
    protected <T extends Persistent> void onBindDTOCompleted(T reflectObject) {
        // Binding any object that is not a DTODefect throws ClassCastException here.
        this.defect = (DTODefect) reflectObject;
    }

    @Override
    protected List<BaseGroupDescriptor> detailDescriptor(IDescriptor.ActionModeType actionModeType, int mode) {
        List<BaseGroupDescriptor> result = new ArrayList<>();
        // The order in which groups are added is the order they appear: location first, defect
        // type second, causes last.
        result.add(CreateGroupViewDescriptor(
                createRowIfLabelValid(R.string.location_description, defect.getLocationDescription())
                , createRowIfLabelValid(R.string.AddressDetail_LocationCode_L, defect.getLocationCode())
                , createRowIfLabelValid(R.string.location_code_group, defect.getLocationCodeGroup())
                , createRowIfLabelValid(R.string.location_text, defect.getLocationText())));

        result.add(CreateGroupViewDescriptor(
                createRowIfLabelValid(R.string.Defect_Type_Code_Description, defect.getDescription())
                , createRowIfLabelValid(R.string.Defect_Type_Code, defect.getCode())
                , createRowIfLabelValid(R.string.Defect_Type_Code_Group, defect.getCodeGroup())
                , createRowIfLabelValid(R.string.Defect_Type_Text, defect.getText())));

        // createCausesDescriptor returns null when there are no causes, and that null is passed
        // into the third group as it is.
        result.add(CreateGroupViewDescriptor(createCausesDescriptor()));

        return result;
    }

    private BaseRowDescriptor createCausesDescriptor() {
        BaseRowDescriptor causesRowDescriptor = null;
        InlineContainer causeInlineContainer = defect.getCauses();
        if (causeInlineContainer != null && !JavaUtils.isEmpty(causeInlineContainer.getInline())) {
            // The cast expects the inline list to be an ArrayList; any other List type throws
            // ClassCastException.
            ArrayList<Cause> causes = (ArrayList<Cause>) causeInlineContainer.getInline();
            String label;
            String text = null;
            // a single cause shows its code, several causes show none
            if (causes.size() == 1) {
                // Example: one cause with code "C1" gives the label from R.string.cause and the
                // text "C1". Three causes give the label from R.string.causes and the text stays
                // null.
                text = causes.get(0).getCode();
                label = Language.trans(R.string.cause);
            } else {
                label = Language.trans(R.string.causes);
            }
            return new CausesDescriptor(label, causes, text);
        }
        // Reached when the causes container is null or its inline list is empty, so the result is
        // null.
        return causesRowDescriptor;
    }

    @Override
    protected ArrayList<BaseGroupDescriptor> creationDescriptor(IDescriptor.ActionModeType actionModeType, int mode) {
        return null;
    }

    @Override
    protected DTOUdfMeta.UdfMetaObjectType getUDFMetaObjectType() {
        return null;
    }
}
