/*
 * Fills history rows, each with an expression and a result, from a list shared with the History
 * fragment. Background, text colour and typeface come from the default preferences only when a row
 * is inflated, so a reused row keeps the styling it was made with. A long press on the expression
 * copies it to the clipboard. A long press on the result strips its formatting and passes it to
 * History.passResult.
 */
package com.pelravo.simplecalculatorx10;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelravo.moderncalculatorfree.R;

import java.util.ArrayList;

public class HistoryAdapter extends ArrayAdapter<HistoryModel> {

	private final Activity activity;
	Typeface textFont;
	SharedPreferences preferences;
	History fragment;
	final ArrayList<HistoryModel> historyArray;
	
	public HistoryAdapter(Activity activity, int history_row, ArrayList<HistoryModel> historyArray, History fragment) {
		super(activity, R.layout.history_row, historyArray);
		this.fragment = fragment;
		this.activity = activity;
		this.historyArray = historyArray;
	}
	
	
	
	/**
	 * Caches the expression view, result view and row layout so reused rows skip the lookups.
	 */
	protected static class ViewHolder{
		protected TextView expression;
		protected TextView result;
		protected RelativeLayout layout;
	} 
	
	
	
	@Override
	public View getView(final int position, View historyView, ViewGroup parent) {
		View rowView = historyView;
		ViewHolder viewHolder;
		
		
		if(rowView == null) {	
			// preferences stays null until the first row is inflated and is fetched again for
			// every new row.
			preferences = PreferenceManager.getDefaultSharedPreferences(activity);
			LayoutInflater inflator = LayoutInflater.from(activity);
			rowView = inflator.inflate(R.layout.history_row, parent, false);
			
			viewHolder = new ViewHolder();
			viewHolder.expression = (TextView) rowView.findViewById(R.id.history_row_expression_text);
			viewHolder.result = (TextView) rowView.findViewById(R.id.history_row_result_text);
			viewHolder.layout = (RelativeLayout) rowView.findViewById(R.id.history_row_layout);
			
			// Uses the same key and colour mapping as History.setTextBackground, applied to the
			// row layout and the expression text.
			if (preferences.getString("history_background", "black").equals("light")) {
				viewHolder.layout.setBackgroundColor(activity.getResources().getColor(R.color.light));
				viewHolder.expression.setTextColor(activity.getResources().getColor(R.color.dark));
			}
			else if (preferences.getString("history_background", "black").equals("dark")) {
				viewHolder.layout.setBackgroundColor(activity.getResources().getColor(R.color.dark));
				viewHolder.expression.setTextColor(activity.getResources().getColor(R.color.white));
			}
			else {
				viewHolder.layout.setBackgroundColor(activity.getResources().getColor(R.color.black));
				viewHolder.expression.setTextColor(activity.getResources().getColor(R.color.white));
			}	
			
			// Same mapping as History.setTextFont: thin, light or missing, anything else bold.
			// textFont is overwritten on each inflation.
			if (preferences.getString("text_font", "light").equals("thin")) 
				textFont = Typeface.createFromAsset(activity.getAssets(), "Roboto-Thin.ttf");
			else if (preferences.getString("text_font", "light").equals("light")) 
				textFont = Typeface.createFromAsset(activity.getAssets(), "Roboto-Light.ttf");
			else 
				textFont = Typeface.createFromAsset(activity.getAssets(), "Roboto-Bold.ttf");
				
			viewHolder.expression.setTypeface(textFont);
			viewHolder.result.setTypeface(textFont);
			
			rowView.setTag(viewHolder);
		}
		
		viewHolder = (ViewHolder)rowView.getTag();
		final HistoryModel item = getItem(position);
		
		
		//Expression
		
		viewHolder.expression.setText(item.getExpression());
		
		// The listener is set on every bind, replacing the old one, so a reused row copies its
		// current item rather than the one it showed before.
		viewHolder.expression.setOnLongClickListener(new View.OnLongClickListener() {
			
			@SuppressWarnings("deprecation")
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			public boolean onLongClick(View expressionView) {
				
				// android.content.ClipboardManager and ClipData exist from Honeycomb (API 11) on.
				// Older releases use android.text.ClipboardManager, and on that path there is no
				// vibration.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("expression", item.getExpression());
					clipboard.setPrimaryClip(clip);
					
					Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(50);
				}
				else {
					android.text.ClipboardManager clipboard = (android.text.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setText(item.getExpression());
				}	
				expressionCopiedToast();
				// Returning false reports the long click as not consumed.
				return false;
			}
		});
		
		//Result
		
		viewHolder.result.setText(item.getResult());
		viewHolder.result.setOnLongClickListener(new View.OnLongClickListener() {
			
			public boolean onLongClick(View v) {
				// For example, "=-1,234.5" gives resultPlain "-1234.5" for evaluation and
				// resultWrapped "(-)1234.5" for display.
				String resultText = item.getResult().replace("=", "");
				// replaceAll takes a regular expression, and "\\," matches a literal comma, so
				// every grouping comma is removed.
				String resultPlain = resultText.replaceAll("\\,","");
				// Every minus sign is wrapped, not only a leading one.
				String resultWrapped = resultPlain.replace("-", "(-)");
				fragment.passResult(resultPlain, resultWrapped);
				return false;
			}
		});
		
		
		
		return rowView;
	}	
	
	
	/**
	 * Shows a short toast that the expression was copied, on both clipboard paths.
	 */
	public void expressionCopiedToast() {
		Toast.makeText(activity, activity.getResources().getString(R.string.history_fragment_toast_expression_copied), Toast.LENGTH_SHORT).show();
	}	
}
