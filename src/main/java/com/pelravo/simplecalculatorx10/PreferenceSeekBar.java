/*
 * Stores an int preference that the user picks on a SeekBar shifted by the lower bound. The
 * constructor reads the bounds from XML. onSetInitialValue loads the stored or default value into
 * mValue. onBindView shows mValue on a new SeekBar and thumb, and the listener callbacks write
 * user moves back and toggle the thumb's pressed state.
 */
package com.pelravo.simplecalculatorx10;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.pelravo.moderncalculatorfree.R;

/**
 * Preference that stores an int between seekBarMin and seekBarMax, picked on a SeekBar whose thumb
 * grows while it is held.
 */
public class PreferenceSeekBar extends Preference implements SeekBar.OnSeekBarChangeListener {

    private final int mMin;
    private final int mMax;

    private int mValue;
    private DrawableSeekBarThumb mThumb;

    public PreferenceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // If an attribute is missing, the bounds fall back to 0 and 100, and the TypedArray is
        // recycled once both are read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PreferenceSeekBar);
        mMax = array.getInt(R.styleable.PreferenceSeekBar_seekBarMax, 100);
        mMin = array.getInt(R.styleable.PreferenceSeekBar_seekBarMin, 0);
        array.recycle();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        // The SeekBar counts from 0, so its progress is the value less mMin.
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekbar);
        mThumb = new DrawableSeekBarThumb(getContext().getResources(), R.color.sign_background);
        seekBar.setThumb(mThumb);
        // With min 10 and max 50 the bar spans 0 to 40, and a stored 25 shows as progress 15.
        seekBar.setMax(mMax - mMin);
        seekBar.setProgress(mValue - mMin);
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The setProgress call in onBindView reports fromUser false, so binding doesn't write the
        // value again; with min 10, a drag to progress 30 stores 40.
        if (fromUser) {
            mValue = progress + mMin;
            persistInt(mValue);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mThumb.setPressed(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mThumb.setPressed(false);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, mMin);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // When restoring and nothing is stored, the current mValue is kept.
        mValue = restorePersistedValue ? getPersistedInt(mValue) : (Integer) defaultValue;
    }
}
