/*
 * Shares one MediaPlayer among UserVoiceIntroView instances and tracks which view and URL own it.
 * play either toggles pause or resume for the same view and URL, or pauses the previous view,
 * resets the player and prepares the new source asynchronously. While audio plays, a
 * self-rescheduling task on the main looper reports the position each second. bindLifecycle
 * attaches lifecycleObserver, which releases the player on ON_DESTROY, after which this holder
 * cannot play again.
 */
package com.britenix.ekou.view;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class MediaPlayerHolder implements LifecycleObserver {

    public PlaybackListener listener;
    public final MediaPlayer player;
    public final Handler handler;
    public String currentUrl;
    /**
     * True only after onPrepared has run for currentUrl; play resumes only when it is set, so a
     * tap during preparation does nothing.
     */
    public boolean started;
    /**
     * Weak so the holder does not keep a detached view alive; ownership checks compare against
     * get().
     */
    public WeakReference<UserVoiceIntroView> viewRef;

    /**
     * Reposts itself every 1000 ms only while playing, so pausing ends the loop and resuming posts
     * it again. Exceptions from the player, such as the IllegalStateException after release, are
     * printed and end the loop.
     */
    public final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (player.isPlaying()) {
                    int currentPosition = player.getCurrentPosition();
                    listener.onProgress(currentPosition);
                    handler.postDelayed(this, 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * On pause, playback is paused and the listener is notified. On destroy, the player is
     * stopped if playing, and released.
     */
    public final LifecycleEventObserver lifecycleObserver = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            switch (event) {
                case ON_PAUSE: {
                    if (player.isPlaying()) {
                        player.pause();
                    }
                    if (listener != null) {
                        listener.onPause();
                    }
                    break;
                }
                case ON_DESTROY: {
                    if (player.isPlaying()) {
                        player.stop();
                    }
                    player.release();
                    break;
                }
                default:
                    break;
            }
        }
    };

    public MediaPlayerHolder() {
        player = new MediaPlayer();
        handler = new Handler(Looper.getMainLooper());
    }

    public void bindLifecycle(@NonNull Lifecycle lifecycle) {
        lifecycle.addObserver(lifecycleObserver);
    }

    /**
     * Acts only when the given view is the current owner, and calls onPause even if the player was
     * already paused.
     */
    public void pauseForView(UserVoiceIntroView view) {
        if (viewRef != null && view == viewRef.get()) {
            if (player.isPlaying()) {
                player.pause();
            }
            listener.onPause();
        }
    }

    /**
     * Same view and URL toggles: pause if playing, else resume if prepared. Pending progress posts
     * are removed before reposting so only one loop runs.
     */
    public void play(@NonNull UserVoiceIntroView view, @NonNull String voice, @NonNull PlaybackListener listener) {
        if (viewRef != null && view == viewRef.get() && voice.equals(currentUrl)) {
            if (player.isPlaying()) {
                listener.onPause();
                player.pause();
            } else if (started) {
                listener.onStart();
                handler.removeCallbacks(progressRunnable);
                handler.post(progressRunnable);
                player.start();
            }
            return;
        }
        if (player.isPlaying() && viewRef.get() != null) {
            // Runs before this.listener is replaced, so the previous view's listener is the one
            // told to pause.
            pauseForView(viewRef.get());
        }

        viewRef = new WeakReference<UserVoiceIntroView>(view);

        // reset returns the player to idle, which setDataSource requires after any earlier source.
        player.reset();
        this.listener = listener;
        // These lambdas capture the parameter, so callbacks reach the listener of this call.
        player.setOnCompletionListener(mp -> listener.onComplete());
        player.setOnErrorListener((mp, what, extra) -> listener.onError());
        try {
            // Cleared before setDataSource so a failed source is never treated as prepared.
            started = false;
            currentUrl = voice;
            player.setDataSource(voice);
        } catch (IOException e) {
            player.reset();
            listener.onError();
            e.printStackTrace();
            return;
        }
        player.setOnPreparedListener(mp -> onPrepared(listener, mp));
        player.prepareAsync();
    }


    /**
     * Called from prepareAsync's callback; marks the source prepared, starts playback and starts
     * the progress loop.
     */
    private void onPrepared(PlaybackListener listener, MediaPlayer mp) {
        started = true;
        player.start();
        listener.onStart();
        handler.post(progressRunnable);
    }

    public interface PlaybackListener {
        void onStart();

        void onPause();

        void onProgress(int progress);

        void onComplete();

        boolean onError();
    }
}
