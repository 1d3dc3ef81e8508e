package com.galderel.android.modules.checklistConditions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.extensions.StringExtensions;

final class Commons
{

    private Commons()
    {
        // hidden constructor.
    }

    /**
     * Checks expression for its integrity
     *
     * @param expression expression to check
     * @throws InvalidExpressionException in case expression has invalid quotes or invalid parentheses
     */
    static void checkExpressionIntegrity(@Nullable String expression) throws InvalidExpressionException
    {

        // A null or empty expression is accepted without checks.
        if (StringExtensions.isNotNullNorEmpty(expression))
        {
            // Brackets are checked before quotes, so an expression failing both reports only the
            // bracket error.
            if (!areBracketsMatching(expression))
            {
                String exceptionMessage = String.format("Expression \"%s\" doesn't fulfill brackets integrity", expression);
                throw new InvalidExpressionException(exceptionMessage);
            }
            if (!areAposMatching(expression))
            {
                String exceptionMessage = String.format("Expression \"%s\" doesn't fulfill apostrophes integrity", expression);
                throw new InvalidExpressionException(exceptionMessage);
            }
        }
    }

    /**
     * Checks if expression contains equal number of opening parentheses and closing parentheses.
     *
     * @param expression expression to check
     * @return whether expression contains equal number of opening parentheses and closing parentheses. In case expression is {@code null} or empty, method returns {@code true}.
     */
    static boolean areBracketsMatching(@Nullable String expression)
    {
        int openingBracketsCount = getOccurenceCount(expression, "(");
        int closingBracketsCount = getOccurenceCount(expression, ")");

        // Only the counts are compared, not the order, so ")(" also counts as matching.
        return openingBracketsCount == closingBracketsCount;
    }

    /**
     * Counts occurence of provided {@code delimiter} inside provided {@code string}.
     *
     * @param string    string into which a count is performed
     * @param delimiter delimiter to be counted in {@code string}
     * @return number of occurence of {@code delimiter} in {@code string}
     */
    static int getOccurenceCount(@Nullable String string, @NonNull String delimiter)
    {
        int count = 0;
        // With a null or empty string the count stays 0.
        if (StringExtensions.isNotNullNorEmpty(string))
        {
            int currentIndex = 0;
            do
            {
                currentIndex = string.indexOf(delimiter, currentIndex);
                if (currentIndex != -1)
                {
                    ++count;
                    // Moving one past the match keeps indexOf from finding the same occurrence
                    // again, which would loop forever.
                    ++currentIndex;
                }
            } while (currentIndex != -1);
        }
        return count;
    }

    /**
     * Checks if expression contains even number of " char.
     *
     * @param expression expression to check
     * @return whether expression contains even number of " char.. In case expression is {@code null} or empty, method returns {@code true}.
     */
    static boolean areAposMatching(@Nullable String expression)
    {
        int apostrophesCount = getOccurenceCount(expression, "\"");
        // Every quote character is counted, including any preceded by a backslash.
        return apostrophesCount % 2 == 0;
    }

    /**
     * Trims leading bracket ( in case its over the count or the ending one. Method is recursive in order to process as much invalid expressions as possible.
     *
     * @param expression string from which invalid leading and ending parentheses should be trimmed.
     * @return trimmed expression, or {@code null} if {@code expression} is {@code null}
     */
    @Nullable
    static String trimNotMatchingBrackets(@Nullable String expression)
    {
        if (expression != null)
        {
            String result = expression.trim();

            int leftParentheses = getOccurenceCount(result, "(");
            int rightParentheses = getOccurenceCount(result, ")");

            // A surplus opening bracket is removed only from the start and a surplus closing one
            // only from the end. A surplus anywhere else is left and ends the recursion.
            if (leftParentheses > rightParentheses && result.startsWith("("))
            {
                result = result.substring(1);
            } else if (rightParentheses > leftParentheses && result.endsWith(")"))
            {
                result = result.substring(0, result.length() - 1);
            }

            // Recursion stops only when a pass leaves the input unchanged, trimming included, so
            // one bracket is removed per pass. For example, "((a)" becomes "(a)", whose counts
            // match, and is returned on the next pass.
            if (result.equals(expression))
            {
                return result;
            } else
            {
                return trimNotMatchingBrackets(result);
            }
        }
        return null;
    }

    /**
     * Removes parentheses that are enclosing expression.
     * Repeats as long as the trimmed expression starts with an opening parenthesis and ends with the closing parenthesis matching it.
     *
     * @param expression string from which enclosing parentheses should be removed.
     * @return expression without enclosing parentheses
     */
    @Nullable
    static String trimOuterBrackets(@Nullable String expression)
    {

        if (StringExtensions.isNotNullNorEmpty(expression))
        {
            int startIndex;
            int endIndex;
            int lastIndex;
            boolean enclosed;
            do
            {
                expression = expression.trim();
                startIndex = expression.indexOf("(");
                endIndex = expression.lastIndexOf(")");
                lastIndex = expression.length() - 1;
                // Brackets are stripped only when the first character is "(" and the last is the ")" that closes it.
                // The whole string is trimmed again before each check, so "( (a) )" ends as "a".
                enclosed = startIndex == 0 && endIndex == lastIndex && isClosedAtEnd(expression);
                if (enclosed)
                {
                    expression = expression.substring(startIndex + 1, endIndex);
                }
            } while (enclosed);
        }
        return expression;
    }

    private static boolean isClosedAtEnd(@NonNull String expression)
    {
        int depth = 0;
        for (int i = 0; i < expression.length(); i++)
        {
            char c = expression.charAt(i);
            if (c == '(')
            {
                ++depth;
            } else if (c == ')')
            {
                --depth;
                if (depth == 0)
                {
                    return i == expression.length() - 1;
                }
            }
        }
        return false;
    }
}
