/*
 * Shows a list of DialogRadioModel entries in a preference activity, each row holding a name and a
 * radio button. Each row is inflated once and reused through a ViewHolder kept as the view's tag.
 * getView then copies the model's name and selected flag at that position into the row.
 */
package com.pelravo.simplecalculatorx10;

import android.preference.PreferenceActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelravo.moderncalculatorfree.R;

import java.util.ArrayList;

public class DialogRadioAdapter extends ArrayAdapter<DialogRadioModel> {
	
	private final PreferenceActivity activity;
	final ArrayList<DialogRadioModel> radioArray;
	Settings settings;

	public DialogRadioAdapter(PreferenceActivity activity, int dialog_radio_row, ArrayList<DialogRadioModel> radioArray, Settings settings) {
		super(activity, R.layout.dialog_preference_radio_row, radioArray);
		this.settings = settings;
		this.activity = activity;
		this.radioArray = radioArray;
	}
	
	/**
	 * Caches the row's two child views so that a reused row needs no further findViewById lookups.
	 */
	protected static class ViewHolder{
		protected TextView name;
		protected RadioButton radio;
	} 
	
	@Override
	public View getView(final int position, View radioView, ViewGroup parent) {
		View rowView = radioView;
		
		// A null view means the list has no row to reuse. Inflating with attachToRoot false leaves
		// it to the ListView to add the row to the parent.
		if(rowView == null) {
			LayoutInflater inflator = LayoutInflater.from(activity);
			rowView = inflator.inflate(R.layout.dialog_preference_radio_row, parent, false);
			
			final ViewHolder viewHolder = new ViewHolder();
			viewHolder.name = (TextView) rowView.findViewById(R.id.dialog_radio_row_name);
			viewHolder.radio = (RadioButton) rowView.findViewById(R.id.dialog_radio_row_radio);
			rowView.setTag(viewHolder);
		}
		
		// Every row inflated above gets its holder as its tag, so a row reused by this adapter
		// always has one.
		final ViewHolder holder = (ViewHolder) rowView.getTag();
		DialogRadioModel item = radioArray.get(position);
		
		holder.name.setText(item.getName());
		// The checked state is set on every call because a reused row still shows the state of
		// whichever item it displayed last.
		holder.radio.setChecked(item.isSelected());
		
		return rowView;
	}
	
}
