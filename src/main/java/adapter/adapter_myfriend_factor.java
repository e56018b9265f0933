/*
 * Binds each record, a String array of at least six columns, into a row of
 * R.layout.item_myfriend_factor for a list view. A row is inflated only when no convertView is
 * supplied; its eleven TextViews are cached in a ViewHolder kept as the view's tag and reused on
 * later calls. Column 4 becomes the bold heading, columns 0, 2 and 3 go through public_class.pool,
 * the last two with a rial suffix, and columns 1 and 5 are shown unchanged.
 */
package adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.aval_iran.R;

import my_class.public_class;

public class adapter_myfriend_factor extends ArrayAdapter<String[]> {
    private Context context;
    /**
     * Indexed directly by position in getView; a row shorter than six columns throws
     * ArrayIndexOutOfBoundsException.
     */
    private String[][] objects;
    Typeface font_iran_r,font_iran_bold,font_iran_light,font_iran_medium,font_iran_ultralight;
    public adapter_myfriend_factor(Context context, int textViewResourceId, String[][] objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.objects = objects;
    }
    static class ViewHolder {
        TextView text1, text2,text3,text4,text5,text6,text7,text8,text9,text10,text11;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // All five typefaces are rebuilt from assets on each call; only the regular and bold ones
        // are applied below.
        font_iran_r = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_iran_r));
        font_iran_bold = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_iran_bold));
        font_iran_light = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_iran_light));
        font_iran_medium = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_iran_medium));
        font_iran_ultralight = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_iran_ultralight));
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_myfriend_factor, parent, false);
            holder.text1 = (TextView) convertView.findViewById(R.id.text1);
            holder.text2 = (TextView) convertView.findViewById(R.id.text2);
            holder.text3 = (TextView) convertView.findViewById(R.id.text3);
            holder.text4 = (TextView) convertView.findViewById(R.id.text4);
            holder.text5 = (TextView) convertView.findViewById(R.id.text5);
            holder.text6 = (TextView) convertView.findViewById(R.id.text6);
            holder.text7 = (TextView) convertView.findViewById(R.id.text7);
            holder.text8 = (TextView) convertView.findViewById(R.id.text8);
            holder.text9 = (TextView) convertView.findViewById(R.id.text9);
            holder.text10 = (TextView) convertView.findViewById(R.id.text10);
            holder.text11 = (TextView) convertView.findViewById(R.id.text11);
            // The else branch relies on this tag when the same view comes back as convertView.
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // These fields are written on every call, recycled or not, so a reused row never keeps the
        // previous record's values.
        holder.text1.setText(objects[position][4]);
        holder.text3.setText(public_class.pool(objects[position][0]));
        holder.text5.setText(objects[position][1]);
        // Columns 2 and 3 both pass through public_class.pool and get a space and the rial unit
        // appended.
        holder.text7.setText(public_class.pool(objects[position][2])+" ریال");
        holder.text9.setText(public_class.pool(objects[position][3])+" ریال");
        holder.text11.setText(objects[position][5]);

        // Only text1 gets the bold face; the even-numbered views, which receive no text here,
        // still get the regular face.
        holder.text1.setTypeface(font_iran_bold);
        holder.text2.setTypeface(font_iran_r);
        holder.text3.setTypeface(font_iran_r);
        holder.text4.setTypeface(font_iran_r);
        holder.text5.setTypeface(font_iran_r);
        holder.text6.setTypeface(font_iran_r);
        holder.text7.setTypeface(font_iran_r);
        holder.text8.setTypeface(font_iran_r);
        holder.text9.setTypeface(font_iran_r);
        holder.text10.setTypeface(font_iran_r);
        holder.text11.setTypeface(font_iran_r);
        return convertView;
    }
}
