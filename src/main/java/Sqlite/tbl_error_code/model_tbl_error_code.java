/*
 * Reads and writes the error-code table (MySqliteHelper.TABLE2) through a database opened by
 * open(), so open() must run before Insert, delete or get_error_code_by_id. Insert stores a code
 * with its text. delete empties the table. get_error_code_by_id returns, as a list, the text of
 * every row whose code matches.
 */
package Sqlite.tbl_error_code;

import Sqlite.MySqliteHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Each instance must call open() before any query and close() afterwards, as model_tbl_user.
 */
public class model_tbl_error_code
{
	private SQLiteDatabase database;
	private MySqliteHelper dbHelper;

	/**
	 * The order matters: get_error_code_by_id reads column index 1, which is the error text
	 * because the code is listed first.
	 */
	private String[] allColumns = {
			MySqliteHelper.COLUMN_ID_t2,
			MySqliteHelper.COLUMN_error_text_t2
		};

	public model_tbl_error_code(Context context)
	{
		dbHelper = new MySqliteHelper(context);
	}

	public void open() throws SQLException
	{
		database = dbHelper.getWritableDatabase();
	}

	public void close()
	{
		dbHelper.close();
	}

	public long Insert(String error_code,String error_text)
	{
		ContentValues values = new ContentValues();
		values.put(MySqliteHelper.COLUMN_ID_t2, error_code);
		values.put(MySqliteHelper.COLUMN_error_text_t2, error_text);
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
		return database.insert(MySqliteHelper.TABLE2, null, values);
	}

	public void delete()
	{
		// A null where clause with null arguments deletes every row in the table.
		database.delete(MySqliteHelper.TABLE2, null,null) ;
	}

	public ArrayList<tbl_error_code_getter_setter> get_error_code_by_id(String error_code)
	{
		ArrayList<tbl_error_code_getter_setter> error_code_list =new ArrayList<tbl_error_code_getter_setter>();
		Cursor cursor = database.query(MySqliteHelper.TABLE2, allColumns, MySqliteHelper.COLUMN_ID_t2+"=?",new String[]{error_code}, null, null, null);

		// On an empty result moveToFirst finds no row and isAfterLast is true at once, so the loop
		// is skipped and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			tbl_error_code_getter_setter item=new tbl_error_code_getter_setter();

			item.setError_text(cursor.getString(1));
			error_code_list.add(item);
			cursor.moveToNext();
		}

		cursor.close();
		return error_code_list;
	}
}
