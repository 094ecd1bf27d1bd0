/*
 * Supplies image cells to MomentNineGridView from a list of URLs. getCount tells the grid how many
 * cells to show, and getView returns a view for each position, reusing the ImageView the grid
 * passes in when it offers one.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.beldatro.holyhot.R;
import com.britenix.ekou.view.MomentNineGridView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class NineGridAdapter implements MomentNineGridView.Adapter<String> {
    public final Context context;
    public final List<String> images;
    public NineGridAdapter(Context context, List<String> images) {
        this.context=context;
        this.images=images;
    }

    @Override
    public View getView(int position, View convertView) {
        ImageView imageView;
        // A new cell is transparent, fills its slot and center-crops the picture; a reused cell
        // keeps these settings.
        if (convertView == null) {
            imageView = new ImageView(context);
            imageView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView = (ImageView) convertView;
        }
        String url = images.get(position);

        // DiskCacheStrategy.DATA caches the original fetched data rather than the decoded bitmap.
        com.bumptech.glide.Glide.with(context).asBitmap().diskCacheStrategy(DiskCacheStrategy.DATA).load(url).into(imageView);
        return imageView;
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells.
        return images==null?0:images.size();
    }


}
