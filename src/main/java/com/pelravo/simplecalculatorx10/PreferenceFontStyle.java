/*
 * Stores a font file name picked from a popup menu as a string preference, and shows the matching
 * label as its summary. onBindView keeps the row view so that onClick can drop the popup down from
 * it. onClick lists every style except the one currently stored. The popup calls back
 * onPopupMenuItemClick, which persists the chosen file name and refreshes the row. The XML default
 * captured by onGetDefaultValue is the fallback for every read of the stored value.
 */
package com.pelravo.simplecalculatorx10;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.pelravo.moderncalculatorfree.R;

public class PreferenceFontStyle extends Preference implements PopupWindowCustom.OnPopupMenuClickListener {
	/**
	 * These file names are what gets persisted, not the localized labels; onPopupMenuItemClick and
	 * getSummary map between the two.
	 */
	private static final String FONT_THIN = "Roboto-Thin.ttf";
	private static final String FONT_LIGHT = "Roboto-Light.ttf";
	private static final String FONT_REGULAR = "Roboto-Regular.ttf";
	private static final String FONT_MEDIUM = "Roboto-Medium.ttf";
	private static final String FONT_BOLD = "Roboto-Bold.ttf";

	/**
	 * Pixel sizes for the popup, read once from the PopupWindowCustom attributes; the int cast
	 * drops any fraction that getDimension returns.
	 */
	private final int mPopupWidth;
	private final int mPopupOffsetX;
	private final int mPopupOffsetY;

	/**
	 * Set by onGetDefaultValue and used as the fallback whenever nothing has been persisted yet.
	 */
	private String mDefaultValue;
	/**
	 * The bound row view; onClick anchors the popup to it, so it relies on onBindView having run
	 * first.
	 */
	private View mAnchor;

	public PreferenceFontStyle(Context context) {
		this(context, null);
	}

	public PreferenceFontStyle(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PreferenceFontStyle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Each falls back to 0 when unset.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PopupWindowCustom, defStyle, 0);
		mPopupOffsetX = (int) array.getDimension(R.styleable.PopupWindowCustom_windowOffsetX, 0);
		mPopupOffsetY = (int) array.getDimension(R.styleable.PopupWindowCustom_windowOffsetY, 0);
		mPopupWidth = (int) array.getDimension(R.styleable.PopupWindowCustom_windowWidth, 0);
		array.recycle();
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		
		mAnchor = view;
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onClick() {
		Context context = getContext();
		
		// Width comes from the windowWidth attribute, and the height wraps the list.
		PopupWindowCustom mPopupWindow = new PopupWindowCustom(mPopupWidth, LayoutParams.WRAP_CONTENT);
		mPopupWindow.setContentView(LayoutInflater.from(context).inflate(R.layout.widget_popup_list, null));
		mPopupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.menu_dropdown_panel_example));
		mPopupWindow.setAnimationStyle(R.style.PopupAnimCenter);
		mPopupWindow.setOnPopupMenuClickListener(this);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		
		// The current selection, or the XML default when nothing is stored.
		String value = getPersistedString(mDefaultValue);
		
		// Each label is added in a fixed order, skipping the current style. For example, with
		// Roboto-Light.ttf stored the list is Thin, Regular, Medium, Bold; a stored value matching
		// none of the five shows all five.
		AdapterMenu mAdapterMenu = new AdapterMenu(context, R.layout.widget_popup_item);
		if (!value.equals(FONT_THIN)) mAdapterMenu.add(R.string.pref_font_style_thin);
		if (!value.equals(FONT_LIGHT)) mAdapterMenu.add(R.string.pref_font_style_light);
		if (!value.equals(FONT_REGULAR)) mAdapterMenu.add(R.string.pref_font_style_regular);
		if (!value.equals(FONT_MEDIUM)) mAdapterMenu.add(R.string.pref_font_style_medium);
		if (!value.equals(FONT_BOLD)) mAdapterMenu.add(R.string.pref_font_style_bold);
		
		mPopupWindow.setAdapter(mAdapterMenu);
		mPopupWindow.showAsDropDown(mAnchor, mPopupOffsetX, mPopupOffsetY);
	}

	@Override
	public void onPopupMenuItemClick(int title, int position) {
		// title is the string resource id that onClick added, so it selects the file name to
		// store; an unmatched id stores nothing, but notifyChanged still runs.
		switch (title) {
		case R.string.pref_font_style_thin:
			persistString(FONT_THIN);
			break;
		case R.string.pref_font_style_light:
			persistString(FONT_LIGHT);
			break;
		case R.string.pref_font_style_regular:
			persistString(FONT_REGULAR);
			break;
		case R.string.pref_font_style_medium:
			persistString(FONT_MEDIUM);
			break;
		case R.string.pref_font_style_bold:
			persistString(FONT_BOLD);
			break;
		}
		// Triggers a rebind so the row shows the new summary.
		notifyChanged();
	}
	
	@Override
	public CharSequence getSummary() {
		// Turns a known file name into its label; any other stored text is returned unchanged.
		String value = getPersistedString(mDefaultValue);
		if (value.equals(FONT_THIN)) value = getContext().getString(R.string.pref_font_style_thin);
		else if (value.equals(FONT_LIGHT)) value = getContext().getString(R.string.pref_font_style_light);
		else if (value.equals(FONT_REGULAR)) value = getContext().getString(R.string.pref_font_style_regular);
		else if (value.equals(FONT_MEDIUM)) value = getContext().getString(R.string.pref_font_style_medium);
		else if (value.equals(FONT_BOLD)) value = getContext().getString(R.string.pref_font_style_bold);
		return value;
	}
	
	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// Called as the preference is inflated from XML; the value is kept so onClick and
		// getSummary have a fallback.
		mDefaultValue = a.getString(index);
		return mDefaultValue;
	}
}
