/*
 * Goes from the voice intro item on EditUserProfileActivity into RecordVoiceIntroActivity, records
 * by holding the button down, uploads to a local OssServer, and checks the profile that is saved.
 * ScreenRest supplies the REST server and the login. The test itself starts the OSS server and
 * points ekou.oss.endpoint at it, and stopStore undoes both. A one-second hold must be rejected
 * with a toast and leave no file. An eleven-second hold must be uploaded, returned to the profile
 * screen and stored both on the server and in AppRuntimeData.
 */
package com.britenix.ekou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.beldatro.holyhot.R;
import com.britenix.ekou.common.response.UserProfileBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.card.AppRuntimeData;
import app.data.api.ApiClient;
import app.util.ClickRateLimiter;
import server.oss.OssServer;

@RunWith(RobolectricTestRunner.class)
// the upload's answer comes through the device layer's main executor; the microphone writes the recording
public class RecordVoiceIntroActivityTest extends ScreenRest {
    OssServer store;

    @After
    public void stopStore() {
        store.stop();
        // Cleared so that a later test cannot reach this stopped server through the property.
        System.clearProperty("ekou.oss.endpoint");
    }

    /** Holds the record button down for the given seconds (the countdown reads the wall clock). */
    static void hold(RecordVoiceIntroActivity recorder, int seconds) throws InterruptedException {
        View button = Stands.shown(recorder.getWindow().getDecorView(), R.id.record_btn);
        // lastTime is static, so a press made in an earlier test or an earlier hold would
        // otherwise still count against this one.
        ClickRateLimiter.lastTime = 0; // a pause since the last press
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Sleeps in real time because the countdown reads the wall clock, and idles the looper 50
        // ms each round so the posted ticks run. An 11-second hold takes about 220 rounds.
        for (long end = System.currentTimeMillis() + seconds * 1000L; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        // Runs whatever the release posted, such as the toast or storing the file, before the
        // caller makes its asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordingOfTenToSixtySecondsIsUploadedAndSetAsTheVoiceIntro() throws Exception {
        // Port 0 lets the server pick a free port, which getEndpoint then reports.
        store = new OssServer(0);
        System.setProperty("ekou.oss.endpoint", store.getEndpoint());
        login("vox@example.com", "secret1");
        // The OSS token and the profile are stored in AppRuntimeData before any screen is built,
        // and the last assert checks that the stored profile is updated.
        AppRuntimeData.saveOssToken(call(ApiClient.getInstance().getOssToken()));
        AppRuntimeData.saveUserProfile(call(ApiClient.getInstance().getUserProfile(null, null)));
        EditUserProfileActivity profile = Robolectric.buildActivity(EditUserProfileActivity.class).setup().get();
        click(profile, R.id.edit_voice_info_view);
        ShadowActivity.IntentForResult request = shadowOf(profile).getNextStartedActivityForResult();
        RecordVoiceIntroActivity recorder = Robolectric.buildActivity(RecordVoiceIntroActivity.class, request.intent).setup().get();
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
        // Passes the granted result straight to the activity's callback, as the system would after
        // its permission dialog.
        recorder.onRequestPermissionsResult(0x3000, permissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        // One second is under the ten-second minimum, so the latest toast is the invalid-intro
        // text and no voice file is kept.
        hold(recorder, 1);
        assertEquals(recorder.getString(R.string.invalid_voice_intro), ShadowToast.getTextOfLatestToast());
        assertNull(recorder.voiceFile);

        // Eleven seconds falls inside the ten-to-sixty-second range, and the saved duration below
        // must be 11.
        hold(recorder, 11);
        click(recorder, R.id.confirm_button);
        await(recorder::isFinishing);
        // Robolectric does not carry results between activities built separately, so the
        // recorder's result is handed to the profile screen here, and the profile screen then
        // saves the intro.
        shadowOf(profile).receiveResult(request.intent, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        UserProfileBean saved = call(ApiClient.getInstance().getUserProfile(null, null));
        // ossKey is the key the recording was uploaded under, and the server profile must now
        // point to it.
        assertEquals(recorder.ossKey, saved.getVoiceIntro());
        assertEquals(11, (int) saved.getVoiceIntroDuration());
        assertEquals(recorder.ossKey, AppRuntimeData.getUserProfile().getVoiceIntro());
    }
}
