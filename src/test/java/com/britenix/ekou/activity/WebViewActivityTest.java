/*
 * Opens the web view screen with a page URL and no title, then checks that the page was loaded and
 * that a title reported by the web chrome client becomes the title bar's text.
 */
package com.britenix.ekou.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.beldatro.holyhot.R;
import com.britenix.ekou.ui.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /** A banner's page opens with no title of its own: the title bar takes the page's. */
    @Test
    public void pageLoadsAndItsTitleReachesTheTitleBar() {
        // An asset page, so no network is involved. The shadow records the URL that was loaded.
        String url = "file:///android_asset/www/community_prompt_en.html";
        Intent banner = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("key_h5_url", url);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, banner).setup().get();
        WebView web = page.findViewById(R.id.webView_main);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Community rules"); // the engine read <title>
        // With no title in the intent, the title bar must show the one the page reported.
        assertEquals("Community rules", ((TitleBar) page.findViewById(R.id.title_bar)).getTitle());
    }
}
