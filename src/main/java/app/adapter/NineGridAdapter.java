package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import b.h.f.b_2;

import com.beldatro.holyhot.R;
import com.britenix.ekou.view.MomentNineGridView;

import d.b.a.l.k.h_2;

import java.util.List;

/**
 * Supplies one ImageView per image URL to the grid view.
 */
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
        // New views fill their cell, are center-cropped and have a transparent background. A
        // passed convertView is reused as is and must be an ImageView.
        if (convertView == null) {
            imageView = new ImageView(context);
            imageView.setBackgroundColor(b_2.d(context, R.color.transparent));
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView = (ImageView) convertView;
        }
        String url = (String) images.get(position);

        d.b.a.b_2.t(context).b().h(h_2.c).N0(url).F0(imageView);
        return imageView;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return images==null?0:images.size();
    }


}
