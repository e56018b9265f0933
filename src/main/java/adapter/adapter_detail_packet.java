/*
 * Shows each String[] row as text on a coloured panel and plays an entry animation on the panel
 * every time the row is bound. Element 0 is the text; elements 1 and 2 are the background and text
 * colours as hex digits without the leading '#'. Child views are cached in a ViewHolder on the
 * row's tag, so a recycled view skips the layout lookups.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.aval_iran.R;

public class adapter_detail_packet extends ArrayAdapter<String[]>
{
	Typeface font_iran_r;
	Typeface font_iran_bold;
	Typeface font_iran_light;
	Typeface font_iran_medium;
	Typeface font_iran_ultralight;
	private Context context;
	private String[][] objects;
	int pos=-1;
	public adapter_detail_packet(Context context, int textViewResourceId,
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
			convertView = inflater.inflate(R.layout.item_detail_packet, parent, false);

			holder.text1 = (TextView) convertView.findViewById(R.id.text1);
			holder.main_layer=(LinearLayout)convertView.findViewById(R.id.main_layer);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		holder.text1.setText(objects[position][0]);
		
		// A '#' is prefixed before parsing, so "FF0000" becomes "#FF0000". If the background value
		// fails to parse, the exception is printed and the text colour is skipped as well, leaving
		// the colours the recycled view already had.
		try {
			holder.main_layer.setBackgroundColor(Color.parseColor("#"+objects[position][1]));
			holder.text1.setTextColor(Color.parseColor("#"+objects[position][2]));
		} catch (Exception e) {
			e.printStackTrace();
		}
		AnimationSet set = new AnimationSet(true);
		
		RotateAnimation animation2;
		// Odd positions turn from 320 to 360 degrees and even ones from 400 to 360, so
		// neighbouring rows swing 40 degrees in from opposite sides; pivot type 1 is
		// Animation.RELATIVE_TO_SELF, so each turns about its centre.
		if((position % 2) != 0)
		{
			animation2 = new RotateAnimation(320, 360, 1,
					0.5f, 1, 	0.5f);
		}
		else
		{
			animation2 = new RotateAnimation(400, 360, 1,
					0.5f, 1, 0.5f);
		}
		pos=position;
		set.addAnimation(animation2);
		
		
		// Grows from 10% size and fades in from 20% opacity, about the centre; setDuration on the
		// set gives all three parts the same 1000 ms.
		ScaleAnimation scale = new ScaleAnimation(0.1f, 1f, 0.1f, 1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
		set.addAnimation(scale);
		
		AlphaAnimation alpha = new AlphaAnimation(0.2f,1.0f);
		set.addAnimation(alpha);
		
		set.setDuration(1000);
		holder.main_layer.startAnimation(set);
		
		holder.text1.setTypeface(font_iran_r);
		return convertView;
	}

	static class ViewHolder
	{
		LinearLayout main_layer;
		TextView text1;
	}
}
