/*
 * Fills a list row with one string from items, shown beside a fixed next-arrow icon, using the
 * layout and view ids chosen by the caller.
 */
package unp.com.codezync.unp.unpandroid.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import unp.com.codezync.unp.unpandroid.R;

public class ImageAdapter  extends ArrayAdapter
{
    Activity context;
    int layoutId;
    int textId;
    int imageId;
    boolean[] arrows;
    List<String> items;

    public ImageAdapter(Activity context, int layoutId_, int textId_, int imageId_, List<String> items)
    {
        // The layout id must contain a TextView with textId and an ImageView with imageId, or
        // getView fails on the null lookup.
        super(context, layoutId_, items);
        this.context=context;
        this.items=items;
        this.layoutId=layoutId_;
        this.textId=textId_;
        this.imageId=imageId_;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call and convertView is not reused. Each row therefore
        // starts fresh, at the cost of one inflation per scroll.
        View rowView= inflater.inflate(layoutId, null,false);

        TextView txt = rowView.findViewById(textId);
        txt.setText(items.get(position));

        ImageView img = rowView.findViewById(imageId);
        img.setImageResource(R.drawable.ic_navigate_next_black_48dp);

        return rowView;
    }
}
