/*
 * Builds a read-only detail layout for a tax record: one group holding name, category, code and
 * rate rows, each configured for show mode with all three flags false. onBindDTOCompleted caches
 * the DTO, and detailDescriptor relies on that, because every row getter returns null while
 * nothing is bound. The rate row is also left out when the tax has no inline rates, and its text
 * comes from pickValueDescription. Creation layout and UDF metadata type are both null.
 */
package com.galderel.android.descriptor.tax;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.entities.dto.DTOTax;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.List;

public class TaxDescriptor extends IDescriptor {

    /**
     * Set only by onBindDTOCompleted; each row getter checks it for null before reading.
     */
    private DTOTax dtoTax;

    @Override
    protected <T extends Persistent> void onBindDTOCompleted(T object) {
        dtoTax = (DTOTax) object;
    }

    @Override
    protected List<BaseGroupDescriptor> detailDescriptor(ActionModeType type, int actionMode) {
        ArrayList<BaseGroupDescriptor> list = new ArrayList<>();
        // Rows are passed in display order: name, category, code, rate; any of them may be null.
        list.add(CreateGroupViewDescriptor(getNameDescriptor(),
                getCategoryDescriptor(),
                getCodeDescriptor(),
                getRateDescriptor()));
        return list;
    }

    private BaseRowDescriptor getNameDescriptor() {
        if (dtoTax == null) {
            return null;
        }
        BaseRowDescriptor descriptor = new NormalRowDescriptor(null, Language.trans(R.string.EquipmentDetails_Name_L), dtoTax.getName());
        // Uses MODE_SHOW with all three flags false, which is the same setup as the other rows of
        // this descriptor.
        descriptor.configBaseParams(false, false, false, ActionModeType.MODE_SHOW);
        return descriptor;
    }

    private BaseRowDescriptor getCategoryDescriptor() {
        if (dtoTax == null) {
            return null;
        }
        BaseRowDescriptor descriptor = new NormalRowDescriptor(null, Language.trans(R.string.Opportunity_Category), dtoTax.getCategory());
        descriptor.configBaseParams(false, false, false, ActionModeType.MODE_SHOW);
        return descriptor;
    }

    private BaseRowDescriptor getCodeDescriptor() {
        if (dtoTax == null) {
            return null;
        }
        BaseRowDescriptor descriptor = new NormalRowDescriptor(null, Language.trans(R.string.Approvals_Code_L), dtoTax.getCode());
        descriptor.configBaseParams(false, false, false, ActionModeType.MODE_SHOW);
        return descriptor;
    }

    private BaseRowDescriptor getRateDescriptor() {
        // The checks short-circuit in order, so each getter call is made only when the object
        // before it is non-null; an empty inline list also hides the row.
        if (dtoTax == null ||
                dtoTax.getRates() == null ||
                dtoTax.getRates().getInline() == null ||
                dtoTax.getRates().getInline().isEmpty()
        ) {
            return null;
        }
        BaseRowDescriptor descriptor = new NormalRowDescriptor(null, Language.trans(R.string.Tax_Rate_L), dtoTax.pickValueDescription());
        descriptor.configBaseParams(false, false, false, ActionModeType.MODE_SHOW);
        return descriptor;
    }

    /**
     * No UDF metadata object type is declared for taxes.
     */
    @Override
    protected DTOUdfMeta.UdfMetaObjectType getUDFMetaObjectType() {
        return null;
    }

    /**
     * Only the detail layout is defined, so no creation layout is returned.
     */
    @Override
    protected ArrayList<BaseGroupDescriptor> creationDescriptor(ActionModeType type, int actionMode) {
        return null;
    }
}
