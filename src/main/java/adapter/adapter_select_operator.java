/*
 * Shows one operator image per row of a String[][] over a background color taken from the row,
 * recycling views through a ViewHolder tag. Each image is forced to the height given at
 * construction. Glide loads it from the public_class.show_url_allwin(context) prefix plus column
 * 1.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.aval_iran.R;

import my_class.public_class;

public class adapter_select_operator extends ArrayAdapter<String[]> {

    private Context context;
    private String[][] objects;

    /**
     * Height in pixels that getView applies to every row's image view.
     */
    private int height_main;

    public adapter_select_operator(Context context,int m, String[][] objects,int height_main) {
        super(context, m, objects);
        this.context=context;
        this.objects=objects;
        this.height_main=height_main;

    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder holder = null;
        if(convertView==null) {
            holder = new ViewHolder();
            convertView=layoutInflater.inflate(R.layout.item_select_operator,parent,false);

            holder.image_operator = convertView.findViewById(R.id.image_operator);
            holder.sub_layer=convertView.findViewById(R.id.sub_layer);

            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder) convertView.getTag();
        }

        Glide
                .with(context)
                .load(public_class.show_url_allwin(context) + objects[position][1])
                .error(R.drawable.transparent)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .placeholder(R.drawable.transparent)
                .fitCenter()
                .into(holder.image_operator);

        // Set on every bind, before the view is returned, so recycled rows get the same height.
        holder.image_operator.getLayoutParams().height=height_main;


        // Column 2 is a hex color without the leading #, so "FF0000" becomes "#FF0000". A value
        // parseColor rejects is caught and logged, and the background stays as it was, which on a
        // recycled row is the earlier row's color.
        try{holder.sub_layer.setBackgroundColor(Color.parseColor("#"+objects[position][2]));}catch (Exception e){e.printStackTrace();}


        return convertView;
    }

    static class ViewHolder {
        ImageView image_operator;
        LinearLayout sub_layer;
    }



}
