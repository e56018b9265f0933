/*
 * Adapts a list of Parent_select_sim groups, each holding a list of child_select_sim items, for an
 * expandable list. Group rows show the parent's name in bold, and child rows show the child's name
 * in the regular typeface. The typefaces are created once in the constructor and shared by all
 * rows. Both row methods inflate a new layout on every call. getGroupId and getChildId also record
 * the most recent positions into ParentClickStatus and ChildClickStatus.
 */
package adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.example.aval_iran.R;

import java.util.ArrayList;

import my_class.Parent_select_sim;
import my_class.child_select_sim;

public class adapter_type_sim extends BaseExpandableListAdapter {
    Typeface font_iran_bold;
    Typeface font_iran_r;
    Typeface font_iran_ultralight ;
    Typeface font_iran_medium;
    Typeface font_iran_light;
	 private LayoutInflater inflater;
	 private ArrayList<Parent_select_sim> parents;
	 Context context;
	 String b_color;
	 /**
	  * -1 means that no position has been recorded yet.
	  */
	 private int ParentClickStatus = -1,ChildClickStatus=-1 ;
	 
	 public adapter_type_sim( Context context, ArrayList<Parent_select_sim> parents,String b_color) {
		  this.context = context;
		  this.b_color=b_color;
		  inflater = LayoutInflater.from(context);
		  this.parents = parents;
		  // Each typeface is created once per adapter from an asset path held in a string
		  // resource.
		  font_iran_r = Typeface.createFromAsset(context.getAssets(),context.getResources().getString(R.string.font_iran_r));
		     font_iran_bold= Typeface.createFromAsset(context.getAssets(),context.getResources().getString(R.string.font_iran_bold));
		     font_iran_light= Typeface.createFromAsset(context.getAssets(),context.getResources().getString(R.string.font_iran_light));
		     font_iran_medium= Typeface.createFromAsset(context.getAssets(),context.getResources().getString(R.string.font_iran_medium));
		     font_iran_ultralight= Typeface.createFromAsset(context.getAssets(),context.getResources().getString(R.string.font_iran_ultralight));
		 }
	

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parentView) {

		// Get the current group from our data source
		Parent_select_sim parent = parents.get(groupPosition);		
		
		// Inflate the group row layout
		View view = inflater.inflate(R.layout.item_parent_select_sim, parentView, false);
		// Setup the view for this group row
		
		 TextView text1= (TextView) view.findViewById(R.id.text1);
		 text1.setText(parent.getName());
		 text1.setTypeface(font_iran_bold);
		return view;
		
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parentView) {

		// Get the current group and the current child from our data source
		Parent_select_sim parent = parents.get(groupPosition);
		// Expects a non-null child list. getChildrenCount reports zero for a null list, so no
		// child index is asked for in that case.
		child_select_sim childitem = parent.getChildren().get(childPosition);
	    View view = inflater.inflate(R.layout.item_child_select_sim, parentView, false);
		
		 TextView text1= (TextView) view.findViewById(R.id.text1);
		 text1.setText(childitem.getName());
		 text1.setTypeface(font_iran_r);
		return view;
	}

	@Override
	public boolean areAllItemsEnabled() {
		
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		
		return true;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		
		int childCount = 0;
		// A null child list counts as zero children, so expanding that group shows nothing beneath
		// it.
		if (parents.get(groupPosition).getChildren() != null) {
			// If the group has children then grab the amount
			childCount = parents.get(groupPosition).getChildren().size();
		}
		return childCount;
	}

	@Override
	public Object getGroup(int groupPosition) {

		Log.i("Parent", groupPosition + "=  getGroup ");

		return parents.get(groupPosition);
	}

	@Override
	public int getGroupCount() {

		return parents.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		Log.i("Parent", groupPosition + "=  getGroupId " + ParentClickStatus);
		// Records the position but maps group 0 to -1. For example, getGroupId(3) leaves 3 and
		// getGroupId(0) leaves -1. The returned id is the position in both cases.
		ParentClickStatus=groupPosition;
		if (ParentClickStatus==0)
			ParentClickStatus=-1;
		
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		
		// Keeps the last child position requested. The id is the position within its group, so
		// children of different groups can share an id.
		if(ChildClickStatus!= childPosition)
			 ChildClickStatus=childPosition;
			
		
		return childPosition;
	}

	@Override
	public void notifyDataSetChanged() {
		
		super.notifyDataSetChanged();
	}


	@Override
	public boolean isEmpty() {
		
		// A null list and an empty list both report empty.
		return parents == null || parents.isEmpty() ;
	}


	@Override
	public boolean hasStableIds() {
		
		// The ids are the positions themselves, as returned by getGroupId and getChildId.
		return true;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		
		// Needs a non-null child list with more than childPosition entries.
		return parents.get(groupPosition).getChildren().get(childPosition);
	}

}
