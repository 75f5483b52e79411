/*
 * Keeps history entries as rows of one SQLite table keyed by an integer id, with ModelHistory as
 * the in-memory form. fillAdapter reads every row, reverses them and adds them to an
 * AdapterHistory. add copies the generated id back onto the item, and remove and update use that
 * id to find the row. Any schema version change drops and recreates the table, which discards
 * stored history.
 */
package com.pelravo.simplecalculatorx10;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Single history table of result and expression text. add, remove, clear and fillAdapter run on
 * AsyncTask threads; update, getEntry and getCount run on the caller's thread. Each opens and
 * closes the one database the helper shares, so each holds the helper's lock while it does.
 */
public class DatabaseHistory extends SQLiteOpenHelper {
	
	/**
	 * Changing this runs onUpgrade or onDowngrade, and both erase every stored entry.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "History.db";
	private static final String TABLE_HISTORY = "history";
	
	private static final String KEY_ID = "id";
	private static final String KEY_RESULT = "result";
	private static final String KEY_EXPRESSION = "expression";
	
	public DatabaseHistory( Context context ) {
		super( context, DATABASE_NAME, null, DATABASE_VERSION );
	}
	
	@Override public void onCreate( SQLiteDatabase db ) {
		// INTEGER PRIMARY KEY makes id an alias of SQLite's rowid, so insert assigns it when no id
		// is given.
		String CREATE_HISTORY_TABLE = "CREATE TABLE " + TABLE_HISTORY + "("
				+ KEY_ID + " INTEGER PRIMARY KEY," + KEY_RESULT + " TEXT,"
				+ KEY_EXPRESSION + " TEXT" + ")";
		db.execSQL( CREATE_HISTORY_TABLE );
	}
	
	@Override public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion ) {
		db.execSQL( "DROP TABLE IF EXISTS " + TABLE_HISTORY );
		onCreate( db );
	}
	
	@Override public void onDowngrade( SQLiteDatabase db, int oldVersion, int newVersion ) {
		onUpgrade( db, oldVersion, newVersion );
	}
	
	public void fillAdapter( final AdapterHistory adapterHistory ) {
		new AsyncTask< Void, Void, ArrayList< ModelHistory > >() {
			@Override protected ArrayList< ModelHistory > doInBackground( Void... nothing ) {
				// Locks the same monitor as the synchronized methods. The helper hands out one
				// shared database and each task closes it at the end, so the lock stops one caller
				// from closing it while another is using it.
				synchronized ( DatabaseHistory.this ) {
					final ArrayList< ModelHistory > entries = new ArrayList< ModelHistory >( );
				
					final String selectQuery = "SELECT  * FROM " + TABLE_HISTORY;
				
					final SQLiteDatabase db = getWritableDatabase();
					final Cursor cursor = db.rawQuery( selectQuery, null );
				
					if ( cursor.moveToFirst() ) {
						do {
							// Columns are read by index in table order: id, result, expression.
							// The id is read as a string and parsed back to an int.
							final ModelHistory item = new ModelHistory( Integer.parseInt( cursor.getString( 0 ) ), cursor.getString( 1 ), cursor.getString( 2 ) );
							entries.add( item );
						} while ( cursor.moveToNext() );
					}
				
					if ( !entries.isEmpty() ) {
						// The query has no ORDER BY. Reversing puts the last row returned at the
						// top of the adapter.
						Collections.reverse( entries );
					}
				
					cursor.close();
					db.close();
					return entries;
				}
			}		
			@Override protected void onPostExecute( ArrayList< ModelHistory > entries ) {
				// onPostExecute runs on the main thread. A null adapter means the loaded rows are
				// dropped.
				if ( adapterHistory != null ) {
					adapterHistory.addAll( entries );
				}
			}
		}.execute( (Void) null );
	}
	
	public void add( final ModelHistory item ) {
		new AsyncTask< Void, Void, Void >() {
			@Override protected Void doInBackground( Void... nothing ) {
				synchronized ( DatabaseHistory.this ) {
					final SQLiteDatabase db = getWritableDatabase();
					final ContentValues entry = new ContentValues();
					entry.put( KEY_RESULT, item.getResult() );
					entry.put( KEY_EXPRESSION, item.getExpression() );
				
					// SQLiteDatabase.insert returns -1 on failure, and that value is stored as the
					// item's ID. The long is narrowed to int.
					final long ID = db.insert( TABLE_HISTORY, null, entry );
					item.setID( (int) ID );
					db.close();
					return null;
				}
			}
		}.execute( ( Void ) null );
	}
	
	public void remove( final ModelHistory item ) {
		final AsyncTask< ModelHistory, Void, Void > task = new AsyncTask< ModelHistory, Void, Void >() {
			@Override protected Void doInBackground( ModelHistory... item ) {
				synchronized ( DatabaseHistory.this ) {
					final SQLiteDatabase db = getWritableDatabase();
					// item[0] is the entry passed to execute, matched by the ID that add stored on
					// it.
					db.delete( TABLE_HISTORY, KEY_ID + " = ?", new String[] { String.valueOf( item[0].getID() ) } );
					db.close();
					return null;
				}
			}
		};
		task.execute( item );
	}
	
	public void clear() {
		new AsyncTask< Void, Void, Void >() {
			@Override protected Void doInBackground( Void... nothing ) {
				synchronized ( DatabaseHistory.this ) {
					final SQLiteDatabase db = getWritableDatabase();
					// A null where clause deletes every row.
					db.delete( TABLE_HISTORY, null, null );
					db.close();
					return null;
				}
			}
		}.execute( ( Void ) null );
	}
	
	public synchronized void update( final ModelHistory item ) {
		final SQLiteDatabase db = getWritableDatabase();
		final ContentValues entry = new ContentValues();
		entry.put( KEY_RESULT, item.getResult() );
		entry.put( KEY_EXPRESSION, item.getExpression() );

		db.update( TABLE_HISTORY, entry, KEY_ID + " = ?",
				new String[] { String.valueOf( item.getID() ) } );
		db.close();
	}

	public synchronized ModelHistory getEntry( final int id ) {
		final SQLiteDatabase db = getReadableDatabase();
		
		final Cursor cursor = db.query( TABLE_HISTORY, new String[] { 
			KEY_ID, KEY_RESULT, KEY_EXPRESSION }, KEY_ID + "=?", new String[] { 
			String.valueOf( id ) }, null, null, null, null );
		if ( cursor != null ) cursor.moveToFirst();
		
		final ModelHistory item = new ModelHistory( Integer.parseInt( cursor.getString( 0 ) ), cursor.getString( 1 ), cursor.getString( 2 ) );
		cursor.close();
		db.close();
		return item;
	}

	public synchronized int getCount() {
		// The count is the cursor's row count over a full select, not a COUNT query.
		final String countQuery = "SELECT  * FROM " + TABLE_HISTORY;
		final SQLiteDatabase db = getReadableDatabase();
		final Cursor cursor = db.rawQuery( countQuery, null );
		// read the count before the cursor is closed
		final int count = cursor.getCount();
		cursor.close();
		db.close();
		return count;
	}
}
