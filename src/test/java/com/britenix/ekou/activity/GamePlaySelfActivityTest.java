/*
 * Plays the self-play web game through the JavaScript interface its WebView exposes as "android",
 * with a toy connected through Stands. play() builds a new activity for each game, sends start,
 * touch and exit calls, and sets the recorder's elapsed time by reflection. This lets a game seem
 * to last any number of seconds. The tests then read the WaveUploadService intent started on exit
 * and run that service by hand. Finally they check the server's wave list, or that no service
 * started when a short game is dropped.
 */
package com.britenix.ekou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.beldatro.holyhot.R;
import com.britenix.ekou.common.response.WaveRankDataBean;
import com.britenix.ekou.service.WaveUploadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.data.api.ApiClient;
import app.stream.record.TouchWaveRecorder;
import toy.ToyPeripheral;

/** Self play: the web game's touches drive the toy and are recorded; a game over a minute is uploaded by WaveUploadService. */
@RunWith(RobolectricTestRunner.class)
public class GamePlaySelfActivityTest {
    /**
     * A single touch point, identifier 1 at page (10, 20), in the JSON form the page sends. The
     * same point is sent for start, move and end.
     */
    static final String TOUCH = "[{\"identifier\":1,\"pageX\":10,\"pageY\":20}]";
    Stands stands;
    Application app;
    /**
     * The page's JavaScript interface object, set by play() before js() uses it.
     */
    Object page;

    @Before
    public void setUp() throws Exception {
        stands = new Stands();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        stands.stop();
    }

    /** Calls the activity's JavaScript interface as the game page does. */
    void js(String name, String... args) throws Exception {
        // Invokes every public method with the given name by reflection. The args are passed as an
        // Object[] so they spread into the parameters: js("onGameExit", "2") calls
        // onGameExit("2"), and js("onGameStart") calls a no-argument method.
        for (Method m : page.getClass().getMethods()) {
            if (m.getName().equals(name)) {
                // setAccessible allows the call even when the interface's class is not public.
                m.setAccessible(true);
                m.invoke(page, (Object[]) args);
            }
        }
        Stands.until(() -> true);
    }

    /** Plays a touch game of the given length on a connected toy and leaves it. */
    void play(int seconds, ToyPeripheral toy) throws Exception {
        // A new activity for each game, so a second play() starts from a fresh page.
        GamePlaySelfActivity activity = Robolectric.buildActivity(GamePlaySelfActivity.class).setup().get();
        page = shadowOf((WebView) activity.findViewById(R.id.web_view)).getJavascriptInterface("android");
        js("onGameStart");
        js("onTouchStart", TOUCH);
        // The toy must have received a motion from the touch before the game's length is changed.
        Stands.until(() -> !toy.motions.isEmpty());
        // the recorder counts the game on the wall clock: stand in for the minutes played
        Field recorder = GamePlaySelfActivity.class.getDeclaredField("gameController");
        recorder.setAccessible(true);
        ((TouchWaveRecorder) recorder.get(activity)).totalMs = seconds * 1000L;
        js("onTouchMove", TOUCH);
        js("onTouchEnd", TOUCH);
        // Exits with "2", which the uploaded wave must carry as its tag.
        js("onGameExit", "2");
    }

    @Test
    public void aGameOverAMinuteIsRecordedAndUploaded() throws Exception {
        String me = stands.login("sam@example.com").getUserId();
        // The toy id begins with "703000", the model the uploaded wave is expected to report.
        ToyPeripheral toy = Stands.toy("703000010203", 0);
        // 62 seconds is just over a minute.
        play(62, toy);
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(WaveUploadService.class.getName(), upload.getComponent().getClassName());
        // The recorded wave's file path travels in EXTRA_WAVE_FILE_NAME.
        File file = new File(upload.getStringExtra("EXTRA_WAVE_FILE_NAME"));
        // The service is created and started by hand with start id 1. The test takes the file's
        // removal as the end of the upload.
        Robolectric.buildService(WaveUploadService.class, upload).create().startCommand(0, 1);
        Stands.until(() -> !file.exists());
        WaveRankDataBean wave = Stands.call(ApiClient.getInstance().getUserWaves(me, 1, 20)).getRecords().get(0);
        assertEquals("703000", wave.getModel());
        assertEquals("2", wave.getTag());
        // The duration equals the 62 s set on the recorder.
        assertEquals(62, wave.getDuration());
        assertFalse(wave.getWaveData().isEmpty());
    }

    @Test
    public void aSecondGameUploadedBeforeTheFirstIsReportedIsKept() throws Exception {
        String me = stands.login("kai@example.com").getUserId();
        ToyPeripheral toy = Stands.toy("703000010203", 0);
        // Two games of 62 s and 75 s each start the service; their intents are taken in order.
        play(62, toy);
        Intent first = shadowOf(app).getNextStartedService();
        play(75, toy);
        Intent second = shadowOf(app).getNextStartedService();
        File firstFile = new File(first.getStringExtra("EXTRA_WAVE_FILE_NAME"));
        File secondFile = new File(second.getStringExtra("EXTRA_WAVE_FILE_NAME"));
        // Only the first intent runs now, with start id 1.
        ServiceController<WaveUploadService> service = Robolectric.buildService(WaveUploadService.class, first).create().startCommand(0, 1);
        // the main thread runs until the first wave is uploaded and its report sent, then holds the report's answer
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Within a 10 s bound, runs queued main-thread tasks one at a time while the first file
        // still exists. It sleeps 5 ms between rounds so background work can advance.
        for (long end = System.currentTimeMillis() + 10000; firstFile.exists() && System.currentTimeMillis() < end; Thread.sleep(5)) {
            while (firstFile.exists() && !main.isIdle()) main.runOneTask();
        }
        // Then waits up to 10 s for a task to be queued on the idle main looper, without running
        // it.
        for (long end = System.currentTimeMillis() + 10000; main.isIdle() && System.currentTimeMillis() < end; ) Thread.sleep(5);
        // the second wave is handed over before that answer is taken
        service.withIntent(second).startCommand(0, 2);
        Stands.until(() -> !secondFile.exists());
        // Two records mean neither upload replaced or dropped the other.
        assertEquals(2, Stands.call(ApiClient.getInstance().getUserWaves(me, 1, 20)).getRecords().size());
    }

    @Test
    public void aShorterGameIsDroppedAfterTheUserConfirms() throws Exception {
        stands.login("sue@example.com");
        ToyPeripheral toy = Stands.toy("703000010203", 0);
        // 30 s is under a minute, so the activity asks before dropping the game.
        play(30, toy);
        Stands.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvConfirm).performClick();
        // Confirming the drop must start no upload service at all.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
