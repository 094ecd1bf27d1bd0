/*
 * Taps each of the About screen's three links and checks the page each one opens: the intent must
 * carry show_button set to false, and the started activity's web view must load an asset that
 * exists. page() performs the tap, builds the started activity from its intent and returns the
 * loaded URL for the test to compare.
 */
package com.britenix.ekou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.beldatro.holyhot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    /** Opens the page a link of About starts and returns the asset its web view loads. */
    static String page(Activity about, int link) throws Exception {
        Stands.shown(about.getWindow().getDecorView(), link).performClick();
        Intent intent = shadowOf(about).getNextStartedActivity();
        // The default of true makes a missing extra fail, so the link must set the extra to false
        // explicitly.
        assertEquals(false, intent.getBooleanExtra("show_button", true));
        // The page activity is built from the class named in the intent's component and receives
        // that same intent.
        Activity page = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.agreement_webview)).getLastLoadedUrl();
        // AssetManager.open throws when no asset matches, so a URL with no file under assets/
        // fails here.
        assertNotNull(RuntimeEnvironment.getApplication().getAssets().open(url.replace("file:///android_asset/", "")));
        return url;
    }

    @Test
    public void linksOpenTheAgreementPrivacyAndCommunityPagesWithoutButtons() throws Exception {
        Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("file:///android_asset/www/uekou_user_agreement_en.html", page(about, R.id.user_agreement));
        assertEquals("file:///android_asset/www/uekou_privacy_en.html", page(about, R.id.privacy_agreement));
        assertEquals("file:///android_asset/www/community_prompt_en.html", page(about, R.id.community_manual));
    }
}
