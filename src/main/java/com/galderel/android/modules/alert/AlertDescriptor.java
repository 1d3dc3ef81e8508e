/*
 * Turns one row of parsed alert data into detail-screen descriptors for AlertRowDetailContainer.
 * The instance overrides return null, so only the static getDescriptors builds anything. That
 * method returns a single group holding one label/value row per column.
 */
package com.galderel.android.modules.alert;

import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.GroupViewDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.entities.data.AlertData;
import com.galderel.android.entities.dto.DTOUdfMeta;

import java.util.ArrayList;
import java.util.List;

public class AlertDescriptor extends IDescriptor {

    @Override
    protected ArrayList<BaseGroupDescriptor> creationDescriptor(ActionModeType actionModeType, int layout) {
        return null;
    }

    @Override
    protected List<BaseGroupDescriptor> detailDescriptor(ActionModeType actionModeType, int layout) {
        return null;
    }

    @Override
    protected DTOUdfMeta.UdfMetaObjectType getUDFMetaObjectType() {
        return null;
    }

    /**
     * Requires selectedIndex to be a valid row and that row to have at least as many cells as
     * there are columns; otherwise get throws IndexOutOfBoundsException. With no columns, the
     * result is one group with no rows.
     */
    public static ArrayList<BaseGroupDescriptor> getDescriptors(AlertData xmlData, int selectedIndex) {
        ArrayList<BaseGroupDescriptor> baseGroupDescriptors = new ArrayList<>();
        BaseGroupDescriptor alertRowDetailDescriptor = new GroupViewDescriptor();
        alertRowDetailDescriptor.mRowDescriptors = new ArrayList<>();

        for (int currentColumnIndex = 0; currentColumnIndex < xmlData.columns.size(); currentColumnIndex++) {
            // Column i's title becomes the label and cell i of the selected row becomes the value,
            // pairing header and cell by position.
            NormalRowDescriptor normalRowDescriptor = new NormalRowDescriptor(xmlData.columns.get(currentColumnIndex).title,
                    xmlData.rows.get(selectedIndex).get(currentColumnIndex).value);
            normalRowDescriptor.detailLabelMaxLine = -1;
            alertRowDetailDescriptor.mRowDescriptors.add(normalRowDescriptor);
        }

        baseGroupDescriptors.add(alertRowDetailDescriptor);

        return baseGroupDescriptors;
    }
}
