/*
 * Builds one row of R.layout.item_new_factor per record, a String array with at least five
 * columns, for a list view. Each call inflates a fresh row, fills a ViewHolder with its ten
 * TextViews and the detail layout, and attaches a click listener that captures the row's position.
 * Tapping detail starts Detail_old_factor with the record's column 0 as auto_id and is_admin set
 * to "1". Text placement matches adapter_myfriend_factor except that column 5 and an eleventh view
 * are absent.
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
import com.example.aval_iran.R;

import my_class.public_class;

public class adapter_new_factor extends ArrayAdapter<String[]> {
    private Context context;
    /**
     * Shared with ArrayAdapter and read by position both while binding and later inside the click
     * listener, so the listener sees whatever the array holds at tap time.
     */
    private String[][] objects;
    Typeface font_iran_r,font_iran_bold,font_iran_light,font_iran_medium,font_iran_ultralight;
    public adapter_new_factor(Context context, int textViewResourceId, String[][] objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.objects = objects;
    }
    static class ViewHolder {
        TextView text1, text2,text3,text4,text5,text6,text7,text8,text9,text10;
        LinearLayout detail;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Typefaces are recreated from asset paths on each call; only regular and bold are
        // applied.
        font_iran_r = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_iran_r));
        font_iran_bold = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_iran_bold));
        font_iran_light = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_iran_light));
        font_iran_medium = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_iran_medium));
        font_iran_ultralight = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_iran_ultralight));
        // rows are always inflated anew so the click listener uses the current position
        View view = null;
        if (view == null)
        {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_new_factor, parent, false);
            holder.text1 = view.findViewById(R.id.text1);
            holder.text2 = view.findViewById(R.id.text2);
            holder.text3 = view.findViewById(R.id.text3);
            holder.text4 = view.findViewById(R.id.text4);
            holder.text5 = view.findViewById(R.id.text5);
            holder.text6 = view.findViewById(R.id.text6);
            holder.text7 = view.findViewById(R.id.text7);
            holder.text8 = view.findViewById(R.id.text8);
            holder.text9 = view.findViewById(R.id.text9);
            holder.text10 = view.findViewById(R.id.text10);
            holder.detail =  view.findViewById(R.id.detail);
            // position is final, so the anonymous listener reads the row index this call was made
            // for.
            holder.detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intt=new Intent(context, Detail_old_factor.class);
                    intt.putExtra("auto_id",objects[position][0]);
                    // is_admin is sent as "1" here, while adapter_old_factor sends "0" to the same
                    // detail screen.
                    intt.putExtra("is_admin","1");
                    context.startActivity(intt);
                }
            });
            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }

        // Column 4 is the bold heading and column 0 passes through public_class.pool for text3;
        // columns 2 and 3 get a rial suffix after the same call.
        holder.text1.setText(objects[position][4]);
        holder.text3.setText(public_class.pool(objects[position][0]));
        holder.text5.setText(objects[position][1]);
        holder.text7.setText(public_class.pool(objects[position][2])+" ریال");
        holder.text9.setText(public_class.pool(objects[position][3])+" ریال");

        // text1 is bold and the remaining views use the regular face.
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
        return view;
    }
}
