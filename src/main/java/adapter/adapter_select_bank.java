/*
 * Shows one bank image per row of a String[][] in an item_select_bank view. getView inflates a row
 * only when no recycled view is supplied and keeps its ImageView in a ViewHolder tag. Glide then
 * loads the prefix from public_class.show_url_allwin(context) plus column 2.
 */
package adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.aval_iran.R;

import my_class.public_class;

public class adapter_select_bank extends ArrayAdapter<String[]> {

    private Context context;
    private String[][] objects;
    /**
     * Reloaded from assets on every getView call, although no view here takes a typeface.
     */
    Typeface font_iran_bold,font_iran_light,font_iran_r,font_iran_ultralight,font_iran_medium;

    public adapter_select_bank(Context context,int m, String[][] objects) {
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
        // A recycled row reuses the holder stored in its tag, so it skips inflation and the
        // findViewById lookup.
        if(convertView==null) {
            holder = new ViewHolder();
            convertView=layoutInflater.inflate(R.layout.item_select_bank,parent,false);

            holder.image1 = convertView.findViewById(R.id.image1);

            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Glide's into replaces any earlier request on the same recycled ImageView, so a late load
        // cannot land in another row. The transparent drawable shows while loading and on failure.
        // The memory cache is skipped, and both source and transformed images are cached on disk.
        Glide
                .with(context)
                .load(public_class.show_url_allwin(context) + objects[position][2])
                .error(R.drawable.transparent)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .placeholder(R.drawable.transparent)
                .fitCenter()
                .into(holder.image1);

        return convertView;
    }

    static class ViewHolder {
        ImageView image1;
    }



}
