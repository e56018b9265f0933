/*
 * Shows rows from String[] entries whose element 0 names a drawable resource and element 1 is the
 * label, reusing recycled views through a ViewHolder stored in each row's tag. Labels use the
 * regular font loaded from assets.
 */
package adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.aval_iran.R;

public class adapter_list_select extends ArrayAdapter<String[]>
{
	Typeface font_iran_r;
	Typeface font_iran_bold;
	Typeface font_iran_light;
	Typeface font_iran_medium;
	Typeface font_iran_ultralight;
	private Context context;
	private String[][] objects;
	/**
	 * Every row array needs at least two elements; element 0 is a resource name such as "menu",
	 * not a numeric id.
	 */
	public adapter_list_select(Context context, int textViewResourceId,
			String[][] objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.objects = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		
		font_iran_r = Typeface.createFromAsset(context.getAssets(),
				context.getResources().getString(R.string.font_iran_r));
		font_iran_bold = Typeface.createFromAsset(context.getAssets(),
				context.getResources().getString(R.string.font_iran_bold));
		font_iran_light = Typeface.createFromAsset(context.getAssets(),
				context.getResources().getString(R.string.font_iran_light));
		font_iran_medium = Typeface.createFromAsset(context.getAssets(),
				context.getResources().getString(R.string.font_iran_medium));
		font_iran_ultralight = Typeface.createFromAsset(context.getAssets(),
				context.getResources().getString(R.string.font_iran_ultralight));
		
		ViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_list_select_row, parent, false);

			holder.option_pic = (ImageView) convertView.findViewById(R.id.option_pic);
			holder.option_text = (TextView) convertView.findViewById(R.id.option_text);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// Text and image are set on every bind, so a recycled row shows only its new item.
		// getIdentifier returns 0 when no drawable has that name in this package, so a misspelt
		// name yields no valid resource rather than an error at lookup.
		holder.option_text.setText(objects[position][1]);
		// drawable is looked up by its resource name
		holder.option_pic.setImageResource(context.getResources()
				  .getIdentifier(objects[position][0], "drawable", context.getPackageName()));
		
		
		holder.option_text.setTypeface(font_iran_r);
		return convertView;
	}

	/**
	 * Holds the two child views found once per inflated row.
	 */
	static class ViewHolder
	{
		ImageView option_pic;
		TextView option_text;
	}
}
