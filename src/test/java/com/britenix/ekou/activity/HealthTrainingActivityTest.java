/*
 * Runs a health training from the health page to the toy, with Robolectric's main-looper clock
 * standing in for real time. setUp logs in through Stands, connects a toy whose model supports
 * training, and makes every voice clip half a second long. pickFrontTraining chooses the front
 * training, replays the started intent into HealthTrainingActivity and presses start. The tests
 * then advance the clock and read the toy's sent motions, the exit popup, the countdown text or
 * the training count. The last test swaps in a toy model that cannot train.
 */
package com.britenix.ekou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beldatro.holyhot.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import ble.util.ByteUtils;
import toy.ToyPeripheral;

/** Health training: chosen on the health page (MainHealthActivity, HealthTrainingFragment), its script's motions reach the toy. */
@RunWith(RobolectricTestRunner.class)
public class HealthTrainingActivityTest {
    Stands stands;
    /**
     * Replaced in the last test by a toy of another model.
     */
    ToyPeripheral toy;

    @Before
    public void setUp() throws Exception {
        stands = new Stands();
        stands.login("kim@example.com");
        toy = Stands.toy("703002010203", 0);
        // each voice clip of the script lasts half a second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @After
    public void tearDown() {
        stands.stop();
    }

    /** Opens the health page and picks the front training there; returns the started training. */
    HealthTrainingActivity pickFrontTraining() throws Exception {
        MainHealthActivity health = Robolectric.buildActivity(MainHealthActivity.class).setup().get();
        View page = health.getWindow().getDecorView();
        // The type selector is opened before the front option is tapped.
        Stands.shown(page, R.id.select_training_type).performClick();
        Stands.shown(page, R.id.training_type_front).performClick();
        Intent training = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The expected model "703002" is the leading part of the toy id connected in setUp.
        assertEquals("703002", training.getStringExtra("extra.training.model"));
        HealthTrainingActivity activity = Robolectric.buildActivity(HealthTrainingActivity.class, training).setup().get();
        // Start is pressed only once the battery view is shown.
        Stands.shown(activity.getWindow().getDecorView(), R.id.device_battery);
        Stands.shown(activity.startButton).performClick();
        return activity;
    }

    @Test
    public void theScriptsMotionsReachTheToyAndTheTrainingCounts() throws Exception {
        pickFrontTraining();
        // the opening clip, a 3 s tightening, then the first vibration (preset 602)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Any motion sent so far may match this exact hex string, so earlier motions do not affect
        // the check.
        Stands.until(() -> toy.motions.stream().anyMatch(m -> ByteUtils.toHex(m).equals("0100050000000065")));

        // A new health page is opened to read the count, which must reach "1" after this one
        // training.
        MainHealthActivity again = Robolectric.buildActivity(MainHealthActivity.class).setup().get();
        Stands.until(() -> "1".contentEquals(((TextView) again.findViewById(R.id.count)).getText()));
    }

    @Test
    public void leavingARunningTrainingAsksFirstThenStopsTheToy() throws Exception {
        HealthTrainingActivity activity = pickFrontTraining();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Back on a running training shows exitDialog instead of finishing at once.
        activity.onBackPressed();
        PopupWindow confirm = activity.exitDialog;
        assertTrue(confirm.isShowing());
        // The motion count is taken before cancel, so a motion sent on leaving can be told apart.
        // With 5 sent before, 6 or more are needed.
        int sent = toy.motions.size();
        // Cancel in the exit popup finishes the activity.
        Stands.shown(confirm.getContentView(), R.id.btn_cancel).performClick();
        assertTrue(activity.isFinishing());
        Stands.until(() -> toy.motions.size() > sent);
    }

    @Test
    public void pausingJustAsAStepEndsThenGoingOnStartsTheNextStep() throws Exception {
        HealthTrainingActivity activity = pickFrontTraining();
        // the opening clip, then the 3 s tightening ends; the vibration is due 200 ms later
        for (int i = 0; i < 200 && activity.controller.currentStep < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Two taps right at the step boundary: the first pauses, the second goes on.
        activity.startButton.performClick();
        activity.startButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second later the countdown must show the relax string.
        assertEquals(activity.getString(R.string.relax), activity.countDownText.getText().toString());
    }

    @Test
    public void aToyThatCannotTrainClosesTheTrainingInsteadOfCrashing() throws Exception {
        toy = Stands.toy("703000010203", 0);
        MainHealthActivity health = Robolectric.buildActivity(MainHealthActivity.class).setup().get();
        // Front training is tapped directly, without opening the type selector first.
        Stands.shown(health.getWindow().getDecorView(), R.id.training_type_front).performClick();
        Intent training = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The intent carries the unsupported model "703000".
        assertEquals("703000", training.getStringExtra("extra.training.model"));
        HealthTrainingActivity activity = Robolectric.buildActivity(HealthTrainingActivity.class, training).setup().get();
        // The activity must already be finishing once setup returns, instead of throwing.
        assertTrue(activity.isFinishing());
    }
}
