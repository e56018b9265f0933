/*
 * Supplies list rows that show each CropOption's icon and title in the regular font. getView
 * inflates item_list_select_row only when the list offers no view to reuse, keeps its two child
 * views in a ViewHolder stored as the view's tag, and on reuse reads them back from the tag
 * instead of searching the layout again.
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

import java.util.ArrayList;

import my_class.CropOption;

public class adapter_crop_image extends ArrayAdapter<CropOption>
{
	Typeface font_iran_r;
	Typeface font_iran_bold;
	Typeface font_iran_light;
	Typeface font_iran_medium;
	Typeface font_iran_ultralight;
	private Context context;
	private ArrayList<CropOption> objects;
	
	public adapter_crop_image(Context context, int textViewResourceId,
			 ArrayList<CropOption> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.objects = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		
		// Each call loads the five typefaces from asset paths named in string resources.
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

		// Icon and title are set on every call, new or reused, so a recycled row never shows an
		// earlier item's content; position indexes the list handed to the constructor.
		holder.option_pic.setImageDrawable(objects.get(position).icon);
		holder.option_text.setText(objects.get(position).title);
		holder.option_text.setTypeface(font_iran_r);
		return convertView;
	}

	/**
	 * Keeps a row's child views so they are looked up once per inflated row.
	 */
	static class ViewHolder
	{
		ImageView option_pic;
		TextView option_text;
	}
}
