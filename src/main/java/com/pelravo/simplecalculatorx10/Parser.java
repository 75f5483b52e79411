package com.pelravo.simplecalculatorx10;

import android.util.Log;

import net.sourceforge.jeval.EvaluationException;
import net.sourceforge.jeval.Evaluator;

/**
 * Class responsible for scanning expression and parsing them
 * mEvaluator -> net.sourceforge.jeval.Evaluator
 */

public class Parser {

    private static final String DIVIDE		= "/";
    /**
     * One digit or a dot. Used to walk back over a plain number, so a sign, letter or bracket ends
     * it.
     */
    private static final String NUMBER  = "[0-9.]";
    private static final String MULTIPLY= "*";
    private static final String DOT     = ".";

    /**
     * These are written into the expression as text. Their Double.toString forms contain no "e"
     * and no "π", so the loops in parseConstants cannot match inside what they insert.
     */
    private static final double PI      = Math.PI;
    private static final double EULER	= Math.E;

    /**
     * Replace unused, unsupported characters plus cleaning
     * @param expression to clean string
     * @return cleaned string
     */
    public static String replaceUnsuportedChars(String expression)
    {
        //Replace unwanted and unused characters. Make it readable for mEvaluator
        expression = expression.replace(" ", "");
        expression = expression.replace(HelperInput.DOT, DOT);
        expression = expression.replace("\u00d7", MULTIPLY);
        expression = expression.replace("\u00f7", "/");
        expression = expression.replace("=", "");
        expression = expression.trim();
        Log.e("", "Expression start: " + expression);
        return expression;
    }


    /**
     * Method replace constants to values
     * @param mStringBuilder with expression
     * @return string with replaced constants
     */
    public static String parseConstants(StringBuilder mStringBuilder)
    {
        //Replace special characters(Euler number, PI)
        int position = mStringBuilder.indexOf("e");
        // The search resumes one past the replaced "e". That position lies inside the inserted
        // digits, which hold no "e", so each "e" is visited once. This must run before
        // parseFunctions, which reads any remaining "e" as the start of exp.
        while(position != -1)
        {
            replaceEulerConstant(mStringBuilder, position, position + 1);
            position = mStringBuilder.indexOf("e", position + 1);
        }

        // Each "π" is replaced by the digits of PI. The search then continues after the replaced
        // position.
        position = mStringBuilder.indexOf("\u03c0");
        while(position != -1)
        {
            mStringBuilder.replace(position,
                    position + 1,
                    String.valueOf(PI));
            position = mStringBuilder.indexOf("\u03c0", position + 1);
        }

        return mStringBuilder.toString();
    }

    /**
     * Method replaces "e" with Euler number unless it is followed by "x"
     * @param position current position of character
     */
    private static void replaceEulerConstant(StringBuilder mStringBuilder,
                                             int position,
                                             int nextPosition)
    {
        /* "e" followed by "x" is the start of exp and stays as it is,
        any other "e" is Euler number
        */
        if(mStringBuilder.length() != nextPosition &&
                String.valueOf(mStringBuilder.charAt(nextPosition)).equals("x"))
        {
            //Do not replace
        }
        else
            mStringBuilder.replace(position,
                    nextPosition,
                    String.valueOf(EULER));
    }

    /**
     * Method scan expression searching for functions
     * @param mEvaluator implementation for parsing expressions
     * @param mStringBuilder with expression
     * @return string with parsed mathematical operations
     * @throws EvaluationException
     */
    public static String parseFunctions(Evaluator mEvaluator,
                                         StringBuilder mStringBuilder)
            throws EvaluationException
    {
        // Scans left to right and rewrites the builder in place, and the bound is re-read on every
        // pass because replacements change the length. Names are recognised by their first letters
        // only, so branch order matters. "a…" names come before s/c/t, a hyperbolic name (fourth
        // character "h") comes before the plain one, and "³√" comes before "³". Each handler gets
        // the index just past the name.
        for(int i = 0; i < mStringBuilder.length(); i++)
        {
            // Double.toString writes "Infinity" for results such as log of 0, and it ends in "ty".
            // The skip keeps that "t" from being read as tan. Function handlers leave i unchanged,
            // so the scan walks on over the written digits, which match no branch. They write the
            // value in brackets, so a power that follows takes it whole, sign included. Power and
            // percent handlers instead return the index of their last written character.
            String character = String.valueOf(mStringBuilder.charAt(i));

            //Skip "t" followed by "y", it is not a tangent
            if(character.equals("t") &&
                    String.valueOf(mStringBuilder.charAt(i+1)).equals("y"))
                continue;
            //Check if operation is cube root
            else if(character.equals("³") &&
                    i + 1 != mStringBuilder.length() &&
                    String.valueOf(mStringBuilder.charAt(i+1)).equals("√"))
                cbrt(mEvaluator, mStringBuilder, i+2);
            //Else standard square sqrt
            else if (character.equals("√"))
                sqrt(mEvaluator, mStringBuilder, i + 1);
            //Check if operation is power of two
            else if(character.equals("²"))
                i = sqpow(mEvaluator, mStringBuilder, i-1);
            //Else check for power of three
            else if(character.equals("³"))
                i = cbpow(mEvaluator, mStringBuilder, i-1);
            //Check for logarithm except log
            else if (character.equals("l") &&
                    String.valueOf(mStringBuilder.charAt(i+1)).equals("n"))
                ln(mEvaluator, mStringBuilder, i + 2);
            else if (character.equals("l"))
                log(mEvaluator, mStringBuilder, i+3);
            else if (character.equals("e"))
                exp(mEvaluator, mStringBuilder, i+3);
            else if (character.equals("a") &&
                    String.valueOf(mStringBuilder.charAt(i+1)).equals("s"))
                asin(mEvaluator, mStringBuilder, i+4);
            else if (character.equals("a") &&
                    String.valueOf(mStringBuilder.charAt(i+1)).equals("c"))
                acos(mEvaluator, mStringBuilder, i+4);
            else if (character.equals("a") &&
                    String.valueOf(mStringBuilder.charAt(i+1)).equals("t"))
                atan(mEvaluator, mStringBuilder, i+4);
            else if (character.equals("s") &&
                    String.valueOf(mStringBuilder.charAt(i+3)).equals("h"))
                sinh(mEvaluator, mStringBuilder, i+4);
            else if (character.equals("c") &&
                    String.valueOf(mStringBuilder.charAt(i+3)).equals("h"))
                cosh(mEvaluator, mStringBuilder, i+4);
            else if (character.equals("t") &&
                    String.valueOf(mStringBuilder.charAt(i+3)).equals("h"))
                tanh(mEvaluator, mStringBuilder, i+4);
            else if (character.equals("s"))
                sin(mEvaluator, mStringBuilder, i+3);
            else if (character.equals("c"))
                cos(mEvaluator, mStringBuilder, i+3);
            else if (character.equals("t"))
                tan(mEvaluator, mStringBuilder, i+3);
            else if (character.equals("%"))
                i = percent(mEvaluator, mStringBuilder, i-1);
        }

        return mStringBuilder.toString();
    }


    /**
     * Method for calculating cube root from number. Replace it with value
     * @param mEvaluator implementation for parsing expressions
     * @param mStringBuilder expression
     * @param valueStart first character of argument
     * @throws EvaluationException
     */
    private static void cbrt(Evaluator mEvaluator,
                             StringBuilder mStringBuilder,
                             int valueStart)
            throws EvaluationException
    {
        // valueStart is past the two-character "³√", hence the replace from valueStart - 2. The
        // argument is reduced in its own builder first. That way nested functions are evaluated
        // before this one, and the outer indices stay put.
        int valueEnd = getValueEndPosition(mStringBuilder, valueStart);
        String VALUE = mStringBuilder.substring(valueStart, valueEnd);

        String RESULT = parseFunctions(mEvaluator, new StringBuilder(VALUE));
        RESULT = mEvaluator.evaluate(RESULT);
        RESULT = String.valueOf(Math.cbrt(Double.parseDouble(RESULT)));

        mStringBuilder.replace(valueStart - 2, valueEnd, "(" + RESULT + ")");
    }


    /**
     * Method for calculating square root from number. Replace it with value
     * @param mEvaluator implementation for parsing expressions
     * @param mStringBuilder expression
     * @param valueStart first character of argument
     * @throws EvaluationException
     */
    private static void sqrt(Evaluator mEvaluator,
                             StringBuilder mStringBuilder,
                             int valueStart)
            throws EvaluationException
    {
        // Example "√(9)+1": valueStart is 1 and valueEnd is 4, so VALUE is "(9)". The span 0..4
        // becomes "(3.0)", giving "(3.0)+1". A negative argument gives NaN, which is written as
        // text.
        int valueEnd = getValueEndPosition(mStringBuilder, valueStart);
        String VALUE = mStringBuilder.substring(valueStart, valueEnd);

        String RESULT = parseFunctions(mEvaluator, new StringBuilder(VALUE));
        RESULT = mEvaluator.evaluate(RESULT);
        RESULT = String.valueOf(Math.sqrt(Double.parseDouble(RESULT)));

        mStringBuilder.replace(valueStart - 1, valueEnd, "(" + RESULT + ")");
    }


    /**
     * Method for calculating natural logarithm of number. Replace it with value
     * @param mEvaluator implementation for parsing expressions
     * @param mStringBuilder expression
     * @param valueStart first character of argument
     * @throws EvaluationException
     */
    private static void ln(Evaluator mEvaluator,
                           StringBuilder mStringBuilder,
                           int valueStart)
            throws EvaluationException
    {
        // "ln" is two characters, so the replace starts at valueStart - 2.
        int valueEnd = getValueEndPosition(mStringBuilder, valueStart);
        String VALUE = mStringBuilder.substring(valueStart, valueEnd);

        String RESULT = parseFunctions(mEvaluator, new StringBuilder(VALUE));
        RESULT = mEvaluator.evaluate(RESULT);
        // Math.log gives -Infinity for 0 and NaN for a negative value. Either one is written back
        // as text.
        RESULT = String.valueOf(Math.log(Double.parseDouble(RESULT)));

        mStringBuilder.replace(valueStart - 2, valueEnd, "(" + RESULT + ")");
    }

    /**
     * Method for calculating logarithm of number. Replace it with value
     * @param mEvaluator implementation for parsing expressions
     * @param mStringBuilder expression
     * @param valueStart first character of argument
     * @throws EvaluationException
     */
    private static void log(Evaluator mEvaluator,
                            StringBuilder mStringBuilder,
                            int valueStart)
            throws EvaluationException
    {
        // "log" is reached for any "l" not followed by "n". It is three characters, so the replace
        // starts at valueStart - 3.
        int valueEnd = getValueEndPosition(mStringBuilder, valueStart);
        String VALUE = mStringBuilder.substring(valueStart, valueEnd);

        String RESULT = parseFunctions(mEvaluator, new StringBuilder(VALUE));
        RESULT = mEvaluator.evaluate(RESULT);
        RESULT = String.valueOf(Math.log10(Double.parseDouble(RESULT)));

        mStringBuilder.replace(valueStart - 3, valueEnd, "(" + RESULT + ")");
    }

    /**
     * Method for calculating exponential of number. Replace it with value
     * @param mEvaluator implementation for parsing expressions
     * @param mStringBuilder expression
     * @param valueStart first character of argument
     * @throws EvaluationException
     */
    private static void exp(Evaluator mEvaluator,
                            StringBuilder mStringBuilder,
                            int valueStart)
            throws EvaluationException
    {
        // Reached only for an "e" that parseConstants kept because an "x" follows it.
        int valueEnd = getValueEndPosition(mStringBuilder, valueStart);
        String VALUE = mStringBuilder.substring(valueStart, valueEnd);

        String RESULT = parseFunctions(mEvaluator, new StringBuilder(VALUE));
        RESULT = mEvaluator.evaluate(RESULT);
        RESULT = String.valueOf(Math.exp(Double.parseDouble(RESULT)));

        mStringBuilder.replace(valueStart - 3, valueEnd, "(" + RESULT + ")");
    }

    /**
     * Method for calculating asin of number. Replace it with value
     * @param mEvaluator implementation for parsing expressions
     * @param mStringBuilder expression
     * @param valueStart first character of argument
     * @throws EvaluationException
     */
    private static void asin(Evaluator mEvaluator,
                             StringBuilder mStringBuilder,
                             int valueStart)
            throws EvaluationException
    {
        // Told apart from acos and atan by the second letter. The name is four characters, so the
        // replace starts at valueStart - 4.
        int valueEnd = getValueEndPosition(mStringBuilder, valueStart);
        String VALUE = mStringBuilder.substring(valueStart, valueEnd);

        String RESULT = parseFunctions(mEvaluator, new StringBuilder(VALUE));
        RESULT = mEvaluator.evaluate(RESULT);
        // An argument outside -1..1 gives NaN.
        RESULT = String.valueOf(Math.asin(Double.parseDouble(RESULT)));

        mStringBuilder.replace(valueStart - 4, valueEnd, "(" + RESULT + ")");
    }

    /**
     * Method for calculating acos of number. Replace it with value
     * @param mEvaluator implementation for parsing expressions
     * @param mStringBuilder expression
     * @param valueStart first character of argument
     * @throws EvaluationException
     */
    private static void acos(Evaluator mEvaluator,
                             StringBuilder mStringBuilder,
                             int valueStart)
            throws EvaluationException
    {
        int valueEnd = getValueEndPosition(mStringBuilder, valueStart);
        String VALUE = mStringBuilder.substring(valueStart, valueEnd);

        String RESULT = parseFunctions(mEvaluator, new StringBuilder(VALUE));
        RESULT = mEvaluator.evaluate(RESULT);
        RESULT = String.valueOf(Math.acos(Double.parseDouble(RESULT)));

        mStringBuilder.replace(valueStart - 4, valueEnd, "(" + RESULT + ")");
    }

    private static void atan(Evaluator mEvaluator,
                             StringBuilder mStringBuilder,
                             int valueStart)
            throws EvaluationException
    {
        int valueEnd = getValueEndPosition(mStringBuilder, valueStart);
        String VALUE = mStringBuilder.substring(valueStart, valueEnd);

        String RESULT = parseFunctions(mEvaluator, new StringBuilder(VALUE));
        RESULT = mEvaluator.evaluate(RESULT);
        RESULT = String.valueOf(Math.atan(Double.parseDouble(RESULT)));

        mStringBuilder.replace(valueStart - 4, valueEnd, "(" + RESULT + ")");
    }

    private static void sinh(Evaluator mEvaluator,
                             StringBuilder mStringBuilder,
                             int valueStart)
            throws EvaluationException
    {
        // Picked over sin because the fourth character is "h". The name is four characters.
        int valueEnd = getValueEndPosition(mStringBuilder, valueStart);
        String VALUE = mStringBuilder.substring(valueStart, valueEnd);

        String RESULT = parseFunctions(mEvaluator, new StringBuilder(VALUE));
        RESULT = mEvaluator.evaluate(RESULT);
        RESULT = String.valueOf(Math.sinh(Double.parseDouble(RESULT)));

        mStringBuilder.replace(valueStart - 4, valueEnd, "(" + RESULT + ")");
    }


    private static void cosh(Evaluator mEvaluator,
                             StringBuilder mStringBuilder,
                             int valueStart)
            throws EvaluationException
    {
        int valueEnd = getValueEndPosition(mStringBuilder, valueStart);
        String VALUE = mStringBuilder.substring(valueStart, valueEnd);

        String RESULT = parseFunctions(mEvaluator, new StringBuilder(VALUE));
        RESULT = mEvaluator.evaluate(RESULT);
        RESULT = String.valueOf(Math.cosh(Double.parseDouble(RESULT)));

        mStringBuilder.replace(valueStart - 4, valueEnd, "(" + RESULT + ")");
    }


    private static void tanh(Evaluator mEvaluator,
                             StringBuilder mStringBuilder,
                             int valueStart)
            throws EvaluationException
    {
        int valueEnd = getValueEndPosition(mStringBuilder, valueStart);
        String VALUE = mStringBuilder.substring(valueStart, valueEnd);

        String RESULT = parseFunctions(mEvaluator, new StringBuilder(VALUE));
        RESULT = mEvaluator.evaluate(RESULT);
        RESULT = String.valueOf(Math.tanh(Double.parseDouble(RESULT)));

        mStringBuilder.replace(valueStart - 4, valueEnd, "(" + RESULT + ")");
    }


    /**
     * Method for calculating sinus of number. Replace it with value
     * @param mEvaluator implementation for parsing expressions
     * @param mStringBuilder expression
     * @param valueStart first character of argument
     * @throws EvaluationException
     */
    private static void sin(Evaluator mEvaluator,
                            StringBuilder mStringBuilder,
                            int valueStart)
            throws EvaluationException
    {
        // Math.sin takes radians, and the evaluated argument is passed unchanged.
        int valueEnd = getValueEndPosition(mStringBuilder, valueStart);
        String VALUE = mStringBuilder.substring(valueStart, valueEnd);

        String RESULT = parseFunctions(mEvaluator, new StringBuilder(VALUE));
        RESULT = mEvaluator.evaluate(RESULT);
        RESULT = String.valueOf(Math.sin(Double.parseDouble(RESULT)));

        mStringBuilder.replace(valueStart - 3, valueEnd, "(" + RESULT + ")");
    }


    /**
     * Method for calculating cosine of number. Replace it with value
     * @param mEvaluator implementation for parsing expressions
     * @param mStringBuilder expression
     * @param valueStart first character of argument
     * @throws EvaluationException
     */
    private static void cos(Evaluator mEvaluator,
                            StringBuilder mStringBuilder,
                            int valueStart)
            throws EvaluationException
    {
        int valueEnd = getValueEndPosition(mStringBuilder, valueStart);
        String VALUE = mStringBuilder.substring(valueStart, valueEnd);

        String RESULT = parseFunctions(mEvaluator, new StringBuilder(VALUE));
        RESULT = mEvaluator.evaluate(RESULT);
        RESULT = String.valueOf(Math.cos(Double.parseDouble(RESULT)));

        mStringBuilder.replace(valueStart - 3, valueEnd, "(" + RESULT + ")");
    }


    /**
     * Method for calculating tangens of number. Replace it with value
     * @param mEvaluator implementation for parsing expressions
     * @param mStringBuilder expression
     * @param valueStart first character of argument
     * @throws EvaluationException
     */
    private static void tan(Evaluator mEvaluator,
                            StringBuilder mStringBuilder,
                            int valueStart)
            throws EvaluationException
    {
        int valueEnd = getValueEndPosition(mStringBuilder, valueStart);
        String VALUE = mStringBuilder.substring(valueStart, valueEnd);

        String RESULT = parseFunctions(mEvaluator, new StringBuilder(VALUE));
        RESULT = mEvaluator.evaluate(RESULT);
        RESULT = String.valueOf(Math.tan(Double.parseDouble(RESULT)));

        mStringBuilder.replace(valueStart - 3, valueEnd, "(" + RESULT + ")");
    }



    private static int sqpow(Evaluator mEvaluator,
                             StringBuilder mStringBuilder,
                             int valueEnd)
            throws EvaluationException
    {
        // valueEnd is the character before "²". Example "3²+1": the base is "3", and "9.0"
        // replaces 0..2. It returns 2, so the loop resumes at "+". There is no parseFunctions call
        // here because the left-to-right scan has already replaced any function inside the base.
        int valueStart = getValueStartPosition(mStringBuilder, valueEnd);
        String VALUE = mStringBuilder.substring(valueStart, valueEnd+1);
        String RESULT = mEvaluator.evaluate(VALUE);
        RESULT = String.valueOf(Math.pow(Double.parseDouble(RESULT), 2));

        mStringBuilder.replace(valueStart, valueEnd + 2, RESULT);

        // This is the index of the result's last character, and the caller's i++ steps past it.
        return (RESULT.length() + valueStart - 1);
    }

    private static int cbpow(Evaluator mEvaluator,
                             StringBuilder mStringBuilder,
                             int valueEnd)
            throws EvaluationException
    {
        // Same as sqpow but cubed. "³" reaches here only when it is not followed by "√".
        int valueStart = getValueStartPosition(mStringBuilder, valueEnd);
        String VALUE = mStringBuilder.substring(valueStart, valueEnd+1);
        String RESULT = mEvaluator.evaluate(VALUE);
        RESULT = String.valueOf(Math.pow(Double.parseDouble(RESULT), 3));

        mStringBuilder.replace(valueStart, valueEnd + 2, RESULT);

        return (RESULT.length() + valueStart - 1);
    }

    /**
     * Method for calculating percent of number. Replace it with value
     * @param mEvaluator implementation for parsing expressions
     * @param mStringBuilder expression
     * @param percentValueEnd last character of argument
     * @throws EvaluationException
     */
    private static int percent(Evaluator mEvaluator,
                                StringBuilder mStringBuilder,
                                int percentValueEnd)
            throws EvaluationException
    {
        // Walks back over the digits before "%" to find where the percent number begins. Example
        // "200+10%": the percent is "10", the operator is "+", the value is "200", and "220.0"
        // replaces all 7 characters.
        int percentValueStart = 0;
        for (int i = percentValueEnd; i >= 0; i--)
        {
            String character = String.valueOf(mStringBuilder.charAt(i));
            if(!character.matches(NUMBER))
            {
                percentValueStart = i + 1;
                break;
            }
        }
        //Percent value 10 %, get value from user input
        String PERCENT_VALUE = mStringBuilder.substring(percentValueStart, percentValueEnd + 1);

        //Operator stands right before the percent value, e.g. 2 + 5 %
        int operatorPosition = percentValueStart - 1;
        // An operator must stand before the percent number. For a bare "10%", operatorPosition is
        // -1 and charAt throws.
        String OPERATOR = String.valueOf(mStringBuilder.charAt(operatorPosition));

        int valueEnd = operatorPosition;//We use operator to determine value that we use to calculate percent
        // valueEnd - 1 is the last character of the left operand, which may be a bracketed group.
        int valueStart = getValueStartPosition(mStringBuilder, valueEnd - 1);//Value to calculate percentage from
        String VALUE = mStringBuilder.substring(valueStart, valueEnd);
        VALUE = mEvaluator.evaluate(VALUE);

        double dPercent = Double.parseDouble(PERCENT_VALUE) / 100;//Calculate percent of value
        double dValue = Double.parseDouble(VALUE);
        String RESULT = "";

        // With 50%, "+" and "-" apply the percentage to the base: 200+50% = 300 and 200-50% = 100.
        // "×" and "÷" use the fraction itself: 200×50% = 100 and 200÷50% = 400. A 0% divisor gives
        // Infinity.
        if(OPERATOR.equals("+"))
            RESULT = String.valueOf(dValue * dPercent + dValue);
        else if(OPERATOR.equals("-"))
            RESULT = String.valueOf(dValue - dValue * dPercent);
        else if(OPERATOR.equals(MULTIPLY))
            RESULT = String.valueOf(dValue * dPercent);
        else if(OPERATOR.equals(DIVIDE))
            RESULT = String.valueOf(dValue / dPercent);

        //Replace up to and including the percent sign
        mStringBuilder.replace(valueStart, percentValueEnd + 2, RESULT);

        // Returns the index of the last written character, as sqpow does.
        return (RESULT.length() + valueStart - 1);
    }


    /**
     * Quotient as text, e.g. devide(1.0, 3.0) gives "0.3333333333333333".
     */
    public static String devide(double dividend, double divisor)
    {
        return String.valueOf(dividend / divisor);
    }

    /**
     * Square as text, e.g. square(3.0) gives "9.0".
     */
    public static String square(double value)
    {
        return String.valueOf(value * value);
    }

    /**
     * Cube as text, e.g. cube(2.0) gives "8.0".
     */
    public static String cube(double value)
    {
        return String.valueOf(value * value * value);
    }


    /**
     * Method determine last position of math expression to perform operation on.
     * Based on left bracket
     * @param valueStart from where to start searching for closing bracket
     * @return result
     */
    public static int getValueEndPosition(StringBuilder mBuilder, int valueStart)
    {
        // Returns an exclusive end. Brackets are counted from valueStart until they balance. For
        // "(" that means just past the matching ")". For any other character the counts are equal
        // at once, so only that one character is taken. Unbalanced input runs to the builder's
        // length.
        int valueLength = mBuilder.length();
        int lefts = 0;
        int rights = 0;

        for(int i = valueStart; i < valueLength; i++)
        {
            String mChar = String.valueOf(mBuilder.charAt(i));
            if(mChar.equals("("))
                lefts++;
            else if(mChar.equals(")"))
                rights++;

            if(lefts == rights)
            {
                valueLength = i + 1;
                break;
            }
        }

        return valueLength;
    }

    /**
     * Method determine first position of math expression to perform operation on.
     * Based on right bracket
     * @param valueEnd from where to start searching for opening bracket
     * @return result
     */
    public static int getValueStartPosition(StringBuilder mBuilder, int valueEnd)
    {
        // Returns an inclusive start. After ")" it walks back to the matching "(". Otherwise it
        // walks back over digits and dots and stops past the first other character, so a "-" sign
        // is not included. Reaching index 0 without a stop returns 0.
        int valueStart = 0;
        int lefts = 0;
        int rights = 0;
        //Check if value ends with bracket
        String isRightBracket = String.valueOf(mBuilder.charAt(valueEnd));

        if(isRightBracket.equals(")"))
        {
            for (int i = valueEnd; i >= 0; i--)
            {
                String character = String.valueOf(mBuilder.charAt(i));
                if(character.equals("("))
                    lefts++;
                else if(character.equals(")"))
                    rights++;

                if (lefts == rights)
                {
                    valueStart = i;
                    break;
                }
            }
        }
        else//Check till not number
        {
            for (int i = valueEnd; i >= 0; i--)
            {
                String character = String.valueOf(mBuilder.charAt(i));
                if (!character.matches(NUMBER))
                {
                    valueStart = i + 1;
                    break;
                }
            }
        }

        return valueStart;
    }

}
