/*
 * A color preference that shows the saved color in a preview widget and opens a DialogColor when
 * clicked. The dialog reports back through this class. A picked color is persisted as an int, and
 * choosing the default removes the key. Either way notifyChanged rebinds the preview. The fallback
 * value comes from the XML default index read in onGetDefaultValue.
 */
package com.pelravo.simplecalculatorx10;

import android.app.FragmentManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import com.pelravo.moderncalculatorfree.R;

public class PreferenceColor extends Preference implements DialogColor.OnDialogColorListener
{
    private int             mDefaultValue;

    public PreferenceColor(Context context)
    {
        this(context, null);
    }

    public PreferenceColor(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public PreferenceColor(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onBindView(View view)
    {
        super.onBindView(view);

        WidgetColorPreview widget = (WidgetColorPreview)view.findViewById(R.id.widget);
        // With nothing persisted, this shows mDefaultValue, which holds the resource id chosen in
        // onGetDefaultValue. It stays 0 if no XML default was given.
        widget.setColor(getPersistedInt(mDefaultValue));
    }

    @Override
    protected void onClick()
    {
        DialogColor dialog = DialogColor.newInstance();
        dialog.setOnDialogColorListener(this);
        dialog.setTitle(getTitle());
        dialog.setPersistentInt(getPersistedInt(mDefaultValue));
        // Only the preference keyed key_background passes false here; every other key passes true.
        dialog.setShowAll(!getKey().equals("key_background"));
        dialog.show(getFragmentManager(), null);
    }

    @Override
    public void onItemClick(int color)
    {
        persistInt(color);
        notifyChanged();
    }

    @Override
    public void onDefaultClick()
    {
        // This removes the key rather than storing a value, so later getPersistedInt calls fall
        // back to mDefaultValue.
        getEditor().remove(getKey()).commit();
        notifyChanged();
    }

    protected FragmentManager getFragmentManager()
    {
        // Works only while hosted in Settings. Any other context fails the cast.
        return ((Settings)getContext()).getFragmentManager();
    }

    @Override
    protected Object onGetDefaultValue(TypedArray typedArray, int index)
    {
        // The XML default is an index mapped to a color resource id; for example 2 stores
        // R.color.key_background. An index outside 0 to 3 leaves mDefaultValue as it was.
        switch (typedArray.getInt(index, 0))
        {
            case 0:
                mDefaultValue = android.R.color.transparent;
                break;

            case 1:
                mDefaultValue = R.color.sign_background;
                break;

            case 2:
                mDefaultValue = R.color.key_background;
                break;

            case 3:
                mDefaultValue = R.color.sign_background;
                break;
        }

        return mDefaultValue;
    }
}
