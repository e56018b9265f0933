/*
 * Defines one SQLite database file holding two tables of text columns and creates both when the
 * file is first opened. The table and column name constants are also used by the model classes, so
 * renaming one changes both the CREATE statements and the queries built from it.
 */
package Sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySqliteHelper extends SQLiteOpenHelper {

	public static final String COLUMN_ID_t1 = "_auto_id";
	public static final String COLUMN_password_t1 = "_password";
	public static final String COLUMN_name_t1 = "_name";
	public static final String COLUMN_family_t1 = "_family";
	public static final String COLUMN_sex_t1 = "_sex";
	public static final String COLUMN_user_type_id_t1 = "_user_type_id";
	public static final String COLUMN_user_tel_t1 = "_user_tel";

	public static final String COLUMN_ID_t2 = "_auto_id";
	public static final String COLUMN_error_text_t2 = "_error_text";

	
	public static final String TABLE1 = "users";
	public static final String TABLE2 = "error_code";


	/**
	 * No column is a key or unique, so rows with equal _auto_id values may coexist.
	 */
	private static final String DATABASE_CREATE1 =
			"create table IF NOT EXISTS "
					+ TABLE1 + "("
					+ COLUMN_ID_t1+" text, "
					+ COLUMN_password_t1+" text,"
					+ COLUMN_name_t1+" text,"
					+ COLUMN_family_t1+" text,"
					+ COLUMN_sex_t1+" text,"
					+ COLUMN_user_type_id_t1+" text,"
					+ COLUMN_user_tel_t1+" text"
					+ ");";
	
	private static final String DATABASE_CREATE2 ="create table IF NOT EXISTS "
			+ TABLE2 + "("
			+ COLUMN_ID_t2+" text, "
			+ COLUMN_error_text_t2+" text"
			+ ");";
	
	
	public static final String DATABASE_NAME = "aval_iran7.db";
	private static final int DATABASE_VERSION = 1;

	public MySqliteHelper(Context context) 
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) 
	{
		database.execSQL(DATABASE_CREATE1);
		database.execSQL(DATABASE_CREATE2);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Only logs the versions and reruns onCreate; with IF NOT EXISTS, tables already present
		// keep their columns and rows and only missing ones are created.
		Log.d("oldVersion", oldVersion+"");
		Log.d("newVersion", newVersion+"");
		
		// Create tables again
        onCreate(db);
	}
}
