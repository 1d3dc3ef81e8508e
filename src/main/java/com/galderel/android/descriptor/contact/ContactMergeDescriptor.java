/*
 * Builds the rows of a conflict-merge screen for one contact from three contact objects inherited
 * from the base class: a cloud copy, a local copy and a working clone of the local copy.
 * createMergeGroupViewDescriptors calls one row method per property and packs the fifteen rows
 * into seven groups, in the same order as computeProperties. Each row method reads the cloud and
 * local values and attaches reflective setter arguments that carry the clone's value. Only when
 * the base class reports that property as conflicted does it add a two-option merge choice,
 * listing cloud first and local second. Every row displays the clone's value, never the cloud or
 * local one.
 */
package com.galderel.android.descriptor.contact;

import android.graphics.drawable.Drawable;

import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.GroupViewDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.ToggleRowDescriptor;
import com.galderel.android.descriptor.conflict.ConflictMergeableDescriptor;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOContact;
import com.galderel.android.modules.conflict.MergeBaseActivity;
import com.galderel.android.utilities.MergeTool;
import com.galderel.android.utilities.NumberPickerUtils;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.ArrayList;

/**
 * The getters on cloudObj, localObj and cloneCopyOfLocalObject are called without casts, so those
 * inherited fields are typed to DTOContact. The setter names passed to ReflectArgs are plain
 * strings, so the compiler does not check them if a DTOContact setter is renamed.
 */
public class ContactMergeDescriptor extends ConflictMergeableDescriptor<DTOContact> {

    /**
     * Each key here is also the exact string its row method passes to isPropertyConflicted and
     * getIconDrawableFromProperty, so the two spellings must be kept equal by hand. The order
     * matches the group order below. getManuallyResolvableProperties returns this same array
     * object, so writing into it changes what that method reports.
     */
    public static String[] computeProperties = new String[] {
            "title",
            "firstName",
            "lastName",
            "defaultContact",
            "gender",
            "birthDate",
            "positionName",
            "profession",
            "officePhone",
            "mobilePhone",
            "otherPhone",
            "fax",
            "pager",
            "emailAddress",
            "remarks"
    };

    /**
     * Fifteen rows in seven groups, appended in the same order as the keys in computeProperties.
     * Each row method reads the three inherited objects on its own, so a row can move between
     * groups without changes elsewhere.
     */
    @Override
    protected ArrayList<GroupViewDescriptor> createMergeGroupViewDescriptors() {
        final ArrayList<GroupViewDescriptor> dataList = new ArrayList<GroupViewDescriptor>();

        // Title, first name and last name share the first group.
        dataList.add(createGroupViewDescriptor(
                getTitleDescriptor(),
                getFirstNameDescriptor(),
                getLastNameDescriptor()));

        // Default contact is alone in its group. Its row class depends on whether the property is
        // conflicted: a picker row when it is, a toggle when it is not.
        dataList.add(createGroupViewDescriptor(
                getDefaultContactDescriptor()));

        // Gender and birth date share a group even though they use different picker kinds (text
        // array and date-time).
        dataList.add(createGroupViewDescriptor(
                getGenderDescriptor(),
                getBirthdateDescriptor()));

        dataList.add(createGroupViewDescriptor(
                getPositionNameDescriptor(),
                getProfessionDescriptor()));

        // The five number-picker rows. Pager uses the IntNumberValue editor type; the other four
        // use PhoneValue.
        dataList.add(createGroupViewDescriptor(
                getOfficePhoneDescriptor(),
                getMobilePhoneDescriptor(),
                getOtherPhoneDescriptor(),
                getFaxDescriptor(),
                getPagerDescriptor()));

        // Email uses a text picker, not a number picker, even though it follows the phone group.
        dataList.add(createGroupViewDescriptor(getEmailAddressDescriptor()));

        dataList.add(createGroupViewDescriptor(
                getRemarksDescriptor()));
        // A new list is built on every call, so callers get fresh descriptor objects each time.
        return dataList;
    }
    /**
     * get "Title" row descriptor
     */
    public BaseRowDescriptor getTitleDescriptor() {
        // The cloud and local values are used only for the merge options and the icon. The setter
        // argument and the displayed text both come from the clone.
        final String cloudTitle = cloudObj.getTitle();
        final String localTitle = localObj.getTitle();

        // The ReflectArgs pairs the DTOContact setter name "setTitle" and its String parameter
        // type with the clone's current title. The trailing 128 is passed straight through; other
        // rows pass 256, 512 or 100 here.
        UserInfo userInfoTitle = UserInfo.getPickerTextUserInfo(Language.trans(R.string.ContactDetail_Title_L),
                new ReflectArgs[] {new ReflectArgs("setTitle", String.class, cloneCopyOfLocalObject.getTitle())},
                128);

        // A row that is not conflicted keeps only the plain picker info built above and gets no
        // cloud/local choice.
        if (isPropertyConflicted("title")) {
            // Arguments are cloud first, then local. For example, cloud "Dr." and local "Prof."
            // give ["Dr.", "Prof."], so index 0 is the cloud side.
            final ArrayList<Object> titleData = MergeTool.getArrayList(
                    cloudTitle,
                    localTitle);

            // The clone's title is passed third, after cloud and local. Every row keeps this
            // argument order.
            final DefaultMergeValue titleDefaultVal = getDefaultMergeValue(cloudTitle, localTitle,
                    cloneCopyOfLocalObject.getTitle());

            // TEXT rows pass the same list as both the display list and the value list, because a
            // text option's label is also the value it stores.
            userInfoTitle.addMergerUserInfo(MergeBaseActivity.MergerType.TEXT, null, titleData, titleData, false,
                    false, titleDefaultVal);
        }

        // The icon is chosen from the property key together with all three values, cloud, local
        // and clone, in that order.
        final Drawable title = getIconDrawableFromProperty("title", cloudTitle, localTitle, cloneCopyOfLocalObject.getTitle());
        // The row text is the clone's title passed through wrapContent.
        final BaseRowDescriptor titleDescriptor = new NormalRowDescriptor(title, Language.trans(R.string.ContactDetail_Title_L)
                , StringExtensions.wrapContent(cloneCopyOfLocalObject.getTitle()));
        // Each row method sets a different R.id, so each row can be found by its id.
        titleDescriptor.id = R.id.mContactMergeTitle;
        titleDescriptor.mUserInfo = userInfoTitle;
        // Most picker rows pass (true, false, true) with MODE_PICK; the last-name row differs in
        // its second flag.
        titleDescriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return titleDescriptor;
    }

    /**
     * get "First Name" row descriptor
     */
    public BaseRowDescriptor getFirstNameDescriptor() {
        // Same steps as the title row. Only the key, the setter name, the label, the id and the
        // trailing 256 differ.
        final String cloudFirstName = cloudObj.getFirstName();
        final String localFirstName = localObj.getFirstName();

        UserInfo userInfoFirstName = UserInfo.getPickerTextUserInfo(Language.trans(R.string.ContactDetail_FirstName_L),
                new ReflectArgs[] {new ReflectArgs("setFirstName", String.class, cloneCopyOfLocalObject.getFirstName())},
                256);

        // The key "firstName" must match its entry in computeProperties exactly.
        if (isPropertyConflicted("firstName")) {
            final ArrayList<Object> firstNameData = MergeTool.getArrayList(
                    cloudFirstName,
                    localFirstName);

            final DefaultMergeValue firstNameDefaultVal = getDefaultMergeValue(cloudFirstName, localFirstName,
                    cloneCopyOfLocalObject.getFirstName());

            userInfoFirstName.addMergerUserInfo(MergeBaseActivity.MergerType.TEXT, null, firstNameData, firstNameData,
                    false, false, firstNameDefaultVal);
        }

        // The icon call repeats the key and passes cloud, local and clone values in the same order
        // as the other rows.
        final Drawable firstName = getIconDrawableFromProperty("firstName", cloudFirstName, localFirstName, cloneCopyOfLocalObject.getFirstName());
        final BaseRowDescriptor firstNameDescriptor = new NormalRowDescriptor(firstName, Language.trans(R.string.ContactDetail_FirstName_L)
                , StringExtensions.wrapContent(cloneCopyOfLocalObject.getFirstName()));
        firstNameDescriptor.id = R.id.mContactMergeFirstName;
        firstNameDescriptor.mUserInfo = userInfoFirstName;
        firstNameDescriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return firstNameDescriptor;
    }

    /**
     * get "Last Name" row descriptor
     */
    public BaseRowDescriptor getLastNameDescriptor() {
        // Same steps as the title row, with the key "lastName", the setter "setLastName" and a
        // trailing 512.
        final String cloudLastName = cloudObj.getLastName();
        final String localLastName = localObj.getLastName();

        UserInfo userInfoLastName = UserInfo.getPickerTextUserInfo(Language.trans(R.string.ContactDetail_LastName_L),
                new ReflectArgs[] {new ReflectArgs("setLastName", String.class, cloneCopyOfLocalObject.getLastName())},
                512);

        if (isPropertyConflicted("lastName")) {
            final ArrayList<Object> lastNameData = MergeTool.getArrayList(
                    cloudLastName,
                    localLastName);

            final DefaultMergeValue lastNameDefaultVal = getDefaultMergeValue(cloudLastName, localLastName,
                    cloneCopyOfLocalObject.getLastName());

            userInfoLastName.addMergerUserInfo(MergeBaseActivity.MergerType.TEXT, null, lastNameData, lastNameData,
                    false, false, lastNameDefaultVal);
        }

        final Drawable lastName = getIconDrawableFromProperty("lastName", cloudLastName, localLastName, cloneCopyOfLocalObject.getLastName());
        final BaseRowDescriptor lastNameDescriptor = new NormalRowDescriptor(lastName, Language.trans(R.string.ContactDetail_LastName_L)
                , StringExtensions.wrapContent(cloneCopyOfLocalObject.getLastName()));
        lastNameDescriptor.id = R.id.mContactMergeLastName;
        lastNameDescriptor.mUserInfo = userInfoLastName;
        // The second flag is true here, while every other picker row in this class passes false.
        lastNameDescriptor.configBaseParams(true, true, true, IDescriptor.ActionModeType.MODE_PICK);
        return lastNameDescriptor;
    }

    /**
     * get "Default Contact" row descriptor
     */
    public BaseRowDescriptor getDefaultContactDescriptor() {
        // Primitive booleans, so cloud and local compare as plain values and can only be true or
        // false.
        final boolean cloudDefaultContact = cloudObj.getDefaultContact();
        final boolean localDefaultContact = localObj.getDefaultContact();
        // The clone's value is read once and reused for the icon, the setter argument, the default
        // merge value and the row text, so all four use the same value.
        final boolean cloneDefaultContact = cloneCopyOfLocalObject.getDefaultContact();

        final Drawable defaultContact = getIconDrawableFromProperty("defaultContact", cloudDefaultContact, localDefaultContact, cloneDefaultContact);

        // The toggle info lists TRUE then FALSE as its two states. Its ReflectArgs gives
        // boolean.class, the primitive type, not Boolean.class, as the setter's parameter type.
        UserInfo userInfoDefaultContact = UserInfo.getToggleUserInfo(new Object[] {Boolean.TRUE, Boolean.FALSE},
                new ReflectArgs[] {new ReflectArgs("setDefaultContact", boolean.class, cloneDefaultContact)});
        // Left unassigned here so each branch below assigns it exactly once; because it is final,
        // both branches are required to assign it.
        final BaseRowDescriptor defaultContactDescriptor;

        // A conflicted flag is shown as a picker with Yes/No labels. A flag that is not conflicted
        // gets a plain toggle.
        if (isPropertyConflicted("defaultContact")) {
            // This list puts cloud before local, like the text rows. The label list and the
            // value map below must keep the same order, because a label picked at index i is
            // stored as the map entry at index i.
            final ArrayList<Object> defaultContactData = MergeTool.getArrayList(
                    Language.trans(cloudDefaultContact ? R.string.General_Yes_L : R.string.General_No_L),
                    Language.trans(localDefaultContact ? R.string.General_Yes_L : R.string.General_No_L));

            // Raw booleans, in the same cloud-then-local order as the labels above.
            final ArrayList<Object> defaultContactMap = MergeTool.getArrayList(
                    cloudDefaultContact,
                    localDefaultContact);

            // Arguments are cloud first, as in every other row, matching the two lists above.
            final DefaultMergeValue defaultContactDefaultVal = getDefaultMergeValue(cloudDefaultContact,
                    localDefaultContact, cloneDefaultContact);

            // OBJECT type because the labels and the stored values differ. With cloud true and
            // local false, the labels are [Yes, No] and the map is [true, false], so picking "No"
            // at index 1 stores false.
            userInfoDefaultContact.addMergerUserInfo(MergeBaseActivity.MergerType.OBJECT,
                                                    null,
                                                    defaultContactData,
                                                    defaultContactMap,
                                                    false,
                                                    false,
                                                    defaultContactDefaultVal);

            // Stores the translated default-contact label under the key
            // "general_target_activity_titile". Any reader of this entry must use the identical
            // string.
            userInfoDefaultContact.putInfo("general_target_activity_titile", Language.trans(R.string.ContactDetail_Default_L));

            // In the conflicted case the row shows the clone's flag as translated Yes/No text
            // instead of a switch.
            defaultContactDescriptor = new NormalRowDescriptor(defaultContact, Language.trans(R.string.ContactDetail_Default_L)
                    , Language.trans(cloneDefaultContact ? R.string.General_Yes_L : R.string.General_No_L));
            // Picker form: three flags plus MODE_PICK. The toggle branch below uses the
            // three-argument overload with no action mode.
            defaultContactDescriptor.configBaseParams(true, false, false, IDescriptor.ActionModeType.MODE_PICK);
        } else {
            // The third argument is null, and the clone's flag becomes the switch's starting
            // state.
            defaultContactDescriptor = new ToggleRowDescriptor(defaultContact, Language.trans(R.string.ContactDetail_Default_L)
                    , null, cloneDefaultContact);
            defaultContactDescriptor.configBaseParams(true, false, false);
        }
        // The id and user info are set after the branch so both row kinds get the same id and the
        // same info object.
        defaultContactDescriptor.id = R.id.mContactMergeDefaultContact;
        defaultContactDescriptor.mUserInfo = userInfoDefaultContact;

        return defaultContactDescriptor;
    }

    /**
     * get "Gender" row descriptor
     */
    public BaseRowDescriptor getGenderDescriptor() {
        // These are the raw gender values from getGender. The readable form comes from
        // getGenderTransformation, used for the labels below.
        final String cloudGender = cloudObj.getGender();
        final String localGender = localObj.getGender();

        // A text-array picker whose choices come from the clone's pickGenderDescriptor, not from a
        // free-text field.
        UserInfo userInfoGender = UserInfo.getPickerTextArrayUserInfo(Language.trans(R.string.ContactDetail_Gender_L),
                new ReflectArgs[] {new ReflectArgs("setGender", String.class, cloneCopyOfLocalObject.getGender())},
                cloneCopyOfLocalObject.pickGenderDescriptor());

        if (isPropertyConflicted("gender")) {
            // Labels are the readable gender of each side, cloud first.
            final ArrayList<Object> genderData = MergeTool.getArrayList(
                    cloudObj.getGenderTransformation(),
                    localObj.getGenderTransformation());

            // Raw values in the same cloud-then-local order, so picking label i stores raw value
            // i.
            final ArrayList<Object> genderMap = MergeTool.getArrayList(
                    cloudGender,
                    localGender);

            final DefaultMergeValue genderDefaultVal = getDefaultMergeValue(cloudGender, localGender,
                    cloneCopyOfLocalObject.getGender());

            // OBJECT type, with the fifth flag false and the sixth true, unlike the TEXT rows,
            // which pass false for both.
            userInfoGender.addMergerUserInfo(MergeBaseActivity.MergerType.OBJECT, null, genderData, genderMap, false, true,
                    genderDefaultVal);
        }

        // The icon uses the raw values, not the readable labels.
        final Drawable gender = getIconDrawableFromProperty("gender", cloudGender, localGender, cloneCopyOfLocalObject.getGender());
        // The row text is the clone's readable gender, not passed through wrapContent.
        final BaseRowDescriptor genderDescriptor = new NormalRowDescriptor(gender, Language.trans(R.string.ContactDetail_Gender_L)
                , cloneCopyOfLocalObject.getGenderTransformation());
        genderDescriptor.id = R.id.mContactMergeGender;
        genderDescriptor.mUserInfo = userInfoGender;
        genderDescriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return genderDescriptor;
    }

    /**
     * get "Birthdate" row descriptor
     */
    public BaseRowDescriptor getBirthdateDescriptor() {
        // Birth dates are long values; TimeUtil.getDate formats them for the labels and the row
        // text.
        final long cloudBirthDate = cloudObj.getBirthDate();
        final long localBirthDate = localObj.getBirthDate();

        // A date-time picker info that takes no label argument, unlike the text and number
        // pickers.
        UserInfo userInfoBirthDate = UserInfo.getDateTimePickerUserInfo(new ReflectArgs[] {new ReflectArgs("setBirthDate", long.class, cloneCopyOfLocalObject.getBirthDate())});

        if (isPropertyConflicted("birthDate")) {
            // Merge-specific setter list: setBirthDate with the clone's date, then
            // setBirthDateTimeZone with int.class and no starting value. This list is passed to
            // addMergerUserInfo in place of null.
            final ReflectArgs[] methodReflectArgs = new ReflectArgs[] {new ReflectArgs("setBirthDate",
                    long.class, cloneCopyOfLocalObject.getBirthDate()),
                    new ReflectArgs("setBirthDateTimeZone", int.class)
            };

            // The labels are formatted dates, cloud first, so each label's text is built from that
            // side's stored value.
            final ArrayList<Object> birthDateData = MergeTool.getArrayList(
                    TimeUtil.getDate(cloudBirthDate),
                    TimeUtil.getDate(localBirthDate));

            // Four values passed in this order: cloud date, local date, cloud time zone, local
            // time zone. The result is a list of Object[] rather than a plain value list.
            final ArrayList<Object[]> birthDateDataMap = MergeTool.getMultipleArrayList(
                    cloudBirthDate,
                    localBirthDate,
                    cloudObj.getBirthDateTimeZone(),
                    localObj.getBirthDateTimeZone());

            // The default merge value is built from the dates only; the time zones are not passed.
            final DefaultMergeValue birthDateDefaultVal = getDefaultMergeValue(cloudBirthDate, localBirthDate,
                    cloneCopyOfLocalObject.getBirthDate());

            // DATE type is the only row that passes its own setter list and true for both flags.
            userInfoBirthDate.addMergerUserInfo(MergeBaseActivity.MergerType.DATE, methodReflectArgs, birthDateData, birthDateDataMap, true, true,
                    birthDateDefaultVal);
        }

        final Drawable birthDate = getIconDrawableFromProperty("birthDate", cloudBirthDate, localBirthDate, cloneCopyOfLocalObject.getBirthDate());
        // The row text is the clone's date formatted by TimeUtil.getDate.
        final BaseRowDescriptor birthDateDescriptor = new NormalRowDescriptor(birthDate, Language.trans(R.string.ContactDetail_Birthdate_L)
                , TimeUtil.getDate(cloneCopyOfLocalObject.getBirthDate()));
        birthDateDescriptor.id = R.id.mContactMergeBirthdate;
        birthDateDescriptor.mUserInfo = userInfoBirthDate;
        birthDateDescriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return birthDateDescriptor;
    }

    /**
     * get "Position Name" row descriptor
     */
    public BaseRowDescriptor getPositionNameDescriptor() {
        // Same steps as the title row, with the key "positionName", the setter "setPositionName"
        // and a trailing 128.
        final String cloudPositionName = cloudObj.getPositionName();
        final String localPositionName = localObj.getPositionName();

        UserInfo userInfoPositionName = UserInfo.getPickerTextUserInfo(Language.trans(R.string.ContactDetail_PositionName_L),
                new ReflectArgs[] {new ReflectArgs("setPositionName", String.class, cloneCopyOfLocalObject.getPositionName())},
                128);

        if (isPropertyConflicted("positionName")) {
            final ArrayList<Object> positionData = MergeTool.getArrayList(
                    cloudPositionName,
                    localPositionName);

            final DefaultMergeValue positionDefaultVal = getDefaultMergeValue(cloudPositionName, localPositionName,
                    cloneCopyOfLocalObject.getPositionName());

            userInfoPositionName.addMergerUserInfo(MergeBaseActivity.MergerType.TEXT, null, positionData, positionData, false,
                    false, positionDefaultVal);
        }

        final Drawable position = getIconDrawableFromProperty("positionName", cloudPositionName, localPositionName, cloneCopyOfLocalObject.getPositionName());
        final BaseRowDescriptor positionDescriptor = new NormalRowDescriptor(position, Language.trans(R.string.ContactDetail_PositionName_L)
                , StringExtensions.wrapContent(cloneCopyOfLocalObject.getPositionName()));
        // The id name mContactMergePosition is shorter than the property key; ids and keys are not
        // derived from each other.
        positionDescriptor.id = R.id.mContactMergePosition;
        positionDescriptor.mUserInfo = userInfoPositionName;
        positionDescriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return positionDescriptor;
    }

    /**
     * get "Profession" row descriptor
     */
    public BaseRowDescriptor getProfessionDescriptor() {
        // Same steps as the title row, with the key "profession" and the setter "setProfession".
        final String cloudProfession = cloudObj.getProfession();
        final String localProfession = localObj.getProfession();

        UserInfo userInfoProfession = UserInfo.getPickerTextUserInfo(Language.trans(R.string.ContactDetail_Profession_L),
                new ReflectArgs[] {new ReflectArgs("setProfession", String.class, cloneCopyOfLocalObject.getProfession())},
                128);

        if (isPropertyConflicted("profession")) {
            final ArrayList<Object> professionData = MergeTool.getArrayList(
                    cloudProfession,
                    localProfession);

            final DefaultMergeValue professionDefaultVal = getDefaultMergeValue(cloudProfession, localProfession,
                    cloneCopyOfLocalObject.getProfession());

            userInfoProfession.addMergerUserInfo(MergeBaseActivity.MergerType.TEXT, null, professionData, professionData, false,
                    false, professionDefaultVal);
        }

        final Drawable profession = getIconDrawableFromProperty("profession", cloudProfession, localProfession, cloneCopyOfLocalObject.getProfession());
        final BaseRowDescriptor professionDescriptor = new NormalRowDescriptor(profession, Language.trans(R.string.ContactDetail_Profession_L)
                , StringExtensions.wrapContent(cloneCopyOfLocalObject.getProfession()));
        professionDescriptor.id = R.id.mContactMergeProfession;
        professionDescriptor.mUserInfo = userInfoProfession;
        // Same flags and mode as the title row.
        professionDescriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return professionDescriptor;
    }

    /**
     * get "Office Phone" row descriptor
     */
    public BaseRowDescriptor getOfficePhoneDescriptor() {
        // Phone values are Strings, and their setter is declared with String.class even though a
        // number picker edits them.
        final String cloudOfficePhone = cloudObj.getOfficePhone();
        final String localOfficePhone = localObj.getOfficePhone();

        // A number picker with the PhoneValue editor type and a trailing 128, the same as mobile
        // and other phone.
        UserInfo userInfoOfficePhone = UserInfo.getPickerNumberUserInfo(Language.trans(R.string.ContactDetail_OfficePhone_L),
                new ReflectArgs[] {new ReflectArgs("setOfficePhone", String.class, cloneCopyOfLocalObject.getOfficePhone())},
                NumberPickerUtils.NumEditorTypes.PhoneValue, 128);

        if (isPropertyConflicted("officePhone")) {
            final ArrayList<Object> officePhoneData = MergeTool.getArrayList(
                    cloudOfficePhone,
                    localOfficePhone);

            final DefaultMergeValue officePhoneDefaultVal = getDefaultMergeValue(cloudOfficePhone, localOfficePhone,
                    cloneCopyOfLocalObject.getOfficePhone());

            userInfoOfficePhone.addMergerUserInfo(MergeBaseActivity.MergerType.TEXT, null, officePhoneData, officePhoneData,
                    false, false, officePhoneDefaultVal);
        }

        final Drawable officePhone = getIconDrawableFromProperty("officePhone", cloudOfficePhone, localOfficePhone, cloneCopyOfLocalObject.getOfficePhone());
        final BaseRowDescriptor officePhoneDescriptor = new NormalRowDescriptor(officePhone, Language.trans(R.string.ContactDetail_OfficePhone_L)
                , StringExtensions.wrapContent(cloneCopyOfLocalObject.getOfficePhone()));
        officePhoneDescriptor.id = R.id.mContactMergeOfficePhone;
        officePhoneDescriptor.mUserInfo = userInfoOfficePhone;
        officePhoneDescriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return officePhoneDescriptor;
    }

    /**
     * get "Mobile Phone" row descriptor
     */
    public BaseRowDescriptor getMobilePhoneDescriptor() {
        final String cloudMobilePhone = cloudObj.getMobilePhone();
        final String localMobilePhone = localObj.getMobilePhone();

        // The label key is ContactDetail_Mobile_L, while the property key is "mobilePhone".
        UserInfo userInfoMobilePhone = UserInfo.getPickerNumberUserInfo(Language.trans(R.string.ContactDetail_Mobile_L),
                new ReflectArgs[] {new ReflectArgs("setMobilePhone", String.class, cloneCopyOfLocalObject.getMobilePhone())},
                NumberPickerUtils.NumEditorTypes.PhoneValue, 128);

        if (isPropertyConflicted("mobilePhone")) {
            final ArrayList<Object> mobilePhoneData = MergeTool.getArrayList(
                    cloudMobilePhone,
                    localMobilePhone);

            final DefaultMergeValue mobilePhoneDefaultVal = getDefaultMergeValue(cloudMobilePhone, localMobilePhone,
                    cloneCopyOfLocalObject.getMobilePhone());

            userInfoMobilePhone.addMergerUserInfo(MergeBaseActivity.MergerType.TEXT, null, mobilePhoneData, mobilePhoneData,
                    false, false, mobilePhoneDefaultVal);
        }

        final Drawable mobilePhone = getIconDrawableFromProperty("mobilePhone", cloudMobilePhone, localMobilePhone, cloneCopyOfLocalObject.getMobilePhone());
        final BaseRowDescriptor mobilePhoneDescriptor = new NormalRowDescriptor(mobilePhone, Language.trans(R.string.ContactDetail_Mobile_L)
                , StringExtensions.wrapContent(cloneCopyOfLocalObject.getMobilePhone()));
        mobilePhoneDescriptor.id = R.id.mContactMergeMobilePhone;
        mobilePhoneDescriptor.mUserInfo = userInfoMobilePhone;
        mobilePhoneDescriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return mobilePhoneDescriptor;
    }

    /**
     * get "Other Phone" row descriptor
     */
    BaseRowDescriptor getOtherPhoneDescriptor() {
        // This method has package access while its sibling row methods are public; it is called
        // here from createMergeGroupViewDescriptors like the rest.
        final String cloudOtherPhone = cloudObj.getOtherPhone();
        final String localOtherPhone = localObj.getOtherPhone();

        // Same PhoneValue editor and trailing 128 as office and mobile phone.
        UserInfo userInfoOtherPhone = UserInfo.getPickerNumberUserInfo(Language.trans(R.string.ContactDetail_OtherPhone_L),
                new ReflectArgs[] {new ReflectArgs("setOtherPhone", String.class, cloneCopyOfLocalObject.getOtherPhone())},
                NumberPickerUtils.NumEditorTypes.PhoneValue, 128);

        if (isPropertyConflicted("otherPhone")) {
            final ArrayList<Object> otherPhoneData = MergeTool.getArrayList(
                    cloudOtherPhone,
                    localOtherPhone);

            final DefaultMergeValue otherPhoneDefaultVal = getDefaultMergeValue(cloudOtherPhone, localOtherPhone,
                    cloneCopyOfLocalObject.getOtherPhone());

            userInfoOtherPhone.addMergerUserInfo(MergeBaseActivity.MergerType.TEXT, null, otherPhoneData, otherPhoneData,
                    false, false, otherPhoneDefaultVal);
        }

        final Drawable otherPhone = getIconDrawableFromProperty("otherPhone", cloudOtherPhone, localOtherPhone, cloneCopyOfLocalObject.getOtherPhone());
        final BaseRowDescriptor otherPhoneDescriptor = new NormalRowDescriptor(otherPhone, Language.trans(R.string.ContactDetail_OtherPhone_L)
                , StringExtensions.wrapContent(cloneCopyOfLocalObject.getOtherPhone()));
        otherPhoneDescriptor.id = R.id.mContactMergeOtherPhone;
        otherPhoneDescriptor.mUserInfo = userInfoOtherPhone;
        otherPhoneDescriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return otherPhoneDescriptor;
    }

    /**
     * get "Fax" row descriptor
     */
    public BaseRowDescriptor getFaxDescriptor() {
        final String cloudFax = cloudObj.getFax();
        final String localFax = localObj.getFax();

        // PhoneValue editor with a trailing 512, unlike the three phone rows above, which pass
        // 128.
        UserInfo userInfoFax = UserInfo.getPickerNumberUserInfo(Language.trans(R.string.ContactDetail_Fax_L),
                new ReflectArgs[] {new ReflectArgs("setFax", String.class, cloneCopyOfLocalObject.getFax())},
                NumberPickerUtils.NumEditorTypes.PhoneValue, 512);

        if (isPropertyConflicted("fax")) {
            final ArrayList<Object> faxData = MergeTool.getArrayList(
                    cloudFax,
                    localFax);

            final DefaultMergeValue faxDefaultVal = getDefaultMergeValue(cloudFax, localFax,
                    cloneCopyOfLocalObject.getFax());

            userInfoFax.addMergerUserInfo(MergeBaseActivity.MergerType.TEXT, null, faxData, faxData, false, false,
                    faxDefaultVal);
        }

        final Drawable fax = getIconDrawableFromProperty("fax", cloudFax, localFax, cloneCopyOfLocalObject.getFax());
        final BaseRowDescriptor faxDescriptor = new NormalRowDescriptor(fax, Language.trans(R.string.ContactDetail_Fax_L)
                , StringExtensions.wrapContent(cloneCopyOfLocalObject.getFax()));
        faxDescriptor.id = R.id.mContactMergeFax;
        faxDescriptor.mUserInfo = userInfoFax;
        faxDescriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return faxDescriptor;
    }

    /**
     * get "Pager" row descriptor
     */
    public BaseRowDescriptor getPagerDescriptor() {
        // Pager values are Strings like the phone values.
        final String cloudPager = cloudObj.getPager();
        final String localPager = localObj.getPager();

        // Uses the IntNumberValue editor type instead of PhoneValue, while the setter still takes
        // a String.
        UserInfo userInfoPager = UserInfo.getPickerNumberUserInfo(Language.trans(R.string.ContactDetail_Pager_L),
                new ReflectArgs[] {new ReflectArgs("setPager", String.class, cloneCopyOfLocalObject.getPager())},
                NumberPickerUtils.NumEditorTypes.IntNumberValue, 128);

        if (isPropertyConflicted("pager")) {
            final ArrayList<Object> pagerData = MergeTool.getArrayList(
                    cloudPager,
                    localPager);

            final DefaultMergeValue pagerDefaultVal = getDefaultMergeValue(cloudPager, localPager,
                    cloneCopyOfLocalObject.getPager());

            userInfoPager.addMergerUserInfo(MergeBaseActivity.MergerType.TEXT, null, pagerData, pagerData, false, false,
                    pagerDefaultVal);
        }

        final Drawable pager = getIconDrawableFromProperty("pager", cloudPager, localPager, cloneCopyOfLocalObject.getPager());
        final BaseRowDescriptor pagerDescriptor = new NormalRowDescriptor(pager, Language.trans(R.string.ContactDetail_Pager_L)
                , StringExtensions.wrapContent(cloneCopyOfLocalObject.getPager()));
        pagerDescriptor.id = R.id.mContactMergePager;
        pagerDescriptor.mUserInfo = userInfoPager;
        pagerDescriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return pagerDescriptor;
    }

    /**
     * get "Email Address" row descriptor
     */
    public BaseRowDescriptor getEmailAddressDescriptor() {
        final String cloudEmailAddress = cloudObj.getEmailAddress();
        final String localEmailAddress = localObj.getEmailAddress();

        // A text picker with a trailing 512, the same as last name and fax.
        UserInfo userInfoEmailAddress = UserInfo.getPickerTextUserInfo(Language.trans(R.string.ContactDetail_EMail_L),
                new ReflectArgs[] {new ReflectArgs("setEmailAddress", String.class, cloneCopyOfLocalObject.getEmailAddress())},
                512);

        if (isPropertyConflicted("emailAddress")) {
            final ArrayList<Object> emailAddressData = MergeTool.getArrayList(
                    cloudEmailAddress,
                    localEmailAddress);

            final DefaultMergeValue emailAddressDefaultVal = getDefaultMergeValue(cloudEmailAddress, localEmailAddress,
                    cloneCopyOfLocalObject.getEmailAddress());

            userInfoEmailAddress.addMergerUserInfo(MergeBaseActivity.MergerType.TEXT, null, emailAddressData, emailAddressData,
                    false, false, emailAddressDefaultVal);
        }

        // The key "emailAddress" here must match its entry in computeProperties.
        final Drawable emailAddress = getIconDrawableFromProperty("emailAddress", cloudEmailAddress, localEmailAddress, cloneCopyOfLocalObject.getEmailAddress());
        final BaseRowDescriptor emailAddressDescriptor = new NormalRowDescriptor(emailAddress, Language.trans(R.string.ContactDetail_EMail_L)
                , StringExtensions.wrapContent(cloneCopyOfLocalObject.getEmailAddress()));
        emailAddressDescriptor.id = R.id.mContactMergeEmail;
        emailAddressDescriptor.mUserInfo = userInfoEmailAddress;
        emailAddressDescriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return emailAddressDescriptor;
    }

    /**
     * get "Notes" row descriptor
     */
    public BaseRowDescriptor getRemarksDescriptor() {
        // The property key is "remarks", but the label is Notes_L and the id is
        // mContactMergeNotes.
        final String cloudRemarks = cloudObj.getRemarks();
        final String localRemarks = localObj.getRemarks();

        // A trailing 100, the only row in this class that uses that value.
        UserInfo userInfoRemarks = UserInfo.getPickerTextUserInfo(Language.trans(R.string.Notes_L),
                new ReflectArgs[] {new ReflectArgs("setRemarks", String.class, cloneCopyOfLocalObject.getRemarks())},
                100);

        if (isPropertyConflicted("remarks")) {
            final ArrayList<Object> remarksData = MergeTool.getArrayList(
                    cloudRemarks,
                    localRemarks);

            final DefaultMergeValue remarksDefaultVal = getDefaultMergeValue(cloudRemarks, localRemarks,
                    cloneCopyOfLocalObject.getRemarks());

            userInfoRemarks.addMergerUserInfo(MergeBaseActivity.MergerType.TEXT, null, remarksData, remarksData, false,
                    false, remarksDefaultVal);
        }

        final Drawable remarks = getIconDrawableFromProperty("remarks", cloudRemarks, localRemarks, cloneCopyOfLocalObject.getRemarks());
        final BaseRowDescriptor remarksDescriptor = new NormalRowDescriptor(remarks, Language.trans(R.string.Notes_L)
                , StringExtensions.wrapContent(cloneCopyOfLocalObject.getRemarks()));
        remarksDescriptor.id = R.id.mContactMergeNotes;
        remarksDescriptor.mUserInfo = userInfoRemarks;
        // Same flags and mode as the title row; this is the last row of the last group.
        remarksDescriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return remarksDescriptor;
    }

    /**
     * Returns the computeProperties array itself rather than a copy, so its fifteen keys, in their
     * order, are what the base class receives.
     */
    @Override
    public String[] getManuallyResolvableProperties() {
        return computeProperties;
    }
}
