/*
 * Builds a calculator expression string one key press at a time. Each put method takes the current
 * text (data), and sometimes the last result (value), and returns the new text, chosen by the
 * token the text ends with. Binary operators are stored as " op ", so a trailing space marks a
 * pending operator, a trailing MINUS marks a sign, and a trailing " =" marks a finished
 * calculation whose value starts the next expression. When a number, constant or function follows
 * a complete operand, " × " is inserted as implicit multiplication. removeLast deletes a function
 * name, an operator or one character, and getMissingParenthesis supplies the closing parentheses
 * that putEqual appends.
 */
package com.pelravo.simplecalculatorx10;

public class HelperInput {

	public static String INFINITY = "Infinity";
	public static String INFINITY_SIGN = "∞";
	public static String NAN = "NaN";
	/**
	 * ERROR, SEPARATOR, CONSTANT_1, CONSTANT_2 and DOT have no initializer, so they stay null
	 * until assigned. endsWith, replace and string concatenation behave differently on null, so
	 * DOT must be set before putDot and SEPARATOR before putHistoryResult.
	 */
	public static String ERROR;

	public static String SEPARATOR;

	/**
	 * Binary operators are always written with a space on each side, for example "5 + ".
	 * putOperator, putMinus and removeLast rely on that exact three-character shape when they cut
	 * an operator off the end.
	 */
	public static final String SPACE = " ";
	public static final String DIVIDE = "÷";
	public static final String MULTIPLY = "×";
	public static final String MINUS = "-";
	public static final String PLUS = "+";
	public static final String EQUAL = "=";
	public static final String PERCENT = "%";
	public static final String LEFT = "(";
	public static final String RIGHT = ")";

	public static final String ZERO = "0";
	public static final String ONE = "1";
	public static final String TWO = "2";
	public static final String THREE = "3";
	public static final String FOUR = "4";
	public static final String FIVE = "5";
	public static final String SIX = "6";
	public static final String SEVEN = "7";
	public static final String EIGHT = "8";
	public static final String NINE = "9";

	public static String CONSTANT_1;
	public static String CONSTANT_2;

	public static final String SQPOW = "²";
	public static final String CBPOW = "³";
	/**
	 * Function tokens carry their own "(", so they count as opening parentheses in putRight and
	 * getMissingParenthesis.
	 */
	public static final String SQRT = "√(";
	public static final String CBRT = "³√(";

	public static final String LN = "ln(";
	public static final String LOG = "log(";
	public static final String EXP = "exp(";

	public static final String SIN = "sin(";
	public static final String COS = "cos(";
	public static final String TAN = "tan(";

	public static final String ASIN = "asin(";
	public static final String ACOS = "acos(";
	public static final String ATAN = "atan(";

	public static final String SINH = "sinh(";
	public static final String COSH = "cosh(";
	public static final String TANH = "tanh(";

	public static final String PI = "π";
	public static final String E = "e";

	public static String DOT;

	/**
	 * Example: data "2²" and number "3" give "2² × 3". Data "12 =" starts over from value, so
	 * value "7" gives "7 × 3". Any other ending, including an operator space or an empty string,
	 * simply appends the digit.
	 */
	public static String putNumber(String data, String value, String number) {
		String item;

		if (data.endsWith(SQPOW)) {
			item = data + SPACE + MULTIPLY + SPACE + number;
		} else if (data.endsWith(CBPOW)) {
			item = data + SPACE + MULTIPLY + SPACE + number;
		} else if (data.endsWith(PI)) {
			item = data + SPACE + MULTIPLY + SPACE + number;
		} else if (data.endsWith(E)) {
			item = data + SPACE + MULTIPLY + SPACE + number;
		} else if (data.endsWith(RIGHT)) {
			item = data + SPACE + MULTIPLY + SPACE + number;
		} else if (data.endsWith(PERCENT)) {
			item = data + SPACE + MULTIPLY + SPACE + number;
		} else if (data.endsWith(EQUAL)) {
			item = value + SPACE + MULTIPLY + SPACE + number;
		} else {
			item = data + number;
		}

		return item;
	}

	/**
	 * If the current number already has a dot, the text is returned unchanged. A dot with nothing
	 * before it becomes "0" plus DOT, so "5 + " gives "5 + 0." and "" gives "0." as well.
	 */
	public static String putDot(String data, String value) {
		String pattern;
		String character;
		String item;

		if (data.endsWith(SQPOW)) {
			item = data + SPACE + MULTIPLY + SPACE + ZERO + DOT;
		} else if (data.endsWith(CBPOW)) {
			item = data + SPACE + MULTIPLY + SPACE + ZERO + DOT;
		} else if (data.endsWith(PI)) {
			item = data + SPACE + MULTIPLY + SPACE + ZERO + DOT;
		} else if (data.endsWith(E)) {
			item = data + SPACE + MULTIPLY + SPACE + ZERO + DOT;
		} else if (data.endsWith(LEFT)) {
			item = data + ZERO + DOT;
		} else if (data.endsWith(RIGHT)) {
			item = data + SPACE + MULTIPLY + SPACE + ZERO + DOT;
		} else if (data.endsWith(DOT)) {
			item = data;
		} else if (data.endsWith(PERCENT)) {
			item = data + SPACE + MULTIPLY + SPACE + ZERO + DOT;
		} else if (data.endsWith(SPACE)) {
			item = data + ZERO + DOT;
		} else if (data.endsWith(MINUS)) {
			item = data + ZERO + DOT;
		} else if (data.endsWith(EQUAL)) {
			item = value + SPACE + MULTIPLY + SPACE + ZERO + DOT;
		} else {

			// AVOID MUCH DOTS IN VALUE...
			if (!data.isEmpty()) {
				pattern = "[0-9" + DOT + "]";
				int firstIndex = 0;
				int lastIndex = data.length();
				for (int i = lastIndex - 1; i >= 0; i--) {
					character = String.valueOf(data.charAt(i));
					if (!character.matches(pattern)) {
						firstIndex = i + 1;
						break;
					}
				}
				String VALUE = data.substring(firstIndex, lastIndex);
				if (!VALUE.contains(DOT))
					item = data + DOT;
				else
					item = data;
			} else {
				item = ZERO + DOT;
			}
		}

		return item;
	}

	/**
	 * A percent sign is accepted only after a number that itself follows an operator, and never
	 * after a power, constant, parenthesis, operator or "=".
	 */
	public static String putPercent(String data) {
		String pattern;
		String character;
		String item;

		if (data.endsWith(SQPOW)) {
			item = data;
		} else if (data.endsWith(CBPOW)) {
			item = data;
		} else if (data.endsWith(PI)) {
			item = data;
		} else if (data.endsWith(E)) {
			item = data;
		} else if (data.endsWith(LEFT)) {
			item = data;
		} else if (data.endsWith(RIGHT)) {
			item = data;
		} else if (data.endsWith(PERCENT)) {
			item = data;
		} else if (data.endsWith(SPACE)) {
			item = data;
		} else if (data.endsWith(MINUS)) {
			item = data;
		} else if (data.endsWith(EQUAL)) {
			item = data;
		} else {

			if (!data.isEmpty()) {
				pattern = "[0-9" + DOT + "]";
				int firstIndex = 0;
				int lastIndex = data.length();
				for (int i = lastIndex - 1; i >= 0; i--) {
					character = String.valueOf(data.charAt(i));
					if (!character.matches(pattern)) {
						firstIndex = i + 1;
						break;
					}
				}
				// Unlike putDot, this keeps the part before the number. With "50 + 10", the prefix
				// "50 + " ends with a space, so the result is "50 + 10%". With a lone "10" the
				// prefix is empty and the text stays unchanged.
				String VALUE = data.substring(0, firstIndex);
				if (VALUE.endsWith(SPACE))
					item = data + PERCENT;
				else
					item = data;
			} else {
				item = data;
			}
		}

		return item;
	}

	public static String putLeft(String data, String value) {
		String item;

		if (data.endsWith(LEFT)) {
			item = data + LEFT;
		} else if (data.endsWith(SPACE)) {
			item = data + LEFT;
		} else if (data.endsWith(MINUS)) {
			item = data + LEFT;
		} else if (data.endsWith(EQUAL)) {
			// After "=", the new expression opens with "(" directly followed by the previous
			// value, for example "(7". No multiplication sign is inserted here.
			item = LEFT + value;
		} else if (data.isEmpty()) {
			item = LEFT;
		} else {
			item = data + SPACE + MULTIPLY + SPACE + LEFT;
		}

		return item;
	}

	/**
	 * Appends ")" only while the counts of "(" and ")" differ and the text ends with an operand.
	 * After "(", an operator, a sign, "=" or on empty input it returns data unchanged.
	 */
	public static String putRight(String data) {
		String item;

		int firstIndex = 0;
		int lastIndex = 0;
		int i;



		// lastIndex counts the opening parentheses and firstIndex the closing ones. Function
		// tokens such as "sin(" add to the opening count.
		i = data.indexOf(LEFT);
		while (i != -1) {
			lastIndex++;
			i = data.indexOf(LEFT, i + 1);
		}

		i = data.indexOf(RIGHT);
		while (i != -1) {
			firstIndex++;
			i = data.indexOf(RIGHT, i + 1);
		}

		if (firstIndex != lastIndex) {

			if (data.endsWith(LEFT)) {
				item = data;
			} else if (data.endsWith(SPACE)) {
				item = data;
			} else if (data.endsWith(MINUS)) {
				item = data;
			} else if (data.endsWith(EQUAL)) {
				item = data;
			} else if (data.isEmpty()) {
				item = data;
			} else {
				item = data + RIGHT;
			}

		} else {
			item = data;
		}

		return item;
	}

	/**
	 * item is the function token, such as "sin(". After "=", the previous value goes inside the
	 * new call, for example "sin(" + "30" gives "sin(30". On empty data the token alone is
	 * returned.
	 */
	public static String putFunction(String data, String value, String item) {

		if (data.endsWith(LEFT)) {
			item = data + item;
		} else if (data.endsWith(SPACE)) {
			item = data + item;
		} else if (data.endsWith(MINUS)) {
			item = data + item;
		} else if (data.endsWith(EQUAL)) {
			item = item + value;
		} else if (data.isEmpty()) {
			// an empty expression starts with the item as it is
		} else {
			item = data + SPACE + MULTIPLY + SPACE + item;
		}

		return item;
	}

	/**
	 * The power suffix is attached only to a finished operand such as a digit, ")", π or e. After
	 * another power, "(", "%", an operator, a sign or on empty input, data is returned unchanged,
	 * so "2²³" cannot be built.
	 */
	public static String putPower(String data, String value, String item) {

		if (data.endsWith(SQPOW)) {
			item = data;
		} else if (data.endsWith(CBPOW)) {
			item = data;
		} else if (data.endsWith(LEFT)) {
			item = data;
		} else if (data.endsWith(PERCENT)) {
			item = data;
		} else if (data.endsWith(SPACE)) {
			item = data;
		} else if (data.endsWith(MINUS)) {
			item = data;
		} else if (data.endsWith(EQUAL)) {
			item = value + item;
		} else if (data.isEmpty()) {
			item = data;
		} else {
			item = data + item;
		}

		return item;
	}

	public static String putConstant(String data, String value, String item) {

		if (data.endsWith(LEFT)) {
			item = data + item;
		} else if (data.endsWith(SPACE)) {
			item = data + item;
		} else if (data.endsWith(MINUS)) {
			item = data + item;
		} else if (data.endsWith(EQUAL)) {
			item = value + SPACE + MULTIPLY + SPACE + item;
		} else if (data.isEmpty()) {
			// The item, π, e or a constant, starts the expression on its own.
			item = item;
		} else {
			item = data + SPACE + MULTIPLY + SPACE + item;
		}

		return item;
	}

	/**
	 * operand is the binary operator to place. After "(", or on empty text, the operator is
	 * refused.
	 */
	public static String putOperator(String data, String value, String operand) {
		String item;

		if (data.endsWith(LEFT)) {
			item = data;
		} else if (data.endsWith(SPACE)) {
			// Replaces the pending operator rather than stacking a second one. "5 + " drops its
			// last two characters to "5 " and then "× " is appended, giving "5 × ".
			String sub_item = data.substring(0, data.length() - PLUS.length() - SPACE.length());
			item = sub_item + operand + SPACE;
		} else if (data.endsWith(MINUS)) {
			// A trailing MINUS here is a sign, since a binary minus would end with a space.
			// Pressing "+" cancels the sign, while any other operator leaves the text unchanged.
			if (operand.equals(PLUS)) {
				item = data.substring(0, data.length() - MINUS.length());
			} else {
				item = data;
			}
		} else if (data.endsWith(EQUAL)) {
			item = value + SPACE + operand + SPACE;
		} else if (data.isEmpty()) {
			item = data;
		} else {
			item = data + SPACE + operand + SPACE;
		}

		return item;
	}

	/**
	 * Minus works both as an operator and as a sign, and it toggles. "5 + " becomes "5 - ", "5 - "
	 * becomes "5 + ", "5 × " becomes "5 × -", and a trailing sign is removed again.
	 */
	public static String putMinus(String data, String value) {
		String item;

		if (data.endsWith(LEFT)) {
			item = data + MINUS;
		} else if (data.endsWith(SPACE)) {
			String sub_item = data.substring(0, data.length() - SPACE.length());
			if (sub_item.endsWith(PLUS)) {
				sub_item = sub_item.substring(0, sub_item.length() - PLUS.length());
				item = sub_item + MINUS + SPACE;
			} else if (sub_item.endsWith(MINUS)) {
				sub_item = sub_item.substring(0, sub_item.length() - MINUS.length());
				item = sub_item + PLUS + SPACE;
			} else {
				item = data + MINUS;
			}
		} else if (data.endsWith(MINUS)) {
			item = data.substring(0, data.length() - MINUS.length());
		} else if (data.endsWith(EQUAL)) {
			item = value + SPACE + MINUS + SPACE;
		} else if (data.isEmpty()) {
			item = MINUS;
		} else {
			item = data + SPACE + MINUS + SPACE;
		}

		return item;
	}

	public static String putEqual(String data) {
		String item;

		if (data.endsWith(LEFT)) {
			item = data;
		} else if (data.endsWith(SPACE)) {
			item = data;
		} else if (data.endsWith(MINUS)) {
			item = data;
		} else if (data.endsWith(EQUAL)) {
			// Pressing "=" again drops the trailing " =" and reopens the expression for editing.
			item = data.substring(0, data.length() - SPACE.length() - EQUAL.length());
		} else if (data.isEmpty()) {
			item = data;
		} else {
			// Example: "(2 + 3" gets one missing ")" and becomes "(2 + 3) =".
			item = data + getMissingParenthesis(data) + SPACE + EQUAL;
		}

		return item;
	}

	/**
	 * Function tokens are removed whole. Longer tokens are tested before their suffixes: CBRT ends
	 * with SQRT, and ASIN, ACOS and ATAN end with SIN, COS and TAN. Reordering these checks would
	 * leave stray letters, for example "a" after deleting only "tan(".
	 */
	public static String removeLast(String data) {
		String item;

		int length = data.length();

		if (data.endsWith(CBRT)) {
			item = data.substring(0, length - CBRT.length());
		} else if (data.endsWith(SQRT)) {
			item = data.substring(0, length - SQRT.length());
		} else if (data.endsWith(LN)) {
			item = data.substring(0, length - LN.length());
		} else if (data.endsWith(LOG)) {
			item = data.substring(0, length - LOG.length());
		} else if (data.endsWith(EXP)) {
			item = data.substring(0, length - EXP.length());
		} else if (data.endsWith(ASIN)) {
			item = data.substring(0, length - ASIN.length());
		} else if (data.endsWith(ACOS)) {
			item = data.substring(0, length - ACOS.length());
		} else if (data.endsWith(ATAN)) {
			item = data.substring(0, length - ATAN.length());
		} else if (data.endsWith(SIN)) {
			item = data.substring(0, length - SIN.length());
		} else if (data.endsWith(COS)) {
			item = data.substring(0, length - COS.length());
		} else if (data.endsWith(TAN)) {
			item = data.substring(0, length - TAN.length());
		} else if (data.endsWith(SINH)) {
			item = data.substring(0, length - SINH.length());
		} else if (data.endsWith(COSH)) {
			item = data.substring(0, length - COSH.length());
		} else if (data.endsWith(TANH)) {
			item = data.substring(0, length - TANH.length());
		} else if (data.endsWith(SPACE)) {
			// A trailing space means a " op " operator, so three characters are removed. "5 + "
			// becomes "5".
			item = data.substring(0, length - SPACE.length() - PLUS.length() - SPACE.length());
		} else if (data.endsWith(EQUAL)) {
			// After "=", backspace clears the whole expression.
			item = "";
		} else if (data.isEmpty()) {
			item = data;
		} else {
			item = data.substring(0, length - 1);
		}

		return item;
	}

	/**
	 * Returns one ")" for each "(" not matched by a ")". For example, "sin(√(4" has two openings
	 * and no closings, so it returns "))". If the counts are equal, or there are more closings, it
	 * returns an empty string.
	 */
	public static String getMissingParenthesis(String str) {
		String item = "";

		int firstIndex = 0;
		int lastIndex = 0;
		int i;



		i = str.indexOf(LEFT);
		while (i != -1) {
			lastIndex++;
			i = str.indexOf(LEFT, i + 1);
		}

		i = str.indexOf(RIGHT);
		while (i != -1) {
			firstIndex++;
			i = str.indexOf(RIGHT, i + 1);
		}

		for (i = firstIndex; i < lastIndex; i++) {
			item = item + RIGHT;
		}

		return item;
	}

	/**
	 * A constant whose text starts with MINUS merges its sign with the operator in front of it. "5
	 * + " with "-2" gives "5 - 2", "5 - " with "-2" gives "5 + 2", and a trailing sign followed by
	 * "-2" cancels to the bare "2".
	 */
	public static String putCustomConstant(String data, String value, String item) {

		if (data.endsWith(LEFT)) {
			item = data + item;
		} else if (data.endsWith(SPACE)) {
			if (item.startsWith(MINUS)) {
				String sub_item = data.substring(0, data.length() - SPACE.length());
				if (sub_item.endsWith(PLUS)) {
					sub_item = sub_item.substring(0, sub_item.length() - PLUS.length());
					item = sub_item + MINUS + SPACE + item.substring(MINUS.length(), item.length());
				} else if (sub_item.endsWith(MINUS)) {
					sub_item = sub_item.substring(0, sub_item.length() - MINUS.length());
					item = sub_item + PLUS + SPACE + item.substring(MINUS.length(), item.length());
				} else {
					item = data + item;
				}
			} else {
				item = data + item;
			}
		} else if (data.endsWith(MINUS)) {
			if (item.startsWith(MINUS)) {
				item = data.substring(0, data.length() - MINUS.length())
						+ item.substring(MINUS.length(), item.length());
			} else {
				item = data + item;
			}
		} else if (data.endsWith(EQUAL)) {
			item = value + SPACE + MULTIPLY + SPACE + item;
		} else if (data.isEmpty()) {
			// an empty expression starts with the item as it is
		} else {
			item = data + SPACE + MULTIPLY + SPACE + item;
		}

		return item;
	}

	public static String putHistoryResult(String data, String value, String item) {

		// Every SEPARATOR occurrence is stripped from both the history entry and the previous
		// value before they are inserted. After that, placement follows the same rules as
		// putCustomConstant.
		item = item.replace(SEPARATOR, "");
		value = value.replace(SEPARATOR, "");

		if (data.endsWith(LEFT)) {
			item = data + item;
		} else if (data.endsWith(SPACE)) {
			if (item.startsWith(MINUS)) {
				String sub_item = data.substring(0, data.length() - SPACE.length());
				if (sub_item.endsWith(PLUS)) {
					sub_item = sub_item.substring(0, sub_item.length() - PLUS.length());
					item = sub_item + MINUS + SPACE + item.substring(MINUS.length(), item.length());
				} else if (sub_item.endsWith(MINUS)) {
					sub_item = sub_item.substring(0, sub_item.length() - MINUS.length());
					item = sub_item + PLUS + SPACE + item.substring(MINUS.length(), item.length());
				} else {
					item = data + item;
				}
			} else {
				item = data + item;
			}
		} else if (data.endsWith(MINUS)) {
			if (item.startsWith(MINUS)) {
				item = data.substring(0, data.length() - MINUS.length())
						+ item.substring(MINUS.length(), item.length());
			} else {
				item = data + item;
			}
		} else if (data.endsWith(EQUAL)) {
			item = value + SPACE + MULTIPLY + SPACE + item;
		} else if (data.isEmpty()) {
			// an empty expression starts with the item as it is
		} else {
			item = data + SPACE + MULTIPLY + SPACE + item;
		}

		return item;
	}

	/**
	 * Every prefix except MINUS sends the entry to putHistoryExpressionCase. A leading MINUS goes
	 * to putHistoryExpressionMinus so that the sign can merge with a preceding operator.
	 */
	public static String putHistoryExpression(String data, String value, String item) {

		if (item.startsWith(SQRT)) {
			item = putHistoryExpressionCase(data, value, item);
		} else if (item.startsWith(CBRT)) {
			item = putHistoryExpressionCase(data, value, item);
		} else if (item.startsWith(LOG)) {
			item = putHistoryExpressionCase(data, value, item);
		} else if (item.startsWith(EXP)) {
			item = putHistoryExpressionCase(data, value, item);
		} else if (item.startsWith(SIN)) {
			item = putHistoryExpressionCase(data, value, item);
		} else if (item.startsWith(COS)) {
			item = putHistoryExpressionCase(data, value, item);
		} else if (item.startsWith(TAN)) {
			item = putHistoryExpressionCase(data, value, item);
		} else if (item.startsWith(ASIN)) {
			item = putHistoryExpressionCase(data, value, item);
		} else if (item.startsWith(ACOS)) {
			item = putHistoryExpressionCase(data, value, item);
		} else if (item.startsWith(ATAN)) {
			item = putHistoryExpressionCase(data, value, item);
		} else if (item.startsWith(PI)) {
			item = putHistoryExpressionCase(data, value, item);
		} else if (item.startsWith(E)) {
			item = putHistoryExpressionCase(data, value, item);
		} else if (item.startsWith(LEFT)) {
			item = putHistoryExpressionCase(data, value, item);
		} else if (item.startsWith(MINUS)) {
			item = putHistoryExpressionMinus(data, value, item);
		} else {
			item = putHistoryExpressionCase(data, value, item);
		}

		return item;
	}

	/**
	 * The entry is treated as one operand. After "(", an operator or a sign it is appended
	 * directly. After a finished operand it follows " × ", and after "=" it multiplies the
	 * previous value.
	 */
	public static String putHistoryExpressionCase(String data, String value, String item) {

		if (data.endsWith(LEFT)) {
			item = data + item;
		} else if (data.endsWith(SPACE)) {
			item = data + item;
		} else if (data.endsWith(MINUS)) {
			item = data + item;
		} else if (data.endsWith(EQUAL)) {
			item = value + SPACE + MULTIPLY + SPACE + item;
		} else if (data.isEmpty()) {
			// an empty expression starts with the item as it is
		} else {
			item = data + SPACE + MULTIPLY + SPACE + item;
		}

		return item;
	}

	/**
	 * The item is expected to start with MINUS, because its first character is cut off in the
	 * operator and sign branches. For example, "5 - " with "-3" gives "5 + 3".
	 */
	public static String putHistoryExpressionMinus(String data, String value, String item) {

		if (data.endsWith(LEFT)) {
			item = data + item;
		} else if (data.endsWith(SPACE)) {
			String sub_item = data.substring(0, data.length() - SPACE.length());
			if (sub_item.endsWith(PLUS)) {
				sub_item = sub_item.substring(0, sub_item.length() - PLUS.length());
				item = sub_item + MINUS + SPACE + item.substring(MINUS.length(), item.length());
			} else if (sub_item.endsWith(MINUS)) {
				sub_item = sub_item.substring(0, sub_item.length() - MINUS.length());
				item = sub_item + PLUS + SPACE + item.substring(MINUS.length(), item.length());
			} else {
				item = data + item;
			}
		} else if (data.endsWith(MINUS)) {
			item = data.substring(0, data.length() - MINUS.length())
					+ item.substring(MINUS.length(), item.length());
		} else if (data.endsWith(EQUAL)) {
			item = value + SPACE + MULTIPLY + SPACE + item;
		} else if (data.isEmpty()) {
			// an empty expression starts with the item as it is
		} else {
			item = data + SPACE + MULTIPLY + SPACE + item;
		}

		return item;
	}

}
