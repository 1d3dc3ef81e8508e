/*
 * Describes the SQL table for checklist instances: its columns, its indexes and a set of triggers,
 * all built once in static initializers and returned by the overridden accessor methods. Columns
 * come from fields of DTOChecklistInstanceData through DBColumnUtils, after the shared V12 regular
 * columns. The triggers are derived from getMappedList, which maps each referenced type's table to
 * its object type names. For every such table, an insert trigger and an update trigger copy that
 * row's businessPartner into the checklist instance rows whose objectType and objectId point at
 * it.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DTOUtil;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.columns.DBStringColumn;
import com.galderel.android.database.columns.DBTOneColumn;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOChecklistInstance;
import com.galderel.android.entities.dto.DTOChecklistTemplate;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOSalesOpportunity;
import com.galderel.android.entities.dto.DTOSalesOrder;
import com.galderel.android.entities.dto.DTOSalesQuotation;
import com.galderel.android.entities.dto.DTOServiceCall;
import com.galderel.android.entities.dtoData.DTOChecklistInstanceData;
import com.galderel.android.repository.SqlRepository;
import com.galderel.extensions.CollectionExtensions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import utilities.Trace;

public class DTOChecklistInstanceSqlAccessor extends SqlAccessorBase<DTOChecklistInstance> {
    private static final String TAG = DTOChecklistInstanceSqlAccessor.class.getSimpleName();
    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();
    private static final ArrayList<DBIndex> INDICES = new ArrayList<>();
    /**
     * Types a checklist instance can refer to, and getMappedList walks them in this order. This
     * array must stay declared above TRIGGERS, because static fields initialize in source order
     * and TRIGGERS reads it through getMappedList.
     */
    private static final Class<?>[] REFERENCE_CLASSES_TYPES = {DTOActivity.class, DTOServiceCall.class, DTOSalesOpportunity.class, DTOSalesQuotation.class, DTOSalesOrder.class};
    /**
     * Derived names of the form <template DTO name>_id, _name, _description and _tag; nothing in
     * this class reads them.
     */
    public static final String FOREIGN_COLUMN_TEMPLATE_ID = DTOUtil.getDTOName(DTOChecklistTemplate.class) + "_id";
    public static final String FOREIGN_COLUMN_TEMPLATE_NAME = DTOUtil.getDTOName(DTOChecklistTemplate.class) + "_name";
    public static final String FOREIGN_COLUMN_TEMPLATE_DESCRIPTION = DTOUtil.getDTOName(DTOChecklistTemplate.class) + "_description";
    public static final String FOREIGN_COLUMN_TEMPLATE_TAG = DTOUtil.getDTOName(DTOChecklistTemplate.class) + "_tag";

    static {
        // A field name missing from DTOChecklistInstanceData throws NoSuchFieldException, which is
        // only logged. COLUMNS and INDICES then keep whatever was added before the failing line,
        // and the class still loads.
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V12);
            // The checklistId, objectId, objectType, template and businessPartner columns are kept
            // in locals because the index definitions below reuse the same column objects.
            DBStringColumn checklistIdColumn = DBColumnUtils.createDBStringColumn("checklistId", DTOChecklistInstanceData.class);
            COLUMNS.add(checklistIdColumn);
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("closed", DTOChecklistInstanceData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("content", DTOChecklistInstanceData.class));
            DBStringColumn objectIdColumn = DBColumnUtils.createDBStringColumn("objectId", DTOChecklistInstanceData.class);
            COLUMNS.add(objectIdColumn);
            DBStringColumn objectTypeColumn = DBColumnUtils.createDBStringColumn("objectType", DTOChecklistInstanceData.class);
            COLUMNS.add(objectTypeColumn);
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("responsiblePerson", DTOChecklistInstanceData.class, DTOPerson.class));
            DBTOneColumn templateColumn = DBColumnUtils.createDBTOneColumn("template", DTOChecklistInstanceData.class, DTOChecklistTemplate.class);
            COLUMNS.add(templateColumn);
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("version", DTOChecklistInstanceData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("language", DTOChecklistInstanceData.class));
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("mandatory", DTOChecklistInstanceData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("description", DTOChecklistInstanceData.class));
            DBTOneColumn businessPartnerColumn = DBColumnUtils.createDBTOneColumn("businessPartner", DTOChecklistInstanceData.class, DTOBusinessPartner.class);
            COLUMNS.add(businessPartnerColumn);
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("dataVersion", DTOChecklistInstanceData.class));

            // One index per lookup column, plus a composite on objectType then objectId, the pair
            // that the trigger's where clause filters by.
            INDICES.add(DBIndex.createColumnIndexs(DTOChecklistInstance.class, objectIdColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTOChecklistInstance.class, objectTypeColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTOChecklistInstance.class, checklistIdColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTOChecklistInstance.class, templateColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTOChecklistInstance.class, businessPartnerColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTOChecklistInstance.class, objectTypeColumn, objectIdColumn));

        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    /**
     * Returns the shared static list itself, not a copy, so a change made by a caller is seen by
     * every instance.
     */
    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    /**
     * The dtoClass argument is ignored; the same static index list is returned for any class.
     */
    @Override
    public List<DBIndex> getIndices(Class<DTOChecklistInstance> dtoClass) {
        return INDICES;
    }

    /**
     * Returns the list built once at class load; sqlRepository is not consulted.
     */
    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository sqlRepository) {
        return TRIGGERS;
    }

    @Override
    public boolean isUseRowId() {
        return true;
    }

    /**
     * Set after the static block and after REFERENCE_CLASSES_TYPES because static initializers run
     * in source order; placed above that array, getMappedList would read null.
     */
    private static final List<DBTrigger> TRIGGERS = getTriggerForBusinessPartnerUpdate();

    /**
     * Builds two triggers per mapped table. For table key T with object types A and B, the
     * condition is (objectType='A' or objectType='B'); with only A it is objectType='A'. The
     * shared body is ' begin update <instance table> set businessPartner=new.businessPartner where
     * <condition> and objectId=new.id;end'. It is prefixed with 'after insert on T' for one
     * trigger and 'after update of <columns> on T' for the other.
     */
    private static List<DBTrigger> getTriggerForBusinessPartnerUpdate() {

        final List<DBTrigger> list = new ArrayList<>();
        final String reguarTableName = DBUtilities.getReguarTableName(DTOChecklistInstance.class);
        for (Map.Entry<String, List<String>> entry : getMappedList().entrySet()) {
            String key = entry.getKey();
            // Names combine the instance table with the source table key, so each source table
            // gets its own pair of trigger names.
            String insertTriggerName = reguarTableName + "_" + key + "_insert_businessPartner";
            String updateTriggerName = reguarTableName + "_" + key + "_after_update_businessPartner";
            StringBuilder insertTrigger = new StringBuilder();
            StringBuilder updateTrigger = new StringBuilder();
            StringBuilder sbTriggerBody = new StringBuilder();
            StringBuilder sbObjectType = new StringBuilder();
            for (String value : entry.getValue()) {
                if (sbObjectType.length() != 0) {
                    sbObjectType.append(" or ");
                }
                sbObjectType.append("objectType").append("='").append(value).append("'");
            }
            // Parentheses are added only when there is an or: since and binds tighter than or,
            // without them objectId=new.id would apply to the last type alone.
            if (entry.getValue().size() > 1) {
                sbObjectType.insert(0, "(").append(")");
            }
            // Column list for the 'after update of' clause, built from these three names by
            // CollectionExtensions.joinWithExclusion. The update trigger therefore fires only for
            // updates that touch a listed column.
            String updateColumn = CollectionExtensions.joinWithExclusion(Arrays.asList("businessPartner", "objectId", "objectType"), new StringBuffer(), null, null).toString();

            // new is the source table row that fired the trigger. Each checklist instance whose
            // objectType matches and whose objectId equals that row's id takes over its
            // businessPartner.
            sbTriggerBody.append(" begin ")
                    .append("update ")
                    .append(reguarTableName)
                    .append(" set ")
                    .append("businessPartner")
                    .append("=new.")
                    .append("businessPartner")
                    .append(" where ")
                    .append(sbObjectType)
                    .append(" and ")
                    .append("objectId")
                    .append("=")
                    .append("new.")
                    .append("id")
                    .append(";")
                    .append("end");

            // Both triggers append the same body text; only the event clause in front of it
            // differs.
            StringBuilder sbInsertTrigger = insertTrigger.append("after insert on ")
                    .append(key).append(sbTriggerBody);
            StringBuilder sbUpdateTrigger = updateTrigger.append("after update of ").append(updateColumn).append(" on ")
                    .append(key).append(sbTriggerBody);

            list.add(new DBTrigger(insertTriggerName, sbInsertTrigger.toString()));
            list.add(new DBTrigger(updateTriggerName, sbUpdateTrigger.toString()));
        }

        return list;
    }

    /**
     * Builds a new map on each call, keyed by each reference type's table name and valued with
     * ObjectRef.getReversedList's entry for that class. LinkedHashMap keeps the array's order.
     * asSubclass throws ClassCastException for a type that is not Persistent, and two types
     * sharing a table name would leave only the later entry.
     */
    public static Map<String, List<String>> getMappedList() {
        final Map<String, List<String>> mappedList = new LinkedHashMap<>();
        for (Class<?> aClass : REFERENCE_CLASSES_TYPES) {
            mappedList.put(DBUtilities.getReguarTableName(aClass.asSubclass(com.galderel.android.database.itf.Persistent.class)), ObjectRef.getReversedList().get(aClass));
        }

        return mappedList;
    }
}
