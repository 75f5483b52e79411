/*
 * Runs the calculator screen. setExpression takes new expression text and the previous text,
 * closes missing parentheses, rewrites the text through Parser and evaluates it with a JEval
 * Evaluator. It then formats the number with a NumberFormat whose fraction digits follow the
 * "round_up" setting, and sends clean results ending in "=" to the history fragment. Appearance
 * settings are applied in onCreate and reapplied through the registered preference listener.
 * onDestroy saves the result, expression and parenthesis under the keys that onCreate reads back.
 * A popup menu, rebuilt on each menu-button click, lists only the actions that fit the current
 * panel and history state.
 */
package com.pelravo.simplecalculatorx10;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.pelravo.moderncalculatorfree.R;

import java.text.NumberFormat;

import net.sourceforge.jeval.EvaluationException;
import net.sourceforge.jeval.Evaluator;

public class ActivityMain extends Activity implements View.OnClickListener, PopupWindowCustom.OnPopupMenuClickListener, SharedPreferences.OnSharedPreferenceChangeListener {
	
	/**
	 * The same Evaluator is handed to Parser.parseFunctions and then evaluates the rewritten text,
	 * so both steps share one instance.
	 */
	private final Evaluator mEvaluator = new Evaluator();
	/**
	 * NumberFormat.getInstance() follows the default locale, so grouping and decimal separators in
	 * shown results depend on it.
	 */
	private final NumberFormat mNumberFormat = NumberFormat.getInstance();
	
	private WidgetResult tv_result;
	private WidgetExpression tv_expression;
	
	private SlidingUpPanelLayout mSlidingUpPanel;
	private SlidingPaneLayout mSlidingPane;
	
	private AdView mAdView;
	
	@Override public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_main );
		
		final Resources res = getResources();
		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences( this );
		settings.registerOnSharedPreferenceChangeListener( this );
		
		// Defaults to 15 fraction digits when the setting is absent; onSharedPreferenceChanged
		// keeps this in step when it changes.
		mNumberFormat.setMaximumFractionDigits( settings.getInt( "round_up", 15 ) );
		
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest request = new AdRequest.Builder().build();
		mAdView.loadAd(request);
		
		mSlidingUpPanel = (SlidingUpPanelLayout) findViewById( R.id.sliding_up_panel );		
		mSlidingPane = (SlidingPaneLayout) findViewById( R.id.sliding_pane );
		// The pane can be absent from the inflated layout, which is why onClick, onBackPressed and
		// this block all check it for null.
		if( mSlidingPane != null ) {
			mSlidingPane.setShadowResourceLeft( R.drawable.shadow_pane );
			mSlidingPane.setSliderFadeColor( Color.TRANSPARENT );
		}
		
		// The setting holds a resource ID, not a colour value, so it goes to setBackgroundResource
		// and to HelperAppearance to pick a matching text colour.
		final int background = settings.getInt( "calc_background", android.R.color.transparent );
		final LinearLayout container = (LinearLayout) findViewById( R.id.layout );
		container.setBackgroundResource( background );
		
		final Typeface typeface = Typeface.createFromAsset( getAssets(), settings.getString( "calc_font_style", "Roboto-Light.ttf" ) );
		
		tv_result = (WidgetResult) findViewById( R.id.result );
		tv_result.setTypeface( typeface );
		tv_result.setTextColor( res.getColor( settings.getInt( "calc_result", R.color.sign_background ) ) );
		// Restores the result that onDestroy saved.
		tv_result.setResult( settings.getString( "RESULT", "" ) );
		
		final int color = res.getColor( HelperAppearance.getTextColor( background ) );
		
		tv_expression = (WidgetExpression) findViewById( R.id.expression );
		// The parenthesis TextView is stored as a tag on the expression widget before any
		// expression is set on it.
		tv_expression.setTag( R.id.parenthesis, (TextView) findViewById( R.id.parenthesis ) );
		tv_expression.setTypeface( typeface );
		tv_expression.setTextColor( color );
		tv_expression.setExpression( settings.getString( "EXPRESSION", "" ), settings.getString( "PARENTHESIS", "" ) );
		
		final WidgetButtonMenu ib_menu = (WidgetButtonMenu) findViewById( R.id.menu );
		ib_menu.setOnClickListener( this );
		ib_menu.setColor( color );
	}
	
	/**
	 * Does nothing when the text is unchanged. Text without "=" is evaluated with the missing
	 * parentheses appended, and those parentheses are shown apart from the expression. For "2/4=",
	 * if evaluation yields "0.5", the result shows "0.5" in the locale's format and history gets
	 * ("0.5", "2/4").
	 */
	public void setExpression( String s, String old ) {
		if( !s.equals( old ) ) {
			final String parenthesis;
			String result;
			boolean eq = s.endsWith( "=" );
			if( eq ) parenthesis = "";
			else parenthesis = HelperInput.getMissingParenthesis( s );
			
			boolean error = false, nan = false, inf = false;
			try {
				String e;
				if( eq ) e = s;
				else e = s + parenthesis;
				e = Parser.replaceUnsuportedChars( e );
				e = Parser.parseConstants( new StringBuilder( e ) );
				e = Parser.parseFunctions( mEvaluator, new StringBuilder( e ) );
				result = mEvaluator.evaluate( e );
				// NaN and infinity are matched against HelperInput's texts. Any other output is
				// reparsed as a double, so a non-numeric result throws NumberFormatException into
				// the catch below.
				nan = result.equals( HelperInput.NAN );
				inf = result.equals( HelperInput.INFINITY );
				if( nan ) 
					result = HelperInput.NAN;
				else if( inf ) 
					result = HelperInput.INFINITY_SIGN;
				else
					result = mNumberFormat.format( Double.parseDouble( result ) );
			}
			catch ( EvaluationException | NumberFormatException | NullPointerException error_ ) {
				error = true;
				result = HelperInput.ERROR;
			}
			
			// A failed, NaN or infinite "=" loses its "=" so the user can keep editing. For
			// example, if "1/0=" evaluates to the infinity text, the expression shown becomes
			// "1/0".
			if( eq && ( error || nan || inf ) ) 
				s = s.replace( "=", "" ).trim();
			// While typing, an expression that fails to evaluate keeps the previous result instead
			// of showing ERROR.
			if( error && !eq ) 
				result = tv_result.getResult();
			if( s.isEmpty( ) ) 
				result = "";
			
			tv_result.setResult( result );
			tv_expression.setExpression( s, parenthesis );
			
			// Only a clean "=" result reaches history, stored without its "=". The fragment is
			// looked up by ID on every save.
			if( eq && !error && !nan && !inf ) {
				s = s.replace( "=", "" ).trim();
				final FragmentHistory fragment = (FragmentHistory) getFragmentManager().findFragmentById( R.id.fragment_history );
				fragment.addItem( result, s );
			}
		}
	}
	
	public void clearExpression() {
		tv_result.clear( );
		tv_expression.clear( );
	}
	
	/**
	 * Adds " =" when missing, then appends the result: ("4", "2+2") copies "2+2 = 4".
	 */
	public void copyExpression( String result, String s ) {
		if ( !s.endsWith( "=" ) ) s += " " + "=";
		
		ClipboardManager clipboard = (ClipboardManager) getSystemService( CLIPBOARD_SERVICE );
		ClipData clip = ClipData.newPlainText( null, s + " " + result );
		clipboard.setPrimaryClip( clip );
		
		Toast.makeText( this, getString( R.string.toast_expression_copied ), Toast.LENGTH_SHORT ).show( );
	}
	
	@SuppressLint( "InflateParams" ) @Override public void onClick( View v ) {
		// The popup is four times as wide as the button that opened it.
		final PopupWindowCustom pw = new PopupWindowCustom( v.getWidth( ) * 4, ViewGroup.LayoutParams.WRAP_CONTENT );
		pw.setContentView( getLayoutInflater( ).inflate( R.layout.widget_popup_menu, null ) );
		pw.setBackgroundDrawable( getResources( ).getDrawable( R.drawable.menu_dropdown_panel_example ) );
		pw.setAnimationStyle( R.style.PopupAnimRightTop );
		pw.setOnPopupMenuClickListener( this );
		pw.setOutsideTouchable( true );
		pw.setFocusable( true );
		
		((WidgetButtonMenu)pw.getContentView().findViewById( R.id.menu )).setPositionY( 24.0f );
		
		final FragmentHistory fragment = (FragmentHistory) getFragmentManager().findFragmentById( R.id.fragment_history );
		
		final boolean pl, cl, cp, cf;
		
		// Copy needs a non-empty expression. Clear-history shows only while the panel is collapsed
		// and history has items. Functions shows only when the pane exists, the panel is expanded
		// and the pane is closed. Settings is always added. Items are string resource IDs, which
		// onPopupMenuItemClick switches on.
		cp = !tv_expression.getExpression().isEmpty( );
		pl = mSlidingUpPanel.isPanelExpanded( );
		cl = !pl && !fragment.isEmpty( );
		cf = ( mSlidingPane == null ) ? false : pl && !mSlidingPane.isOpen( );
		
		final AdapterMenu adapter = new AdapterMenu( this, R.layout.widget_popup_item );
		if( cp ) adapter.add( R.string.menu_copy_expression );
		if( pl ) adapter.add( R.string.menu_show_history );
		if( cl ) adapter.add( R.string.menu_clear_history );
		if( cf ) adapter.add( R.string.menu_show_functions );
		adapter.add( R.string.menu_settings );
		pw.setAdapter( adapter );
		
		// The negative offset of the button height plus popup_padding lifts the popup up over the
		// button.
		pw.showAsDropDown( v, 0, -( v.getHeight( ) + (int) getResources( ).getDimension( R.dimen.popup_padding ) ) );
	}
	
	/**
	 * Only the string resource ID matters here; position is not used.
	 */
	@Override public void onPopupMenuItemClick( int id, int position ) {
		switch ( id ) {
		case R.string.menu_copy_expression :
			copyExpression( getResult(), getExpression() );
			break;
		case R.string.menu_show_history : 
			// Collapsing the sliding-up panel is what shows history; onBackPressed expands it
			// again.
			mSlidingUpPanel.collapsePanel( );
			break;
		case R.string.menu_show_functions : 
			// Reached only through an item that onClick adds when mSlidingPane is non-null.
			mSlidingPane.openPane( );
			break;
		case R.string.menu_clear_history : 
			final DialogHistoryClear dialog = DialogHistoryClear.newInstance( );
			dialog.show( getFragmentManager( ), null );
			break;
		case R.string.menu_settings :
			startActivity( new Intent( this, Settings.class ) );
			break;
		}
	}
	
	/**
	 * Back first expands the panel, then closes an open functions pane, and only then leaves the
	 * activity.
	 */
	@Override public void onBackPressed( ) {
		if( !mSlidingUpPanel.isPanelExpanded( ) ) mSlidingUpPanel.expandPanel( );
		else if( mSlidingPane != null && mSlidingPane.isOpen( ) ) mSlidingPane.closePane( );
		else super.onBackPressed( );
	}
	
	/**
	 * Mirrors onCreate for the four keys it handles and ignores others. A background change
	 * recolours the expression and menu but not the result.
	 */
	@Override public void onSharedPreferenceChanged( SharedPreferences sharedPreferences, String key ) {
		if( key.equals( "round_up" ) ) {
			mNumberFormat.setMaximumFractionDigits( sharedPreferences.getInt( key, 15 ) );
		}
		else if( key.equals( "calc_background" ) ) {
			final int background = sharedPreferences.getInt( key, android.R.color.transparent );
			
			final LinearLayout container = (LinearLayout) findViewById( R.id.layout );
			container.setBackgroundResource( background );
			
			final int color = getResources().getColor( HelperAppearance.getTextColor( background ) );
			
			tv_expression.setTextColor( color );
			
			final WidgetButtonMenu menu = (WidgetButtonMenu) findViewById( R.id.menu );
			menu.setColor( color );
		}
		else if( key.equals( "calc_result" ) ) {
			tv_result.setTextColor( getResources().getColor( sharedPreferences.getInt( key, R.color.sign_background ) ) );
		}
		else if( key.equals( "calc_font_style" ) ) {
			final Typeface typeface = Typeface.createFromAsset( getAssets(), sharedPreferences.getString( key, "Roboto-Light.ttf" ) );
			tv_result.setTypeface( typeface );
			tv_expression.setTypeface( typeface );
		}
	}
	
	public String getResult() 				{ return tv_result.getResult(); }
	public String getExpression() 			{ return tv_expression.getExpression(); }
	public SlidingUpPanelLayout getSlidingUpPanel() 	{ return mSlidingUpPanel; }
	public SlidingPaneLayout getSlidingPane()	{ return mSlidingPane; }
	
	@Override public void onStart() 
	{
		super.onStart();
		mAdView.resume();
	}
	
	@Override public void onStop() 
	{
		super.onStop();
		mAdView.pause();
	}
	
	/**
	 * commit writes synchronously, so the saved keys are stored before the activity is gone.
	 */
	@Override public void onDestroy() {
		super.onDestroy();
		mAdView.destroy();
		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences( this );
		settings.unregisterOnSharedPreferenceChangeListener( this );
		
		final SharedPreferences.Editor settings_editor = settings.edit( );
		settings_editor.putString( "RESULT", tv_result.getResult() );
		settings_editor.putString( "EXPRESSION", tv_expression.getExpression() );
		settings_editor.putString( "PARENTHESIS", tv_expression.getParenthesis() );
		settings_editor.commit();
	}
}
