/*
 * Records a voice introduction with MediaRecorder into a file from StorageUtils, then returns its
 * length and file through RecordCallback. Tapping the status view toggles between startRecording
 * and stopRecording. While recording, RecordTimerHandler ticks every 50 ms against startTime to
 * refresh the seconds shown, and it ends the take once 60 s pass. stopRecording keeps the file
 * only for 10 to 60 seconds and otherwise deletes it. recording, recordSeconds, voiceFile and
 * recorder are shared state that these steps read and reset in turn.
 */
package app.popup;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaRecorder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.beldatro.holyhot.R;
import com.britenix.ekou.constants.IJoyDirType;
import com.britenix.ekou.ui.CustomHintAllDialog;

import app.screen.ScreenHelper;
import app.ui.base.WeakMainHandler;
import app.upload.UploadPathHelper;
import app.util.ClickRateLimiter;
import app.util.FileUtil;
import app.util.StorageUtils;
import app.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class VoiceRecordPopup extends BasePopup {

    public final RecordCallback callback;
    public AppCompatTextView durationText;
    public AppCompatImageView confirmButton;
    public AppCompatImageView deleteButton;
    public AppCompatImageView closeButton;
    public View recordStatusView;
    public AppCompatTextView recordStatusTip;
    public AppCompatImageView playAnimationView;
    /**
     * Whole seconds, rounded up. 0 means no usable take, and stopRecording relies on that to
     * decide whether to delete voiceFile.
     */
    public int recordSeconds;
    public boolean recording;
    public MediaRecorder recorder;
    /**
     * Set while a take is running or has been kept; close asks for confirmation whenever it is
     * non-null.
     */
    public File voiceFile;
    public final RecordTimerHandler timerHandler;
    /**
     * Wall-clock milliseconds at which the current take started, read by every timer tick.
     */
    public long startTime;

    public VoiceRecordPopup(Context context, RecordCallback callback) {
        super(context);
        this.callback = callback;
        // recordToggleListener is an instance field initialiser, so it is already set when
        // initView attaches it here, even though timerHandler is assigned afterwards.
        initView(context);
        setAnimationStyle(R.style.pop_bot_style);

        timerHandler = new RecordTimerHandler(this);
    }

    // UI
    public final void initView(final Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View contentView = inflater.inflate(R.layout.popup_recording_voice, null);
        setContentView(contentView);

        // 确认按钮
        confirmButton = contentView.findViewById(R.id.confirm_btn);
        // 删除按钮
        deleteButton = contentView.findViewById(R.id.delete_btn);
        // 关闭按钮
        closeButton = contentView.findViewById(R.id.btn_close);
        // 录音时长
        durationText = contentView.findViewById(R.id.duration_text);
        // 录音状态
        recordStatusView = contentView.findViewById(R.id.record_status);
        recordStatusView.setOnClickListener(recordToggleListener);
        recordStatusTip = contentView.findViewById(R.id.record_status_tip);
        playAnimationView = contentView.findViewById(R.id.play_animation_view);
        closeButton.setOnClickListener(view -> onCloseClicked(context, view));
        confirmButton.setOnClickListener(view -> onConfirmClicked(view));
        deleteButton.setOnClickListener(view -> onDeleteClicked(view));
    }

    private void onCloseClicked(Context context, View view) {
        // 有录音，提示是否放弃当前录音
        if (voiceFile != null) {
            // Only the dialog's confirm dismisses; cancel keeps both the take and the popup.
            ScreenHelper.showConfirmDialog("", context.getString(R.string.discard_moment_record), new CustomHintAllDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    dismiss();
                }

                @Override
                public void onCancel() {
                }
            });
            return;

        }
        dismiss();
    }

    private void onConfirmClicked(View view) {
        // 回调录音文件
        if (callback != null) {
            // Nothing happens until a take is kept. With a null callback nothing happens at all,
            // not even dismissal.
            if (voiceFile == null) {
                return;
            }
            callback.onVoiceRecorded(recordSeconds, voiceFile);
            dismiss();
        }
    }

    private void onDeleteClicked(View view) {
        // Returns to the no-take state: confirm now does nothing, close no longer asks, and both
        // buttons stay hidden until the next kept take.
        voiceFile = null;
        recordSeconds = 0;
        durationText.setText("");
        confirmButton.setVisibility(View.INVISIBLE);
        deleteButton.setVisibility(View.INVISIBLE);
    }

    // 录音切换
    public final View.OnClickListener recordToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Taps that ClickRateLimiter reports as repeats are ignored and leave the recording
            // state unchanged.
            if (ClickRateLimiter.isRepeatClick(view.getId())) {
                return;
            }
            if (!recording) {
                recording = true;
                startRecording();
            } else {
                recording = false;
                stopRecording();
            }
        }
    };

    /**
     * Called by the timer once a take passes 60 s. Clearing the flag makes the next tap on the
     * status view start a new take rather than stop one.
     */
    public void resetRecording() {
        recording = false;
        stopRecording();
    }

    public interface RecordCallback {
        void onVoiceRecorded(int seconds, File file);
    }

    // 录音 handler
    public static final class RecordTimerHandler extends WeakMainHandler<VoiceRecordPopup> {

        public RecordTimerHandler(VoiceRecordPopup context) {
            super(context);
        }

        @Override
        public void dispatchMessage(VoiceRecordPopup context, Message msg) {
            if (msg.what == 0) {
                long diff = System.currentTimeMillis() - context.startTime;
                // Example: at a diff of 60 020 ms the take is stopped. stopRecording then sees
                // recordSeconds from the last tick, 60, and keeps the take.
                if (diff > 60000L) {
                    // 录音超过60秒
                    context.resetRecording();
                    return;
                }
                context.updateDuration(diff);
                // Reschedules itself every 50 ms. The loop ends when stopRecording calls
                // removeMessages(0), or when the 60 s branch above returns without rescheduling.
                sendEmptyMessageDelayed(0, 50);
            }
        }
    }

    // 更新录音时长
    public void updateDuration(long diff) {
        // Rounded up: a diff of 9 200 ms gives 10 s, 9 000 ms gives 9 s, and 1 ms gives 1 s.
        recordSeconds = (int) Math.ceil(diff / 1000F);
        durationText.setText(String.format(Locale.getDefault(), "%ds", recordSeconds));
    }

    public void updateRecordingUi(boolean recording) {
        if (recording) {
            recordStatusTip.setText(R.string.click_to_switch_record_off);
            recordStatusView.setBackgroundResource(R.mipmap.icon_record_voice_on);
            playAnimationView.setVisibility(View.VISIBLE);
            playAnimationView.setImageResource(R.drawable.icon_voice_play_anim);
            AnimationDrawable animationDrawable = (AnimationDrawable) playAnimationView.getDrawable();
            animationDrawable.start();
        } else {
            recordStatusTip.setText(R.string.click_to_switch_record_on);
            recordStatusView.setBackgroundResource(R.mipmap.icon_record_voice_off);
            AnimationDrawable animationDrawable = (AnimationDrawable) playAnimationView.getDrawable();
            animationDrawable.stop();
            playAnimationView.setVisibility(View.INVISIBLE);
        }
    }

    // 初始配置录音
    public void startRecording() {
        closeButton.setVisibility(View.INVISIBLE);
        // Created lazily. stopRecording releases the recorder and nulls it, so a take that ended
        // through stopRecording leaves the next one a fresh instance.
        if (recorder == null) {
            recorder = new MediaRecorder();
        }
        try {
            // 设置音频采集方式
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // 设置输出的格式
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            // 设置音频的编码
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // 设置音频比特率和采样率
            recorder.setAudioEncodingBitRate(705600);
            recorder.setAudioSamplingRate(44100);
            // 设置输出文件
            recordSeconds = 0;
            String fileName = UploadPathHelper.voiceIntroFileName();
            try {
                voiceFile = StorageUtils.getFile(context, IJoyDirType.VOICE_INTRO, fileName);
            } catch (Exception ex) {
                // Storage failures are rethrown as IOException and handled by the outer catch like
                // any recorder error.
                throw new IOException(ex.getMessage());
            }
            // MediaRecorder needs this order: source, format, encoder and output file before
            // prepare, and prepare before start.
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            confirmButton.setVisibility(View.INVISIBLE);
            deleteButton.setVisibility(View.INVISIBLE);
            updateRecordingUi(true);

            recordSeconds = 0;
            startTime = System.currentTimeMillis();

            // An uptime of 50 ms is already in the past, so the first tick is dispatched as soon
            // as the main looper is free.
            timerHandler.sendEmptyMessageAtTime(0, 50);
        } catch (Exception ex) {
            // On any failure the UI returns to idle, close is shown again and a toast reports the
            // error.
            recordSeconds = 0;
            updateRecordingUi(false);
            // 录制失败
            ToastUtils.showToastRes(R.string.operation_failed);
            closeButton.setVisibility(View.VISIBLE);
            ex.printStackTrace();
        }
    }

    // 配置录音结束
    public void stopRecording() {
        // Close is shown again even when there is no recorder, for example on a reset after a
        // failed start.
        closeButton.setVisibility(View.VISIBLE);
        // 结束录音
        if (recorder == null) {
            return;
        }
        try {
            // 发生异常，直接丢弃录音文件
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid data was captured;
                // the catch below then releases the recorder and discards the take.
                recorder.stop();
                recorder.release();
                recorder = null;

                timerHandler.removeMessages(0);

                // Example: 9 s is rejected and 10 s is kept. Setting recordSeconds to 0 makes the
                // finally block delete the file.
                if (recordSeconds < 10 || recordSeconds > 60) {
                    // 语音介绍长度不符合要求
                    ToastUtils.showToastRes(R.string.voice_intro_length_tip);
                    recordSeconds = 0;
                    return;
                }
            } catch (RuntimeException ex) {
                timerHandler.removeMessages(0);
                recorder.release();
                recorder = null;
                recordSeconds = 0;
                return;
            }
        } finally {
            // finally runs on every exit, including both returns above, so the zero check below
            // decides between deleting the file and offering confirm and delete.
            updateRecordingUi(false);
            if (recordSeconds == 0) {
                FileUtil.delete(voiceFile);
                voiceFile = null;
            } else {
                confirmButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
