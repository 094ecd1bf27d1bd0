/*
 * Supplies banner pages from a list of image URLs: each page inflates main_banner_item and loads
 * its URL into the banner_image view through ImageLoader, stretched to fill the view.
 */
package app.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.beldatro.holyhot.R;

import app.util.ImageLoader;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

public class MainBannerAdapter extends BaseBannerAdapter<String> {

    public final Context context;

    public MainBannerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId(int idx) {
        return R.layout.main_banner_item;
    }

    @Override
    public void bindData(BaseViewHolder<String> baseHolder, String imageUrl, int position, int size) {
        ImageView iv = (ImageView) baseHolder.findView(R.id.banner_image);
        // FIT_XY stretches the image to the view bounds without keeping its aspect ratio.
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.loadImage(this.context, imageUrl, iv);
    }
}
