/*
 * Describes a menu action that creates a new object: which Activity class shows its details, which
 * DTO class it creates, optional user info, a string map of sub-user info, the id of the view it
 * is attached to, a request code and optional Bundle extras. Every public constructor feeds the
 * eight-argument one, which filling in null user info, null sub-user info or a request code of -1
 * where these are left out. The object is written to a Parcel by writeToParcel and rebuilt by the
 * Parcel constructor, which must read the fields in exactly the order they were written.
 */
package com.galderel.android.entities.creatableobjectoption;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.menuactions.ExtraMenuAction;

import java.util.HashMap;

public class CreatableObjectOption extends ExtraMenuAction {

    public static final String SUBUSERINFO_KEY_TYPE = "subUserInfoType";
    private static final long serialVersionUID = 1L;
    /**
     * Android calls this to rebuild instances from a Parcel through the protected Parcel
     * constructor below.
     */
    public static final Parcelable.Creator<CreatableObjectOption> CREATOR = new Parcelable.Creator<CreatableObjectOption>() {
        @Override
        public CreatableObjectOption createFromParcel(Parcel in) {
            return new CreatableObjectOption(in);
        }

        @Override
        public CreatableObjectOption[] newArray(int size) {
            return new CreatableObjectOption[size];
        }
    };
    private Class<? extends Activity> detailContainerClass;
    private Class<? extends DTOSyncObject> targetDTOClass;
    private UserInfo specialUserInfo;
    private HashMap<String, String> subUserInfo;
    private int attachedViewId;
    /**
     * Holds -1 whenever the chosen constructor takes no request code.
     */
    public final int requestCode;
    /**
     * Only the Bundle-taking constructor and setExtras give this a value, so every other
     * constructor leaves it null.
     */
    private Bundle extras;

    public CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType sourceType,
                                 Class<? extends DTOSyncObject> targetDTOClass,
                                 Class<? extends Activity> detailContainerClass, int titleRes,
                                 int attachedViewId, @Nullable Bundle extras) {
        // The null here is the UserInfo argument. Extras are assigned after delegating because no
        // chained constructor takes a Bundle.
        this(sourceType, targetDTOClass, detailContainerClass, titleRes, null, attachedViewId);
        this.extras = extras;
    }

    public CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType sourceType,
                                 Class<? extends DTOSyncObject> targetDTOClass,
                                 Class<? extends Activity> detailContainerClass, int titleRes,
                                 int attachedViewId) {
        this(sourceType, targetDTOClass, detailContainerClass, titleRes, null, attachedViewId);
    }

    public CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType sourceType,
                                 Class<? extends DTOSyncObject> targetDTOClass,
                                 Class<? extends Activity> detailContainerClass, int titleRes,
                                 UserInfo specialUserInfo, int attachedViewId) {
        this(sourceType, targetDTOClass, detailContainerClass, titleRes, specialUserInfo, null,
                attachedViewId);
    }

    public CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType sourceType,
                                 Class<? extends DTOSyncObject> targetDTOClass,
                                 Class<? extends Activity> detailContainerClass, int titleRes,
                                 UserInfo specialUserInfo, HashMap<String, String> subUserInfo,
                                 int attachedViewId) {
        // -1 is the default request code for options built without one.
        this(sourceType, targetDTOClass, detailContainerClass, titleRes, specialUserInfo,
                subUserInfo, -1, attachedViewId);
    }

    public CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType sourceType,
                                 Class<? extends DTOSyncObject> targetDTOClass,
                                 Class<? extends Activity> detailContainerClass, int titleRes,
                                 UserInfo specialUserInfo, HashMap<String, String> subUserInfo,
                                 int requestCode, int attachedViewId) {
        // The parent takes the title resource first and the source type second, the reverse of
        // this constructor's parameter order.
        super(titleRes, sourceType);
        this.detailContainerClass = detailContainerClass;
        this.targetDTOClass = targetDTOClass;
        this.specialUserInfo = specialUserInfo;
        this.subUserInfo = subUserInfo;
        this.attachedViewId = attachedViewId;
        this.requestCode = requestCode;
    }

    public CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType sourceType,
                                 Class<? extends DTOSyncObject> targetDTOClass,
                                 Class<? extends Activity> detailContainerClass, int titleRes,
                                 HashMap<String, String> subUserInfo, int requestCode,
                                 int attachedViewId) {
        // Unlike the overload that takes a UserInfo, this one takes an explicit request code and
        // passes null user info.
        this(sourceType, targetDTOClass, detailContainerClass, titleRes, null, subUserInfo,
                requestCode, attachedViewId);
    }

    /**
     * Reads the parent's fields first, then the activity class, DTO class, UserInfo, sub-user map,
     * view id, request code and Bundle, the same order writeToParcel uses. The casts are unchecked
     * because readSerializable returns a plain Serializable.
     */
    protected CreatableObjectOption(Parcel in) {
        super(in);
        detailContainerClass = (Class<? extends Activity>) in.readSerializable();
        targetDTOClass = (Class<? extends DTOSyncObject>) in.readSerializable();
        // UserInfo's class loader lets the Parcel find the concrete class when it rebuilds the
        // object.
        specialUserInfo = in.readParcelable(UserInfo.class.getClassLoader());
        subUserInfo = (HashMap<String, String>) in.readSerializable();
        attachedViewId = in.readInt();
        requestCode = in.readInt();
        extras = in.readBundle();
    }

    /**
     * Builds a map with one entry, so generateSubUserInfo("k", "v") gives {k=v}; capacity 1 fits
     * that single entry.
     */
    public static HashMap<String, String> generateSubUserInfo(String key, String value) {
        HashMap<String, String> map = new HashMap<>(1);
        map.put(key, value);
        return map;
    }

    public Class<? extends Activity> getDetailContainerClass() {
        return detailContainerClass;
    }

    public Class<? extends DTOSyncObject> getTargetDTOClass() {
        return targetDTOClass;
    }

    public UserInfo getSpecialUserInfo() {
        return specialUserInfo;
    }

    /**
     * Returns the stored map itself, so changes made through it also change this option.
     */
    public HashMap<String, String> getSubUserInfo() {
        return subUserInfo;
    }

    public void setSubUserInfo(HashMap<String, String> subUserInfo) {
        this.subUserInfo = subUserInfo;
    }

    public int getAttachedViewId() {
        return attachedViewId;
    }

    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The parent writes first so that its data comes before this class's fields, matching
        // super(in) in the Parcel constructor.
        super.writeToParcel(out, flags);
        out.writeSerializable(detailContainerClass);
        out.writeSerializable(targetDTOClass);
        // writeParcelable records the concrete class along with the data, and a null UserInfo is
        // read back as null.
        out.writeParcelable(specialUserInfo, flags);
        out.writeSerializable(subUserInfo);
        out.writeInt(attachedViewId);
        out.writeInt(requestCode);
        out.writeBundle(extras);
    }
}
