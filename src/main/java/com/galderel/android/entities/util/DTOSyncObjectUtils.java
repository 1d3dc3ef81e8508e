/*
 * Static helpers for sync DTOs: reading UDF value lists and translated UDF labels, mapping a DTO
 * class to its type string and API names, deleting or soft-deleting objects, checking ownership,
 * and building small queries and filters. Deletion follows one rule throughout. An object whose
 * lastChanged is above 0 gets flagged with isDeleted and kept, while one with lastChanged 0 is
 * removed from its table. The single-object path goes through the repository's newOrUpdateObj or
 * deleteObj. The batch path builds raw SQL against one table and runs it through the
 * SqlRepository, optionally inside a transaction. Methods marked WorkerThread touch the database
 * and are meant to run off the main thread.
 */
package com.galderel.android.entities.util;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.GalderelException;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.TranslationComponent;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.database.DtoType;
import com.galderel.android.database.impl.LazyLoadingDtoListImpl;
import com.galderel.android.database.impl.LazyLoadingDtoListImplKt;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.InlineContainer;
import com.galderel.android.entities.UnsupportObject;
import com.galderel.android.entities.data.UdfHolder;
import com.galderel.android.entities.data.UdfValue;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOEquipment;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOSalesOpportunity;
import com.galderel.android.entities.dto.DTOSalesOrder;
import com.galderel.android.entities.dto.DTOSalesQuotation;
import com.galderel.android.entities.dto.DTOServiceCall;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.entities.dto.inlines.dictionary.DTODictionary;
import com.galderel.android.entities.dto.inlines.dictionary.DictionaryEntry;
import com.galderel.android.entities.dtoData.DTOProfileObjectData;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.permission.ObjectPermissions;
import com.galderel.android.permission.Permission;
import com.galderel.android.repository.IRepository;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.repository.SqlRepository;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.ListArrayExtentionsKt;
import com.galderel.extensions.StringExtensions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import utilities.Trace;

public final class DTOSyncObjectUtils {
    public static final int EXTERNAL_ID_MAX_LENGTH = 128;

    private static final String TAG = DTOSyncObjectUtils.class.getSimpleName();

    private DTOSyncObjectUtils() {
    }

    /**
     * Returns the holder's inline UDF list cast to UdfValue. It returns a new empty list when dto
     * is null, isn't a UdfHolder, or has no container or inline list. When the container is null,
     * a new empty UdfValue container is set on the holder, but the list returned by that call is a
     * separate new empty list.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public static <T extends Persistent> ArrayList<UdfValue> extractUDFValues(@Nullable T dto) {
        ArrayList<UdfValue> udfValueList;
        if (dto instanceof UdfHolder) {
            UdfHolder iUdfValues = (UdfHolder) dto;
            InlineContainer udfValuesContainer = iUdfValues.getUdfValues();
            if (udfValuesContainer == null) {
                // sometimes for some DTOs UDF values come from DB as null
                iUdfValues.setUdfValues(new InlineContainer(UdfValue.class));
            }
            udfValueList = udfValuesContainer != null ? (ArrayList<UdfValue>) (ArrayList) udfValuesContainer.getInline() : null;
        } else {
            udfValueList = null;
        }

        if (udfValueList == null) {
            udfValueList = new ArrayList<>(0);
        }

        return udfValueList;
    }

    /**
     * Same as the two-argument form with a null default country code.
     */
    @Nullable
    public static String findTranslated(@NonNull DTOUdfMeta udfMeta) {
        return findTranslated(udfMeta, null);
    }

    /**
     * Falls back in order: the translation for defaultCountryCode, then the description, then the
     * name. The first one that is not null or blank wins, and if the name is blank too it is
     * returned as it is.
     */
    @Nullable
    public static String findTranslated(@NonNull DTOUdfMeta udfMeta, @Nullable String defaultCountryCode) {
        String translated = TranslationComponent.getTranslation(udfMeta.getDescriptionTranslations(), defaultCountryCode);
        if (StringExtensions.isNullOrBlank(translated)) {
            translated = udfMeta.getDescription();
        }
        if (StringExtensions.isNullOrBlank(translated)) {
            translated = udfMeta.getName();
        }
        return translated;
    }

    /**
     * Unlike extractUDFValues, this leaves the owner unchanged when it has no container and just
     * returns a new empty list. Otherwise it returns the container's inline list cast to UdfValue.
     */
    @NonNull
    public static ArrayList<UdfValue> getNonNullUdfValues(@NonNull UdfHolder iUdfOwner) {
        InlineContainer container = iUdfOwner.getUdfValues();
        if (container == null) {
            return new ArrayList<>();
        } else {
            return (ArrayList<UdfValue>) (ArrayList) container.getInline();
        }
    }

    @NonNull
    public static String toDtoType(@NonNull DTOSyncObject dto) {
        return toDtoType(dto.getClass());
    }

    /**
     * The type string is the class's simple name, so DTOActivity gives "DTOActivity".
     */
    @NonNull
    public static String toDtoType(@NonNull Class<? extends DTOSyncObject> aClass) {
        return aClass.getSimpleName();
    }

    @Nullable
    public static String getDtoId(@Nullable DTOSyncObject dtoSyncObj) {
        return dtoSyncObj == null ? null : dtoSyncObj.realGuid();
    }

    /**
     * Looks up the DtoType constant named exactly like the class's simple name. Enum.valueOf
     * throws IllegalArgumentException for a class without a matching constant.
     */
    public static String getSyncApiName(@NonNull Persistent dto) {
        return DtoType.valueOf(dto.getClass().getSimpleName()).getSyncApiName();
    }

    /**
     * Same lookup as getSyncApiName, but returns the data API name.
     */
    public static String getDataApiName(@NonNull Persistent dto) {
        return DtoType.valueOf(dto.getClass().getSimpleName()).getDataApiName();
    }

    /**
     * Soft-deletes a single object by setting deleted and complete, clearing synchronized, and
     * saving it through the repository's newOrUpdateObj. A null object is ignored.
     */
    @WorkerThread
    public static void markAsDeleted(@Nullable DTOSyncObject dtoSyncObj) {
        if (dtoSyncObj != null) {
            dtoSyncObj.setDeleted(true);
            dtoSyncObj.setComplete(true);
            dtoSyncObj.setSynchronized(false);
            IRepository repo = RepositoryProvider.getRepository();
            repo.newOrUpdateObj(dtoSyncObj);
        }
    }

    /**
     * Same as the two-argument form with no permission target, so a synchronized object is always
     * marked, with no permission check.
     */
    @WorkerThread
    public static void deleteOrMarkAsDeleted(@Nullable DTOSyncObject dtoSyncObj) {
        deleteOrMarkAsDeleted(dtoSyncObj, null);
    }

    /**
     * Delete DTOSyncObject from DB if it was never synchronized, otherwise mark it as deleted.
     * An already synchronized object is only marked if target of permission is null or delete permission is granted
     * @param dtoSyncObj object to be deleted
     * @param target target of permission
     */
    @WorkerThread
    public static void deleteOrMarkAsDeleted(@Nullable DTOSyncObject dtoSyncObj, @Nullable Permission.Target target) {
        if (dtoSyncObj == null) {
            return;
        }

        // When a target is given and delete permission with the OWN or ALL value is missing, the
        // synchronized object is left untouched.
        if (dtoSyncObj.getLastChanged() > 0) {
            ObjectPermissions permissions = GalderelApplication.getPermissions();
            if (target == null || permissions.hasPermissionsForDeleteWithValueOWNorALL(target))
            markAsDeleted(dtoSyncObj);
        } else {
            // Never-synced objects are removed outright, but only once the repository is
            // initialized and non-null. Related objects are loaded from the DB before deleteObj is
            // called.
            IRepository repo = RepositoryProvider.getRepository();
            if (RepositoryProvider.isInitialized() && repo != null) {
                dtoSyncObj.loadRelatedObjectsFromDB();
                repo.deleteObj(dtoSyncObj);
            }
        }
    }

    /**
     * Delete DTOSyncObject list or mark them as deleted.
     * If incoming list is consisted from different type of dto objects then nothing will be done.
     *
     * @param dtos for deleting or marking as deleted.
     */
    @WorkerThread
    public static void deleteObjectsFromTableOrMarkItAsDeleted(@NonNull Collection<? extends DTOSyncObject> dtos) {
        // Ids are collected already wrapped in single quotes so they can go straight into SQL IN
        // lists. Ids of objects with lastChanged above 0 are soft-deleted and the rest are
        // hard-deleted.
        List<String> deletedButUnsentIds = new ArrayList<>();
        List<String> forDeletionIds = new ArrayList<>();
        String previousTable = null;

        boolean isSameDto = true;
        // Null entries are skipped. The first entry whose table differs from the previous one
        // stops the loop and cancels the whole operation, so nothing is written. For example, two
        // DTOActivity objects, one with lastChanged 5 and one with 0, give one marked row and one
        // deleted row in the same table.
        for (DTOSyncObject dto : dtos) {
            if (dto == null) {
                continue;
            }
            String currentTable = DBUtilities.getReguarTableName(dto.getClass());
            if (!JavaUtils.isEqual(currentTable, previousTable) && previousTable != null) {
                isSameDto = false;
                break;
            }
            previousTable = currentTable;
            String prevIdSql = String.format("'%s'", dto.id);
            if (dto.getLastChanged() > 0) {
                deletedButUnsentIds.add(prevIdSql);
            } else {
                forDeletionIds.add(prevIdSql);
            }
        }

        // An empty collection, or one holding only nulls, leaves previousTable null and also
        // reaches the error log below.
        if (isSameDto && previousTable != null) {
            // proceedSync false sets isDeleted, isComplete and isSynchronized, and tr true wraps
            // that in a transaction. Each of the two calls does nothing for an empty id list.
            markObjectsForDeletion(deletedButUnsentIds, previousTable, false, true);
            deleteObjects(forDeletionIds, previousTable);
        } else {
            Trace.e(TAG, "Operation not supported. Attempt to delete list of dto from different table.");
        }
    }

    /**
     * Set 'isDeleted' and 'isComplete' flag to 1 and 'isSynchronized' to 0 depending on incoming
     * parameter for list of ids
     * @param ids ids of dto which should be marked
     * @param table ids are from
     * @param proceedSync if true only 'isDeleted' is set, otherwise 'isComplete' and 'isSynchronized' are updated too
     * @param tr if true transaction will be used
     */
    @WorkerThread
    public static List<String> markObjectsForDeletion(@NonNull List<String> ids,
                                                      @NonNull String table,
                                                      boolean proceedSync,
                                                      boolean tr) {
        // Returns the ids found in the table, without quotes. The incoming ids must already be
        // quoted, as deleteObjectsFromTableOrMarkItAsDeleted builds them. An empty list skips the
        // database and returns an empty list.
        List<String> removedIds = new ArrayList<>();
        List<String> removedSqlIds = new ArrayList<>();
        if (!ids.isEmpty()) {
            SqlRepository repository = RepositoryProvider.getSqlRepository();
            boolean isTransaction = false;
            boolean isSuccessful = false;
            try {
                // A transaction is used only when tr is true and beginTransaction reports that one
                // was started. Only then is endTransaction called, with false if any step threw.
                if (tr) {
                    isTransaction = repository.beginTransaction();
                }

                // Reading the ids back first limits the update to rows that exist. For example,
                // ids 'a' and 'b' where only a is stored give removedIds [a] and an update of row
                // a alone.
                String selectRemovedIdsSql = String.format("select %1$s from %2$s where %1$s %3$s", "id", table, ListArrayExtentionsKt.getSQLInStatement(ids, ","));
                try (Cursor deletedIds = repository.rawQuery(selectRemovedIdsSql)) {
                    if (deletedIds != null) {
                        while (deletedIds.moveToNext()) {
                            String prevId = deletedIds.getString(0);
                            removedIds.add(prevId);
                            removedSqlIds.add(String.format("'%s'", prevId));
                        }
                    }
                }

                if (ListArrayExtentionsKt.isNotNullNorEmpty(removedIds)) {
                    String joinedIds = JavaUtils.joinStrings(removedSqlIds.toArray(new String[0]), ",");
                    String deleteIdsSql = String.format("update %s set %s=%s, %s=%s, %s=%s where id in (%s)",
                            table, "isDeleted", "1",
                            "isComplete", "1",
                            "isSynchronized", "0", joinedIds);
                    String proceedIdsSql = String.format("update %s set %s=%s where id in (%s)", table, "isDeleted", "1", joinedIds);
                    String exceIdsSql = proceedSync ? proceedIdsSql : deleteIdsSql;
                    repository.rawExecSQL(exceIdsSql);
                }

                isSuccessful = true;
            } catch (Exception e) {
                Trace.e(TAG, "can't update dto object for deletion", e);
            } finally {
                if (isTransaction) {
                    repository.endTransaction(isSuccessful);
                }
            }
        }

        return removedIds;
    }

    /**
     * Hard-deletes rows whose already-quoted ids are joined into an IN list. It always requests a
     * transaction and logs failures rather than rethrowing them. For example, ids 'a' and 'b' on
     * table T give delete from T where id in ('a','b').
     */
    @WorkerThread
    private static void deleteObjects(@NonNull List<String> ids,
                                      @NonNull String table) {
        if (!ids.isEmpty()) {
            boolean isTransaction = false;
            boolean isSuccessful = false;
            try {
                isTransaction = RepositoryProvider.getSqlRepository().beginTransaction();

                String sql = String.format("delete from %s where id in (%s)", table, JavaUtils.joinStrings(ids.toArray(new String[0]), ","));
                RepositoryProvider.getSqlRepository().rawExecSQL(sql);

                isSuccessful = true;
            } catch (Exception e) {
                Trace.e(TAG, "can't delete dto object", e);
            } finally {
                if (isTransaction) {
                    RepositoryProvider.getSqlRepository().endTransaction(isSuccessful);
                }
            }
        }
    }

    /**
     * True only when dto, its create person and the current profile all exist and the create
     * person's guid equals the profile's ERP user id.
     */
    public static boolean isCreatePersonOfDTO(@Nullable DTOSyncObject dto) {
        if (dto != null && dto.getCreatePerson() != null && GalderelApplication.profileObject != null) {
            return dto.getCreatePerson().realGuid().equals(GalderelApplication.profileObject.getErpUserId());
        } else {
            return false;
        }
    }

    /**
     * Scans the owner list for a person whose guid equals the current profile's ERP user id. No
     * owners or no profile gives false.
     */
    public static boolean isOwnerOfDTO(@Nullable DTOSyncObject dto) {
        if (dto != null && !LazyLoadingDtoListImplKt.isNullOrEmpty(dto.getOwners())) {
            DTOProfileObjectData profileObject = GalderelApplication.profileObject;
            if (profileObject != null) {
                String myId = profileObject.getErpUserId();
                List<DTOPerson> dtoPersons = dto.getOwners().getList();
                for (int i = 0, size = dtoPersons.size(); i < size; i++) {
                    if (dtoPersons.get(i).realGuid().equals(myId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reads a list of DictionaryEntry items from the sync stream, wraps it in a lazy-loading list
     * and builds the dictionary from that list. Reader failures propagate as GalderelException.
     */
    @NonNull
    public static DTODictionary readDTODictionary(@NonNull SyncStreamReader reader) throws GalderelException {
        LazyLoadingDtoListImpl<DictionaryEntry> dictionary = new LazyLoadingDtoListImpl<>(
                reader.nextDTOList(DictionaryEntry.class)
        );
        return new DTODictionary(dictionary);
    }

    /**
     * @param dtoSyncObj lookup source for business partner
     * @return not null business partner for useful cases
     */
    @Nullable
    public static DTOBusinessPartner getBusinessPartnerFromRelatedObject(@Nullable DTOSyncObject dtoSyncObj) {
        // UnsupportObject instances, and types outside the branches below, yield null. For the
        // listed types the partner comes from their own getBusinessPartner, which may also return
        // null.
        DTOBusinessPartner businessPartner = null;
        if (dtoSyncObj != null && !(dtoSyncObj instanceof UnsupportObject)) {
            if (dtoSyncObj instanceof DTOBusinessPartner) {
                businessPartner = (DTOBusinessPartner) dtoSyncObj;
            } else if (dtoSyncObj instanceof DTOSalesQuotation) {
                DTOSalesQuotation salesQuotation = (DTOSalesQuotation) dtoSyncObj;
                businessPartner = salesQuotation.getBusinessPartner();
            } else if (dtoSyncObj instanceof DTOServiceCall) {
                businessPartner = ((DTOServiceCall) dtoSyncObj).getBusinessPartner();
            } else if (dtoSyncObj instanceof DTOSalesOrder) {
                businessPartner = ((DTOSalesOrder) dtoSyncObj).getBusinessPartner();
            } else if (dtoSyncObj instanceof DTOSalesOpportunity) {
                businessPartner = ((DTOSalesOpportunity) dtoSyncObj).getBusinessPartner();
            } else if (dtoSyncObj instanceof DTOEquipment) {
                businessPartner = ((DTOEquipment) dtoSyncObj).getBusinessPartner();
            } else if (dtoSyncObj instanceof DTOActivity) {
                businessPartner = ((DTOActivity) dtoSyncObj).getBusinessPartner();
            }
        }
        return businessPartner;
    }

    /**
     * Builds select * from the DTO's table, adds "where" plus the clause only when the clause is
     * not null or blank, and caps the result at two rows. For example, the clause "inactive = '0'"
     * on table T gives select * from T where inactive = '0' limit 2.
     */
    @Nullable
    public static String getFirstItemId(@NonNull Class<? extends Persistent> dtoClass, @Nullable String lastSyncWhereClause) {
        return DTOSyncObjectUtilsKt.getFirstItemId(DBUtilitiesKt.getListOfDTOsFromRequest(
                dtoClass,
                "select * from " + DBUtilities.getReguarTableName(dtoClass) +
                        (StringExtensions.isNotNullNorBlank(lastSyncWhereClause) ? (" where " + lastSyncWhereClause) : "") +
                        " limit 2",
                null
        ));
    }

    /**
     * Returns an id only when the list holds exactly one non-null item. An empty list, or two or
     * more items, gives null.
     */
    @Nullable
    public static String getFirstItemId(@NonNull List<? extends DTOSyncObject> list) {
        String id = null;

        if (list.size() == 1) {
            DTOSyncObject item = list.get(0);
            if (item != null) {
                id = item.getId();
            }
        }

        return id;
    }

    // pass true if this is the last ANDed condition in the where clause, otherwise pass false
    //WARNING: any branch using this method also needs to make sure it allows deleted dtos
    @NonNull
    public static String getOnlyActiveDtoFilter(boolean isAnded) {
        // isAnded true yields " AND inactive = '0'" and false yields " inactive = '0'". The result
        // then passes through FilterUtils to add the exclude-deleted condition.
        String sql = FilterUtils.addExcludeDeletedDtosFilter(String.format("%s%s = '0'", (isAnded ? " AND " : " "), "inactive"));
        return sql;
    }

    /**
     * Null-tolerant wrapper that has the item delete its own related objects.
     */
    public static <T extends DTOSyncObject> void deleteRelatedObject(@Nullable T item) {
        if (item != null) {
            item.deleteRelatedObjs();
        }
    }

    /**
     * Updates only the isSynchronized column of the row with the given id in the class's table.
     * The id is passed as a bound argument rather than formatted into the SQL.
     */
    @WorkerThread
    public static void changeSynchronizedStatus(Class<? extends Persistent> clazz, String id, boolean status) {
        ContentValues values = new ContentValues();
        values.put("isSynchronized", status);

        String table = DBUtilities.getReguarTableName(clazz);
        String whereClause = "id=?";
        String[] whereArgs = new String[]{id};

        SqlRepository sqlRepository = RepositoryProvider.getSqlRepository();
        sqlRepository.updateContentValues(table, values, whereClause, whereArgs);
    }

    /**
     * Single-method factory producing new instances of T.
     */
    public interface InstanceCreator<T> {
         T newInstance();
    }
}
