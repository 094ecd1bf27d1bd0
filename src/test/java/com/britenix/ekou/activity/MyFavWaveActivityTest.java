/*
 * Builds a favourited wave through the real recording, upload and API calls, then opens
 * MyFavWaveActivity and taps parts of its single row. favedWave records one gesture, uploads the
 * file through AliyunOssManager, publishes it under the given toy model, looks up its id as the
 * account's first wave and favourites it. tap waits for that row and clicks one view in it, and
 * playCount reads the server's play count back. The three tests cover a model that matches the
 * connected toy (playback starts and is counted), a model that does not match (nothing starts,
 * nothing is counted), and the toy name opening the product page.
 */
package com.britenix.ekou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.beldatro.holyhot.R;
import com.britenix.ekou.common.alioss.AliyunOssManager;
import com.britenix.ekou.common.response.WaveRankDataBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

import app.data.api.ApiClient;
import app.stream.record.SimpleWaveRecorder;
import app.toy.ToyModelRegistry;
import app.upload.UploadCallback;
import toy.ToyPeripheral;

/** My favourites: a faved wave is played on the toy through AppHelper.playWave and GamePlaybackActivity. */
@RunWith(RobolectricTestRunner.class)
public class MyFavWaveActivityTest {
    Stands stands;
    Application app;

    @Before
    public void setUp() throws Exception {
        stands = new Stands();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        stands.stop();
    }

    /** Records a one-gesture wave for the model, uploads and publishes it as WaveUploadService does, and faves it. */
    String favedWave(String me, String model) throws Exception {
        SimpleWaveRecorder recorder = new SimpleWaveRecorder();
        recorder.open(app, "fav.wave");
        // One gesture at motion index 3 is enough to make a wave that can be uploaded.
        recorder.onMotionIndex(3);
        AtomicBoolean uploaded = new AtomicBoolean();
        // The upload finishes on another thread, and only onSuccess sets the flag that the wait
        // below watches for.
        AliyunOssManager.getInstance().uploadToProdBucket("wave/fav.wave", recorder.getPath(), false, new UploadCallback<Void>() {
            public void onStart() { }

            public void onProgress(long written, long length, int percent) { }

            public void onSuccess(Void v) { uploaded.set(true); }

            public void onError(String message) { }
        });
        Stands.until(uploaded::get);
        ApiClient api = ApiClient.getInstance();
        // The 7 passed here comes back as the wave_duration extra of the playback intent, and the
        // final model argument decides which toy can play the wave.
        Stands.call(api.publishWave("wave/fav.wave", "00", 1, 7, model));
        // Takes the first record from page 1, which is the wave just published, since a new
        // account has no other waves.
        String id = Stands.call(api.getUserWaves(me, 1, 20)).getRecords().get(0).getUserWaveId();
        Stands.call(api.favoriteWave(id, true));
        return id;
    }

    /** Opens My favourites and taps the given view of the first row (its wave plays it). */
    MyFavWaveActivity tap(int id) throws Exception {
        MyFavWaveActivity activity = Robolectric.buildActivity(MyFavWaveActivity.class).setup().get();
        // Waits until the list holds exactly the one favourite, so the click lands on its row.
        Stands.until(() -> activity.pager.getData().size() == 1);
        Stands.shown(activity.waveList, id).performClick();
        return activity;
    }

    int playCount(String me) throws Exception {
        WaveRankDataBean wave = Stands.call(ApiClient.getInstance().getUserWaves(me, 1, 20)).getRecords().get(0);
        return wave.getPlayCount();
    }

    @Test
    public void aFavouriteWavePlaysOnTheToy() throws Exception {
        String me = stands.login("fay@example.com").getUserId();
        // The toy id begins with 706000, the model the wave is published under in this test; the
        // next test publishes 705000 against the same toy.
        ToyPeripheral toy = Stands.toy("706000010203", 3);
        favedWave(me, "706000");
        tap(R.id.wave_animation_view);
        // peekNextStartedActivity leaves the intent in the queue, so getNextStartedActivity below
        // still returns it.
        Stands.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent playback = shadowOf(app).getNextStartedActivity();
        assertEquals(GamePlaybackActivity.class.getName(), playback.getComponent().getClassName());
        assertEquals(7, playback.getIntExtra("extra.wave_duration", 0));
        // Building the playback activity from the intent is the step that sends frames to the toy.
        Robolectric.buildActivity(GamePlaybackActivity.class, playback).setup();
        Stands.until(() -> !toy.motions.isEmpty());
        assertEquals(1, playCount(me));
    }

    @Test
    public void aWaveOfAnotherToyIsNeitherCountedNorPlayed() throws Exception {
        String me = stands.login("gus@example.com").getUserId();
        Stands.toy("706000010203", 3);
        favedWave(me, "705000");
        tap(R.id.wave_animation_view);
        // Checked right after the tap with no wait, so only an activity started during the tap
        // itself would be caught.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, playCount(me));
    }

    @Test
    public void aRowsToyOpensItsProductPage() throws Exception {
        favedWave(stands.login("hal@example.com").getUserId(), "705000");
        tap(R.id.toy_name);
        Intent product = shadowOf(app).getNextStartedActivity();
        ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class, product).setup().get();
        // The product page loads the English detail URL that ToyModelRegistry holds for the row's
        // model.
        assertEquals(ToyModelRegistry.getToyModel("705000").getDetailUrlEn(), shadowOf(page.webView).getLastLoadedUrl());
    }
}
