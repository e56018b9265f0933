/*
 * Fills a gallery with one image per row of the String[][] passed in. getView reuses a recycled
 * view when one is given and otherwise inflates item_banner. It then has Glide load column 1 of
 * the row into image1. Glide shows a transparent drawable while loading and on failure, caches on
 * disk, and fits the image centred.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.aval_iran.R;

import my_class.public_class;

/**
 * Main's banner gallery: one picture per row. Rows are {id, picture}; the picture is a path
 * appended to the base URL from public_class.show_url_allwin, as adapter_select_bank does.
 */
public class adapter_banner extends ArrayAdapter<String[]> {

    private Context context;
    /**
     * The raw array is kept so getView can index it directly: objects[position][1] is the picture
     * path.
     */
    private String[][] objects;

    public adapter_banner(Context context,int m, String[][] objects) {
        super(context, m, objects);
        this.context=context;
        this.objects=objects;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A null convertView means there is no recycled row, so the layout is inflated once and
        // reused for later positions.
        if(convertView==null) {
            convertView=layoutInflater.inflate(R.layout.item_banner,parent,false);
        }

        // The URL is the stored base plus the row's path, so a base B and the path "/b/1.png" give
        // "B/b/1.png".
        Glide
                .with(context)
                .load(public_class.show_url_allwin(context) + objects[position][1])
                .error(R.drawable.transparent)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.transparent)
                .fitCenter()
                .into((ImageView) convertView.findViewById(R.id.image1));

        return convertView;
    }
}
