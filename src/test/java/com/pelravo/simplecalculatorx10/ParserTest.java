/*
 * Unit tests push expression strings through the same Parser steps ActivityMain runs before
 * evaluation: unsupported symbols are replaced, constants substituted, and functions reduced using
 * the JEval Evaluator. The final string is evaluated and the result is parsed as a double.
 */
package com.pelravo.simplecalculatorx10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import net.sourceforge.jeval.EvaluationException;
import net.sourceforge.jeval.Evaluator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParserTest {

    /** The chain ActivityMain.setExpression runs before the evaluator. */
    private static double evaluate(String expression) throws EvaluationException {
        // DOT is static, so it is set on every call to give each test a "." separator whatever an
        // earlier test left there.
        HelperInput.DOT = ".";
        Evaluator evaluator = new Evaluator();
        String e = Parser.replaceUnsuportedChars(expression);
        e = Parser.parseConstants(new StringBuilder(e));
        // Functions are reduced inside out, so in log(√(10000)) the root gives 100 before log
        // gives 2.
        e = Parser.parseFunctions(evaluator, new StringBuilder(e));
        return Double.parseDouble(evaluator.evaluate(e));
    }

    @Test
    public void nestedFunctionsAreReducedInsideOut() throws EvaluationException {
        // The sum inside the root is 0+16, and √16=4.
        assertEquals(4, evaluate("√(sin(0) + 16)"), 0);
        assertEquals(2, evaluate("log(√(10000))"), 1e-12);
        assertEquals(1, evaluate("ln(e)"), 1e-12);
        assertEquals(Math.exp(1) * Math.E, evaluate("exp(1) × e"), 1e-12);
        assertEquals(Math.PI / 2, evaluate("asin(1) + acos(1)"), 1e-12);
    }

    @Test
    public void powersTakeANumberOrABracketedGroup() throws EvaluationException {
        assertEquals(17, evaluate("2³ + 3²"), 0);
        assertEquals(25, evaluate("(2 + 3)²"), 0);
        // A power applies to a whole bracketed group or a whole function result: (√4)²=4, and
        // cos(3)² squares the cosine.
        assertEquals(4, evaluate("√(4)²"), 0);
        assertEquals(Math.pow(Math.cos(3), 2), evaluate("cos(3)²"), 1e-12);
        assertEquals(-6, evaluate("2 × -3"), 0);
    }

    @Test
    public void percentScalesTheLeftOperandByItsOperator() throws EvaluationException {
        // For + and - the percent is taken of the left operand (200±20). For × and ÷ it is the
        // plain fraction 0.1, so 200÷10% is 2000.
        assertEquals(220, evaluate("200 + 10%"), 0);
        assertEquals(180, evaluate("200 - 10%"), 0);
        assertEquals(20, evaluate("200 × 10%"), 0);
        assertEquals(2000, evaluate("200 ÷ 10%"), 0);
        // A bracketed left operand is used as its value: 10% of 5 is 0.5, giving 5.5.
        assertEquals(5.5, evaluate("(2 + 3) + 10%"), 0);
    }

    @Test
    public void outOfDomainGivesNanOrInfinityAndBrokenSyntaxThrows() throws EvaluationException {
        // Out-of-domain input yields NaN or an infinity rather than an exception. Only a dangling
        // operator makes the evaluator throw.
        assertEquals(Double.NaN, evaluate("√(-1)"), 0);
        assertEquals(Double.NEGATIVE_INFINITY, evaluate("ln(0)"), 0);
        assertEquals(Double.POSITIVE_INFINITY, evaluate("5 ÷ 0"), 0);
        assertThrows(EvaluationException.class, () -> evaluate("2 + 3 × "));
    }
}
