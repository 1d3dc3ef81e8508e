package com.galderel.android.utilities;

import androidx.annotation.NonNull;

import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.IServiceAssignmentCheckoutCondition;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Used to parse the {@link IServiceAssignmentCheckoutCondition#getCheckoutCondition()} string and evaluate the conditions. It also extracts unfulfilled conditions from the string.
 */
public class ServiceAssignmentCheckoutConditionParser {

    private static final Pattern AND_PATTERN = Pattern.compile(" AND "); // The separator for AND conditions is AND
    private static final Pattern OR_PATTERN = Pattern.compile(" OR "); // The separator for OR conditions is OR
    private static final String LIST_ELEMENT_PREFIX = "- ";
    private static final String AND_AS_TEXT_OPERAND_WITH_SPACES = " AND ";
    private static final String OR_AS_TEXT_OPERAND_WITH_SPACES = " OR ";

    private final IServiceAssignmentCheckoutCondition condition;
    private final Evaluator evaluator;

    public ServiceAssignmentCheckoutConditionParser(@NonNull IServiceAssignmentCheckoutCondition condition, @NonNull Evaluator evaluator) {
       this.condition = condition;
       this.evaluator = evaluator;
    }

    public static String createMissingConditionsWarningMessage(List<String> unfulfilledConditions) {
        final StringBuilder warningMessage = new StringBuilder();
        warningMessage.append(Language.trans(R.string.missing_conditions_top_message_fail));
        // The top part of the dialog

        for (String unfulfilledCondition : unfulfilledConditions) {
            warningMessage.append(LIST_ELEMENT_PREFIX).append(unfulfilledCondition);

            // indexOf finds the first equal entry, so a duplicate condition text can add extra
            // newlines between items.
            if (unfulfilledConditions.indexOf(unfulfilledCondition) != unfulfilledConditions.size() - 1) {
                warningMessage.append("\n");
            }
        }
        return warningMessage.toString();
    }

    @NonNull
    public List<String> getNotFulfilledConditions() {
        List<String> missingConditions = new ArrayList<>();

        final String checkoutCondition = condition.getCheckoutCondition();
        if (StringExtensions.isNotNullNorEmpty(checkoutCondition)) {
            // The checkout condition is a list of keys joined by AND and OR operands
            missingConditions.addAll(evaluateAndReturnNotFulfilledConditions(checkoutCondition));
            replaceConditionsWithReadableNames(missingConditions);
        }

        return missingConditions;
    }

    private void replaceConditionsWithReadableNames(List<String> presentMissingConditions) {
        final int missingConditionsCount = presentMissingConditions.size();
        for (int i = 0; i < missingConditionsCount; i++) {
            final String condition = presentMissingConditions.get(i);

            // The stored entries are raw key expressions, with parentheses already removed, and
            // they are mapped to labels here.
            final String[] orConditions = OR_PATTERN.split(condition);

            if (orConditions.length > 1) {
                // Append every OR condition (present in the "condition" string)
                final StringBuilder orConditionBuilder = new StringBuilder();
                for (String orCondition : orConditions) {
                    // A key that has no label maps to null and is appended as "null".
                    final String orConditionLabel = evaluator.getKeyLabels().get(orCondition);
                    orConditionBuilder.append(orConditionLabel).append(OR_AS_TEXT_OPERAND_WITH_SPACES);
                }

                // This drops the trailing " OR " that the loop above leaves.
                final String finalOrCondition = orConditionBuilder.substring(0, orConditionBuilder.lastIndexOf(OR_AS_TEXT_OPERAND_WITH_SPACES));
                presentMissingConditions.set(i, finalOrCondition);
            } else {
               final String finalCondition = evaluator.getKeyLabels().get(condition);
               presentMissingConditions.set(i, finalCondition);
            }
        }
    }

    private List<String> evaluateAndReturnNotFulfilledConditions(final CharSequence checkoutCondition) {
        final List<String> notFulfilledConditions = new ArrayList<>();

        // Only one level of grouping is supported: the expression is split on AND first, then each
        // part on OR, so "(a OR b) AND c" gives two checks.
        final String[] andConditions = AND_PATTERN.split(checkoutCondition); // Split only the AND operand
        for (String singleCondition : andConditions) {
            // Parentheses are stripped rather than parsed, so nested or mixed grouping is
            // flattened.
            final String singleConditionWithoutParanthesis = singleCondition.replace("(", "").replace(")","");
            final String[] orConditions = OR_PATTERN.split(singleConditionWithoutParanthesis);

            boolean conditionFulfilled;
            if (orConditions.length > 1) {
                // We have an OR condition, so just one condition needs to be fulfilled
                conditionFulfilled = false; // It will be set to true once the first OR condition is valid

                // At this point we have all conditions separated by OR and we need to validate them
                for(String orCondition : orConditions) {
                    // The |= operator does not short-circuit, so every OR key is evaluated even
                    // after one passes.
                    conditionFulfilled |= evaluator.isValueForKeyValid(orCondition);
                }
            } else {
                // We just have an AND condition
                conditionFulfilled = evaluator.isValueForKeyValid(singleConditionWithoutParanthesis);
            }

            if (!conditionFulfilled) { // The condition is not fulfilled
                // Keep all the non fulfilled conditions so they can be shown in the confirmation message
                notFulfilledConditions.add(singleConditionWithoutParanthesis);
            }
        }

        return notFulfilledConditions;
    }

    public interface Evaluator {
        // Must return the map of properties with their translated labels
        Map<String, String> getKeyLabels();

        // Must return true if the value for the given key is true
        boolean isValueForKeyValid(String key);
    }
}
