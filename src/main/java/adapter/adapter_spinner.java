/*
 * Supplies spinner rows from a two-dimensional string array, where each row shows the second
 * element of its entry. getView inflates item_spinner only when no recycled row is passed in, and
 * keeps the row's views in a ViewHolder stored as the view tag so reused rows skip the lookups.
 * The image in a row is visible only for position 0. Text is set in the regular Iran typeface.
 */
package adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.aval_iran.R;

public class adapter_spinner extends BaseAdapter {
	
	 private Context context;
	 /**
	  * Each inner array needs at least two elements because only index 1 is displayed. getCount
	  * reports the number of outer entries.
	  */
	 String[][] arrays;
	 
	 Typeface font_iran_bold;
	 Typeface font_iran_r;
	 Typeface font_iran_ultralight ;
	 Typeface font_iran_medium;
	 Typeface font_iran_light;
	 
	 public adapter_spinner(Context c,String[][] list_spinner) {
		 this.context=c; 
		 this.arrays=list_spinner;
	 }
	 
	 
	
	@Override
	public int getCount() {
		
		return arrays.length;
	}

	@Override
	public Object getItem(int position) {
		
		// Returns the position itself, boxed as an Integer, rather than the row's strings.
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 // Every call loads the five typefaces from asset paths held in string resources. Only
		 // font_iran_r is applied to the row below.
		 font_iran_r = Typeface.createFromAsset(context.getAssets(),context.getResources().getString(R.string.font_iran_r));
		 font_iran_bold= Typeface.createFromAsset(context.getAssets(),context.getResources().getString(R.string.font_iran_bold));
		 font_iran_light= Typeface.createFromAsset(context.getAssets(),context.getResources().getString(R.string.font_iran_light));
		 font_iran_medium= Typeface.createFromAsset(context.getAssets(),context.getResources().getString(R.string.font_iran_medium));
		 font_iran_ultralight= Typeface.createFromAsset(context.getAssets(),context.getResources().getString(R.string.font_iran_ultralight));
		
		ViewHolder holder;
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// views are cached in a holder set as the tag. Otherwise the holder is read back from the
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
				  convertView = inflater.inflate(R.layout.item_spinner, parent,false);
			      holder.text1= (TextView) convertView.findViewById(R.id.text1);
			      holder.img_spinner= (ImageView) convertView.findViewById(R.id.img_spinner);
			     convertView .setTag(holder);
	        } else{
	        	holder= (ViewHolder ) convertView.getTag();
	        }
		
			// only the first row shows the image; recycled rows must be reset
			if(position != 0){
				holder.img_spinner.setVisibility(View.INVISIBLE);
			} else {
				holder.img_spinner.setVisibility(View.VISIBLE);
			}
			
		
			
			holder.text1.setPadding(10, 10, 10, 10);
			holder.text1.setTextColor(context.getApplicationContext().getResources().getColor(R.color.color5));
			// Shows column 1 of the entry. For example, {"7", "Red"} displays "Red".
			holder.text1.setText(arrays[position][1]);
			holder.text1.setTypeface(font_iran_r);

		
		return convertView;
	}

	/**
	 * Caches a row's child views so that recycled rows reuse them instead of calling findViewById
	 * again.
	 */
	static class ViewHolder {
		ImageView img_spinner;
		TextView text1;

	}

	
	
	
}
