/*
 * Runs a step-by-step training session screen for a connected device. onCreate reads the training
 * type and the device model from the intent, styles the screen for front or back mode, and creates
 * a controller that matches the model. The level spinner loads a step table into that controller,
 * the start checkbox starts or pauses it, and the mute checkbox sets its playback volume. Each
 * controller is a main-thread handler that moves through its steps with delayed messages, sends
 * motion commands to the device, plays timed sounds and updates the countdown and progress texts.
 * When the last step ends it resets and shows a popup; pausing stores how far the current step has
 * run, so resuming schedules only the remainder.
 */
package com.britenix.ekou.activity;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;

import com.gyf.immersionbar.ImmersionBar;
import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.base.BaseActivity;
import com.britenix.ekou.common.widget.TrainingGuidePopWindow;
import com.britenix.ekou.constants.HealthTrainingFlow;
import com.britenix.ekou.presenter.HttpFailedReason;
import com.britenix.ekou.presenter.ProgressSubscriberWrapper;
import com.britenix.ekou.ui.TitleBar;
import com.britenix.ekou.view.DeviceBatteryView;
import com.britenix.ekou.view.HealthTrainingView;
import com.britenix.ekou.view.TrainingTypeSelector;

import app.ui.AppHelper;
import app.ui.base.WeakMainHandler;
import app.data.api.ApiClient;
import app.util.LogUtil;
import app.util.ToastUtils;
import app.popup.ExitConfirmPopup;
import app.popup.TrainingResultPopup;
import app.toy.ToyModelRegistry;
import app.callback3.DataCallback;
import game.bridge.BleMotionController;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * onClick reads the view id and does nothing else; the mask and tip get their click handling
 * through method references set in onCreate.
 */
public class HealthTrainingActivity extends BaseActivity implements View.OnClickListener {
    public View rootView;
    public TitleBar titleBar;
    public DeviceBatteryView batteryView;
    public HealthTrainingView trainingView;
    public TextView countDownText;
    public TextView leftCountText;
    public CheckBox startButton, muteCheckBox;
    /**
     * mask and maskTip are always shown or hidden together, by setMaskVisibility and by both click
     * handlers.
     */
    public View mask, maskTip;
    public TextView maskTipTitle, maskTipContent;
    /**
     * Spinner positions 0, 1 and 2 stand for LOW, MEDIUM and HIGH.
     */
    public AppCompatSpinner levelSpinner;
    public ImageView spinnerIcon;
    public TextView tipStartText;

    /**
     * Created on the first back press during a running session and reused for every later one.
     */
    public ExitConfirmPopup exitDialog;
    /**
     * The training type comes from the intent; frontMode is true only when it equals FRONT, so a
     * missing type gives back mode.
     */
    public TrainingTypeSelector.TrainingType trainingType;
    public boolean frontMode;
    /**
     * Device model code read from the intent; createController, getSoundMap and applyLevel each
     * switch on the same three codes.
     */
    public String model;
    /**
     * Last spinner position the user picked; the drop-down adapter reads it to highlight the
     * current row.
     */
    public int level;

    /**
     * Set in applyTrainingTypeUi; the listeners, applyLevel and onBackPressed all use it, so they
     * require that setup to have run first.
     */
    public TrainingController controller;

    /**
     * Main-thread handler that acts on one message, 12, which shows the mask and tip; onCreate
     * posts it once, after the screen is styled.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 12:
                    setMaskVisibility(true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Applies every mode-dependent color, image and text, builds the level spinner, then creates
     * the controller and loads the LOW table. It needs the views bound and model and frontMode
     * set, because the controller factory and the sound map switch on model.
     */
    public final void applyTrainingTypeUi() {
        rootView.setBackgroundColor(frontMode ? Color.parseColor("#F9F6FB") : Color.parseColor("#F4FBFC"));
        titleBar.setTitle(frontMode ? R.string.training_type_front : R.string.training_type_back);
        titleBar.setCenterImageRes(frontMode ? R.mipmap.icon_training_type_front : R.mipmap.icon_training_type_back);
        startButton.setBackgroundResource(frontMode ? R.drawable.btn_training_front : R.drawable.btn_training_back);
        spinnerIcon.setImageResource(frontMode ? R.mipmap.icon_training_front_spinner : R.mipmap.icon_training_back_spinner);
        maskTipTitle.setText(frontMode ? R.string.mask_tip_title_front : R.string.mask_tip_title_back);
        maskTipContent.setText(frontMode ? R.string.mask_tip_content_front : R.string.mask_tip_content_back);
        AppHelper.applyGradientText(tipStartText, frontMode);
        String[] levels = getResources().getStringArray(R.array.training_level);
        final int spinnerItemId;
        final int selectedBgColor;
        if (frontMode) {
            spinnerItemId = R.layout.training_front_spinner_text_item;
            selectedBgColor = Color.parseColor("#F9F6FB");
        } else {
            spinnerItemId = R.layout.training_back_spinner_text_item;
            selectedBgColor = Color.parseColor("#F2FEFF");
        }
        // Drop-down rows are redrawn on each open; the row whose position equals the stored level
        // gets the mode's selected color, e.g. with level 1 the second row is tinted and the
        // others are white.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, spinnerItemId, levels) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                AppCompatTextView textView = (AppCompatTextView) super.getDropDownView(position, convertView, parent);
                boolean isSelected = getLevel(HealthTrainingActivity.this) == position;
                textView.setBackgroundColor(isSelected ? selectedBgColor : Color.WHITE);
                return textView;
            }
        };
        levelSpinner.setAdapter(adapter);
        levelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    applyLevel(TrainingLevel.LOW);
                } else if (position == 1) {
                    applyLevel(TrainingLevel.MEDIUM);
                } else {
                    applyLevel(TrainingLevel.HIGH);
                }
                setLevel(HealthTrainingActivity.this, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Makes the status bar transparent with dark icons, adjusts the title bar for it, and
        // tints the navigation bar to the mode's background color.
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(true, 0)
                .titleBar(titleBar, false)
                .navigationBarColor(frontMode ? "#F9F6FB" : "#F4FBFC")
                .navigationBarDarkIcon(true, 0)
                .init();
        // Each mode passes its own pair of colors to the training view.
        if (frontMode) {
            trainingView.setColors(Color.parseColor("#4436A0"), Color.parseColor("#DE60AD"));
        } else {
            trainingView.setColors(Color.parseColor("#5AB9CF"), Color.parseColor("#6BCAC1"));
        }
        // The controller must exist before applyLevel, which casts it and fills its steps;
        // applying LOW here means a table is loaded before the user touches the spinner.
        controller = createController();
        controller.setSoundMap(getSoundMap());
        applyLevel(TrainingLevel.LOW);
    }

    /**
     * Both outcomes of the record request are ignored, so a failed request has no effect on the
     * session.
     */
    public final DataCallback<Object> requestCallback = new DataCallback<Object>() {
        @Override
        public void onSuccess(Object data) {
        }

        @Override
        public void onFailure(HttpFailedReason failureReason, Throwable throwable) {

        }
    };

    /**
     * Sends a training record for the current model. It runs each time the start checkbox becomes
     * checked, so every resume after a pause sends another request.
     */
    public final void loadTrainingData() {
        ProgressSubscriberWrapper<Object> wrapper = new ProgressSubscriberWrapper<>(this, false, requestCallback, getLifecycle());
        ApiClient.getInstance().recordTraining(model).subscribe(wrapper);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kegel_training);
        rootView = findViewById(R.id.root_view);
        titleBar = findViewById(R.id.title_bar);
        trainingView = findViewById(R.id.training_view);
        countDownText = findViewById(R.id.count_down);
        countDownText.requestFocus();
        leftCountText = findViewById(R.id.left_count);
        startButton = findViewById(R.id.btn_start);
        muteCheckBox = findViewById(R.id.mute_chekbox);
        mask = findViewById(R.id.mask);
        maskTip = findViewById(R.id.mask_tip);
        maskTipTitle = findViewById(R.id.mask_tip_title);
        maskTipContent = findViewById(R.id.mask_tip_content);
        levelSpinner = findViewById(R.id.level_spinner);
        spinnerIcon = findViewById(R.id.icon_spinner);
        tipStartText = findViewById(R.id.tip_start);
        // The battery view sits inside the title bar layout, so it is looked up there.
        batteryView = titleBar.findViewById(R.id.device_battery);
        batteryView.setProgressTextColor(getResources().getColor(R.color.black_font_color));

        trainingType = (TrainingTypeSelector.TrainingType) getIntent().getSerializableExtra("extra.training.type");
        model = getIntent().getStringExtra("extra.training.model");
        // Without a model, or with one that createController does not handle, no controller or flow
        // can be chosen, so the screen closes before any UI setup.
        if (!ToyModelRegistry.isCupOrWs1Model(model) && !ToyModelRegistry.isUekouMini(model)) {
            ToastUtils.showToastRes(model == null ? R.string.device_not_connected : R.string.device_not_support_training_tip);
            finish();
            return;
        }
        // Computed before applyTrainingTypeUi, which branches on it throughout.
        frontMode = TrainingTypeSelector.TrainingType.FRONT.equals(trainingType);

        applyTrainingTypeUi();
        // Posted rather than applied directly, so the mask appears after the current setup work
        // finishes.
        handler.sendEmptyMessage(12);
        mask.setOnClickListener(this::onMaskClick);
        maskTip.setOnClickListener(this::onMaskTipClick);
        // Checking hides the mask, records the training and starts or resumes the controller;
        // unchecking pauses it. reset() unchecks this box, so a reset while it is checked also
        // runs pause() through this listener.
        startButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    applyMaskVisibilityOf(HealthTrainingActivity.this, false);

                    callLoadTrainingData(HealthTrainingActivity.this);

                    getController(HealthTrainingActivity.this).start();
                } else {
                    getController(HealthTrainingActivity.this).pause();
                }
            }
        });
        // Mute only changes the controller's volume, so it takes effect whether or not a session
        // is running.
        muteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getController(HealthTrainingActivity.this).setMuted(isChecked);
            }
        });
    }

    /**
     * Tapping either the mask or its tip hides both.
     */
    private void onMaskClick(View v) {
        mask.setVisibility(View.GONE);
        maskTip.setVisibility(View.GONE);
    }

    private void onMaskTipClick(View v) {
        mask.setVisibility(View.GONE);
        maskTip.setVisibility(View.GONE);
    }

    /**
     * The only caller passing true is message 12 at startup; starting a session passes false.
     */
    public final void setMaskVisibility(boolean show) {
        if (show) {
            mask.setVisibility(View.VISIBLE);
            maskTip.setVisibility(View.VISIBLE);
        } else {
            mask.setVisibility(View.GONE);
            maskTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Loads the step table for the current model and level, then resets the controller so the
     * session restarts at step 0 and the progress text uses the new table length. A Chinese locale
     * selects one table set and any other locale another; e.g. model 705000, non-Chinese, MEDIUM
     * loads cupFlowE. HIGH uses the A tables and LOW the C tables. Each cast relies on
     * createController having built the class that matches the same model code.
     */
    public void applyLevel(TrainingLevel level) {
        boolean isChinese = AppHelper.isChineseLocale(this);
        if ("705000".equals(model)) {
            switch (level) {
                case LOW:
                    ((CupTrainingController) controller).setSteps(
                            isChinese ? HealthTrainingFlow.cupFlowC : HealthTrainingFlow.cupFlowF);
                    break;
                case MEDIUM:
                    ((CupTrainingController) controller).setSteps(
                            isChinese ? HealthTrainingFlow.cupFlowB : HealthTrainingFlow.cupFlowE);
                    break;
                case HIGH:
                    ((CupTrainingController) controller).setSteps(
                            isChinese ? HealthTrainingFlow.cupFlowA : HealthTrainingFlow.cupFlowD);
                    break;
            }
        } else if ("703002".equals(model)) {
            switch (level) {
                case LOW:
                    ((CountdownTrainingController) controller).setSteps(
                            isChinese ? HealthTrainingFlow.metomeFlowC : HealthTrainingFlow.uekouEnFlowC);
                    break;
                case MEDIUM:
                    ((CountdownTrainingController) controller).setSteps(
                            isChinese ? HealthTrainingFlow.metomeFlowB : HealthTrainingFlow.uekouEnFlowB);
                    break;
                case HIGH:
                    ((CountdownTrainingController) controller).setSteps(
                            isChinese ? HealthTrainingFlow.metomeFlowA : HealthTrainingFlow.uekouEnFlowA);
                    break;
            }
        } else if ("703003".equals(model)) {
            // This model uses the same tables in every locale.
            switch (level) {
                case LOW:
                    ((SimpleTrainingController) controller).setSteps(
                            HealthTrainingFlow.ws1FlowC);
                    break;
                case MEDIUM:
                    ((SimpleTrainingController) controller).setSteps(
                            HealthTrainingFlow.ws1FlowB);
                    break;
                case HIGH:
                    ((SimpleTrainingController) controller).setSteps(
                            HealthTrainingFlow.ws1FlowA);
                    break;
            }
        }
        // Runs for any model, including one that matched no branch above, in which case the
        // previous table stays loaded.
        controller.reset();
    }

    /**
     * Called by the controllers when the step after the last one would start; it is skipped once
     * the activity is finishing. The popup's guide type follows frontMode.
     */
    public final void showGuidePopup() {
        if (isFinishing()) {
            return;
        }
        PopupWindow popup = new TrainingResultPopup(this, frontMode ? TrainingGuidePopWindow.TrainingGuideType.FRONT : TrainingGuidePopWindow.TrainingGuideType.BACK);
        popup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // running stays true while paused, so the confirmation popup also appears for a paused
        // session; only an idle session leaves at once.
        if (!controller.running) {
            super.onBackPressed();
            return;
        }
        if (exitDialog == null) {
            exitDialog = new ExitConfirmPopup(this, frontMode, new ExitConfirmPopup.ExitConfirmListener() {
                @Override
                public void onCancelled() {
                    // Resetting first stops pending messages, the sound and the device motion
                    // before the screen closes.
                    getController(HealthTrainingActivity.this).reset();
                    finish();
                }
            });
        }
        exitDialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Adds nothing to the default stop handling; the controller is not paused here.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Maps the model code to its controller class and returns null for any other code. The three
     * codes match those in applyLevel and getSoundMap.
     */
    public TrainingController createController() {
        switch (model) {
            case "705000": {
                return new CupTrainingController(this);
            }
            case "703002": {
                return new CountdownTrainingController(this);
            }
            case "703003": {
                return new SimpleTrainingController(this);
            }
        }
        return null;
    }

    /**
     * Returns the map from a step's sound index to a sound resource id, chosen by model and
     * locale. For an unknown model it logs an error and returns an empty map, so every lookup
     * yields null and playSound plays nothing.
     */
    public Map<Integer, Integer> getSoundMap() {
        boolean isChinese = AppHelper.isChineseLocale(this);
        switch (model) {
            case "705000": {
                return isChinese ? HealthTrainingFlow.metomeSoundIds : HealthTrainingFlow.metomeEnSoundIds;
            }
            case "703002": {
                return isChinese ? HealthTrainingFlow.uekouSoundIds : HealthTrainingFlow.uekouEnSoundIds;
            }
            case "703003": {
                return isChinese ? HealthTrainingFlow.ws1SoundIds : HealthTrainingFlow.ws1EnSoundIds;
            }
        }
        LogUtil.logError(HealthTrainingActivity.class.getSimpleName(), "未获取到声音列表：" + model);
        return new HashMap<>();
    }

    /**
     * Order matches the spinner: LOW at position 0, HIGH at 2.
     */
    public enum TrainingLevel {
        LOW, MEDIUM, HIGH
    }

    /**
     * Controller for model 703002. Its steps count down, vibrate or tighten, and each step plays
     * one sound when it begins. Progress counts steps in pairs after the first one.
     */
    public static class CountdownTrainingController extends TrainingController {
        public HealthTrainingFlow.UekouTrainingFlowItem[] steps;

        public CountdownTrainingController(HealthTrainingActivity activity) {
            super(activity);
        }

        public void setSteps(HealthTrainingFlow.UekouTrainingFlowItem[] steps) {
            this.steps = steps;
        }

        @Override
        public int getLastStepIndex() {
            // Progress denominator in pairs: with 11 steps this gives (11 - 1) / 2 = 5.
            return (getStepCount() - 1) / 2;
        }

        @Override
        public void pause() {
            // A START_STEP still queued means the pause fell in the 200 ms gap between steps; it
            // is recorded before removeCallbacksAndMessages drops it along with the completion and
            // countdown messages.
            startPending = hasMessages(MSG_DO_START_STEP);
            removeCallbacksAndMessages(null);
            if (player != null) {
                player.pause();
            }
            getTrainingView(activity).pauseAnimation();
            // Adds the time run since the last start or resume, so repeated pauses within one step
            // add up.
            elapsedTime += SystemClock.elapsedRealtime() - stepStartTime;
            // Sends the device the same command used at every step end and on reset.
            device.sendAlternateMotion();
        }

        /**
         * Restarts the step clock, resumes sound and animation, then either reposts a dropped step
         * start or re-sends the step's vibration and schedules only what remains of it.
         */
        @Override
        public void resume() {
            stepStartTime = SystemClock.elapsedRealtime();
            if (player != null) {
                player.start();
            }
            getTrainingView(activity).resumeAnimation();
            if (startPending) {
                sendEmptyMessage(MSG_DO_START_STEP);
                return;
            }
            HealthTrainingFlow.UekouTrainingFlowItem currentStep = steps[this.currentStep];
            HealthTrainingFlow.UekouTrainingAction action = currentStep.getAction();
            if (action == HealthTrainingFlow.UekouTrainingAction.VIBRATION) {
                device.sendPresetH(currentStep.getGestureId());
            }
            int duration = currentStep.getDuration();
            if (duration > 0) {
                // Example: a 10 s step paused after 3.4 s gives elapsedTime 3400 and
                // remainDuration 6600. For a countdown, the next tick carries 6 after 600 ms, and
                // completion follows after 6600 ms. A negative remainder is sent without delay,
                // since Handler treats negative delays as zero.
                long remainDuration = duration * 1000L - elapsedTime;
                if (action == HealthTrainingFlow.UekouTrainingAction.COUNTDOWN) {
                    int remainSceonds = (int) (remainDuration / 1000L);
                    long remainMillis = remainDuration % 1000L;
                    sendMessageDelayed(obtainMessage(MSG_DO_NEXT_STEP, remainSceonds, remainSceonds), remainMillis);
                }
                sendEmptyMessageDelayed(MSG_DO_COMPLETE_STEP, remainDuration);
            }
        }

        /**
         * Runs one step: shows progress, plays the step's sound, schedules its completion when the
         * duration is positive, and starts the action. A step with a negative duration is ended by
         * onPlaybackComplete when its sound finishes.
         */
        public void startStep(int step) {
            HealthTrainingFlow.UekouTrainingFlowItem currentStep = steps[step];
            int duration = currentStep.getDuration();
            // Steps after the first are shown as pairs: steps 1 and 2 show 1, steps 3 and 4 show
            // 2, and with 11 steps the last, step 10, shows 5/5.
            int stepNum = step == 0 ? 0 : (step + 1) / 2;
            getLeftCountText(activity).setText(String.format(Locale.getDefault(), "%d/%d", stepNum, getLastStepIndex()));
            int soundIndex = currentStep.getSoundIndex();
            LogUtil.logError("BleController", "soundIndex:" + soundIndex);
            // An index missing from the sound map yields null, which playSound ignores.
            Integer soundResId = soundIds.get(soundIndex);
            playSound(soundResId);
            if (duration > 0) {
                sendEmptyMessageDelayed(MSG_DO_COMPLETE_STEP, duration * 1000L);
            }
            HealthTrainingFlow.UekouTrainingAction action = currentStep.getAction();
            switch (action) {
                // Example with 5 s: "5" is shown now and a tick carrying 4 is posted for 1 s
                // later; each tick shows its value and posts the next while the value is above 0,
                // so "0" appears at 5 s together with completion.
                case COUNTDOWN: {
                    getCountDownText(activity).setText(String.valueOf(duration));
                    duration -= 1;
                    sendMessageDelayed(obtainMessage(MSG_DO_NEXT_STEP, duration, duration), 1000L);
                    break;
                }
                // VIBRATION and TIGHT run the animation with different first arguments and show
                // the relax and tight texts.
                case VIBRATION: {
                    device.sendPresetH(currentStep.getGestureId());
                    getTrainingView(activity).startAnimation(true, duration * 1000);
                    getCountDownText(activity).setText(R.string.relax);
                    break;
                }
                case TIGHT: {
                    getTrainingView(activity).startAnimation(false, duration * 1000);
                    getCountDownText(activity).setText(R.string.tight);
                    break;
                }
            }
        }

        public int getStepCount() {
            return steps == null ? 0 : steps.length;
        }

        /**
         * NEXT_STEP drives the countdown ticks. COMPLETE_STEP advances the index, stops the motion
         * and posts the next start after 200 ms. START_STEP removes any other queued starts so
         * only one step begins, clears the pause timing, and resets and shows the popup once the
         * index passes the last step.
         */
        @Override
        public void dispatchMessage(HealthTrainingActivity activity, Message msg) {
            switch (msg.what) {
                case MSG_DO_NEXT_STEP: {
                    if (msg.arg1 > 0) {
                        sendMessageDelayed(obtainMessage(MSG_DO_NEXT_STEP, msg.arg1 - 1, msg.arg1 - 1), 1000L);
                    }
                    getCountDownText(activity).setText(String.valueOf(msg.arg1));
                    break;
                }
                case MSG_DO_COMPLETE_STEP: {
                    currentStep++;
                    device.sendAlternateMotion();
                    sendEmptyMessageDelayed(MSG_DO_START_STEP, 200L);
                    break;
                }
                case MSG_DO_START_STEP: {
                    removeMessages(MSG_DO_START_STEP);
                    elapsedTime = 0;
                    stepStartTime = SystemClock.elapsedRealtime();
                    if (currentStep == steps.length) {
                        reset();
                        activity.showGuidePopup();
                        return;
                    }
                    startStep(currentStep);
                    break;
                }
            }
        }

        /**
         * Releasing the player lets the next playSound create one, since playSound never replaces
         * a playing one.
         */
        @Override
        public void onPlaybackComplete() {
            releasePlayer();
            HealthTrainingFlow.UekouTrainingFlowItem currentStep = steps[this.currentStep];
            if (currentStep.getDuration() < 0) {
                sendEmptyMessage(MSG_DO_COMPLETE_STEP);
            }
        }

    }

    /**
     * Controller for model 705000. Each step sends one of four device commands, and up to four
     * sounds play at set seconds into the step. Progress shows the raw step index over the last
     * index, e.g. 8 steps run from 0/7 to 7/7.
     */
    public static class CupTrainingController extends TrainingController {
        public HealthTrainingFlow.CupTrainingFlowItem[] steps;

        public CupTrainingController(HealthTrainingActivity activity) {
            super(activity);
        }

        public void setSteps(HealthTrainingFlow.CupTrainingFlowItem[] steps) {
            this.steps = steps;
        }

        @Override
        public int getLastStepIndex() {
            return getStepCount() - 1;
        }

        @Override
        public void pause() {
            // The same pause bookkeeping as the countdown controller: remember a pending start,
            // drop every message, stop sound and animation, bank the elapsed time, and stop the
            // motion.
            startPending = hasMessages(MSG_DO_START_STEP);
            removeCallbacksAndMessages(null);
            if (player != null) {
                player.pause();
            }
            getTrainingView(activity).pauseAnimation();
            elapsedTime += SystemClock.elapsedRealtime() - stepStartTime;
            device.sendAlternateMotion();
        }

        /**
         * After a pause it re-sends the current step's device command, schedules the rest of the
         * step, and reschedules sounds 1 to 3 that were not yet due.
         */
        @Override
        public void resume() {
            stepStartTime = SystemClock.elapsedRealtime();
            if (player != null) {
                player.start();
            }
            getTrainingView(activity).resumeAnimation();
            if (startPending) {
                sendEmptyMessage(MSG_DO_START_STEP);
                return;
            }
            HealthTrainingFlow.CupTrainingFlowItem currentStep = steps[this.currentStep];
            HealthTrainingFlow.CupTrainingAction action = currentStep.getAction();
            if (action == HealthTrainingFlow.CupTrainingAction.VIBRATION) {
                device.sendPresetH(currentStep.getGestureId());
            } else if (action == HealthTrainingFlow.CupTrainingAction.BURST) {
                device.sendFlaggedMotion(true);
            } else if (action == HealthTrainingFlow.CupTrainingAction.SUCK) {
                device.sendIndexedMotion(currentStep.getGestureId());
            } else if (action == HealthTrainingFlow.CupTrainingAction.DEEP_THROAT) {
                device.sendFlaggedMotionAlt(true);
            }
            int duration = currentStep.getDuration();
            if (duration > 0) {
                sendEmptyMessageDelayed(MSG_DO_COMPLETE_STEP, duration * 1000L - elapsedTime);
            }
            scheduleSoundAt(currentStep.getSound1Index(), currentStep.getSound1Time());
            scheduleSoundAt(currentStep.getSound2Index(), currentStep.getSound2Time());
            scheduleSoundAt(currentStep.getSound3Index(), currentStep.getSound3Time());
        }

        /**
         * Sounds are scheduled from the step's start; a negative sound index means that slot is
         * empty. A text id of -1 clears the countdown text. The animation's first argument is true
         * for VIBRATION and BURST and false for SUCK and DEEP_THROAT.
         */
        public void startStep(int step) {
            HealthTrainingFlow.CupTrainingFlowItem currentStep = steps[step];
            LogUtil.logError("BleController", "开始流程：" + currentStep.toString());
            int duration = currentStep.getDuration();
            getLeftCountText(activity).setText(String.format(Locale.getDefault(), "%d/%d", step, getLastStepIndex()));
            scheduleSound(currentStep.getSound1Index(), currentStep.getSound1Time());
            scheduleSound(currentStep.getSound2Index(), currentStep.getSound2Time());
            scheduleSound(currentStep.getSound3Index(), currentStep.getSound3Time());
            scheduleSound(currentStep.getSound4Index(), currentStep.getSound4Time());
            if (duration > 0) {
                sendEmptyMessageDelayed(MSG_DO_COMPLETE_STEP, duration * 1000L);
            }
            int textResId = currentStep.getText();
            if (textResId == -1) {
                getCountDownText(activity).setText("");
            } else {
                getCountDownText(activity).setText(textResId);
            }
            HealthTrainingFlow.CupTrainingAction action = currentStep.getAction();
            switch (action) {
                case SUCK: {
                    LogUtil.logError("BleController", "开始吮吸");
                    device.sendIndexedMotion(currentStep.getGestureId());
                    getTrainingView(activity).startAnimation(false, duration * 1000);
                    break;
                }
                case VIBRATION: {
                    LogUtil.logError("BleController", "开始震动");
                    device.sendPresetH(currentStep.getGestureId());
                    getTrainingView(activity).startAnimation(true, duration * 1000);
                    break;
                }
                case DEEP_THROAT: {
                    LogUtil.logError("BleController", "开始一键深喉");
                    device.sendFlaggedMotionAlt(true);
                    getTrainingView(activity).startAnimation(false, duration * 1000);
                    break;
                }
                case BURST: {
                    LogUtil.logError("BleController", "开始一键爆发");
                    device.sendFlaggedMotion(true);
                    getTrainingView(activity).startAnimation(true, duration * 1000);
                    break;
                }
            }
        }

        public int getStepCount() {
            return steps == null ? 0 : steps.length;
        }

        @Override
        public void dispatchMessage(HealthTrainingActivity activity, Message msg) {
            switch (msg.what) {
                case MSG_DO_COMPLETE_STEP: {
                    LogUtil.logError("BleController", "流程完成，取消震动，即将开始下一流程");
                    currentStep++;
                    device.sendAlternateMotion();
                    // Clearing queued starts before posting one keeps the 200 ms gap from ever
                    // starting two steps.
                    removeMessages(MSG_DO_START_STEP);
                    sendEmptyMessageDelayed(MSG_DO_START_STEP, 200L);
                    break;
                }
                case MSG_DO_START_STEP: {
                    LogUtil.logError("BleController", "开始下一流程:" + currentStep);
                    elapsedTime = 0;
                    stepStartTime = SystemClock.elapsedRealtime();
                    if (currentStep == steps.length) {
                        reset();
                        activity.showGuidePopup();
                        return;
                    }
                    startStep(currentStep);
                    break;
                }
                // arg1 carries the sound index, which is looked up in the sound map at play time.
                case MSG_DO_START_PLAY: {
                    LogUtil.logError("BleController", "开始播放声音：" + msg.arg1);
                    playSound(soundIds.get(msg.arg1));
                    break;
                }
            }
        }

        /**
         * Schedules a sound relative to the already elapsed part of the step; skipped if its time has passed.
         */
        public final void scheduleSoundAt(int soundIndex, int soundTime) {
            if (soundIndex < 0) {
                return;
            }
            // Example: a sound at 4 s after a pause at 2.5 s is posted with a 1500 ms delay; after
            // a pause at 5 s it is skipped; at exactly 4 s it plays at once.
            long timeMillis = soundTime * 1000L;
            if (elapsedTime > timeMillis) {
                return;
            }
            sendMessageDelayed(obtainMessage(MSG_DO_START_PLAY, soundIndex, soundIndex), timeMillis - elapsedTime);
        }

        /**
         * Used at step start, when nothing has elapsed; e.g. soundTime 3 gives a 3000 ms delay.
         */
        public final void scheduleSound(int soundIndex, int soundTime) {
            if (soundIndex < 0) {
                return;
            }
            long timeMillis = soundTime * 1000L;
            sendMessageDelayed(obtainMessage(MSG_DO_START_PLAY, soundIndex, soundIndex), timeMillis);
        }

        /**
         * Completion ends the step only when its duration is negative; other steps end on their
         * timer.
         */
        @Override
        public void onPlaybackComplete() {
            releasePlayer();
            HealthTrainingFlow.CupTrainingFlowItem currentStep = steps[this.currentStep];
            if (currentStep.getDuration() < 0) {
                sendEmptyMessage(MSG_DO_COMPLETE_STEP);
            }
        }

    }

    /**
     * Controller for model 703003. Steps use the countdown controller's action type, but only
     * VIBRATION sends a device command, and each step has up to two timed sounds. Progress shows
     * the raw step index over the last index.
     */
    public static class SimpleTrainingController extends TrainingController {
        public HealthTrainingFlow.WS1TrainingFlowItem[] steps;

        public SimpleTrainingController(HealthTrainingActivity activity) {
            super(activity);
        }

        public void setSteps(HealthTrainingFlow.WS1TrainingFlowItem[] steps) {
            this.steps = steps;
        }

        @Override
        public int getLastStepIndex() {
            return getStepCount() - 1;
        }

        @Override
        public void pause() {
            // The same pause bookkeeping as the other controllers.
            startPending = hasMessages(MSG_DO_START_STEP);
            removeCallbacksAndMessages(null);
            if (player != null) {
                player.pause();
            }
            getTrainingView(activity).pauseAnimation();
            elapsedTime += SystemClock.elapsedRealtime() - stepStartTime;
            device.sendAlternateMotion();
        }

        /**
         * Re-sends the vibration only for VIBRATION steps, then schedules the remaining duration
         * and sounds 1 and 2 that are not yet due.
         */
        @Override
        public void resume() {
            stepStartTime = SystemClock.elapsedRealtime();
            if (player != null) {
                player.start();
            }
            getTrainingView(activity).resumeAnimation();
            if (startPending) {
                sendEmptyMessage(MSG_DO_START_STEP);
                return;
            }
            HealthTrainingFlow.WS1TrainingFlowItem currentStep = steps[this.currentStep];
            HealthTrainingFlow.UekouTrainingAction action = currentStep.getAction();
            if (action == HealthTrainingFlow.UekouTrainingAction.VIBRATION) {
                device.sendPresetH(currentStep.getGestureId());
            }
            int duration = currentStep.getDuration();
            if (duration > 0) {
                sendEmptyMessageDelayed(MSG_DO_COMPLETE_STEP, duration * 1000L - elapsedTime);
            }
            scheduleSoundAt(currentStep.getSound1Index(), currentStep.getSound1Time());
            scheduleSoundAt(currentStep.getSound2Index(), currentStep.getSound2Time());
        }

        public void startStep(int step) {
            HealthTrainingFlow.WS1TrainingFlowItem currentStep = steps[step];
            LogUtil.logError("BleController", "开始流程：" + currentStep.toString());
            int duration = currentStep.getDuration();
            getLeftCountText(activity).setText(String.format(Locale.getDefault(), "%d/%d", step, getLastStepIndex()));
            scheduleSound(currentStep.getSound1Index(), currentStep.getSound1Time());
            scheduleSound(currentStep.getSound2Index(), currentStep.getSound2Time());
            if (duration > 0) {
                sendEmptyMessageDelayed(MSG_DO_COMPLETE_STEP, duration * 1000L);
            }
            int textResId = currentStep.getText();
            if (textResId == -1) {
                getCountDownText(activity).setText("");
            } else {
                getCountDownText(activity).setText(textResId);
            }
            // Any action other than VIBRATION leaves the device idle and starts no animation for
            // that step.
            HealthTrainingFlow.UekouTrainingAction action = currentStep.getAction();
            switch (action) {
                case VIBRATION: {
                    LogUtil.logError("BleController", "开始震动");
                    device.sendPresetH(currentStep.getGestureId());
                    getTrainingView(activity).startAnimation(true, duration * 1000);
                    break;
                }
            }
        }

        public int getStepCount() {
            return steps == null ? 0 : steps.length;
        }

        @Override
        public void dispatchMessage(HealthTrainingActivity activity, Message msg) {
            switch (msg.what) {
                case MSG_DO_COMPLETE_STEP: {
                    LogUtil.logError("BleController", "流程完成，取消震动，即将开始下一流程");
                    currentStep++;
                    device.sendAlternateMotion();
                    // Clearing queued starts before posting one keeps the 200 ms gap from ever
                    // starting two steps.
                    removeMessages(MSG_DO_START_STEP);
                    sendEmptyMessageDelayed(MSG_DO_START_STEP, 200L);
                    break;
                }
                case MSG_DO_START_STEP: {
                    LogUtil.logError("BleController", "开始下一流程:" + currentStep);
                    elapsedTime = 0;
                    stepStartTime = SystemClock.elapsedRealtime();
                    if (currentStep == steps.length) {
                        reset();
                        activity.showGuidePopup();
                        return;
                    }
                    startStep(currentStep);
                    break;
                }
                case MSG_DO_START_PLAY: {
                    LogUtil.logError("BleController", "开始播放声音：" + msg.arg1);
                    playSound(soundIds.get(msg.arg1));
                    break;
                }
            }
        }

        /**
         * Schedules a sound relative to the already elapsed part of the step; skipped if its time has passed.
         */
        public final void scheduleSoundAt(int soundIndex, int soundTime) {
            if (soundIndex < 0) {
                return;
            }
            // Same timing rule as the cup controller: the delay is the sound's offset minus the
            // time already run, and sounds whose time has passed are skipped.
            long timeMillis = soundTime * 1000L;
            if (elapsedTime > timeMillis) {
                return;
            }
            sendMessageDelayed(obtainMessage(MSG_DO_START_PLAY, soundIndex, soundIndex), timeMillis - elapsedTime);
        }

        public final void scheduleSound(int soundIndex, int soundTime) {
            if (soundIndex < 0) {
                return;
            }
            long timeMillis = soundTime * 1000L;
            sendMessageDelayed(obtainMessage(MSG_DO_START_PLAY, soundIndex, soundIndex), timeMillis);
        }

        /**
         * Completion ends the step only when its duration is negative.
         */
        @Override
        public void onPlaybackComplete() {
            releasePlayer();
            HealthTrainingFlow.WS1TrainingFlowItem currentStep = steps[this.currentStep];
            if (currentStep.getDuration() < 0) {
                sendEmptyMessage(MSG_DO_COMPLETE_STEP);
            }
        }

    }

    /**
     * Base of the three controllers: a handler whose messages drive the session, plus the state
     * they share for the step index, pause timing, the sound player and mute. The normal order is
     * start, any number of pause and start pairs, then reset, either at the end of the steps or
     * from applyLevel or the exit popup.
     */
    public abstract static class TrainingController extends WeakMainHandler<HealthTrainingActivity> {
        /**
         * START_STEP begins the step at currentStep, NEXT_STEP is a countdown tick, COMPLETE_STEP
         * ends a step, and START_PLAY plays a sound by index.
         */
        public static final int MSG_DO_START_STEP = 0;
        public static final int MSG_DO_NEXT_STEP = 1;
        public static final int MSG_DO_COMPLETE_STEP = 2;
        public static final int MSG_DO_START_PLAY = 3;
        /**
         * Hands player completion to the subclass, which releases the player and may end a step
         * whose duration is negative.
         */
        public final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onPlaybackComplete();
            }
        };
        public final HealthTrainingActivity activity;
        /**
         * Device command sender obtained from its shared instance.
         */
        public final BleMotionController device;
        /**
         * At most one player exists; it is null when no sound is playing.
         */
        public MediaPlayer player;
        public boolean muted;
        /**
         * Index of the step being run; it equals steps.length after the last step completes, which
         * START_STEP treats as the end of the session.
         */
        public int currentStep = 0;
        /**
         * Milliseconds of the current step already run before the latest pause; zeroed at each
         * step start and on reset.
         */
        public long elapsedTime;
        /**
         * elapsedRealtime value taken when the current step started or last resumed.
         */
        public long stepStartTime;
        public Map<Integer, Integer> soundIds;
        /**
         * True from the first start until reset and unchanged by pause; start() uses it to choose
         * between starting and resuming.
         */
        public boolean running;
        /**
         * Set by pause() when it drops the start of the next step, posted in the 200 ms after a
         * step completes; resume() then posts that start again instead of going on with a step.
         */
        public boolean startPending;

        public TrainingController(HealthTrainingActivity activity) {
            super(activity);
            this.activity = activity;
            device = BleMotionController.getInstance();
        }

        public void setSoundMap(Map<Integer, Integer> soundIds) {
            this.soundIds = soundIds;
        }

        /**
         * Denominator shown in the progress text; each subclass defines its own counting.
         */
        public abstract int getLastStepIndex();

        public abstract void pause();

        public abstract void resume();

        public abstract void onPlaybackComplete();

        /**
         * Returns to the idle state. Unchecking the start button fires the activity's listener and
         * so runs pause(); removing all messages then cancels pending steps, ticks and sounds, and
         * the player is released and the device stopped. The progress text is rebuilt from the
         * loaded table, e.g. 0/7 for an 8-step cup table.
         */
        public void reset() {
            running = false;
            stepStartTime = 0;
            currentStep = 0;
            elapsedTime = 0;
            getStartButton(activity).setChecked(false);
            getCountDownText(activity).setText("");
            getTrainingView(activity).startAnimation(true, 1);//重置下图标为恢复
            getLeftCountText(activity).setText(String.format(Locale.getDefault(), "%d/%d", 0, getLastStepIndex()));
            removeCallbacksAndMessages(null);
            releasePlayer();
            device.sendAlternateMotion();
        }

        /**
         * Applies at once to a playing sound, and every new player gets it through the
         * updateVolume call in playSound.
         */
        public void setMuted(boolean muted) {
            this.muted = muted;
            updateVolume();
        }

        /**
         * The first call posts START_STEP, which runs step 0 since reset left currentStep at 0;
         * later calls while running resume the paused step.
         */
        public void start() {
            if (!running) {
                running = true;
                //开始流程
                sendEmptyMessage(MSG_DO_START_STEP);
            } else {
                resume();
            }
        }

        /**
         * A null id, e.g. an index missing from the sound map, is ignored. A new sound plays only
         * when no player exists, so a sound requested while another is still playing is dropped.
         */
        public void playSound(Integer soundId) {
            if (soundId == null) {
                return;
            }
            if (player == null) {
                player = MediaPlayer.create(activity, soundId);
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setOnCompletionListener(completionListener);
                player.setOnErrorListener(null);
                updateVolume();
                player.start();
            }
        }

        /**
         * Matches the player to the music stream level: e.g. 9 of 15 gives 0.6 on both channels;
         * muted gives 0.
         */
        public void updateVolume() {
            if (player == null) {
                return;
            }
            AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            float streamVolumeCurrent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float streamVolumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            if (muted) {
                player.setVolume(0, 0);
            } else {
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setVolume(streamVolumeCurrent / streamVolumeMax, streamVolumeCurrent / streamVolumeMax);
            }
        }

        /**
         * Nulling the field after release is what lets playSound create the next player.
         */
        public void releasePlayer() {
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
        }
    }

    /**
     * These static accessors give the nested controllers and anonymous listeners access to the
     * activity's fields and methods.
     */
    public static void applyMaskVisibilityOf(HealthTrainingActivity activity, boolean visibility) {
        activity.setMaskVisibility(visibility);
    }

    public static void callLoadTrainingData(HealthTrainingActivity activity) {
        activity.loadTrainingData();
    }

    public static TrainingController getController(HealthTrainingActivity activity) {
        return activity.controller;
    }

    public static HealthTrainingView getTrainingView(HealthTrainingActivity activity) {
        return activity.trainingView;
    }

    public static TextView getLeftCountText(HealthTrainingActivity activity) {
        return activity.leftCountText;
    }

    public static TextView getCountDownText(HealthTrainingActivity activity) {
        return activity.countDownText;
    }

    public static void showGuidePopupOf(HealthTrainingActivity activity) {
        activity.showGuidePopup();
    }

    public static int getLevel(HealthTrainingActivity activity) {
        return activity.level;
    }

    /**
     * Returns the value just stored.
     */
    public static int setLevel(HealthTrainingActivity activity, int level) {
        return activity.level = level;
    }

    public static CheckBox getStartButton(HealthTrainingActivity activity) {
        return activity.startButton;
    }

}
