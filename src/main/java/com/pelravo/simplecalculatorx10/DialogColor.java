/*
 * Shows a grid of color resource ids in a dialog and reports the choice through
 * OnDialogColorListener. Tapping a cell passes that cell's id to onItemClick, the default button
 * calls onDefaultClick, and the negative button only closes the dialog. The setters for show all
 * and the current value must run before the fragment's onCreate, because that is where isShowAll
 * and currentValue are read and the adapter is filled; the title is read later, in onCreateDialog.
 * Since newInstance retains the instance, onCreate and its adapter survive configuration changes
 * while onCreateDialog inflates a fresh view around the same adapter each time.
 */
package com.pelravo.simplecalculatorx10;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.pelravo.moderncalculatorfree.R;

public class DialogColor extends DialogFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Receives the outcome of the dialog; both callbacks are made just before dismiss, so a
	 * listener must be set before the user can tap a cell or the default button.
	 */
	public interface OnDialogColorListener{
		void onItemClick(int color);
		void onDefaultClick();
	}
	
	private OnDialogColorListener mListener;
	
	/**
	 * Retaining the instance keeps the setter values and the filled adapter when the activity is
	 * recreated, so callers set them once after this call.
	 */
	public static DialogColor newInstance() {
        final DialogColor dialog = new DialogColor();
        dialog.setRetainInstance(true);
        return dialog;
    }
	
	private AdapterColor mAdapter;
	/**
	 * False by default, which gives two shades per hue; it is read only in onCreate.
	 */
	private boolean isShowAll;
	
	private String title;
	private int currentValue;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	mAdapter = new AdapterColor(getActivity(), R.layout.dialog_color_item);
        // currentValue is passed as it stands at creation; a later setPersistentInt call does not
        // reach this adapter.
        mAdapter.setSelectedItem(currentValue);
        // Each of the 19 hues adds its 500 and 900 shades, with 600 and 800 between them only when
        // isShowAll is set, so the grid holds 38 cells normally and 76 with every shade; the add
        // order is the grid order, hue by hue from red to grey blue.
        mAdapter.add(R.color.red_500);
		if(isShowAll) mAdapter.add(R.color.red_600);
        if(isShowAll) mAdapter.add(R.color.red_800);
		mAdapter.add(R.color.red_900);
        mAdapter.add(R.color.pink_500);
        if(isShowAll) mAdapter.add(R.color.pink_600);                   
        if(isShowAll) mAdapter.add(R.color.pink_800);                
        mAdapter.add(R.color.pink_900);
        mAdapter.add(R.color.purple_500);
        if(isShowAll) mAdapter.add(R.color.purple_600);                  
        if(isShowAll) mAdapter.add(R.color.purple_800);                 
        mAdapter.add(R.color.purple_900);
        mAdapter.add(R.color.purple_deep_500);
        if(isShowAll) mAdapter.add(R.color.purple_deep_600);
        if(isShowAll) mAdapter.add(R.color.purple_deep_800);               
        mAdapter.add(R.color.purple_deep_900);
        mAdapter.add(R.color.indigo_500);          
        if(isShowAll) mAdapter.add(R.color.indigo_600);                   
        if(isShowAll) mAdapter.add(R.color.indigo_800);                 
        mAdapter.add(R.color.indigo_900);
        mAdapter.add(R.color.blue_500);              
        if(isShowAll) mAdapter.add(R.color.blue_600);            
        if(isShowAll) mAdapter.add(R.color.blue_800);            
        mAdapter.add(R.color.blue_900);
        mAdapter.add(R.color.blue_light_500);
        if(isShowAll) mAdapter.add(R.color.blue_light_600);
        if(isShowAll) mAdapter.add(R.color.blue_light_800);
        mAdapter.add(R.color.blue_light_900);
        mAdapter.add(R.color.cyan_500);
        if(isShowAll) mAdapter.add(R.color.cyan_600);
        if(isShowAll) mAdapter.add(R.color.cyan_800);
        mAdapter.add(R.color.cyan_900);
        mAdapter.add(R.color.teal_500);
        if(isShowAll) mAdapter.add(R.color.teal_600);
        if(isShowAll) mAdapter.add(R.color.teal_800);                   
        mAdapter.add(R.color.teal_900);
        mAdapter.add(R.color.green_500);              
        if(isShowAll) mAdapter.add(R.color.green_600);              
		if(isShowAll) mAdapter.add(R.color.green_800);              
        mAdapter.add(R.color.green_900);
        mAdapter.add(R.color.green_light_500);      
        if(isShowAll) mAdapter.add(R.color.green_light_600);        
		if(isShowAll) mAdapter.add(R.color.green_light_800);        
        mAdapter.add(R.color.green_light_900);
        mAdapter.add(R.color.lime_500);          
        if(isShowAll) mAdapter.add(R.color.lime_600);             
		if(isShowAll) mAdapter.add(R.color.lime_800);              
        mAdapter.add(R.color.lime_900);
        mAdapter.add(R.color.yellow_500);       
        if(isShowAll) mAdapter.add(R.color.yellow_600);        
		if(isShowAll) mAdapter.add(R.color.yellow_800);             
        mAdapter.add(R.color.yellow_900);
        mAdapter.add(R.color.amber_500);              
        if(isShowAll) mAdapter.add(R.color.amber_600);              
		if(isShowAll) mAdapter.add(R.color.amber_800);              
        mAdapter.add(R.color.amber_900);
        mAdapter.add(R.color.orange_500);             
        if(isShowAll) mAdapter.add(R.color.orange_600);             
		if(isShowAll) mAdapter.add(R.color.orange_800);             
        mAdapter.add(R.color.orange_900);
        mAdapter.add(R.color.orange_deep_500);   
        if(isShowAll) mAdapter.add(R.color.orange_deep_600);    
		if(isShowAll) mAdapter.add(R.color.orange_deep_800);               
        mAdapter.add(R.color.orange_deep_900);
        mAdapter.add(R.color.brown_500);            
        if(isShowAll) mAdapter.add(R.color.brown_600);             
		if(isShowAll) mAdapter.add(R.color.brown_800);             
        mAdapter.add(R.color.brown_900);
        mAdapter.add(R.color.grey_500);                
        if(isShowAll) mAdapter.add(R.color.grey_600);             
		if(isShowAll) mAdapter.add(R.color.grey_800);             
        mAdapter.add(R.color.grey_900);
        mAdapter.add(R.color.grey_blue_500);    
        if(isShowAll) mAdapter.add(R.color.grey_blue_600);         
		if(isShowAll) mAdapter.add(R.color.grey_blue_800);      
        mAdapter.add(R.color.grey_blue_900);
    }
	
	@SuppressLint("InflateParams")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// No parent is passed, hence the lint suppression; the AlertDialog takes the view through
		// setView.
		View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_color, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(view);
		
		//Ustawienie tytułu
    	TextView title = (TextView) view.findViewById(R.id.title);
    	// this.title is the field set by setTitle, shadowed here by the local TextView of the same
    	// name.
    	title.setText(this.title);
    	
    	//Ustalenie i wyświetlenie kolorów
    	GridView grid = (GridView) view.findViewById(R.id.grid);
        grid.setOnItemClickListener(this);
		// The adapter built in onCreate is reused, so a recreated dialog shows the same cells.
		grid.setAdapter(mAdapter);
    	
    	//Ustawienie przycisków
    	TextView negative = (TextView) view.findViewById(R.id.negative);
		negative.setOnClickListener(this);
    	TextView btn_default = (TextView) view.findViewById(R.id.btn_default);
    	btn_default.setOnClickListener(this);
	    
		return builder.create();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid position indexes the adapter directly, so position 1 is red_900 without show
		// all but red_600 with it; the listener receives the resource id, not a resolved color.
		mListener.onItemClick(mAdapter.getItem(position).intValue());
		this.dismiss();
	}
	
	@Override
	public void onClick(View v) {
		// Only the two button ids act; clicks from any other view fall to default and are ignored.
		switch (v.getId()) {
    	case R.id.negative:
    		this.dismiss();
    		break; 
    	case R.id.btn_default:
    		mListener.onDefaultClick();
    		this.dismiss();
    		break;
    	default:
    		break;
    	}
	}
	
	public void setTitle(CharSequence title) {
		// Kept as a String on the retained fragment until onCreateDialog reads it; a null argument
		// fails on toString.
		this.title = title.toString();
	}
	
	/**
	 * Read only in onCreate, so it must be set before the fragment is created.
	 */
	public void setPersistentInt(int currentValue) {
		this.currentValue = currentValue;
	}
	
	public void setShowAll(boolean show) {
		this.isShowAll = show;
	}
	
	public void setOnDialogColorListener(OnDialogColorListener listener) {
		this.mListener = listener;
	}
	
}
