/*
 * Holds one user row as seven strings, each with a plain getter and setter and no checks or
 * conversion. Numeric-looking values such as the id, type id and phone stay strings.
 */
package Sqlite.tbl_user;

/**
 * One row of the users table, as model_tbl_user reads it.
 */
public class tbl_user_getter_setter
{
	private String id;
	/**
	 * Edit_profile sends this value back to the server and reuses it as the new password when no
	 * new one is typed.
	 */
	private String password;
	private String name;
	private String family;
	private String sex;
	private String user_type_id;
	private String user_tel;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }

	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }

	public String getFamily() { return family; }
	public void setFamily(String family) { this.family = family; }

	public String getSex() { return sex; }
	public void setSex(String sex) { this.sex = sex; }

	public String getUser_type_id() { return user_type_id; }
	public void setUser_type_id(String user_type_id) { this.user_type_id = user_type_id; }

	public String getUser_tel() { return user_tel; }
	public void setUser_tel(String user_tel) { this.user_tel = user_tel; }
}
