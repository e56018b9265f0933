package my_class;

import java.util.ArrayList;

/**
 * A group row of an expandable list (Type_sim's groups, Manager_menu's menu groups) with its children.
 */
public class Parent_select_sim
{
	/**
	 * id has a setter and no getter.
	 */
	private String id;
	private String name;
	/**
	 * children is null until setChildren. getChildren returns that same list, so changes made
	 * through it show in the group.
	 */
	private ArrayList<child_select_sim> children;

	public void setId(String id) { this.id = id; }

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }

	public ArrayList<child_select_sim> getChildren() { return children; }
	public void setChildren(ArrayList<child_select_sim> children) { this.children = children; }
}
