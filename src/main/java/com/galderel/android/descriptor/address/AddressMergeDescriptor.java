/*
 * Builds the rows of a conflict-merge screen for one address by comparing three copies of it on
 * sixteen properties: the cloud copy, the local copy and a working clone of the local copy.
 * createMergeGroupViewDescriptors collects the per-property row builders into four field groups.
 * It then adds a final group from getConflictUdfValues. Each row builder reads the three values,
 * translates a title and names the clone's setter and current value in a ReflectArgs. When
 * isPropertyConflicted reports a conflict for that property, the builder also attaches the cloud
 * and local values as choices, with a default from getDefaultMergeValue. Every row displays the
 * clone's value, and the property names used throughout are the entries of computeProperties,
 * which the class reports as manually resolvable.
 */
package com.galderel.android.descriptor.address;

import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.GroupViewDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.ToggleRowDescriptor;
import com.galderel.android.descriptor.conflict.ConflictMergeableDescriptor;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOAddress;
import com.galderel.android.entities.util.DTOAddressUtilsKt;
import com.galderel.android.modules.conflict.MergeBaseActivity;
import com.galderel.android.utilities.MergeTool;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.ArrayList;

/**
 * Specialises ConflictMergeableDescriptor for DTOAddress. The inherited cloudObj, localObj and
 * cloneCopyOfLocalObject must all be non-null before any row builder runs, because every builder
 * calls a getter on all three without a null check.
 */
public class AddressMergeDescriptor extends ConflictMergeableDescriptor<DTOAddress> {
    /**
     * Names the sixteen properties that can be merged by hand. Each row builder passes one of
     * these exact strings to both isPropertyConflicted and getIconDrawableFromProperty. Adding a
     * field therefore takes three matching changes: an entry here, a builder method and a place in
     * a group. getManuallyResolvableProperties hands out this same array instance, so anything
     * that writes into it changes what the class reports.
     */
    public static String[] computeProperties = new String[]{
            "type",
            "defaultAddress",
            "name",
            "name2",
            "name3",
            "street",
            "streetNo",
            "block",
            "building",
            "floor",
            "room",
            "zipCode",
            "city",
            "county",
            "state",
            "country"
    };

    /**
     * Assembles the merge groups in a fixed order: type and default flag, the three name lines,
     * the eight location fields, then county, state and country, and finally custom fields. Each
     * builder runs once per call, so every row reflects the clone's values at the moment this
     * method is invoked.
     */
    @Override
    protected ArrayList<GroupViewDescriptor> createMergeGroupViewDescriptors() {
        // The list holds five groups. Only the last group comes from inherited code, and this
        // method does not inspect its contents.
        final ArrayList<GroupViewDescriptor> mergeDescriptor = new ArrayList<>();
        // Address Details
        mergeDescriptor.add(createGroupViewDescriptor(getTypeDescriptor(), getDefaultAddressDescriptor()));
        // Address Name
        mergeDescriptor.add(createGroupViewDescriptor(getNameDescriptor(), getName2Descriptor(),
                getName3Descriptor()));
        // Address Location
        mergeDescriptor.add(createGroupViewDescriptor(getStreetDescriptor(), getStreetNoDescriptor(),
                getBlockDescriptor(), getBuildingDescriptor(), getFloorDescriptor(), getRoomDescriptor(),
                getZipCodeDescriptor(), getCityDescriptor()));
        // Address County
        mergeDescriptor.add(createGroupViewDescriptor(getCountyDescriptor(), getStateDescriptor(),
                getCountryDescriptor()));
        // Address UDFs (if exists):
        mergeDescriptor.add(getConflictUdfValues());

        return mergeDescriptor;
    }

    /**
     * Builds the type row as a picker over the list returned by the clone's pickTypeDescriptor,
     * writing the chosen value back through setType. It differs from the text rows in four ways.
     * It uses MergerType.OBJECT instead of TEXT, and it passes null rather than the ReflectArgs to
     * the merger info. Its fifth merger flag is true, and the row shows the translated type of the
     * clone rather than the raw value.
     */
    public BaseRowDescriptor getTypeDescriptor() {
        final String cloudType = cloudObj.getType();
        final String localType = localObj.getType();
        final String mergedType = cloneCopyOfLocalObject.getType();

        final String targetTitle = Language.trans(R.string.AddressDetail_Type_L);

        UserInfo lUserInfo = UserInfo.getPickerTextArrayUserInfo(targetTitle,
                new ReflectArgs[]{new ReflectArgs("setType", String.class, mergedType)},
                cloneCopyOfLocalObject.pickTypeDescriptor());
        // Choices are attached only when the type is reported as conflicted. Otherwise the row
        // keeps the plain picker info built above.
        if (isPropertyConflicted("type")) {
            // Cloud value first, local second. With cloud "A" and local "B" the list is [A, B],
            // and it is passed both as the labels and as the values, so the picked label is the
            // value applied.
            final ArrayList<Object> lChooseFrom =
                    MergeTool.getArrayList(cloudType, localType);

            // getDefaultMergeValue takes cloud, local and merged in that order, the same order
            // getIconDrawableFromProperty receives below. Keep the order consistent when editing
            // any builder.
            final ConflictMergeableDescriptor.DefaultMergeValue mergeValue = getDefaultMergeValue(cloudType, localType, mergedType);
            lUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.OBJECT, null, lChooseFrom, lChooseFrom, false, true, mergeValue);
        }
        BaseRowDescriptor lDescriptor = new NormalRowDescriptor(getIconDrawableFromProperty("type", cloudType, localType, mergedType),
                targetTitle,
                DTOAddressUtilsKt.getTypeTranslated(cloneCopyOfLocalObject));
        lDescriptor.id = R.id.mAddressMergeType;
        lDescriptor.mUserInfo = lUserInfo;
        // Type and name are the only rows configured with all three flags true. The other text
        // rows pass false as the second flag.
        lDescriptor.configBaseParams(true, true, true, IDescriptor.ActionModeType.MODE_PICK);
        return lDescriptor;
    }

    /**
     * Builds the default-address row in one of two shapes. With a conflict it is a
     * NormalRowDescriptor that shows the clone's flag as translated Yes or No and has a pick
     * action. Without one it is a ToggleRowDescriptor holding the boolean directly. Both shapes
     * share one UserInfo, built from the TRUE and FALSE options, which writes through
     * setDefaultAddress.
     */
    public BaseRowDescriptor getDefaultAddressDescriptor() {
        final boolean cloudDefaultAddressValue = cloudObj.getDefaultAddress();
        final boolean dbDefaultAddressValue = localObj.getDefaultAddress();
        final boolean mergedDefaultAddressValue = cloneCopyOfLocalObject.getDefaultAddress();

        final String targetTitle =
                Language.trans(R.string.AddressDetail_Default_L);

        UserInfo lUserInfo = UserInfo.getToggleUserInfo(new Object[]{Boolean.TRUE, Boolean.FALSE},
                new ReflectArgs[]{new ReflectArgs("setDefaultAddress", boolean.class,
                        mergedDefaultAddressValue)});

        BaseRowDescriptor lDescriptor;
        // The row type is chosen by the conflict check itself, so the same field can appear as
        // text in one merge and as a toggle in another.
        if (isPropertyConflicted("defaultAddress")) {
            lDescriptor = new NormalRowDescriptor(getIconDrawableFromProperty(
                    "defaultAddress", cloudDefaultAddressValue, dbDefaultAddressValue,
                    mergedDefaultAddressValue),
                    targetTitle,
                    Language.trans(mergedDefaultAddressValue ? R.string.General_Yes_L : R.string.General_No_L));
            lDescriptor.configBaseParams(true, false, false, IDescriptor.ActionModeType.MODE_PICK);
            // Unlike every other row, these lists put the local value first and the cloud value
            // second. Labels and values stay aligned by index. Example: with local true and cloud
            // false, the labels are [Yes, No] and the values [true, false], so picking the second
            // label applies false.
            final ArrayList<Object> content = MergeTool.getArrayList(Language.trans(dbDefaultAddressValue ? R.string.General_Yes_L : R.string.General_No_L),
                    Language.trans(cloudDefaultAddressValue ? R.string.General_Yes_L : R.string.General_No_L));
            final ArrayList<Object> values = MergeTool.getArrayList(dbDefaultAddressValue, cloudDefaultAddressValue);

            // OBJECT type with null reflect args and both trailing flags false. The default value
            // still takes its arguments cloud first, even though the choice lists above are local
            // first.
            lUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.OBJECT, null, content, values,
                    false, false, getDefaultMergeValue(cloudDefaultAddressValue, dbDefaultAddressValue, mergedDefaultAddressValue));
            // Stores the row title under this exact key string. Any code reading it must use the
            // identical spelling.
            lUserInfo.putInfo("general_target_activity_titile", targetTitle);
        } else {
            // Without a conflict the toggle starts at the clone's current flag and has no subtitle
            // text.
            lDescriptor = new ToggleRowDescriptor(getIconDrawableFromProperty(
                    "defaultAddress", cloudDefaultAddressValue, dbDefaultAddressValue,
                    mergedDefaultAddressValue),
                    targetTitle, null, mergedDefaultAddressValue);
            // This is the only call here that passes no action mode, because a toggle row has no
            // picker to open.
            lDescriptor.configBaseParams(true, false, false);
        }
        lDescriptor.id = R.id.mAddressMergeDefaultAddress;
        lDescriptor.mUserInfo = lUserInfo;
        return lDescriptor;
    }

    /**
     * Builds the name row. The same ReflectArgs array, naming setName with the clone's current
     * value, goes both to the picker info and, on conflict, to the merger info. Both paths
     * therefore write through one setter.
     */
    public BaseRowDescriptor getNameDescriptor() {
        final String cloudNameValue = cloudObj.getName();
        final String dbNameValue = localObj.getName();
        final String mergedNameValue = cloneCopyOfLocalObject.getName();

        final String targetTitle = Language.trans(R.string.AddressDetail_Name_L);

        final ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs("setName", String.class, mergedNameValue)};
        // The numeric argument is 128 for every text row except street and street number, which
        // pass 512.
        UserInfo lUserInfo = UserInfo.getPickerTextUserInfo(targetTitle, reflectArgs, 128);
        if (isPropertyConflicted("name")) {
            // Cloud first, local second, and the same list serves as labels and values. With cloud
            // "Main Office" and local "Head Office", the choices are [Main Office, Head Office]
            // and the picked text is written unchanged.
            final ArrayList<Object> lChooseFrom =
                    MergeTool.getArrayList(cloudNameValue, dbNameValue);

            final ConflictMergeableDescriptor.DefaultMergeValue mergeValue = getDefaultMergeValue(cloudNameValue, dbNameValue, mergedNameValue);
            lUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.TEXT,
                    reflectArgs,
                    lChooseFrom, lChooseFrom, false, false, mergeValue);
        }
        // The row shows the clone's name through wrapContent, not the cloud or local text, so
        // after a choice it follows the merge result.
        BaseRowDescriptor lDescriptor = new NormalRowDescriptor(getIconDrawableFromProperty("name", cloudNameValue, dbNameValue, mergedNameValue),
                targetTitle,
                StringExtensions.wrapContent(mergedNameValue));
        lDescriptor.id = R.id.mAddressMergeName;
        lDescriptor.mUserInfo = lUserInfo;
        // Name shares the all-true flag set with type. Name2 and name3 below pass false as the
        // second flag.
        lDescriptor.configBaseParams(true, true, true, IDescriptor.ActionModeType.MODE_PICK);
        return lDescriptor;
    }

    /**
     * Same flow as the name row, using property key "name2" and setter setName2. Only the title,
     * the row id and the second configBaseParams flag differ.
     */
    public BaseRowDescriptor getName2Descriptor() {
        final String cloudName2Value = cloudObj.getName2();
        final String dbName2Value = localObj.getName2();
        final String mergedName2Value = cloneCopyOfLocalObject.getName2();

        final String targetTitle = Language.trans(R.string.AddressDetail_Name2_L);

        // The setter is named by a string, so the compiler will not catch a renamed or mistyped
        // setName2 on DTOAddress.
        final ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs("setName2", String.class, mergedName2Value)};
        UserInfo lUserInfo = UserInfo.getPickerTextUserInfo(targetTitle, reflectArgs, 128);
        if (isPropertyConflicted("name2")) {
            final ArrayList<Object> lChooseFrom =
                    MergeTool.getArrayList(cloudName2Value, dbName2Value);

            final ConflictMergeableDescriptor.DefaultMergeValue mergeValue = getDefaultMergeValue(cloudName2Value, dbName2Value, mergedName2Value);
            lUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.TEXT,
                    reflectArgs,
                    lChooseFrom, lChooseFrom, false, false, mergeValue);
        }
        BaseRowDescriptor lDescriptor = new NormalRowDescriptor(getIconDrawableFromProperty("name2", cloudName2Value, dbName2Value, mergedName2Value),
                targetTitle,
                StringExtensions.wrapContent(mergedName2Value));
        lDescriptor.id = R.id.mAddressMergeName2;
        lDescriptor.mUserInfo = lUserInfo;
        lDescriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return lDescriptor;
    }

    /**
     * Same flow for the third name line, using key "name3", setter setName3 and row id
     * mAddressMergeName3.
     */
    public BaseRowDescriptor getName3Descriptor() {
        final String cloudName3Value = cloudObj.getName3();
        final String dbName3Value = localObj.getName3();
        final String mergedName3Value = cloneCopyOfLocalObject.getName3();

        final String targetTitle = Language.trans(R.string.AddressDetail_Name3_L);

        final ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs("setName3", String.class, mergedName3Value)};
        UserInfo lUserInfo = UserInfo.getPickerTextUserInfo(targetTitle, reflectArgs, 128);
        // "name3" must match its entry in computeProperties exactly, as must the key passed to the
        // icon lookup below.
        if (isPropertyConflicted("name3")) {
            final ArrayList<Object> lChooseFrom =
                    MergeTool.getArrayList(cloudName3Value, dbName3Value);

            final ConflictMergeableDescriptor.DefaultMergeValue mergeValue = getDefaultMergeValue(cloudName3Value, dbName3Value, mergedName3Value);
            lUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.TEXT,
                    reflectArgs,
                    lChooseFrom, lChooseFrom, false, false, mergeValue);
        }
        BaseRowDescriptor lDescriptor = new NormalRowDescriptor(getIconDrawableFromProperty("name3", cloudName3Value, dbName3Value, mergedName3Value),
                targetTitle,
                StringExtensions.wrapContent(mergedName3Value));
        lDescriptor.id = R.id.mAddressMergeName3;
        lDescriptor.mUserInfo = lUserInfo;
        lDescriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return lDescriptor;
    }

    /**
     * Street row. It follows the common text-row flow but is the first of two rows to pass 512
     * instead of 128 to getPickerTextUserInfo.
     */
    public BaseRowDescriptor getStreetDescriptor() {
        final String cloudStreetValue = cloudObj.getStreet();
        final String dbStreetValue = localObj.getStreet();
        final String mergedStreetValue = cloneCopyOfLocalObject.getStreet();

        final String targetTitle = Language.trans(R.string.AddressDetail_Street_L);

        final ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs("setStreet",
                String.class, mergedStreetValue)};
        // The 512 here is the only difference in UserInfo setup from the shorter text fields such
        // as block or city.
        UserInfo lUserInfo = UserInfo.getPickerTextUserInfo(targetTitle,
                reflectArgs, 512);
        if (isPropertyConflicted("street")) {
            final ArrayList<Object> lChooseFrom =
                    MergeTool.getArrayList(cloudStreetValue, dbStreetValue);

            final ConflictMergeableDescriptor.DefaultMergeValue mergeValue = getDefaultMergeValue(cloudStreetValue, dbStreetValue, mergedStreetValue);
            lUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.TEXT,
                    reflectArgs,
                    lChooseFrom, lChooseFrom, false, false, mergeValue);
        }
        BaseRowDescriptor lDescriptor = new NormalRowDescriptor(getIconDrawableFromProperty("street", cloudStreetValue, dbStreetValue, mergedStreetValue),
                targetTitle,
                StringExtensions.wrapContent(mergedStreetValue));
        lDescriptor.id = R.id.mAddressMergeStreet;
        lDescriptor.mUserInfo = lUserInfo;
        lDescriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return lDescriptor;
    }

    /**
     * Street-number row, keyed "streetNo" in camel case to match computeProperties, and writing
     * through setStreetNo. Like street, it passes 512.
     */
    public BaseRowDescriptor getStreetNoDescriptor() {
        final String cloudStreetNumberValue = cloudObj.getStreetNo();
        final String dbStreetNumberValue = localObj.getStreetNo();
        final String mergedStreetNumberValue = cloneCopyOfLocalObject.getStreetNo();

        final String targetTitle = Language.trans(R.string.AddressDetail_Street_No_L);

        final ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs("setStreetNo",
                String.class, mergedStreetNumberValue)};
        UserInfo lUserInfo = UserInfo.getPickerTextUserInfo(targetTitle,
                reflectArgs, 512);
        // A key spelled differently from the computeProperties entry, such as "streetNumber",
        // would break the link between this row and the conflict and icon lookups.
        if (isPropertyConflicted("streetNo")) {
            final ArrayList<Object> lChooseFrom =
                    MergeTool.getArrayList(cloudStreetNumberValue, dbStreetNumberValue);

            final ConflictMergeableDescriptor.DefaultMergeValue mergeValue = getDefaultMergeValue(cloudStreetNumberValue, dbStreetNumberValue, mergedStreetNumberValue);
            lUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.TEXT,
                    reflectArgs,
                    lChooseFrom, lChooseFrom, false, false, mergeValue);
        }
        BaseRowDescriptor lDescriptor = new NormalRowDescriptor(getIconDrawableFromProperty("streetNo", cloudStreetNumberValue, dbStreetNumberValue, mergedStreetNumberValue),
                targetTitle,
                StringExtensions.wrapContent(mergedStreetNumberValue));
        lDescriptor.id = R.id.mAddressMergeStreetNo;
        lDescriptor.mUserInfo = lUserInfo;
        lDescriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return lDescriptor;
    }

    /**
     * Block row, keyed "block" and writing through setBlock, with the common 128 argument and
     * flags (true, false, true).
     */
    public BaseRowDescriptor getBlockDescriptor() {
        final String cloudBlockValue = cloudObj.getBlock();
        final String dbBlockValue = localObj.getBlock();
        final String mergedBlockValue = cloneCopyOfLocalObject.getBlock();

        final String targetTitle = Language.trans(R.string.AddressDetail_Block_L);

        final ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs("setBlock", String.class, mergedBlockValue)};
        UserInfo lUserInfo = UserInfo.getPickerTextUserInfo(targetTitle, reflectArgs, 128);
        if (isPropertyConflicted("block")) {
            final ArrayList<Object> lChooseFrom =
                    MergeTool.getArrayList(cloudBlockValue, dbBlockValue);

            final ConflictMergeableDescriptor.DefaultMergeValue mergeValue = getDefaultMergeValue(cloudBlockValue, dbBlockValue, mergedBlockValue);
            lUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.TEXT,
                    reflectArgs,
                    lChooseFrom, lChooseFrom, false, false, mergeValue);
        }
        BaseRowDescriptor lDescriptor = new NormalRowDescriptor(getIconDrawableFromProperty("block", cloudBlockValue, dbBlockValue, mergedBlockValue),
                targetTitle,
                StringExtensions.wrapContent(mergedBlockValue));
        lDescriptor.id = R.id.mAddressMergeBlock;
        lDescriptor.mUserInfo = lUserInfo;
        lDescriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return lDescriptor;
    }

    /**
     * Building row, keyed "building", following the common text-row flow with setter setBuilding.
     */
    public BaseRowDescriptor getBuildingDescriptor() {
        final String cloudBuildingValue = cloudObj.getBuilding();
        final String dbBuildingValue = localObj.getBuilding();
        final String mergedBuildingValue = cloneCopyOfLocalObject.getBuilding();

        final String targetTitle = Language.trans(R.string.AddressDetail_Building_L);

        final ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs("setBuilding", String.class, mergedBuildingValue)};
        UserInfo lUserInfo = UserInfo.getPickerTextUserInfo(targetTitle, reflectArgs, 128);
        // On conflict the cloud building value is offered first and the local one second, the same
        // order as every other text row.
        if (isPropertyConflicted("building")) {
            final ArrayList<Object> lChooseFrom =
                    MergeTool.getArrayList(cloudBuildingValue, dbBuildingValue);

            final ConflictMergeableDescriptor.DefaultMergeValue mergeValue = getDefaultMergeValue(cloudBuildingValue, dbBuildingValue, mergedBuildingValue);
            lUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.TEXT,
                    reflectArgs,
                    lChooseFrom, lChooseFrom, false, false, mergeValue);
        }
        BaseRowDescriptor lDescriptor = new NormalRowDescriptor(getIconDrawableFromProperty("building", cloudBuildingValue, dbBuildingValue, mergedBuildingValue),
                targetTitle,
                StringExtensions.wrapContent(mergedBuildingValue));
        lDescriptor.id = R.id.mAddressMergeBuilding;
        lDescriptor.mUserInfo = lUserInfo;
        lDescriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return lDescriptor;
    }

    /**
     * Floor row, keyed "floor". The value is a String, so each floor is offered and written back
     * as text, not as a number.
     */
    public BaseRowDescriptor getFloorDescriptor() {
        final String cloudFloorValue = cloudObj.getFloor();
        final String dbFloorValue = localObj.getFloor();
        final String mergedFloorValue = cloneCopyOfLocalObject.getFloor();

        final String targetTitle = Language.trans(R.string.AddressDetail_Floor_L);

        final ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs("setFloor", String.class, mergedFloorValue)};
        UserInfo lUserInfo = UserInfo.getPickerTextUserInfo(targetTitle, reflectArgs, 128);
        if (isPropertyConflicted("floor")) {
            final ArrayList<Object> lChooseFrom =
                    MergeTool.getArrayList(cloudFloorValue, dbFloorValue);

            final ConflictMergeableDescriptor.DefaultMergeValue mergeValue = getDefaultMergeValue(cloudFloorValue, dbFloorValue, mergedFloorValue);
            lUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.TEXT,
                    reflectArgs,
                    lChooseFrom, lChooseFrom, false, false, mergeValue);
        }
        BaseRowDescriptor lDescriptor = new NormalRowDescriptor(getIconDrawableFromProperty("floor", cloudFloorValue, dbFloorValue, mergedFloorValue),
                targetTitle,
                StringExtensions.wrapContent(mergedFloorValue));
        lDescriptor.id = R.id.mAddressMergeFloor;
        lDescriptor.mUserInfo = lUserInfo;
        lDescriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return lDescriptor;
    }

    /**
     * Room row, keyed "room" and writing through setRoom. It has the same flow and flags as the
     * other location rows.
     */
    public BaseRowDescriptor getRoomDescriptor() {
        final String cloudRoomValue = cloudObj.getRoom();
        final String dbRoomValue = localObj.getRoom();
        final String mergedRoomValue = cloneCopyOfLocalObject.getRoom();

        final String targetTitle = Language.trans(R.string.AddressDetail_Room_L);

        final ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs("setRoom", String.class, mergedRoomValue)};
        UserInfo lUserInfo = UserInfo.getPickerTextUserInfo(targetTitle, reflectArgs, 128);
        if (isPropertyConflicted("room")) {
            final ArrayList<Object> lChooseFrom =
                    MergeTool.getArrayList(cloudRoomValue, dbRoomValue);

            final ConflictMergeableDescriptor.DefaultMergeValue mergeValue = getDefaultMergeValue(cloudRoomValue, dbRoomValue, mergedRoomValue);
            lUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.TEXT,
                    reflectArgs,
                    lChooseFrom, lChooseFrom, false, false, mergeValue);
        }
        BaseRowDescriptor lDescriptor = new NormalRowDescriptor(getIconDrawableFromProperty("room", cloudRoomValue, dbRoomValue, mergedRoomValue),
                targetTitle,
                StringExtensions.wrapContent(mergedRoomValue));
        lDescriptor.id = R.id.mAddressMergeRoom;
        lDescriptor.mUserInfo = lUserInfo;
        lDescriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return lDescriptor;
    }

    /**
     * Zip-code row, keyed "zipCode" and handled as text through setZipCode with the 128 argument.
     */
    public BaseRowDescriptor getZipCodeDescriptor() {
        final String cloudZipCodeValue = cloudObj.getZipCode();
        final String dbZipCodeValue = localObj.getZipCode();
        final String mergedZipCodeValue = cloneCopyOfLocalObject.getZipCode();

        final String targetTitle = Language.trans(R.string.AddressDetail_Zip_L);

        final ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs("setZipCode", String.class, mergedZipCodeValue)};
        UserInfo lUserInfo = UserInfo.getPickerTextUserInfo(targetTitle, reflectArgs, 128);
        if (isPropertyConflicted("zipCode")) {
            final ArrayList<Object> lChooseFrom =
                    MergeTool.getArrayList(cloudZipCodeValue, localObj.getZipCode());

            final ConflictMergeableDescriptor.DefaultMergeValue mergeValue = getDefaultMergeValue(cloudZipCodeValue, dbZipCodeValue, mergedZipCodeValue);
            lUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.TEXT,
                    reflectArgs,
                    lChooseFrom, lChooseFrom, false, false, mergeValue);
        }
        BaseRowDescriptor lDescriptor = new NormalRowDescriptor(getIconDrawableFromProperty("zipCode", cloudZipCodeValue, dbZipCodeValue, mergedZipCodeValue),
                targetTitle,
                StringExtensions.wrapContent(mergedZipCodeValue));
        lDescriptor.id = R.id.mAddressMergeZipCode;
        lDescriptor.mUserInfo = lUserInfo;
        lDescriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return lDescriptor;
    }

    /**
     * City row, the last of the eight location rows, keyed "city" and writing through setCity.
     */
    public BaseRowDescriptor getCityDescriptor() {
        final String cloudCityValue = cloudObj.getCity();
        final String dbCityValue = localObj.getCity();
        final String mergedCityValue = cloneCopyOfLocalObject.getCity();

        final String targetTitle = Language.trans(R.string.AddressDetail_City_L);

        final ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs("setCity", String.class, mergedCityValue)};
        UserInfo lUserInfo = UserInfo.getPickerTextUserInfo(targetTitle, reflectArgs, 128);
        if (isPropertyConflicted("city")) {
            final ArrayList<Object> lChooseFrom =
                    MergeTool.getArrayList(cloudCityValue, dbCityValue);

            final ConflictMergeableDescriptor.DefaultMergeValue mergeValue = getDefaultMergeValue(cloudCityValue, dbCityValue, mergedCityValue);
            lUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.TEXT,
                    reflectArgs,
                    lChooseFrom, lChooseFrom, false, false, mergeValue);
        }
        BaseRowDescriptor lDescriptor = new NormalRowDescriptor(getIconDrawableFromProperty("city", cloudCityValue, dbCityValue, mergedCityValue),
                targetTitle,
                StringExtensions.wrapContent(mergedCityValue));
        lDescriptor.id = R.id.mAddressMergeCity;
        lDescriptor.mUserInfo = lUserInfo;
        lDescriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return lDescriptor;
    }

    /**
     * County row, the first of the three region rows, keyed "county" and writing through
     * setCounty.
     */
    public BaseRowDescriptor getCountyDescriptor() {
        final String cloudCountyValue = cloudObj.getCounty();
        final String dbCountyValue = localObj.getCounty();
        final String mergedCountyValue = cloneCopyOfLocalObject.getCounty();

        final String targetTitle = Language.trans(R.string.AddressDetail_County_L);

        final ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs("setCounty", String.class, mergedCountyValue)};
        UserInfo lUserInfo = UserInfo.getPickerTextUserInfo(targetTitle, reflectArgs, 128);
        if (isPropertyConflicted("county")) {
            final ArrayList<Object> lChooseFrom =
                    MergeTool.getArrayList(cloudCountyValue, dbCountyValue);

            final ConflictMergeableDescriptor.DefaultMergeValue mergeValue = getDefaultMergeValue(cloudCountyValue, dbCountyValue, mergedCountyValue);
            lUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.TEXT,
                    reflectArgs,
                    lChooseFrom, lChooseFrom, false, false, mergeValue);
        }
        BaseRowDescriptor lDescriptor = new NormalRowDescriptor(getIconDrawableFromProperty("county", cloudCountyValue, dbCountyValue, mergedCountyValue),
                targetTitle,
                StringExtensions.wrapContent(mergedCountyValue));
        lDescriptor.id = R.id.mAddressMergeCounty;
        lDescriptor.mUserInfo = lUserInfo;
        lDescriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return lDescriptor;
    }

    /**
     * State row, keyed "state". Its flow and flags match county and country.
     */
    public BaseRowDescriptor getStateDescriptor() {
        final String cloudStateValue = cloudObj.getState();
        final String dbStateValue = localObj.getState();
        final String mergedStateValue = cloneCopyOfLocalObject.getState();

        final String targetTitle = Language.trans(R.string.AddressDetail_State_L);

        final ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs("setState", String.class, mergedStateValue)};
        UserInfo lUserInfo = UserInfo.getPickerTextUserInfo(targetTitle, reflectArgs, 128);
        if (isPropertyConflicted("state")) {
            final ArrayList<Object> lChooseFrom =
                    MergeTool.getArrayList(cloudStateValue, dbStateValue);

            final ConflictMergeableDescriptor.DefaultMergeValue mergeValue = getDefaultMergeValue(cloudStateValue, dbStateValue, mergedStateValue);
            lUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.TEXT,
                    reflectArgs,
                    lChooseFrom, lChooseFrom, false, false, mergeValue);
        }
        BaseRowDescriptor lDescriptor = new NormalRowDescriptor(getIconDrawableFromProperty("state", cloudStateValue, dbStateValue, mergedStateValue),
                targetTitle,
                StringExtensions.wrapContent(mergedStateValue));
        lDescriptor.id = R.id.mAddressMergeState;
        lDescriptor.mUserInfo = lUserInfo;
        lDescriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return lDescriptor;
    }

    /**
     * Country row, keyed "country". Country is stored and merged as a plain String through
     * setCountry, the same way as the other text rows.
     */
    public BaseRowDescriptor getCountryDescriptor() {
        final String cloudCountryValue = cloudObj.getCountry();
        final String dbCountryValue = localObj.getCountry();
        final String mergedCountryValue = cloneCopyOfLocalObject.getCountry();

        final String targetTitle = Language.trans(R.string.AddressDetail_Country_L);
        final ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs("setCountry", String.class, mergedCountryValue)};
        UserInfo lUserInfo = UserInfo.getPickerTextUserInfo(targetTitle, reflectArgs, 128);
        // On conflict the cloud and local country strings are offered as given, with no
        // translation, while the row title is translated.
        if (isPropertyConflicted("country")) {
            final ArrayList<Object> lChooseFrom =
                    MergeTool.getArrayList(cloudCountryValue, dbCountryValue);

            final ConflictMergeableDescriptor.DefaultMergeValue mergeValue = getDefaultMergeValue(cloudCountryValue, dbCountryValue, mergedCountryValue);
            lUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.TEXT,
                    reflectArgs,
                    lChooseFrom, lChooseFrom, false, false, mergeValue);
        }
        BaseRowDescriptor lDescriptor = new NormalRowDescriptor(getIconDrawableFromProperty("country", cloudCountryValue, dbCountryValue, mergedCountryValue),
                targetTitle,
                StringExtensions.wrapContent(mergedCountryValue));
        lDescriptor.id = R.id.mAddressMergeCountry;
        lDescriptor.mUserInfo = lUserInfo;
        lDescriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return lDescriptor;
    }

    /**
     * Reports every entry of computeProperties, so each property that has a row here is also
     * declared manually resolvable.
     */
    @Override
    public String[] getManuallyResolvableProperties() {
        return computeProperties;
    }

}
