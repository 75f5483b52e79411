/*
 * Plain JUnit tests of the HelperInput string functions that turn each key press into the next
 * expression text. Most functions take the current expression and the last result, and they
 * continue from that result when the expression ends with "=". Other functions take only the
 * expression. Each case pairs an input line with the exact text expected, spaces around operators
 * included.
 */
package com.pelravo.simplecalculatorx10;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class HelperInputTest {

    @Before
    public void locale() {
        // DOT and SEPARATOR are static and set from the locale, so each test fixes them to "." and
        // "," before it runs.
        HelperInput.DOT = ".";
        HelperInput.SEPARATOR = ",";
    }

    @Test
    public void operatorReplacesTheLastOperatorAndIsRefusedWhereNoValueStands() {
        assertEquals("5 × ", HelperInput.putOperator("5 + ", "", "×"));
        assertEquals("5 + ", HelperInput.putOperator("5", "", "+"));
        assertEquals("", HelperInput.putOperator("", "", "+"));
        assertEquals("(", HelperInput.putOperator("(", "", "÷"));
        // After "×" and a pending minus, a new "+" replaces both and leaves "5 × ".
        assertEquals("5 × ", HelperInput.putOperator("5 × -", "", "+"));
        assertEquals("5 × -", HelperInput.putOperator("5 × -", "", "×"));
        // After "2 × 4 =", the operator continues from the result 8.
        assertEquals("8 ÷ ", HelperInput.putOperator("2 × 4 =", "8", "÷"));
    }

    @Test
    public void minusTogglesASignOrStartsANegativeNumber() {
        assertEquals("5 - ", HelperInput.putMinus("5 + ", ""));
        assertEquals("5 + ", HelperInput.putMinus("5 - ", ""));
        assertEquals("5 × -", HelperInput.putMinus("5 × ", ""));
        assertEquals("5 × ", HelperInput.putMinus("5 × -", ""));
        // On an empty line or after "(", minus starts a negative number instead of acting as an
        // operator.
        assertEquals("-", HelperInput.putMinus("", ""));
        assertEquals("(-", HelperInput.putMinus("(", ""));
        assertEquals("5 - ", HelperInput.putMinus("5", ""));
        assertEquals("8 - ", HelperInput.putMinus("2 × 4 =", "8"));
    }

    @Test
    public void parenthesesAreCountedAndClosedOnlyAfterAValue() {
        assertEquals("))", HelperInput.getMissingParenthesis("((2 + 3"));
        // Extra closing brackets never give a negative count; the hint is then empty.
        assertEquals("", HelperInput.getMissingParenthesis("(2))"));
        assertEquals("(2)", HelperInput.putRight("(2"));
        assertEquals("(2)", HelperInput.putRight("(2)"));
        // A ")" is refused after an operator or a bare "(".
        assertEquals("(2 + ", HelperInput.putRight("(2 + "));
        assertEquals("(", HelperInput.putRight("("));
        assertEquals("5 × (", HelperInput.putLeft("5", ""));
        assertEquals("5 - (", HelperInput.putLeft("5 - ", ""));
        assertEquals("(8", HelperInput.putLeft("2 × 4 =", "8"));
        // "=" first closes every open bracket and then appends " =".
        assertEquals("sin(2 × (3)) =", HelperInput.putEqual("sin(2 × (3"));
    }

    @Test
    public void equalIsRefusedAfterAnOperatorAndTogglesOff() {
        assertEquals("5 + ", HelperInput.putEqual("5 + "));
        // "=" is refused while the line ends in a sign, and a second "=" removes the first.
        assertEquals("5 -", HelperInput.putEqual("5 -"));
        assertEquals("", HelperInput.putEqual(""));
        assertEquals("5", HelperInput.putEqual("5 ="));
    }

    @Test
    public void percentFollowsOnlyANumberAfterAnOperator() {
        assertEquals("50 + 10%", HelperInput.putPercent("50 + 10"));
        // Without an operator before it, the number has no base, so % is refused.
        assertEquals("10", HelperInput.putPercent("10"));
        assertEquals("(10", HelperInput.putPercent("(10"));
        assertEquals("50 + 10%", HelperInput.putPercent("50 + 10%"));
        assertEquals("50 + ", HelperInput.putPercent("50 + "));
    }

    @Test
    public void powersFollowAValueOnceAndApplyToTheLastResult() {
        assertEquals("3²", HelperInput.putPower("3", "", "²"));
        // Only one power may follow a value, so a second one is ignored.
        assertEquals("3²", HelperInput.putPower("3²", "", "³"));
        assertEquals("", HelperInput.putPower("", "", "²"));
        assertEquals("5 + ", HelperInput.putPower("5 + ", "", "²"));
        assertEquals("(", HelperInput.putPower("(", "", "²"));
        assertEquals("8³", HelperInput.putPower("2 × 4 =", "8", "³"));
    }

    @Test
    public void valuesAfterAClosedTermAreMultiplied() {
        assertEquals("π × 2", HelperInput.putNumber("π", "", "2"));
        assertEquals("3² × 2", HelperInput.putNumber("3²", "", "2"));
        // A number after a closed term (a constant, a power or ")") is joined by " × ".
        assertEquals("(1) × 2", HelperInput.putNumber("(1)", "", "2"));
        assertEquals("8 × 3", HelperInput.putNumber("2 × 4 =", "8", "3"));
        assertEquals("2 × sin(", HelperInput.putFunction("2", "", "sin("));
        assertEquals("sin(8", HelperInput.putFunction("2 × 4 =", "8", "sin("));
        assertEquals("2 × π", HelperInput.putConstant("2", "", "π"));
    }

    @Test
    public void dotStartsWithZeroAndAppearsOncePerNumber() {
        assertEquals("0.", HelperInput.putDot("", ""));
        assertEquals("2 + 0.", HelperInput.putDot("2 + ", ""));
        // A number holds only one decimal mark, and a new number after an operator may take its
        // own.
        assertEquals("1.5", HelperInput.putDot("1.5", ""));
        assertEquals("1.5 + 2.", HelperInput.putDot("1.5 + 2", ""));
        assertEquals("π × 0.", HelperInput.putDot("π", ""));
    }

    @Test
    public void clearRemovesAWholeToken() {
        // A function token such as "asin(" or "³√(" is removed whole, while digits go one at a
        // time.
        assertEquals("2 + ", HelperInput.removeLast("2 + asin("));
        assertEquals("2 + ", HelperInput.removeLast("2 + ³√("));
        assertEquals("2 + ", HelperInput.removeLast("2 + tanh("));
        assertEquals("2", HelperInput.removeLast("2 + "));
        assertEquals("2 + 1", HelperInput.removeLast("2 + 15"));
        assertEquals("", HelperInput.removeLast("5 ="));
        assertEquals("", HelperInput.removeLast(""));
    }

    @Test
    public void negativeValuesMergeWithTheSignBeforeThem() {
        assertEquals("5 - 3", HelperInput.putCustomConstant("5 + ", "", "-3"));
        assertEquals("5 + 3", HelperInput.putCustomConstant("5 - ", "", "-3"));
        assertEquals("5 × -3", HelperInput.putCustomConstant("5 × ", "", "-3"));
        assertEquals("5 × 3", HelperInput.putCustomConstant("5 × -", "", "-3"));
        // A history result loses its grouping separators, and its minus merges with the sign
        // before it: 5 + -1,234 becomes 5 - 1234.
        assertEquals("5 - 1234", HelperInput.putHistoryResult("5 + ", "", "-1,234"));
        assertEquals("8 × 1234", HelperInput.putHistoryResult("2 × 4 =", "8", "1,234"));
        // A pasted expression that starts with a minus flips the sign before it.
        assertEquals("5 + 2 + 1", HelperInput.putHistoryExpression("5 - ", "", "-2 + 1"));
        assertEquals("5 × sin(2)", HelperInput.putHistoryExpression("5", "", "sin(2)"));
    }
}
