/*
 * Shows a recorded voice intro as a play/pause checkbox, a countdown of seconds and an optional
 * delete button, and plays it through a MediaPlayerHolder. Audio comes from one of three sources
 * set by the setters: a local file, a URL, or an OSS key that is downloaded on first play. A tap
 * on the checkbox or the container runs loadAudio, which downloads the audio if needed and then
 * calls playAudio. The holder reports back through playbackListener, which drives the checkbox,
 * the frame animation and the duration text. setMediaPlayerHolder must be called before playback,
 * since playAudio uses the holder without a null check.
 */
package com.britenix.ekou.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.beldatro.holyhot.R;
import com.britenix.ekou.common.alioss.AliyunOssManager;
import com.britenix.ekou.constants.IJoyDirType;

import app.card.CardManager;
import app.upload.UploadCallback;
import app.util.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

public class UserVoiceIntroView extends LinearLayout {
    public CheckBox statusView;
    public TextView durationView;
    public ImageView deleteButton;
    public AppCompatImageView playAnimationView;

    public DeleteCallback deleteCallback;
    /**
     * Takes precedence over audioUrl in playAudio; set by setLocalAudio or by a finished download.
     */
    public File localFile;
    /**
     * Length in whole seconds; shown as "N''" and used by onProgress to count down.
     */
    public int duration;
    public MediaPlayerHolder mediaPlayerHolder;
    public OperationCallback operationCallback;
    /**
     * OSS object key; when it is the only source, loadAudio downloads it before playing.
     */
    public String remoteKey;
    public String audioUrl;

    /**
     * Exceptions from loadAudio are only printed; nothing is shown to the user.
     */
    private void onStatusClick(View view) {
        try {
            loadAudio();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void onDeleteClick(View view) {
        reset();
        if (deleteCallback != null) {
            deleteCallback.onDelete();
        }
    }

    /**
     * With an operation callback set and hasAudio false, the tap goes to onPlay; otherwise it is
     * forwarded to the checkbox, which runs onStatusClick. hasAudio does not look at audioUrl, so
     * a view holding only a URL still goes to onPlay when a callback is set.
     */
    private void onContainerClick(View view) {
        if (operationCallback != null && !hasAudio()) {
            operationCallback.onPlay();
        } else {
            statusView.performClick();
        }
    }

    /**
     * Stops playback for this view, drops the local file and zeroes the duration; remoteKey and
     * audioUrl are kept, so a later load can still fetch or stream them.
     */
    public void reset() {
        detachPlayer();
        setLocalAudio(null, 0);
        if (operationCallback != null) {
            operationCallback.onReset();
        }
    }

    /**
     * A local file wins over audioUrl; with neither, nothing is played and the checkbox is left as
     * it is.
     */
    public final void playAudio() {
        if (localFile != null) {
            mediaPlayerHolder.play(this, localFile.getAbsolutePath(), playbackListener);
        } else if(!CommonUtils.isEmpty(audioUrl)){
            mediaPlayerHolder.play(this, audioUrl, playbackListener);
        }
    }

    /**
     * One listener instance is passed to every play call; each callback updates the checkbox and
     * the animation to match the player's state.
     */
    public final MediaPlayerHolder.PlaybackListener playbackListener = new MediaPlayerHolder.PlaybackListener() {
        @Override
        public void onComplete() {
            UserVoiceIntroView.this.setPlayAnimationView(false);
            statusView.setChecked(false);
            updateDurationView();
        }

        @Override
        public void onPause() {
            UserVoiceIntroView.this.setPlayAnimationView(false);
            statusView.setChecked(false);
        }

        @Override
        public void onProgress(int progress) {
            // Counts down, treating progress as milliseconds played. With duration 10 and progress
            // 3500, 10000 - 3500 = 6500, and integer division shows "6''".
            int duration = (UserVoiceIntroView.this.duration * 1000) - progress;
            String durationText = formatDuration(duration / 1000);
            durationView.setText(durationText);
        }

        @Override
        public void onStart() {
            UserVoiceIntroView.this.setPlayAnimationView(true);
            statusView.setChecked(true);
        }

        @Override
        public boolean onError() {
            //播放失败
            return false;
        }
    };


    /**
     * Whole seconds followed by two apostrophes, so 7 gives "7''"; the default locale picks the
     * digits.
     */
    public final String formatDuration(int duration) {
        return String.format(Locale.getDefault(), "%d''", duration);
    }

    /**
     * True for an existing local file or a non-empty OSS key; audioUrl alone does not count.
     */
    public final boolean hasAudio() {
        if (localFile != null && localFile.exists()) {
            return true;
        }
        return !TextUtils.isEmpty(remoteKey);
    }

    public void loadAudio() throws IOException {
        // A set audioUrl takes precedence over remoteKey.
        if (localFile == null && CommonUtils.isEmpty(audioUrl)) {
            // No source at all: uncheck the box and stop.
            if (TextUtils.isEmpty(remoteKey)) {
                statusView.setChecked(false);
                return;
            }
            // Downloads the key from the voice-intro directory; only success is handled, so error
            // and progress reports change nothing on screen.
            AliyunOssManager.getInstance().downloadFile(IJoyDirType.VOICE_INTRO, remoteKey, false, new UploadCallback<String>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String path) {
                    // Switches to the main thread before touching view state.
                    CardManager.getInstance().runOn(ThreadMode.MAIN, new Runnable() {
                        @Override
                        public void run() {
                            try {
                                localFile = new File(path);
                                // A path that does not exist is discarded, so hasAudio and
                                // loadAudio do not treat it as playable.
                                if (!localFile.exists()) {
                                    localFile = null;
                                } else {
                                    // Runs again with localFile now set, which falls through to
                                    // playAudio.
                                    loadAudio();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void onError(String error) {

                }

                @Override
                public void onProgress(long total, long now, int progress) {

                }
            });
        } else {
            playAudio();
        }
    }


    public final void updateDurationView() {
        String durationText = formatDuration(duration);
        durationView.setText(durationText);
    }

    public void setMediaPlayerHolder(MediaPlayerHolder mediaPlayerHolder) {
        this.mediaPlayerHolder = mediaPlayerHolder;
    }

    public void setOperationCallback(OperationCallback operationCallback) {
        this.operationCallback = operationCallback;
    }

    public UserVoiceIntroView(Context context) {
        super(context);
    }

    public UserVoiceIntroView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.user_voice_intro, this);
        statusView = findViewById(R.id.voice_status_view);
        durationView = findViewById(R.id.voice_duration);
        deleteButton = findViewById(R.id.delete_btn);
        playAnimationView = findViewById(R.id.play_animation_view);
        statusView.setOnClickListener(this::onStatusClick);
        deleteButton.setOnClickListener(this::onDeleteClick);
        setOnClickListener(this::onContainerClick);
    }

    /**
     * Swaps between two drawables; both branches cast the current drawable to AnimationDrawable,
     * so each resource must be an animation list.
     */
    public void setPlayAnimationView(boolean play) {
        if (play) {
            playAnimationView.setImageResource(R.drawable.icon_voice_play_anim);
            ((AnimationDrawable) (playAnimationView.getDrawable())).start();
        } else {
            ((AnimationDrawable) (playAnimationView.getDrawable())).stop();
            playAnimationView.setImageResource(R.drawable.icon_voice_stop_anim);
        }
    }

    /**
     * Shows or hides the delete button; the callback is stored either way and runs after reset
     * when delete is tapped.
     */
    public void configureDelete(boolean delete, DeleteCallback deleteCallback) {
        if (delete) {
            this.deleteButton.setVisibility(VISIBLE);
        } else {
            this.deleteButton.setVisibility(GONE);
        }
        this.deleteCallback = deleteCallback;
    }

    /**
     * Updates only the local file and duration; a remoteKey or audioUrl already set stays.
     */
    public void setLocalAudio(File local, int duration) {
        this.localFile = local;
        this.duration = duration;
        updateDurationView();
    }

    public void setAudioUrl(String url, int duration) {
        this.audioUrl = url;
        this.duration = duration;
        updateDurationView();
    }

    public void setRemoteAudio(String remote, int duration) {
        this.remoteKey = remote;
        // Dropping the local file and URL makes the new key get downloaded instead of replaying
        // the old audio. An empty key forces the duration to 0.
        this.localFile = null;
        this.audioUrl = null;
        this.duration = CommonUtils.isEmpty(remote) ? 0 : duration;
        updateDurationView();
    }

    /**
     * Asks the holder to pause playback for this view; without a holder there is nothing to pause.
     */
    public void detachPlayer() {
        if (mediaPlayerHolder != null) {
            mediaPlayerHolder.pauseForView(this);
        }
    }


    public interface OperationCallback {
        void onReset();

        void onPlay();
    }


    public interface DeleteCallback {
        void onDelete();
    }
}
