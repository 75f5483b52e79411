/*
 * Robolectric tests of the history list on the main activity, run with the real database. They
 * cover rows added by "=", rows that survive recreation and restart, row taps and row menus, the
 * main menu entries, clear-history confirmation, the empty icon and the back-button order. Helpers
 * build the activity, type "a + b =" from an empty line, read the list's rows as "result |
 * expression", and open menus. The Ui helpers read and click the popups.
 */
package com.pelravo.simplecalculatorx10;

import static com.pelravo.simplecalculatorx10.Ui.frames;
import static com.pelravo.simplecalculatorx10.Ui.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelravo.moderncalculatorfree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Before
    public void runDatabaseTasksInPlace() {
        // Database tasks run inline, so every "=" has stored its row before the test reads the
        // list.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static ActivityController<ActivityMain> start() {
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
        // Idling the looper delivers the history load to the list before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Types "a + b =" from a cleared line; each "=" adds a row. */
    static void calculate(ActivityMain activity, int a, int b) {
        activity.findViewById(R.id.clear).performLongClick();
        frames();
        press(activity, a, R.id.plus, b, R.id.equal);
    }

    private static ListView list(ActivityMain activity) {
        // The list is found inside the history fragment's view, so it follows whichever activity
        // currently owns that fragment.
        return (ListView) activity.getFragmentManager().findFragmentById(R.id.fragment_history).getView().findViewById(R.id.list);
    }

    private static List<String> rows(ActivityMain activity) {
        List<String> rows = new ArrayList<>();
        ListView list = list(activity);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ModelHistory item = (ModelHistory) list.getAdapter().getItem(i);
            rows.add(item.getResult() + " | " + item.getExpression());
        }
        return rows;
    }

    static View row(ActivityMain activity, int position) {
        // Child views exist only for laid-out rows, so frames run before the lookup.
        frames();
        return list(activity).getChildAt(position);
    }

    private static List<String> menuItems(ActivityMain activity) {
        activity.findViewById(R.id.menu).performClick();
        return Ui.popupItems(activity);
    }

    @Test
    public void eachEqualAddsARowOnTopThatComesBackAfterARestart() {
        ActivityController<ActivityMain> controller = start();
        calculate(controller.get(), R.id.one, R.id.one);
        calculate(controller.get(), R.id.two, R.id.two);
        // The newest calculation is listed first.
        assertEquals(List.of("4 | 2 + 2", "2 | 1 + 1"), rows(controller.get()));
        ActivityMain rotated = controller.get();
        controller.recreate();
        assertEquals(List.of("4 | 2 + 2", "2 | 1 + 1"), rows(controller.get()));
        // After recreation the adapter belongs to the new activity, not to the one that was
        // rotated.
        assertNotSame(rotated, ((ArrayAdapter<?>) list(controller.get()).getAdapter()).getContext());
        controller.pause().stop().destroy();

        ActivityMain activity = start().get();
        assertEquals(List.of("4 | 2 + 2", "2 | 1 + 1"), rows(activity));
        // A new DatabaseHistory counts two rows, so the rows are on disk and not just kept in
        // memory.
        assertEquals(2, new DatabaseHistory(activity).getCount());
    }

    @Test
    public void tappingARowPutsItsResultIntoTheExpressionAndExpandsThePanel() {
        ActivityMain activity = start().get();
        calculate(activity, R.id.two, R.id.two);
        activity.getSlidingUpPanel().collapsePanel();
        frames(activity.getSlidingUpPanel());
        assertFalse(activity.getSlidingUpPanel().isPanelExpanded());

        press(activity, R.id.minus);
        row(activity, 0).findViewById(R.id.result).performClick();
        // Tapping a row's result after "4 - " inserts its value, 4.
        assertEquals("4 - 4", activity.getExpression());
        row(activity, 0).findViewById(R.id.expression).performClick();
        // The second tap comes after a value, so its insert is joined by ×, and either tap
        // re-expands the panel.
        assertEquals("4 - 4 × 4", activity.getExpression());
        frames(activity.getSlidingUpPanel());
        assertTrue(activity.getSlidingUpPanel().isPanelExpanded());
    }

    @Test
    public void rowMenuPastesCopiesAndDeletes() {
        ActivityController<ActivityMain> controller = start();
        ActivityMain activity = controller.get();
        calculate(activity, R.id.one, R.id.one);
        calculate(activity, R.id.two, R.id.three);
        press(activity, R.id.multiply);

        // Row 1 is the older "1 + 1", and pasting it after "5 × " (which continues from the result
        // 5) gives "5 × 1 + 1".
        row(activity, 1).findViewById(R.id.menu).performClick();
        Ui.clickItem(Ui.popupList(), R.string.menu_paste_expression);
        assertEquals("5 × 1 + 1", activity.getExpression());

        row(activity, 0).findViewById(R.id.menu).performClick();
        Ui.clickItem(Ui.popupList(), R.string.menu_copy_expression);
        // Copy puts the expression together with its result on the clipboard and shows a toast.
        assertEquals("2 + 3 = 5", Ui.clipboard());
        assertEquals(activity.getString(R.string.toast_expression_copied), ShadowToast.getTextOfLatestToast());

        row(activity, 0).findViewById(R.id.menu).performClick();
        Ui.clickItem(Ui.popupList(), R.string.menu_delete);
        // The row popup is dismissed before the list is read again.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        assertEquals(List.of("2 | 1 + 1"), rows(activity));
        controller.pause().stop().destroy();

        // A new start shows the deleted row is gone from storage as well.
        assertEquals(List.of("2 | 1 + 1"), rows(start().get()));
    }

    @Test
    public void mainMenuOffersWhatTheStateAllows() {
        ActivityMain activity = start().get();
        assertEquals(List.of("Show history", "Show functions", "Settings"), menuItems(activity));

        press(activity, R.id.two);
        // "Copy expression" appears only once the line holds something.
        assertEquals(List.of("Copy expression", "Show history", "Show functions", "Settings"), menuItems(activity));
        Ui.clickItem(Ui.popupList(), R.string.menu_copy_expression);
        assertEquals("2 = 2", Ui.clipboard());

        menuItems(activity);
        Ui.clickItem(Ui.popupList(), R.string.menu_show_functions);
        frames(activity.getSlidingPane());
        assertTrue(activity.getSlidingPane().isOpen());
        // The entries for the pane and the panel disappear once each is already shown.
        assertEquals(List.of("Copy expression", "Show history", "Settings"), menuItems(activity));

        Ui.clickItem(Ui.popupList(), R.string.menu_show_history);
        frames(activity.getSlidingUpPanel());
        assertFalse(activity.getSlidingUpPanel().isPanelExpanded());
        // With the panel collapsed and no rows, "Clear history" is not offered.
        assertEquals(List.of("Copy expression", "Settings"), menuItems(activity));

        Ui.clickItem(Ui.popupList(), R.string.menu_settings);
        assertEquals(Settings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clearHistoryAsksFirst() {
        ActivityMain activity = start().get();
        calculate(activity, R.id.one, R.id.one);
        activity.getSlidingUpPanel().collapsePanel();
        frames(activity.getSlidingUpPanel());
        // With a row present and the panel collapsed, "Clear history" takes the place of "Show
        // history".
        assertEquals(List.of("Copy expression", "Clear history", "Settings"), menuItems(activity));

        Ui.clickItem(Ui.popupList(), R.string.menu_clear_history);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.negative).performClick();
        // The negative button keeps every row.
        assertEquals(1, rows(activity).size());

        menuItems(activity);
        Ui.clickItem(Ui.popupList(), R.string.menu_clear_history);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertTrue(rows(activity).isEmpty());
        // Confirming empties both the list and the database.
        assertEquals(0, new DatabaseHistory(activity).getCount());
    }

    @Test
    public void emptyIconFollowsTheBackground() {
        ActivityMain activity = start().get();
        ImageView empty = (ImageView) activity.findViewById(R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(R.drawable.ic_history_white_48dp, shadowOf(empty.getDrawable()).getCreatedFromResId());

        Ui.prefs().edit().putInt("calc_background", R.color.yellow_500).commit();
        // Changing calc_background to a light colour switches the empty icon to black while the
        // activity runs.
        assertEquals(R.drawable.ic_history_black_48dp, shadowOf(empty.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backExpandsThePanelThenClosesThePaneThenLeaves() {
        ActivityMain activity = start().get();
        activity.getSlidingPane().openPane();
        activity.getSlidingUpPanel().collapsePanel();
        frames(activity.getSlidingPane(), activity.getSlidingUpPanel());

        activity.onBackPressed();
        frames(activity.getSlidingPane(), activity.getSlidingUpPanel());
        // The first back expands the panel and leaves the pane open.
        assertTrue(activity.getSlidingUpPanel().isPanelExpanded());
        assertTrue(activity.getSlidingPane().isOpen());

        activity.onBackPressed();
        frames(activity.getSlidingPane(), activity.getSlidingUpPanel());
        assertFalse(activity.getSlidingPane().isOpen());
        // The second back closes the pane and still doesn't finish the activity.
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // Only the third back finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
