/*
 * Binds each member record, a String array of at least ten columns, into a row of
 * R.layout.item_member_information for a list view. getView inflates the row only when no
 * convertView is given, caches its fourteen TextViews in a ViewHolder stored as the view's tag,
 * and reuses that holder on later calls. Columns 0 to 8 fill eight of the TextViews, column 9
 * picks a status text and colour for text14, and every TextView then gets one of the typefaces
 * loaded from assets at the start of each call.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.aval_iran.R;

public class adapter_member_information extends ArrayAdapter<String[]> {
    private Context context;
    /**
     * Same array handed to ArrayAdapter; getView indexes it directly by position, so each row
     * needs at least ten entries or an ArrayIndexOutOfBoundsException follows.
     */
    private String[][] objects;
    Typeface font_iran_r,font_iran_bold,font_iran_light,font_iran_medium,font_iran_ultralight;
    public adapter_member_information(Context context, int textViewResourceId, String[][] objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.objects = objects;
    }
    static class ViewHolder {
        TextView text1, text2,text3,text4,text5,text6,text7,text8,text9,text10,text11,text12,text13,text14;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Typefaces are built from asset paths held in string resources, anew on every getView
        // call, and kept in the instance fields above.
        font_iran_r = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_iran_r));
        font_iran_bold = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_iran_bold));
        font_iran_light = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_iran_light));
        font_iran_medium = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_iran_medium));
        font_iran_ultralight = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_iran_ultralight));
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_member_information, parent, false);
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
            holder.text12 = (TextView) convertView.findViewById(R.id.text12);
            holder.text13 = (TextView) convertView.findViewById(R.id.text13);
            holder.text14 = (TextView) convertView.findViewById(R.id.text14);
            // Tagging the row with its holder lets a later call that receives this view as
            // convertView reach the same TextViews without findViewById.
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // Shows column 1 followed by column 0 in parentheses, e.g. {"7","A",...} gives "A (7)".
        holder.text1.setText(objects[position][1]+" ("+objects[position][0]+")");
        holder.text3.setText(objects[position][2]);
        holder.text5.setText(objects[position][3]);
        holder.text7.setText(objects[position][4]);
        holder.text9.setText(objects[position][5]);
        // Here the mapping changes from every other view to consecutive ones: columns 6, 7 and 8
        // go to text11, text12 and text13.
        holder.text11.setText(objects[position][6]);
        holder.text12.setText(objects[position][7]);
        holder.text13.setText(objects[position][8]);
        // Column 9 is a status flag: "0" shows the not-permitted text in color2, "1" the permitted
        // text in color4; any other value sets neither text nor colour on text14, so a reused row
        // keeps what it last showed.
        if (objects[position][9].equals("0"))
        {
            holder.text14.setText("فعلا اجازه فعالیت ندارد");
            // The colour resource is read as a string and parsed; Color.parseColor throws
            // IllegalArgumentException if the string is not a colour it accepts.
            holder.text14.setTextColor(Color.parseColor(context.getResources().getString(R.color.color2)));
        }
        else if (objects[position][9].equals("1"))
        {
            holder.text14.setText("اجازه فعالیت دارد");
            holder.text14.setTextColor(Color.parseColor(context.getResources().getString(R.color.color4)));
        }


        // text1 alone is bold; every other TextView, including the ones given no text here, uses
        // the regular face.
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
        holder.text12.setTypeface(font_iran_r);
        holder.text13.setTypeface(font_iran_r);
        holder.text14.setTypeface(font_iran_r);
        return convertView;
    }
}
