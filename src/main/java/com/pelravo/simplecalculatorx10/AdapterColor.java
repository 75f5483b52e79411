/*
 * Shows colour values in rows of WidgetColorPreview, reusing rows through a ViewHolder tag. The
 * row whose colour equals the value given to setSelectedItem gets a highlight background.
 */
package com.pelravo.simplecalculatorx10;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.pelravo.moderncalculatorfree.R;

public class AdapterColor extends ArrayAdapter<Integer>
{
	/**
	 * Compared by colour value, not position, so duplicate colours all highlight; it stays 0 until
	 * setSelectedItem is called.
	 */
	private int selected;
	
	public AdapterColor( Context context, int rowLayoutResID ) {
		super( context, rowLayoutResID );
	}
	
	@Override public View getView( int position, View convertView, ViewGroup parent ) {
		View row = convertView;
		if ( row == null ) {
			final LayoutInflater inflater = LayoutInflater.from( getContext() );
			row = inflater.inflate( R.layout.dialog_color_item, parent, false );
					 
			final ViewHolder holder = new ViewHolder();
			holder.widget = ( WidgetColorPreview ) row.findViewById( R.id.color );
			row.setTag( holder );
		}
		
		final ViewHolder holder = (ViewHolder)row.getTag();
		
		final int color = getItem( position );
		holder.widget.setColor( color );
		
		// Resource 0 removes the highlight from a recycled row that had it.
		row.setBackgroundResource( ( color == selected ) ? R.drawable.grid_item_selected : 0 );
		
		return row;
	}
	
	public void setSelectedItem( int color ) { selected = color; }
	
	protected static class ViewHolder {
		protected WidgetColorPreview widget;
	}
}
