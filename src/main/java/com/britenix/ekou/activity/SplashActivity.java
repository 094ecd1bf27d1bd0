/*
 * Launch screen that shows a cached advertising image, then after three seconds opens the next
 * screen and finishes. The image URL is read from preferences saved by an earlier launch. The
 * interstitial request made now only stores a new URL for the next launch, so a newly fetched
 * image never appears on the current splash. The delayed task opens LoginActivity when there is no
 * access token. Otherwise it opens GestureLockActivity when the gesture lock preference is set, or
 * MainActivity when it is not.
 */
package com.britenix.ekou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.beldatro.holyhot.R;
import com.britenix.ekou.UekouApplication;
import com.britenix.ekou.common.response.InterstitialBean;
import com.britenix.ekou.presenter.HttpFailedReason;
import com.britenix.ekou.presenter.ProgressSubscriberWrapper;

import app.callback3.DataCallback;
import app.data.api.ApiClient;
import app.util.CommonUtils;
import app.util.ImageLoader;
import app.util.PrefsUtil;

import java.util.List;

public class SplashActivity extends AppCompatActivity {
    public ImageView adImage;
    public String imageUrl;
    private final Handler navigateHandler = new Handler();

    public DataCallback<List<InterstitialBean>> interstitialCallback =
            new DataCallback<List<InterstitialBean>>() {
        @Override
        public void onSuccess(List<InterstitialBean> data) {
            // Only the first entry is used; an empty list or a blank URL keeps the previously
            // stored value.
            if (data.size() == 0) {
                return;
            }
            if (!CommonUtils.isEmpty(data.get(0).getImageUrl())) {
                PrefsUtil.putString("splash.image.url", data.get(0).getImageUrl());
            }
        }

        @Override
        public void onFailure(HttpFailedReason reason, Throwable error) {

        }
    };

    public final void navigateAfterDelay() {
        navigateHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (UekouApplication.hasAccessToken()) {
                    if (PrefsUtil.getBoolean("use.gesture.lock")) {
                        launchActivity(GestureLockActivity.class);
                    } else {
                        launchActivity(MainActivity.class);
                    }
                } else {
                    launchActivity(LoginActivity.class);
                }
                // Finishes after starting the next screen so back does not return to the splash.
                finish();
            }
        }, 3000);
    }

    public void launchActivity(Class<?> activityClass) {
        Intent intent = new Intent(this, activityClass);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the theme applies before the layout is inflated.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        adImage = findViewById(R.id.adv_img);
        imageUrl = PrefsUtil.getStringValue("splash.image.url");
        if (!CommonUtils.isEmpty(imageUrl)) {
            ImageLoader.loadImage(this, imageUrl, adImage);
        }
        navigateAfterDelay();
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init();
        ApiClient.getInstance().getInterstitialList().subscribe(new ProgressSubscriberWrapper<List<InterstitialBean>>(this, false,
                interstitialCallback, getLifecycle()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending navigation so leaving the splash early does not start another screen
        // afterwards.
        navigateHandler.removeCallbacksAndMessages(null);
        interstitialCallback = null;
    }
}
