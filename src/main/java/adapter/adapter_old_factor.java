/*
 * Renders one row of R.layout.item_old_factor per record, a String array of at least seven
 * columns, with three tappable areas. Every call inflates a new row, caches thirteen TextViews and
 * three LinearLayouts in a ViewHolder, and wires listeners that capture the row's position. Column
 * 6 carries an optional message: its length decides the text13 label and whether the message area
 * is enabled, and a tap passes it to public_class.function_ok. The two detail areas start
 * Detail_old_factor_status and Detail_old_factor with column 0 as auto_id and is_admin "0".
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.aval_iran.Detail_old_factor;
import com.example.aval_iran.Detail_old_factor_status;
import com.example.aval_iran.R;

import my_class.public_class;

public class adapter_old_factor extends ArrayAdapter<String[]> {
    private Context context;
    /**
     * Read by position in getView and again inside each listener when tapped; columns 0 through 6
     * must all be present.
     */
    private String[][] objects;
    Typeface font_iran_r,font_iran_bold,font_iran_light,font_iran_medium,font_iran_ultralight;
    public adapter_old_factor(Context context, int textViewResourceId, String[][] objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.objects = objects;
    }
    static class ViewHolder {
        TextView text1, text2,text3,text4,text5,text6,text7,text8,text9,text10,text11,text12,text13;
        LinearLayout detail,message,detail_status;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // All five typefaces are reloaded from assets per call; this adapter applies only the
        // regular one.
        font_iran_r = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_iran_r));
        font_iran_bold = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_iran_bold));
        font_iran_light = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_iran_light));
        font_iran_medium = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_iran_medium));
        font_iran_ultralight = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_iran_ultralight));
        // rows are always inflated anew so the click listeners use the current position
        View view = null;
        if (view == null)
        {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_old_factor, parent, false);
            holder.text1 = (TextView) view.findViewById(R.id.text1);
            holder.text2 = (TextView) view.findViewById(R.id.text2);
            holder.text3 = (TextView) view.findViewById(R.id.text3);
            holder.text4 = (TextView) view.findViewById(R.id.text4);
            holder.text5 = (TextView) view.findViewById(R.id.text5);
            holder.text6 = (TextView) view.findViewById(R.id.text6);
            holder.text7 = (TextView) view.findViewById(R.id.text7);
            holder.text8 = (TextView) view.findViewById(R.id.text8);
            holder.text9 = (TextView) view.findViewById(R.id.text9);
            holder.text10 = (TextView) view.findViewById(R.id.text10);
            holder.text11 = (TextView) view.findViewById(R.id.text11);
            holder.text12 = (TextView) view.findViewById(R.id.text12);
            holder.text13 = (TextView) view.findViewById(R.id.text13);
            holder.message =  view.findViewById(R.id.message);
            holder.message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rechecks the same length rule used for enabling, so a message of zero or one
                    // character never reaches function_ok; e.g. "" and "x" are skipped, "ok" is
                    // passed on with "3".
                    if (objects[position][6].length()>1)
                    public_class.function_ok(context,objects[position][6],"3");
                }
            });
            holder.detail_status =  view.findViewById(R.id.detail_status);
            holder.detail_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intt=new Intent(context, Detail_old_factor_status.class);
                    intt.putExtra("auto_id",objects[position][0]);
                    // Both detail screens receive is_admin "0" from this adapter, whereas
                    // adapter_new_factor sends "1" to Detail_old_factor.
                    intt.putExtra("is_admin","0");
                    context.startActivity(intt);
                }
            });
            holder.detail =  view.findViewById(R.id.detail);
            holder.detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intt=new Intent(context, Detail_old_factor.class);
                    intt.putExtra("auto_id",objects[position][0]);
                    intt.putExtra("is_admin","0");
                    context.startActivity(intt);
                }
            });
            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }

        // A message counts only when longer than one character; shorter values set the no-message
        // label and disable the message area.
        if (objects[position][6].length()>1)
        {
            holder.text13.setText("پیام دارید");
            holder.message.setEnabled(true);
        }
        else
        {
            holder.text13.setText("پیام ندارید");
            holder.message.setEnabled(false);
        }
        // Unlike the other factor adapters, column 0 appears as plain text in text1 rather than
        // through public_class.pool, and column 4 is not displayed.
        holder.text1.setText(objects[position][0]);
        holder.text3.setText(objects[position][1]);
        // Columns 2 and 3 pass through public_class.pool and get a space and the rial unit
        // appended.
        holder.text5.setText(public_class.pool(objects[position][2])+" ریال");
        holder.text7.setText(public_class.pool(objects[position][3])+" ریال");
        holder.text9.setText(objects[position][5]);

        // Every TextView, text1 included, uses the regular face, so this row has no bold heading.
        holder.text1.setTypeface(font_iran_r);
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
        return view;
    }
}
