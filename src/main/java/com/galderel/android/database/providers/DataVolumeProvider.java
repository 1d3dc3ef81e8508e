/*
 * Reports how much data the local database holds: the database file size in whole megabytes, and
 * row counts per table for two groups of DTO classes. A static initializer fills the high-impact
 * group from a fixed list. It puts every other class returned by DtoType into the low-impact
 * group, so the groups never overlap and together cover all DtoType classes plus any listed class.
 * getTableInfos(int) picks a group by its PerformanceImpact constant and delegates to
 * getTableInfos(Collection), which counts rows per class through the SQL repository and sorts the
 * results.
 */
package com.galderel.android.database.providers;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.database.DTOUtil;
import com.galderel.android.database.DtoType;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.database.providers.entities.TableInfo;
import com.galderel.android.database.providers.entities.TableInfoComparator;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOAttachment;
import com.galderel.android.entities.dto.DTOBatch;
import com.galderel.android.entities.dto.DTOBatchQuantity;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOEquipment;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOReservedMaterial;
import com.galderel.android.entities.dto.DTOSalesOpportunity;
import com.galderel.android.entities.dto.DTOSalesOrder;
import com.galderel.android.entities.dto.DTOSalesQuotation;
import com.galderel.android.entities.dto.DTOServiceCall;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.utilities.FileUtil;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class DataVolumeProvider {

    /**
     * Filled once in the static initializer and not written anywhere else in this class;
     * getTableInfos(int) reads it for HIGH_IMPACT.
     */
    private static final Collection<Class<? extends Persistent>> HIGH_PERFORMANCE_IMPACT_TABLES = new ArrayList<>();
    private static final Collection<Class<? extends Persistent>> LOW_PERFORMANCE_IMPACT_TABLES = new ArrayList<>();

    // This tables must be adapted in case more tables with high impact are added to our solution

    static {
        // manually adding the HIGH IMPACT TABLES
        HIGH_PERFORMANCE_IMPACT_TABLES.add(DTOActivity.class);
        HIGH_PERFORMANCE_IMPACT_TABLES.add(DTOAttachment.class);
        HIGH_PERFORMANCE_IMPACT_TABLES.add(DTOBatch.class);
        HIGH_PERFORMANCE_IMPACT_TABLES.add(DTOBatchQuantity.class);
        HIGH_PERFORMANCE_IMPACT_TABLES.add(DTOBusinessPartner.class);
        HIGH_PERFORMANCE_IMPACT_TABLES.add(DTOEquipment.class);
        HIGH_PERFORMANCE_IMPACT_TABLES.add(DTOPerson.class);
        HIGH_PERFORMANCE_IMPACT_TABLES.add(DTOReservedMaterial.class);
        HIGH_PERFORMANCE_IMPACT_TABLES.add(DTOSalesOpportunity.class);
        HIGH_PERFORMANCE_IMPACT_TABLES.add(DTOSalesOrder.class);
        HIGH_PERFORMANCE_IMPACT_TABLES.add(DTOSalesQuotation.class);
        HIGH_PERFORMANCE_IMPACT_TABLES.add(DTOServiceCall.class);
        // dynamically add the LOW IMPACT TABLES
        for (DtoType dtoType : DtoType.values()) {
            // Membership is decided by Class equality, so a DTO class listed above is excluded
            // here. The high list must therefore be complete before this loop runs, which the
            // order of statements inside the initializer ensures.
            if (!HIGH_PERFORMANCE_IMPACT_TABLES.contains(dtoType.getDtoClass())) {
                LOW_PERFORMANCE_IMPACT_TABLES.add(dtoType.getDtoClass());
            }
        }
    }

    private DataVolumeProvider(){ /*do not instantiate me*/}

    /**
     * The two integer divisions by 1024 truncate, so any returned size under 1048576 yields 0, and
     * 1572864 yields 1.
     */
    public static long getDatabaseSizeInMb(){
        File database = new File(RepositoryProvider.getSqlRepository().getDatabasePath());
        return FileUtil.getFileSize(database) / 1024 / 1024;
    }

    /**
     * Any value other than HIGH_IMPACT or LOW_IMPACT falls to the default branch and returns null,
     * hence the nullable result.
     */
    @Nullable
    @WorkerThread
    public static List<TableInfo> getTableInfos(@PerformanceImpact int performanceImpact){
        List<TableInfo> tableInfos;
        switch (performanceImpact){
            case HIGH_IMPACT:
                tableInfos = getTableInfos(HIGH_PERFORMANCE_IMPACT_TABLES);
                break;
            case LOW_IMPACT:
                tableInfos = getTableInfos(LOW_PERFORMANCE_IMPACT_TABLES);
                break;
            default:
                tableInfos = null;
        }
        return tableInfos;
    }


    /**
     * Issues one row-count query per class, in the collection's iteration order, then sorts by
     * count descending. Collections.sort is stable, so counts 5, 120, 5 for tables A, B, C come
     * back as B, A, C. An empty collection gives an empty list.
     */
    public static List<TableInfo> getTableInfos(@NonNull Collection<Class<? extends Persistent>> classes){
        List<TableInfo> tableInfos = new ArrayList<>(classes.size());
        for (Class<? extends Persistent> dtoClass : classes) {
            String tableName = DTOUtil.getObjectName(dtoClass);
            int count = RepositoryProvider.getSqlRepository().getRowCount(dtoClass);
            TableInfo tableInfo = new TableInfo(tableName, count);
            tableInfos.add(tableInfo);
        }
        Collections.sort(tableInfos, new TableInfoComparator(TableInfoComparator.DESC));
        return tableInfos;
    }


    /**
     * Only these two values are accepted by PerformanceImpact, and getTableInfos(int) switches on
     * them.
     */
    public static final int HIGH_IMPACT = 0;
    public static final int LOW_IMPACT = 1;

    @IntDef({HIGH_IMPACT, LOW_IMPACT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PerformanceImpact{}

}
