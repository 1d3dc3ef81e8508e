/*
 * Builds the read-only detail layout for a competitor: the bound DTO is cached when binding
 * completes, and detailDescriptor later turns it into a single group with a name row and a
 * threat-level row.
 */
package com.galderel.android.descriptor.competitor;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.entities.dto.DTOCompetitor;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Descriptor which is used to provide view elements definition for the Competitor detail view.
 */
public class CompetitorDetailDescriptor extends IDescriptor {

    /**
     * Set by onBindDTOCompleted and read by detailDescriptor, so binding must complete before the
     * layout is built.
     */
    private DTOCompetitor competitor;

    @Override
    protected <T extends Persistent> void onBindDTOCompleted(T dto) {
        // The cast throws ClassCastException if anything other than a DTOCompetitor is bound.
        this.competitor = (DTOCompetitor) dto;
        super.onBindDTOCompleted(dto);
    }

    @Override
    protected List<BaseGroupDescriptor> detailDescriptor(ActionModeType actionModeType, int id) {
        ArrayList<BaseGroupDescriptor> groups = new ArrayList<>();
        groups.add(CreateGroupViewDescriptor(
                new NormalRowDescriptor(Language.trans(R.string.name), competitor.getName()),
                new NormalRowDescriptor(Language.trans(R.string.threat_level), competitor.getThreatLevel())
        ));
        return groups;
    }

    @Override
    protected ArrayList<BaseGroupDescriptor> creationDescriptor(ActionModeType actionModeType, int id) {
        // No creation layout is defined for competitors; callers receive null.
        return null;
    }

    @Override
    protected DTOUdfMeta.UdfMetaObjectType getUDFMetaObjectType() {
        // No UDF meta type is provided here; callers receive null.
        return null;
    }
}
