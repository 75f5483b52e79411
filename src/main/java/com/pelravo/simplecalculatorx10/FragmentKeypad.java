/*
 * Builds the calculator keypad, styles its keys from shared preferences, and turns each key press
 * into a call on the HelperInput functions, whose returned expression goes back to the hosting
 * ActivityMain. Keys fall into three groups (numeric, function and sign), fetched by the
 * get...Keys methods. onCreateView applies font, size, colors and row strokes to each group, and
 * onSharedPreferenceChanged reapplies only what a changed preference touches. onCreate fills the
 * shared HelperInput locale strings before the view is built, so the dot label and the input calls
 * see the locale's marks. A touch listener swaps key backgrounds for press feedback, and the
 * preference listener registered in onCreate is removed in onDestroy.
 */
package com.pelravo.simplecalculatorx10;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelravo.moderncalculatorfree.R;

import java.text.NumberFormat;

import static com.pelravo.simplecalculatorx10.HelperAppearance.getFunctionBackground;
import static com.pelravo.simplecalculatorx10.HelperAppearance.getKeyStroke;
import static com.pelravo.simplecalculatorx10.HelperAppearance.getTextColor;
import static com.pelravo.simplecalculatorx10.HelperInput.DOT;
import static com.pelravo.simplecalculatorx10.HelperInput.SEPARATOR;
import static com.pelravo.simplecalculatorx10.HelperInput.putDot;
import static com.pelravo.simplecalculatorx10.HelperInput.putEqual;
import static com.pelravo.simplecalculatorx10.HelperInput.putLeft;
import static com.pelravo.simplecalculatorx10.HelperInput.putMinus;
import static com.pelravo.simplecalculatorx10.HelperInput.putNumber;
import static com.pelravo.simplecalculatorx10.HelperInput.putOperator;
import static com.pelravo.simplecalculatorx10.HelperInput.putPercent;
import static com.pelravo.simplecalculatorx10.HelperInput.putRight;
import static com.pelravo.simplecalculatorx10.HelperInput.removeLast;

public class FragmentKeypad extends Fragment
        implements View.OnTouchListener, View.OnClickListener, 
        View.OnLongClickListener, OnSharedPreferenceChangeListener {

    /**
     * Whether taps and long presses vibrate; read once in onCreate and kept current by
     * onSharedPreferenceChanged.
     */
    private boolean isHapticFeedback;

    @Override
    public void onCreate(Bundle inInstanceState) {
        super.onCreate(inInstanceState);

        SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Registered here and unregistered in onDestroy, so style and haptic changes made while
        // the fragment exists reach onSharedPreferenceChanged.
        preferences.registerOnSharedPreferenceChangeListener(this);

        // Error message
        HelperInput.ERROR = getString(R.string.result_error);

        // Get locale characters
        NumberFormat mNumberFormat = NumberFormat.getInstance();
        // Formatting a known number and stripping its digits leaves only the locale's mark: 1.1
        // formats as "1.1" in an English locale, giving ".", and as "1,1" in a German one, giving
        // ",".
        HelperInput.DOT = mNumberFormat.format(1.1).replace("1", "");
        // Likewise 1111 formats as "1,111" in an English locale, leaving "," as the grouping
        // separator that onClick strips from results.
        HelperInput.SEPARATOR = mNumberFormat.format(1111L).replace("1", "");

        // Preferences values
        isHapticFeedback = preferences.getBoolean("haptic_feedback", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_keypad, container, false);

        // Preferences values
        SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The stored value names an asset file, so it must match a font shipped in the app's
        // assets.
        String path = preferences.getString("key_font_style", "Roboto-Thin.ttf");
        Typeface fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), path);
        int fontSize = preferences.getInt("key_font_size", 35);
        float textSize;
        // Landscape keys get 54% of the stored size, so a stored 40 becomes 21.6 sp; portrait uses
        // the stored value unchanged.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            textSize = fontSize;
        } else {
            textSize = (float) (fontSize * 0.54);
        }
        // The preference stores a color resource id, not a color value; the HelperAppearance
        // lookups switch on that id to pick the text color, function shade and row stroke.
        int keyBackgroundRes = preferences.getInt("key_background", R.color.key_background);
        // getTextColor returns a resource id, which is resolved here into the actual color that
        // setTextColor needs.
        int keyColorRes = getResources().getColor(
                getTextColor(keyBackgroundRes));

        // The numeric group also holds the percent and dot keys, so they take the key background
        // rather than the function shade.
        Button bKeys[] = getNumericKeys(rootView);
        for (Button button : bKeys) {
            // Set onTouch, onClick events
            button.setOnTouchListener(this);
            button.setOnClickListener(this);

            // Set text style
            button.setTypeface(fontTypeface);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            button.setTextColor(keyColorRes);

            // Set background
            button.setBackgroundResource(keyBackgroundRes);
            // The dot key's label becomes the locale decimal mark computed in onCreate.
            if (button.getId() == R.id.dot) {
                button.setText(DOT);
            }
        }

        // Function keys use a shade derived from the key background; a blue_500 key background,
        // for example, gives blue_600 function keys.
        int functionBackgroundRes = getFunctionBackground(keyBackgroundRes);
        bKeys = getFunctionsKeys(rootView);
        for (Button button : bKeys) {
            // Set onTouch, onClick events
            button.setOnTouchListener(this);
            button.setOnClickListener(this);

            // Set text style
            button.setTypeface(fontTypeface);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            button.setTextColor(keyColorRes);

            // Set background
            button.setBackgroundResource(functionBackgroundRes);
            // Only the clear key gets a long-press listener, and onLongClick empties the whole
            // expression.
            if (button.getId() == R.id.clear) {
                button.setOnLongClickListener(this);
            }
        }

        // Sign keys have their own background preference, and their text color is derived from it
        // independently of the numeric keys.
        int signBackgroundRes = preferences.getInt("sign_background", R.color.sign_background);
        int signColorRes = getResources().getColor(
                getTextColor(signBackgroundRes));

        bKeys = getSignKeys(rootView);
        for (Button button : bKeys) {
            // Set onTouch, onClick events
            button.setOnTouchListener(this);
            button.setOnClickListener(this);

            // Set text style
            button.setTypeface(fontTypeface);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            button.setTextColor(signColorRes);

            // Set background
            button.setBackgroundResource(signBackgroundRes);
        }

        // Rows 1 to 3 take the stroke of the key background and row 4 the stroke of the sign
        // background; onSharedPreferenceChanged updates the same rows for each preference.
        int keyStroke = getKeyStroke(keyBackgroundRes);
        int signStroke = getKeyStroke(signBackgroundRes);
        ((LinearLayout) rootView.findViewById(R.id.row_1)).setBackgroundResource(keyStroke);
        ((LinearLayout) rootView.findViewById(R.id.row_2)).setBackgroundResource(keyStroke);
        ((LinearLayout) rootView.findViewById(R.id.row_3)).setBackgroundResource(keyStroke);
        ((LinearLayout) rootView.findViewById(R.id.row_4)).setBackgroundResource(signStroke);

        return rootView;
    }

    /**
     * Returns the twelve keys styled with the key background, in a fixed order; each id must exist
     * in the given view, or findViewById yields null for that element.
     */
    public Button[] getNumericKeys(View view) {
        Button[] bKeys = {
                (Button) view.findViewById(R.id.zero),
                (Button) view.findViewById(R.id.one),
                (Button) view.findViewById(R.id.two),
                (Button) view.findViewById(R.id.three),
                (Button) view.findViewById(R.id.four),
                (Button) view.findViewById(R.id.five),
                (Button) view.findViewById(R.id.six),
                (Button) view.findViewById(R.id.seven),
                (Button) view.findViewById(R.id.eight),
                (Button) view.findViewById(R.id.nine),
                (Button) view.findViewById(R.id.percent),
                (Button) view.findViewById(R.id.dot)
        };

        return bKeys;
    }

    /**
     * The three keys styled with the function shade; clear is the only one also given a long-click
     * listener.
     */
    public Button[] getFunctionsKeys(View view) {
        Button[] bKeys = {
                (Button) view.findViewById(R.id.clear),
                (Button) view.findViewById(R.id.pale_left),
                (Button) view.findViewById(R.id.pale_right)
        };

        return bKeys;
    }

    /**
     * The four operator keys and equal, styled from the sign background preference.
     */
    public Button[] getSignKeys(View view) {
        Button[] bKeys = {
                (Button) view.findViewById(R.id.divide),
                (Button) view.findViewById(R.id.multiply),
                (Button) view.findViewById(R.id.plus),
                (Button) view.findViewById(R.id.minus),
                (Button) view.findViewById(R.id.equal),
        };

        return bKeys;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // On press the current background drawable is parked in the view's tag and the background
        // removed as visible feedback; release or cancel restores it through setBackground, so the
        // tag of every keypad button is reserved for this hand-off.
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            v.setTag(v.getBackground());
            v.setBackgroundResource(0);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setBackground(v);
            v.setTag(null);
        }

        // Returning false leaves the event unconsumed, so the button still gets its click and
        // long-click callbacks.
        return false;
    }

    @SuppressLint("NewApi")
    public void setBackground(View view) {
        // Reads the drawable parked by onTouch; below Jelly Bean, setBackground does not exist, so
        // the deprecated setBackgroundDrawable is used there.
        Drawable drawable = (Drawable) view.getTag();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            //noinspection deprecation
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }

        view.setTag(null);
    }

    @Override
    public void onClick(View v) {
        // Grouping separators are stripped from the shown result before the helpers see it, so
        // "1,234" reaches them as "1234".
        String result = getParent().getResult().replace(SEPARATOR, "");
        String expression = getParent().getExpression();

        switch (v.getId()) {
            case R.id.clear:
                // Check if it's after typing '='
                if (expression.endsWith("=")) {
                    v.performLongClick();
                } else {
                    // Remove last item from an expression
                    getParent().setExpression(removeLast(expression), expression);
                }

                break;
            // Each key passes the current expression, plus the result where the helper takes it,
            // and gets the new expression back; setExpression receives the new expression first
            // and the previous one second.
            case R.id.seven:
                // 7 key clicks
                getParent().setExpression(putNumber(expression, result, "7"), expression);
                break;
            case R.id.four:
                // 4 key clicks
                getParent().setExpression(putNumber(expression, result, "4"), expression);
                break;
            case R.id.one:
                // 1 key clicks
                getParent().setExpression(putNumber(expression, result, "1"), expression);
                break;
            case R.id.zero:
                // 0 key clicks
                getParent().setExpression(putNumber(expression, result, "0"), expression);
                break;
            case R.id.pale_left:
                // '(' key clicks
                getParent().setExpression(putLeft(expression, result), expression);
                break;
            case R.id.eight:
                // 8 key clicks
                getParent().setExpression(putNumber(expression, result, "8"), expression);
                break;
            case R.id.five:
                // 5 key clicks
                getParent().setExpression(putNumber(expression, result, "5"), expression);
                break;
            case R.id.two:
                // 2 key clicks
                getParent().setExpression(putNumber(expression, result, "2"), expression);
                break;
            case R.id.dot:
                // Dot key clicks
                getParent().setExpression(putDot(expression, result), expression);
                break;
            // Unlike '(', the ')' helper takes only the expression, not the result.
            case R.id.pale_right:
                // ')' key clicks
                getParent().setExpression(putRight(expression), expression);
                break;
            case R.id.nine:
                // 9 key clicks
                getParent().setExpression(putNumber(expression, result, "9"), expression);
                break;
            case R.id.six:
                // 6 key clicks
                getParent().setExpression(putNumber(expression, result, "6"), expression);
                break;
            case R.id.three:
                // 3 key clicks
                getParent().setExpression(putNumber(expression, result, "3"), expression);
                break;
            case R.id.percent:
                // '%' clicks
                getParent().setExpression(putPercent(expression), expression);
                break;
            case R.id.divide:
                // '÷' key clicks
                getParent().setExpression(putOperator(expression, result, "÷"), expression);
                break;
            case R.id.multiply:
                // '×' key clicks
                getParent().setExpression(putOperator(expression, result, "×"), expression);
                break;
            case R.id.plus:
                // '+' key clicks
                getParent().setExpression(putOperator(expression, result, "+"), expression);
                break;
            case R.id.minus:
                // '-' key clicks
                getParent().setExpression(putMinus(expression, result), expression);
                break;
            case R.id.equal:
                // '=' key clicks
                getParent().setExpression(putEqual(expression), expression);
                break;
        }

        // Runs after any click, whatever the key; the flag makes the tap follow the app's own
        // preference regardless of the system touch-feedback setting.
        if (isHapticFeedback) {
            v.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Reached by holding clear, or from onClick when clear is tapped after '='.
        getParent().clearExpression();

        // As for a tap, the app preference decides whether the long press is felt. The long press
        // is consumed either way, so no click follows it.
        if (isHapticFeedback) {
            v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
        return true;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Each branch reapplies only what its preference controls to the current view; any key
        // other than these five is ignored.
        if (key.equals("haptic_feedback")) {
            isHapticFeedback = sharedPreferences.getBoolean(key, false);
        } else if (key.equals("key_background")) {
            View view = getView();
            // Same default as onCreateView, so both paths pick the same colors while the
            // preference is unset.
            int backgroundRes = sharedPreferences.getInt(key, R.color.key_background);

            int colorRes = getResources().getColor(getTextColor(backgroundRes));
            Button[] bKeys = getNumericKeys(view);
            for (Button bKey : bKeys) {
                bKey.setTextColor(colorRes);
                bKey.setBackgroundResource(backgroundRes);
            }

            int functionBackgroundRes = getFunctionBackground(backgroundRes);
            bKeys = getFunctionsKeys(view);
            for (Button bKey : bKeys) {
                bKey.setTextColor(colorRes);
                bKey.setBackgroundResource(functionBackgroundRes);
            }

            // Only rows 1 to 3 follow the key background; row 4 belongs to the sign_background
            // branch.
            int keyStroke = getKeyStroke(backgroundRes);
            ((LinearLayout) view.findViewById(R.id.row_1)).setBackgroundResource(keyStroke);
            ((LinearLayout) view.findViewById(R.id.row_2)).setBackgroundResource(keyStroke);
            ((LinearLayout) view.findViewById(R.id.row_3)).setBackgroundResource(keyStroke);

        } else if (key.equals("sign_background")) {
            View view = getView();
            int backgroundRes = sharedPreferences.getInt("sign_background", R.color.sign_background);

            int colorRes = getResources().getColor(getTextColor(backgroundRes));
            Button[] bKeys = getSignKeys(view);
            for (Button bKey : bKeys) {
                bKey.setTextColor(colorRes);
                bKey.setBackgroundResource(backgroundRes);
            }

            // The variable is reused to hold the stroke id; with the default sign_background this
            // becomes sign_stroke.
            backgroundRes = getKeyStroke(backgroundRes);
            ((LinearLayout) view.findViewById(R.id.row_4)).setBackgroundResource(backgroundRes);

        } else if (key.equals("key_font_style")) {
            View view = getView();

            // As in onCreateView, the font is loaded once and shared by all three key groups.
            Typeface fontTypeface = Typeface.createFromAsset(getActivity().getAssets(),
                    sharedPreferences.getString(key, "Roboto-Thin.ttf"));
            Button[] bKeys = getNumericKeys(view);
            for (Button bKey : bKeys) {
                bKey.setTypeface(fontTypeface);
            }

            bKeys = getFunctionsKeys(view);
            for (Button bKey : bKeys) {
                bKey.setTypeface(fontTypeface);
            }

            bKeys = getSignKeys(view);
            for (Button bKey : bKeys) {
                bKey.setTypeface(fontTypeface);
            }
        } else if (key.equals("key_font_size")) {
            View view = getView();

            // Same default of 35 as onCreateView, so a preference that is still unset yields the
            // same size.
            int fontSize = sharedPreferences.getInt(key, 35);
            float textSize;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                textSize = fontSize;
            } else {
                // Landscape scaling for a live size change, as in onCreateView: the default 35
                // becomes 18.9 sp.
                textSize = (float) (fontSize * 0.54);
            }

            Button[] bKeys = getNumericKeys(view);
            for (Button bKey : bKeys) {
                bKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }

            bKeys = getFunctionsKeys(view);
            for (Button bKey : bKeys) {
                bKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }

            bKeys = getSignKeys(view);
            for (Button bKey : bKeys) {
                bKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }
        }
    }

    public ActivityMain getParent() {
        // Assumes the fragment is attached to an ActivityMain; any other host makes this cast
        // throw ClassCastException.
        return (ActivityMain) getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate, so the fragment stops receiving preference
        // changes once it is destroyed.
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .unregisterOnSharedPreferenceChangeListener(this);
    }

}
