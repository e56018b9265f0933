/*
 * Fills a single-text row for each String[] of a two-dimensional array, choosing what to show from
 * the mode passed at construction. Rows are recycled through a ViewHolder tag, and the text view
 * gets the regular asset font.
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

public class adapter_select_date extends ArrayAdapter<String[]> {

    private Context context;
    private String[][] objects;
    Typeface font_iran_bold,font_iran_light,font_iran_r,font_iran_ultralight,font_iran_medium;
    /**
     * Display mode: 1 shows both columns, 2 shows only column 1 and 3 shows only column 0.
     */
    private int show;
    public adapter_select_date(Context context,int m, String[][] objects,int show) {
        super(context, m, objects);
        this.context=context;
        this.objects=objects;
        this.show=show;

    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        font_iran_r = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_iran_r));
        font_iran_bold = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_iran_bold));
        font_iran_light = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_iran_light));
        font_iran_medium = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_iran_medium));
        font_iran_ultralight = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_iran_ultralight));

        ViewHolder holder = null;
        if(convertView==null) {
            holder = new ViewHolder();
            convertView=layoutInflater.inflate(R.layout.item_select_date,parent,false);

            holder.text1 = convertView.findViewById(R.id.text1);

            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Mode 1 puts column 0 in parentheses after column 1, so {"A", "B"} becomes "B(A)". Any
        // other mode sets no text, so a recycled row keeps the text it had before.
        if(show==1){
            holder.text1.setText(objects[position][1]+"("+objects[position][0]+")");
        }else if(show==2){
            holder.text1.setText(objects[position][1]);
        }else if(show==3){
            holder.text1.setText(objects[position][0]);
        }

            // Only font_iran_r is applied, although all five faces are loaded on each call.
            holder.text1.setTypeface(font_iran_r);

        return convertView;
    }

    static class ViewHolder {
        TextView text1;
    }



}
