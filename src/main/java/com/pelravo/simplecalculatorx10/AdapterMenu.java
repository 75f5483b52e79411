package com.pelravo.simplecalculatorx10;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Adapter over string resource ids. Each row shows the string, and getItem gives the id back.
 */
public class AdapterMenu extends ArrayAdapter<Integer>
{
	public AdapterMenu( Context context, int rowLayoutResID ) {
		super( context, rowLayoutResID );
	}
	
	@Override public View getView( int position, View convertView, ViewGroup parent ) {
		final TextView row = (TextView) super.getView( position, convertView, parent );
		row.setText( getItem( position ) );
		return row;
	}
}
