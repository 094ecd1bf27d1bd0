/*
 * Tests SettingsActivity against the ScreenRest server: setting up, using and turning off a
 * gesture lock, logging out, and choosing a language, which restarts the app in that language.
 * draw feeds a pattern to GestureLockActivity's view as raw touch events. tapLockSwitch and
 * returnResult pass the request and the result between Settings and the gesture screen, because
 * Robolectric does not do this between activities built separately. Each test first logs in an
 * account of its own.
 */
package com.britenix.ekou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.beldatro.holyhot.R;
import com.britenix.ekou.ui.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import app.card.AppRuntimeData;
import app.data.api.ApiClient;
import app.util.PrefsUtil;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest extends ScreenRest {

    /** Drags through the pattern's nodes and lets go. */
    static void draw(GestureLockActivity lock, String nodes) {
        GestureLockActivity.PatternView view = lock.patternView;
        Stands.shown(view);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= nodes.length(); i++) {
            // Math.min holds the index at the last node, so the UP event at i == length reuses
            // that node instead of reading past the end of the string.
            int node = nodes.charAt(Math.min(i, nodes.length() - 1)) - '0';
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == nodes.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // The coordinates come from nodeX and nodeY, so the drag hits the nodes whatever size
            // the view is laid out at.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, view.nodeX(node), view.nodeY(node), 0));
        }
    }

    /** Taps the lock switch and opens the gesture screen it asks for. */
    static GestureLockActivity tapLockSwitch(SettingsActivity settings) {
        click(settings, R.id.switch_privacy_password);
        // The switch starts the gesture screen for a result, and that screen is built from the
        // same intent.
        Intent intent = shadowOf(settings).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(GestureLockActivity.class, intent).setup().get();
    }

    static void returnResult(SettingsActivity settings, Activity from) {
        // Uses the gesture screen's own launch intent as the request and its result code, with no
        // data.
        shadowOf(settings).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), null);
    }

    @Test
    public void gestureLockIsSetByTwoMatchingPatternsUnlocksAndIsTurnedOffByTheStoredOne() throws Exception {
        login("lock@example.com", "secret1");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Switch lockSwitch = settings.findViewById(R.id.switch_privacy_password);

        GestureLockActivity set = tapLockSwitch(settings);
        draw(set, "0124");
        draw(set, "0125");
        // Two different patterns show the mismatch hint, and the screen stays open for another
        // attempt.
        assertEquals(settings.getString(R.string.gesture_mismatch), set.hintView.getText().toString());
        draw(set, "0148");
        // A matching pair finishes the screen, and once the result is returned the switch is
        // checked and the preference is stored.
        draw(set, "0148");
        assertTrue(set.isFinishing());
        returnResult(settings, set);
        assertTrue(lockSwitch.isChecked());
        assertTrue(PrefsUtil.getBoolean("use.gesture.lock"));

        // the app's start asks for it (no action) and goes on to the main screen
        GestureLockActivity unlock = Robolectric.buildActivity(GestureLockActivity.class).setup().get();
        // Drawing the stored pattern on a plain start leads on to MainActivity.
        draw(unlock, "0148");
        assertEquals(MainActivity.class.getName(), shadowOf(unlock).getNextStartedActivity().getComponent().getClassName());

        // backing out of the gesture screen leaves the lock on
        GestureLockActivity left = tapLockSwitch(settings);
        left.onBackPressed();
        returnResult(settings, left);
        // The switch stays checked after backing out.
        assertTrue(lockSwitch.isChecked());

        GestureLockActivity off = tapLockSwitch(settings);
        draw(off, "0124");
        // A wrong pattern shows the wrong-pattern hint and leaves the screen open.
        assertEquals(settings.getString(R.string.gesture_wrong), off.hintView.getText().toString());
        assertFalse(off.isFinishing());
        // The stored pattern turns the lock off: the preference becomes false and the saved
        // pattern is emptied.
        draw(off, "0148");
        returnResult(settings, off);
        assertFalse(lockSwitch.isChecked());
        assertFalse(PrefsUtil.getBoolean("use.gesture.lock"));
        assertEquals("", PrefsUtil.getStringValue("gesture.password"));
    }

    @Test
    public void logoutAfterConfirmingClearsTheSessionAndOpensLogin() throws Exception {
        login("bye@example.com", "secret1");
        // The profile is stored first, and the account row then shows the login name masked,
        // keeping its first three characters and its ending.
        AppRuntimeData.saveUserProfile(call(ApiClient.getInstance().getUserProfile(null, null)));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View account = Stands.shown(settings.getWindow().getDecorView(), R.id.ll_account_binding);
        assertEquals(settings.getString(R.string.account), ((TextView) account.findViewById(R.id.main_text)).getText().toString());
        assertEquals("bye****.com", ((TextView) account.findViewById(R.id.right_text)).getText().toString());
        click(settings, R.id.log_out);
        // Logging out waits for the confirm dialog, after which the token is emptied and login
        // opens with the task cleared.
        confirmDialog();
        assertFalse(AppRuntimeData.isLoggedIn());
        assertEquals("", PrefsUtil.getStringValue("access.token"));
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void chosenLanguageIsKeptAndRestartsTheAppInIt() throws Exception {
        login("lang@example.com", "secret1");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings, R.id.language_settings);
        LanguageSettingsActivity languages = Robolectric.buildActivity(LanguageSettingsActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // Tapping a language row applies it at once: MainActivity restarts with the task cleared
        // and the chooser finishes.
        Stands.tapShown(languages.getWindow().getDecorView(), R.id.japanese);

        Intent restart = shadowOf(languages).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(languages.isFinishing());
        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // A newly built settings screen reads the kept choice, so its locale is Japanese.
        assertEquals("ja", reopened.getResources().getConfiguration().getLocales().get(0).getLanguage());

        // the title bar's confirm applies the language ticked
        LanguageSettingsActivity again = Robolectric.buildActivity(LanguageSettingsActivity.class).setup().get();
        // Japanese is still ticked from before, and confirming it restarts MainActivity again.
        Stands.tapShown(again.getWindow().getDecorView(), R.id.layout_titlebar_right);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void chineseOrJapaneseChosenInSettingsShowsOnTheTabsSettingsAndLoginAndEnglishBringsEnglishBack() throws Exception {
        // rows and locales are parallel arrays: round i taps rows[i] and expects locales[i].
        int[] rows = {R.id.chinese, R.id.japanese, R.id.english};
        Locale[] locales = {Locale.SIMPLIFIED_CHINESE, Locale.JAPANESE, Locale.ENGLISH};
        for (int i = 0; i < rows.length; i++) {
            Configuration configuration = new Configuration();
            configuration.setLocale(locales[i]);
            // texts resolves the expected strings in the target locale from the app's own
            // resources, whatever locale the app is using at that moment.
            Resources texts = RuntimeEnvironment.getApplication().createConfigurationContext(configuration).getResources();
            // Each round logs out at its end, so it registers and logs in a new account named by
            // i.
            login("lang" + i + "@example.com", "secret1");
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Stands.tapShown(main.getWindow().getDecorView(), R.id.menu_mine);
            Stands.tapShown(main.getWindow().getDecorView(), R.id.settings_user_account);
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            Stands.tapShown(settings.getWindow().getDecorView(), R.id.language_settings);
            LanguageSettingsActivity languages = Robolectric.buildActivity(LanguageSettingsActivity.class,
                    shadowOf(settings).getNextStartedActivity()).setup().get();
            Stands.tapShown(languages.getWindow().getDecorView(), rows[i]);

            // the main screen it restarts at, its settings and, after logout, the login screen speak the language
            main = Robolectric.buildActivity(MainActivity.class, shadowOf(languages).getNextStartedActivity()).setup().get();
            Menu tabs = main.bottomNavigationView.getMenu();
            int[] items = {R.id.menu_play, R.id.menu_finding, R.id.menu_message, R.id.menu_mine};
            int[] titles = {R.string.menu_play, R.string.finding, R.string.menu_message, R.string.title_me};
            for (int t = 0; t < items.length; t++) {
                assertEquals(texts.getString(titles[t]), tabs.findItem(items[t]).getTitle().toString());
            }
            Stands.tapShown(main.getWindow().getDecorView(), R.id.menu_mine);
            Stands.tapShown(main.getWindow().getDecorView(), R.id.settings_user_account);
            settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            // The settings title is compared with a fixed string for each round: Chinese, then
            // Japanese, then English.
            assertEquals(new String[]{"设置", "設定", "Settings"}[i], ((TitleBar) settings.findViewById(R.id.title_bar)).getTitle());
            assertEquals(texts.getString(R.string.log_out), ((TextView) Stands.shown(settings.getWindow().getDecorView(), R.id.log_out)).getText().toString());
            Stands.tapShown(settings.getWindow().getDecorView(), R.id.log_out);
            confirmDialog();
            // The login screen is built from the intent that the logout in settings started.
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
            // The login button must read the login text in the chosen language, so the choice
            // outlives logging out.
            assertEquals(texts.getString(R.string.login), ((TextView) Stands.shown(login.getWindow().getDecorView(), R.id.login_button)).getText().toString());
        }
    }
}
