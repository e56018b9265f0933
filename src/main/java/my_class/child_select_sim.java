package my_class;

/**
 * A child row of an expandable list: its id, its name and, in the admin menu, the page it opens.
 */
public class child_select_sim
{
	private String id;
	private String name;
	/**
	 * page stays null unless setPage is called; only the admin menu's rows carry one.
	 */
	private String page;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }

	public String getPage() { return page; }
	public void setPage(String page) { this.page = page; }
}
