// Stand-in for ImageWatcher (ch.ielse.view.imagewatcher, not served), written from the project's
// calls: a full-screen pager over a list of image URLs, laid over the activity's content, whose
// bitmaps come from the screen's Loader; back closes it.
package ch.ielse.view.imagewatcher;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class ImageWatcher extends FrameLayout {
    /** Fetches the bitmap of one URL and hands it to the callback. */
    public interface Loader {
        void load(Context context, String url, LoadCallback callback);
    }

    public interface LoadCallback {
        void onResourceReady(Bitmap bitmap);

        void onLoadStarted(Drawable placeholder);

        void onLoadFailed(Drawable error);
    }

    /**
     * Nothing in this stub calls a long-press listener, and there is no way to set one. The
     * library reports a long press on a picture to the listener set on the watcher.
     */
    public interface OnPictureLongPressListener {
        void onPictureLongPress(ImageView view, String url, int position);
    }

    /** Builds an ImageWatcher and lays it, hidden, over the activity's content. */
    public static class Helper {
        private final Activity activity;
        private Loader loader;

        private Helper(Activity activity) {
            this.activity = activity;
        }

        public static Helper with(Activity activity) {
            return new Helper(activity);
        }

        public Helper setLoader(Loader loader) {
            this.loader = loader;
            return this;
        }

        public ImageWatcher create() {
            ImageWatcher watcher = new ImageWatcher(activity);
            watcher.loader = loader;
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(watcher, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            return watcher;
        }
    }

    private Loader loader;
    private final ViewPager pager;
    private final List<String> urls = new ArrayList<>();

    public ImageWatcher(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        setVisibility(GONE);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                final ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(v -> handleBackPressed());
                container.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                if (loader != null) {
                    loader.load(getContext(), urls.get(position), new LoadCallback() {
                        @Override
                        public void onResourceReady(Bitmap bitmap) {
                            image.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            image.setImageDrawable(placeholder);
                        }

                        @Override
                        public void onLoadFailed(Drawable error) {
                            image.setImageDrawable(error);
                        }
                    });
                }
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    /**
     * Opens the viewer on the clicked image's URL: clicked is one of imageViews, which stand in the
     * same order as urls.
     */
    public void show(ImageView clicked, List<ImageView> imageViews, List<String> urlList) {
        urls.clear();
        if (urlList != null) urls.addAll(urlList);
        pager.getAdapter().notifyDataSetChanged();
        int index = imageViews == null ? 0 : Math.max(0, imageViews.indexOf(clicked));
        // Here the viewer just appears on the chosen page, with no zoom gestures. The library
        // grows the picture out of the clicked thumbnail and lets it be pinched and dragged.
        pager.setCurrentItem(Math.min(index, Math.max(0, urls.size() - 1)), false);
        setVisibility(urls.isEmpty() ? GONE : VISIBLE);
        bringToFront();
    }

    /** Closes the viewer when it is open; true when it was, so the back press is used up. */
    public boolean handleBackPressed() {
        if (getVisibility() != VISIBLE) return false;
        setVisibility(GONE);
        return true;
    }
}
