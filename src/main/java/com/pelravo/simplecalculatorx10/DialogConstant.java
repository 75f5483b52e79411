/*
 * Edits one user constant, a name and a value kept in the default SharedPreferences under two keys
 * the caller supplies through the setters, along with the texts to show first. The positive button
 * writes the fields' text under those keys, or deletes both keys when the value is empty, then
 * closes; the negative button only closes. Keys and initial texts are saved in onSaveInstanceState
 * and read back in onCreateDialog.
 */
package com.pelravo.simplecalculatorx10;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelravo.moderncalculatorfree.R;

public class DialogConstant extends DialogFragment implements View.OnClickListener {
	
	public final static String CONSTANT_1_VALUE = "CONSTANT_1_VALUE";
	public final static String CONSTANT_1_NAME = "CONSTANT_1_NAME";
	public final static String CONSTANT_2_VALUE = "CONSTANT_2_VALUE";
	public final static String CONSTANT_2_NAME = "CONSTANT_2_NAME";
	public final static String CONSTANT_NAME_DEFAULT = "cons";
	
	private EditText et_name;
	private EditText et_value;
	
	private String NAME_KEY; 		//nazwa klucza preferencji (nazwa stałej)
	private String VALUE_KEY;		//nazwa klucza preferencji (wartość stałej)
	private String NAME; 			//domyślna nazwa
	private String VALUE; 			//wartość (ewentualnie wartość domyślna)
	
	public static DialogConstant newInstance() {
        final DialogConstant dialog = new DialogConstant();
        dialog.setRetainInstance(true);
        return dialog;
    }
	
	@SuppressLint("InflateParams")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A dialog the system recreates after killing the process gets its keys and texts back
		// from the state saved in onSaveInstanceState.
		if (savedInstanceState != null) {
			String[] constant = savedInstanceState.getStringArray("constant");
			NAME_KEY = constant[0];
			VALUE_KEY = constant[1];
			NAME = constant[2];
			VALUE = constant[3];
		}
		View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_constant, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(view);
		
		//Kursor na końcu
		String name = (et_name != null) ? et_name.getText().toString() : NAME; 
    	// The fragment is retained, so on a configuration change et_name still points at the old
    	// dialog's field and its typed text carries over; on first show it is null and NAME is
    	// used, which then must not be null for the length call below.
    	et_name = (EditText) view.findViewById(R.id.name_edit);
    	et_name.setText(name);
    	et_name.setSelection(name.length()); 
    	String value = (et_value != null) ? et_value.getText().toString() : VALUE;
    	et_value = (EditText) view.findViewById(R.id.value_edit);
		et_value.setText(value);
		
		//Przyciski
		TextView positive = (TextView) view.findViewById(R.id.positive);
		positive.setOnClickListener(this);
		TextView negative = (TextView) view.findViewById(R.id.negative);
		negative.setOnClickListener(this);
		
		return builder.create();
	}
	
	public void setConstant() {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
		String NAME = et_name.getText().toString();
		// Every '+' is stripped, so "+2.5" is stored as "2.5" and a value of just "+" counts as
		// empty.
		String VALUE = et_value.getText().toString().replace("+", "");
		// An empty value deletes both keys whatever the name field holds; otherwise the name is
		// stored as typed, even if empty.
		if(VALUE.equals("")) {
			editor.remove(VALUE_KEY);
			editor.remove(NAME_KEY);
		}
		else {
			editor.putString(VALUE_KEY, VALUE);
			editor.putString(NAME_KEY, NAME);
		}
		// commit writes synchronously, before onClick dismisses the dialog.
		editor.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.positive:
			setConstant();
			this.dismiss();
    		break;   	
    	case R.id.negative:
    		this.dismiss();
    		break;
		default:
			break;
		}
	}
	
	public void setNameKey(String key) {
		this.NAME_KEY = key;
	}
	
	public void setValueKey(String key) {
		this.VALUE_KEY = key;
	}

	public void setName(String name) {
		this.NAME = name;
	}
	
	public void setValue(String value) {
		this.VALUE = value;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The order matches the indices read back in onCreateDialog; these are the fields as set,
		// not the text being edited.
		outState.putStringArray("constant", new String[] {NAME_KEY, VALUE_KEY, NAME, VALUE});
	}
	
	@Override
	public void onDestroyView() {
		// Clearing the dismiss message keeps the retained dialog from being dismissed when its
		// view is destroyed on a configuration change.
		if (getDialog() != null && getRetainInstance()) getDialog().setDismissMessage(null);
		super.onDestroyView();
	}
}
