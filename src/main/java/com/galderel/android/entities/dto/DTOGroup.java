/*
 * Models a group that is a team, a territory or untyped, and converts it between the sync stream's
 * JSON form and an Android Parcel. The parent group is carried by id only: it is read with readId
 * and written with writeId. Display texts come from four static maps from type to string resource.
 * Each map has a null key holding the untyped label, which unknown types fall back to. Whether the
 * group has active child groups is looked up in the local database and cached in mHasChildren,
 * which also travels through the Parcel.
 */
package com.galderel.android.entities.dto;

import android.app.Activity;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.annotation.StringDef;
import androidx.annotation.StringRes;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.entities.dtoData.DTOGroupData;
import com.galderel.android.modules.group.GroupDetailContainer;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

public class DTOGroup extends DTOGroupData {
    public static final String TYPE_TEAM = "TEAM";
    public static final String TYPE_TERRITORY = "TERRITORY";
    public static final String NAME_STRING = "name";
    public static final String PARENT_STRING = "parent";
    public static final String TYPE_STRING = "type";

    /**
     * Each map has three entries keyed by type, including a null key for untyped groups; HashMap
     * allows a null key, and the lookups below use it as their fallback.
     */
    private final static Map<String, Integer> TYPE_PARENT_LABELS = new HashMap<>(3);
    private final static Map<String, Integer> TYPE_SUBLABELS = new HashMap<>(3);
    public final static Map<String, Integer> TYPE_LABELS_SINGULAR = new HashMap<>(3);
    public final static Map<String, Integer> TYPE_LABELS_PLURAL = new HashMap<>(3);
    /**
     * Cache for hasChildren: false until a forced check runs or a Parcel supplies it, and written
     * to the Parcel as one byte after the superclass data.
     */
    @Nullable
    private boolean mHasChildren;

    static {
        TYPE_PARENT_LABELS.put(null, R.string.Group_Parent);
        TYPE_PARENT_LABELS.put(TYPE_TEAM, R.string.parent_team);
        TYPE_PARENT_LABELS.put(TYPE_TERRITORY, R.string.parent_territory);

        TYPE_SUBLABELS.put(null, R.string.Group_Children);
        TYPE_SUBLABELS.put(TYPE_TEAM, R.string.sub_teams);
        TYPE_SUBLABELS.put(TYPE_TERRITORY, R.string.sub_territories);

        TYPE_LABELS_SINGULAR.put(null, R.string.Group_SingularName);
        TYPE_LABELS_SINGULAR.put(TYPE_TEAM, R.string.team);
        TYPE_LABELS_SINGULAR.put(TYPE_TERRITORY, R.string.Territory_SingularName);

        TYPE_LABELS_PLURAL.put(null, R.string.Group_PluralName);
        TYPE_LABELS_PLURAL.put(TYPE_TEAM, R.string.teams);
        TYPE_LABELS_PLURAL.put(TYPE_TERRITORY, R.string.AllTerritories_L);
    }

    //Versioning
    private static final long serialVersionUID = 1L;

    /**
     * public constructor
     */
    public DTOGroup() {
        super();
    }

    /**
     * constructor
     */
    public DTOGroup(String realGuid) {
        super(realGuid);
    }

    /**
     * constructor for parcel
     */
    protected DTOGroup(Parcel in) {
        super(in);
        // Must be read right after the superclass data, in the same position writeToParcel writes
        // it, or every later read would be shifted.
        mHasChildren = in.readByte() != 0;
    }

    // implemented from Streamable
    @Override
    public boolean readFromStream(SyncStreamReader reader, String status) throws GalderelException {
        try {

            String name;
            reader.beginObject();

            while (reader.hasNext()) {
                name = reader.nextName();
                if (super.readFromStream(reader, name)) {

                } else if (name.equals(DTOGroup.NAME_STRING)) {
                    this.setName(reader.nextString());

                } else if (name.equals(DTOGroup.PARENT_STRING)) {
                    // The parent becomes a new DTOGroup built from the id alone; no other parent
                    // data is read from the stream here.
                    this.setParent(new DTOGroup(reader.readId()));

                } else if (name.equals(DTOGroup.TYPE_STRING)) {
                    this.setType(reader.nextString());

                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();

            return true;

        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    // implemented from Streamable
    @Override
    public void writeToStream(IStreamWriter writer) throws GalderelException {

        try {
            // start JSON object
            writer.beginObject();

            super.writeToStream(writer);

            // write values
            if (StringExtensions.isNotNullOrEmpty(this.getName())) {
                writer.name(DTOGroup.NAME_STRING).value(this.getName());
            }

            // The parent is written only when it exists and has a non-empty guid, as an id
            // reference that readFromStream turns back into a DTOGroup.
            if (this.getParent() != null && StringExtensions.isNotNullOrEmpty(this.getParent().realGuid())) {
                writer.name(DTOGroup.PARENT_STRING).writeId(this.getParent().realGuid());
            }

            if (StringExtensions.isNotNullOrEmpty(this.getType())) {
                writer.name(DTOGroup.TYPE_STRING).value(this.getType());
            }
            // finish JSON object
            writer.endObject();

        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public String pickModuleTitle() {
        String title = null;
        // The module title is the translated singular type label, for example the team label for
        // TEAM.
        title = Language.trans(obtainTypeResource(), new Object[0]);
        return title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (mHasChildren ? 1 : 0));
    }

    /**
     * Parcelable creator
     */
    public static final Parcelable.Creator<DTOGroup> CREATOR = new Parcelable.Creator<DTOGroup>() {

        @Override
        public DTOGroup createFromParcel(Parcel in) {
            return new DTOGroup(in);
        }

        @Override
        public DTOGroup[] newArray(int size) {
            return new DTOGroup[size];
        }
    };

    @Nullable
    @Override
    public String fetchDescriptionName() {
        return this.getName();
    }

    @Override
    public String fetchDisplayName() {
        return Language.trans(obtainTypeResource(), new Object[0]);
    }

    @Override
    public String fetchDetailDescribe() {
        // A null or empty name yields a single space, so callers always get a non-null, non-empty
        // string.
        if (StringExtensions.isNotNullOrEmpty(getName())) {
            return getName();
        } else {
            return " ";
        }
    }

    public boolean hasSubTerritories() {
        // True when at least one active group names this one as its parent; unlike the cached
        // hasChildren, this queries the database on every call.
        String sql = "select * from " + DBUtilities.getReguarTableName(DTOGroup.class)
                + " where " + this.fetchAllSubTerritoriesStmts();
        return DBUtilitiesKt.isRequestResultNotEmpty(sql, null);
    }

    public String fetchAllSubTerritoriesStmts() {
        // Builds the shared where clause: for a guid G it gives parent='G' AND inactive ='0', so
        // only active direct children match.
        return PARENT_STRING + "='" + this.realGuid() + "' AND inactive ='0'";
    }

    @Override
    public Class<? extends Activity> pickDetailContainer() {
        return GroupDetailContainer.class;
    }

    public boolean hasChildren(boolean force) {
        if (force) {
            // limit 1 stops at the first match, so the count is 0 or 1, which is all the boolean
            // needs.
            String sql = "select * from " + DBUtilities.getReguarTableName(DTOGroup.class)
                    + " where " + this.fetchAllSubTerritoriesStmts() + " limit 1";

            Cursor countCur = RepositoryProvider.getRepository().queryObjs(sql);
            int count = countCur.getCount();
            // The cursor is closed before the result is stored, so no database cursor outlives the
            // call.
            countCur.close();
            mHasChildren = count > 0;
        }

        // With force false no query runs, and the last cached value is returned.
        return mHasChildren;
    }

    public final String obtainParentLabel() {
        // getOrDefault returns the null-key label for types not in the map, and a null type hits
        // the null key itself. So TEAM gives the parent team label, and any other text gives the
        // generic parent label.
        return Language.trans(TYPE_PARENT_LABELS.getOrDefault(this.getType(), TYPE_PARENT_LABELS.get(null)), new Object[0]);
    }

    public String obtainSubLabel() {
        return Language.trans(TYPE_SUBLABELS.getOrDefault(this.getType(), TYPE_SUBLABELS.get(null)), new Object[0]);
    }

    public String obtainTypeLabel() {
        return Language.trans(obtainTypeResource(), new Object[0]);
    }

    @StringRes
    public int obtainTypeResource() {
        // Types missing from the table fall back to the untyped label.
        Integer res = TYPE_LABELS_SINGULAR.get(this.getType());
        // pickModuleTitle, fetchDisplayName and obtainTypeLabel all translate this resource, so
        // they always show the same text.
        return res != null ? res : TYPE_LABELS_SINGULAR.get(null);
    }

    public String obtainPluralLabel() {
        return Language.trans(TYPE_LABELS_PLURAL.getOrDefault(this.getType(), TYPE_LABELS_PLURAL.get(null)), new Object[0]);
    }

    public static String fetchSortStmts() {
        // Sorts groups by name in ascending order, as the fragment name ASC.
        return NAME_STRING + " ASC";
    }

    /**
     * Type of {@link DTOGroup}
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({TYPE_TEAM, TYPE_TERRITORY})
    public @interface Type {
    }
}
