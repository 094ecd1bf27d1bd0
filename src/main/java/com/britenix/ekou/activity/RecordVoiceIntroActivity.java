/*
 * Lets the user record a spoken introduction by holding a button, plays it back, and uploads it
 * after confirmation. Pressing down starts the MediaRecorder and the countdown view. Each tick
 * updates the shared duration. Lifting the finger or the countdown finishing stops recording, and
 * a recording outside 10 to 60 seconds is discarded. Confirming uploads the file to OSS storage,
 * then reports the storage key and duration to the API on the main thread. A successful API
 * response returns the path, key and duration to the caller with result code 1000.
 */
package com.britenix.ekou.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.gyf.immersionbar.ImmersionBar;
import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.base.BaseActivity;
import com.britenix.ekou.common.alioss.AliyunOssManager;
import com.britenix.ekou.constants.IJoyDirType;
import com.britenix.ekou.presenter.HttpFailedReason;
import com.britenix.ekou.presenter.ProgressSubscriberWrapper;
import com.britenix.ekou.ui.TitleBar;
import com.britenix.ekou.view.MediaPlayerHolder;
import com.britenix.ekou.view.RecordingCountdownView;
import com.britenix.ekou.view.UserVoiceIntroView;

import app.card.CardManager;
import app.ui.AppHelper;
import app.data.api.ApiClient;
import app.util.ClickRateLimiter;
import app.util.FileUtil;
import app.util.StorageUtils;
import app.util.ToastUtils;
import app.upload.UploadCallback;
import app.upload.UploadPathHelper;
import app.callback3.DataCallback;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.ThreadMode;

public class RecordVoiceIntroActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in startRecording, then released and set to null in stopRecording. A null value
     * means nothing is being recorded, and stopRecording uses that as its guard.
     */
    public MediaRecorder recorder;
    public UserVoiceIntroView voiceIntroView;
    public View maskView;
    public RecordingCountdownView countdownView;
    public ImageView confirmButton;
    /**
     * Length in whole seconds, rounded up from countdown ticks. Zero marks "no usable recording"
     * and makes stopRecording delete the file.
     */
    public int duration;
    /**
     * Set when recording starts. Reset to null when a recording is rejected, fails to stop, or is
     * cleared.
     */
    public File voiceFile;
    /**
     * Storage key chosen for the current upload. It is sent to the API and also returned to the
     * caller.
     */
    public String ossKey;
    /**
     * Set only by a granted permission result or on pre-M devices. While it is false, pressing the
     * record button only shows a toast.
     */
    public boolean permissionGranted;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_voice_intro);
        TitleBar titleBar = findViewById(R.id.title_bar);
        ImageView recordButton = findViewById(R.id.record_btn);
        confirmButton = findViewById(R.id.confirm_button);
        maskView = findViewById(R.id.recording_mask);
        countdownView = findViewById(R.id.recording_countdown);
        voiceIntroView = findViewById(R.id.recording_voice);
        MediaPlayerHolder mediaPlayerHolder = new MediaPlayerHolder();
        mediaPlayerHolder.bindLifecycle(this.getLifecycle());
        voiceIntroView.setMediaPlayerHolder(mediaPlayerHolder);
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0)
                .titleBar(titleBar, false)
                .navigationBarColor(R.color.color_F0F0F0)
                .navigationBarDarkIcon(true)
                .init();
        // A touch listener is used instead of a click listener because recording follows
        // press-and-hold: ACTION_DOWN starts it and ACTION_UP stops it.
        recordButton.setOnTouchListener(touchListener);
        countdownView.setCountdownListener(countdownListener);
        // Until the result arrives, permissionGranted stays false.
        requestAudioPermissions();
        findViewById(R.id.clear_btn).setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A wrapper already created in onSuccess keeps the callback reference it was given. Only
        // wrappers built after this point see null.
        uploadCallback = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        voiceIntroView.detachPlayer();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code must match the 0x3000 used in requestAudioPermissions.
        if (requestCode == 0x3000 && AppHelper.checkPermissionsGranted(this, permissions, grantResults)) {
            permissionGranted = true;
        }
    }

    public final void requestAudioPermissions() {
        // Before Android 6.0, permissions are granted at install time, so no runtime request is
        // made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO
            }, 0x3000);
        } else {
            permissionGranted = true;
        }
    }

    public final RecordingCountdownView.CountdownListener countdownListener = new RecordingCountdownView.CountdownListener() {
        @Override
        public void onTick(long elapsedMillis) {
            // The float division plus ceil counts any partial second as a full one. For example,
            // 9001 ms gives 9.001, which rounds up to 10, so that recording passes the 10-second
            // minimum.
            duration = (int) Math.ceil(elapsedMillis / 1000f);
        }

        @Override
        public void onFinished() {
            // Reaching the countdown's end stops recording just as releasing the button would.
            stopRecording();
        }
    };

    public final void uploadVoiceIntro() {
        // The file is null after a rejected or cleared recording, so confirming with nothing
        // recorded only shows a toast.
        if (voiceFile == null) {
            ToastUtils.showToastRes(R.string.invalid_voice_intro);
            return;
        }
        ossKey = UploadPathHelper.voiceIntroPath();
        AliyunOssManager.getInstance().uploadToProdBucket(ossKey, voiceFile.getAbsolutePath(), true, new UploadCallback<Void>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(long currentPosition, long maxSize, int percent) {

            }

            @Override
            public void onSuccess(Void nil) {
                // The API call and its progress wrapper, which is tied to this activity's
                // lifecycle, are started on the main thread through CardManager.
                CardManager.getInstance().runOn(ThreadMode.MAIN, new Runnable() {
                    @Override
                    public void run() {
                        ProgressSubscriberWrapper<Object> wrapper = new ProgressSubscriberWrapper<Object>(
                                RecordVoiceIntroActivity.this,
                                true,
                                uploadCallback,
                                RecordVoiceIntroActivity.this.getLifecycle());
                        // Sends the storage key and the duration in seconds. The outcome goes to
                        // uploadCallback.
                        ApiClient.getInstance().updateVoiceIntro(ossKey, duration).subscribe(wrapper);
                    }
                });
            }

            @Override
            public void onError(String code) {
                ToastUtils.showToastRes(R.string.failed_to_upload);
            }
        });
    }

    public final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Throttling applies only to ACTION_DOWN. The matching ACTION_UP still reaches
            // stopRecording, which returns early because no recorder exists.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && ClickRateLimiter.isRepeatClick(view.getId())) return true;
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (!permissionGranted) {
                    ToastUtils.showToastRes(R.string.audio_permission_error);
                    return true;
                }
                startRecording();
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                countdownView.stop();
                stopRecording();
            }
            // Returning true for ACTION_DOWN is what makes Android deliver the later ACTION_UP of
            // the same gesture to this listener.
            return true;
        }
    };

    public void startRecording() {
        // stopRecording sets the field to null, so a recorder is normally created fresh for each
        // press.
        if (recorder == null) {
            recorder = new MediaRecorder();
        }
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioEncodingBitRate(705600);
            recorder.setAudioSamplingRate(44100);
            // Resetting here stops a previous recording's length from applying before the first
            // tick arrives.
            duration = 0;
            String fileName = UploadPathHelper.voiceIntroFileName();
            try {
                voiceFile = StorageUtils.getFile(this, IJoyDirType.VOICE_INTRO, fileName);
            } catch (Exception e) {
                // Storage errors are rewrapped so the outer catch reports them with the same
                // failure toast.
                throw new IOException(e.getMessage());
            }
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            // The mask is shown and confirm hidden only after start succeeds. The finally block in
            // stopRecording reverses both.
            maskView.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.INVISIBLE);
            countdownView.start();
        } catch (Exception e) {
            ToastUtils.showToastRes(R.string.operation_failed);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.clear_btn) {
            FileUtil.delete(voiceFile);
            voiceFile = null;
            duration = 0;
            voiceIntroView.detachPlayer();
            refreshVoiceView();
        } else if (id == R.id.confirm_button) {
            uploadVoiceIntro();
        }
    }

    public void stopRecording() {
        if (recorder == null) return;
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, for
            // example after a very short press. The catch below handles that case.
            recorder.stop();
            recorder.release();
            recorder = null;
            // Recordings shorter than 10 or longer than 60 seconds are discarded
            if (duration < 10 || duration > 60) {
                // A rejected length is signalled by zero, which the finally block turns into
                // deleting the file.
                duration = 0;
                ToastUtils.showToastRes(R.string.invalid_voice_intro);
            }
        } catch (RuntimeException e) {
            // The recorder is still non-null here because stop threw before release ran.
            if (recorder != null) {
                recorder.release();
            }
            recorder = null;
            duration = 0;
        } finally {
            // Zero covers both a rejected length and a failed stop. The view is then refreshed
            // with a null file.
            if (duration == 0) {
                FileUtil.delete(voiceFile);
                voiceFile = null;
            }
            refreshVoiceView();
            maskView.setVisibility(View.INVISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
        }
    }

    public final void refreshVoiceView() {
        voiceIntroView.setLocalAudio(voiceFile, duration);
    }

    /**
     * Not final because onDestroy sets it to null.
     */
    public DataCallback<Object> uploadCallback = new DataCallback<Object>() {
        @Override
        public void onSuccess(Object obj) {
            ToastUtils.showToastRes(R.string.upload_success);
            Intent intent = new Intent();
            // The caller reads these three extra names after result code 1000.
            intent.putExtra("extra.voice_intro.file_path", RecordVoiceIntroActivity.this.voiceFile.getAbsolutePath());
            intent.putExtra("extra.voice_intro.oss_key", RecordVoiceIntroActivity.this.ossKey);
            intent.putExtra("extra.voice_intro.duration", RecordVoiceIntroActivity.this.duration);
            setResult(1000, intent);
            finish();
        }

        @Override
        public void onFailure(HttpFailedReason reason, Throwable error) {

        }
    };
}
