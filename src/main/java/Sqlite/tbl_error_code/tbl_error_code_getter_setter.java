package Sqlite.tbl_error_code;

/**
 * One row of the error_code table: a server error code and the text shown for it.
 */
public class tbl_error_code_getter_setter
{
	/**
	 * Only the text is kept; the code that found the row is not stored.
	 */
	private String error_text;

	public String getError_text() { return error_text; }
	public void setError_text(String error_text) { this.error_text = error_text; }
}
