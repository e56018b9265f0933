/*
 * Reads and writes the users table through a writable SQLiteDatabase that open() obtains from
 * MySqliteHelper and close() releases. Every data method uses the database field, so open() must
 * run first; calling one before it throws NullPointerException. Rows are written from separate
 * arguments and read back into tbl_user_getter_setter objects in the column order of allColumns.
 */
package Sqlite.tbl_user;

import Sqlite.MySqliteHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

public class model_tbl_user 
{
	private SQLiteDatabase database;
	private MySqliteHelper dbHelper;

	/**
	 * Order matters: get_detail_user reads cursor columns by index 0 to 6 in exactly this order.
	 */
	private String[] allColumns = { 
			MySqliteHelper.COLUMN_ID_t1,
			MySqliteHelper.COLUMN_password_t1,
			MySqliteHelper.COLUMN_name_t1,
			MySqliteHelper.COLUMN_family_t1,
			MySqliteHelper.COLUMN_sex_t1,
			MySqliteHelper.COLUMN_user_type_id_t1,
			MySqliteHelper.COLUMN_user_tel_t1
		};

	public model_tbl_user(Context context) 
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


	public long Insert(String user_id,String password,String name,String family,String sex,String user_type_id,String user_tel)
	{
		// inserting row
		ContentValues values = new ContentValues();
		values.put(MySqliteHelper.COLUMN_ID_t1, user_id);
		values.put(MySqliteHelper.COLUMN_password_t1, password);
		values.put(MySqliteHelper.COLUMN_name_t1, name);
		values.put(MySqliteHelper.COLUMN_family_t1, family);
		values.put(MySqliteHelper.COLUMN_sex_t1, sex);
		values.put(MySqliteHelper.COLUMN_user_type_id_t1, user_type_id);
		values.put(MySqliteHelper.COLUMN_user_tel_t1, user_tel);
		
		// Returns the new row's rowid, or -1 when SQLite reports an error; null arguments are
		// stored as NULL.
		long insertId = database.insert(MySqliteHelper.TABLE1, null, values);
		return insertId;
	}

	public void update_user(String password,String name,String family,String sex,String user_type_id,String user_tel)
	{
		ContentValues values = new ContentValues();
		values.put(MySqliteHelper.COLUMN_password_t1, password);
		values.put(MySqliteHelper.COLUMN_name_t1, name);
		values.put(MySqliteHelper.COLUMN_family_t1, family);
		values.put(MySqliteHelper.COLUMN_sex_t1, sex);
		values.put(MySqliteHelper.COLUMN_user_type_id_t1, user_type_id);
		values.put(MySqliteHelper.COLUMN_user_tel_t1, user_tel);
		// With a null where clause every row in the table is overwritten with these values, while
		// _auto_id is left as it is.
		database.update (MySqliteHelper.TABLE1, values, null,null) ;
	}

	public void delete()
	{ 
		database.delete(MySqliteHelper.TABLE1, null,null) ;
	}

	public ArrayList<tbl_user_getter_setter> get_detail_user()
	{
		
		ArrayList<tbl_user_getter_setter> detail_user_list =new ArrayList<tbl_user_getter_setter>();
	    // The first argument asks for DISTINCT, so rows identical in all seven columns come back
	    // once; an empty table gives an empty list.
	    Cursor cursor = database.query(true, MySqliteHelper.TABLE1, allColumns, null,null, null, null,null, null);
		
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			
			tbl_user_getter_setter item=new tbl_user_getter_setter();
			
			item.setId(cursor.getString(0));
			item.setPassword(cursor.getString(1));
			item.setName(cursor.getString(2));
			item.setFamily(cursor.getString(3));
			item.setSex(cursor.getString(4));
			item.setUser_type_id(cursor.getString(5));
			item.setUser_tel(cursor.getString(6));
			detail_user_list.add(item);
			cursor.moveToNext();
		}

		cursor.close();
		return detail_user_list;
	}

	public int get_count_rows_user()
	{
		// COUNT on a column skips rows whose _auto_id is NULL, so those rows are not counted.
		SQLiteStatement dbqry3 = database.compileStatement("SELECT COUNT(_auto_id) FROM "+ MySqliteHelper.TABLE1);
		return (int) dbqry3.simpleQueryForLong();
	}



}
