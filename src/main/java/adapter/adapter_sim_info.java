/*
 * Binds each String[] of a two-dimensional array to an item_sim_info row describing one listing.
 * On every call getView inflates a fresh row, records its text views, images, layers and detail
 * area in a ViewHolder, then fills them from columns 0 to 14. Codes in columns 5, 6, 13 and 14
 * pick labels, colors and images, and columns 5 and 6 also remove the detail area and five layers
 * from main_layer. Tapping the detail area opens Detail_old_factor with column 12 as its id.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.aval_iran.Detail_old_factor;
import com.example.aval_iran.R;

import my_class.public_class;

/**
 * Each row needs fifteen columns, indices 0 to 14. Columns 5, 6, 13 and 14 must be non-null
 * because equals is called on them.
 */
public class adapter_sim_info extends ArrayAdapter<String[]> {

    private Context context;
    private String[][] objects;
    /**
     * Reloaded on every getView call; only font_iran_r is applied.
     */
    Typeface font_iran_bold,font_iran_light,font_iran_r,font_iran_ultralight,font_iran_medium;

    public adapter_sim_info(Context context,int m, String[][] objects) {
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
        // convertView is not reused: rows get child views removed below
        View view=null;
        // view is null here, so every call inflates its own row and holder.
        if(view==null) {
            holder = new ViewHolder();
            view=layoutInflater.inflate(R.layout.item_sim_info,parent,false);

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
            holder.text16 = view.findViewById(R.id.text16);
            holder.text17 = view.findViewById(R.id.text17);
            holder.text18 = view.findViewById(R.id.text18);
            holder.text19 = view.findViewById(R.id.text19);
            holder.text20 = view.findViewById(R.id.text20);
            holder.text21 = view.findViewById(R.id.text21);
            holder.text22 = view.findViewById(R.id.text22);
            holder.text23 = view.findViewById(R.id.text23);
            holder.text24 = view.findViewById(R.id.text24);

            // pic is the view with id pic_read. pic_vip shows the badge chosen from column 13.
            holder.pic=view.findViewById(R.id.pic_read);
            holder.pic_vip=view.findViewById(R.id.pic_vip);

            holder.layer1 = view.findViewById(R.id.layer1);
            holder.layer2 = view.findViewById(R.id.layer2);
            holder.layer3 = view.findViewById(R.id.layer3);
            holder.layer4 = view.findViewById(R.id.layer4);
            holder.layer5 = view.findViewById(R.id.layer5);

            holder.main_layer = view.findViewById(R.id.main_layer);

            holder.detail = view.findViewById(R.id.detail);
            // The listener captures the final position and sends column 12 as auto_id with
            // is_admin "1". Column 12 is also shown in text23, but only for rows whose status is
            // "0".
            holder.detail.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intt = new Intent(context, Detail_old_factor.class);
                    intt.putExtra("auto_id",objects[position][12]);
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
        holder.text2.setText(objects[position][1]);
        // Column 2 goes through public_class.pool, with the Persian rial suffix appended.
        holder.text3.setText(public_class.pool(objects[position][2])+" ریال");



        // Column 3 is appended to the public_class.show_url_allwin(context) prefix. The
        // transparent drawable shows while the load is pending and on error.
        Glide
                .with(context)
                .load(public_class.show_url_allwin(context) + objects[position][3])
                .error(R.drawable.transparent)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .placeholder(R.drawable.transparent)
                .fitCenter()
                .into(holder.pic);

        holder.text5.setText(objects[position][4]);

        // A column 5 value of "0" marks a single item: it gets the single label, an empty count
        // and no detail area. Any other value is treated as a package, showing the package label
        // and the column text itself as the count in text7.
        if(objects[position][5].equals("0")){
            holder.text6.setText("تک");
            holder.text7.setText("");

            // Detaches the detail area from main_layer for this row only. A later removeView of
            // the same view, as in the status branches, finds no such child and does nothing.
            holder.main_layer.removeView(holder.detail);
        }else{
            holder.text6.setText("بسته");
            holder.text7.setText(objects[position][5]);

        }

        holder.text13.setText(objects[position][7]);

        // Column 6 is the stock status. "1" (available) and "3" (suspended) both strip the five
        // layers and the detail area. "0" (sold) keeps them and fills the sale fields from columns
        // 8 to 12. Any other value sets no status text and keeps every layer with its layout text.
        if(objects[position][6].equals("1")){
            holder.text9.setText("موجود");
            holder.text9.setTextColor(Color.parseColor(context.getResources().getString(R.color.color4)));

            holder.main_layer.removeView(holder.layer1);
            holder.main_layer.removeView(holder.layer2);
            holder.main_layer.removeView(holder.layer3);
            holder.main_layer.removeView(holder.layer4);
            holder.main_layer.removeView(holder.layer5);
            holder.main_layer.removeView(holder.detail);


        }else if(objects[position][6].equals("3")){
            holder.text9.setText("معلق");
            holder.text9.setTextColor(Color.parseColor(context.getResources().getString(R.color.color11)));

            holder.main_layer.removeView(holder.layer1);
            holder.main_layer.removeView(holder.layer2);
            holder.main_layer.removeView(holder.layer3);
            holder.main_layer.removeView(holder.layer4);
            holder.main_layer.removeView(holder.layer5);
            holder.main_layer.removeView(holder.detail);


        }else if(objects[position][6].equals("0")){
            holder.text9.setText("فروخته شده");
            holder.text9.setTextColor(Color.parseColor(context.getResources().getString(R.color.color2)));
            // Columns 10 and 12 go through pool, with the rial suffix added only to column 10.
            // Columns 8, 9 and 11 are shown as given.
            holder.text15.setText(objects[position][8]);
            holder.text17.setText(objects[position][9]);
            holder.text19.setText(public_class.pool(objects[position][10])+" ریال");
            holder.text21.setText(objects[position][11]);
            holder.text23.setText(public_class.pool(objects[position][12]));

        }

        // A column 13 value of "0" loads the transparent drawable, and any other value loads the
        // vijhe drawable. Both are local resources, so no URL is fetched.
        if(objects[position][13].equals("0")){
            Glide
                    .with(context)
                    .load(R.drawable.transparent)
                    .error(R.drawable.transparent)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.transparent)
                    .fitCenter()
                    .into(holder.pic_vip);
        }else{
            Glide
                    .with(context)
                    .load(R.drawable.vijhe)
                    .error(R.drawable.vijhe)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.vijhe)
                    .fitCenter()
                    .into(holder.pic_vip);
        }

        // A column 14 value of "1" shows the displayable label in color4. Anything else shows the
        // not-displayable label in color2.
        if(objects[position][14].equals("1")){
            holder.text11.setText("قابل نمایش");
            holder.text11.setTextColor(Color.parseColor(context.getResources().getString(R.color.color4)));
        }else{
            holder.text11.setText("غیر قابل نمایش");
            holder.text11.setTextColor(Color.parseColor(context.getResources().getString(R.color.color2)));
        }

        // Every text view gets the regular face, whether or not it was filled. Unfilled views keep
        // the layout's text.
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
        holder.text14.setTypeface(font_iran_r);
        holder.text15.setTypeface(font_iran_r);
        holder.text16.setTypeface(font_iran_r);
        holder.text17.setTypeface(font_iran_r);
        holder.text18.setTypeface(font_iran_r);
        holder.text19.setTypeface(font_iran_r);
        holder.text20.setTypeface(font_iran_r);
        holder.text21.setTypeface(font_iran_r);
        holder.text22.setTypeface(font_iran_r);
        holder.text23.setTypeface(font_iran_r);
        holder.text24.setTypeface(font_iran_r);


        return view;
    }

    /**
     * Holds the view lookups for one inflated row.
     */
    static class ViewHolder {
        TextView text1,text2,text3,text4,text5,text6,text7,text8,text9,text10,text11,text12,text13,text14,text15,text16,text17,text18,text19,text20,text21,text22,text23,text24;
        ImageView pic,pic_vip;
        RelativeLayout layer1,layer2,layer3,layer4,layer5;
        LinearLayout detail,main_layer;
    }



}
