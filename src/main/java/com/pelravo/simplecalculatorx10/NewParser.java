package com.pelravo.simplecalculatorx10;

import android.util.Log;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Evaluates an infix string over +, -, × and ÷ with brackets, keeping operands and operators in
 * two parallel lists.
 */
public class NewParser {

    public NewParser() {

    }

    /**
     * Sign k sits between number k and number k+1, so each reduction replaces two numbers with
     * their result and drops one sign. Example: "2×(3+4)" splits into "2", "(3", "4)" with signs
     * ×, (, +, ). The bracket spans numbers 1..2, so 3+4 becomes 7.0, then 2×7 gives "14".
     */
    public String result(String expression) {

        ArrayList<String> numbersArray = new ArrayList<>();
        ArrayList<String> signsArray = new ArrayList<>();
        ArrayList<Integer> paleLeftArray = new ArrayList<>();
        ArrayList<Integer> paleRightArray = new ArrayList<>();

        int movePalesPositionBy = 0;

        double first;
        double second;
        double outcome;

        String result;

        Log.e("TAG", "Expression is: " + expression);

        //filling ArayLists
        String[] numbers = expression.split("\\-|\\+|\\×|\\÷"); // array of all numbers
        for(int i = 0; i < numbers.length; i++) {
            numbersArray.add(numbers[i]);
        }


        // Whatever survives removing digits and dots is an operator or bracket, in expression
        // order.
        String replaceAllNumbers = expression.replaceAll("[0-9]", ""); // replace all numbers with nothing
        String replceAllDots = replaceAllNumbers.replaceAll("\\.", ""); // replace all float dots
        // The lookahead never matches at the start, so this yields one-character strings, e.g.
        // "×(+" gives ×, (, +.
        String[] signs = replceAllDots.split("(?!^)"); // array of all signs
        for(int i = 0; i < signs.length; i++) {
            signsArray.add(signs[i]);
        }

        //removing three signs where both the sign and the number at the same position are just "("
        for (int i = 0; i < signsArray.size(); i++) {
            if (i < numbersArray.size() && signsArray.get(i).equals("(") && numbersArray.get(i).equals("(")) {
                signsArray.remove(i + 2);
                signsArray.remove(i + 1);
                signsArray.remove(i);
                i--;
            }
        }

        //converting a number "(" followed by a number like "7)" into "-7"
        for (int i = 0; i < numbersArray.size(); i++) {
            if (numbersArray.get(i).equals("(") && numbersArray.get(i + 1).contains(")")) {
                String number = "-" + numbersArray.get(i + 1).replaceFirst("\\)", "");
                numbersArray.set(i + 1, number);
                numbersArray.remove(i);
                i--;
            }
        }

        //filling pales ArrayLists
        for (int i = numbersArray.size() - 1; i >= 0; i--) { // iterating from the last number backwards
            // Scanning from the end records the innermost opening bracket first, so bracket pairs
            // are evaluated inside-out. A number opening n brackets records n of them.
            while (numbersArray.get(i).contains("(")) {
                paleLeftArray.add(i);
                String number = numbersArray.get(i).replaceFirst("\\(", "");
                numbersArray.set(i, number);

                boolean isStop = false;
                for (int ii = i; ii < numbersArray.size(); ii++) {
                    // Each opening bracket takes the nearest closing bracket at or after it that
                    // no later-opened bracket has claimed; a number closing n brackets serves n of
                    // them, one ")" each. isStop limits it to one.
                    if (numbersArray.get(ii).contains(")") && isStop == false) {
                        paleRightArray.add(ii);
                        String numberRight = numbersArray.get(ii).replaceFirst("\\)", "");
                        numbersArray.set(ii, numberRight);
                        isStop = true;
                    }
                }
            }
        }

        //removing every ( and ) from signsArray
        for (int i = 0; i < signsArray.size(); i++) {
            // Brackets are now held as number positions, so dropping them here restores one sign
            // per gap between numbers.
            if (signsArray.get(i).equals("(") || signsArray.get(i).equals(")")) {
                signsArray.remove(i);
                i--;
            }
        }

        for (int i = 0; i < paleLeftArray.size(); i++) {
            Log.e("TAG", "Left Pale " + i + ": " + paleLeftArray.get(i));
            Log.e("TAG", "Right Pale " + i + ": " + paleRightArray.get(i));
        }

        //calculating pales from the most nested ones to outside
        int ii = 0;
        // ii falls to -1 and returns to 0 on every pass, so the first remaining pair, the
        // innermost still open, is always the one evaluated.
        while (paleLeftArray.size() > 0) {
            int paleLeftPosition = paleLeftArray.get(ii);
            int paleRightPosition = paleRightArray.get(ii);

            //multiply and devide in pales
            for (int i = paleLeftPosition; i < paleRightPosition; i++) {
                // × and ÷ are reduced before + and -, each left to right, which gives the usual
                // precedence and left associativity inside the bracket.
                if (signsArray.get(i).equals("×")) {
                    first = Double.parseDouble(numbersArray.get(i));
                    second = Double.parseDouble(numbersArray.get(i + 1));

                    outcome = first * second;
                    Log.e("TAG", "Multiply in pales: " + first + "×" + second + "=" + outcome);
                    numbersArray.set(i, String.valueOf(outcome));
                    numbersArray.remove(i + 1);
                    signsArray.remove(i);
                    // The bracket now holds one number less, so its end moves left. i-- rechecks
                    // slot i, which now holds the following sign.
                    paleRightPosition--;
                    i--;
                    movePalesPositionBy++;
                } else if (signsArray.get(i).equals("÷")) {
                    first = Double.parseDouble(numbersArray.get(i));
                    second = Double.parseDouble(numbersArray.get(i + 1));

                    outcome = first / second;
                    Log.e("TAG", "Devide in pales: " + first + "÷" + second + "=" + outcome);
                    numbersArray.set(i, String.valueOf(outcome));
                    numbersArray.remove(i + 1);
                    signsArray.remove(i);
                    paleRightPosition--;
                    i--;
                    movePalesPositionBy++;
                }
            }

            //plus and minus in pales
            for (int i = paleLeftPosition; i < paleRightPosition; i++) {
                if (signsArray.get(i).equals("+")) {
                    first = Double.parseDouble(numbersArray.get(i));
                    second = Double.parseDouble(numbersArray.get(i + 1));

                    outcome = first + second;
                    Log.e("TAG", "Plus in pales: " + first + "+" + second + "=" + outcome);
                    numbersArray.set(i, String.valueOf(outcome));
                    numbersArray.remove(i + 1);
                    signsArray.remove(i);
                    paleRightPosition--;
                    i--;
                    movePalesPositionBy++;
                } else if (signsArray.get(i).equals("-")) {
                    first = Double.parseDouble(numbersArray.get(i));
                    second = Double.parseDouble(numbersArray.get(i + 1));

                    outcome = first - second;
                    Log.e("TAG", "Minus in pales: " + first + "-" + second + "=" + outcome);
                    numbersArray.set(i, String.valueOf(outcome));
                    numbersArray.remove(i + 1);
                    signsArray.remove(i);
                    paleRightPosition--;
                    i--;
                    movePalesPositionBy++;
                }
            }

            paleLeftArray.remove(ii);
            paleRightArray.remove(ii);
            ii--;

            //shifting the remaining right pales by the number of calculated operations
            for (int iii = 0; iii < paleRightArray.size(); iii++) {
                // Each reduction shifted every later number left by one, so the closing positions
                // at or after this pair's end move back by the count of reductions done in it.
                int palePosition = paleRightArray.get(iii);
                if (palePosition >= paleRightPosition) {
                    paleRightArray.set(iii, palePosition - movePalesPositionBy);
                }
            }
            movePalesPositionBy = 0;

            ii++;
        }

        //multiply and devide
        for (int i = 0; i < signsArray.size(); i++) {
            // Outside brackets the same order applies over the whole list, and the result is read
            // from number 0.
            if (signsArray.get(i).equals("×")) {
                first = Double.parseDouble(numbersArray.get(i));
                second = Double.parseDouble(numbersArray.get(i + 1));

                outcome = first * second;
                Log.e("TAG", "Multiply: " + first + "×" + second + "=" + outcome);
                numbersArray.set(i, String.valueOf(outcome));
                numbersArray.remove(i + 1);
                signsArray.remove(i);
                i--;
            } else if (signsArray.get(i).equals("÷")) {
                first = Double.parseDouble(numbersArray.get(i));
                second = Double.parseDouble(numbersArray.get(i + 1));

                outcome = first / second;
                Log.e("TAG", "Devide: " + first + "÷" + second + "=" + outcome);
                numbersArray.set(i, String.valueOf(outcome));
                numbersArray.remove(i + 1);
                signsArray.remove(i);
                i--;
            }
        }

        //plus and minus
        for (int i = 0; i < signsArray.size(); i++) {
            if (signsArray.get(i).equals("+")) {
                first = Double.parseDouble(numbersArray.get(i));
                second = Double.parseDouble(numbersArray.get(i + 1));

                outcome = first + second;
                Log.e("TAG", "Plus: " + first + "+" + second + "=" + outcome);
                numbersArray.set(i, String.valueOf(outcome));
                numbersArray.remove(i + 1);
                signsArray.remove(i);
                i--;
            } else if (signsArray.get(i).equals("-")) {
                first = Double.parseDouble(numbersArray.get(i));
                second = Double.parseDouble(numbersArray.get(i + 1));

                outcome = first - second;
                Log.e("TAG", "Minus: " + first + "-" + second + "=" + outcome);
                numbersArray.set(i, String.valueOf(outcome));
                numbersArray.remove(i + 1);
                signsArray.remove(i);
                i--;
            }
        }

        // Locale.US fixes "." as the decimal separator whatever the device locale. Grouping is on,
        // so 1234.5 shows as "1,234.5", and 14.0 shows as "14".
        NumberFormat nf = NumberFormat.getInstance(Locale.US);
        nf.setMaximumFractionDigits(30);
        result = nf.format(Double.parseDouble(numbersArray.get(0)));
        Log.e("TAG", "Result is: " + result);


        return result;
    }
}
