/*
 * Drives the merge screen for one synced object whose local and cloud versions differ, using a
 * DataModificationError that holds the local object, the cloud object and a working merged copy.
 * setSyncDtoError must run before anything else: it prepares the working copy, copies bookkeeping
 * fields from the cloud object onto it, and builds a map from conflicted property keys to resolved
 * flags. Subclasses name the manually resolvable columns and build the screen's groups with the
 * shared row builders here. Each builder picks an icon by comparing the merged value with the
 * cloud and local values, and attaches picker data to conflicted rows. switchToCloud and
 * switchToLocal replace the working copy wholesale, markConflictResolved flips single keys, and
 * save writes the working copy back into the error.
 */
package com.galderel.android.descriptor.conflict;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.impl.ILazyLoadingDtoList;
import com.galderel.android.database.impl.LazyLoadingDtoListImplKt;
import com.galderel.android.database.sqlAccessor.SqlAccessorFactory;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.GroupViewDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.SimpleRowDescriptor;
import com.galderel.android.descriptor.conflict.data.handler.MergeDataHandler;
import com.galderel.android.descriptor.conflict.data.handler.MergeDateDataHandler;
import com.galderel.android.descriptor.conflict.data.handler.MergeDurationHandler;
import com.galderel.android.descriptor.conflict.data.handler.MergeNumberDataHandler;
import com.galderel.android.descriptor.conflict.data.handler.MergeTextDataHandler;
import com.galderel.android.descriptor.conflict.data.model.MergeData;
import com.galderel.android.descriptor.conflict.udfs.ConflictUdfValueUtilsKt;
import com.galderel.android.descriptor.conflict.udfs.UdfValueDescriptorInput;
import com.galderel.android.descriptor.handler.ConflictMergeDescriptorHandler;
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.entities.InlineContainer;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.data.UdfValue;
import com.galderel.android.entities.dto.DTOGroup;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.entities.dtoData.DTODataUtilsKt;
import com.galderel.android.entities.sync.error.DataModificationError;
import com.galderel.android.entities.util.DTOSyncObjectUtils;
import com.galderel.android.modules.conflict.MergeBaseActivity;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.MergeTool;
import com.galderel.android.utilities.RefreshManager;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import utilities.Trace;

/**
 * T is the concrete synced type; initializeSyncDtoErrorValues casts the error's three objects to
 * it unchecked, so a mismatched error would only fail where the values are used as T.
 */
public abstract class ConflictMergeableDescriptor<T extends DTOSyncObject> {

    /**
     * Put in front of field names to form conflict keys, so every key reads like a setter name.
     */
    public static final String SETTER_PREFIX = "set";
    private static final String TAG = ConflictMergeableDescriptor.class.getSimpleName();
    /**
     * Maps each conflict key to its resolved flag, where false means the user still has to choose.
     * It is replaced wholesale in setSyncDtoError. Keys come only from methodNameToConflictKey or
     * createUdfConflictKey, so lookups must build keys the same way.
     */
    protected Map<String, Boolean> conflictedProperties = new HashMap<>();
    /**
     * Cached references to the error's objects, refreshed by initializeSyncDtoErrorValues on every
     * setup and rebuild. The getters return these, so they stay null until setSyncDtoError has
     * run.
     */
    protected T localObj;
    protected T cloudObj;
    protected T cloneCopyOfLocalObject;
    /**
     * Set only through setSyncDtoError; almost every instance method dereferences it, so that call
     * must come first.
     */
    private DataModificationError syncDtoError;

    /**
     * setSyncDtoError with resolveAll later rebuilds the working copy from this copyOfLocalObject,
     * so a saved merge is the starting point of a later resolve-all session.
     */
    public void save() {
        syncDtoError.setCopyOfLocalObject(JavaUtils.copy(syncDtoError.getCloneCopyOfLocalObject()));
        syncDtoError.getCopyOfLocalObject().setSynchronized(false);
        syncDtoError.setMerged(true);
    }

    /**
     * Dropping the working copy makes the next setSyncDtoError without resolveAll recreate it from
     * the local object, which discards the choices made so far.
     */
    public void cancel() {
        syncDtoError.setCloneCopyOfLocalObject(null);
    }

    /**
     * Reads the local, cloud and merged objects from the sync error.
     */
    private void initializeSyncDtoErrorValues() {
        // The casts are unchecked and rely on the error holding objects of type T.
        localObj = (T) syncDtoError.getLocalObject();
        cloudObj = (T) syncDtoError.getCloudObject();
        cloneCopyOfLocalObject = (T) syncDtoError.getCloneCopyOfLocalObject();
        // The hook runs after the caches are current, including just before the subclass builds
        // its rows in getMergeGroupViewDescriptors.
        onSyncValuesInitializationFinished();
    }

    /**
     * Takes the whole cloud version as the merge result: the working copy becomes a copy of the
     * cloud object, the bookkeeping fields are reapplied, every conflict is marked resolved and
     * the rows are rebuilt.
     */
    public ArrayList<GroupViewDescriptor> switchToCloud() {
        syncDtoError.setCloneCopyOfLocalObject(JavaUtils.copy(syncDtoError.getCloudObject()));
        setPropertiesFromCloudObject();
        resolveAllConflict();
        return getMergeGroupViewDescriptors();
    }

    protected void setPropertiesFromCloudObject() {
        // The caches are refreshed first so that localObj is set before resolveAllConflict uses
        // it. cloneCopyOfLocalObject refers to the same working object that the setters below
        // change.
        initializeSyncDtoErrorValues();

        /* These properties are taken from the cloud object.
         * The remaining properties are kept for the merge, so they are not updated here. */
        syncDtoError.getCloneCopyOfLocalObject()
                .setBackendUpdatePending(syncDtoError.getCloudObject().getBackendUpdatePending());
        syncDtoError.getCloneCopyOfLocalObject().setCreateDateTime(syncDtoError.getCloudObject().getCreateDateTime());
        syncDtoError.getCloneCopyOfLocalObject()
                .setCreateDateTimeTimeZone(syncDtoError.getCloudObject().getCreateDateTimeTimeZone());
        syncDtoError.getCloneCopyOfLocalObject().setCreatePerson(syncDtoError.getCloudObject().getCreatePerson());
        syncDtoError.getCloneCopyOfLocalObject().setInactive(syncDtoError.getCloudObject().getInactive());
        // Unlike the neighbouring fields, these two are set to fixed values rather than cloud
        // values, so after setup the working copy is always complete and unsynchronized.
        syncDtoError.getCloneCopyOfLocalObject().setComplete(true);
        syncDtoError.getCloneCopyOfLocalObject().setDeleted(syncDtoError.getCloudObject().isDeleted());
        syncDtoError.getCloneCopyOfLocalObject().setSynchronized(false);
        syncDtoError.getCloneCopyOfLocalObject().setLastChanged(syncDtoError.getCloudObject().getLastChanged());
        syncDtoError.getCloneCopyOfLocalObject().setLatitude(syncDtoError.getCloudObject().getLatitude());
        syncDtoError.getCloneCopyOfLocalObject().setLongitude(syncDtoError.getCloudObject().getLongitude());
        syncDtoError.getCloneCopyOfLocalObject().setSyncStatus(syncDtoError.getCloudObject().getSyncStatus());
    }

    /**
     * Sets every flag to true; the check only skips entries that are already true. It then asks
     * RefreshManager to refresh views of the local object's class. localObj must already be
     * cached, which setPropertiesFromCloudObject ensures in both switch methods.
     */
    private void resolveAllConflict() {
        for (Map.Entry<String, Boolean> entry : conflictedProperties.entrySet()) {
            if (!entry.getValue()) {
                entry.setValue(true);
            }
        }
        RefreshManager.getInstance().needRefresh(localObj.getClass());
    }

    /**
     * The final entry point for rebuilding the screen. The caches are refreshed before the
     * subclass builds its groups, so subclasses always see the current working copy.
     */
    public final ArrayList<GroupViewDescriptor> getMergeGroupViewDescriptors() {
        initializeSyncDtoErrorValues();
        return createMergeGroupViewDescriptors();
    }

    /**
     * Takes the local version wholesale. The bookkeeping fields such as lastChanged and syncStatus
     * still come from the cloud object, because setPropertiesFromCloudObject runs after the copy.
     */
    public ArrayList<GroupViewDescriptor> switchToLocal() {
        syncDtoError.setCloneCopyOfLocalObject(JavaUtils.copy(syncDtoError.getLocalObject()));
        setPropertiesFromCloudObject();
        resolveAllConflict();
        return getMergeGroupViewDescriptors();
    }

    /**
     * Must be called before any other instance method. It stores the error, fixes the working
     * copy, applies the cloud bookkeeping fields and then computes the conflict map. Whether
     * translations are loaded and the conflict is logged depends on resolveAll.
     */
    public void setSyncDtoError(DataModificationError syncDtoError, boolean resolveAll) {
        this.syncDtoError = syncDtoError;
        syncDtoError.getLocalObject().getDTOAvailable();
        syncDtoError.getCopyOfLocalObject().getDTOAvailable();
        // With resolveAll, the working copy restarts from the previously saved merge. Otherwise an
        // existing working copy is kept, so reopening a merge in progress keeps earlier choices,
        // and only a missing one is created from the local object.
        if (resolveAll) {
            syncDtoError.setCloneCopyOfLocalObject(JavaUtils.copy(syncDtoError.getCopyOfLocalObject()));
        } else if (syncDtoError.getCloneCopyOfLocalObject() == null) {
            syncDtoError.setCloneCopyOfLocalObject(JavaUtils.copy(syncDtoError.getLocalObject()));
        }
        setPropertiesFromCloudObject();
        // Conflicts are computed between the cloud object and the original local object, not the
        // working copy. Every property that originally differed is therefore listed again, and the
        // two paths differ only in the resolved flags.
        conflictedProperties = getConflictedProperties(syncDtoError.getCloudObject(), syncDtoError.getLocalObject(),
                Arrays.asList(getManuallyResolvableProperties()));
        // With resolveAll, every key is marked resolved at once, and neither translations nor the
        // conflict log are touched.
        if (resolveAll) {
            markAllConflictsAsResolved();
        } else {
            updateTranslations();
            ConflictLogger.logGeneralConflictEvent(syncDtoError.getEntityClass(), conflictedProperties);
        }
    }

    /**
     * Gives one key per UDF definition: the conflict key of the udfValues column, an underscore,
     * then the meta's realGuid. Each UDF therefore resolves independently of the others and of the
     * column as a whole.
     */
    public static String createUdfConflictKey(@NonNull DTOUdfMeta udfMeta) {
        return methodNameToConflictKey("udfValues") + "_" + udfMeta.realGuid();
    }

    /**
     * Flags the symmetric difference of two UDF lists, compared by equals. A value on one side
     * with no equal value on the other marks its meta's key unresolved. A null container counts as
     * an empty list, so every UDF on the other side conflicts. Values without meta are ignored,
     * and repeated puts of one meta's key are harmless.
     */
    private static void addConflictedUdfValuesToMap(
            @Nullable Object localInline,
            @Nullable Object otherInline,
            @NonNull Map<String, Boolean> conflictedMap
    ) {
        ArrayList<UdfValue> localList = (localInline == null)
                ? new ArrayList<>()
                : (ArrayList<UdfValue>) ((InlineContainer) localInline).getInline();
        ArrayList<UdfValue> otherList = (otherInline == null)
                ? new ArrayList<>()
                : (ArrayList<UdfValue>) ((InlineContainer) otherInline).getInline();
        // Both directions are checked, because a UDF that exists on only one side would be missed
        // by scanning just the other list.
        for (int i = 0, size = otherList.size(); i < size; i++) {
            UdfValue otherUdfValue = otherList.get(i);
            DTOUdfMeta udfMeta = otherUdfValue.getUdfMeta();
            if (udfMeta != null && !localList.contains(otherUdfValue)) {
                conflictedMap.put(createUdfConflictKey(udfMeta), false);
            }
        }
        for (int i = 0, size = localList.size(); i < size; i++) {
            UdfValue udfValue = localList.get(i);
            DTOUdfMeta udfMeta = udfValue.getUdfMeta();
            if (udfMeta != null && !otherList.contains(udfValue)) {
                conflictedMap.put(createUdfConflictKey(udfMeta), false);
            }
        }
    }

    /**
     * Walks the table columns registered for the cloud object's class and compares only columns
     * named as manually resolvable, so other differing columns never become conflicts. For
     * example, with resolvable names subject and udfValues and different subjects, the result
     * holds the subject's key mapped to false, plus one key per differing UDF.
     */
    @NonNull
    private static Map<String, Boolean> getConflictedProperties(
            @NonNull DTOSyncObject cloud,
            @NonNull DTOSyncObject local,
            @NonNull Collection<String> manuallyResolvableProps
    ) {

        Map<String, Boolean> conflictedProps = new HashMap<>();

        ArrayList<DBColumn> columns = (ArrayList<DBColumn>) SqlAccessorFactory.getInstance(cloud.getClass()).getColumns();
        for (DBColumn column : columns) {
            if (manuallyResolvableProps.contains(column.columnName)) {
                Field field = column.field;
                // Needed because the column fields may be private.
                field.setAccessible(true);
                try {
                    Object cloudProp = DTODataUtilsKt.getValueFromFieldByDelegate(field, cloud);
                    Object localProp = DTODataUtilsKt.getValueFromFieldByDelegate(field, local);
                    // udfValues is split into per-UDF keys instead of one key for the whole
                    // column.
                    if (TextUtils.equals(column.columnName, "udfValues")) {
                        addConflictedUdfValuesToMap(cloudProp, localProp, conflictedProps);
                    } else if (!JavaUtils.areObjectsEqual(cloudProp, localProp)) {
                        conflictedProps.put(methodNameToConflictKey(field.getName()), false);
                    }
                } catch (IllegalAccessException e) {
                    Trace.e(TAG, "Failed to get conflicted properties", e);
                }
            }
        }
        return conflictedProps;
    }

    /**
     * Builds the key used throughout the map: SETTER_PREFIX plus getDelegateFieldName of the given
     * name, passed through StringExtensions.toUpperCase. Callers pass plain property names such as
     * groups; passing an existing key would add the prefix a second time.
     */
    public static String methodNameToConflictKey(@NonNull String methodName) {
        return StringExtensions.toUpperCase(SETTER_PREFIX + DTODataUtilsKt.getDelegateFieldName(methodName), false);
    }

    /**
     * Unlike the other lookups, this adds no SETTER_PREFIX: the name must already be in key form
     * and is only upper-cased. Null, empty or unknown names are ignored, so this method never adds
     * a key.
     */
    public void markConflictResolved(@Nullable String methodName) {
        String key = methodName != null ? StringExtensions.toUpperCase(methodName, false) : null;
        if (!TextUtils.isEmpty(methodName) && conflictedProperties.containsKey(key)) {
            conflictedProperties.put(key, true);
        }
    }

    /**
     * Unconditionally sets every flag; it is used when a whole error is resolved at once during
     * setup.
     */
    private void markAllConflictsAsResolved() {
        for (Map.Entry<String, Boolean> entry : conflictedProperties.entrySet()) {
            entry.setValue(true);
        }
    }

    /**
     * A property that was never in conflict counts as resolved. For a conflicted property the
     * stored flag is returned, and the containsKey check beforehand keeps the unboxing from seeing
     * null.
     */
    public boolean isConflictResolved(String methodName) {
        return isPropertyConflicted(methodName)
                ? conflictedProperties.get(methodNameToConflictKey(methodName))
                : true;
    }

    /**
     * Returns false at the first unresolved flag without checking the working copy. When all flags
     * are set, the result depends only on canBeSaved of the working copy; an empty map goes
     * straight to that check.
     */
    public boolean areConflictsResolved() {
        for (Map.Entry<String, Boolean> entry : conflictedProperties.entrySet()) {
            if (!entry.getValue()) {
                return false;
            }
        }
        return syncDtoError.getCloneCopyOfLocalObject().canBeSaved();
    }

    public boolean isPropertyConflicted(String methodName) {
        return conflictedProperties.containsKey(methodNameToConflictKey(methodName));
    }

    /**
     * Called by getMergeGroupViewDescriptors after the caches are refreshed; it builds the groups
     * for the whole screen.
     */
    protected abstract ArrayList<GroupViewDescriptor> createMergeGroupViewDescriptors();

    /**
     * Matched exactly against DBColumn.columnName in getConflictedProperties, so the names must be
     * spelled as the columns are.
     */
    public abstract String[] getManuallyResolvableProperties();

    /**
     * Defaults to no title; subclasses may supply one.
     */
    @Nullable
    public String getTitle() {
        return null;
    }

    /**
     * Called after every cache refresh, so overrides must tolerate running many times per session.
     */
    protected void onSyncValuesInitializationFinished() {

    }

    /**
     * Called from setSyncDtoError only when not resolving all; the WorkerThread annotation marks
     * it for use off the main thread.
     */
    @WorkerThread
    protected void updateTranslations() {
        // Do Nothing
    }

    /**
     * Returns null, which hides the row, when groups are not in conflict and the working copy has
     * no groups. The shown value is null for no groups, the single group's detail text for exactly
     * one, and the plural group label for two or more.
     */
    protected BaseRowDescriptor getGroupsDescriptor() {
        ILazyLoadingDtoList groups = syncDtoError.getCloneCopyOfLocalObject().getGroups();
        if (isPropertyConflicted("groups") || !LazyLoadingDtoListImplKt.isNullOrEmpty(groups)) {
            ILazyLoadingDtoList cloudGroups = syncDtoError.getCloudObject().getGroups();
            ILazyLoadingDtoList localGroups = syncDtoError.getLocalObject().getGroups();

            Drawable iconDrawable = getIconDrawableFromProperty("groups", cloudGroups, localGroups, groups);
            String groupString = LazyLoadingDtoListImplKt.isNullOrEmpty(groups)
                    ?
                    null
                    : 1 == groups.getList().size()
                    ? ((DTOGroup) groups.getList().get(0)).fetchDetailDescribe()
                    : Language.trans(R.string.Group_PluralName);

            BaseRowDescriptor baseRowDescriptor = new NormalRowDescriptor(iconDrawable,
                    Language.trans(R.string.Group_PluralName), groupString
            );
            baseRowDescriptor.id = R.id.mergeGroups;
            // Only a conflicted row gets a LIST picker. Its display values and MergeTool ids are
            // both ordered cloud then local, and the preselected side comes from
            // getDefaultMergeValue.
            if (isPropertyConflicted("groups")) {
                Collection<Object> displayValues = new ArrayList<>();
                displayValues.add(ConflictMergeableDescriptorUtils.getGroupsDisplayValues(cloudGroups));
                displayValues.add(ConflictMergeableDescriptorUtils.getGroupsDisplayValues(localGroups));

                UserInfo userInfo = new UserInfo();
                baseRowDescriptor.mUserInfo = userInfo;
                userInfo.putInfo("general_target_activity_titile", Language.trans(R.string.Group_PluralName));
                ReflectArgs[] reflectArgs = {new ReflectArgs(ILazyLoadingDtoList.class)};
                ArrayList<Object> mergerIds = MergeTool.getArrayList(cloudGroups, localGroups);
                DefaultMergeValue defaultMergeValue = getDefaultMergeValue(cloudGroups, localGroups, groups);
                baseRowDescriptor.mUserInfo
                        .addMergerUserInfo(MergeBaseActivity.MergerType.LIST, reflectArgs, displayValues, mergerIds,
                                false, false, defaultMergeValue);
                baseRowDescriptor
                        .configBaseParams(true, LazyLoadingDtoListImplKt.isNullOrEmpty(groups), false,
                                IDescriptor.ActionModeType.MODE_PICK);
            }
            return baseRowDescriptor;
        }
        return null;
    }

    /**
     * A missing side is replaced by an empty UdfValue carrying the same meta, so the getValue,
     * getShowContent and equals calls that follow never see null.
     */
    @NonNull
    private static UdfValue createWrappedValueIfNeeded(@Nullable UdfValue udfValue, @NonNull DTOUdfMeta udfMeta) {
        if (Objects.isNull(udfValue)) {
            udfValue = new UdfValue();
            udfValue.setUdfMeta(udfMeta);
        }
        return udfValue;
    }

    /**
     * Builds one UDF row from the local, cloud and selected values of a single UDF meta. The row's
     * label is the meta's translation and its value is the selected value.
     */
    @NonNull
    private NormalRowDescriptor getUdfValueDescriptor(@NonNull UdfValueDescriptorInput input) {
        DTOUdfMeta udfMeta = input.getUdfMeta();
        UdfValue localUdfValue = createWrappedValueIfNeeded(input.getLocalValue(), udfMeta);
        UdfValue cloudUdfValue = createWrappedValueIfNeeded(input.getCloudValue(), udfMeta);
        UdfValue mergeUdfValue = createWrappedValueIfNeeded(input.getSelectedValue(), udfMeta);

        String methodName = createUdfConflictKey(udfMeta);
        // The key from createUdfConflictKey is already a map key, so getIconAsDrawable is called
        // directly. Going through getIconDrawableFromProperty would convert the key a second time
        // and miss the entry.
        Drawable iconDrawable = getIconAsDrawable(methodName, cloudUdfValue, localUdfValue, mergeUdfValue);
        String value = mergeUdfValue.getValue();

        NormalRowDescriptor rowDescriptor = new NormalRowDescriptor(iconDrawable,
                DTOSyncObjectUtils.findTranslated(udfMeta), value);
        rowDescriptor.id = R.id.udfMerge;
        // Only conflicted UDFs get an OBJECT picker with cloud then local show content. Other UDF
        // rows skip configBaseParams and keep the descriptor's defaults.
        if (conflictedProperties.containsKey(methodName)) {
            UserInfo userInfo = new UserInfo();
            rowDescriptor.mUserInfo = userInfo;
            userInfo.putInfo("viewId", rowDescriptor.id);
            userInfo.putInfo("general_target_activity_titile", Language.trans(R.string.ActivityDetails_UDFs_L));
            ReflectArgs[] reflectArgs = {new ReflectArgs(UdfValue.class)};
            ArrayList<Object> mergerIds = MergeTool.getArrayList(cloudUdfValue, localUdfValue);
            DefaultMergeValue defaultMergeValue = getDefaultMergeValue(cloudUdfValue, localUdfValue, mergeUdfValue);
            ArrayList<Object> displayValues = MergeTool.getArrayList(cloudUdfValue.getShowContent(), localUdfValue.getShowContent());
            userInfo.addMergerUserInfo(MergeBaseActivity.MergerType.OBJECT, reflectArgs, displayValues, mergerIds,
                    false, false, defaultMergeValue);
            rowDescriptor.configBaseParams(true, false, false, IDescriptor.ActionModeType.MODE_PICK);
        }
        return rowDescriptor;
    }

    /**
     * Pairs the local, cloud and merged UDF values through getUdfValueDescriptorInputs, builds one
     * row per input and puts them under a UDF header. Returns null when there are no inputs, so
     * callers can skip the group.
     */
    @Nullable
    public GroupViewDescriptor getConflictUdfValues() {
        ArrayList<UdfValue> localInlines = DTOSyncObjectUtils.getNonNullUdfValues(syncDtoError.getLocalObject());
        ArrayList<UdfValue> cloudInlines = DTOSyncObjectUtils.getNonNullUdfValues(syncDtoError.getCloudObject());
        ArrayList<UdfValue> mergeInlines = DTOSyncObjectUtils.getNonNullUdfValues(syncDtoError.getCloneCopyOfLocalObject());
        List<BaseRowDescriptor> rowDescriptorList = new ArrayList<>();
        Collection<UdfValueDescriptorInput> udfValueDescriptorInputs =
                ConflictUdfValueUtilsKt.getUdfValueDescriptorInputs(localInlines, cloudInlines, mergeInlines);
        for (UdfValueDescriptorInput udfValueDescriptorInput : udfValueDescriptorInputs) {
            NormalRowDescriptor descriptor = getUdfValueDescriptor(udfValueDescriptorInput);
            rowDescriptorList.add(descriptor);
        }
        GroupViewDescriptor groupViewDescriptor = null;
        if (JavaUtils.isNotEmpty(rowDescriptorList)) {
            SimpleRowDescriptor headerRowDescriptor = new SimpleRowDescriptor(
                    R.drawable.udf,
                    R.string.ActivityDetails_UDFs_L
            );
            groupViewDescriptor = new GroupViewDescriptor();
            groupViewDescriptor.setHeader(headerRowDescriptor);
            groupViewDescriptor.setRowDescriptors(rowDescriptorList);
        }
        return groupViewDescriptor;
    }

    /**
     * Set the left icon depends on the current conflicted properties, the left icon can be:
     * 1. Cloud icon: should override the local value
     * 2. Phone icon: should override the cloud value
     * 3. Phone, Cloud icon: the local and cloud values are the same
     * 4. Red phone icon: the conflict is not resolved yet
     */
    @Nullable
    private Drawable getIconAsDrawable(String methodName, Object cloudProp, Object localProp, Object mergeProp) {
        // methodName must already be a conflict key, and an unresolved conflict takes priority
        // over any value comparison. Otherwise, a merged value equal to both sides gives the
        // combined icon. A null merged value falls back to which side is null: both null gives the
        // combined icon, null cloud gives cloud, and null local gives phone. A merged value
        // matching neither side, or a null merge with two non-null sides, gives no icon.
        if (conflictedProperties.containsKey(methodName) && !conflictedProperties.get(methodName)) {
            return AndroidUtils.getVectorDrawable(R.drawable.phone_red);
        } else if (mergeProp != null) {
            if (mergeProp.equals(cloudProp) && mergeProp.equals(localProp)) {
                return AndroidUtils.getVectorDrawable(R.drawable.phone_cloud);
            }
            if (mergeProp.equals(cloudProp)) {
                return AndroidUtils.getVectorDrawable(R.drawable.cloud);
            }
            if (mergeProp.equals(localProp)) {
                return AndroidUtils.getVectorDrawable(R.drawable.phone);
            } //mergedProp != cloudProp && mergedProp != localProp
            else {
                //has custom value
                return null;
            }
        } else {
            if (cloudProp == null && localProp == null) {
                return AndroidUtils.getVectorDrawable(R.drawable.phone_cloud);
            }
            if (cloudProp == null) {
                return AndroidUtils.getVectorDrawable(R.drawable.cloud);
            }
            if (localProp == null) {
                return AndroidUtils.getVectorDrawable(R.drawable.phone);
            }
        }
        return null;
    }


    /**
     * @param methodName  Method Name via which the corresponding conflict is searched from list of conflicts
     * @param cloudProp   Value from Cloud for the corresponding method
     * @param localProp   Value from DB for the corresponding method
     * @param mergedProp  Value set by user in Merge Process
     */
    protected final Drawable getIconDrawableFromProperty(String methodName, Object cloudProp, Object localProp, Object mergedProp) {
        // Turns a plain property name into its conflict key before choosing the icon; this is the
        // entry point for every row builder.
        return getIconAsDrawable(methodNameToConflictKey(methodName), cloudProp, localProp, mergedProp);
    }

    /**
     * Follows the icon rules to choose the preselected side. For example, with cloud 5 and local
     * 7: merged 7 gives LOCAL, merged 5 gives CLOUD, and merged 9 gives OTHER. Cloud is checked
     * first, so if both sides are 5 the result is CLOUD. With merged null, a null cloud gives
     * CLOUD, cloud 5 with a null local gives LOCAL, and two non-null sides give OTHER.
     */
    public static DefaultMergeValue getDefaultMergeValue(Object cloudProp, Object localProp, Object mergedProp) {
        if (mergedProp != null) {
            if (mergedProp.equals(cloudProp)) {
                return DefaultMergeValue.CLOUD;
            } else if (mergedProp.equals(localProp)) {
                return DefaultMergeValue.LOCAL;
            } else {
                return DefaultMergeValue.OTHER;
            }
        } else {
            if (cloudProp == null) {
                return DefaultMergeValue.CLOUD;
            } else if (localProp == null) {
                return DefaultMergeValue.LOCAL;
            } else {
                return DefaultMergeValue.OTHER;
            }
        }
    }

    /**
     * Defaults to allowing a merge; subclasses may override it.
     */
    public boolean canMerge() {
        return true;
    }

    /**
     * Returns null only when called with no arguments. Null rows, such as a hidden groups row, are
     * dropped, so a call containing only nulls yields a group with an empty row list.
     */
    public GroupViewDescriptor createGroupViewDescriptor(BaseRowDescriptor... rowDescriptors) {
        if (rowDescriptors.length == 0) {
            return null;
        }
        GroupViewDescriptor groupViewDescriptor = new GroupViewDescriptor();
        ArrayList<BaseRowDescriptor> tmp = new ArrayList<>();
        for (BaseRowDescriptor baseRowDescriptor : rowDescriptors) {
            if (baseRowDescriptor != null) {
                tmp.add(baseRowDescriptor);
            }
        }
        groupViewDescriptor.mRowDescriptors = tmp;
        return groupViewDescriptor;
    }

    /**
     * Every typed builder follows one pattern: the icon comes from the merge data, the label and
     * value from the handler, and only conflicted properties get picker data and MODE_PICK, while
     * the rest get MODE_SHOW. For dates, isDateOnly chooses between DATE and DATETIME pickers, and
     * mergeData.canPickOther decides whether a value outside the two sides may be picked.
     */
    protected BaseRowDescriptor createDateDescriptor(@NonNull MergeDateDataHandler mergeDateHandler) {
        MergeData mergeData = mergeDateHandler.getMergeData();

        Drawable iconDrawable = getIconDrawableFromProperty(mergeData.property, mergeData.cloudValue, mergeData.localValue, mergeData.localCloneValue);

        BaseRowDescriptor baseRowDescriptor = new NormalRowDescriptor(
                iconDrawable, mergeDateHandler.getLabel(), mergeDateHandler.getDisplayValue()
        );
        baseRowDescriptor.id = mergeData.rowId;
        if (isPropertyConflicted(mergeData.property)) {
            ReflectArgs[] reflectArgs = mergeDateHandler.getReflectArgs();
            baseRowDescriptor.mUserInfo = UserInfo.getDateTimePickerUserInfo(reflectArgs);
            MergeBaseActivity.MergerType mergerType = mergeDateHandler.isDateOnly() ? MergeBaseActivity.MergerType.DATE : MergeBaseActivity.MergerType.DATETIME;
            baseRowDescriptor.mUserInfo.addMergerUserInfo(
                    mergerType,
                    reflectArgs, mergeDateHandler.getDisplayValues(), mergeDateHandler.getRealValues(),
                    false, mergeData.canPickOther, mergeDateHandler.getDefaultMergeValue()
            );
            baseRowDescriptor.configBaseParams(true, false, false, IDescriptor.ActionModeType.MODE_PICK);
        } else {
            baseRowDescriptor.configBaseParams(false, false, false, IDescriptor.ActionModeType.MODE_SHOW);
        }

        return baseRowDescriptor;
    }

    /**
     * A conflicted text row always allows a custom value, entered through a text picker limited by
     * mergeData.textMaxLength.
     */
    protected BaseRowDescriptor createDefaultStringDescriptor(@NonNull MergeTextDataHandler mergeTextHandler) {
        MergeData mergeData = mergeTextHandler.getMergeData();

        Drawable iconDrawable = getIconDrawableFromProperty(mergeData.property, mergeData.cloudValue, mergeData.localValue, mergeData.localCloneValue);

        BaseRowDescriptor baseRowDescriptor = new NormalRowDescriptor(
                iconDrawable, mergeTextHandler.getLabel(), mergeTextHandler.getDisplayValue()
        );
        baseRowDescriptor.id = mergeData.rowId;
        if (isPropertyConflicted(mergeData.property)) {
            ReflectArgs[] reflectArgs = mergeTextHandler.getReflectArgs();

            baseRowDescriptor.mUserInfo = UserInfo
                    .getPickerTextUserInfo(mergeTextHandler.getLabel(), reflectArgs,
                            mergeData.textMaxLength
                    );
            baseRowDescriptor.mUserInfo.addMergerUserInfo(
                    MergeBaseActivity.MergerType.TEXT,
                    reflectArgs,
                    mergeTextHandler.getDisplayValues(),
                    mergeTextHandler.getRealValues(),
                    false, true, mergeTextHandler.getDefaultMergeValue()
            );
            baseRowDescriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        } else {
            baseRowDescriptor.configBaseParams(false, false, false, IDescriptor.ActionModeType.MODE_SHOW);
        }

        return baseRowDescriptor;
    }

    /**
     * Like the text builder, but the picker also receives mergeData.numEditorTypes along with
     * textMaxLength.
     */
    protected BaseRowDescriptor createDefaultNumberDescriptor(@NonNull MergeNumberDataHandler mergeNumberHandler) {
        MergeData mergeData = mergeNumberHandler.getMergeData();

        Drawable iconDrawable = getIconDrawableFromProperty(mergeData.property, mergeData.cloudValue, mergeData.localValue, mergeData.localCloneValue);

        BaseRowDescriptor baseRowDescriptor = new NormalRowDescriptor(
                iconDrawable, mergeNumberHandler.getLabel(), mergeNumberHandler.getDisplayValue()
        );
        baseRowDescriptor.id = mergeData.rowId;

        if (isPropertyConflicted(mergeData.property)) {
            ReflectArgs[] reflectArgs = mergeNumberHandler.getReflectArgs();
            baseRowDescriptor.mUserInfo = UserInfo
                    .getPickerNumberUserInfo(mergeNumberHandler.getLabel(), reflectArgs,
                            mergeData.numEditorTypes, mergeData.textMaxLength
                    );
            baseRowDescriptor.mUserInfo.addMergerUserInfo(
                    MergeBaseActivity.MergerType.NUMBER,
                    reflectArgs,
                    mergeNumberHandler.getDisplayValues(),
                    mergeNumberHandler.getRealValues(),
                    false, true, mergeNumberHandler.getDefaultMergeValue()
            );
            baseRowDescriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        } else {
            baseRowDescriptor.configBaseParams(false, false, false, IDescriptor.ActionModeType.MODE_SHOW);
        }

        return baseRowDescriptor;
    }

    /**
     * A boolean row uses an OBJECT picker with no custom value. A row without a conflict skips
     * configBaseParams and keeps the descriptor's defaults. The id is set after the branch, so
     * both paths get it.
     */
    protected BaseRowDescriptor createDefaultBooleanDescriptor(@NonNull MergeDataHandler mergeDataHandler) {
        MergeData mergeData = mergeDataHandler.getMergeData();

        Drawable iconDrawable = getIconDrawableFromProperty(mergeData.property, mergeData.cloudValue, mergeData.localValue, mergeData.localCloneValue);

        BaseRowDescriptor baseRowDescriptor = new NormalRowDescriptor(iconDrawable,
                mergeDataHandler.getLabel(), mergeDataHandler.getDisplayValue()
        );

        if (isPropertyConflicted(mergeData.property)) {
            baseRowDescriptor.mUserInfo = new UserInfo();

            ReflectArgs[] reflectArgs = mergeDataHandler.getReflectArgs();
            baseRowDescriptor.mUserInfo
                    .addMergerUserInfo(
                            MergeBaseActivity.MergerType.OBJECT,
                            reflectArgs, mergeDataHandler.getDisplayValues(), mergeDataHandler.getRealValues(),
                            false, false, mergeDataHandler.getDefaultMergeValue()
                    );
            baseRowDescriptor.mUserInfo.putInfo("general_target_activity_titile", mergeDataHandler.getLabel());
            baseRowDescriptor.configBaseParams(true, false, false, IDescriptor.ActionModeType.MODE_PICK);
        }

        baseRowDescriptor.id = mergeData.rowId;
        return baseRowDescriptor;
    }

    /**
     * Builds the navigation data for picking a different object: an activity of containerClass
     * titled with the label, and a list fragment of fragmentClass with its translated title, sort
     * query and filter query. Requires mergeData.mergeSyncObjectData to be non-null.
     */
    @NonNull
    private static UserInfo createBaseUserInfoForObject(@NonNull MergeDataHandler mergeDataHandler) {
        MergeData mergeData = mergeDataHandler.getMergeData();

        ReflectArgs[] reflectArgs = mergeDataHandler.getReflectArgs();
        UserInfo userInfo = UserInfo.getActivityUserInfo(mergeData.mergeSyncObjectData.containerClass, mergeDataHandler.getLabel(), reflectArgs);
        userInfo.addModuleListFragmentUserInfo(
                mergeData.mergeSyncObjectData.fragmentClass,
                Language.trans(mergeData.mergeSyncObjectData.fragmentTitle),
                reflectArgs,
                mergeData.mergeSyncObjectData.sortQuery,
                mergeData.mergeSyncObjectData.filterQuery
        );
        return userInfo;
    }

    /**
     * Builds a row for a reference to another object, offering the cloud and local choices and,
     * where possible, a way to pick a different one.
     */
    protected BaseRowDescriptor createDefaultObjectDescriptor(@NonNull MergeDataHandler mergeDataHandler) {
        MergeData mergeData = mergeDataHandler.getMergeData();

        Drawable iconDrawable = getIconDrawableFromProperty(mergeData.property, mergeData.cloudValue, mergeData.localValue, mergeData.localCloneValue);

        BaseRowDescriptor baseRowDescriptor = new NormalRowDescriptor(
                iconDrawable,
                mergeDataHandler.getLabel(), mergeDataHandler.getDisplayValue()
        );

        baseRowDescriptor.id = mergeData.rowId;
        if (isPropertyConflicted(mergeData.property)) {
            ReflectArgs[] reflectArgs = mergeDataHandler.getReflectArgs();
            // A custom value is offered only when there is somewhere to pick it from: either list
            // navigation data or caller-provided user info.
            boolean canBeModified = mergeData.baseUserInfo != null || mergeData.mergeSyncObjectData != null;
            if (mergeData.mergeSyncObjectData != null) {
                baseRowDescriptor.mUserInfo = createBaseUserInfoForObject(mergeDataHandler);
                // Caller-provided user info is merged into the list setup instead of replacing it.
                if (mergeData.baseUserInfo != null) {
                    baseRowDescriptor.mUserInfo.merge(mergeData.baseUserInfo);
                }
            } else {
                baseRowDescriptor.mUserInfo = mergeData.baseUserInfo;
            }
            // Without either source, a bare user info holding only the title is created so that
            // the merger data has a holder.
            if (baseRowDescriptor.mUserInfo == null) {
                baseRowDescriptor.mUserInfo = new UserInfo();
                baseRowDescriptor.mUserInfo.putInfo("general_target_activity_titile", mergeDataHandler.getLabel());
            }
            baseRowDescriptor.mUserInfo.addMergerUserInfo(
                    MergeBaseActivity.MergerType.OBJECT,
                    reflectArgs,
                    mergeDataHandler.getDisplayValues(),
                    mergeDataHandler.getRealValues(),
                    false, canBeModified, mergeDataHandler.getDefaultMergeValue()
            );
            baseRowDescriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        } else {
            baseRowDescriptor.configBaseParams(false, false, false, IDescriptor.ActionModeType.MODE_SHOW);
        }
        return baseRowDescriptor;
    }


    /**
     * Uses setId and setUserInfo instead of the fields used by the other builders. The handler's
     * unit is stored as time_unit beside the merger data, and a conflicted row always allows a
     * custom duration.
     */
    @NonNull
    protected BaseRowDescriptor createDefaultDurationDescriptor(@NonNull MergeDurationHandler durationHandler) {
        MergeData mergeData = durationHandler.getMergeData();

        Drawable iconDrawable = getIconDrawableFromProperty(mergeData.property, mergeData.cloudValue, mergeData.localValue, mergeData.localCloneValue);
        String label = durationHandler.getLabel();

        BaseRowDescriptor baseRowDescriptor = new NormalRowDescriptor(
                iconDrawable, label, durationHandler.getDisplayValue()
        );
        baseRowDescriptor.setId(mergeData.rowId);
        if (isPropertyConflicted(mergeData.property)) {
            UserInfo durationUserInfo = new UserInfo();
            durationUserInfo.putInfo("general_target_activity_titile", label);
            ReflectArgs[] reflectArgs = durationHandler.getReflectArgs();
            durationUserInfo.addMergerUserInfo(
                    MergeBaseActivity.MergerType.DURATION,
                    reflectArgs,
                    durationHandler.getDisplayValues(),
                    durationHandler.getRealValues(),
                    false, true, durationHandler.getDefaultMergeValue()
            );
            durationUserInfo.putInfo("time_unit", durationHandler.getUnit());
            baseRowDescriptor.setUserInfo(durationUserInfo);
            baseRowDescriptor.configBaseParams(true, false, false, IDescriptor.ActionModeType.MODE_PICK);
        } else {
            baseRowDescriptor.configBaseParams(false, false, false, IDescriptor.ActionModeType.MODE_SHOW);
        }
        return baseRowDescriptor;
    }

    /**
     * The getters return the values cached at the last refresh and are null before
     * setSyncDtoError.
     */
    public T getCloudObj() {
        return cloudObj;
    }

    public T getCloneCopyOfLocalObject() {
        return cloneCopyOfLocalObject;
    }

    public T getLocalObj() {
        return localObj;
    }

    /**
     * The side a picker preselects. OTHER means the merged value matches neither side, or that
     * both sides are non-null and no merged value exists.
     */
    public enum DefaultMergeValue {
        CLOUD, LOCAL, OTHER
    }


    /**
     * Creates the row action handler for this error and attaches the merge callback; subclasses
     * may override this to return their own handler.
     */
    public ConflictMergeDescriptorHandler instantiateDescriptorHandler(
            @NonNull Context context,
            @NonNull DescriptorDefaultHandler.OnRowActionHandlerListener rowActionHandlerListener,
            @NonNull DataModificationError mSyncDtoError,
            ConflictMergeDescriptorHandler.ConflictMergeCallback conflictMergeCallback
    ) {
        return new ConflictMergeDescriptorHandler(
                context,
                rowActionHandlerListener,
                mSyncDtoError
        ).setCallback(conflictMergeCallback);
    }

}
