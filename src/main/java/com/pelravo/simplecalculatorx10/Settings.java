/*
 * Provides the app's settings screen. It loads a preference list from XML: four entries open store
 * pages or an email composer, and six appearance entries each open a single-choice dialog that
 * saves a string in the default shared preferences. onCreate finds each preference, sets a summary
 * that mirrors the stored value and attaches a click listener. Each alert method builds its dialog
 * from one shared radio-list layout, pre-checks the stored choice, and on a row tap saves the new
 * value, refreshes the summary and closes the dialog. All six dialogs reuse one set of fields, and
 * a per-dialog open flag lets onPause, onSaveInstanceState, onRestoreInstanceState and onResume
 * close and rebuild an open dialog across pauses and recreation.
 */
package com.pelravo.simplecalculatorx10;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.pelravo.moderncalculatorfree.R;

import java.util.ArrayList;

/**
 * Extends PreferenceActivity, so preferences are added and looked up directly on the activity
 * rather than through a fragment.
 */
public class Settings extends PreferenceActivity {
	
	
	/**
	 * The dialog most recently shown, overwritten by every alert method; row taps dismiss it
	 * through this field, and so does onPause when any open flag is set.
	 */
	AlertDialog dialog;
	/**
	 * Default shared preferences for the app, read for summaries and initial radio selection and
	 * written when a dialog row is tapped.
	 */
	SharedPreferences preferences;
	/**
	 * The six appearance entries are fields rather than locals because the dialog row listeners
	 * update their summaries after a new value is saved.
	 */
	Preference textBackground;
	Preference historyBackground;
	Preference keypadBackground;
	Preference signColor;
	Preference textFont;
	Preference buttonsFont;
	
	/**
	 * Working state of whichever radio dialog was opened last; every alert method replaces all
	 * four, and the row listeners read radioAdapter and reassign radioModel while looping over
	 * rows.
	 */
	DialogRadioAdapter radioAdapter;
	ListView radioList;
	ArrayList<DialogRadioModel> radioArray;
	DialogRadioModel radioModel;
	
	/**
	 * Each flag is true from the moment its dialog is built until a row is tapped or the button is
	 * pressed; onPause leaves them set so onResume can rebuild the dialog, and they travel through
	 * the instance-state bundle under their own names.
	 */
	boolean isAlertTextBackground = false;
	boolean isAlertHistoryBackground = false;
	boolean isAlertKeypadBackground = false;
	boolean isAlertSignColor = false;
	boolean isAlertTextFont = false;
	boolean isAlertButtonsFont = false;
	
	
	/**
	 * addPreferencesFromResource and findPreference on PreferenceActivity are deprecated, hence
	 * the suppression.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findPreference returns null for a key that is not in this hierarchy, so every key looked
		// up below must be defined in the loaded XML.
		addPreferencesFromResource(R.xml.preferences);
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		
		// Opens a store listing: the market: scheme is tried first so a store app handles it, and
		// if no activity accepts that scheme the same listing opens as a web page instead.
		Preference ads = findPreference("ads");
		ads.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference arg0) {
				try{
					startActivity(new Intent(Intent.ACTION_VIEW, 
				        	Uri.parse("market://details?id=com.example.simplecalculatorx10")));		
				}
				catch(ActivityNotFoundException e){
					startActivity(new Intent(Intent.ACTION_VIEW, 
		        	Uri.parse("http://play.google.com/store/apps/details?id=com.example.simplecalculatorx10")));
				}
				// Returning true reports the click as handled, so no default preference action
				// follows.
				return true;
			}
		});
		
		
		// Same market-then-web fallback as the ads entry, pointed at a different package id.
		Preference rate = findPreference("rate");
		rate.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference arg0) {
				try{
					startActivity(new Intent(Intent.ACTION_VIEW, 
				        	Uri.parse("market://details?id=com.example.moderncalculatorfree")));		
				}
				catch(ActivityNotFoundException e){
					startActivity(new Intent(Intent.ACTION_VIEW, 
		        	Uri.parse("http://play.google.com/store/apps/details?id=com.example.moderncalculatorfree")));
				}
				return true;
			}
		});
		
		
		Preference contact = findPreference("contact");
		contact.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference arg0) {
				
				// ACTION_SEND with the message/rfc822 type narrows the choice to apps that handle
				// email messages.
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.setType("message/rfc822");
				emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@developer.example"});
				// The subject is the app's title string, and the recipient array holds a single
				// support address.
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, 
						getResources().getString(R.string.title_activity_calculator));
				
				try{
					startActivity(emailIntent);
				}
				catch(ActivityNotFoundException e){
					// No email app is installed, so there is nothing to open.
				}
				return true;
			}
		});
		
		// Searches the store by publisher, again trying the market: scheme first and the web
		// search page when that scheme has no handler.
		Preference otherApps = findPreference("others");
		otherApps.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference arg0) {
				try{
					startActivity(new Intent(Intent.ACTION_VIEW, 
				        	Uri.parse("market://search?q=pub:Example Developer")));		
				}
				catch(ActivityNotFoundException e){
					startActivity(new Intent(Intent.ACTION_VIEW, 
		        	Uri.parse("http://play.google.com/store/search?q=pub:Example Developer")));
				}
				return true;
			}
		});
		
		// The summary mirrors the stored value. With nothing stored the default "black" applies,
		// and any value other than "light" or "dark" also shows the black summary, matching row 2
		// in alertTextBackground.
		textBackground = findPreference("text_background");
	 	if(preferences.getString("text_background", "black").equals("light"))
	 		textBackground.setSummary(R.string.settings_text_background_summary_light);
	 	else
	 	if(preferences.getString("text_background", "black").equals("dark"))
	 		textBackground.setSummary(R.string.settings_text_background_summary_dark);
	 	else
	 		textBackground.setSummary(R.string.settings_text_background_summary_black);
		textBackground.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference arg0) {
				alertTextBackground();
				// Returns false after opening the dialog, so the click is reported as not handled
				// by this listener.
				return false;
			}
		});
		
	 	// Same three-way mapping as the text background, also defaulting to "black" when nothing
	 	// is stored.
	 	historyBackground = findPreference("history_background");
	 	if(preferences.getString("history_background", "black").equals("light"))
	 		historyBackground.setSummary(R.string.settings_history_background_summary_light);
	 	else 
	 	if(preferences.getString("history_background", "black").equals("dark"))
	 		historyBackground.setSummary(R.string.settings_history_background_summary_dark);
	 	else
	 		historyBackground.setSummary(R.string.settings_history_background_summary_black);
		historyBackground.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference arg0) {
				alertHistoryBackground();
				return false;
			}
		});	
		
	 	// Unlike the other backgrounds, the default here is "light"; a stored value that is
	 	// neither "light" nor "dark" still shows the black summary.
	 	keypadBackground = findPreference("keypad_background");
	 	if(preferences.getString("keypad_background", "light").equals("light"))
	 		keypadBackground.setSummary(R.string.settings_keypad_background_summary_light);
	 	else
	 	if(preferences.getString("keypad_background", "light").equals("dark"))
	 		keypadBackground.setSummary(R.string.settings_keypad_background_summary_dark);
	 	else
	 		keypadBackground.setSummary(R.string.settings_keypad_background_summary_black);
		keypadBackground.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference arg0) {
				alertKeypadBackground();
				return false;
			}
		});	
		
	 	// Only two choices: "white" shows the white summary, and anything else, including the
	 	// default "black", shows black.
	 	signColor = findPreference("sign_color");
	 	if(preferences.getString("sign_color", "black").equals("white"))
	 		signColor.setSummary(R.string.settings_sign_color_summary_white);
	 	else
	 		signColor.setSummary(R.string.settings_sign_color_summary_black);
		signColor.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference arg0) {
				alertSignColor();
				return false;
			}
		});	
		
	 	// Checks follow the dialog row order thin, light, bold. The default "light" gives the
	 	// middle summary, and a stored "bold" fails both tests and reaches the last branch.
	 	textFont = findPreference("text_font");
	 	if(preferences.getString("text_font", "light").equals("thin"))
	 		textFont.setSummary(R.string.settings_text_font_summary_thin);
	 	else
	 	if(preferences.getString("text_font", "light").equals("light"))
	 		textFont.setSummary(R.string.settings_text_font_summary_light);
	 	else
	 		textFont.setSummary(R.string.settings_text_font_summary_bold);
		textFont.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference arg0) {
				alertTextFont();
				return false;
			}
		});
		
	 	// Same mapping as the text font, with its own key and summaries and the same "light"
	 	// default.
	 	buttonsFont = findPreference("buttons_font");
	 	if(preferences.getString("buttons_font", "light").equals("thin"))
	 		buttonsFont.setSummary(R.string.settings_buttons_font_summary_thin);
	 	else
	 	if(preferences.getString("buttons_font", "light").equals("light"))
	 		buttonsFont.setSummary(R.string.settings_buttons_font_summary_light);
	 	else
	 		buttonsFont.setSummary(R.string.settings_buttons_font_summary_bold);
		buttonsFont.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference arg0) {
				alertButtonsFont();
				return false;
			}
		});
	}
	/**
	 * Builds and shows the text background chooser. The open flag is set first, so a pause before
	 * any choice leads onResume to rebuild this dialog.
	 */
	public void alertTextBackground(){
		isAlertTextBackground = true;
        LayoutInflater inflator = getLayoutInflater();
        // Inflated with a null parent because the AlertDialog supplies the container once setView
        // attaches the view.
        View view = inflator.inflate(R.layout.dialog_preference_radio, null);
		// Not cancelable, so Back and outside taps do not close it; only a row tap or the button
		// ends it, and both paths clear the open flag.
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this)
        .setView(view)
        .setCancelable(false);
		
        radioList = (ListView) view.findViewById(R.id.dialog_radio_list_view);
		TextView title = (TextView) view.findViewById(R.id.dialog_radio_title);
		title.setText(R.string.settings_text_background_title);
		
		// A fresh list and adapter are made for each dialog. The row order added below is the
		// index order used by both the pre-check and the tap handler: 0 light, 1 dark, 2 black.
		radioArray = new ArrayList<DialogRadioModel>();
        radioAdapter = new DialogRadioAdapter(this, R.layout.dialog_preference_radio_row, radioArray, this);

        
        radioArray.add(new DialogRadioModel(getResources().getString(R.string.settings_text_background_summary_light), false));
        radioArray.add(new DialogRadioModel(getResources().getString(R.string.settings_text_background_summary_dark), false));
        radioArray.add(new DialogRadioModel(getResources().getString(R.string.settings_text_background_summary_black), false));
        radioList.setAdapter(radioAdapter);
		
	 	// Pre-checks the row for the stored value before the dialog shows. For example, a stored
	 	// "dark" marks item 1, and an absent or unrecognised value marks item 2.
	 	if(preferences.getString("text_background", "black").equals("light")){
	 		radioModel = radioAdapter.getItem(0);
	 		radioModel.setSelected(true);
	 	}
	 	else
	 	if(preferences.getString("text_background", "black").equals("dark")){
	 		radioModel = radioAdapter.getItem(1);
	 		radioModel.setSelected(true);
	 	}
	 	else{
	 		radioModel = radioAdapter.getItem(2);
	 		radioModel.setSelected(true);
	 	}
	 	
	 	//on item click listener
        radioList.setOnItemClickListener(new OnItemClickListener() {
            // A tap makes that row the only selected one, redraws the list, stores the matching
            // value, updates the summary on the settings screen and closes the dialog.
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                    long arg3) {
                // unselect all others
                for (int i = 0; i < radioAdapter.getCount(); i++) {
                    radioModel = radioAdapter.getItem(i);
                    radioModel.setSelected(false);
                }
                // set selected
                radioModel = radioAdapter.getItem(position);
                radioModel.setSelected(true);
                // notifyDataSetChanged makes the list redraw its rows, so the radio marks follow
                // the models just changed.
                radioAdapter.notifyDataSetChanged();
                SharedPreferences.Editor editor = preferences.edit();
        	 	// The tapped index maps back to the stored string: 0 gives "light", 1 gives "dark"
        	 	// and any other index gives "black".
        	 	if(position == 0){
        	 		editor.putString("text_background", "light");
        	 		textBackground.setSummary(R.string.settings_text_background_summary_light);
        	 	}
        	 	else
	        	 	if(position == 1){
	        	 		editor.putString("text_background", "dark");
	        	 		textBackground.setSummary(R.string.settings_text_background_summary_dark);
	        	 	}
	        	 	else{
	        	 		editor.putString("text_background", "black");
	        	 		textBackground.setSummary(R.string.settings_text_background_summary_black);
	        	 	}
        	 	// commit writes the change synchronously before the dialog closes; its returned
        	 	// success value is ignored.
        	 	editor.commit();
        	 	// Relies on the dialog field still holding this dialog, which it does because the
        	 	// field was assigned when the dialog was shown.
        	 	dialog.dismiss();
        	 	// The flag is cleared only after dismissal, so a later onPause finds nothing to
        	 	// close and onResume does not reopen the dialog.
        	 	isAlertTextBackground = false;

            }

      
        });
		// The single button leaves the stored value untouched and only clears the flag; an
		// AlertDialog button closes its dialog after the click on its own.
		dialogBuilder.setPositiveButton(R.string.settings_text_background_neutral, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                	isAlertTextBackground = false;
                }
            });
            
        // show() creates and displays the dialog and returns it; keeping that reference lets the
        // row listener and onPause dismiss it.
        dialog = dialogBuilder.show();
        dialog.show();
	}
	/**
	 * Same structure as alertTextBackground, driven by the history_background key with default
	 * "black".
	 */
	public void alertHistoryBackground(){
		isAlertHistoryBackground = true;
        LayoutInflater inflator = getLayoutInflater();
        View view = inflator.inflate(R.layout.dialog_preference_radio, null);
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this)
        .setView(view)
        .setCancelable(false);
		
        radioList = (ListView) view.findViewById(R.id.dialog_radio_list_view);
		TextView title = (TextView) view.findViewById(R.id.dialog_radio_title);
		title.setText(R.string.settings_history_background_title);
		
		radioArray = new ArrayList<DialogRadioModel>();
        radioAdapter = new DialogRadioAdapter(this, R.layout.dialog_preference_radio_row, radioArray, this);

        
        radioArray.add(new DialogRadioModel(getResources().getString(R.string.settings_history_background_summary_light), false));
        radioArray.add(new DialogRadioModel(getResources().getString(R.string.settings_history_background_summary_dark), false));
        radioArray.add(new DialogRadioModel(getResources().getString(R.string.settings_history_background_summary_black), false));
        radioList.setAdapter(radioAdapter);
		
	 	// A stored "light" checks row 0 and "dark" checks row 1; a missing or unknown value checks
	 	// row 2.
	 	if(preferences.getString("history_background", "black").equals("light")){
	 		radioModel = radioAdapter.getItem(0);
	 		radioModel.setSelected(true);
	 	}
	 	else
	 	if(preferences.getString("history_background", "black").equals("dark")){
	 		radioModel = radioAdapter.getItem(1);
	 		radioModel.setSelected(true);
	 	}
	 	else{
	 		radioModel = radioAdapter.getItem(2);
	 		radioModel.setSelected(true);
	 	}
	 	
	 	//on item click listener
        radioList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                    long arg3) {
                // unselect all others
                for (int i = 0; i < radioAdapter.getCount(); i++) {
                    radioModel = radioAdapter.getItem(i);
                    radioModel.setSelected(false);
                }
                // set selected
                radioModel = radioAdapter.getItem(position);
                radioModel.setSelected(true);
                radioAdapter.notifyDataSetChanged();
                SharedPreferences.Editor editor = preferences.edit();
        	 	// Index 0 saves "light", 1 saves "dark" and any other saves "black", and the
        	 	// history summary is updated to match.
        	 	if(position == 0){
        	 		editor.putString("history_background", "light");
        	 		historyBackground.setSummary(R.string.settings_history_background_summary_light);
        	 	}
        	 	else
	        	 	if(position == 1){
	        	 		editor.putString("history_background", "dark");
	        	 		historyBackground.setSummary(R.string.settings_history_background_summary_dark);
	        	 	}
	        	 	else{
	        	 		editor.putString("history_background", "black");
	        	 		historyBackground.setSummary(R.string.settings_history_background_summary_black);
	        	 	}
        	 	editor.commit();
        	 	dialog.dismiss();
        	 	isAlertHistoryBackground = false;

            }

      
        });
		// Closes without saving; only the history flag is cleared.
		dialogBuilder.setPositiveButton(R.string.settings_history_background_neutral, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            	isAlertHistoryBackground = false;
            }
        });
        dialog = dialogBuilder.show();
        dialog.show();
	}
	/**
	 * Same structure for keypad_background. Its default "light" pre-checks row 0, while a stored
	 * unknown value pre-checks row 2.
	 */
	public void alertKeypadBackground(){
		isAlertKeypadBackground = true;
        LayoutInflater inflator = getLayoutInflater();
        View view = inflator.inflate(R.layout.dialog_preference_radio, null);
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this)
        .setView(view)
        .setCancelable(false);
		
        radioList = (ListView) view.findViewById(R.id.dialog_radio_list_view);
		TextView title = (TextView) view.findViewById(R.id.dialog_radio_title);
		title.setText(R.string.settings_keypad_background_title);
		
		radioArray = new ArrayList<DialogRadioModel>();
        radioAdapter = new DialogRadioAdapter(this, R.layout.dialog_preference_radio_row, radioArray, this);

        
        radioArray.add(new DialogRadioModel(getResources().getString(R.string.settings_keypad_background_summary_light), false));
        radioArray.add(new DialogRadioModel(getResources().getString(R.string.settings_keypad_background_summary_dark), false));
        radioArray.add(new DialogRadioModel(getResources().getString(R.string.settings_keypad_background_summary_black), false));
        radioList.setAdapter(radioAdapter);
		
	 	// The default passed here must match the one used for the keypad summary in onCreate, or
	 	// the checked row and the summary would disagree when nothing is stored.
	 	if(preferences.getString("keypad_background", "light").equals("light")){
	 		radioModel = radioAdapter.getItem(0);
	 		radioModel.setSelected(true);
	 	}
	 	else
	 	if(preferences.getString("keypad_background", "light").equals("dark")){
	 		radioModel = radioAdapter.getItem(1);
	 		radioModel.setSelected(true);
	 	}
	 	else{
	 		radioModel = radioAdapter.getItem(2);
	 		radioModel.setSelected(true);
	 	}
	 	
	 	//on item click listener
        radioList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                    long arg3) {
                // unselect all others
                for (int i = 0; i < radioAdapter.getCount(); i++) {
                    radioModel = radioAdapter.getItem(i);
                    radioModel.setSelected(false);
                }
                // set selected
                radioModel = radioAdapter.getItem(position);
                radioModel.setSelected(true);
                radioAdapter.notifyDataSetChanged();
                SharedPreferences.Editor editor = preferences.edit();
        	 	// Index 0 saves "light", 1 saves "dark" and any other saves "black".
        	 	if(position == 0){
        	 		editor.putString("keypad_background", "light");
        	 		keypadBackground.setSummary(R.string.settings_keypad_background_summary_light);
        	 	}
        	 	else
	        	 	if(position == 1){
	        	 		editor.putString("keypad_background", "dark");
	        	 		keypadBackground.setSummary(R.string.settings_keypad_background_summary_dark);
	        	 	}
	        	 	else{
	        	 		editor.putString("keypad_background", "black");
	        	 		keypadBackground.setSummary(R.string.settings_keypad_background_summary_black);
	        	 	}
        	 	editor.commit();
        	 	dialog.dismiss();
        	 	isAlertKeypadBackground = false;

            }

      
        });
		dialogBuilder.setPositiveButton(R.string.settings_keypad_background_neutral, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            	isAlertKeypadBackground = false;
            }
        });
        dialog = dialogBuilder.show();
        dialog.show();
	}
	/**
	 * Sign color chooser. It follows the same pattern but offers two rows instead of three.
	 */
	public void alertSignColor(){
		isAlertSignColor = true;
        LayoutInflater inflator = getLayoutInflater();
        View view = inflator.inflate(R.layout.dialog_preference_radio, null);
		Builder dialogBuilder = new AlertDialog.Builder(this)
        .setView(view)
        .setCancelable(false);
		
        radioList = (ListView) view.findViewById(R.id.dialog_radio_list_view);
		TextView title = (TextView) view.findViewById(R.id.dialog_radio_title);
		title.setText(R.string.settings_sign_color_title);
		
		radioArray = new ArrayList<DialogRadioModel>();
        radioAdapter = new DialogRadioAdapter(this, R.layout.dialog_preference_radio_row, radioArray, this);

        
        // White sits at index 0 and black at index 1, so the tap loop's getCount is 2 for this
        // dialog.
        radioArray.add(new DialogRadioModel(getResources().getString(R.string.settings_sign_color_summary_white), false));
        radioArray.add(new DialogRadioModel(getResources().getString(R.string.settings_sign_color_summary_black), false));
        radioList.setAdapter(radioAdapter);
		
	 	// Only "white" checks row 0; the default and every other value check row 1.
	 	if(preferences.getString("sign_color", "black").equals("white")){
	 		radioModel = radioAdapter.getItem(0);
	 		radioModel.setSelected(true);
	 	}
	 	else{
	 		radioModel = radioAdapter.getItem(1);
	 		radioModel.setSelected(true);
	 	}
	 	
	 	//on item click listener
        radioList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                    long arg3) {
                // unselect all others
                for (int i = 0; i < radioAdapter.getCount(); i++) {
                    radioModel = radioAdapter.getItem(i);
                    radioModel.setSelected(false);
                }
                // set selected
                radioModel = radioAdapter.getItem(position);
                radioModel.setSelected(true);
                radioAdapter.notifyDataSetChanged();
                SharedPreferences.Editor editor = preferences.edit();
        	 	// Position 0 stores "white"; every other position stores "black".
        	 	if(position == 0){
        	 		editor.putString("sign_color", "white");
        	 		signColor.setSummary(R.string.settings_sign_color_summary_white);
        	 	}
        	 	else{
	        	 	editor.putString("sign_color", "black");
	        	 	signColor.setSummary(R.string.settings_sign_color_summary_black);
        	 	}
        	 	editor.commit();
        	 	dialog.dismiss();
        	 	isAlertSignColor = false;

            }

      
        });
		dialogBuilder.setPositiveButton(R.string.settings_sign_color_neutral, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            	isAlertSignColor = false;
            }
        });
        dialog = dialogBuilder.show();
        dialog.show();
	}
	/**
	 * Text font chooser with rows thin, light, bold. The default "light" pre-checks row 1, the
	 * middle row.
	 */
	public void alertTextFont(){
		isAlertTextFont = true;
        LayoutInflater inflator = getLayoutInflater();
        View view = inflator.inflate(R.layout.dialog_preference_radio, null);
		Builder dialogBuilder = new AlertDialog.Builder(this)
        .setView(view)
        .setCancelable(false);
		
        radioList = (ListView) view.findViewById(R.id.dialog_radio_list_view);
		TextView title = (TextView) view.findViewById(R.id.dialog_radio_title);
		title.setText(R.string.settings_text_font_title);
		
		radioArray = new ArrayList<DialogRadioModel>();
        radioAdapter = new DialogRadioAdapter(this, R.layout.dialog_preference_radio_row, radioArray, this);

        
        radioArray.add(new DialogRadioModel(getResources().getString(R.string.settings_text_font_summary_thin), false));
        radioArray.add(new DialogRadioModel(getResources().getString(R.string.settings_text_font_summary_light), false));
        radioArray.add(new DialogRadioModel(getResources().getString(R.string.settings_text_font_summary_bold), false));
        radioList.setAdapter(radioAdapter);
		
	 	// A stored "thin" checks row 0 and "light" (or nothing stored) checks row 1; any other
	 	// value, such as "bold", checks row 2.
	 	if(preferences.getString("text_font", "light").equals("thin")){
	 		radioModel = radioAdapter.getItem(0);
	 		radioModel.setSelected(true);
	 	}
	 	else
	 	if(preferences.getString("text_font", "light").equals("light")){
	 		radioModel = radioAdapter.getItem(1);
	 		radioModel.setSelected(true);
	 	}
	 	else{
	 		radioModel = radioAdapter.getItem(2);
	 		radioModel.setSelected(true);
	 	}
	 	
	 	//on item click listener
        radioList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                    long arg3) {
                // unselect all others
                for (int i = 0; i < radioAdapter.getCount(); i++) {
                    radioModel = radioAdapter.getItem(i);
                    radioModel.setSelected(false);
                }
                // set selected
                radioModel = radioAdapter.getItem(position);
                radioModel.setSelected(true);
                radioAdapter.notifyDataSetChanged();
                SharedPreferences.Editor editor = preferences.edit();
        	 	// Index 0 saves "thin", 1 saves "light" and any other saves "bold".
        	 	if(position == 0){
        	 		editor.putString("text_font", "thin");
        	 		textFont.setSummary(R.string.settings_text_font_summary_thin);
        	 	}
        	 	else
	        	 	if(position == 1){
	        	 		editor.putString("text_font", "light");
	        	 		textFont.setSummary(R.string.settings_text_font_summary_light);
	        	 	}
	        	 	else{
	        	 		editor.putString("text_font", "bold");
	        	 		textFont.setSummary(R.string.settings_text_font_summary_bold);
	        	 	}
        	 	editor.commit();
        	 	dialog.dismiss();
        	 	isAlertTextFont = false;

            }

      
        });
		dialogBuilder.setPositiveButton(R.string.settings_text_font_neutral, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            	isAlertTextFont = false;
            }
        });
        dialog = dialogBuilder.show();
        dialog.show();
	}
	/**
	 * Buttons font chooser, identical in shape to alertTextFont but reading and writing the
	 * buttons_font key.
	 */
	public void alertButtonsFont(){
		isAlertButtonsFont = true;
        LayoutInflater inflator = getLayoutInflater();
        View view = inflator.inflate(R.layout.dialog_preference_radio, null);
		Builder dialogBuilder = new AlertDialog.Builder(this)
        .setView(view)
        .setCancelable(false);
		
        radioList = (ListView) view.findViewById(R.id.dialog_radio_list_view);
		TextView title = (TextView) view.findViewById(R.id.dialog_radio_title);
		title.setText(R.string.settings_buttons_font_title);
		
		radioArray = new ArrayList<DialogRadioModel>();
        radioAdapter = new DialogRadioAdapter(this, R.layout.dialog_preference_radio_row, radioArray, this);

        
        radioArray.add(new DialogRadioModel(getResources().getString(R.string.settings_buttons_font_summary_thin), false));
        radioArray.add(new DialogRadioModel(getResources().getString(R.string.settings_buttons_font_summary_light), false));
        radioArray.add(new DialogRadioModel(getResources().getString(R.string.settings_buttons_font_summary_bold), false));
        radioList.setAdapter(radioAdapter);
		
	 	// Same three-way pre-check as the text font, so an empty store checks the middle "light"
	 	// row.
	 	if(preferences.getString("buttons_font", "light").equals("thin")){
	 		radioModel = radioAdapter.getItem(0);
	 		radioModel.setSelected(true);
	 	}
	 	else
	 	if(preferences.getString("buttons_font", "light").equals("light")){
	 		radioModel = radioAdapter.getItem(1);
	 		radioModel.setSelected(true);
	 	}
	 	else{
	 		radioModel = radioAdapter.getItem(2);
	 		radioModel.setSelected(true);
	 	}
	 	
	 	//on item click listener
        radioList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                    long arg3) {
                // unselect all others
                for (int i = 0; i < radioAdapter.getCount(); i++) {
                    radioModel = radioAdapter.getItem(i);
                    radioModel.setSelected(false);
                }
                // set selected
                radioModel = radioAdapter.getItem(position);
                radioModel.setSelected(true);
                radioAdapter.notifyDataSetChanged();
                SharedPreferences.Editor editor = preferences.edit();
        	 	// Index 0 saves "thin", 1 saves "light" and any other saves "bold", with the
        	 	// buttons font summary updated to match.
        	 	if(position == 0){
        	 		editor.putString("buttons_font", "thin");
        	 		buttonsFont.setSummary(R.string.settings_buttons_font_summary_thin);
        	 	}
        	 	else
	        	 	if(position == 1){
	        	 		editor.putString("buttons_font", "light");
	        	 		buttonsFont.setSummary(R.string.settings_buttons_font_summary_light);
	        	 	}
	        	 	else{
	        	 		editor.putString("buttons_font", "bold");
	        	 		buttonsFont.setSummary(R.string.settings_buttons_font_summary_bold);
	        	 	}
        	 	editor.commit();
        	 	dialog.dismiss();
        	 	isAlertButtonsFont = false;

            }

      
        });
		dialogBuilder.setPositiveButton(R.string.settings_buttons_font_neutral, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            	isAlertButtonsFont = false;
            }
        });
        dialog = dialogBuilder.show();
        dialog.show();
	}
	/**
	 * Dismisses the open dialog while the activity is paused but leaves its flag set, so onResume
	 * shows a newly built copy.
	 */
	@Override
	public void onPause() {
		super.onPause();
		// A single dialog field serves all six choosers, so one dismiss covers whichever flag is
		// set.
		if(isAlertTextBackground || isAlertHistoryBackground || isAlertKeypadBackground || isAlertSignColor || isAlertTextFont || isAlertButtonsFont){
			dialog.dismiss();
		}
	}
	/**
	 * Rebuilds the dialog whose flag is set. Flags are tested in a fixed order and only the first
	 * true one reopens; on a fresh start every flag is false and nothing opens.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The rebuilt dialog pre-checks the row from preferences again, so it reflects the last
		// saved value.
		if(isAlertTextBackground){
			alertTextBackground();
		}
		else if(isAlertHistoryBackground){
			alertHistoryBackground();
		}
		else if(isAlertKeypadBackground){
			alertKeypadBackground();
		}
		else if(isAlertSignColor){
			alertSignColor();
		}else if(isAlertTextFont){
			alertTextFont();
		}else if(isAlertButtonsFont){
			alertButtonsFont();
		}
	}
	/**
	 * Saves each open flag so a recreated activity, for example after rotation, knows which dialog
	 * was open; the dialog contents are not saved because they are rebuilt from preferences.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("isAlertTextBackground", isAlertTextBackground);
		outState.putBoolean("isAlertHistoryBackground", isAlertHistoryBackground);
		outState.putBoolean("isAlertKeypadBackground", isAlertKeypadBackground);
		outState.putBoolean("isAlertSignColor", isAlertSignColor);
		outState.putBoolean("isAlertTextFont", isAlertTextFont);
		outState.putBoolean("isAlertButtonsFont", isAlertButtonsFont);
	}
	/**
	 * Called after onCreate and before onResume, so the restored flags are in place when onResume
	 * decides which dialog to reopen. getBoolean returns false for any key missing from the
	 * bundle.
	 */
	@Override
	public void onRestoreInstanceState(Bundle outState) {
		super.onRestoreInstanceState(outState);
		isAlertTextBackground = outState.getBoolean("isAlertTextBackground");
		isAlertHistoryBackground = outState.getBoolean("isAlertHistoryBackground");
		isAlertKeypadBackground = outState.getBoolean("isAlertKeypadBackground");
		isAlertSignColor = outState.getBoolean("isAlertSignColor");
		isAlertTextFont = outState.getBoolean("isAlertTextFont");
		isAlertButtonsFont = outState.getBoolean("isAlertButtonsFont");
	}
}
