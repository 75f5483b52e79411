/*
 * Robolectric tests that drive the main calculator activity through its key views and check the
 * expression and result it reports. Each test builds the activity, presses keys through the shared
 * Ui helpers, and reads getExpression and getResult. Some tests also reach the history fragment,
 * the sliding pane and panel, the constant dialogs, shared preferences or a shadowed vibrator.
 * Several tests restart the activity with a saved Bundle or with none, to show which state comes
 * back from storage.
 */
package com.pelravo.simplecalculatorx10;

import static com.pelravo.simplecalculatorx10.Ui.frames;
import static com.pelravo.simplecalculatorx10.Ui.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemVibrator;
import android.view.HapticFeedbackConstants;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelravo.moderncalculatorfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemVibrator;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

    private static ActivityController<ActivityMain> start() {
        // The activity is built from the package's launch intent, so the start also checks that it
        // answers the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.pelravo.moderncalculatorfree");
        return Robolectric.buildActivity(ActivityMain.class, launch).setup();
    }

    private static String parenthesis(ActivityMain activity) {
        return ((TextView) activity.findViewById(R.id.parenthesis)).getText().toString();
    }

    @Test
    public void startsFromLauncher() {
        ActivityMain activity = start().get();
        assertNotNull(activity.findViewById(R.id.equal));
        assertNotNull(activity.findViewById(R.id.sin));
        assertTrue(activity.getSlidingUpPanel().isPanelExpanded());
        assertNotNull(activity.getFragmentManager().findFragmentById(R.id.fragment_history).getView());
        // A fresh launch shows an expanded panel, a history fragment with its view, and an empty
        // result.
        assertEquals("", activity.getResult());
    }

    @Test
    public void keysBuildTheExpressionAndTheResultFollows() {
        ActivityMain activity = start().get();
        press(activity, R.id.one, R.id.two, R.id.plus, R.id.three, R.id.multiply, R.id.four);
        assertEquals("12 + 3 × 4", activity.getExpression());
        // Multiplication binds first: 3 × 4 is 12, and 12 + 12 gives 24.
        assertEquals("24", activity.getResult());

        press(activity, R.id.minus, R.id.pale_left, R.id.two, R.id.plus, R.id.three);
        assertEquals("12 + 3 × 4 - (2 + 3", activity.getExpression());
        // The open bracket is counted and its missing ")" is shown on its own, while the result is
        // worked out as if it were closed: 24 - (2 + 3) is 19.
        assertEquals(")", parenthesis(activity));
        assertEquals("19", activity.getResult());
        frames();
        // Once shown, the parenthesis hint has a laid-out width.
        assertTrue(activity.findViewById(R.id.parenthesis).getWidth() > 0);
    }

    @Test
    public void equalFinishesRoundsAndStartsOverFromTheResult() {
        // The round_up preference of 2 cuts 10 ÷ 3 to two decimals before it is shown.
        Ui.prefs().edit().putInt("round_up", 2).commit();
        ActivityMain activity = start().get();
        press(activity, R.id.one, R.id.zero, R.id.divide, R.id.three, R.id.equal);
        assertEquals("10 ÷ 3 =", activity.getExpression());
        assertEquals("3.33", activity.getResult());
        FragmentHistory history = (FragmentHistory) activity.getFragmentManager().findFragmentById(R.id.fragment_history);
        assertFalse(history.isEmpty());

        press(activity, R.id.three);
        // A digit after "=" starts a new line from the rounded result, joined by ×, so 3.33 × 3
        // gives 9.99 and not 10.
        assertEquals("3.33 × 3", activity.getExpression());
        assertEquals("9.99", activity.getResult());
    }

    @Test
    public void equalOnInfinityOrNanKeepsTheExpressionOpen() {
        ActivityMain activity = start().get();
        press(activity, R.id.five, R.id.divide, R.id.zero, R.id.equal);
        // Dividing by zero gives ∞, so "=" is not appended and the line stays open for editing.
        assertEquals("5 ÷ 0", activity.getExpression());
        assertEquals("∞", activity.getResult());

        // Three clears remove the tokens "0", " ÷ " and "5" one at a time, which empties the line
        // before 0 ÷ 0 is typed.
        press(activity, R.id.clear, R.id.clear, R.id.clear, R.id.zero, R.id.divide, R.id.zero, R.id.equal);
        assertEquals("0 ÷ 0", activity.getExpression());
        assertEquals("NaN", activity.getResult());
        FragmentHistory history = (FragmentHistory) activity.getFragmentManager().findFragmentById(R.id.fragment_history);
        // Neither ∞ nor NaN adds a history row.
        assertTrue(history.isEmpty());
    }

    @Test
    public void clearRemovesTokensAndLongPressOrClearAfterEqualEmptiesBoth() {
        ActivityMain activity = start().get();
        activity.getSlidingPane().openPane();
        press(activity, R.id.two, R.id.plus, R.id.sin);
        assertEquals("2 + sin(", activity.getExpression());
        press(activity, R.id.clear);
        // Clear takes off a function token such as "sin(" in one step, and then the operator with
        // its spaces.
        assertEquals("2 + ", activity.getExpression());
        press(activity, R.id.clear);
        assertEquals("2", activity.getExpression());

        // A clear pressed right after "=" empties both the expression and the result.
        press(activity, R.id.plus, R.id.one, R.id.equal, R.id.clear);
        frames();
        assertEquals("", activity.getExpression());
        assertEquals("", activity.getResult());

        press(activity, R.id.seven, R.id.plus, R.id.one);
        // A long press on clear empties everything, even in the middle of a line.
        activity.findViewById(R.id.clear).performLongClick();
        frames();
        assertEquals("", activity.getExpression());
        assertEquals("", activity.getResult());
    }

    @Test
    public void dotShowsTheDecimalMarkAndPercentAppliesToTheBase() {
        ActivityMain activity = start().get();
        // The dot key shows the locale's decimal mark, and a number begun with it gets a leading
        // zero.
        assertEquals(HelperInput.DOT, ((Button) activity.findViewById(R.id.dot)).getText().toString());
        press(activity, R.id.dot, R.id.five);
        assertEquals("0" + HelperInput.DOT + "5", activity.getExpression());

        press(activity, R.id.clear, R.id.clear, R.id.clear, R.id.two, R.id.zero, R.id.zero, R.id.plus,
                R.id.one, R.id.zero, R.id.percent);
        assertEquals("200 + 10%", activity.getExpression());
        // The percent is taken of the base before it: 10% of 200 is 20, and 200 + 20 is 220.
        assertEquals("220", activity.getResult());
    }

    @Test
    public void functionKeysInsertTheirTokenAndCloseThePane() {
        ActivityMain activity = start().get();
        activity.getSlidingPane().openPane();
        frames(activity.getSlidingPane());
        assertTrue(activity.getSlidingPane().isOpen());
        press(activity, R.id.sqrt, R.id.nine);
        assertEquals("√(9", activity.getExpression());
        assertEquals("3", activity.getResult());
        frames(activity.getSlidingPane());
        // A function key closes the sliding pane after it inserts its token.
        assertFalse(activity.getSlidingPane().isOpen());

        // Each row of keys below pairs by index with one expected expression and one expected
        // result, so the three arrays must stay the same length and order.
        int[][] keys = {
                {R.id.cbrt, R.id.eight}, {R.id.pi}, {R.id.e}, {R.id.three, R.id.sqpow}, {R.id.two, R.id.cbpow},
                {R.id.ln, R.id.one}, {R.id.log, R.id.one, R.id.zero, R.id.zero}, {R.id.exp, R.id.zero},
                {R.id.sin, R.id.zero}, {R.id.cos, R.id.zero}, {R.id.tan, R.id.zero}, {R.id.sinh, R.id.zero},
                {R.id.cosh, R.id.zero}, {R.id.tanh, R.id.zero}, {R.id.asin, R.id.one}, {R.id.acos, R.id.one},
                {R.id.atan, R.id.zero}};
        String[] expressions = {"³√(8", "π", "e", "3²", "2³", "ln(1", "log(100", "exp(0", "sin(0", "cos(0", "tan(0",
                "sinh(0", "cosh(0", "tanh(0", "asin(1", "acos(1", "atan(0"};
        String[] results = {"2", "3.141592653589793", "2.718281828459045", "9", "8", "0", "2", "1", "0", "1", "0",
                "0", "1", "0", "1.570796326794897", "0", "0"};
        for (int i = 0; i < keys.length; i++) {
            // Each case starts from an empty line, so no earlier result is joined by ×.
            activity.findViewById(R.id.clear).performLongClick();
            frames();
            press(activity, keys[i]);
            assertEquals(expressions[i], activity.getExpression());
            // The expression is passed as the message, so a failure names the key that broke.
            assertEquals(expressions[i], results[i], activity.getResult());
        }
    }

    @Test
    public void constantsAreSetInTheirDialogAndInserted() {
        ActivityController<ActivityMain> controller = start();
        ActivityMain activity = controller.get();
        // Tapping a constant key that has no value opens its dialog, and the looper is idled so
        // the dialog is shown.
        press(activity, R.id.constant_1);
        shadowOf(activity.getMainLooper()).idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name_edit)).setText("g");
        ((EditText) dialog.findViewById(R.id.value_edit)).setText("-9.81");
        dialog.findViewById(R.id.positive).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("g", ((Button) activity.findViewById(R.id.constant_1)).getText().toString());

        press(activity, R.id.five, R.id.plus, R.id.constant_1);
        // The constant's minus merges with the "+" typed before it: 5 + (-9.81) is written 5 -
        // 9.81 and gives -4.81.
        assertEquals("5 - 9.81", activity.getExpression());
        assertEquals("-4.81", activity.getResult());

        activity.findViewById(R.id.constant_1).performLongClick();
        shadowOf(activity.getMainLooper()).idle();
        dialog = ShadowDialog.getLatestDialog();
        // A long press opens the dialog again, filled with the stored value.
        assertEquals("-9.81", ((EditText) dialog.findViewById(R.id.value_edit)).getText().toString());
        ((EditText) dialog.findViewById(R.id.value_edit)).setText("");
        dialog.findViewById(R.id.positive).performClick();
        // Saving an empty value resets the key label to "+" and removes the stored name.
        assertEquals("+", ((Button) activity.findViewById(R.id.constant_1)).getText().toString());
        assertFalse(Ui.prefs().contains("CONSTANT_1_NAME"));

        // The process is killed with the dialog open; the system brings both back.
        activity.findViewById(R.id.constant_2).performLongClick();
        shadowOf(activity.getMainLooper()).idle();
        Bundle saved = new Bundle();
        controller.pause().saveInstanceState(saved).stop();
        activity = Robolectric.buildActivity(ActivityMain.class).setup(saved).get();
        shadowOf(activity.getMainLooper()).idle();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.value_edit)).setText("2");
        dialog.findViewById(R.id.positive).performClick();
        // The restored dialog still knows which constant it edits, since its positive button
        // writes CONSTANT_2_VALUE.
        assertEquals("2", Ui.prefs().getString("CONSTANT_2_VALUE", null));
    }

    @Test
    public void resultExpressionAndParenthesisComeBackAfterARestart() {
        ActivityController<ActivityMain> controller = start();
        press(controller.get(), R.id.pale_left, R.id.four, R.id.plus, R.id.four);
        // The activity is destroyed, and the next start gets no saved Bundle.
        controller.pause().stop().destroy();

        ActivityMain activity = start().get();
        // The expression, the missing bracket and the result all return without instance state, so
        // they come from persistent storage.
        assertEquals("(4 + 4", activity.getExpression());
        assertEquals(")", parenthesis(activity));
        assertEquals("8", activity.getResult());
    }

    /** Records the haptic feedback that views hand to the system vibrator, which the host drops. */
    @Implements(value = SystemVibrator.class, isInAndroidSdk = false)
    public static class ShadowHapticVibrator extends ShadowSystemVibrator {
        /**
         * Holds the last feedback constant the shadow received; tests reset it to -1 before each
         * check.
         */
        static int performed;

        @Implementation
        protected void performHapticFeedback(int feedbackConstant, boolean always, String reason, boolean fromIme) {
            performed = feedbackConstant;
        }
    }

    @Test
    @Config(shadows = ShadowHapticVibrator.class)
    public void hapticFeedbackFollowsItsPreference() {
        ActivityMain activity = start().get();
        ShadowHapticVibrator.performed = -1;
        press(activity, R.id.seven, R.id.sin);
        // Haptic feedback is off by default, so no key reaches the vibrator.
        assertEquals(-1, ShadowHapticVibrator.performed);

        Ui.prefs().edit().putBoolean("haptic_feedback", true).commit();
        press(activity, R.id.seven);
        // The preference takes effect on the next press without a restart, for digit keys as well
        // as function keys.
        assertEquals(HapticFeedbackConstants.KEYBOARD_TAP, ShadowHapticVibrator.performed);
        ShadowHapticVibrator.performed = -1;
        press(activity, R.id.sin);
        assertEquals(HapticFeedbackConstants.KEYBOARD_TAP, ShadowHapticVibrator.performed);
    }
}
