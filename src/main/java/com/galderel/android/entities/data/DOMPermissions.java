/*
 * Holds one domain's permission record: a domain string, four integer permission levels for
 * create, read, update and delete, an optional own-type string for each of those operations, and a
 * list of integer UI permission codes. readFromStream and writeToStream move the record to and
 * from a sync stream as one object keyed by the string constants. writeToParcel and the Parcel
 * constructor copy the same ten fields in one fixed order. convertToPermissionDescription renders
 * the fields as an HTML fragment through the Permission name lookups, and equals and hashCode both
 * cover all ten fields.
 */
package com.galderel.android.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.galderel.android.GalderelException;
import com.galderel.android.database.itf.IStreamParser;
import com.galderel.android.entities.util.DTOSyncObjectUtilsKt;
import com.galderel.android.permission.Permission;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.HashCodeUtil;
import com.galderel.android.utilities.JavaUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * This object holds the domain permission information
 */
public class DOMPermissions implements IStreamParser, Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * Starting value of the four permission levels. It survives the no-argument constructor and
     * any readFromStream call whose object lacks that key, but the Parcel and test constructors
     * overwrite it.
     */
    private static final int CONSTANT_DEFAULT_PERMISSION_VALUE = -100;
    /**
     * Key names shared by readFromStream and writeToStream. Reading matches them
     * case-insensitively, so "Create" or "CREATE" fills the same field, while writing uses this
     * exact spelling.
     */
    public static final String DOM = "DOM";
    public static final String CREATE = "create";
    public static final String READ = "read";
    public static final String UPDATE = "update";
    public static final String DELETE = "delete";
    public static final String CREATE_OWN_TYPE = "createOwnType";
    public static final String READ_OWN_TYPE = "readOwnType";
    public static final String UPDATE_OWN_TYPE = "updateOwnType";
    public static final String DELETE_OWN_TYPE = "deleteOwnType";
    public static final String UI_PERMISSIONS = "uiPermissions";

    /**
     * Reads fields in the exact order writeToParcel writes them: dom, the four levels, the UI
     * list, then the create, read, update and delete own types. Reordering either side shifts
     * every later value into the wrong field.
     */
    protected DOMPermissions(Parcel in){
        dom = in.readString();
        create = in.readInt();
        read = in.readInt();
        update = in.readInt();
        delete = in.readInt();
        // readList fills an existing list rather than returning one, so the list has to be
        // allocated first.
        uiPermissions = new ArrayList<>();
        in.readList(uiPermissions, Integer.class.getClassLoader());
        createOwnType = in.readString();
        readOwnType = in.readString();
        updateOwnType = in.readString();
        deleteOwnType = in.readString();
    }

    public static final Parcelable.Creator<DOMPermissions> CREATOR = new Parcelable.Creator<DOMPermissions>() {
        @Override
        public DOMPermissions createFromParcel(Parcel in) {
            return new DOMPermissions(in);
        }

        @Override
        public DOMPermissions[] newArray(int size) {
            return new DOMPermissions[size];
        }
    };

    private String dom;
    private int create = CONSTANT_DEFAULT_PERMISSION_VALUE;
    private int read = CONSTANT_DEFAULT_PERMISSION_VALUE;
    private int update = CONSTANT_DEFAULT_PERMISSION_VALUE;
    private int delete = CONSTANT_DEFAULT_PERMISSION_VALUE;
    private List<Integer> uiPermissions;

    @Nullable
    private String createOwnType;
    @Nullable
    private String readOwnType;
    @Nullable
    private String updateOwnType;
    @Nullable
    private String deleteOwnType;

    /**
     * Leaves the four levels at the -100 default and the own types null, but starts with an empty
     * UI list so later appends and size checks have a list to work on.
     */
    public DOMPermissions()
    {
        uiPermissions = new ArrayList<>();
    }

    @VisibleForTesting
    public DOMPermissions(String dom, int create, int read, int update, int delete, List<Integer> uiPermissions)
    {
        this.dom = dom;
        this.create = create;
        this.read = read;
        this.update = update;
        this.delete = delete;
        // The list is stored as passed, not copied, so later changes by the caller show up here. A
        // null list is allowed, and writeToStream writes it as an empty array.
        this.uiPermissions = uiPermissions;
    }

    @VisibleForTesting
    public DOMPermissions(String dom, int create, int read, int update, int delete,
                          List<Integer> uiPermissions, @Nullable String createOwnType,
                          @Nullable String readOwnType, @Nullable String updateOwnType,
                          @Nullable String deleteOwnType)
    {
        this.dom = dom;
        this.create = create;
        this.read = read;
        this.update = update;
        this.delete = delete;
        this.uiPermissions = uiPermissions;
        this.createOwnType = createOwnType;
        this.readOwnType = readOwnType;
        this.updateOwnType = updateOwnType;
        this.deleteOwnType = deleteOwnType;
    }

    /**
     * Consumes one object from the stream and sets each field whose key appears, while fields
     * whose keys are absent keep their current values. A fresh instance reading
     * {"dom":"X","read":2} ends with read 2 and create, update and delete still at -100.
     */
    @Override
    public void readFromStream(SyncStreamReader in) throws GalderelException
    {
        try
        {
            in.beginObject();
            while (in.hasNext())
            {
                String name = in.nextName();
                if (name.equalsIgnoreCase(DOM))
                {
                    dom = in.nextString();
                }
                else if (name.equalsIgnoreCase(CREATE))
                {
                    create = in.nextInt();
                }
                else if (name.equalsIgnoreCase(READ))
                {
                    read = in.nextInt();
                }
                else if (name.equalsIgnoreCase(UPDATE))
                {
                    update = in.nextInt();
                }
                else if (name.equalsIgnoreCase(DELETE))
                {
                    delete = in.nextInt();
                }
                else if (name.equalsIgnoreCase(UPDATE_OWN_TYPE))
                {
                    updateOwnType = in.nextString();
                }
                else if (name.equalsIgnoreCase(DELETE_OWN_TYPE))
                {
                    deleteOwnType = in.nextString();
                }
                else if (name.equalsIgnoreCase(CREATE_OWN_TYPE))
                {
                    createOwnType = in.nextString();
                }
                else if (name.equalsIgnoreCase(READ_OWN_TYPE))
                {
                    readOwnType = in.nextString();
                }
                else if (name.equalsIgnoreCase(UI_PERMISSIONS))
                {
                    // Array elements are appended to whatever list is already present. A list is
                    // created only when the array has at least one element, so an empty array
                    // leaves a null list null.
                    in.beginArray();
                    while (in.hasNext())
                    {
                        if (uiPermissions == null)
                        {
                            uiPermissions = new ArrayList<>();
                        }
                        uiPermissions.add(in.nextInt());
                    }
                    in.endArray();
                }
                else
                {
                    // Unknown keys are skipped along with their whole value, so extra fields in
                    // the payload do not break parsing.
                    in.skipValue();
                }
            }
            in.endObject();
        }
        catch (IOException e)
        {
            // Any IOException from the reader surfaces as a GalderelException of kind
            // JsonException carrying the original message.
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    /**
     * Emits the four levels as numbers on every call, including -100 if they were never set. It
     * hands the domain and own-type strings to DTOSyncObjectUtilsKt.writeString and ends with the
     * UI codes as an array.
     */
    @Override
    public void writeToStream(IStreamWriter out) throws GalderelException
    {
        try {
            out.beginObject();
            DTOSyncObjectUtilsKt.writeString(out, DOM, dom);
            out.name(CREATE)
               .value(getCreate());
            out.name(READ)
               .value(getRead());
            out.name(UPDATE)
               .value(getUpdate());

            out.name(DELETE)
               .value(getDelete());

            DTOSyncObjectUtilsKt.writeString(out, CREATE_OWN_TYPE, createOwnType);
            DTOSyncObjectUtilsKt.writeString(out, READ_OWN_TYPE, readOwnType);
            DTOSyncObjectUtilsKt.writeString(out, UPDATE_OWN_TYPE, updateOwnType);
            DTOSyncObjectUtilsKt.writeString(out, DELETE_OWN_TYPE, deleteOwnType);

            // The uiPermissions key and array are always emitted. A null or empty list produces an
            // empty array, and [3, 5] produces [3,5] in list order.
            out.name(UI_PERMISSIONS);
            out.beginArray();
            if (uiPermissions != null && uiPermissions.size() > 0) {
                for (Integer uiPermission : uiPermissions) {
                    out.value(uiPermission.intValue());
                }
            }
            out.endArray();
            out.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }
    

    public String getDom()
    {
        return dom;
    }

    public void setDom(String dom)
    {
        this.dom = dom;
    }

    public int getCreate()
    {
        return create;
    }

    public void setCreate(int create)
    {
        this.create = create;
    }

    public int getRead()
    {
        return read;
    }

    public void setRead(int read)
    {
        this.read = read;
    }

    @Nullable
    public String getUpdateOwnType()
    {
        return updateOwnType;
    }

    @Nullable
    public String getDeleteOwnType()
    {
        return deleteOwnType;
    }

    @Nullable
    public String getCreateOwnType()
    {
        return createOwnType;
    }

    @Nullable
    public String getReadOwnType()
    {
        return readOwnType;
    }

    public int getUpdate()
    {
        return update;
    }

    public void setUpdate(int update)
    {
        this.update = update;
    }

    public int getDelete()
    {
        return delete;
    }

    public void setDelete(int delete)
    {
        this.delete = delete;
    }

    /**
     * Builds an HTML fragment: the bold domain, then the CREATE, UPDATE, DELETE and READ lines
     * with names from Permission.getPermissionName, then each non-null own type, then the UI names
     * joined by commas. For a list [3, 5] the UI line is "UI = " plus the names of 3 and 5
     * separated by a single comma with none trailing, followed by a break.
     */
    public String convertToPermissionDescription()
    {
        StringBuilder description = new StringBuilder();
        description.append("<b>" + dom + "\n</b>");
        description.append("<br/>");
        description.append("CREATE = " + Permission.getPermissionName(create));
        description.append("<br/>");
        description.append("UPDATE = " + Permission.getPermissionName(update));
        description.append("<br/>");
        description.append("DELETE = " + Permission.getPermissionName(delete));
        description.append("<br/>");
        description.append("READ = " + Permission.getPermissionName(read));
        if (updateOwnType != null)
        {
            description.append("UPDATE_OWN_TYPE = " + updateOwnType);
            description.append("<br/>");
        }
        if (deleteOwnType != null)
        {
            description.append("DELETE_OWN_TYPE = " + deleteOwnType);
            description.append("<br/>");
        }
        if (createOwnType != null)
        {
            description.append("CREATE_OWN_TYPE = " + createOwnType);
            description.append("<br/>");
        }
        if (readOwnType != null)
        {
            description.append("READ_OWN_TYPE = " + readOwnType);
            description.append("<br/>");
        }
        description.append("<br/>");
        // The UI line is left out entirely when JavaUtils.isNotEmpty rejects the list.
        if (JavaUtils.isNotEmpty(uiPermissions))
        {
            description.append("UI = ");
            for (int i = 0; i < uiPermissions.size(); i++)
            {
                // Every element except the last gets a trailing comma, so a one-element list
                // prints just one name.
                if (i != uiPermissions.size() - 1)
                {
                    description.append(Permission.getUIPermissionName(getUiPermission(i)) + ",");
                }
                else
                {
                    description.append(Permission.getUIPermissionName(getUiPermission(i)));
                }
            }
            description.append("<br/>");
        }
        description.append("<br/>");
        return description.toString();
    }

    /*
     * @param index
     * @return One of the UI Permission defined in {@link Permission}
     */
    private int getUiPermission(int index)
    {
        // Unboxes the stored Integer. An index outside 0..size-1 throws IndexOutOfBoundsException
        // from the list.
        return uiPermissions.get(index);
    }

    public List<Integer> getUiPermissions()
    {
        // Returns the stored list itself, which may be null when a test constructor was given
        // null, so callers see and can change the stored codes.
        return uiPermissions;
    }

    /**
     * To check if 2 domain permissions are the same.
     */
    @Override
    public boolean equals(Object o)
    {

        if (this == o)
        {
            return true;
        }
        // The getClass comparison means a subclass instance never equals a DOMPermissions, even
        // with identical fields.
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }
        DOMPermissions that = (DOMPermissions) o;
        // UI lists compare element by element in order, so [1, 2] and [2, 1] differ, and two null
        // own types count as equal.
        return create == that.create
                && read == that.read
                && update == that.update
                && delete == that.delete
                && Objects.equals(dom, that.dom)
                && Objects.equals(uiPermissions, that.uiPermissions)
                && Objects.equals(updateOwnType, that.updateOwnType)
                && Objects.equals(deleteOwnType, that.deleteOwnType)
                && Objects.equals(createOwnType, that.createOwnType)
                && Objects.equals(readOwnType, that.readOwnType);
    }

    @Override
    public int hashCode()
    {
        // Folds the same ten fields as equals into a seed of 23, one HashCodeUtil.hash step at a
        // time, so equal objects feed identical inputs.
        int result = 23;
        result = HashCodeUtil.hash(result, getDom());
        result = HashCodeUtil.hash(result, getCreate());
        result = HashCodeUtil.hash(result, getRead());
        result = HashCodeUtil.hash(result, getUpdate());
        result = HashCodeUtil.hash(result, getDelete());
        result = HashCodeUtil.hash(result, getUiPermissions());
        result = HashCodeUtil.hash(result, updateOwnType);
        result = HashCodeUtil.hash(result, deleteOwnType);
        result = HashCodeUtil.hash(result, createOwnType);
        result = HashCodeUtil.hash(result, readOwnType);
        return result;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings, ints and a list of integers, with no
        // file descriptors.
        return 0;
    }

    /**
     * The order must stay in step with the Parcel constructor. The list goes through writeList,
     * which the constructor reads back with readList into a fresh ArrayList.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dom);
        dest.writeInt(create);
        dest.writeInt(read);
        dest.writeInt(update);
        dest.writeInt(delete);
        dest.writeList(uiPermissions);
        dest.writeString(createOwnType);
        dest.writeString(readOwnType);
        dest.writeString(updateOwnType);
        dest.writeString(deleteOwnType);
    }
}
