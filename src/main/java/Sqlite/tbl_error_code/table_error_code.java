/*
 * Static helpers that each open a new model_tbl_error_code on the given context, run one call on
 * it, close it and return that call's result, so no database stays open between calls.
 */
package Sqlite.tbl_error_code;

import android.content.Context;

import java.util.ArrayList;

public class table_error_code 
{
	public static void delete_error_code(Context context)
	{
		model_tbl_error_code db=new model_tbl_error_code(context);
		db.open();
		db.delete();
		db.close();
	}
	public static long insert_error_code(Context context,String error_code,String error_text)
	{
		model_tbl_error_code db=new model_tbl_error_code(context);
		db.open();
		long count_user = db.Insert(error_code,error_text);
		db.close();
		return count_user;
	}
	
	public static tbl_error_code_getter_setter[] get_error_code_by_id(Context context,String error_code)
	{
		model_tbl_error_code db=new model_tbl_error_code(context);
		db.open();
		ArrayList<tbl_error_code_getter_setter> list_error_code_i=db.get_error_code_by_id(error_code);
		// A zero-length array lets toArray allocate one of the right size; an empty list yields an
		// empty array.
		tbl_error_code_getter_setter[] list_error_code=list_error_code_i.toArray(new tbl_error_code_getter_setter[0]);
		db.close();
		return list_error_code;
	}
}
