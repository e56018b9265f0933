/*
 * Builds menu rows from String[] entries where element 0 is the label and element 2 is a code that
 * picks the row's icon. Codes "0" to "14" map to icon drawables and an empty code shows a
 * transparent image. "1000" turns the row into a spacer with a hidden icon, another background and
 * the height passed to the constructor.
 */
package adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.aval_iran.R;

public class adapter_list_menu extends ArrayAdapter<String[]>
{
	Typeface font_iran_r;
	Typeface font_iran_bold;
	Typeface font_iran_light;
	Typeface font_iran_medium;
	Typeface font_iran_ultralight;
	private Context context;
	private String[][] objects;
	/**
	 * Height in pixels, used only for rows with code "1000".
	 */
	private int heights;

	public adapter_list_menu(Context context, int textViewResourceId,
			String[][] objects,int heights) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.objects = objects;
		this.heights = heights;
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
			convertView = inflater.inflate(R.layout.item_list_menu, parent, false);
			// Captured once from the newly inflated view's layout params, which come from the XML
			// because inflate is given the parent; ordinary rows are set back to it so a reused
			// spacer row regains its normal height.
			holder.defaultHeight = convertView.getLayoutParams().height;

			holder.layer1 = (LinearLayout) convertView.findViewById(R.id.layer1);
			holder.img1 = (ImageView) convertView.findViewById(R.id.image1);
			holder.txt1 = (TextView) convertView.findViewById(R.id.text1);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// Colour, icon, its alpha, background and height are reset for every row before the code is
		// checked, because a recycled view still carries settings from its last row.
		holder.txt1.setText(objects[position][0]);
		holder.txt1.setTextColor(context.getResources().getColor(R.color.color5));
		
		holder.img1.setImageResource(R.drawable.menu);
		convertView.setBackgroundColor(context.getResources().getColor(R.color.color7));
		holder.img1.setAlpha(255);
		convertView.getLayoutParams().height = holder.defaultHeight;

		// Codes compare as exact strings, so "01" or " 1" match nothing and keep the default menu
		// icon set above; a null code throws NullPointerException, and each row needs at least
		// three elements.
		if(objects[position][2].equals("0"))
		{
			holder.img1.setImageResource(R.drawable.bazgasht);
		}
		else if(objects[position][2].equals("1"))
		{
			holder.img1.setImageResource(R.drawable.sabte_nam);
		}
		else if(objects[position][2].equals("2"))
		{
			holder.img1.setImageResource(R.drawable.faktorhaye_ghabli);
		}
		else if(objects[position][2].equals("3"))
		{
			holder.img1.setImageResource(R.drawable.vorud_be_hesab_karbari);
		}
		else if(objects[position][2].equals("4"))
		{
			holder.img1.setImageResource(R.drawable.buy_batch);
		}
		else if(objects[position][2].equals("5"))
		{
			holder.img1.setImageResource(R.drawable.about_designer);
		}
		else if(objects[position][2].equals("6"))
		{
			holder.img1.setImageResource(R.drawable.panel);
		}
		else if(objects[position][2].equals("7"))
		{
			holder.img1.setImageResource(R.drawable.exit);
		}
		else if(objects[position][2].equals("8"))
		{
			holder.img1.setImageResource(R.drawable.sabte_nam_doostan);
		}
		else if(objects[position][2].equals("9"))
		{
			holder.img1.setImageResource(R.drawable.davat_nameye_doostan);
		}
		else if(objects[position][2].equals("10"))
		{
			holder.img1.setImageResource(R.drawable.ertebat_ba_ma);
		}
		else if(objects[position][2].equals("11"))
		{
			holder.img1.setImageResource(R.drawable.enteghad_va_pishnahad);
		}
		else if(objects[position][2].equals("12"))
		{
			holder.img1.setImageResource(R.drawable.enteghad_va_pishnahad);
		}
		else if(objects[position][2].equals("13"))
		{
			// Code "13" is the only one that also changes the label colour, to color4; the reset
			// above returns it to color5 when the view is reused.
			holder.img1.setImageResource(R.drawable.ertebat_ba_ma);
			holder.txt1.setTextColor(context.getResources().getColor(R.color.color4));
		}
		else if(objects[position][2].equals("14"))
		{
			holder.img1.setImageResource(R.drawable.ertebat_ba_ma);
		}
		else if(objects[position][2].equals(""))
		{
			holder.img1.setImageResource(R.drawable.transparent);
		}
		else if(objects[position][2].equals("1000"))
		{
			// Alpha 0 keeps the image's space in the layout but draws nothing; the label still
			// shows on the changed background.
			holder.img1.setAlpha(0);
			convertView.setBackgroundColor(context.getResources().getColor(R.color.color5));

			// The height is written into the existing layout params object, so it applies when the
			// list lays this returned row out.
			convertView.getLayoutParams().height = heights;



		}
		holder.txt1.setTypeface(font_iran_r);
		return convertView;
	}

	static class ViewHolder
	{
		LinearLayout layer1;
		ImageView img1;
		TextView txt1;
		int defaultHeight;
	}
}
