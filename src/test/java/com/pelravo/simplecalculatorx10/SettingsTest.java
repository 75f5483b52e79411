/*
 * Robolectric tests open Settings from ActivityMain's menu popup, keeping the calculator activity
 * alive beneath so each change can be checked on its views. tap finds a preference's row in the
 * root adapter, scrolls it into view and clicks it, then idles the main looper so dialogs and
 * popups appear. The tests cover colour swatch grids, font style popups, seek bars, the haptic
 * checkbox, outgoing intents, radio pickers, and a picker restored after pause and resume. Small
 * helpers read colours, backgrounds and font names through Robolectric shadows.
 */
package com.pelravo.simplecalculatorx10;

import static com.pelravo.simplecalculatorx10.Ui.frames;
import static com.pelravo.simplecalculatorx10.Ui.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.view.ViewGroup;

import com.pelravo.moderncalculatorfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Opens Settings the way ActivityMain's menu does, with the calculator still running beneath. */
    private static ActivityController<Settings> openFrom(ActivityMain main) {
        // The menu view opens a popup, and its settings row is found by the string resource it
        // holds.
        main.findViewById(R.id.menu).performClick();
        Ui.clickItem(Ui.popupList(), R.string.menu_settings);
        // Building Settings from the captured intent gives it exactly what the real launch would
        // carry.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(Settings.class, intent).setup();
    }

    private static ActivityMain calculator() {
        return Robolectric.buildActivity(ActivityMain.class).setup().get();
    }

    /** Scrolls the preference into view and taps its row; returns the row. */
    private static View tap(Settings settings, String key) {
        ListView list = settings.getListView();
        ListAdapter adapter = settings.getPreferenceScreen().getRootAdapter();
        Preference preference = settings.findPreference(key);
        // The preference is matched by identity, because the adapter's positions can differ from
        // the preference's index in its own list.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == preference) {
                // setSelection scrolls the row into view. getChildAt then needs the position minus
                // the first visible one, since the list only holds children for visible rows.
                list.setSelection(i);
                frames();
                View row = list.getChildAt(i - list.getFirstVisiblePosition());
                list.performItemClick(row, i, adapter.getItemId(i));
                // Idling runs the click's posted work, so a dialog or popup exists once tap
                // returns.
                shadowOf(Looper.getMainLooper()).idle();
                return row;
            }
        }
        throw new AssertionError("no preference " + key);
    }

    /** Text colour of a view, or of the line inside an expression or result widget. */
    private static int textColor(View view) {
        // The expression and result widgets are groups whose line is child 0; any other view is
        // read as a TextView itself.
        View text = view instanceof ViewGroup ? ((ViewGroup) view).getChildAt(0) : view;
        return ((TextView) text).getCurrentTextColor();
    }

    private static int color(int res) {
        return RuntimeEnvironment.getApplication().getColor(res);
    }

    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    static String font(TextView view) {
        // Robolectric records the font file, so callers match it with endsWith on the file name.
        return shadowOf(view.getTypeface()).getFontDescription().getFamilyName();
    }

    /** Installs an app that views links of this scheme. */
    private static void handle(Settings settings, String scheme) {
        // A shadow activity with a VIEW filter for the scheme lets intent resolution find a
        // handler once activity checking is on.
        ComponentName viewer = new ComponentName("org.example." + scheme, "org.example." + scheme + ".Viewer");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme(scheme);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(settings.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(settings.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    private static void drag(SeekBar seekBar, float x) {
        // Down and up at the same x act as a tap. An x past the bar's end drives it to its
        // maximum, and a negative x to its minimum.
        long now = SystemClock.uptimeMillis();
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 10, 0));
    }

    @Test
    public void opensFromTheCalculatorAndListsItsPreferences() {
        Settings settings = openFrom(calculator()).get();
        for (String key : new String[] {"haptic_feedback", "round_up", "calc_background", "calc_result", "calc_font_style",
                "key_background", "sign_background", "key_font_size", "key_font_style", "text_background",
                "history_background", "keypad_background", "sign_color", "text_font", "buttons_font", "ads", "rate",
                "contact", "others"}) {
            // Each key must exist in the preference screen; the key is the failure message.
            assertTrue(key, settings.findPreference(key) != null);
        }
        assertTrue(settings.getListView().getAdapter().getCount() > 19);
    }

    @Test
    public void colourSwatchesApplyToTheCalculatorAtOnceAndDefaultRemovesThem() {
        // AsyncTasks now run at once on the calling thread, so work they do is finished before the
        // next line.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityMain main = calculator();
        // One calculation puts a history row at 0, whose colours are checked below.
        HistoryTest.calculate(main, R.id.one, R.id.one);
        Settings settings = openFrom(main).get();

        tap(settings, "calc_background");
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grid);
        // The background grid offers 76 swatches; the key grid further down offers 38.
        assertEquals(76, grid.getAdapter().getCount());
        Ui.clickItem(grid, R.color.yellow_500);
        // The preference stores the colour resource id, not the resolved colour.
        assertEquals(R.color.yellow_500, Ui.prefs().getInt("calc_background", 0));
        assertEquals(color(R.color.yellow_500), background(main.findViewById(R.id.layout)));
        // On the yellow background the expression text turns black, and the history row follows
        // after frames run.
        assertEquals(color(R.color.black), textColor(main.findViewById(R.id.expression)));
        frames();
        View row = HistoryTest.row(main, 0);
        assertEquals(color(R.color.black), textColor(row.findViewById(R.id.expression)));

        tap(settings, "calc_background");
        grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grid);
        // Reopening marks the stored swatch, at position 48, with the grid_item_selected
        // background.
        int yellow = 48;
        assertEquals(R.color.yellow_500, grid.getAdapter().getItem(yellow));
        assertEquals(R.drawable.grid_item_selected,
                shadowOf(grid.getAdapter().getView(yellow, null, grid).getBackground()).getCreatedFromResId());
        // Default removes the key instead of storing a value, and the expression text returns to
        // white.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_default).performClick();
        assertFalse(Ui.prefs().contains("calc_background"));
        assertEquals(color(R.color.white), textColor(main.findViewById(R.id.expression)));

        tap(settings, "calc_result");
        Ui.clickItem((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grid), R.color.red_500);
        assertEquals(color(R.color.red_500), textColor(main.findViewById(R.id.result)));
        frames();
        assertEquals(color(R.color.red_500), textColor(HistoryTest.row(main, 0).findViewById(R.id.result)));

        tap(settings, "key_background");
        grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grid);
        assertEquals(38, grid.getAdapter().getCount());
        Ui.clickItem(grid, R.color.blue_900);
        // Number keys take the picked blue_900, clear and sin take blue_800, and row_1 takes
        // blue_500.
        assertEquals(color(R.color.blue_900), background(main.findViewById(R.id.seven)));
        assertEquals(color(R.color.white), textColor(main.findViewById(R.id.seven)));
        assertEquals(color(R.color.blue_800), background(main.findViewById(R.id.clear)));
        assertEquals(color(R.color.blue_800), background(main.findViewById(R.id.sin)));
        assertEquals(color(R.color.blue_500), background(main.findViewById(R.id.row_1)));

        tap(settings, "sign_background");
        Ui.clickItem((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grid), R.color.lime_500);
        assertEquals(color(R.color.lime_500), background(main.findViewById(R.id.plus)));
        assertEquals(color(R.color.black), textColor(main.findViewById(R.id.plus)));
        // Sign keys take the picked lime_500 with black text, while the divide key's parent takes
        // lime_900.
        assertEquals(color(R.color.lime_900), background((View) main.findViewById(R.id.divide).getParent()));
    }

    @Test
    public void fontStylesOfferTheOthersAndApplyAtOnce() {
        ActivityMain main = calculator();
        Settings settings = openFrom(main).get();
        assertEquals("Light", settings.findPreference("calc_font_style").getSummary());

        tap(settings, "calc_font_style");
        // The popup omits Light, the style the summary currently shows.
        assertEquals(List.of("Thin", "Regular", "Medium", "Bold"), Ui.popupItems(settings));
        Ui.clickItem(Ui.popupList(), R.string.pref_font_style_bold);
        // The stored value is the font file name, and the summary shows the style's label.
        assertEquals("Roboto-Bold.ttf", Ui.prefs().getString("calc_font_style", null));
        assertEquals("Bold", settings.findPreference("calc_font_style").getSummary());
        assertTrue(font((TextView) ((ViewGroup) main.findViewById(R.id.result)).getChildAt(0)).endsWith("Roboto-Bold.ttf"));

        tap(settings, "key_font_style");
        assertEquals(List.of("Light", "Regular", "Medium", "Bold"), Ui.popupItems(settings));
        Ui.clickItem(Ui.popupList(), R.string.pref_font_style_medium);
        assertTrue(font((Button) main.findViewById(R.id.seven)).endsWith("Roboto-Medium.ttf"));
        assertTrue(font((Button) main.findViewById(R.id.sin)).endsWith("Roboto-Medium.ttf"));
    }

    @Test
    public void seekBarsStoreAnIntWithinTheirBounds() {
        ActivityMain main = calculator();
        Settings settings = openFrom(main).get();

        SeekBar size = (SeekBar) tap(settings, "key_font_size").findViewById(R.id.seekbar);
        // Both bars start at 15. A drag past the right end stores 50 and sets the key text size to
        // 50.
        assertEquals(15, size.getProgress());
        drag(size, size.getWidth() + 100);
        assertEquals(50, Ui.prefs().getInt("key_font_size", 0));
        assertEquals(50, ((Button) main.findViewById(R.id.seven)).getTextSize(), 0.01);
        drag(size, -100);
        // A drag past the left end stores 20 for the font size, while the rounding bar below goes
        // down to 0.
        assertEquals(20, Ui.prefs().getInt("key_font_size", 0));

        SeekBar round = (SeekBar) tap(settings, "round_up").findViewById(R.id.seekbar);
        assertEquals(15, round.getProgress());
        drag(round, -100);
        assertEquals(0, Ui.prefs().getInt("round_up", -1));
        press(main, R.id.two, R.id.divide, R.id.three);
        // With 0 decimal places, 2÷3 is rounded to "1", and the result is available without
        // pressing equals.
        assertEquals("1", main.getResult());
    }

    @Test
    public void hapticFeedbackIsACheckBox() {
        Settings settings = openFrom(calculator()).get();
        // Each tap toggles the stored boolean.
        tap(settings, "haptic_feedback");
        assertTrue(Ui.prefs().getBoolean("haptic_feedback", false));
        tap(settings, "haptic_feedback");
        assertFalse(Ui.prefs().getBoolean("haptic_feedback", true));
    }

    @Test
    public void aboutOpensTheStoreOrItsWebPageAndContactWritesAnEmail() {
        Settings settings = openFrom(calculator()).get();
        tap(settings, "contact");
        Intent email = shadowOf(settings).getNextStartedActivity();
        // Contact sends an ACTION_SEND intent whose address list is non-empty.
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("support@developer.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // With activity checking on, a start only happens when something resolves the intent, so
        // with no email handler contact starts nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(settings, "contact");
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
        handle(settings, "http");
        // With only an http handler, rate opens its web page.
        tap(settings, "rate");
        assertEquals("http", shadowOf(settings).getNextStartedActivity().getData().getScheme());

        handle(settings, "market");
        // Once a market handler exists, ads, rate and others each open a market link.
        for (String key : new String[] {"ads", "rate", "others"}) {
            tap(settings, key);
            assertEquals(key, "market", shadowOf(settings).getNextStartedActivity().getData().getScheme());
        }
    }

    private static boolean checked(Dialog dialog, int row) {
        ListView list = (ListView) dialog.findViewById(R.id.dialog_radio_list_view);
        // A fresh row view is built for the position, so its radio state can be read without
        // laying out the list.
        View view = list.getAdapter().getView(row, null, list);
        return ((RadioButton) view.findViewById(R.id.dialog_radio_row_radio)).isChecked();
    }

    @Test
    public void pickersCheckTheStoredValueStoreAPickedRowAndCloseOnTheButton() {
        // The stored "sepia" is shown as Black with row 2 checked, as the summary check and the
        // first table row expect.
        Ui.prefs().edit().putString("text_background", "sepia").commit();
        Settings settings = openFrom(calculator()).get();
        // key, row checked at first, row picked, value stored, summary shown
        Object[][] pickers = {
                {"text_background", 2, 0, "light", "Light"},
                {"history_background", 2, 1, "dark", "Dark"},
                {"keypad_background", 0, 2, "black", "Black"},
                {"sign_color", 1, 0, "white", "White"},
                {"text_font", 1, 2, "bold", "Bold"},
                {"buttons_font", 1, 0, "thin", "Thin"}};
        assertEquals("Black", settings.findPreference("text_background").getSummary().toString());
        for (Object[] picker : pickers) {
            String key = (String) picker[0];
            tap(settings, key);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(key, checked(dialog, (Integer) picker[1]));
            ListView list = (ListView) dialog.findViewById(R.id.dialog_radio_list_view);
            // Clicking a row stores its value, updates the summary and closes the dialog in one
            // step.
            list.performItemClick(null, (Integer) picker[2], 0);
            assertEquals(picker[3], Ui.prefs().getString(key, null));
            assertEquals(picker[4], settings.findPreference(key).getSummary().toString());
            assertFalse(key, dialog.isShowing());

            tap(settings, key);
            dialog = ShadowDialog.getLatestDialog();
            // The reopened dialog checks the newly stored row, and its positive button closes it
            // without changing the value.
            assertTrue(key, checked(dialog, (Integer) picker[2]));
            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(key, dialog.isShowing());
            assertEquals(picker[3], Ui.prefs().getString(key, null));
        }
    }

    @Test
    public void aPickerOpenAtAPauseComesBackOnResume() {
        ActivityController<Settings> controller = openFrom(calculator());
        tap(controller.get(), "text_font");
        Dialog first = ShadowDialog.getLatestDialog();
        // Pausing dismisses the open picker dialog.
        controller.pause();
        assertFalse(first.isShowing());

        controller.resume();
        // Resuming shows a new dialog for the same picker, identified by its title.
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second.isShowing());
        assertEquals(controller.get().getString(R.string.settings_text_font_title),
                ((TextView) second.findViewById(R.id.dialog_radio_title)).getText().toString());
    }
}
