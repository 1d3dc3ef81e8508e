package com.galderel.android.entities.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.database.DTOUtil;
import com.galderel.android.database.DtoObjectType;
import com.galderel.android.entities.dto.DTOReportData;
import com.galderel.android.entities.dto.DTOReportTemplate;
import com.galderel.android.entities.enums.EnumAttachmentType;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Extra APIs to the model class DTOReportTemplate.
 */
public final class DTOReportTemplateUtils {

    private DTOReportTemplateUtils() {
    }

    @NonNull
    public static String createReportFileNameForActivity(@NonNull DTOReportTemplate dtoReportTemplate, @Nullable String reportFileName) {
        // Builds "<template>_<fileName>_<time>.<pdf extension>"; the fileName part is left out
        // when null or empty.
        StringBuilder reportName = new StringBuilder(dtoReportTemplate.getName());
        if (JavaUtils.isNotNullNorEmptyString(reportFileName)) {
            reportName.append("_").append(reportFileName);
        }
        reportName.append("_").append(TimeUtil.getCurrentTime());
        reportName.append(".").append(EnumAttachmentType.PDF.getExtension());

        return reportName.toString();
    }

    /**
     * Creates an list of types {@link DTOReportTemplate}. Searches for all Report Templates that
     * are active, not of type HTML, have a parameters schema and list the given object type. <br><br>
     *
     * @return a list of {@link DTOReportTemplate} types. If no report template is found, an empty collection.
     */
    @WorkerThread
    @NonNull
    public static ArrayList<DTOReportTemplate> fetchAvailableReportTemplatesForObject(@NonNull String objectType) {
        return new ArrayList<>(DBUtilitiesKt.getListOfDTOsFromRequest(
                DTOReportTemplate.class,
                createAvailableReportTemplatesQuery(objectType),
                null
        ));
    }

    @NonNull
    static String createAvailableReportTemplatesQuery(@NonNull String objectType) {
        return "SELECT * FROM " + DBUtilities.getReguarTableName(DTOReportTemplate.class)
                + " WHERE " + predicateFilterStmt(objectType);
    }

    @NonNull
    public static String predicateFilterStmt(@NonNull String objectType) {
        // HTML templates are excluded from the filter
        return predicateFilterStmt(objectType, true);
    }

    @NonNull
    public static String predicateFilterStmt(@NonNull String objectType, boolean removeHtml) {
        StringBuilder strBuilder = new StringBuilder();

        strBuilder.append("inactive" + " = '0'").append(" AND ");

        if (removeHtml) {
            strBuilder.append("reportTemplateType" + " is not 'HTML'").append(" AND ");
        }

        // For report data, only the templates that can be displayed for all objects (objectTypes is null) are selected
        String dtoAndFilterStmt = "%s";
        String reportTypeAndFilterStmt = " AND ";
        String dtoFinalStmtForDto;
        // Report data selects only templates whose objectTypes is NULL, with no schema check.
        if (DTOUtil.getUpperCaseDTOName(DTOReportData.class).equals(objectType)) {
            strBuilder.append("objectTypes" + " IS NULL");
            dtoFinalStmtForDto = strBuilder.toString();
        }
        else {
            // fetch reports by objectType, HTML ones only when they are not removed
            if (!removeHtml) {
                // When HTML is kept, HTML templates pass even without a parameters schema.
                dtoAndFilterStmt = " (%s or %s is '%s') ";
            }

            dtoAndFilterStmt =
                    String.format(dtoAndFilterStmt,
                            "parametersSchema" + " IS NOT NULL",
                            "reportTemplateType",
                            "HTML");

            // A substring LIKE, so an objectType contained in a longer listed type also matches.
            reportTypeAndFilterStmt += "objectTypes"
                    + " LIKE " + "'%" + objectType + "%'";

            strBuilder.append(dtoAndFilterStmt)
                    .append(reportTypeAndFilterStmt);

            dtoFinalStmtForDto = strBuilder.toString();
        }
        // Service checkouts also get the HTML templates that have no object types
        if (DtoObjectType.SERVICECHECKOUT.name().equals(objectType) && !removeHtml) {
            // Appended after the AND chain, so this OR alternative is not bound by the inactive
            // filter.
            dtoFinalStmtForDto += " or (" + "objectTypes is null and reportTemplateType is 'HTML')" + " ";
        }
        return dtoFinalStmtForDto;
    }

    @NonNull
    public static String getSortStatement() {
        // Sorts names case-insensitively.
        return "name" + " COLLATE NOCASE ASC ";
    }

}
