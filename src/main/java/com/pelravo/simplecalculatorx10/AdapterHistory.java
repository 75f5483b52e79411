/*
 * Binds history entries into rows showing result and expression. A tap on either text is passed on
 * to the ListView as an ordinary item click, and a tap on the row's menu button goes to the
 * OnAdapterClickListener. Item IDs are the entries' own IDs.
 */
package com.pelravo.simplecalculatorx10;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelravo.moderncalculatorfree.R;

public class AdapterHistory extends ArrayAdapter<ModelHistory> implements View.OnClickListener {
	
	private final OnAdapterClickListener mListener;
	
	public AdapterHistory( Context context, int rowLayoutResID, OnAdapterClickListener listener ) {
		super( context, rowLayoutResID );
		mListener = listener;
	}
	
	/**
	 * Colours are read from settings only when a row is first inflated, so recycled rows keep the
	 * colours they were built with.
	 */
	@Override public View getView( int position, View convertView, ViewGroup parent ) {
		View row = convertView;
		if ( row == null ) {
			final Context context = getContext();
			final Resources res = context.getResources();
			final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences( context );
			final LayoutInflater inflater = LayoutInflater.from( context );
			row = inflater.inflate( R.layout.fragment_history_item, parent, false );
					 
			final ViewHolder holder = new ViewHolder();
			holder.tv_result = ( TextView ) row.findViewById( R.id.result );
			holder.tv_result.setOnClickListener( this );
			holder.tv_result.setTextColor( res.getColor( settings.getInt( "calc_result", R.color.sign_background ) ) );
			
			final int background = settings.getInt( "calc_background", android.R.color.transparent );
			final int color = res.getColor( HelperAppearance.getTextColor( background ) );
			holder.tv_expression = ( TextView ) row.findViewById( R.id.expression );
			holder.tv_expression.setOnClickListener( this );
			holder.tv_expression.setTextColor( color );
			
			holder.menu = ( WidgetButtonMenu ) row.findViewById( R.id.menu );
			holder.menu.setOnClickListener( this );
			holder.menu.setColor( color );
			
			row.setTag( holder );
		}
		
		final ViewHolder holder = (ViewHolder)row.getTag();
		
		final ModelHistory entry = getItem( position );
		
		holder.tv_result.setText( entry.getResult() );
		// The parent list, row and position ride on each text view so onClick can rebuild an item
		// click. They are reset on every bind because a recycled row can stand for another
		// position.
		holder.tv_result.setTag( R.id.adapter_item_parent, parent );
		holder.tv_result.setTag( R.id.adapter_item_view, row );
		holder.tv_result.setTag( R.id.adapter_item_position, position );
		
		holder.tv_expression.setText( entry.getExpression() );
		holder.tv_expression.setTag( R.id.adapter_item_parent, parent );
		holder.tv_expression.setTag( R.id.adapter_item_view, row );
		holder.tv_expression.setTag( R.id.adapter_item_position, position );
		
		// The menu's tag holds only the position, for whoever handles onMenuClick.
		holder.menu.setTag( position );
		return row;
	}
	
	protected static class ViewHolder {
		protected TextView tv_result, tv_expression;
		protected WidgetButtonMenu menu;
	}
	
	@Override public void onClick( View v ) {
		switch( v.getId() ) {
		case R.id.result :
		case R.id.expression :
			// Assumes the parent passed to getView is a ListView.
			final ListView list = (ListView) v.getTag( R.id.adapter_item_parent );
			final View view = (View) v.getTag( R.id.adapter_item_view );
			final int position = (Integer) v.getTag( R.id.adapter_item_position );
			list.performItemClick( view, position, getItemId( position ) );
			break;
		case R.id.menu :
			mListener.onMenuClick( v );
			break;
		}
	}
	
	/**
	 * Stable IDs rely on each entry's ID, which DatabaseHistory.add sets after inserting the row.
	 */
	@Override public boolean hasStableIds() { return true; }
	
	@Override public long getItemId( int position ) { 
		final ModelHistory item = getItem( position );
		return item.getID(); 
	}
	
	public interface OnAdapterClickListener {
		public void onMenuClick( View v );
	}
}
