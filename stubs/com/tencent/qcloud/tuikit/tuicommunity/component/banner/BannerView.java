// Stand-in for Tencent TUICommunity (TUIKit module, not served): called members only.
// Shows the banner items one after another, each clickable; a tap on the view shows the next one.
package com.tencent.qcloud.tuikit.tuicommunity.component.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends ImageView {
    private final List<BannerItem> items = new ArrayList<>();
    private int current;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class BannerItem {
        private int imageUri;
        private View.OnClickListener onClickListener;

        public void setImageUri(int imageUri) {
            this.imageUri = imageUri;
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }
    }

    public void setBannerData(List<BannerItem> data) {
        items.clear();
        items.addAll(data);
        current = 0;
        show();
    }

    private void show() {
        if (items.isEmpty()) {
            return;
        }
        final BannerItem item = items.get(current);
        setImageResource(item.imageUri);
        setOnClickListener(v -> {
            if (item.onClickListener != null) {
                item.onClickListener.onClick(v);
            }
            current = (current + 1) % items.size();
            show();
        });
    }
}
