/*
 * Resolves screen-configuration values for one DTO: default values, editability, requirement,
 * validation and action visibility. The five-argument setup stores the DTO, the layout, the field
 * and action configurations and the JavaScript evaluator, then touches the DTO's UDF data; every
 * later call reads that shared state. For each configured expression, the ${key} placeholders are
 * extracted and each key is turned into a JavaScript literal taken from the DTO, its UDFs or the
 * variables provider. The substituted text is then run by the evaluator.
 * loadCreationValuesFromConfig walks the layout fields in dependency order, so a default that
 * references another field sees that field's default first.
 */
package com.galderel.android.ui.screenconfig;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.galderel.android.components.screenconfig.single.ActionConfiguration;
import com.galderel.android.components.screenconfig.single.ActionConfigurations;
import com.galderel.android.components.screenconfig.single.FieldConfiguration;
import com.galderel.android.components.screenconfig.single.FieldConfigurations;
import com.galderel.android.components.screenconfig.single.Group;
import com.galderel.android.components.screenconfig.single.LayoutConfiguration;
import com.galderel.android.database.impl.ILazyLoadingDtoList;
import com.galderel.android.database.impl.LazyLoadingDtoListImplKt;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.InlineContainer;
import com.galderel.android.entities.data.UdfValue;
import com.galderel.android.entities.data.utils.UdfHolderUtilsKt;
import com.galderel.android.entities.data.utils.UdfValueUtilsKt;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.entities.dto.inlines.SyncMonetary;
import com.galderel.android.entities.dtoData.DTOUdfMetaData;
import com.galderel.android.entities.util.DTOFieldConfigurationUtils;
import com.galderel.android.entities.util.DTOFieldConfigurationUtilsKt;
import com.galderel.android.entities.util.DTOUdfMetaUtilsKt;
import com.galderel.android.modules.barcode.parser.IFieldValueSetter;
import com.galderel.android.modules.settings.ScreenConfigurableModulePreference;
import com.galderel.android.ui.screenconfig.variables.ScreenConfigurationVariablesProvider;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.javascript.IJavaScriptEvaluationResult;
import com.galderel.android.utilities.javascript.RhinoJavaScriptEvaluator;
import com.galderel.android.utilities.sharedpref.SharedPrefHandler;
import com.galderel.extensions.DTOListExtentions;
import com.galderel.extensions.StringExtensions;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Base class to resolve the screen configuration values of a DTO: default values, editability,
 * requirement, validation and action visibility. Expressions are filled with real data of the DTO
 * before being evaluated.
 *
 * @see FieldConfigurations
 * @see ActionConfigurations
 */
public abstract class ScreenConfigValuesLoader<D extends DTOSyncObject> implements IFieldValueSetter {

    /**
     * Returned by getMapFieldKey as the screen configuration key of the map field.
     */
    public static final String GENERAL_SCR_CFG_KEY_MAP = "general.map";
    /**
     * Prefix that getJsValidValue wraps around date, datetime and time values, so that a field
     * printing as 42 becomes the JavaScript text new Date(42).
     */
    public static final String NEW_DATE_JS_KEY = "new Date";

    /**
     * Matches placeholders such as ${a.b_1[0]}: only letters, digits, dots, underscores and square
     * brackets may appear between the braces. A placeholder that contains a space or a hyphen is
     * not matched, so it stays in the expression literally.
     */
    private static final String VARIABLE_PATTERN = "\\$\\{[0-9a-zA-Z._\\[\\]]+\\}";
    private static final String VARIABLE_PREFIX = "${";
    private static final String VARIABLE_SUFFIX = "}";
    /**
     * Suffix that isFieldAKpi compares, case-insensitively, against the end of a field key.
     */
    private static final String KPIS_PREDICATE_SCR_CFG_KEY = ".kpis";

    static final String APPROVAL_STATUS_PREFIX = ".approval.decisionStatus";
    static final String APPROVAL_REMARKS_PREFIX = ".approval.decisionRemarks";
    /**
     * Case-sensitive prefix that marks a field key as a UDF; getUdfNameFromField strips it to get
     * the UDF name.
     */
    static final String UDFMETA_PREDICATE_SCR_CFG_KEY = "udfMeta.";
    private static final String UDFMETAGROUP_PREDICATE_SCR_CFG_KEY = "udfMetaGroup.";
    private static final String RELATION_UDFMETAS_PREDICATE_SCR_CFG_KEY = "relation.udfMetas";
    private static final String RELATION_UDFMETAGROUPS_PREDICATE_SCR_CFG_KEY = "relation.udfMetaGroups";
    static final String SCREEN_CONFIG_RELATION_KEY = "relation";

    /**
     * Collects every expression whose evaluation result was not valid while resolving default
     * values. It is only ever appended to in this class, so entries pile up across calls until a
     * caller clears the list it gets back.
     */
    private final List<String> expressionEvaluationErrorList = new ArrayList<>();
    private final ScreenConfigurationVariablesProvider screenConfigurationVariablesProvider;
    /**
     * May be null; setUdfValueOnDTO then returns at once, so UDF defaults and UDF writes through
     * setValue have no effect.
     */
    private final DTOUdfMeta.UdfMetaObjectType udfMetaObjectType;
    /**
     * Shared by every resolution and write method. It is replaced by either setup overload.
     */
    private D dto;

    /**
     * Stays null until the five-argument setup runs. Most methods read it without a null check, so
     * that setup must come first; getConfigurationFields is the exception.
     */
    private FieldConfigurations fieldsConfiguration;
    private ActionConfigurations actionConfigurations;
    @Nullable
    private LayoutConfiguration layoutConfiguration;
    private RhinoJavaScriptEvaluator evaluator;

    /**
     * The variables provider is created here, so it exists even when only the one-argument setup
     * is ever called.
     */
    protected ScreenConfigValuesLoader(@Nullable DTOUdfMeta.UdfMetaObjectType udfMetaObjectType) {
        this.udfMetaObjectType = udfMetaObjectType;
        this.screenConfigurationVariablesProvider = new ScreenConfigurationVariablesProvider();
    }

    /**
     * Replaces only the DTO and keeps any configurations and evaluator from an earlier full setup.
     * On a fresh instance, expression methods still need the five-argument setup.
     */
    public final void setup(D syncObject) {
        this.dto = syncObject;
    }

    /**
     * Sets the DTO to use in the ScreenConfig and the ScreenConfig content.
     *
     * @param syncObject The DTO
     * @param layout The base layout for the DTO
     * @param fields the {@link FieldConfigurations} with the specific field configuration per field
     * @param actionConfigurations the {@link ActionConfigurations} with the configuration for actions
     * @param evaluator the {@link RhinoJavaScriptEvaluator} to evaluate the expressions
     */
    public final void setup(
            D syncObject,
            @NonNull LayoutConfiguration layout,
            @NonNull FieldConfigurations fields,
            @Nullable ActionConfigurations actionConfigurations,
            @NonNull RhinoJavaScriptEvaluator evaluator
    ) {
        this.dto = syncObject;
        this.layoutConfiguration = layout;
        this.fieldsConfiguration = fields;
        this.actionConfigurations = actionConfigurations;
        this.evaluator = evaluator;
        // Runs last, because it reads the DTO that was just assigned.
        preloadDtoData();
    }

    /**
     * Preload the next DTO data:
     *
     * <ul>
     *      <li>UdfValues</li>
     *      <li>UdfMetas</li>
     * </ul>
     * <p/>
     */
    private void preloadDtoData() {
        // The return values of these getDTOAvailable calls are discarded. They are made for their
        // effect on the DTO, its UDF values and their metas, before any expression reads them.
        dto.getDTOAvailable();
        List<UdfValue> udfValues = UdfHolderUtilsKt.getUdfValueList(dto);
        if (JavaUtils.isNotEmpty(udfValues)) {
            for (UdfValue udfValue : udfValues) {
                if (udfValue != null) {
                    udfValue.getDTOAvailable();
                    Persistent udfMeta = udfValue.getUdfMeta();
                    if (udfMeta != null) {
                        udfMeta.getDTOAvailable();
                    }
                }
            }
        }
    }

    /**
     * Obtains the default values from the ScreenConfig and stores them in the {@link #dto},
     * setting the fields an expression depends on before the field itself.
     */
    @WorkerThread
    public void loadCreationValuesFromConfig() {
        // Fields whose defaults have already been applied. This keeps each field from being built
        // twice across the outer loop.
        Set<String> builtFields = new HashSet<>();
        Set<String> fields = getAllFields();

        for (String decp : fields) {
            if (builtFields.contains(decp)) {
                continue;
            }
            // Works like a stack: the head is the field being examined, and each unmet dependency
            // is pushed in front of it.
            LinkedList<String> toBuild = new LinkedList<>();
            toBuild.addFirst(decp);

            while (!toBuild.isEmpty()) {
                String current = toBuild.getFirst();
                Set<String> buildableFields = new HashSet<>();
                // Only dependencies that are layout fields and are not yet built are returned. A
                // field with no expression, or with no configuration, comes back with an empty set
                // and is built at once.
                Set<String> dependedFields = getDependedFields(current, fields, builtFields);

                if (dependedFields.isEmpty()) {
                    buildableFields.add(current);
                } else {
                    for (String depListDecp : dependedFields) {
                        // A dependency already waiting in toBuild means there is a cycle. The
                        // cycle is broken by building that dependency now, before the fields it
                        // waits on. Example: A uses ${B} and B uses ${A}. toBuild becomes [B, A];
                        // on B, A is already queued, so A is built with B unresolved, and then B
                        // is built.
                        if (!toBuild.contains(depListDecp)) {
                            toBuild.addFirst(depListDecp);
                        } else {
                            buildableFields.add(depListDecp);
                        }
                    }
                }

                // Building removes the field from toBuild and adds it to builtFields. This is what
                // lets the while loop end, because a later getDependedFields call skips built
                // fields.
                for (String field : buildableFields) {
                    setDefaultValueOnDescriptor(field);
                    builtFields.add(field);
                    toBuild.removeFirstOccurrence(field);
                }
            }
        }
    }

    /**
     * Gets all the configured fields for this DTO
     *
     * @return a {@link Set} of all configured fields for this DTO
     */
    @NonNull
    private Set<String> getAllFields() {
        Set<String> values = new HashSet<>();

        // Throws if the full setup has not stored a layout. Duplicate field keys across groups
        // collapse into one entry because the result is a set.
        for (Group group : layoutConfiguration.getGroups()) {
            values.addAll(group.getFields());
        }

        return values;
    }

    /**
     * Gets all the fields needed to build the default value expression of the specified field.
     *
     * @param current The field expression we want to build.
     * @param fields List of all the current fields of the {@link #dto this DTO}.
     * @param builtFields List of fields already built and ready to fill expressions.
     * @return A {@link Set} of fields needed for building the field expression.
     */
    @NonNull
    private Set<String> getDependedFields(String current, Set<String> fields, Set<String> builtFields) {
        Set<String> dependedFields = new HashSet<>();

        // Verify this descriptor is configured in the custom field descriptors imported.
        Map<String, FieldConfiguration> fieldConfigurations = fieldsConfiguration.getFields();
        if (fieldConfigurations.containsKey(current)) {
            FieldConfiguration descriptor = fieldConfigurations.get(current);

            // Verify the Field defaultValueExpression exists.
            String expression = descriptor.getDefaultValueExpression();

            if (StringExtensions.isNotNullOrEmpty(expression)) {
                // Determine the field key of the field needed to solve the given current descriptor.
                Map<String, String> parameters = getParametersFromExpression(expression);
                // Only the placeholder contents are checked, for example a.b for ${a.b}. Keys that
                // are not layout fields, such as UDF or variable keys, are never treated as
                // dependencies.
                for (String paramKey : parameters.values()) {
                    // Add the parameter key to the list if it is a fields and not yet built.
                    if (fields.contains(paramKey) && !builtFields.contains(paramKey)) {
                        dependedFields.add(paramKey);
                    }
                }
            }
        }
        return dependedFields;
    }

    /**
     * <p>
     * Get the field eval errors stored in the list.
     * </p>
     * <p>
     * It's eventually useful for tracking JavaScript errors being thrown
     * on execution.
     * </p>
     */
    public List<String> getExpressionEvaluationErrorList() {
        // Returns the live list, not a copy, so callers see later additions and can clear it.
        return expressionEvaluationErrorList;
    }

    /**
     * Set the field value with the descriptor default value
     * related to field on {@link #dto}.
     *
     * @param fieldKey The field key used to retrieve the default value.
     */
    private void setDefaultValueOnDescriptor(@Nullable String fieldKey) {
        if (StringExtensions.isNotNullOrEmpty(fieldKey)) {
            // A null result means the key has no configuration, or has neither an expression nor a
            // provided static default; nothing is written then.
            EvaluationResult<String> result = getDefaultValue(fieldKey);

            if (result != null) {
                // The value is written only for a successful evaluation with a non-null result,
                // routed to the UDF helper for udfMeta. keys and to the subclass setter for all
                // other keys.
                if (!result.isEvaluationError() && result.getResult() != null) {
                    if (isFieldAnUdf(fieldKey)) {
                        setUdfValueOnDTO(dto, this.udfMetaObjectType, getUdfNameFromField(fieldKey), result.getResult());
                    } else {
                        setCreatedDtoDefaultValue(fieldKey, result.getResult());
                    }
                } else if (isClearAppDefaultValue(fieldKey)) {
                    if (isFieldAnUdf(fieldKey)) {
                        setUdfValueOnDTO(dto, this.udfMetaObjectType, getUdfNameFromField(fieldKey), null);
                    } else {
                        clearCreatedDtoAppDefaultValue(fieldKey);
                    }
                }
            }
        }
    }

    /**
     * Find the specified field descriptor and get the field default value and "executes" the
     * javascript expression to get the result.
     *
     * @param key The field fieldKey used to retrieve the correct default value and store result.
     * @return An EvaluationResult with the evaluation result, the expression validity and if an error occurs during evaluation.
     * @see EvaluationResult
     * @see #evaluateExpression(String)
     */
    @Nullable
    public EvaluationResult<String> getDefaultValue(@Nullable String key) {
        EvaluationResult<String> evalResult = null;
        Map<String, FieldConfiguration> fields = fieldsConfiguration.getFields();
        // Unknown keys, including null, return null without evaluating anything.
        if (fields.containsKey(key)) {
            FieldConfiguration fieldConfiguration = fields.get(key);

            // Verify there's a defaultValueExpression defined.
            String expr = fieldConfiguration.getDefaultValueExpression();
            if (StringExtensions.isNotNullOrEmpty(expr)) {
                evalResult = evaluateExpression(expr);
            }

            // isValid on the result decides whether the raw expression text is recorded for later
            // inspection.
            if (evalResult != null && !evalResult.isValid()) {
                expressionEvaluationErrorList.add(expr);
            }
            // The static default replaces the evaluation when no expression exists, when the
            // JavaScript is invalid, or when it produced null without a resolution error. A
            // resolution error on valid JavaScript keeps the error result, so
            // setDefaultValueOnDescriptor can fall through to clearing.
            if (evalResult == null || !evalResult.isJavaScriptExpressionValid() || (evalResult.getResult() == null && !evalResult.isEvaluationError())) {
                if (fieldConfiguration.isDefaultValueProvided()) {
                    evalResult = new EvaluationResult<>(fieldConfiguration.getDefaultValue(), true, false, expr);
                }
            }
        }
        return evalResult;
    }

    /**
     * Checks whether the app created default value has to be cleared.
     *
     * @param key The field key.
     * @return True if there's no default value but,
     * it is {@link FieldConfiguration#isDefaultValueProvided() provided}, in other case False.
     */
    public boolean isClearAppDefaultValue(String key) {
        Map<String, FieldConfiguration> fields = fieldsConfiguration.getFields();
        if (fields.containsKey(key)) {
            FieldConfiguration fieldConfiguration = fields.get(key);
            // True only for a configuration that marks its default as provided while that default
            // is null, which signals that an app-created value must be removed.
            return fieldConfiguration.getDefaultValue() == null && fieldConfiguration.isDefaultValueProvided();
        }
        return false;
    }

    /**
     * Called by subclasses to reset the field that belongs to the key, both for explicitly null
     * defaults and from setBigDecimalDefaultValue.
     */
    protected abstract void clearCreatedDtoAppDefaultValue(String key);

    /**
     * Checks if a key corresponds to a udf field.
     *
     * @param key The field key to check
     * @return true if the key is for an udf field, false otherwise.
     */
    public final boolean isFieldAnUdf(@NonNull String key) {
        // Case-sensitive, unlike isFieldAKpi, so a key starting with UdfMeta. is not treated as a
        // UDF.
        return key.startsWith(UDFMETA_PREDICATE_SCR_CFG_KEY);
    }

    /**
     * Checks if a key corresponds to a grouped udf field.
     *
     * @param key The field key to check
     * @return true if the key is for an udf field grouped, false otherwise.
     */
    public final boolean isFieldAnUdfGroup(@NonNull String key) {
        return key.startsWith(UDFMETAGROUP_PREDICATE_SCR_CFG_KEY);
    }

    public final boolean isFieldARelationUdfs(@NonNull String key) {
        return key.startsWith(RELATION_UDFMETAS_PREDICATE_SCR_CFG_KEY);
    }

    public final boolean isFieldARelationUdfGroups(@NonNull String key) {
        return key.startsWith(RELATION_UDFMETAGROUPS_PREDICATE_SCR_CFG_KEY);
    }

    /**
     * Sets the value of the provided udf into the provided {@link DTOSyncObject}
     *
     * @param dto The {@link DTOSyncObject} to fill with the value
     * @param udfMetaObjectType The type of the {@link DTOSyncObject} provided
     * @param udfName The udf name according to the screen configuration
     * @param udfScreenConfigValue The value provided by the screen configuration
     */
    static void setUdfValueOnDTO(@NonNull DTOSyncObject dto, @Nullable DTOUdfMeta.UdfMetaObjectType udfMetaObjectType, @NonNull String udfName, @Nullable String udfScreenConfigValue) {
        // Without an object type no UDF template can be fetched, so the write is skipped.
        if (udfMetaObjectType == null) {
            return;
        }
        // Exactly one non-null template UdfValue must match the name. No match, or several
        // matches, leaves the DTO unchanged.
        ArrayList<UdfValue> udfValueList = DTOUdfMetaUtilsKt.fetchUdfValues(udfMetaObjectType, true, udfName);

        if (udfValueList.size() != 1 || udfValueList.get(0) == null) {
            return;
        }

        if (dto.getUdfValues() == null) {
            dto.setUdfValues(new InlineContainer(UdfValue.class));
        }

        // For BOOLEAN metas the configured text is normalised through getBooleanFromUdfValue and
        // turned back into a string before it is stored.
        if ("BOOLEAN".equalsIgnoreCase(udfValueList.get(0).getUdfMeta().getType())) {
            udfScreenConfigValue = String.valueOf(UdfValueUtilsKt.getBooleanFromUdfValue(udfScreenConfigValue));
        }

        // set the value on an empty udf value of the same meta, or append a new one
        ArrayList<UdfValue> udfValues = (ArrayList<UdfValue>) (ArrayList) dto.getUdfValues().getInline();
        // With no inline list yet, a new list holding the template is created, and the template
        // carries the value.
        if (udfValues == null) {
            udfValues = new ArrayList<>();
            UdfValue udfValue = udfValueList.get(0);
            udfValue.setValue(udfScreenConfigValue);
            udfValues.add(udfValue);
            dto.getUdfValues().setInline(udfValues);
        } else {
            // An existing value of the same meta, matched by realGuid, is filled only when it is
            // blank. A non-blank value is never overwritten, and a second value for the same meta
            // is appended instead.
            for (UdfValue value : udfValues) {
                for (UdfValue templateUdfValue : udfValueList) {
                    if (value.getUdfMeta().realGuid().equals(templateUdfValue.getUdfMeta().realGuid())) {
                        if (StringExtensions.isNullOrBlank(value.getValue())) {
                            value.setValue(udfScreenConfigValue);
                            return;
                        }
                    }
                }
            }
            // The template object itself is stored, not a copy.
            UdfValue udfValue = udfValueList.get(0);
            udfValue.setValue(udfScreenConfigValue);
            udfValues.add(udfValue);
        }
    }

    /**
     * Gets the udf field name from the udfMeta field key for screen configuration (eg. udfMeta.fieldName1 -> fieldName1)
     *
     * @param fieldName the field key
     * @return The udf name from the key
     */
    String getUdfNameFromField(@NonNull String fieldName) {
        // String.replace removes every occurrence of the prefix, not just the leading one; for
        // example udfMeta.size becomes size.
        return fieldName.replace(UDFMETA_PREDICATE_SCR_CFG_KEY, "");
    }

    String getUdfGroupNameFromField(String fieldName) {
        return fieldName.replace(UDFMETAGROUP_PREDICATE_SCR_CFG_KEY, "");
    }

    /**
     * Sets a value for a specific field on the {@link #dto}.
     *
     * @param descriptor The field fieldKey to select the proper descriptor.
     * @param value The value to set on the specific field.
     */
    @Override
    public void setValue(@NonNull String descriptor, @Nullable String value) {
        // Implements IFieldValueSetter with the same routing used for defaults: UDF keys go to the
        // UDF helper and all other keys go to the subclass setter.
        if (isFieldAnUdf(descriptor)) {
            setUdfValueOnDTO(dto, this.udfMetaObjectType, getUdfNameFromField(descriptor), value);
        } else {
            setCreatedDtoDefaultValue(descriptor, value);
        }
    }

    protected void setCreatedDtoDefaultValue(String fieldKey, @Nullable String value) {
        // The base class only handles the key made from getScreenConfigurationKey plus
        // .externalId, for example x.externalId when the key is x; it ignores every other key
        // unless a subclass overrides this method.
        String codeNewFieldKey = getScreenConfigurationKey() + ".externalId";
        if (codeNewFieldKey.equals(fieldKey)) {
            this.getDto().setExternalId(value);
        }
    }

    /**
     * Resolve every single field content if needed with {@link #dto real data}.
     *
     * @param fieldKey The field key that is gonna be used to
     * resolve the value.
     * @return An EvaluationResult containing the field content fixed.
     * @see #isUsingNonDtoRelatedFields()
     */
    @NonNull
    @VisibleForTesting
    EvaluationResult<String> resolveVariable(@Nullable String fieldKey) {
        // An empty key becomes the literal undefined and is not flagged as an error.
        if (JavaUtils.isNullOrEmptyString(fieldKey)) {
            return new EvaluationResult<>(getValueOrUndefined(fieldKey), true, false, null);
        }
        String value = null;
        boolean evalError = false;
        if (fieldKey.startsWith(UDFMETA_PREDICATE_SCR_CFG_KEY)) {
            // UDF values are inserted as they are stored: they are not quoted or escaped through
            // getJsValidValue, and only an empty or null value becomes undefined.
            value = UdfValueUtilsKt.getUdfValueFromDTO(dto, getUdfNameFromField(fieldKey));
        } else {
            String fieldKeyValue = StringExtensions.toLowerCase(fieldKey, false);
            Object fieldValue = null;
            // The key is lowercased before the prefix test against the DTO name and the relation
            // prefix. Keys that match neither are read from the DTO only when a subclass opts in
            // through isUsingNonDtoRelatedFields.
            if (fieldKeyValue.startsWith(this.dto.getScreenConfigurationDtoName())
                    || fieldKeyValue.startsWith(SCREEN_CONFIG_RELATION_KEY)
                    || isUsingNonDtoRelatedFields()) {
                fieldValue = getFieldValueFromDto(fieldKey);
            }

            // Variables from the provider are used only when the DTO yields null, so a DTO field
            // shadows a variable with the same key.
            if (fieldValue == null && screenConfigurationVariablesProvider.isVariableTypeSupported(fieldKey)) {
                fieldValue = screenConfigurationVariablesProvider.getScreenConfigurationVariableValue(fieldKey);
            }

            if (fieldValue != null) {
                try {
                    value = getJsValidValue(fieldValue, fieldsConfiguration, fieldKey, dto);
                } catch (NoSuchFieldException e) {
                    // A field the DTO reports as unsupported sets the error flag, and the value
                    // stays null, so it resolves to undefined.
                    evalError = true;
                }
            }
        }
        // The validity flag is always true here; only evalError tells the caller that resolution
        // failed.
        return new EvaluationResult<>(getValueOrUndefined(value), true, evalError, fieldKey);
    }

    /**
     * Converts a field for its JavaScript variable representation.
     *
     * @param fieldValue the field value to convert.
     * @param fields FieldConfigurations properties
     * @param fieldName the name of the field
     * @param dto the DTO the field belongs to
     * @return String which corresponds to the value as JavaScript variable representation
     */
    @NonNull
    public static String getJsValidValue(@NonNull Object fieldValue, @Nullable FieldConfigurations fields, @Nullable String fieldName, @Nullable DTOSyncObject dto) throws NoSuchFieldException {
        // Branch order matters: strings, monetary amounts, persistent objects and lists return
        // before the field-type lookup below runs.
        if (fieldValue instanceof String) {
            String value = String.valueOf(fieldValue);
            // An empty string becomes undefined rather than '' in the expression.
            if (value.isEmpty()) {
                return getValueOrUndefined(value);
            }
            // For example, it's becomes 'it\'s', so the value cannot end the JavaScript string
            // literal early.
            value = "'" + escapeJsStringLiteral(value) + "'";
            return value;
        } else if (fieldValue instanceof SyncMonetary) {
            return getValueOrUndefined(((SyncMonetary) fieldValue).getAmountAsString());
        } else if (fieldValue instanceof Persistent) {
            Persistent persistentDTO = (Persistent) fieldValue;
            // Entities are compared by their realGuid, quoted as a string literal.
            return "'" + persistentDTO.realGuid() + "'";
        } else if (fieldValue instanceof DTOSyncObject.FieldNotSupported) {
            throw new NoSuchFieldException(fieldValue + " not found in DTO");
        } else if (fieldValue instanceof List) {
            return getValueOrUndefined(DTOListExtentions.toGuidListString((List<? extends Persistent>) fieldValue));
        } else if (fieldValue instanceof ILazyLoadingDtoList) {
            ILazyLoadingDtoList<? extends Persistent> list = (ILazyLoadingDtoList<? extends Persistent>) fieldValue;
            // An empty lazy list falls through to the field-type checks and, in the end, to
            // String.valueOf.
            if (LazyLoadingDtoListImplKt.isNotEmpty(list)) {
                return getValueOrUndefined(DTOListExtentions.toGuidListString(list.getList()));
            }
        }

        // The configured field type is used only when configurations, DTO and field name are all
        // given; otherwise the value's String.valueOf form is returned.
        if (fields != null && dto != null && fieldName != null) {
            String disFieldType = DTOFieldConfigurationUtilsKt.getDTOFieldType(dto, fieldName, fields.getFieldPropertyByName(fieldName));

            if (DTOFieldConfigurationUtils.matchesFieldType(disFieldType, "DATETIME", "DATE", "TIME")) {
                return NEW_DATE_JS_KEY + "(" + fieldValue + ")";
            } else if (DTOFieldConfigurationUtils.matchesFieldType(disFieldType, "MONETARY")) {
                if (fieldValue instanceof SyncMonetary) {
                    return getValueOrUndefined(((SyncMonetary) fieldValue).getAmountAsString());
                }
            }
        }

        return String.valueOf(fieldValue);
    }

    /**
     * Escapes a value so it can be placed between single quotes in a JavaScript string literal.
     *
     * @param value the raw value
     * @return the escaped value
     */
    @NonNull
    private static String escapeJsStringLiteral(@NonNull String value) {
        // Eight extra characters are reserved for escapes, and the builder grows beyond that when
        // needed.
        StringBuilder builder = new StringBuilder(value.length() + 8);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    builder.append("\\\\");
                    break;
                case '\'':
                    builder.append("\\'");
                    break;
                case '\n':
                    builder.append("\\n");
                    break;
                case '\r':
                    builder.append("\\r");
                    break;
                // U+2028 and U+2029 count as line terminators in JavaScript source, so left raw
                // they would end the single-quoted literal.
                case '\u2028':
                    builder.append("\\u2028");
                    break;
                case '\u2029':
                    builder.append("\\u2029");
                    break;
                // All other characters, tabs included, are copied unchanged.
                default:
                    builder.append(c);
                    break;
            }
        }
        return builder.toString();
    }

    /**
     * Returns the string passed in parameter or the undefined keyword if it null or empty
     *
     * @param value you want to verify
     * @return the value passed in parameter or the undefined keyword if it null or empty
     */
    @NonNull
    public static String getValueOrUndefined(@Nullable String value) {
        // Both null and empty input map to the JavaScript keyword, so a missing value still
        // produces a syntactically complete expression.
        if (JavaUtils.isNullOrEmptyString(value)) {
            return "undefined";
        }
        return value;
    }

    /**
     * Evaluates if the {@link #getEvaluator()} can execute the given expression.
     *
     * @param expression The expression we want to check its validity.
     * @return An EvaluationResult containing the result of the expression evaluated and the actual validity state.
     * @see EvaluationResult
     * @see RhinoJavaScriptEvaluator#evaluate(String)
     */
    @NonNull
    public EvaluationResult<String> evaluateExpression(@NonNull String expression) {
        Map<String, String> parameters = getParametersFromExpression(expression);
        String replacedExpression = expression;
        boolean error = false;

        // If there's parameters find them and resolve them.
        if (!parameters.isEmpty()) {
            // Each distinct placeholder is resolved once and every occurrence of it is replaced.
            // Example: ${a.b} > 3 with a.b resolved to 5 becomes 5 > 3.
            for (Map.Entry<String, String> param : parameters.entrySet()) {
                EvaluationResult<String> result = resolveVariable(param.getValue());
                // The error flag is cumulative, so one failed variable marks the whole evaluation
                // as erroneous even if the JavaScript still runs.
                error |= result.isEvaluationError();
                replacedExpression = replacedExpression.replace(param.getKey(), result.getResult());
            }
        }
        // We get the possible evaluation result.
        IJavaScriptEvaluationResult evalResult = evaluator.evaluate(replacedExpression);
        // Detect if the evaluation was correct by the `isExpressionValid` flag and the `error` flag.
        String wrongExpression = (evalResult.isExpressionValid() && !error) ? null : expression;
        // Return the EvalResult with the flags representing the JS expression validity and the execution error.
        return new EvaluationResult<>(evalResult.getResult(), evalResult.isExpressionValid(), error, wrongExpression);
    }

    /**
     * Extract all the field keys inside a expression using the VARIABLE_PREFIX and the VARIABLE_SUFFIX as limiters.
     *
     * @param expression The field content to be used to retrieve any field descriptor name if exists.
     * @return A {@link Map} with a String containing the whole parameter (ej. ${my.variable.key}) as key.
     * And the parameter without the prefix of sufix as value (ex. my.variable.key) between both.
     */
    @NonNull
    public static Map<String, String> getParametersFromExpression(@NonNull String expression) {
        Map<String, String> parameters = new HashMap<>();

        // The pattern is compiled again on every call.
        Pattern pattern = Pattern.compile(VARIABLE_PATTERN);
        Matcher matcher = pattern.matcher(expression);

        while (matcher.find()) {
            String key = matcher.group();
            String value = matcher.group().replace(VARIABLE_PREFIX, "").replace(VARIABLE_SUFFIX, "");
            // A placeholder that appears twice collapses to one entry. For example ${x} + ${x}
            // yields the single pair ${x} to x.
            parameters.put(key, value);
        }
        return parameters;
    }

    /**
     * @return the {@link #dto}.
     */
    protected final D getDto() {
        return dto;
    }

    /**
     * Evaluates if the field can be edited.
     *
     * @param fieldKey The field key used to retrieve the descriptor editable field.
     * @param defaultValue The default value if there's not found value neither config nor expression.
     * @return An EvaluationResult with the boolean result and the expression validity state.
     * @see EvaluationResult
     */
    public EvaluationResult<Boolean> isFieldEditable(String fieldKey, boolean defaultValue) {
        Boolean evalResult = null;
        Boolean valid = true;
        Boolean runTimeError = false;
        String configuredEditableExpression = null;
        Map<String, FieldConfiguration> fieldConfigurations = fieldsConfiguration.getFields();
        if (fieldConfigurations.containsKey(fieldKey)) {
            // Verify if it has any editing expression.
            if (StringExtensions.isNotNullOrEmpty(fieldConfigurations.get(fieldKey).getEditableExpression())) {
                configuredEditableExpression = fieldConfigurations.get(fieldKey).getEditableExpression();
                EvaluationResult<String> result = evaluateExpression(configuredEditableExpression);
                runTimeError = result.isEvaluationError();
                valid = result.isJavaScriptExpressionValid();
                String resultValue = result.getResult();
                // Any result that is not valid forces the field read-only. A valid result that is
                // not a boolean falls back to the static flag, and then to defaultValue.
                if (result.isValid()) {
                    if (resultValue != null && StringExtensions.isBooleanValue(resultValue)) {
                        evalResult = Boolean.parseBoolean(resultValue);
                    }
                } else {
                    // An expression that cannot be evaluated makes the field not editable.
                    evalResult = false;
                }
            }

            if (evalResult == null) {
                evalResult = fieldConfigurations.get(fieldKey).getEditable();
            }
        }

        if (evalResult == null) {
            evalResult = defaultValue;
        }

        // The returned expression is null when no editable expression is configured.
        return new EvaluationResult<>(evalResult, valid, runTimeError, configuredEditableExpression);
    }

    /**
     * Evaluates if the field is required.
     *
     * @param fieldKey The field key used to retrieve the descriptor required field.
     * @param defaultValue The default value if there's not found value neither config nor expression.
     * @return An EvaluationResult with the boolean result and the expression validity state.
     * @see EvaluationResult
     */
    public EvaluationResult<Boolean> isFieldRequired(String fieldKey, boolean defaultValue) {
        Boolean evalResult = null;
        Boolean valid = true;
        Boolean runTimeError = false;
        FieldConfiguration fieldConfiguration = fieldsConfiguration.getFields().get(fieldKey);
        String configuredRequiredExpression = null;
        if (fieldConfiguration != null && StringExtensions.isNotNullOrEmpty(fieldConfiguration.getRequiredExpression())) {
            configuredRequiredExpression = fieldConfiguration.getRequiredExpression();
            EvaluationResult<String> result = evaluateExpression(configuredRequiredExpression);
            runTimeError = result.isEvaluationError();
            valid = result.isJavaScriptExpressionValid();
            // Unlike isFieldEditable, an invalid result does not force false here: the static
            // required flag is used, and then defaultValue.
            if (result.isValid()) {
                if (StringExtensions.isBooleanValue(result.getResult())) {
                    evalResult = Boolean.parseBoolean(result.getResult());
                }
            }
        }

        if (evalResult == null && fieldConfiguration != null) {
            evalResult = fieldConfiguration.getRequired();
        }

        return new EvaluationResult<>((evalResult == null) ? defaultValue : evalResult, valid, runTimeError, configuredRequiredExpression);
    }

    /**
     * Check the field fieldKey contains an editable setting provided or not.
     *
     * @param fieldKey The field key used to be checked.
     * @return True if editable was set, in other case False.
     */
    public boolean isFieldEditionProvided(String fieldKey) {
        Map<String, FieldConfiguration> fieldConfigurations = fieldsConfiguration.getFields();
        // A key mapped to null still counts as provided. Otherwise a static flag or a non-empty
        // expression is needed.
        boolean isEditableProvided = fieldConfigurations.containsKey(fieldKey);
        if (isEditableProvided) {
            FieldConfiguration fieldConfig = fieldConfigurations.get(fieldKey);
            if (fieldConfig != null) {
                isEditableProvided &= fieldConfigurations.get(fieldKey).getEditable() != null ||
                        JavaUtils.isNotNullNorEmptyString(fieldConfig.getEditableExpression());
            }
        }
        return isEditableProvided;
    }

    /**
     * Check the field fieldKey contains a required provided or not.
     *
     * @param fieldKey The field key used to be checked.
     * @return True if required was set, in other case False.
     */
    public boolean isFieldRequirementProvided(String fieldKey) {
        Map<String, FieldConfiguration> fieldConfigurations = fieldsConfiguration.getFields();
        // Same rule as isFieldEditionProvided, applied to the required flag and the required
        // expression.
        boolean isRequiredProvided = fieldConfigurations.containsKey(fieldKey);
        if (isRequiredProvided) {
            FieldConfiguration fieldConfig = fieldConfigurations.get(fieldKey);
            if (fieldConfig != null) {
                isRequiredProvided &= fieldConfig.getRequired() != null ||
                        JavaUtils.isNotNullNorEmptyString(fieldConfig.getRequiredExpression());
            }
        }
        return isRequiredProvided;
    }

    /**
     * Check if the following pipeline supports the module configuration parameterization setting
     *
     * @return the stored setting of the module, or true if no value is stored
     */
    public boolean supportsDtoScreenConfig(){
        // The preference key is built from getScreenConfigurationCode. When nothing is stored, the
        // result is true.
        return SharedPrefHandler.getDefault().getBoolean(ScreenConfigurableModulePreference.generateSettingKey(getScreenConfigurationCode()), true);
    }

    /**
     * @return the configured fields
     */
    public Map<String, FieldConfiguration> getConfigurationFields() {
        // The only accessor that tolerates a missing full setup; it returns
        // FieldConfigurations.EMPTY then.
        return fieldsConfiguration != null ? fieldsConfiguration.getFields() : FieldConfigurations.EMPTY;
    }

    /**
     * @return the layout groups
     */
    @Nullable
    public List<Group> getLayoutGroups() {
        return layoutConfiguration == null ? null : layoutConfiguration.getGroups();
    }

    /**
     * @return the getActionGroups
     */
    List<Group> getLayoutActionGroups() {
        // Unlike getLayoutGroups, this has no null check and throws if no layout has been set.
        return layoutConfiguration.getActionGroups();
    }

    /**
     * @return the explicit visibility of each configured action
     */
    @NonNull
    public Map<String, Boolean> getActionsVisibilities() {
        Map<String, Boolean> actionances = new HashMap<>();
        if (actionConfigurations != null) {
            Map<String, ActionConfiguration> actions = actionConfigurations.getActions();
            Set<Map.Entry<String, ActionConfiguration>> actionEntries = actions.entrySet();
            for (Map.Entry<String, ActionConfiguration> action : actionEntries) {
                // Values may be null when an action has neither a usable expression result nor a
                // static visible flag.
                Boolean actionVisibility = getActionExplicitlyVisibility(action.getValue());
                actionances.put(action.getKey(), actionVisibility);
            }
        }
        return actionances;
    }

    boolean isActionVisibilityProvided(@Nullable String fieldKey) {
        // Both a null key and a missing action configuration report false.
        if (fieldKey == null || actionConfigurations == null) return false;
        Map<String, ActionConfiguration> actionConfigurations = this.actionConfigurations.getActions();
        ActionConfiguration actionConfiguration = actionConfigurations.get(fieldKey);
        return actionConfiguration != null && (actionConfiguration.getVisible() != null ||
                JavaUtils.isNotNullNorEmptyString(actionConfiguration.getVisibleExpression()));
    }

    final boolean isActionVisible(@NonNull String actionKey) {
        Boolean visible = getActionExplicitlyVisibility(actionKey);
        // No explicit visibility means the action is shown.
        return visible == null || visible;
    }

    @Nullable
    final Boolean getActionExplicitlyVisibility(@NonNull String actionKey) {
        ActionConfiguration actionConfig = actionConfigurations != null ? actionConfigurations.getActions().get(actionKey) : null;
        return actionConfig != null ? getActionExplicitlyVisibility(actionConfig) : null;
    }

    @Nullable
    private Boolean getActionExplicitlyVisibility(@NonNull ActionConfiguration actionConfig) {
        Boolean visible = null;
        // A valid boolean result of the visible expression wins. A non-boolean or invalid result
        // falls back to the static visible flag, which may itself be null.
        if (JavaUtils.isNotNullNorEmptyString(actionConfig.getVisibleExpression())) {
            EvaluationResult<String> visibleResult = evaluateExpression(actionConfig.getVisibleExpression());
            if (visibleResult.isValid() && StringExtensions.isBooleanValue(visibleResult.getResult())) {
                visible = Boolean.parseBoolean(visibleResult.getResult());
            }
        }
        return visible == null ? actionConfig.getVisible() : visible;
    }

    /**
     * @return {@link #getScreenConfigurationCode() Key} for the DTO fields.
     */
    @NonNull
    public abstract String getScreenConfigurationKey();

    /**
     * @return the code corresponding to the Module Screen Configuration.
     */
    @Nullable
    public abstract String getScreenConfigurationCode();

    protected boolean isUsingNonDtoRelatedFields() {
        // Subclasses return true to send keys without the DTO or relation prefix to
        // getFieldValueFromDto during variable resolution.
        return false;
    }

    /**
     * @return the screen configuration key of the map field
     */
    @NonNull
    public String getMapFieldKey() {
        return GENERAL_SCR_CFG_KEY_MAP;
    }

    /**
     * @param fieldKey according to screen configuration
     * @return the custom translation for the field key.
     */
    @Nullable
    public String getTranslationKey(@Nullable String fieldKey) {
        Map<String, FieldConfiguration> fieldConfigurations = fieldsConfiguration.getFields();
        // Null for a null key or an unconfigured field.
        return fieldKey != null && fieldConfigurations.containsKey(fieldKey) ? fieldConfigurations.get(fieldKey).getTranslationKey() : null;
    }

    /**
     * Check if the field fieldKey contains a validation or not.
     *
     * @param fieldKey The field key used to be checked.
     * @return True if validation was set, in other case False.
     */
    public boolean isValidationProvided(@Nullable String fieldKey) {
        Map<String, FieldConfiguration> fieldConfigurations = fieldsConfiguration.getFields();
        // True only for a configured key with a non-empty validation expression, though a key
        // mapped to null still counts.
        boolean isValidationProvided = fieldKey != null && fieldConfigurations.containsKey(fieldKey);
        if (isValidationProvided) {
            FieldConfiguration fieldConfig = fieldConfigurations.get(fieldKey);
            if (fieldConfig != null)
                isValidationProvided &= JavaUtils.isNotNullNorEmptyString(fieldConfig.getValidationExpression());
        }
        return isValidationProvided;
    }

    /**
     * Evaluates if the field has a validation.
     *
     * @param fieldKey The field key used to retrieve the descriptor validation field.
     * @return An EvaluationResult with the boolean result and the expression validity state.
     * @see EvaluationResult
     */
    @NonNull
    public EvaluationResult<Boolean> isValidate(@NonNull String fieldKey) {
        // The key must be configured; callers are expected to check isValidationProvided first.
        String configuredValidationExpression = this.fieldsConfiguration.getFields().get(fieldKey).getValidationExpression();
        EvaluationResult<String> evaluationResult = evaluateExpression(configuredValidationExpression);
        // The field passes unless valid JavaScript returned exactly false. A script that cannot be
        // evaluated counts as passing, so the returned validity flag is always true.
        boolean valid = !Boolean.FALSE.toString().equals(evaluationResult.getResult()) || !evaluationResult.isJavaScriptExpressionValid();
        return new EvaluationResult<>(valid, true, evaluationResult.isEvaluationError(), configuredValidationExpression);
    }

    /**
     * @param fieldKey according to screen configuration
     * @return the custom validation message for the field key.
     */
    @Nullable
    public String getValidationErrorMessage(@Nullable String fieldKey) {
        Map<String, FieldConfiguration> fieldConfigurations = fieldsConfiguration.getFields();
        return fieldKey != null && fieldConfigurations.containsKey(fieldKey) ? fieldConfigurations.get(fieldKey).getValidationErrorMessage() : null;
    }

    @Nullable
    protected RhinoJavaScriptEvaluator getEvaluator() {
        return evaluator;
    }

    boolean isFieldAKpi(@NonNull String fieldKey) {
        // Both sides are lowercased, so the check ignores case, for example CODE.x.KPIS against
        // code. A null screen configuration code gives false.
        fieldKey = StringExtensions.toLowerCase(fieldKey, false);
        String key = getScreenConfigurationCode();
        return key != null && fieldKey.startsWith(StringExtensions.toLowerCase(key, false)) &&
                fieldKey.endsWith(StringExtensions.toLowerCase(KPIS_PREDICATE_SCR_CFG_KEY, false));
    }

    @Nullable
    public Object getDtoFieldValue(@NonNull String key) {
        // For udfMeta. keys the first UDF value whose meta name equals the stripped name is
        // returned. If none matches, the full key is passed to the DTO lookup below.
        if (key.startsWith(ScreenConfigValuesLoader.UDFMETA_PREDICATE_SCR_CFG_KEY)) {
            List<UdfValue> udfValues = UdfHolderUtilsKt.getUdfValueList(dto);
            if (JavaUtils.isNotEmpty(udfValues)) {
                String udfKey = getUdfNameFromField(key);
                for (UdfValue udfValue : udfValues) {
                    DTOUdfMetaData udfMeta = udfValue.getUdfMeta();
                    String udfMetaName = udfMeta == null ? null : udfMeta.getName();
                    if (udfKey.equals(udfMetaName)) {
                        return udfValue.getValue();
                    }
                }
            }
        }
        return getFieldValueFromDto(key);
    }

    @Nullable
    protected Object getFieldValueFromDto(@NonNull String key) {
        // Overridable hook shared by resolveVariable and getDtoFieldValue.
        return dto.getFieldValue(key);
    }

    protected final void setBigDecimalDefaultValue(@NonNull String key, @Nullable String appCreatedDefaultValue, Function1<BigDecimal, Unit> setterFun) {
        // A null value clears the field instead of calling the setter.
        if (appCreatedDefaultValue == null) {
            clearCreatedDtoAppDefaultValue(key);
        } else {
            try {
                // Text that BigDecimal cannot parse throws NumberFormatException, a
                // RuntimeException, which is caught here, so the field keeps its current value.
                setterFun.invoke(new BigDecimal(appCreatedDefaultValue));
            } catch (RuntimeException ignored) {
            }
        }
    }

}
