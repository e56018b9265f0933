/*
 * Static helpers around model_tbl_user: each opens a fresh instance, runs one call, closes it and
 * returns the result, so every call is a separate open and close of the database.
 */
package Sqlite.tbl_user;

import android.content.Context;

import java.util.ArrayList;

public class table_users 
{
	public static void delete_users(Context context)
	{
		model_tbl_user db=new model_tbl_user(context);
		db.open();
		db.delete();
		db.close();
	}
	public static long insert_user(Context context,String user_id,String password,String name,String family,String sex,String user_type_id,String user_tel)
	{
		model_tbl_user db=new model_tbl_user(context);
		db.open();
		// The value returned is the inserted rowid or -1, not a count of users.
		long count_user = db.Insert(user_id,password,name,family,sex,user_type_id,user_tel);
		db.close();
		return count_user;
	}


	public static tbl_user_getter_setter[] get_users(Context context)
	{
		model_tbl_user db=new model_tbl_user(context);
		db.open();
		ArrayList<tbl_user_getter_setter> list_user_i=db.get_detail_user();
		tbl_user_getter_setter[] list_user=list_user_i.toArray(new tbl_user_getter_setter[0]);
		db.close();
		return list_user;
	}




}
