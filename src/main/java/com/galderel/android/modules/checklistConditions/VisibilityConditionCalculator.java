package com.galderel.android.modules.checklistConditions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.entities.checklist.AbstractChecklistElement;
import com.galderel.android.entities.checklist.VisibleByConditionChecklistElement;
import com.galderel.android.entities.checklist.element.DropDownOption;
import com.galderel.android.entities.checklist.element.TextInputChecklistElement;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.javascript.IJavaScriptEvaluationResult;
import com.galderel.android.utilities.javascript.IJavaScriptEvaluator;
import com.galderel.android.utilities.javascript.JavaScriptFunction;
import com.galderel.extensions.StringExtensions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.text.MatchResult;
import kotlin.text.Regex;

public final class VisibilityConditionCalculator
{

    // This is prefix starting NEWLINE inside JS
    private static final String JS_NEW_LINE_PREFIX = "\\";
    private static final String QUOTES_PATTERN = "\"[^\"]*\"|([^\"]+)";

    private static final Pattern QUOTES_PATTERN_PRECOMPILED = Pattern.compile(QUOTES_PATTERN);

    private static final Pattern NEW_LINE_MATCHER = Pattern.compile("\n", Pattern.LITERAL);

    private static final String TAG = VisibilityConditionCalculator.class.getSimpleName();

    private static final Map<String, String> CHECKLIST_OPERATORS_TO_JS_MAP = new LinkedHashMap<>(0);

    public static final JavaScriptFunction ISBLANK_FUNCTION = new JavaScriptFunction(
            "checklist_function_isblank",
            new ArrayList<>(Collections.singletonList("input")),
            "return input === undefined || input.length === 0;"
    );

    private static final ReplaceElementPatternProvider PATTERN_PROVIDER = new ReplaceElementPatternProvider();

    private static final Regex ELEMENT_NAME_REGEX = new Regex("(?<!\\w)\\b\\w+\\b(?!\\()");

    static
    {
        // operators are matched with surrounding whitespace so that they are not replaced inside element ids
        CHECKLIST_OPERATORS_TO_JS_MAP.put("\\s(=)\\s", " === ");
        CHECKLIST_OPERATORS_TO_JS_MAP.put("\\s(<>)\\s", " !== ");
        CHECKLIST_OPERATORS_TO_JS_MAP.put("\\bnot isblank\\(", "!checklist_function_isblank("); // 'not isblank(CONDA)' is treated as 'not(isblank(CONDA))'
        CHECKLIST_OPERATORS_TO_JS_MAP.put("\\bisblank\\(", "checklist_function_isblank("); // has to come after the `not isblank` replacement
        CHECKLIST_OPERATORS_TO_JS_MAP.put("\\s(and)\\s", " && ");
        CHECKLIST_OPERATORS_TO_JS_MAP.put("\\s(or)\\s", " || ");
    }

    private VisibilityConditionCalculator()
    {
        // hidden constructor.
    }

    /**
     * Calculates visibility of the element based on condition. Element has to implement {@link VisibleByConditionChecklistElement} interface.
     *
     * @param evaluator       evaluator used for expression evaluation.
     * @param element         element for which visibility should be calculated.
     * @param availableElemetns list of elements available for evaluation in condition.
     * @param nameToIdMap     map of names against their ids, this is used for proper evaluation of elements with same names in single series.
     * @return whether the element is visible; {@code true} if it has no visibility condition.
     * @throws InvalidExpressionException in case the condition has invalid quotes or invalid parentheses
     */
    public static boolean calculateElementVisibility(@NonNull IJavaScriptEvaluator evaluator,
                                                     @NonNull VisibleByConditionChecklistElement element,
                                                     @NonNull Map<String, AbstractChecklistElement> availableElemetns,
                                                     @NonNull Map<String, List<String>> nameToIdMap) throws InvalidExpressionException
    {
        boolean visibilityResult = true;

        if (StringExtensions.isNotNullNorEmpty(element.getVisibilityCondition()))
        {
            String expression = element.getReplacedVisibilityCondition();
            Commons.checkExpressionIntegrity(expression);
            expression = convertToJsSyntax(expression);
            expression = replaceElementsWithValues(element, availableElemetns, nameToIdMap, expression);
            IJavaScriptEvaluationResult evaluationResult = evaluator.evaluate(expression);
            visibilityResult = evaluationResult.isExpressionValid() && Boolean.parseBoolean(evaluationResult.getResult());
        }

        return visibilityResult;
    }

    /**
     * Replaces occurences of element id with their respective values.
     *
     * @param element currently processed element.
     * @param availableElements list of elements avaialble for replacement
     * @param nameToIdMap     map of names against their ids, this is used for proper evaluation of elements with same names in single series.
     * @param expression        expression for which replacement should be done
     * @return expression with replaced values.
     */
    @NonNull
    private static String replaceElementsWithValues(@NonNull VisibleByConditionChecklistElement element,
                                                    @NonNull Map<String, AbstractChecklistElement> availableElements,
                                                    @NonNull Map<String, List<String>> nameToIdMap,
                                                    @NonNull String expression)
    {
        MatchResult matchResult;
        for (Iterator<MatchResult> matchIterator = ELEMENT_NAME_REGEX.findAll(expression, 0).iterator(); matchIterator.hasNext(); )
        {
            matchResult = matchIterator.next();
            List<String> matchedElementIds = nameToIdMap.get(matchResult.getValue());
            if (matchedElementIds != null)
            {
                for (String id : matchedElementIds)
                {
                    AbstractChecklistElement foundElement = availableElements.get(id);
                    if (foundElement != null && areRelatedInsideSeries(element, foundElement, availableElements))
                    {
                        String relativeElementId = foundElement.getRelativeElementId();
                        if (StringExtensions.isNotNullNorBlank(relativeElementId) && expression.contains(relativeElementId.toLowerCase()))
                        {
                            expression = replaceElementWithValue(expression, foundElement, relativeElementId);
                        }
                    }
                }
            }
        }

        return expression;
    }

    /**
     * Checks whether provided {@code elementToCheck} and {@code element} are related inside series.
     * <p>
     * For example:
     * <p>
     * 1. element and elementToCheck are inside series -> returns whether their series parents are equal
     * <br>
     * 2. element is inside series whereas elementToCheck not -> returns true
     * <br>
     * 3. element is not inside series whereas elementToCheck inside -> returns true
     * <br>
     * 4. both element and elementToCheck are not inside series -> returns true
     *
     * @param elementToCheck element which relativity with {@code element} should be evaluated.
     * @param element      element which will be checked whether it is related in series with {@code elementToCheck}.
     * @param availableElements map of currently available elements for evaluation.
     * @return whether elementToCheck is related to {@code element} inside series or not.
     */
    private static boolean areRelatedInsideSeries(@NonNull VisibleByConditionChecklistElement elementToCheck,
                                                  @NonNull AbstractChecklistElement element,
                                                  @NonNull Map<String, AbstractChecklistElement> availableElements)
    {
        VisibleByConditionChecklistElement parent = getVisibleByConditionChecklistElement(elementToCheck, availableElements);

        if (parent instanceof AbstractChecklistElement
                && ((AbstractChecklistElement) parent).getSeriesIndex() != -1
                && element.getSeriesIndex() != -1)
        {
            return JavaUtils.areObjectsEqual(parent.getSeriesParentAbsoluteId(), element.getSeriesParentAbsoluteId());
        }
        else
        {
            return true;
        }
    }

    /**
     * For a {@link DropDownOption} returns its parent element from provided {@code availableElements}, looked up by its series parent absolute id.
     *
     * @param elementToCheck element for which parent should be found.
     * @param availableElements map of currently available elements for evaluation.
     * @return instance of parent element, or {@code elementToCheck} itself if no parent was found.
     */
    @Nullable
    private static VisibleByConditionChecklistElement getVisibleByConditionChecklistElement(@NonNull VisibleByConditionChecklistElement elementToCheck,
                                                                                            @NonNull Map<String, AbstractChecklistElement> availableElements)
    {
        VisibleByConditionChecklistElement parent = elementToCheck;
        if (elementToCheck instanceof DropDownOption)
        {
            String parentAbsoluteId = elementToCheck.getSeriesParentAbsoluteId();
            AbstractChecklistElement foundParent = availableElements.get(parentAbsoluteId);
            if (foundParent != null)
            {
                parent = foundParent;
            }
        }

        return parent;
    }

    /**
     * Replaces {@code elementId} inside {@code expression} with value obtained from {@code element} gotten by {@link AbstractChecklistElement#getValueFromInstance()}.
     * <p>
     * Method doesn't modify any inputs but rather returns new modified value because replacement occurs only outside of literals.
     *
     * @param expression expression which should contain value of replaced {@code elementId}.
     * @param element    element which instance value will be used in replacement.
     * @param elementId  elementId that should be replaced in {@code expression}.
     * @return an expression with replaced value of {@code relativeElementId}.
     */
    @NonNull
    private static String replaceElementWithValue(@NonNull String expression,
                                                  @NonNull AbstractChecklistElement element,
                                                  @NonNull String elementId)
    {
        Pattern idPattern = PATTERN_PROVIDER.getCached(elementId, ReplaceElementPatternProviderKt::getReplaceElementPattern);
        Matcher matcher = idPattern.matcher(expression);

        return matcher.find() ? replaceMatchingNonLiteral(expression, element, elementId) : expression;
    }

    /**
     * Replaces occurences of {@link AbstractChecklistElement#getRelativeElementId()} with value returned by {@link AbstractChecklistElement#getValueFromInstance()} only outside of literals.
     *
     * @param expression expression which should be processed and its parts should be replaced.
     * @param element element which value will be used.
     * @param elementId id of element to replace inside {@code expression}.
     * @return string builder result with replaced relative element ids with their respective values.
     */
    @NonNull
    private static String replaceMatchingNonLiteral(@NonNull String expression,
                                                    @NonNull AbstractChecklistElement element,
                                                    @NonNull String elementId)
    {
        Matcher matcher = QUOTES_PATTERN_PRECOMPILED.matcher(expression);
        StringBuilder replacedLiteralsBuilder = new StringBuilder();
        while (matcher.find())
        {
            String section = matcher.group();
            if (section.contains("\""))
            {
                replacedLiteralsBuilder.append(section);
            } else
            {
                String valueFromElement = getValueFromElement(element);
                String replacedSection = replaceElementIdInSection(section, valueFromElement, elementId);
                replacedLiteralsBuilder.append(replacedSection);
            }
        }
        return replacedLiteralsBuilder.length() == 0 ? expression : replacedLiteralsBuilder.toString();
    }

    /**
     * Replaces {@code elementId} occurence inside {@code section} with {@code valueFromElement}
     *
     * @param section part of the expression, this section is expected not to be contained inside literals.
     * @param valueFromElement value from element provided by {@link AbstractChecklistElement#getValueFromInstance()}.
     * @param elementId relative element id of element that will be replaced inside {@code section}.
     * @return new section with replaced element id.
     */
    @NonNull
    private static String replaceElementIdInSection(@NonNull String section,
                                                    @NonNull String valueFromElement,
                                                    @NonNull String elementId)
    {
        Pattern idPattern = PATTERN_PROVIDER.getCached(elementId, ReplaceElementPatternProviderKt::getReplaceElementPattern);
        Matcher matcher = idPattern.matcher(section);
        return matcher.find() ? matcher.replaceAll(Matcher.quoteReplacement(valueFromElement)) : section;
    }

    /**
     * Returns string representation of value obtained from instance of {@link AbstractChecklistElement}.
     * <ul>
     * <li>{@link TextInputChecklistElement} value is wrapped in apostrophes and its newlines are changed into js newlines</li>
     * <li>other elements provide instance value as is.</li>
     * </ul>
     *
     * @param element element for which instance string should be returned, in case element has no instance value or returned value is blank, string {@code undefined} is returned.
     * @return instance value returned by {@link AbstractChecklistElement#getValueFromInstance()} or {@code undefined} string for empty values.
     */
    @NonNull
    private static String getValueFromElement(@NonNull AbstractChecklistElement element)
    {
        String valueFromElement;// local instance of instance value in element.
        valueFromElement = element.getValueFromInstance();
        if (StringExtensions.isNotNullNorBlank(valueFromElement))
        {
            if (element instanceof TextInputChecklistElement)
            {
                valueFromElement = "\"" + convertNewLineToJsNewLine(escapeJsStringContent(valueFromElement)) + "\"";
            }
        } else
        {
            // blank values are treated as undefined
            valueFromElement = "undefined";
        }
        return valueFromElement;
    }

    /**
     * Prepares string created based on {@link VisibleByConditionChecklistElement#getVisibilityCondition()} for js syntax by changing syntax of operators.
     * Method works so that for literals (text between apostrophes "), nothing is done.
     * For other parts of string
     * <ul>
     * <li> outside of literals string is lower-cased, matched against patterns defined in {@link #CHECKLIST_OPERATORS_TO_JS_MAP} and replaced with respective string mapped in map.</li>
     * </ul>
     *
     * @param expression expression for which syntax should be changed.
     * @return string with converted syntax of operators.
     */
    @NonNull
    private static String convertToJsSyntax(@NonNull String expression)
    {
        Matcher matcher = QUOTES_PATTERN_PRECOMPILED.matcher(expression);

        StringBuilder syntaxConvertedBuilder = new StringBuilder();
        while (matcher.find())
        {
            String matchedSection = matcher.group(); // matched section always either part of string without quotes or literal with quotes

            if (matchedSection.contains("\"")) // do nothing when processing literals (string between quotes)
            {
                syntaxConvertedBuilder.append(matchedSection);
            } else
            {
                String replacedSection = StringExtensions.toLowerCase(matchedSection, false);
                // Note: order of operations is important. For example isblank needs to know if there
                // was some logical operator (not) to use in its logic, thats is why isblank
                // is done before and/or.
                for (Map.Entry<String, String> entry : CHECKLIST_OPERATORS_TO_JS_MAP.entrySet())
                {
                    String pattern = entry.getKey();
                    String replacement = entry.getValue();
                    Pattern operatorsPattern = PATTERN_PROVIDER.getCached(pattern, it -> Pattern.compile(it, Pattern.CASE_INSENSITIVE)); // use regex matcher instead of simple replace to ignore case
                    Matcher operatorsMatcher = operatorsPattern.matcher(replacedSection);
                    if (operatorsMatcher.find())
                    {
                        replacedSection = operatorsMatcher.replaceAll(replacement);
                    }
                }
                syntaxConvertedBuilder.append(replacedSection);
            }
        }

        return syntaxConvertedBuilder.toString();
    }

    /**
     * Escapes backslashes and quotes so that the value stays inside a js string literal.
     *
     * @param value value to escape.
     * @return escaped value.
     */
    @NonNull
    private static String escapeJsStringContent(@NonNull String value)
    {
        StringBuilder builder = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if (c == '\\')
            {
                builder.append("\\\\");
            } else if (c == '"')
            {
                builder.append("\\u0022");
            } else
            {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * Converts occurences of {@code \n} inside provided {@code string} with js syntax for newline.
     *
     * @param string string to process.
     * @return new string (instance of {@link String}) with converted newlines.
     */
    @NonNull
    private static String convertNewLineToJsNewLine(@NonNull CharSequence string)
    {
        Matcher matcher = NEW_LINE_MATCHER.matcher(string);
        return matcher.replaceAll(Matcher.quoteReplacement(JS_NEW_LINE_PREFIX + "\n"));
    }
}
