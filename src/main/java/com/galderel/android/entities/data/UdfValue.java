/*
 * Holds one user-defined field value as a raw string paired with its field metadata, and moves it
 * between the sync stream, HTML report data, Android parcels and picker screens. For editing,
 * getCreationUserInfo and the static createEmptyCreationUserInfo fill a UserInfo with the picker
 * class, picker limits and ReflectArgs chains; the picker is chosen from the metadata type.
 * Selection list options are filtered by the value of a parent field found among the sibling
 * values passed in. bindValue normalizes stored numeric values, and getShowContent and
 * getDateFromValue interpret the string by metadata type. readFromStream and writeToStream mirror
 * each other, reading and writing both the current and the deprecated metadata field name.
 */
package com.galderel.android.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.itf.IStreamParser;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.InlineContainer;
import com.galderel.android.entities.TextArrayPickerItem;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.entities.data.utils.UdfValueUtilsKt;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.entities.dto.inlines.KeyValueHolder;
import com.galderel.android.entities.dto.inlines.dictionary.InlineDictionary;
import com.galderel.android.entities.sort.SortComparator;
import com.galderel.android.entities.sort.Sorter;
import com.galderel.android.entities.sort.udf.UdfValueSortProvider;
import com.galderel.android.entities.util.DTOSyncObjectUtilsKt;
import com.galderel.android.entities.util.DTOUdfMetaUtils;
import com.galderel.android.picker.TextArrayPicker;
import com.galderel.android.picker.TextPicker;
import com.galderel.android.picker.numeric.NumberPicker;
import com.galderel.android.sync.IConvertToJsonFieldProvider;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.HashCodeUtil;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.NumberPickerUtils;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import utilities.Trace;

public class UdfValue extends Persistent implements IStreamParser, Sorter.Sortable<UdfValue>, IConvertToJsonFieldProvider, IHtmlReportDataElement {

    private static final String TAG = UdfValue.class.getSimpleName();
    /**
     * Method names used as steps in the ReflectArgs chains built below; get is the step that
     * receives the list position.
     */
    private static final String METHOD_NAME_GET_POSITION = "get";
    private static final String METHOD_NAME_GET_UDF_VALUES = "getUdfValues";
    private static final String METHOD_NAME_GET_INLINE = "getInline";
    private static final String METHOD_NAME_ADD_NEW_UDF_VALUE = "addNewUdfValue";
    private static final String METHOD_NAME_SET_UDF_META = "setUdfMeta";
    /**
     * Hold object types for which INT fields get a 3-character input limit instead of 11
     * characters and the int maximum.
     */
    private static final String SWA_CT_PART_PER = "SWA_CT_PartPer";
    private static final String SWA_CT_PROGRESS = "SWA_CT_Progress";
    private static final String BIND_VALUE_METHOD_NAME = "bindValue";

    private static final long serialVersionUID = 2L;
    /**
     * Each instance carries its own sort provider, returned by getSorter.
     */
    private final Sorter<UdfValue> sorter = new UdfValueSortProvider();
    /**
     * 2.147483647E09 equals 2147483647, the largest Java int, used as the upper bound for INT
     * pickers outside the progress and part-per types.
     */
    private static final BigDecimal BIG_DECIMAL_2147483647 = BigDecimal.valueOf(2.147483647E09);

    /**
     * Stream field names; META_STRING_DEPRECATED below is the older name for the meta id, still
     * read and written during sync.
     */
    public static final String FIELD_NAME_META = "meta";
    public static final String FIELD_NAME_VALUE = "value";

    private DTOUdfMeta udfMeta;
    /**
     * Kept as a string for every type; numeric types hold the BigDecimal.toString form after
     * bindValue, and multi-value selection lists hold keys separated by semicolons.
     */
    private String value;
    public static final String META_STRING_DEPRECATED = "udfMeta";

    public UdfValue() {
    }

    /**
     * Builds the picker launch data to edit this value at index position in its holder's list.
     * udfValues are the sibling values, used only by selection lists for parent filtering, and
     * holdObjectType only affects INT limits. udfMeta must be non-null because its type and
     * description are read first.
     */
    public UserInfo getCreationUserInfo(final String holdObjectType, final int position, final ArrayList<UdfValue> udfValues) {
        String udfType = udfMeta.getType();
        final UserInfo userInfo = new UserInfo();
        userInfo.putInfo("general_target_activity_titile", udfMeta.getDescription());

        // The chain records getUdfValues, getInline, get(position) and then bindValue, in that
        // order, so the picked result goes to the entry at this position.
        ReflectArgs getArgs = new ReflectArgs(METHOD_NAME_GET_UDF_VALUES, null, null);
        getArgs.append(METHOD_NAME_GET_INLINE, null, null);
        getArgs.append(METHOD_NAME_GET_POSITION, int.class, position);

        if (DTOUdfMetaUtils.isNumericUdfMetaType(udfMeta)) {
            try {
                // The stored string is normalized first; if that throws, the raw string is passed
                // on unchanged instead of aborting the build.
                String betterFormattedValue = UdfValueUtilsKt.getStringValueFromUnknownFormat(value, -1);
                getArgs.append(BIND_VALUE_METHOD_NAME, BigDecimal.class, betterFormattedValue);
            } catch (Exception e) {
                Trace.e(TAG, "Parsing of numeric value from string failed.", e);
                getArgs.append(BIND_VALUE_METHOD_NAME, BigDecimal.class, value);
            }

        } else {
            getArgs.append(BIND_VALUE_METHOD_NAME, String.class, value);
        }

        final List<ReflectArgs> argsList = new ArrayList<>();
        argsList.add(getArgs);

        // Type names compare case-insensitively; both selection list kinds share one path and
        // differ only in whether free text input is enabled.
        if ("SELECTIONLIST".equalsIgnoreCase(udfType)) {
            fillForSelectionList(userInfo, false, udfValues, argsList, position);
        } else if ("SELECTIONLISTWITHFREETEXT".equalsIgnoreCase(udfType)) {
            fillForSelectionList(userInfo, true, udfValues, argsList, position);
        } else {
            createUserInfoFromUdfType(udfMeta, holdObjectType, userInfo);
        }
        // Stored last, after fillForSelectionList may have appended its invalidate step to
        // argsList.
        userInfo.putInfo("general_dto_bind_args", argsList.toArray(new ReflectArgs[argsList.size()]));

        return userInfo;
    }

    /**
     * Configures the TextArrayPicker for an existing value. Options carry the current value for
     * preselection, free text mode preloads the current value, and an
     * invalidateUdfValuesFromParent step for the same position is appended after the bind chain
     * with its erasable flag cleared.
     */
    private void fillForSelectionList(final UserInfo userInfo, final boolean isTextInputEnabled, final ArrayList<UdfValue> udfValues, final Collection<ReflectArgs> argsList, final int position) {
        userInfo.putInfo("general_target_activity_titile", udfMeta.getDescription());
        userInfo.putInfo("general_target_activity_class", TextArrayPicker.class);
        userInfo.putInfo("text_array_picker_args", getTextPickerOptions(udfValues));
        userInfo.putInfo("picker_text_array_target_class_name", UdfValue.class);
        userInfo.putInfo("ACTIVITY_INTENT_SEARCH_ENABLED", Boolean.TRUE);
        userInfo.putInfo("ACTIVITY_INTENT_TEXT_INPUT_ENABLED", isTextInputEnabled);
        if (isTextInputEnabled) {
            userInfo.putInfo("ACTIVITY_INTENT_TEXT_INPUT_VALUE", value);
        }
        userInfo.putInfo("multi_selection_enabled_key", udfMeta.getMultipleValues());
        final ReflectArgs invalidateUdfValuesFromParent = new ReflectArgs("invalidateUdfValuesFromParent", int.class, position);
        invalidateUdfValuesFromParent.setValuesErasableFlag(false);
        argsList.add(invalidateUdfValuesFromParent);
    }

    /**
     * Builds options from the metadata selection dictionary. Each key/value pair is kept when
     * there is no parent dictionary or when checkHasParentUdfMeta accepts it. A null udfMeta or an
     * empty dictionary gives an empty list. With multiple values enabled, the value is split at
     * semicolons and keys are compared case-insensitively: value "k1;K2" marks the option with key
     * "k2" as selected. The result is sorted with SortComparator.
     */
    @NonNull
    private ArrayList<TextArrayPickerItem> getTextPickerOptions(@NonNull Iterable<UdfValue> udfValues) {
        final ArrayList<TextArrayPickerItem> items = new ArrayList<>();
        if (udfMeta != null && InlineContainer.isNotEmpty(udfMeta.getSelectionKeyValues())) {
            InlineDictionary parentSelectionKeyValues = null;
            if (udfMeta.getParentUdf() != null) {
                parentSelectionKeyValues = udfMeta.getParentUdf().getSelectionKeyValues();
            }
            for (int it = 0; it < udfMeta.getSelectionKeyValues().getInline().size(); it++) {
                KeyValueHolder holder = (KeyValueHolder) udfMeta.getSelectionKeyValues().getInline().get(it);
                // Without a parent dictionary every option is kept; otherwise the option must
                // match the current value of the parent sibling.
                if (InlineContainer.isEmpty(parentSelectionKeyValues) || checkHasParentUdfMeta(udfValues, parentSelectionKeyValues, holder)) {
                    TextArrayPickerItem item = new TextArrayPickerItem(holder.getValue(), holder.getKey(), value);
                    if (udfMeta.getMultipleValues()) {
                        boolean selected = false;
                        if (StringExtensions.isNotNullNorBlank(value)) {
                            String[] values = value.split(";");
                            for (String valuePart : values) {
                                if ((valuePart != null) && valuePart.equalsIgnoreCase(holder.getKey())) {
                                    selected = true;
                                    break;
                                }
                            }
                        }
                        // The returned copy replaces the item built above, so only the copy's
                        // status reflects the selection.
                        item = item.cloneWithOtherStatus(selected);
                    }
                    items.add(item);
                }
            }
        }
        Collections.sort(items, new SortComparator());

        return items;
    }

    /**
     * Finds the first sibling whose meta equals this meta's parent and whose value is non-empty.
     * The option is accepted if some parent dictionary key equals that value and is a prefix of
     * the option key. Example: with parent value "A" and parent keys "A" and "B", option "A1"
     * passes and "B2" does not. With no such sibling the result is false, so every option is
     * hidden while the parent field is empty.
     */
    private boolean checkHasParentUdfMeta(final Iterable<UdfValue> udfValues, final InlineContainer selectionKeyValues, final KeyValueHolder holder) {
        for (final UdfValue udfValue : udfValues) {
            String udfMetaValue = udfValue.value;
            boolean udfMetaEquals = udfValue.udfMeta != null && udfValue.udfMeta.equals(udfMeta.getParentUdf());
            if (udfMetaEquals && StringExtensions.isNotNullOrEmpty(udfMetaValue)) {
                for (int j = 0; j < selectionKeyValues.getInline().size(); j++) {
                    KeyValueHolder guidHolder = (KeyValueHolder) selectionKeyValues.getInline().get(j);
                    if (holder.getKey() != null && guidHolder.getKey() != null && holder.getKey().startsWith(guidHolder.getKey())
                            && udfMetaValue.equals(guidHolder.getKey())) {
                        return true;
                    }
                }
                // Only the first matching parent sibling is checked; later siblings with the same
                // meta are ignored.
                break;
            }
        }
        return false;
    }

    /**
     * Builds the picker launch data for adding a value that does not exist yet, working only from
     * the metadata. The first chain calls addNewUdfValue with a null String argument. The second
     * reaches the entry at position through getUdfValues, getInline and get, then sets udfMeta on
     * it. udfMeta must be non-null; udfValues may be null.
     */
    public static UserInfo createEmptyCreationUserInfo(final @Nullable String holdObjectType, final @NonNull DTOUdfMeta udfMeta, final int position, final @Nullable Collection<UdfValue> udfValues) {
        final UserInfo userInfo = new UserInfo();
        userInfo.putInfo("general_target_activity_titile", udfMeta.getDescription());
        List<ReflectArgs> argsList = new ArrayList<>();
        ReflectArgs getArgs = new ReflectArgs(METHOD_NAME_ADD_NEW_UDF_VALUE, String.class, null);
        argsList.add(getArgs);

        getArgs = new ReflectArgs(METHOD_NAME_GET_UDF_VALUES, null, null);
        getArgs.append(METHOD_NAME_GET_INLINE, null, null);
        getArgs.append(METHOD_NAME_GET_POSITION, int.class, position);
        getArgs.append(METHOD_NAME_SET_UDF_META, DTOUdfMeta.class, udfMeta);

        argsList.add(getArgs);

        if ("SELECTIONLIST".equalsIgnoreCase(udfMeta.getType())) {
            fillForSelectionList(userInfo, false, udfMeta, udfValues);
        } else if ("SELECTIONLISTWITHFREETEXT".equalsIgnoreCase(udfMeta.getType())) {
            fillForSelectionList(userInfo, true, udfMeta, udfValues);
        } else {
            createUserInfoFromUdfType(udfMeta, holdObjectType, userInfo);
        }
        userInfo.putInfo("general_dto_bind_args", argsList.toArray(new ReflectArgs[argsList.size()]));

        return userInfo;
    }

    /**
     * Static counterpart of the instance variant, used for a new value. The picker target class is
     * DTOUdfMeta, options carry no current value, no free text is preloaded, options stay in
     * dictionary order, and no invalidate step is added.
     */
    private static void fillForSelectionList(final @NonNull UserInfo userInfo, final boolean isTextInputEnabled, final @NonNull DTOUdfMeta udfMeta, final @Nullable Collection<UdfValue> udfValues) {
        userInfo.putInfo("general_target_activity_titile", udfMeta.getDescription());
        userInfo.putInfo("general_target_activity_class", TextArrayPicker.class);
        userInfo.putInfo("ACTIVITY_INTENT_SEARCH_ENABLED", Boolean.TRUE);
        userInfo.putInfo("picker_text_array_target_class_name", DTOUdfMeta.class);
        userInfo.putInfo("ACTIVITY_INTENT_TEXT_INPUT_ENABLED", isTextInputEnabled);
        userInfo.putInfo("multi_selection_enabled_key", udfMeta.getMultipleValues());

        // The capacity is only a size hint taken from the sibling count; the list can grow past
        // it.
        final List<TextArrayPickerItem> textPickerItems = new ArrayList<>(udfValues != null ? udfValues.size() : 0);
        if (InlineContainer.isNotEmpty(udfMeta.getSelectionKeyValues())) {
            InlineDictionary parentSelectionKeyValues = null;
            if (udfMeta.getParentUdf() != null) {
                parentSelectionKeyValues = udfMeta.getParentUdf().getSelectionKeyValues();
            }
            for (int it = 0; it < udfMeta.getSelectionKeyValues().getInline().size(); it++) {
                KeyValueHolder holder = (KeyValueHolder) udfMeta.getSelectionKeyValues().getInline().get(it);
                if (InlineContainer.isEmpty(parentSelectionKeyValues) || checkHasParentUdfMeta(udfMeta, udfValues, parentSelectionKeyValues, holder)) {
                    textPickerItems.add(new TextArrayPickerItem(holder.getValue(), holder.getKey(), null));
                }
            }
        }

        userInfo.putInfo("text_array_picker_args", textPickerItems);
    }

    /**
     * Adds the type-specific picker settings shared by both creation paths. STRING uses a
     * multiline TextPicker limited to the meta value length. INT and the decimal types use
     * NumberPicker. BOOLEAN only supplies the translated true and false labels and sets no
     * activity class here. Any other type adds nothing.
     */
    private static void createUserInfoFromUdfType(final @NonNull DTOUdfMeta udfMeta, final @Nullable String holdObjectType, final @NonNull UserInfo userInfo) {
        String udfType = udfMeta.getType();
        if ("STRING".equalsIgnoreCase(udfType)) {
            userInfo.putInfo("general_target_activity_class", TextPicker.class);
            userInfo.putInfo("picker_editor_limit_num", udfMeta.getValueLength());
            userInfo.putInfo("text_editor_type", TextPicker.TextEditorInputTypes.LimitedMultiline);
            userInfo.putInfo("general_target_activity_action_type", 0);
        } else if ("INT".equalsIgnoreCase(udfType)) {
            userInfo.putInfo("general_target_activity_class", NumberPicker.class);
            userInfo.putInfo("picker_num_editor_type", NumberPickerUtils.NumEditorTypes.IntNumberValue);
            userInfo.putInfo("picker_editor_is_allow_negative_num", Boolean.TRUE);
            userInfo.putInfo("picker_editor_max_decimals", 0);
            // Progress and part-per holders cap INT input at 3 characters with no maximum value.
            // Every other holder allows 11 characters, room for "-2147483648", with the int
            // maximum as ceiling.
            if (SWA_CT_PROGRESS.equalsIgnoreCase(holdObjectType) || SWA_CT_PART_PER.equalsIgnoreCase(holdObjectType)) {
                userInfo.putInfo("picker_editor_limit_num", 3);
            } else {
                userInfo.putInfo("picker_editor_limit_num", 11);
                userInfo.putInfo("picker_editor_max_value", BIG_DECIMAL_2147483647);
            }
        } else if (StringExtensions.equalsAnyString(udfType, true, "FLOAT", "MONETARYAMOUNT", "UNIT", "PERCENTAGE")) {
            userInfo.putInfo("general_target_activity_class", NumberPicker.class);
            userInfo.putInfo("picker_num_editor_type", NumberPickerUtils.NumEditorTypes.DecimalNumberValue);
            userInfo.putInfo("picker_editor_limit_num", 8);
            userInfo.putInfo("picker_editor_max_decimals", 4);
            userInfo.putInfo("picker_editor_is_allow_negative_num", Boolean.TRUE);
        } else if ("BOOLEAN".equalsIgnoreCase(udfType)) {
            userInfo.putInfo("picker_toggle_real_values", new Object[]{
                    Language.trans(R.string.Udf_Boolean_true),
                    Language.trans(R.string.Udf_Boolean_false)
            });
        }
    }

    /**
     * Same parent filter as the instance method, but the metadata is passed in for static use, and
     * a null sibling collection returns false at once so that every option is rejected.
     */
    private static boolean checkHasParentUdfMeta(final @NonNull DTOUdfMeta udfMeta, final @Nullable Iterable<UdfValue> udfValues, final InlineContainer selectionKeyValues, final @NonNull KeyValueHolder holder) {
        if (udfValues == null) return false;

        for (final UdfValue udfValue : udfValues) {
            String udfMetaValue = udfValue.value;
            boolean udfMetaEquals = udfValue.udfMeta != null && udfValue.udfMeta.equals(udfMeta.getParentUdf());
            if (udfMetaEquals && StringExtensions.isNotNullOrEmpty(udfMetaValue)) {
                for (int j = 0; j < selectionKeyValues.getInline().size(); j++) {
                    KeyValueHolder guidHolder = (KeyValueHolder) selectionKeyValues.getInline().get(j);
                    if (holder.getKey() != null && guidHolder.getKey() != null && holder.getKey().startsWith(guidHolder.getKey())
                            && udfMetaValue.equals(guidHolder.getKey())) {
                        return true;
                    }
                }
                break;
            }
        }
        return false;
    }

    /**
     * Detail view for an absent value: a multiline TextPicker whose single bind argument has no
     * method name and a null String value; unlike getDetailUserInfo, link detection is not
     * enabled.
     */
    public static UserInfo createEmptyDetailUserInfo(final DTOUdfMeta udfMeta) {
        final UserInfo userInfo = new UserInfo();
        userInfo.putInfo("general_target_activity_titile", udfMeta.getDescription());
        userInfo.putInfo("general_dto_bind_args", new ReflectArgs[]{
                new ReflectArgs(null, String.class, null)
        });
        userInfo.putInfo("text_editor_type", TextPicker.TextEditorInputTypes.LimitedMultiline);
        userInfo.putInfo("general_target_activity_class", TextPicker.class);

        return userInfo;
    }

    /**
     * For numeric metadata the input is parsed as a locale-formatted number and stored in
     * BigDecimal.toString form; a null input stores null. If parsing throws, the raw input is
     * stored unchanged and the failure is only logged. Non-numeric types store the input as is.
     */
    public void bindValue(@Nullable final String value) {
        if (DTOUdfMetaUtils.isNumericUdfMetaType(udfMeta)) {
            try {
                BigDecimal bigDecimal = JavaUtils.getBigDecimalFromLocaledString(value);
                this.value = value != null ? bigDecimal.toString() : null;
            } catch (Exception e) {
                // Use a generic value for warning instead of the null default value case.
                String loggedValue = value != null ? value : "";
                Trace.e(TAG, String.format("Failed to set new value %s via bindValue", loggedValue), e);
                this.value = value;
            }
        } else {
            this.value = value;
        }
    }

    /**
     * Stores the BigDecimal.toString form, which can use exponent notation: new BigDecimal("1E+3")
     * is stored as "1E+3". A null argument clears the value.
     */
    public void bindValue(@Nullable BigDecimal udfValue) {
        this.value = udfValue != null ? udfValue.toString() : null;
    }

    @Override
    public void readFromStream(SyncStreamReader syncStreamReader) throws GalderelException {
        readFromStream(syncStreamReader, null);
    }


    @Override
    public boolean readFromStream(SyncStreamReader reader, String holdObjectType) throws GalderelException {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                final String element = reader.nextName();
                boolean isUdfMetaString = element.equalsIgnoreCase(META_STRING_DEPRECATED);
                if ((udfMeta == null && isUdfMetaString) || element.equalsIgnoreCase(FIELD_NAME_META)) {
                    String guid = isUdfMetaString ? reader.nextString() : reader.readId();
                    // Each accepted occurrence builds a new meta from the guid, replacing any
                    // earlier one.
                    udfMeta = new DTOUdfMeta(guid);
                } else if (element.equalsIgnoreCase(FIELD_NAME_VALUE)) {
                    value = reader.nextString();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();

            return true;
        } catch (IOException e) {
            Trace.e(TAG, "Failed to read UdfValue to JSON", e);
            // IO failures are rethrown as a JSON error, so callers only have to handle
            // GalderelException.
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    /**
     * A null or empty value is not written at all, even when udfMeta is set; both stream writers
     * rely on this check.
     */
    private boolean isWriteToStreamEnabled() {
        return StringExtensions.isNotNullNorEmpty(getValue());
    }

    /**
     * Writes value when it is non-empty, then meta when it has a non-empty realGuid. With
     * forceFullDetail the whole metadata goes under "meta"; otherwise the guid is written twice,
     * as an id under "meta" and as a plain string under the deprecated name, matching both
     * branches of readFromStream.
     */
    private void writeCommonFields(@NonNull IStreamWriter writer, boolean forceFullDetail) throws IOException {
        if (StringExtensions.isNotNullOrEmpty(getValue())) writer.name(FIELD_NAME_VALUE).value(getValue());
        if (udfMeta != null && StringExtensions.isNotNullOrEmpty(udfMeta.realGuid())) {

            if (forceFullDetail) {
                // Report - always write the whole content of the meta!
                // This is a snapshot report and we need all data to be always accessible.
                DTOSyncObjectUtilsKt.writeToStream(udfMeta, writer, FIELD_NAME_META, forceFullDetail);
            } else {
                // Sync - write meta & udfMeta
                writer.name(FIELD_NAME_META).writeId(udfMeta.realGuid());
                writer.name(META_STRING_DEPRECATED).value(udfMeta.realGuid());
            }
        }
    }

    @Override
    public void writeToHtmlReportData(@NonNull IStreamWriter writer) throws IOException, GalderelException {
        // Report output also requires getDTOAvailable; an IOException here goes straight to the
        // caller, unlike writeToStream, which wraps it.
        if (!isWriteToStreamEnabled() || !getDTOAvailable()) return; // Proceed with writing only visible values.
        writer.beginObject();
        writeCommonFields(writer, true);
        writer.endObject();
    }

    /**
     * Sync output; an IOException is logged and wrapped as a JsonException GalderelException, the
     * same way as in readFromStream.
     */
    @Override
    public void writeToStream(IStreamWriter streamWriter) throws GalderelException {
        if (!isWriteToStreamEnabled()) return;
        try {
            streamWriter.beginObject();
            writeCommonFields(streamWriter, false);
            streamWriter.endObject();
        } catch (IOException e) {
            Trace.e(TAG, "Failed to write UdfValue to JSON", e);
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Any non-UdfValue argument, including null, is unequal; two values that both lack a meta
     * compare by value alone.
     */
    @Override
    public boolean equals(Object o) {
        // Equality rests on value and the meta guid, the fields the hash is built from; hashCode
        // and equals must stay in step.
        if (!(o instanceof UdfValue)) {
            return false;
        }
        UdfValue other = (UdfValue) o;
        return Objects.equals(getValue(), other.getValue())
                && Objects.equals(getUdfMeta() == null ? null : getUdfMeta().realGuid(),
                        other.getUdfMeta() == null ? null : other.getUdfMeta().realGuid());
    }

    public DTOUdfMeta getUdfMeta() {
        return udfMeta;
    }

    /**
     * Seeds with 23 and mixes in the value and then the meta realGuid; a missing meta hashes like
     * a null guid, consistent with equals.
     */
    @Override
    public int hashCode() {
        int hash = HashCodeUtil.hash(23, getValue());
        return HashCodeUtil.hash(hash, getUdfMeta() == null ? null : getUdfMeta().realGuid());
    }

    public void setUdfMeta(DTOUdfMeta udfMeta) {
        this.udfMeta = udfMeta;
    }

    /**
     * Writes the parent fields, then meta, then value; the Parcel constructor reads them in
     * exactly this order, so both must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.udfMeta, flags);
        dest.writeString(this.value);
    }

    protected UdfValue(Parcel in) {
        super(in);
        this.udfMeta = in.readParcelable(DTOUdfMeta.class.getClassLoader());
        this.value = in.readString();
    }

    /**
     * Rebuilds instances through the protected Parcel constructor for Android's Parcelable
     * mechanism.
     */
    public static final Parcelable.Creator<UdfValue> CREATOR = new Parcelable.Creator<UdfValue>() {
        @Override
        public UdfValue createFromParcel(Parcel source) {
            return new UdfValue(source);
        }

        @Override
        public UdfValue[] newArray(int size) {
            return new UdfValue[size];
        }
    };

    /**
     * Detail view whose bind argument carries the formatted getShowContent text instead of the raw
     * value, with link detection enabled. udfMeta must be set.
     */
    public UserInfo getDetailUserInfo() {
        final UserInfo userInfo = new UserInfo();
        userInfo.putInfo("general_target_activity_titile", udfMeta.getDescription());
        userInfo.putInfo("general_dto_bind_args", new ReflectArgs[]{
                new ReflectArgs(null, String.class, getShowContent())
        });
        userInfo.putInfo("text_editor_type", TextPicker.TextEditorInputTypes.LimitedMultiline);
        userInfo.putInfo("general_target_activity_class", TextPicker.class);
        userInfo.putInfo("picker_allow_links_detail", Boolean.TRUE);

        return userInfo;
    }

    /**
     * Returns null for a null or empty value. Otherwise DATE, TIME and DATETIME values go through
     * the matching TimeUtil converter, FLOAT through getStringValueFromUnknownFormat with 4, and
     * other types stay raw. The meta then produces the final display string, so udfMeta must be
     * set whenever the value is non-empty.
     */
    @Nullable
    public final String getShowContent() {
        if (JavaUtils.isNullOrEmptyString(value)) {
            return null;
        }
        String content = value;
        if ("DATE".equalsIgnoreCase(udfMeta.getType())) {
            content = TimeUtil.changeUDFDateString(value);
        } else if ("TIME".equalsIgnoreCase(udfMeta.getType())) {
            content = TimeUtil.changeUDFTimeString(value);
        } else if ("DATETIME".equalsIgnoreCase(udfMeta.getType())) {
            content = TimeUtil.changeUDFDateAndTimeString(value);
        } else if ("FLOAT".equalsIgnoreCase(udfMeta.getType())) {
            content = UdfValueUtilsKt.getStringValueFromUnknownFormat(value, 4);
        }

        return udfMeta.getShowContent(content);
    }

    /**
     * Returns 0 when the value is null or empty, or when the type is not DATE, TIME or DATETIME;
     * otherwise it returns the TimeUtil parse result for that type.
     */
    public final long getDateFromValue() {
        long timeInMillis = 0;
        if (JavaUtils.isNotNullNorEmptyString(value)) {
            if ("DATE".equalsIgnoreCase(udfMeta.getType())) {
                timeInMillis = TimeUtil.toLongFromDateString(value, true, false);
            } else if ("TIME".equalsIgnoreCase(udfMeta.getType())) {
                timeInMillis = TimeUtil.toLongFromTimeString(value, false, false);
            } else if ("DATETIME".equalsIgnoreCase(udfMeta.getType())) {
                timeInMillis = TimeUtil.toLongFromDateTimeString(value, false);
            }
        }
        return timeInMillis;
    }

    @Override
    public Sorter<UdfValue> getSorter() {
        return sorter;
    }

    /**
     * No conflict resolution is used for this type, and the creation hooks below all return null.
     */
    @Override
    public DBUtilities.DatabaseConflictResolutionType getConflictResolutionType() {
        return DBUtilities.DatabaseConflictResolutionType.NONE;
    }

    @Override
    public DTOActivity pickCreateActivity() {
        return null;
    }

    @Override
    public String pickModuleTitle() {
        return null;
    }

    @Override
    public <T extends DTOSyncObject> T getCreationInstance(Class<? extends DTOSyncObject> dtoClass, String keyString) {
        return null;
    }

    /**
     * Only "meta" is listed as a field to convert to JSON; value is not in the set.
     */
    @NonNull
    @Override
    public Set<String> getGetConvertToJsonFields() {
        return Collections.singleton(FIELD_NAME_META);
    }

}
