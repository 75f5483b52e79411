/*
 * Robolectric tests drive the Main calculator by clicking its key views and reading back the
 * expression line (userView) and the result line (userResultView). Each test builds a fresh
 * activity through start, which runs the whole setup lifecycle and then idles a second of frames
 * so the pager's fragments are attached before any view is read. type presses keys and joins both
 * lines with a space, and reset long-presses the clear key so one activity can check several
 * expressions in turn. Later tests cover the History page surviving a stop and a new activity,
 * copying lines to the clipboard, stored preferences applied on resume, and NewParser called on
 * its own.
 */
package com.pelravo.simplecalculatorx10;

import static com.pelravo.simplecalculatorx10.Ui.frames;
import static com.pelravo.simplecalculatorx10.Ui.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pelravo.moderncalculatorfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * setup takes the activity through create, start and resume. The frames call then lets posted
     * work, such as fragment attachment, run before a test looks up views.
     */
    private static ActivityController<Main> start() {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        frames();
        return controller;
    }

    private static History history(Main main) {
        // FragmentPagerAdapter tags each page as "android:switcher:" plus the pager's view id plus
        // the position, so this finds the fragment at position 2. The number must equal the pager
        // id checked in the first test, or this returns null and later calls on it fail.
        return (History) main.getSupportFragmentManager().findFragmentByTag("android:switcher:2131296316:2");
    }

    /** Presses keys on the Basic and Extra pages, whatever page is shown. */
    private static String type(Main main, int... ids) {
        press(main, ids);
        // An empty result line leaves a trailing space, so "12+3×4 " means nothing has been
        // computed yet.
        return main.userView.getText() + " " + main.userResultView.getText();
    }

    private static void reset(Main main) {
        // A long press on C empties both lines, while a plain click removes one symbol, as the
        // clear steps in the next test show.
        main.findViewById(R.id.buttonc).performLongClick();
    }

    @Test
    public void opensOnBasicWithExtraLeftAndHistoryRight() {
        Main main = start().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        assertEquals(2131296316, pager.getId());
        // Position 1 is the Basic page, so Extra sits at 0 to its left and History at 2 to its
        // right.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((Main.AppSectionsPagerAdapter) pager.getAdapter()).getItem(0) instanceof Extra);
        assertTrue(history(main) != null);
    }

    @Test
    public void basicKeysBuildTheLinesAndClearDeletes() {
        Main main = start().get();
        assertEquals("12+3×4 ", type(main, R.id.button1, R.id.button2, R.id.btnplus, R.id.button3, R.id.razy, R.id.button4));
        // Each click on C removes the last symbol: first "4", then "×".
        assertEquals("12+3× ", type(main, R.id.buttonc));
        assertEquals("12+3 ", type(main, R.id.buttonc));
        // After the two deletions, 5 joins the 3, so the sum is 12+35=47.
        assertEquals("12+35 =47", type(main, R.id.button5, R.id.rowna));
        // An operator pressed after a result starts a new expression from that result.
        assertEquals("47+ ", type(main, R.id.btnplus));
        assertEquals("47+10.5 =57.5", type(main, R.id.button1, R.id.button0, R.id.dot, R.id.button5, R.id.rowna));
        // C clicked while a result is shown empties both lines at once.
        assertEquals(" ", type(main, R.id.buttonc));

        // A long press on minus puts the "(-)" sign before the next operand, so the sum is
        // -5+3=-2.
        main.findViewById(R.id.btnminus).performLongClick();
        assertEquals("(-)5+3 =-2", type(main, R.id.button5, R.id.btnplus, R.id.button3, R.id.rowna));
        reset(main);
        // Percent after + scales the left operand: 10% of 200 is 20, and 200+20=220.
        assertEquals("200+10% =220", type(main, R.id.button2, R.id.button0, R.id.button0, R.id.btnplus,
                R.id.button1, R.id.button0, R.id.procent, R.id.rowna));
        reset(main);
        assertEquals("√16 =4", type(main, R.id.pierwiastek, R.id.button1, R.id.button6, R.id.rowna));
        // An operator after √16=4 carries the 4 forward as the first operand.
        assertEquals("4÷ ", type(main, R.id.dzielenie));
        reset(main);
        assertEquals(" ", type(main));
    }

    @Test
    public void extraKeysComputeThroughParserAndJeval() {
        Main main = start().get();
        // Each key sequence is checked against the result at the same index in results. The index
        // is the failure message, so a failing row can be found.
        int[][] keys = {
                {R.id.pierwiastek3, R.id.button8, R.id.rowna}, {R.id.button3, R.id.pot2, R.id.btnplus, R.id.button1, R.id.rowna},
                {R.id.button2, R.id.pot3, R.id.rowna}, {R.id.plusminus, R.id.button4, R.id.btnminus, R.id.pi, R.id.rowna},
                {R.id.sin, R.id.button0, R.id.rowna}, {R.id.cos, R.id.button0, R.id.rowna}, {R.id.tan, R.id.button0, R.id.rowna},
                {R.id.asin, R.id.button1, R.id.rowna}, {R.id.acos, R.id.button1, R.id.rowna}, {R.id.atan, R.id.button0, R.id.rowna},
                {R.id.log, R.id.button1, R.id.rowna}, {R.id.exp, R.id.button0, R.id.rowna},
                {R.id.button2, R.id.razy, R.id.lewy, R.id.sin, R.id.button0, R.id.prawy, R.id.btnplus, R.id.button3, R.id.rowna},
                {R.id.button2, R.id.razy, R.id.lewy, R.id.button3, R.id.btnplus, R.id.button4, R.id.prawy, R.id.rowna}};
        // Some traced rows: cube root of 8 is 2; 3²+1=10; (-)4 minus pi gives -7.14159265359;
        // asin(1) is π/2; 2×(sin 0)+3=3; 2×(3+4)=14.
        String[] results = {"=2", "=10", "=8", "=-7.14159265359", "=0", "=1", "=0", "=1.5707963267948966", "=0", "=0", "=0",
                "=1", "=3", "=14"};
        for (int i = 0; i < keys.length; i++) {
            // Clearing before every row keeps one row's result from becoming the next row's first
            // operand.
            reset(main);
            press(main, keys[i]);
            assertEquals(String.valueOf(i), results[i], main.userResultView.getText().toString());
        }
    }

    @Test
    public void dotInARootOrFunctionArgumentGoesAfterItsDigits() {
        Main main = start().get();
        // A dot pressed inside the root's argument lands after its digits, giving √6.25=2.5.
        assertEquals("√6.25 =2.5", type(main, R.id.pierwiastek, R.id.button6, R.id.dot, R.id.button2, R.id.button5, R.id.rowna));
        reset(main);
        // A function is shown with an opening "[" and its argument, and the result line stays
        // empty until equals.
        assertEquals("sin[1.5 ", type(main, R.id.sin, R.id.button1, R.id.dot, R.id.button5));
        assertEquals("sin[1.5 =0.9974949866040544", type(main, R.id.rowna));
        reset(main);
        // A dot pressed before any digit of the argument is shown as "0.5".
        assertEquals("asin[0.5 ", type(main, R.id.asin, R.id.dot, R.id.button5));
    }

    @Test
    public void aShownResultTakesOneSignAndADecimalResultNoDot() {
        Main main = start().get();
        assertEquals("5÷2 =2.5", type(main, R.id.button5, R.id.dzielenie, R.id.button2, R.id.rowna));
        // A dot pressed while a result is shown changes neither line.
        assertEquals("5÷2 =2.5", type(main, R.id.dot));
        // Ui.longPress holds a real touch past the long-press timeout, so this goes through touch
        // handling rather than performLongClick.
        Ui.longPress(main.findViewById(R.id.btnminus));
        // The sign makes the shown result the negative first operand of a new expression and
        // empties the result line.
        assertEquals("(-)2.5 ", type(main));
        assertEquals("(-)2.5+1 =-1.5", type(main, R.id.btnplus, R.id.button1, R.id.rowna));
    }

    @Test
    public void clearingBackOverANegativeOperandKeepsItsSign() {
        Main main = start().get();
        type(main, R.id.button5, R.id.btnminus);
        main.findViewById(R.id.btnminus).performLongClick();
        // The sign stays attached to the operand typed after it: 5-(-3) then plus.
        assertEquals("5-(-)3+ ", type(main, R.id.button3, R.id.btnplus));
        assertEquals("5-(-)3 ", type(main, R.id.buttonc));
        // Two clicks remove the 3 and then the whole "(-)" marker, so the sign is deleted as one
        // unit.
        assertEquals("5- ", type(main, R.id.buttonc, R.id.buttonc));
        assertEquals("5-4 =1", type(main, R.id.button4, R.id.rowna));
        reset(main);
        type(main, R.id.button5, R.id.btnminus);
        main.findViewById(R.id.btnminus).performLongClick();
        // C removes only the square, leaving (-)3, so 5-(-3)=8.
        assertEquals("5-(-)3 =8", type(main, R.id.button3, R.id.pot2, R.id.buttonc, R.id.rowna));
    }

    @Test
    public void closingBracketWaitsForTheFunctionsNumber() {
        Main main = start().get();
        // The closing bracket is ignored while the function still has no argument, including when
        // only a sign follows.
        assertEquals("(sin[ ", type(main, R.id.lewy, R.id.sin, R.id.prawy));
        assertEquals("(sin[(-) ", type(main, R.id.plusminus, R.id.prawy));
        // Once 0 is typed, a single ")" press closes both the function's "[" and the outer group.
        assertEquals("(sin[(-)0]) ", type(main, R.id.button0, R.id.prawy));
    }

    @Test
    public void historyPageListsResultsKeepsThemAndPassesThemBack() {
        ActivityController<Main> controller = start();
        Main main = controller.get();
        // Two calculations add two history entries. Item 0 is "=15", so the list starts with the
        // older result.
        type(main, R.id.button1, R.id.button2, R.id.btnplus, R.id.button3, R.id.rowna);
        reset(main);
        type(main, R.id.button2, R.id.razy, R.id.button2, R.id.rowna);
        // History fills its list through posted work, so frames must run before the adapter is
        // read.
        frames();
        ListView list = (ListView) history(main).getView().findViewById(R.id.history_fragment_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("=15", ((HistoryModel) list.getAdapter().getItem(0)).getResult());
        // The process may be killed once the screen stops, without onDestroy.
        controller.pause().stop();

        // A new activity after the stop still lists both entries, so history is stored by the time
        // the activity stops.
        controller = start();
        main = controller.get();
        list = (ListView) history(main).getView().findViewById(R.id.history_fragment_list);
        assertEquals(2, list.getAdapter().getCount());
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        frames();

        // A long press on a row's expression copies "12+3" and shows the copied toast.
        list.getChildAt(0).findViewById(R.id.history_row_expression_text).performLongClick();
        assertEquals("12+3", Ui.clipboard());
        assertEquals(main.getString(R.string.history_fragment_toast_expression_copied), ShadowToast.getTextOfLatestToast());
        type(main, R.id.button1, R.id.btnminus);
        // A long press on row 1's result, 4, inserts it into the open "1-" expression. The result
        // line stays empty until equals gives 1-4=-3.
        list.getChildAt(1).findViewById(R.id.history_row_result_text).performLongClick();
        assertEquals("1-4 ", type(main));
        assertEquals("1-4 =-3", type(main, R.id.rowna));

        shadowOf(main).clickMenuItem(R.id.clearhistory);
        assertEquals(0, list.getAdapter().getCount());
        // A newly started activity also lists nothing, so clearing is stored as well as shown.
        assertEquals(0, history(start().get()).resultsArray.size());
        shadowOf(main).clickMenuItem(R.id.settings);
        // The settings menu item starts the Settings activity.
        assertEquals(Settings.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void longPressOnALineCopiesIt() {
        Main main = start().get();
        type(main, R.id.button6, R.id.razy, R.id.button7);
        // A long press on the expression line copies its text without the trailing space.
        main.userView.performLongClick();
        assertEquals("6×7", Ui.clipboard());
        assertEquals(main.getString(R.string.main_activity_toast_expression_copied), ShadowToast.getTextOfLatestToast());
        type(main, R.id.rowna);
        main.userResultView.performLongClick();
        // The copied result includes the leading "=".
        assertEquals("=42", Ui.clipboard());
        assertEquals(main.getString(R.string.main_activity_toast_result_copied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOtherVersionsSettingsApplyOnResume() {
        ActivityController<Main> controller = start();
        // These string values are written to the default preferences. Nothing changes until the
        // activity passes through pause and resume.
        Ui.prefs().edit().putString("text_background", "light").putString("keypad_background", "dark")
                .putString("sign_color", "white").putString("buttons_font", "bold").putString("text_font", "thin")
                .putString("history_background", "light").commit();
        controller.pause().resume();
        frames();
        Main main = controller.get();
        // The "light" text background colours the main layout, and the expression text becomes
        // R.color.dark.
        assertEquals(main.getColor(R.color.light), ((ColorDrawable) main.findViewById(R.id.main_activity_layout).getBackground()).getColor());
        assertEquals(main.getColor(R.color.dark), main.userView.getCurrentTextColor());
        assertTrue(SettingsTest.font(main.userView).endsWith("Roboto-Thin.ttf"));
        Button seven = (Button) main.findViewById(R.id.button7);
        // A "dark" keypad gives the number keys the dark selector drawable, and the sign colour
        // value shows on the plus key as R.color.light.
        assertEquals(R.drawable.dark_numeric_btn_selector, shadowOf(seven.getBackground()).getCreatedFromResId());
        assertTrue(SettingsTest.font(seven).endsWith("Roboto-Bold.ttf"));
        assertEquals(main.getColor(R.color.light), ((TextView) main.findViewById(R.id.btnplus)).getCurrentTextColor());
        assertEquals(main.getColor(R.color.light),
                ((ColorDrawable) history(main).getView().findViewById(R.id.history_fragment_layout).getBackground()).getColor());
    }

    @Test
    public void newParserEvaluatesInfixWithBrackets() {
        // NewParser honours brackets and precedence, so 1+2×3 is 7. Whole results have no decimal
        // point.
        assertEquals("14", new NewParser().result("2×(3+4)"));
        assertEquals("7", new NewParser().result("1+2×3"));
        // Results are formatted with a comma grouping separator, so 1234.5 reads "1,234.5".
        assertEquals("1,234.5", new NewParser().result("1234+0.5"));
        assertEquals("42", new NewParser().result("(10-4)×(2+5)"));
        assertEquals("8", new NewParser().result("2×(1+(5-2))"));
        assertEquals("9", new NewParser().result("((1+2)×3)"));
        assertEquals("-14", new NewParser().result("2×(-7)"));
    }
}
