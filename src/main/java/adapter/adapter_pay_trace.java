/*
 * Binds each String[] of a two-dimensional array to an item_pay_trace row. getView inflates a new
 * row on each call, fills its text views from columns 0 to 7, maps the code in column 5 to a
 * payment-method label and applies asset fonts. A tap on the detail area opens Detail_old_factor
 * for the value in column 3.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

/**
 * Each row needs at least eight columns, or indexing throws ArrayIndexOutOfBoundsException. Column
 * 5 must be non-null because equals is called on it.
 */
public class adapter_pay_trace extends ArrayAdapter<String[]> {

    private Context context;
    private String[][] objects;
    /**
     * Reloaded from assets on every getView call; only the bold and regular faces are applied to
     * views.
     */
    Typeface font_iran_bold,font_iran_light,font_iran_r,font_iran_ultralight,font_iran_medium;

    public adapter_pay_trace(Context context,int m, String[][] objects) {
        super(context, m, objects);
        this.context=context;
        this.objects=objects;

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
        // Starts as null, so the inflate branch runs on every call and convertView is ignored.
        // Each position therefore gets a fresh row and holder.
        View view=null;

        if(view==null) {
            holder = new ViewHolder();
            view=layoutInflater.inflate(R.layout.item_pay_trace,parent,false);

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
            holder.text11 = view.findViewById(R.id.text11);
            holder.text12 = view.findViewById(R.id.text12);
            holder.text13 = view.findViewById(R.id.text13);
            holder.text14 = view.findViewById(R.id.text14);
            holder.text15 = view.findViewById(R.id.text15);
            holder.detail = view.findViewById(R.id.detail);

            // The listener captures the final position, so it opens the record of the row it was
            // built for. For example, a row whose column 3 is "57" starts Detail_old_factor with
            // auto_id "57" and is_admin "1".
            holder.detail.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intt = new Intent(context, Detail_old_factor.class);
                    intt.putExtra("auto_id",objects[position][3]);
                    intt.putExtra("is_admin","1");
                    context.startActivity(intt);
                }
            });

            view.setTag(holder);
        }
        else{
            holder = (ViewHolder) view.getTag();
        }


        holder.text1.setText(objects[position][0]);
        // Column 1 is passed through public_class.pool and gets the Persian rial suffix appended.
        // Columns 3 and 4 also go through pool, but without a suffix.
        holder.text3.setText(public_class.pool(objects[position][1])+" ریال");
        holder.text5.setText(objects[position][2]);
        holder.text7.setText(public_class.pool(objects[position][3]));
        holder.text9.setText(public_class.pool(objects[position][4]));
        holder.text13.setText(objects[position][6]);
        holder.text14.setText(objects[position][7]);

        // Column 5 is a payment-method code: "1" online, "2" deposit slip, "3" cash and "4"
        // cheque, while any other string shows the unknown label. All branches use color4, so only
        // the text differs.
        if(objects[position][5].equals("1")){
            holder.text11.setText("آنلاین");
            // The color resource is read as a string and parsed. Color.parseColor throws
            // IllegalArgumentException unless the string is in a #RRGGBB or #AARRGGBB form.
            holder.text11.setTextColor(Color.parseColor(context.getResources().getString(R.color.color4)));
        }else if(objects[position][5].equals("2")){
            holder.text11.setText("واریز فیش");
            holder.text11.setTextColor(Color.parseColor(context.getResources().getString(R.color.color4)));
        }else if(objects[position][5].equals("3")){
            holder.text11.setText("پرداخت نقدی");
            holder.text11.setTextColor(Color.parseColor(context.getResources().getString(R.color.color4)));
        }else if(objects[position][5].equals("4")){
            holder.text11.setText("چک");
            holder.text11.setTextColor(Color.parseColor(context.getResources().getString(R.color.color4)));
        }else{
            holder.text11.setText("ناشناخته");
            holder.text11.setTextColor(Color.parseColor(context.getResources().getString(R.color.color4)));
        }

        // text1 gets the bold face and every other view the regular face. Views not filled above
        // keep the text from the layout.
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
        holder.text15.setTypeface(font_iran_r);

        return view;
    }

    static class ViewHolder {
        TextView text1,text2,text3,text4,text5,text6,text7,text8,text9,text10,text11,text12,text13,text14,text15;
        LinearLayout detail;
    }



}
