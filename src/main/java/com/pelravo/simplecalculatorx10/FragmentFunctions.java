/*
 * Shows a panel of twenty function and constant keys that edit the expression held by the host
 * activity. onCreate loads two user-defined constant values from the default shared preferences
 * into static fields of HelperInput and subscribes to preference changes. onCreateView styles
 * every key from the font, size and colour preferences and attaches the touch, click and
 * long-click listeners. A click reads the current expression and result from the parent, has
 * HelperInput build the new expression, writes it back and closes the sliding pane when one
 * exists. Long-pressing a constant key opens a dialog over its preference keys, and
 * onSharedPreferenceChanged pushes such edits and appearance changes back into the views and
 * static constants.
 */
package com.pelravo.simplecalculatorx10;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelravo.moderncalculatorfree.R;

/**
 * This fragment holds a set of functional buttons
 * which will help to create a more complex math expression
 */
public class FragmentFunctions extends Fragment implements
        View.OnTouchListener,
        View.OnClickListener,
        View.OnLongClickListener,
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Mirror of the "haptic_feedback" preference, read in onCreate and kept current by
     * onSharedPreferenceChanged. Both onClick and onLongClick consult it.
     */
    private boolean isHapticFeedback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fragment should be retained across configuration changes
        setRetainInstance(true);

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Registered once per retained instance and unregistered in onDestroy, so the subscription
        // survives rotation while only the view is recreated.
        preferences.registerOnSharedPreferenceChangeListener(this);

        // Initial retrieval of project constants
        HelperInput.CONSTANT_1 = preferences.getString("CONSTANT_1_VALUE", "");
        // These are static fields, so every reader of HelperInput sees the values loaded here. An
        // empty string means no constant is defined, and onClick then opens the editing dialog
        // instead of inserting.
        HelperInput.CONSTANT_2 = preferences.getString("CONSTANT_2_VALUE", "");

        isHapticFeedback = preferences.getBoolean("haptic_feedback", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_functions, container, false);
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // The preference holds an asset file name that createFromAsset opens from the app's
        // assets.
        final String path = preferences.getString("key_font_style", "Roboto-Thin.ttf");
        final Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), path);

        // The stored size is scaled by orientation below. With the default 35, portrait gives 35 ×
        // 0.63 = 22.05 sp and landscape 35 × 0.52 = 18.2 sp.
        final int size = preferences.getInt("key_font_size", 35);
        final float fontSize;

        // Magic numbers here

        final Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            fontSize = (float) (size * 0.63); // Portrait mode
        } else {
            fontSize = (float) (size * 0.52); // Landscape mode
        }

        // Apply specific settings for each key
        final int keyBackground = preferences.getInt("key_background", R.color.key_background);
        // One stored background value drives the text colour, the key drawable and the row stroke
        // through HelperAppearance, so the three always match.
        final int textColor = getResources().getColor(HelperAppearance.getTextColor(keyBackground));
        final int functionBackground = HelperAppearance.getFunctionBackground(keyBackground);

        // Every key shares the same listeners and style. Only the two constant keys also get a
        // long-click listener and a label read from preferences, which is "+" until a name is
        // saved.
        for (final Button key : getKeys(view)) {
            key.setOnTouchListener(this);
            key.setOnClickListener(this);

            // COMPLEX_UNIT_SP makes the size follow the user's system text scale.
            key.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

            key.setTextColor(textColor);
            key.setTypeface(typeface);
            key.setBackgroundResource(functionBackground);

            if (key.getId() == R.id.constant_1) {
                key.setOnLongClickListener(this);
                key.setText(preferences.getString("CONSTANT_1_NAME", "+"));
            }
            if (key.getId() == R.id.constant_2) {
                key.setOnLongClickListener(this);
                key.setText(preferences.getString("CONSTANT_2_NAME", "+"));
            }
        }

        // Apply background to each row item
        final int keyStroke = HelperAppearance.getKeyStroke(keyBackground);
        ((LinearLayout) view.findViewById(R.id.row_1)).setBackgroundResource(keyStroke);
        ((LinearLayout) view.findViewById(R.id.row_2)).setBackgroundResource(keyStroke);
        ((LinearLayout) view.findViewById(R.id.row_3)).setBackgroundResource(keyStroke);
        ((LinearLayout) view.findViewById(R.id.row_4)).setBackgroundResource(keyStroke);

        return view;
    }

    /**
     * Looks the twenty keys up in the given view in a fixed order, constants first, building a
     * fresh array on each call. Every id must exist in the layout, because each caller
     * dereferences every entry.
     */
    public Button[] getKeys(View view) {
        Button[] button;

        button = new Button[20];

        button[0] = (Button) view.findViewById(R.id.constant_1);
        button[1] = (Button) view.findViewById(R.id.constant_2);
        button[2] = (Button) view.findViewById(R.id.sqrt);
        button[3] = (Button) view.findViewById(R.id.cbrt);
        button[4] = (Button) view.findViewById(R.id.pi);
        button[5] = (Button) view.findViewById(R.id.e);
        button[6] = (Button) view.findViewById(R.id.sqpow);
        button[7] = (Button) view.findViewById(R.id.cbpow);
        button[8] = (Button) view.findViewById(R.id.ln);
        button[9] = (Button) view.findViewById(R.id.log);
        button[10] = (Button) view.findViewById(R.id.exp);
        button[11] = (Button) view.findViewById(R.id.sin);
        button[12] = (Button) view.findViewById(R.id.cos);
        button[13] = (Button) view.findViewById(R.id.tan);
        button[14] = (Button) view.findViewById(R.id.sinh);
        button[15] = (Button) view.findViewById(R.id.cosh);
        button[16] = (Button) view.findViewById(R.id.tanh);
        button[17] = (Button) view.findViewById(R.id.asin);
        button[18] = (Button) view.findViewById(R.id.acos);
        button[19] = (Button) view.findViewById(R.id.atan);

        return button;
    }

    //-----------------------------------------------------------------------------------
    // ///////////////////////////////////////
    // Listeners
    // ///////////////////////////////////////
    //-----------------------------------------------------------------------------------

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // On press, the background is parked in the tag and cleared. On release or cancel,
        // setBackground restores it. Every branch returns false so the click and long-click
        // listeners still receive the gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keep the background stored in the tag while it is removed from the view
                view.setTag(view.getBackground());
                view.setBackgroundResource(0);
                return false;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackground(view);
                view.setTag(null);
                return false;
        }
        return false;
    }

    @SuppressLint("NewApi")
    public void setBackground(View view) {
        // Restores the drawable that onTouch stored in the tag. Below API 16 only
        // setBackgroundDrawable exists, so the SDK check chooses the call, which is why NewApi is
        // suppressed.
        final Drawable background = (Drawable) view.getTag();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(background);
        } else {
            view.setBackground(background);
        }
        view.setTag(null);
    }

    @Override
    public void onClick(View button) {
        // The pane may be null, so each branch checks it before closing.
        final SlidingPaneLayout mSlidingPane = getParent().getSlidingPane();
        final String string = getParent().getExpression();
        // The result is passed with every HelperInput.SEPARATOR removed. setExpression receives
        // the new expression and the previous one.
        final String change = getParent().getResult().replace(HelperInput.SEPARATOR, "");

        // Branches differ only in the helper and text. Function names ending in "(" go through
        // putFunction, π and e through putConstant, and ² and ³ through putPower.
        switch (button.getId()) {
            case R.id.sqrt:
                getParent().setExpression(HelperInput.putFunction(string, change, "√("), string);
                if (mSlidingPane != null) mSlidingPane.closePane();
                break;
            case R.id.ln:
                getParent().setExpression(HelperInput.putFunction(string, change, "ln("), string);
                if (mSlidingPane != null) mSlidingPane.closePane();
                break;
            case R.id.log:
                getParent().setExpression(HelperInput.putFunction(string, change, "log("), string);
                if (mSlidingPane != null) mSlidingPane.closePane();
                break;
            case R.id.exp:
                getParent().setExpression(HelperInput.putFunction(string, change, "exp("), string);
                if (mSlidingPane != null) mSlidingPane.closePane();
                break;
            case R.id.cbrt:
                getParent().setExpression(HelperInput.putFunction(string, change, "³√("), string);
                if (mSlidingPane != null) mSlidingPane.closePane();
                break;
            case R.id.sin:
                getParent().setExpression(HelperInput.putFunction(string, change, "sin("), string);
                if (mSlidingPane != null) mSlidingPane.closePane();
                break;
            case R.id.sinh:
                getParent().setExpression(HelperInput.putFunction(string, change, "sinh("), string);
                if (mSlidingPane != null) mSlidingPane.closePane();
                break;
            case R.id.asin:
                getParent().setExpression(HelperInput.putFunction(string, change, "asin("), string);
                if (mSlidingPane != null) mSlidingPane.closePane();
                break;
            case R.id.pi:
                getParent().setExpression(HelperInput.putConstant(string, change, "π"), string);
                if (mSlidingPane != null) mSlidingPane.closePane();
                break;
            case R.id.sqpow:
                getParent().setExpression(HelperInput.putPower(string, change, "²"), string);
                if (mSlidingPane != null) mSlidingPane.closePane();
                break;
            case R.id.cos:
                getParent().setExpression(HelperInput.putFunction(string, change, "cos("), string);
                if (mSlidingPane != null) mSlidingPane.closePane();
                break;
            case R.id.cosh:
                getParent().setExpression(HelperInput.putFunction(string, change, "cosh("), string);
                if (mSlidingPane != null) mSlidingPane.closePane();
                break;
            case R.id.acos:
                getParent().setExpression(HelperInput.putFunction(string, change, "acos("), string);
                if (mSlidingPane != null) mSlidingPane.closePane();
                break;
            case R.id.e:
                getParent().setExpression(HelperInput.putConstant(string, change, "e"), string);
                if (mSlidingPane != null) mSlidingPane.closePane();
                break;
            case R.id.cbpow:
                getParent().setExpression(HelperInput.putPower(string, change, "³"), string);
                if (mSlidingPane != null) mSlidingPane.closePane();
                break;
            case R.id.tan:
                getParent().setExpression(HelperInput.putFunction(string, change, "tan("), string);
                if (mSlidingPane != null) mSlidingPane.closePane();
                break;
            case R.id.tanh:
                getParent().setExpression(HelperInput.putFunction(string, change, "tanh("), string);
                if (mSlidingPane != null) mSlidingPane.closePane();
                break;
            case R.id.atan:
                getParent().setExpression(HelperInput.putFunction(string, change, "atan("), string);
                if (mSlidingPane != null) mSlidingPane.closePane();
                break;
            case R.id.constant_1:
                // With no value defined, the tap acts as a long press and opens the dialog. The
                // early return skips the tap feedback, because onLongClick gives its own
                // LONG_PRESS feedback.
                if (HelperInput.CONSTANT_1.isEmpty()) {
                    button.performLongClick();
                    return;
                } else {
                    // Stored values use "." as the decimal point, so "1.5" becomes "1", then
                    // HelperInput.DOT, then "5", matching the expression's decimal sign.
                    String temp = HelperInput.CONSTANT_1.replace(".", HelperInput.DOT);
                    getParent().setExpression(HelperInput.putCustomConstant(string, change, temp), string);
                    if (mSlidingPane != null) mSlidingPane.closePane();
                }
                break;
            case R.id.constant_2:
                if (HelperInput.CONSTANT_2.isEmpty()) {
                    button.performLongClick();
                    return;
                } else {
                    String temp = HelperInput.CONSTANT_2.replace(".", HelperInput.DOT);
                    getParent().setExpression(HelperInput.putCustomConstant(string, change, temp), string);
                    if (mSlidingPane != null) mSlidingPane.closePane();
                }
                break;
        }

        // Reached only after an insertion. FLAG_IGNORE_GLOBAL_SETTING lets the app preference
        // alone decide whether the tap is felt.
        if (isHapticFeedback) {
            button.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
    }

    @Override
    public boolean onLongClick(View button) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The dialog gets the preference keys it edits and the current name and value. The name
        // falls back to "cons" here, while the key label falls back to "+". Changes to those keys
        // reach onSharedPreferenceChanged, which updates the label and the static constant.
        final DialogConstant dialog = DialogConstant.newInstance();

        switch (button.getId()) {
            case R.id.constant_1:
                dialog.setNameKey("CONSTANT_1_NAME");
                dialog.setValueKey("CONSTANT_1_VALUE");
                dialog.setName(preferences.getString("CONSTANT_1_NAME", "cons"));
                dialog.setValue(HelperInput.CONSTANT_1);
                break;
            case R.id.constant_2:
                dialog.setNameKey("CONSTANT_2_NAME");
                dialog.setValueKey("CONSTANT_2_VALUE");
                dialog.setName(preferences.getString("CONSTANT_2_NAME", "cons"));
                dialog.setValue(HelperInput.CONSTANT_2);
                break;
        }

        // No tag is given, so the dialog cannot be looked up later by tag.
        dialog.show(getFragmentManager(), null);
        // As for a tap, the app preference decides whether the long press is felt. The long click
        // is consumed either way, so no click follows it.
        if (isHapticFeedback) {
            button.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
        return true;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sPrefer, String key) {
        // Dispatches on the changed key and ignores keys not listed. Each appearance branch
        // repeats the matching part of onCreateView for one setting, so the visible keys update
        // without inflating again. These branches rely on getView() returning the current view.
        if (key.equals("haptic_feedback")) {
            isHapticFeedback = sPrefer.getBoolean(key, false);
        } else if (key.equals("key_background")) {
            final View view = getView();
            final int keyBackground = sPrefer.getInt("key_background", R.color.key_background);
            // Same derivation as in onCreateView: text colour, key drawable and, below, the row
            // stroke all come from one stored value.
            final int textColor = getResources().getColor(HelperAppearance.getTextColor(keyBackground));
            final int functionBackground = HelperAppearance.getFunctionBackground(keyBackground);

            for (final Button key1 : getKeys(view)) {
                key1.setTextColor(textColor);
                key1.setBackgroundResource(functionBackground);
            }

            final int keyStroke = HelperAppearance.getKeyStroke(keyBackground);
            ((LinearLayout) view.findViewById(R.id.row_1)).setBackgroundResource(keyStroke);
            ((LinearLayout) view.findViewById(R.id.row_2)).setBackgroundResource(keyStroke);
            ((LinearLayout) view.findViewById(R.id.row_3)).setBackgroundResource(keyStroke);
            ((LinearLayout) view.findViewById(R.id.row_4)).setBackgroundResource(keyStroke);
        } else if (key.equals("key_font_style")) {
            final String path = sPrefer.getString(key, "Roboto-Thin.ttf");
            // A new Typeface is created from the asset on every font change and applied to all
            // twenty keys.
            final Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), path);

            for (final Button key1 : getKeys(getView())) {
                key1.setTypeface(typeface);
            }
        } else if (key.equals("key_font_size")) {
            // Same orientation scaling as onCreateView, e.g. 35 becomes 22.05 sp in portrait or
            // 18.2 sp in landscape.
            final int size = sPrefer.getInt(key, 35);
            final float fontSize;

            // Magic numbers here
            final Configuration configuration = getResources().getConfiguration();
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                fontSize = (float) (size * 0.63); // Portrait mode
            } else {
                fontSize = (float) (size * 0.52); // Landscape mode
            }

            for (final Button key1 : getKeys(getView())) {
                key1.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            }
        } else if (key.equals("CONSTANT_1_NAME")) {
            ((Button) getView().findViewById(R.id.constant_1)).setText(sPrefer.getString(key, "+"));
        } else if (key.equals("CONSTANT_2_NAME")) {
            ((Button) getView().findViewById(R.id.constant_2)).setText(sPrefer.getString(key, "+"));
        } else if (key.equals("CONSTANT_1_VALUE")) {
            // Keeps the static constant in step with the saved value, so the next click inserts
            // the new value and an emptied value reopens the dialog.
            HelperInput.CONSTANT_1 = sPrefer.getString(key, "");
        } else if (key.equals("CONSTANT_2_VALUE")) {
            HelperInput.CONSTANT_2 = sPrefer.getString(key, "");
        }
    }

    //-----------------------------------------------------------------------------------
    // ///////////////////////////////////////
    // Other methods
    // ///////////////////////////////////////
    //-----------------------------------------------------------------------------------

    //custom method by which FragmentFunctions can call methods from ActivityMain
    public ActivityMain getParent() {
        // The cast requires the fragment to be hosted by ActivityMain; any other host throws
        // ClassCastException.
        return (ActivityMain) getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Pairs with the registration in onCreate.
        preferences.unregisterOnSharedPreferenceChangeListener(this);
    }
}
