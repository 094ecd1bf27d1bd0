/*
 * Fills each page of a BaseBannerAdapter carousel with an ActivityBean's image and makes the image
 * open the bean's content link when tapped. The banner library inflates the layout from
 * getLayoutId, then calls bindData for each page, which loads the image and attaches a new click
 * listener.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.WebViewActivity;
import com.britenix.ekou.common.response.ActivityBean;

import app.util.CommonUtils;
import app.util.ImageLoader;

import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

public class BannerAdapter extends BaseBannerAdapter<ActivityBean> {

    public final Context context;
    public BannerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void bindData(BaseViewHolder<ActivityBean> holder, final ActivityBean bean, int position, int pageSize) {
        ImageView img = (ImageView) holder.findView(R.id.banner_image);
        // FIT_XY stretches the picture to the view's exact bounds, so the aspect ratio is not
        // kept.
        img.setScaleType(ImageView.ScaleType.FIT_XY);

        ImageLoader.loadImage(context,bean.getImageUrl(),img);
        //点击事件，轮播图不使用点击过滤。
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A bean without a content URL leaves the banner inert.
                if (CommonUtils.isEmpty(bean.getContentUrl())) return;
                // The bean picks the target: an ACTION_VIEW intent hands the URL to whichever app
                // handles it, otherwise the page opens in WebViewActivity under the extra
                // "key_h5_url".
                if (bean.isSystemBrowser()) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(bean.getContentUrl());
                    intent.setData(content_url);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("key_h5_url", bean.getContentUrl());
                    context.startActivity(intent);
                }
            }
        });
    }

    //int viewType表示需要创建的类型
    @Override
    public int getLayoutId(int viewType) {
        // Every view type gets the same item layout, and that layout must contain banner_image for
        // bindData's lookup.
        return R.layout.main_banner_item;
    }

}
