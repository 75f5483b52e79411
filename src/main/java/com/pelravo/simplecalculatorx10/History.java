/*
 * Shows past expression and result pairs and stores them in the default SharedPreferences under
 * "results_size", "Expression_i" and "Result_i". Because the instance is retained, the list and
 * adapter survive activity recreation, so onCreateView restores from preferences only while no
 * adapter exists. onResume builds a fresh adapter and applies the background and font settings,
 * and onPause writes the list back. updateHistory appends a new pair, and passResult, called from
 * HistoryAdapter, inserts a stored value into Main's input. preferences is set in onCreateView and
 * must be set before restore, save or clear run.
 */
package com.pelravo.simplecalculatorx10;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelravo.moderncalculatorfree.R;

import java.util.ArrayList;

public class History extends Fragment {

	/**
	 * Each HistoryAdapter gets this same list object, so changes made here appear after
	 * notifyDataSetChanged.
	 */
	final ArrayList<HistoryModel> resultsArray = new ArrayList<HistoryModel>();
	ListView vResultsList;
	TextView vEmptyView;
	RelativeLayout historyFragmentLayout;
	SharedPreferences preferences;
	HistoryModel historyModel;
	HistoryAdapter historyAdapter;
	
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View historyView = inflater.inflate(R.layout.history_fragment, container, false);
		historyFragmentLayout = (RelativeLayout) historyView.findViewById(R.id.history_fragment_layout);
		vResultsList = (ListView) historyView.findViewById(R.id.history_fragment_list);
		vEmptyView = (TextView) historyView.findViewById(R.id.history_fragment_list_empty);
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
			
		// The adapter is null only on first creation. A retained instance keeps its list, so
		// restoring again would replace entries added since the last save.
		if (historyAdapter == null) {
			historyRestore();
			historyAdapter = new HistoryAdapter(getActivity(), R.layout.history_row, resultsArray, this);
			
		}
		
		vResultsList.setAdapter(historyAdapter);
		vResultsList.setEmptyView(vEmptyView);
		
		return historyView;
	}
	
	@Override 
	public void onResume() {
		super.onResume();
		setTextBackground();
		setTextFont();
		// The new adapter is built with the current activity, and its rows are inflated again, so
		// they pick up the background and font preferences, which rows read only when inflated.
		historyAdapter = new HistoryAdapter(getActivity(), R.layout.history_row, resultsArray, this);
		vResultsList.setAdapter(historyAdapter);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The list is written back whenever the fragment pauses, before the process may be killed.
		historySave();
	}
	
	/**
	 * Clears the list first so repeated calls don't duplicate entries. For example, with
	 * results_size 2 it reads Expression_0/Result_0, then Expression_1/Result_1. A missing key
	 * gives a null string.
	 */
	public void historyRestore() {
		resultsArray.clear();
		int size = preferences.getInt("results_size", 0);
		
		for (int i=0; i<size; i++) { 
			String expression = preferences.getString("Expression_" + i, null);
			String result = preferences.getString("Result_" + i, null);
			resultsArray.add(new HistoryModel(expression, result));
		}
	}
	
	/**
	 * Removes the stored pairs for indexes below the saved count and sets the count to 0, then
	 * empties the in-memory list.
	 */
	public void historyClear() {
		SharedPreferences.Editor historyEditor = preferences.edit();
		int size = preferences.getInt("results_size", 0);
		
		for (int i=0; i<size; i++) { 
			historyEditor.remove("Expression_" + i);
			historyEditor.remove("Result_" + i);
		}
		historyEditor.putInt("results_size", 0);
		// commit writes synchronously. historyAdapter must already exist, which onCreateView
		// ensures.
		historyEditor.commit();
		
		resultsArray.clear();
		historyAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Writes the count, then one pair per index. Keys left from an earlier, longer save stay in
	 * storage, but historyRestore never reads past results_size.
	 */
	public void historySave() {
		SharedPreferences.Editor historyEditor = preferences.edit();
		
		historyEditor.putInt("results_size", resultsArray.size());
		for (int i=0; i<resultsArray.size(); i++) {
			// The historyModel field only serves as a holder for the current element of this loop.
			historyModel = resultsArray.get(i); 
			historyEditor.putString("Expression_" + i, historyModel.getExpression());
			historyEditor.putString("Result_" + i, historyModel.getResult());
		}
		historyEditor.commit();
	}
	
	public void updateHistory(String expressionString, String resultString) {
		resultsArray.add(new HistoryModel(expressionString, resultString));
		historyAdapter.notifyDataSetChanged();
		// After the add the count is at least 1, so this scrolls to the newest row, the last one.
		vResultsList.setSelection(historyAdapter.getCount() - 1);
	}
	
	/**
	 * passEval is the plain number used for evaluation and passResult its display form, for
	 * example "-3" and "(-)3".
	 */
	public void passResult (final String passEval, final String passResult) {
	
		// Requires the host activity to be Main, otherwise the cast throws ClassCastException.
		final String us = ((Main) getActivity()).userView.getText().toString();
		final String rs = ((Main) getActivity()).userResultView.getText().toString();
		final Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
	
		// A non-empty result view means a finished calculation, so the stored value replaces the
		// input. Otherwise the first matching branch wins. A negative value after "(-)", "√" or
		// the listed function openers matches an empty branch and does nothing. After an operator,
		// "(" or empty input, both numbers are appended, so "5+" with "-3" gives evalNumber …"-3"
		// and userNumber …"(-)3". After "√" or a function opener, a value such as "4" becomes
		// function while only userNumber grows.
		if (!rs.equals("")) {
			((Main) getActivity()).delete();
			((Main) getActivity()).numberDisplayed = passEval;
			((Main) getActivity()).evalNumber = passEval;
			((Main) getActivity()).userNumber = passResult;
			((Main) getActivity()).updateUserView();
			vibrator.vibrate(50);
		}
		else if (us.endsWith("(-)") && passEval.contains("-")){
		}
		else if (us.endsWith("√") && passEval.contains("-")){             
		}
		else if (us.endsWith("asin[") && passEval.contains("-")){
		}
		else if (us.endsWith("cos[") && passEval.contains("-")){
		}
		else if (us.endsWith("exp[") && passEval.contains("-")){
		}
		else if (us.endsWith("acos[") && passEval.contains("-")){			
		}				
		else if (us.endsWith("+") || us.endsWith("-") || us.endsWith("×") || us.endsWith("÷") || us.endsWith("(-)") || us.endsWith("(") || us.equals("")) {
			((Main) getActivity()).numberDisplayed = passEval;
			((Main) getActivity()).evalNumber += passEval;
			((Main) getActivity()).userNumber += passResult;
			((Main) getActivity()).updateUserView();
			vibrator.vibrate(50);
		}
		else if (us.endsWith("sin[") || us.endsWith("cos[") || us.endsWith("tan[") || us.endsWith("log[") || us.endsWith("exp[") || us.endsWith("asin[") || us.endsWith("acos[") || us.endsWith("atan[") || us.endsWith("√")) {
			((Main) getActivity()).function = passEval;
			((Main) getActivity()).userNumber += passResult;
			((Main) getActivity()).updateUserView();
			vibrator.vibrate(50);
		}
	
	}
	
	/**
	 * "light" gives a light background with dark text, "dark" a dark background with white text.
	 * Any other value, including the default "black", gives black with white text. HistoryAdapter
	 * colours the rows from the same key.
	 */
	public void setTextBackground() {
		
		int colorBackground;
		int colorText;
		
		if (preferences.getString("history_background", "black").equals("light")) {
			colorBackground = getResources().getColor(R.color.light);
			colorText = getResources().getColor(R.color.dark);
		}
		else if (preferences.getString("history_background", "black").equals("dark")) {
			colorBackground = getResources().getColor(R.color.dark);
			colorText = getResources().getColor(R.color.white);
		}
		else {
			colorBackground = getResources().getColor(R.color.black);
			colorText = getResources().getColor(R.color.white);
		}
		
		historyFragmentLayout.setBackgroundColor(colorBackground);
		vEmptyView.setTextColor(colorText);

	}
	
	/**
	 * "thin" maps to Roboto-Thin, "light" or a missing key to Roboto-Light, and anything else to
	 * Roboto-Bold. The font is loaded from assets on each call.
	 */
	public void setTextFont() {
	
		Typeface textFont;
		if (preferences.getString("text_font", "light").equals("thin")) 
			textFont = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Thin.ttf");
		else if (preferences.getString("text_font", "light").equals("light")) 
			textFont = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf");
		else 
			textFont = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf");
		
		vEmptyView.setTypeface(textFont);
	}
}
