/*
 * Composes and publishes a user moment: text with emoji, up to nine picked images, one recorded
 * voice clip, a mood, a wave tag and a visibility filter. Every input change goes through
 * updateSendButton, which shows the send button only while there is text, a voice clip or at least
 * one real image. Sending fills requestBody on the main thread and uploads each voice or image
 * file to OSS as a Subject on the background executor. A second background task then waits for
 * every upload in order and messages the main-thread handler, which either reports failure or
 * posts the moment through ApiClient. The draft survives recreation through the instance-state
 * bundle, and a draft saved in preferences is read once, on creation.
 */
package com.britenix.ekou.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.model.OSSResult;
import com.github.gzuliyujiang.wheelpicker.OptionPicker;
import com.github.gzuliyujiang.wheelpicker.contract.OnOptionPickedListener;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.beldatro.holyhot.R;
import com.tencent.qcloud.tuicore.component.activities.ImageSelectActivity;
import com.tencent.qcloud.tuicore.util.BackgroundTasks;
import com.tencent.qcloud.tuikit.tuichat.component.face.CustomFace;
import com.tencent.qcloud.tuikit.tuichat.component.face.Emoji;
import com.tencent.qcloud.tuikit.tuichat.component.face.FaceManager;
import com.tencent.qcloud.tuikit.tuichat.ui.view.input.TIMMentionEditText;
import com.tencent.qcloud.tuikit.tuichat.ui.view.input.face.FaceFragment;
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog;
import com.britenix.ekou.activity.base.BaseActivity;
import com.britenix.ekou.common.alioss.AliyunOssManager;
import com.britenix.ekou.common.response.MomentVisibleFilter;
import com.britenix.ekou.common.response.UserMomentRequestBody;
import com.britenix.ekou.common.widget.ProgressDialog;
import com.britenix.ekou.constants.LoveType;
import com.britenix.ekou.constants.MomentVisibleType;
import com.britenix.ekou.presenter.HttpFailedReason;
import com.britenix.ekou.presenter.ProgressSubscriberWrapper;
import com.britenix.ekou.ui.CustomHintAllDialog;
import com.britenix.ekou.view.MediaPlayerHolder;
import com.britenix.ekou.view.UserMomentComposeOptionLayout;
import com.britenix.ekou.view.UserMomentComposeVoiceFaceLayout;
import com.britenix.ekou.view.UserVoiceIntroView;

import app.card.AppRuntimeData;

import app.ui.AppHelper;
import app.data.api.ApiClient;
import app.util.PrefsUtil;
import app.util.CommonUtils;
import app.util.ToastUtils;
import app.util.ClickRateLimiter;
import app.util.ImageLoader;
import app.util.LogUtil;
import app.thread.AppExecutors;
import app.popup.VoiceRecordPopup;
import app.popup.MomentVisibleFilterPopup;
import app.popup.WaveSelectPopup;
import app.screen.ScreenHelper;
import app.card.event.MomentPublishedEvent;
import app.callback3.DataCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Implements View.OnClickListener for the face and send buttons and TextWatcher for messageInput,
 * so onCreate registers this instance directly as both listeners.
 */
public class UserMomentComposeActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    public static final String TAG = UserMomentComposeActivity.class.getSimpleName();

    /**
     * Value of currentState while the emoji panel is closed and the keyboard or nothing is shown.
     */
    private static final int FACE_GROUP_HIDE = 0;

    /**
     * Value of currentState while the emoji panel is open; the face button then shows the keyboard
     * icon.
     */
    private static final int FACE_GROUP_SHOW = 1;

    /**
     * 用于标识图片的类型
     */
    private static final String MEDIA_TYPE_ADD = "add";

    /**
     * Request code for MultiImageSelectorActivity; onActivityResult reacts only to results
     * carrying this code.
     */
    private static final int IMAGE_REQUEST_CODE = 3;

    /**
     * Sent by awaitSubjectUploads when any upload failed; handler then hides the progress dialog
     * and shows a toast.
     */
    private static final int HANDLER_MSG_FAILED = 0;

    /**
     * Sent by awaitSubjectUploads when every upload succeeded or there was nothing to upload;
     * handler then posts the moment.
     */
    private static final int HANDLER_MSG_UPLOAD = 1;

    /**
     * Appears only in the counter text under the input, e.g. "37/140"; nothing in this class cuts
     * the text at this length.
     */
    private static final int MESSAGE_MAX_LENGTH = 140;

    /**
     * Request code for the storage and audio permission request; onRequestPermissionsResult opens
     * the recorder only for this code.
     */
    private static final int REQ_CODE_AUDIO_PERMISSION = 0x3000;

    /**
     * 未选择心情
     */
    private static final int MOOD_NONE = 6;

    //所有的输入元素谁可以看隐私选项
    public UserMomentComposeOptionLayout visibleTypeOption;
    //心情文本
    public UserMomentComposeOptionLayout moodOption;
    //语音
    public UserVoiceIntroView voiceIntro;
    //语音录制、表情布局
    public UserMomentComposeVoiceFaceLayout voiceFaceLayout;

    //图片列表
    public RecyclerView imageGrid;
    //标题栏
    public View titleBar;
    //输入框
    public TIMMentionEditText messageInput;
    //表情列表
    public View faceGroup;
    //切换表情
    public ImageView faceBtn;
    //发布动态
    public TextView sendBtn;

    //  波段标签
    public UserMomentComposeOptionLayout waveOption;
    /**
     * Shows the current character count against MESSAGE_MAX_LENGTH and is rewritten on every text
     * change.
     */
    public TextView inputLengthHint;

    //动态内容
    public String content;
    /**
     * Recorded clip to upload; null when nothing was recorded, when the recorder returned a zero
     * duration, after resetVoice, or when a restored path no longer exists on disk.
     */
    public File voiceFile;
    /**
     * Length reported by the recorder; a clip counts as content and is uploaded only when this is
     * above zero and voiceFile is also set.
     */
    public int voiceDuration;
    /**
     * Paths behind the image grid, plus the "add" sentinel for the add tile, so a single element
     * means no real image. The adapter holds this same list object, so it must be changed in place
     * and followed by a notify call.
     */
    public ArrayList<String> imagePaths;
    /**
     * Chosen visibility filter; stays null until the user picks one, and sending then falls back
     * to square visibility for all love types.
     */
    public MomentVisibleFilter visibleFilter;
    /**
     * MOOD_NONE (6) means no mood; any other value indexes moodNames and is sent as the mood tag.
     */
    public int moodId = MOOD_NONE;
    /**
     * Zero means no wave tag, and then no wave id is put on the request.
     */
    public int waveId = 0;


    /**
     * Created once in onCreate and filled in stages: text and options on the main thread at send
     * time, upload URLs on a background thread, and finally posted from handler.
     */
    public UserMomentRequestBody requestBody;

    /**
     * Created on the first showFaceGroup and reused on later openings.
     */
    public FaceFragment faceFragment;
    /**
     * Fetched lazily in showFaceGroup.
     */
    public FragmentManager fragmentManager;

    /**
     * FACE_GROUP_HIDE or FACE_GROUP_SHOW; toggled by the face button and forced back to hide by
     * showSoftInput.
     */
    public int currentState = FACE_GROUP_HIDE;
    /**
     * Created on the first showProgressDialog and reused afterwards; hideProgressDialog copes with
     * it never having been created.
     */
    public ProgressDialog progressDialog;
    /**
     * Set when a send starts and cleared by the next text change.
     */
    public boolean sending = false;

    /**
     * Built in initImageGrid over imagePaths.
     */
    public ImageAdapter imageAdapter;
    public GridLayoutManager gridLayoutManager;

    //用于切换发送按钮的显示、隐藏。以此控制是否可发送
    public boolean sendEnabled;

    /**
     * Last line count seen by afterTextChanged, which is the only place that updates it.
     */
    public int lineCount;
    /**
     * Text captured in beforeTextChanged so afterTextChanged can skip emoji rendering when the
     * text did not change.
     */
    public String lastText;

    /**
     * Loaded in onCreate and indexed by the filter type value in setVisibleFilter.
     */
    public String[] visibleTypeNames;
    /**
     * Mood labels loaded in onCreate; both the picker and refreshViews index into them with
     * moodId.
     */
    public Object[] moodNames;
    /**
     * Loaded in onCreate; showMoodPicker searches it for moodId to choose the picker's start
     * position.
     */
    public int[] moodValues;

    /**
     * Callbacks from the voice intro view. Play goes through requestMediaPermissions, which ends
     * in the recorder popup once permission is granted; reset re-evaluates the send button.
     */
    public final UserVoiceIntroView.OperationCallback voiceIntroCallback = new UserVoiceIntroView.OperationCallback() {
        @Override
        public void onPlay() {
            requestMediaPermissions();
        }

        @Override
        public void onReset() {
            updateSendButton();
        }
    };

    /**
     * The intro view is handed every clip, but voiceFile is kept only for a positive duration, so
     * a zero-length recording never counts as content or gets uploaded.
     */
    public final VoiceRecordPopup.RecordCallback voiceRecordListener = new VoiceRecordPopup.RecordCallback() {

        @Override
        public void onVoiceRecorded(int duration, File out) {
            voiceIntro.setLocalAudio(out, duration);
            voiceDuration = duration;
            if (duration > 0) {
                voiceFile = out;
            } else {
                voiceFile = null;
            }
            updateSendButton();
        }
    };

    /**
     * Stores the picked position directly as moodId; picking the position equal to MOOD_NONE
     * clears the option text instead of showing a name.
     */
    public final OnOptionPickedListener moodPickedListener = new OnOptionPickedListener() {

        @Override
        public void onOptionPicked(int index, Object item) {
            moodId = index;
            if (moodId != MOOD_NONE) {
                String item1 = (String) moodNames[moodId];
                moodOption.setContent(item1);
            } else {
                moodOption.setContent("");
            }
        }
    };

    /**
     * Forwards the wave popup's chosen id to setWaveId, which updates both the field and the
     * option row.
     */
    public final WaveSelectPopup.WaveSelectListener waveSelectedListener = id -> {
        setWaveId(id);
    };

    /**
     * Bound to the main looper so the background waiter in awaitSubjectUploads can hand its
     * outcome to UI code. UPLOAD subscribes to postUserMoment through a progress wrapper tied to
     * this activity's lifecycle, and the result arrives in uploadCallback.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case HANDLER_MSG_FAILED:
                    hideProgressDialog();
                    ToastUtils.showToastRes(R.string.failed_to_upload);
                    break;
                case HANDLER_MSG_UPLOAD:
                    ProgressSubscriberWrapper<Object> subscriber = new ProgressSubscriberWrapper<>(UserMomentComposeActivity.this, true, uploadCallback, getLifecycle());
                    ApiClient.getInstance().postUserMoment(requestBody)
                            .subscribe(subscriber);
                    break;
            }
        }
    };

    /**
     * Outcome of the final post. Success hides the dialog, toasts, posts a MomentPublishedEvent on
     * the default EventBus and closes the screen; failure hides the dialog and toasts, leaving the
     * draft on screen for another try.
     */
    public final DataCallback<Object> uploadCallback = new DataCallback<Object>() {

        @Override
        public void onSuccess(@Nullable Object data) {
            hideProgressDialog();
            ToastUtils.showToastRes(R.string.published);
            org.greenrobot.eventbus.EventBus.getDefault().post(new MomentPublishedEvent());
            UserMomentComposeActivity.this.finish();
        }

        public void onFailure(HttpFailedReason reason, Throwable error) {
            hideProgressDialog();
            ToastUtils.showToastRes(R.string.failed_to_upload);
        }
    };


    /**
     * Drives both the discard prompt and the send button. True when the input has any text, when a
     * positive-duration clip with a file exists, or when imagePaths holds more than the sentinel.
     * Empty text, no voice and ["add"] give false, while ["a.jpg","add"] gives true. Mood, wave
     * and visibility alone never count.
     */
    public final boolean hasUnsavedContent() {
        if (!CommonUtils.isEmpty(messageInput.getText().toString())) {
            return true;
        }
        if (voiceDuration <= 0 || voiceFile == null) {
            return imagePaths != null && imagePaths.size() > 1;
        }
        return true;
    }

    /**
     * Runs on a background thread and blocks on each future in submission order, voice first and
     * then images. Each success copies its URL into requestBody. The first subject that failed or
     * threw stops the loop and sends FAILED; otherwise UPLOAD is sent. With no subjects the loop
     * is skipped and UPLOAD goes straight out, so text-only moments post without any upload.
     */
    private void awaitSubjectUploads(List<Future<Subject>> futures) {
        boolean exception = false;
        List<String> imgList = new ArrayList<>();
        for (Future<UserMomentComposeActivity.Subject> future : futures) {
            try {
                UserMomentComposeActivity.Subject subject = future.get();
                if (subject.uploaded) {
                    switch (UserMomentComposeActivity.Subject.getType(subject)) {
                        case VOICE:
                            requestBody.setSoundUrl(subject.url);
                            break;
                        case IMAGE:
                            imgList.add(subject.url);
                            break;
                    }
                    // Sets the growing list after every success, so after the loop requestBody
                    // holds all image URLs in upload order, or an empty list when only the voice
                    // was uploaded.
                    requestBody.setImageList(imgList);
                } else {
                    exception = true;
                    break;
                }
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
                exception = true;
                break;
            }
        }
        if (exception) {
            handler.sendEmptyMessage(HANDLER_MSG_FAILED);
        } else {
            handler.sendEmptyMessage(HANDLER_MSG_UPLOAD);
        }
    }

    /**
     * Submits one SubjectUploadTask per subject to the shared background executor, so uploads run
     * in parallel. The futures come back in the same order as subjects, which keeps image URLs in
     * the selected order.
     */
    public final List<Future<UserMomentComposeActivity.Subject>> submitSubjects(List<UserMomentComposeActivity.Subject> subjects) {
        List<Future<UserMomentComposeActivity.Subject>> futures = new ArrayList<>();
        ThreadPoolExecutor executor = AppExecutors.getInstance().getBackgroundExecutor();
        for (UserMomentComposeActivity.Subject subject : subjects) {
            futures.add(executor.submit(new UserMomentComposeActivity.SubjectUploadTask(this, subject)));
        }
        return futures;
    }

    /**
     * One file to upload. type and objectKey are fixed at creation; file may be replaced by a
     * compressed copy, and url is set only when uploaded turns true.
     */
    public static class Subject {
        public final UserMomentComposeActivity.SubjectType type;
        public String url;
        public String objectKey;
        public File file;
        public boolean uploaded;

        public Subject(UserMomentComposeActivity.SubjectType type, String objectKey, File file) {
            this.type = type;
            this.objectKey = objectKey;
            this.file = file;
            this.uploaded = false;
        }

        public static UserMomentComposeActivity.SubjectType getType(UserMomentComposeActivity.Subject sub) {
            return sub.type;
        }
    }

    /**
     * awaitSubjectUploads copies URLs into the request only for VOICE and IMAGE.
     */
    public enum SubjectType {
        VOICE, IMAGE, VIDEO
    }

    /**
     * Uploads one Subject on a background thread and returns that same instance with its result
     * fields filled. It keeps only the application context, not the activity.
     */
    public static class SubjectUploadTask implements Callable<UserMomentComposeActivity.Subject> {
        public final Context appContext;
        public final UserMomentComposeActivity.Subject subject;

        public SubjectUploadTask(Context context, UserMomentComposeActivity.Subject sub) {
            this.appContext = context.getApplicationContext();
            this.subject = sub;
        }

        /**
         * Catches every Exception from compression or upload and reports it through uploaded =
         * false, so ordinary failures reach awaitSubjectUploads as the flag rather than as an
         * ExecutionException.
         */
        @Override
        public UserMomentComposeActivity.Subject call() {
            try {
                // Only images are compressed with Luban. The first file of the compressed result
                // replaces subject.file, while the object key stays based on the original file
                // name.
                if (UserMomentComposeActivity.SubjectType.IMAGE.equals(UserMomentComposeActivity.Subject.getType(subject))) {
                    // 上传前压缩图片
                    top.zibin.luban.Luban.Builder compressorBuilder = top.zibin.luban.Luban.with(appContext);
                    compressorBuilder.load(subject.file);
                    List<File> files = compressorBuilder.get();
                    subject.file = files.get(0);
                }
                // The upload runs synchronously on this worker thread, which is why the task must
                // never run on the main thread.
                AliyunOssManager ossManager = AliyunOssManager.getInstance();
                OSSResult ossResult = ossManager.uploadPublicFileSync(subject.objectKey, subject.file.getAbsolutePath());
                // Only status 200 counts as success. url is set only then and is built from the
                // object key on the public bucket's address, a setting (system property
                // ekou.oss.public.url) whose default is the app's own.
                subject.uploaded = ossResult.getStatusCode() == 200;
                if (subject.uploaded) {
                    subject.url = System.getProperty("ekou.oss.public.url", "https://public-bucket.example/") + subject.objectKey;
                } else {
                    LogUtil.logError(TAG, "上传subject失败:" + ossResult);
                }
            } catch (Exception e) {
                e.printStackTrace();
                subject.uploaded = false;
            }
            return subject;
        }
    }

    /**
     * Grid adapter over the shared imagePaths list. The "add" sentinel becomes view type 0, a tile
     * that opens the image selector; any other entry is type 1, a rounded thumbnail with a delete
     * control.
     */
    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
        public final List<String> paths;

        public ImageAdapter(List<String> paths) {
            this.paths = paths;
        }

        @Override
        public int getItemViewType(int position) {
            String data = paths.get(position);
            // For ["a.jpg","add"] this yields type 1 at position 0 and type 0 at position 1.
            return data.equals(MEDIA_TYPE_ADD) ? 0 : 1;
        }

        @NonNull
        @Override
        public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageViewHolder viewHolder;
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_moment_add_img, parent, false);
                viewHolder = new UserMomentComposeActivity.ImageAdapter.AddImageViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_moment_img, parent, false);
                viewHolder = new UserMomentComposeActivity.ImageAdapter.ItemImageViewHolder(view);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
            if (holder instanceof UserMomentComposeActivity.ImageAdapter.AddImageViewHolder) {
                UserMomentComposeActivity.ImageAdapter.AddImageViewHolder addHolder = (UserMomentComposeActivity.ImageAdapter.AddImageViewHolder) holder;
                // Listeners are reassigned on every bind because holders are recycled between
                // positions.
                addHolder.addView.setOnClickListener(this::onAddClicked);
            } else {
                UserMomentComposeActivity.ImageAdapter.ItemImageViewHolder itemHolder = (UserMomentComposeActivity.ImageAdapter.ItemImageViewHolder) holder;
                String imagePath = paths.get(position);
                // Converts the dp_8 dimension to pixels for the thumbnail corners.
                int cornerRadius = getResources().getDimensionPixelSize(R.dimen.dp_8);
                ImageLoader.loadRoundedImage(UserMomentComposeActivity.this, imagePath, itemHolder.imageView, cornerRadius);
                // Captures the path rather than the position, so delete removes the right entry
                // even after earlier items have shifted.
                itemHolder.deleteView.setOnClickListener(v -> onImageDeleted(imagePath, v));
                // Tapping a thumbnail also reopens the selector, which starts with the current
                // images preselected.
                itemHolder.imageView.setOnClickListener(this::onAddTileClicked);
            }
        }

        private void onAddClicked(View v) {
            launchImageSelector();
        }

        @Override
        public int getItemCount() {
            return paths.size();
        }

        public class ImageViewHolder extends RecyclerView.ViewHolder {

            public ImageViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * @see R.layout.user_moment_img
         */
        public class ItemImageViewHolder extends UserMomentComposeActivity.ImageAdapter.ImageViewHolder {
            public ImageView imageView;
            public View deleteView;

            public ItemImageViewHolder(View itemView) {
                super(itemView);
                this.imageView = itemView.findViewById(R.id.image_view);
                this.deleteView = itemView.findViewById(R.id.delete_view);
            }
        }

        public class AddImageViewHolder extends UserMomentComposeActivity.ImageAdapter.ImageViewHolder {
            public View addView;

            public AddImageViewHolder(View itemView) {
                super(itemView);
                this.addView = itemView;
            }
        }

        /**
         * Finds the path's current index in the shared list, removes it there and notifies only
         * that position, then rechecks whether anything is left to send.
         */
        private void onImageDeleted(String path, View view) {
            int imagePos = imagePaths.indexOf(path);
            imagePaths.remove(imagePos);
            imageAdapter.notifyItemRemoved(imagePos);
            updateSendButton();
        }

        private void onAddTileClicked(View view) {
            launchImageSelector();
        }
    }

    /**
     * Draft shape that restoreSavedContent reads from preferences with Gson, so its field names
     * must match the stored JSON. Equality and hashing cover all seven fields.
     */
    public static final class MomentContent {
        /**
         * 文字内容
         */
        public String content;
        /**
         * 心情id
         */
        public int moodId;
        /**
         * 波段id
         */
        public int waveId;
        /**
         * 语音地址
         */
        public String voiceFilePath;
        /**
         * 语音时长
         */
        public int voiceDuration;
        /**
         * 可见范围[人员]
         */
        public MomentVisibleFilter visibleFilter;
        /**
         * 图片
         */
        public ArrayList<String> selectedImages;

        public MomentContent() {
        }

        public String getContent() {
            return this.content;
        }

        public int getMoodId() {
            return this.moodId;
        }

        public int getWaveId() {
            return this.waveId;
        }

        public ArrayList<String> getSelectedImages() {
            return this.selectedImages;
        }

        public MomentVisibleFilter getVisibleFilter() {
            return this.visibleFilter;
        }

        /**
         * Compares the three ints first, then each reference field with a null-safe equals: two
         * nulls match, while one null against a value does not.
         */
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (!(o instanceof UserMomentComposeActivity.MomentContent)) {
                return false;
            } else {
                UserMomentComposeActivity.MomentContent other = (UserMomentComposeActivity.MomentContent) o;
                if (this.getMoodId() != other.getMoodId()) {
                    return false;
                } else if (this.getWaveId() != other.getWaveId()) {
                    return false;
                } else if (this.getVoiceDuration() != other.getVoiceDuration()) {
                    return false;
                } else {
                    Object this$content = this.getContent();
                    Object other$content = other.getContent();
                    if (this$content == null) {
                        if (other$content != null) {
                            return false;
                        }
                    } else if (!this$content.equals(other$content)) {
                        return false;
                    }

                    Object this$voiceFilePath = this.getVoiceFilePath();
                    Object other$voiceFilePath = other.getVoiceFilePath();
                    if (this$voiceFilePath == null) {
                        if (other$voiceFilePath != null) {
                            return false;
                        }
                    } else if (!this$voiceFilePath.equals(other$voiceFilePath)) {
                        return false;
                    }

                    Object this$visibleFilter = this.getVisibleFilter();
                    Object other$visibleFilter = other.getVisibleFilter();
                    if (this$visibleFilter == null) {
                        if (other$visibleFilter != null) {
                            return false;
                        }
                    } else if (!this$visibleFilter.equals(other$visibleFilter)) {
                        return false;
                    }

                    Object this$userMomentImage = this.getSelectedImages();
                    Object other$userMomentImage = other.getSelectedImages();
                    if (this$userMomentImage == null) {
                        if (other$userMomentImage != null) {
                            return false;
                        }
                    } else if (!this$userMomentImage.equals(other$userMomentImage)) {
                        return false;
                    }

                    return true;
                }
            }
        }

        public int getVoiceDuration() {
            return this.voiceDuration;
        }

        public String getVoiceFilePath() {
            return this.voiceFilePath;
        }

        /**
         * Folds each field in with multiplier 59, using 43 for a null field, and the arithmetic
         * wraps on int overflow. For moodId 2, waveId 0 and voiceDuration 0 the first steps give
         * 1*59+2 = 61, 61*59+0 = 3599 and 3599*59+0 = 212341, before the four reference fields are
         * added.
         */
        public int hashCode() {
            int result = 1;
            result = result * 59 + this.getMoodId();
            result = result * 59 + this.getWaveId();
            result = result * 59 + this.getVoiceDuration();
            Object $content = this.getContent();
            result = result * 59 + ($content == null ? 43 : $content.hashCode());
            Object $voiceFilePath = this.getVoiceFilePath();
            result = result * 59 + ($voiceFilePath == null ? 43 : $voiceFilePath.hashCode());
            Object $visibleFilter = this.getVisibleFilter();
            result = result * 59 + ($visibleFilter == null ? 43 : $visibleFilter.hashCode());
            Object $userMomentImage = this.getSelectedImages();
            result = result * 59 + ($userMomentImage == null ? 43 : $userMomentImage.hashCode());
            return result;
        }

        /**
         * Prints all seven fields, under labels that differ from some of the field names.
         */
        public String toString() {
            return "UserMomentComposeActivity.MomentContent(content=" + this.getContent() + ", selectMoodId=" + this.getMoodId() + ", selectWaveId=" + this.getWaveId() + ", voiceFilePath=" + this.getVoiceFilePath() + ", voiceDuration=" + this.getVoiceDuration() + ", visibleFilter=" + this.getVisibleFilter() + ", selectedMomentImage=" + this.getSelectedImages() + ")";
        }
    }

    /**
     * 设置心情波段
     */
    private void setWaveId(int id) {
        // Sets waveId first, then lets AppHelper's label drive the row: an empty label clears the
        // text and makes the icon transparent, otherwise the wave icon and label appear.
        // refreshViews applies the same rule.
        waveId = id;
        String tag = AppHelper.getWaveTagLabel(activity, id);
        if (tag.isEmpty()) {
            waveOption.setContent("");
            waveOption.setIconContent(R.color.transparent);
        } else {
            waveOption.setIconContent(R.mipmap.icon_user_moment_compose_wave);
            waveOption.setContent(tag);
        }
    }

    /**
     * 删除语音
     */
    private void resetVoice() {
        // Clears only the fields; the intro view runs this as its delete callback, set up in
        // onCreate.
        voiceDuration = 0;
        voiceFile = null;
        updateSendButton();
    }

    /**
     * 关闭发布界面
     */
    private void onCloseClicked(View view) {
        onBackPressed();
    }

    /**
     * 选择语音
     */
    private void onVoiceClicked(View view) {
        requestMediaPermissions();
    }

    /**
     * 选择“谁可以看”
     */
    private void onVisibleOptionClicked(View view) {
        showVisibleTypePicker();
    }

    /**
     * 选择心情选项
     */
    private void onMoodOptionClicked(View view) {
        showMoodPicker();
    }

    /**
     * 选择波段
     */
    private void onWaveOptionClicked(View view) {

        // The popup starts on the current waveId and reports the choice through
        // waveSelectedListener.
        WaveSelectPopup popup = new WaveSelectPopup(this, waveId, waveSelectedListener);
        popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, -1, -1);
    }

    /**
     * Only hides the container; the fragment stays attached for the next opening.
     */
    public final void hideFaceGroup() {
        faceGroup.setVisibility(View.GONE);
    }

    /**
     * Hides rather than dismisses, so the same dialog can be shown again on a later send.
     */
    public final void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.hide();
        }
    }

    /**
     * Hides the keyboard from messageInput's window and drops focus, then sets
     * SOFT_INPUT_ADJUST_NOTHING; showSoftInput later switches the mode to SOFT_INPUT_ADJUST_PAN.
     */
    public void hideSoftInput() {
        TUIChatLog.i(TAG, "hideSoftInput");
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
        messageInput.clearFocus();
        Window window = getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
    }

    /**
     * Four-column grid with dp_5 spacing. The adapter receives imagePaths itself, so imagePaths
     * must exist before this runs, as onCreate ensures.
     */
    public final void initImageGrid() {
        gridLayoutManager = new GridLayoutManager(this, 4);
        imageGrid.setLayoutManager(gridLayoutManager);
        int space = getResources().getDimensionPixelSize(R.dimen.dp_5);
        imageGrid.addItemDecoration(new ImageSelectActivity.GridDecoration(4, space, space));
        imageAdapter = new ImageAdapter(imagePaths);
        imageGrid.setAdapter(imageAdapter);
    }

    /**
     * Infers the keyboard from the visible frame: decor height minus the frame's bottom minus the
     * navigation bar height. With a 2400 px decor, frame bottom 1500 and no navigation bar the
     * difference is 900, giving true; with frame bottom 2400 it is 0, giving false.
     */
    public final boolean isSoftInputShown() {
        View decorView = getWindow().getDecorView();
        int screenHeight = decorView.getHeight();
        Rect r = new Rect();
        decorView.getWindowVisibleDisplayFrame(r);
        int heightDiff = screenHeight - r.bottom - getNavigateBarHeight();
        return heightDiff > 0;
    }

    /**
     * Opens the multi-image picker with camera capture and at most nine images; its result is
     * handled in onActivityResult.
     */
    public final void launchImageSelector() {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", 9);
        intent.putExtra("select_count_mode", 1);
        // When real images exist, the current selection without the sentinel goes into
        // default_list, so the picker starts with them selected and its result can replace the
        // whole list.
        if (imagePaths != null && imagePaths.size() > 1) {
            String[] selectPaths = new String[imagePaths.size() - 1];
            for (int i = 1; i < imagePaths.size(); i++) {
                String path = imagePaths.get(i);
                selectPaths[i - 1] = path;
            }
            ArrayList<String> defaultSelectPaths = new ArrayList<>(imagePaths);
            defaultSelectPaths.remove(MEDIA_TYPE_ADD);
            intent.putStringArrayListExtra("default_list", defaultSelectPaths);
        }
        startActivityForResult(intent, IMAGE_REQUEST_CODE);
    }

    /**
     * Updates the counter, the send button and emoji rendering after each edit.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Counts the raw characters, including emoji face keys, so 12 characters give "12/140".
        int messageLength = s.toString().length();
        inputLengthHint.setText(String.format(Locale.getDefault(), "%d/%d", messageLength, MESSAGE_MAX_LENGTH));

        // Both branches update the send button; whitespace-only text skips the line tracking and
        // emoji rendering.
        if (TextUtils.isEmpty(s.toString().trim())) {
            this.updateSendButton();
        } else {
            //输入框内容改变后重新设置
            this.updateSendButton();
            int lineCount = messageInput.getLineCount();
            if (lineCount != this.lineCount) {
                this.lineCount = lineCount;
            }

            //输入的文字发生变化再更新
            if (!TextUtils.equals(lastText, messageInput.getText().toString())) {
                FaceManager.handlerEmojiText(messageInput, messageInput.getText(), true);
            }

        }
        // Any edit ends the sending flag.
        if (sending) {
            sending = false;
        }
    }

    /**
     * Captures the text before each edit for the comparison in afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        lastText = s.toString();
    }

    /**
     * Approximates the navigation bar as the real display height minus the usable height. Real
     * 2400 and usable 2280 give 120; a zero or negative difference gives 0.
     */
    public final int getNavigateBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        int heightDifference = metrics.heightPixels;
        wm.getDefaultDisplay().getRealMetrics(metrics);
        heightDifference = metrics.heightPixels - heightDifference;
        return heightDifference > 0 ? heightDifference : 0;
    }

    /**
     * Moves the sentinel to the end of the picker's list, or appends it, then copies into
     * imagePaths in place so the adapter sees the change. ["x.jpg","y.jpg"] becomes
     * ["x.jpg","y.jpg","add"]. The passed list itself is modified.
     */
    public final void replaceImagePaths(List<String> list) {
        list.remove(MEDIA_TYPE_ADD);
        list.add(MEDIA_TYPE_ADD);
        imagePaths.clear();
        imagePaths.addAll(list);
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the emoji panel: hides the keyboard first, shows the more_groups container, keeps
     * focus on the input so insertions land at the cursor, and puts the shared FaceFragment in the
     * container. Custom faces are turned off and their clicks ignored.
     */
    public final void showFaceGroup() {
        TUIChatLog.i(TAG, "showFaceViewGroup");
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }

        if (faceFragment == null) {
            faceFragment = new FaceFragment();
        }

        hideSoftInput();
        faceGroup.setVisibility(View.VISIBLE);
        messageInput.requestFocus();
        faceFragment.setShowCustomFace(false);
        faceFragment.setListener(new FaceFragment.OnEmojiClickListener() {
            @Override
            public void onEmojiClick(Emoji emoji) {
                // Inserts the face key text at the cursor, then renders the editable again so the
                // key shows as an emoji image.
                int index = messageInput.getSelectionStart();
                Editable editable = messageInput.getText();
                editable.insert(index, emoji.getFaceKey());
                FaceManager.handlerEmojiText(messageInput, editable, true);
            }

            @Override
            public void onEmojiDelete() {
                // 获取到光标所在位置
                int index = messageInput.getSelectionStart();
                Editable editable = messageInput.getText();
                // At the start of the text there is nothing to delete.
                if (index <= 0) {
                    return;
                }
                // Deletes a whole face key when the character before the cursor closes one. The
                // scan stops at the first '[' found going left. If that bracketed text, e.g. "[x]"
                // in "ab[x]" with the cursor at 5, is a face per FaceManager.isFaceChar, positions
                // 2 to 5 are removed; otherwise only the ']' is.
                if (editable.charAt(index - 1) == ']') {
                    boolean deleted = false;
                    for (int i = index - 2; i >= 0; i--) {
                        //向前查找'['
                        if (editable.charAt(i) == '[') {
                            String faceCheck = editable.subSequence(i, index).toString();
                            if (FaceManager.isFaceChar(faceCheck)) {
                                editable.delete(i, index);
                                deleted = true;
                                break;
                            }
                            break;
                        }
                    }
                    if (!deleted) {
                        //普通文本
                        editable.delete(index - 1, index);
                    }
                } else {
                    editable.delete(index - 1, index);
                }
            }

            @Override
            public void onCustomFaceClick(int groupIndex, CustomFace emoji) {

            }
        });
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.more_groups, faceFragment);
        // commitAllowingStateLoss lets the panel open even after state was saved, at the cost of
        // losing this transaction on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Opens the recorder at the bottom of the window; results arrive through voiceRecordListener.
     */
    public final void showVoiceRecorder() {
        VoiceRecordPopup popup = new VoiceRecordPopup(this, voiceRecordListener);
        popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, -1, -1);
    }

    /**
     * 输入框触摸事件处理
     */
    private boolean onEditTouched(View v, MotionEvent event) {
        // Only the press opens the keyboard; returning false leaves the rest of the touch to the
        // input, such as placing the cursor.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 触摸事件
            showSoftInput();
        }
        return false;
    }

    /**
     * Shows mood labels in a wheel picker. The start position comes from searching moodValues for
     * moodId, with 0 when nothing matches; moodPickedListener stores the pick itself as a
     * position.
     */
    public void showMoodPicker() {
        OptionPicker optionPicker = new OptionPicker(this);
        optionPicker.setData(moodNames);

        if (moodId != MOOD_NONE) {
            int index = 0;
            for (int i = 0; i < moodValues.length; i++) {
                if (moodId == moodValues[i]) {
                    index = i;
                    break;
                }
            }
            optionPicker.setDefaultPosition(index);
        }
        int mainColor = getResources().getColor(R.color.colorPrimary);
        optionPicker.getOkView().setTextColor(mainColor);
        optionPicker.setOnOptionPickedListener(moodPickedListener);
        optionPicker.setAnimationStyle(R.style.pop_bot_style);
        optionPicker.show();
    }

    /**
     * The popup starts from the filter saved in AppRuntimeData, and the choice arrives in
     * setVisibleFilter.
     */
    public void showVisibleTypePicker() {
        MomentVisibleFilterPopup popup = new MomentVisibleFilterPopup(this,
                AppRuntimeData.getMomentVisibleFilter(), this::setVisibleFilter);
        popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, -1, -1);
    }

    /**
     * Handles results from the image picker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks and other request codes; on success the picker's list replaces
        // all images.
        if (requestCode == IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {
            List<String> list = data.getStringArrayListExtra("select_result");
            replaceImagePaths(list);
            updateSendButton();
        }
    }

    /**
     * Shared by the system back key and the close button.
     */
    @Override
    public void onBackPressed() {
        // With unsaved content the user must confirm; confirming finishes without saving anything,
        // and cancelling keeps the screen.
        if (hasUnsavedContent()) {
            ScreenHelper.showConfirmDialog("", getString(R.string.discard_moment_compose), new CustomHintAllDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    UserMomentComposeActivity.this.finish();
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Handles the face and send buttons, registered with this instance in onCreate.
     */
    @Override
    public void onClick(View v) {
        TUIChatLog.i(TAG, "onClick id:" + v.getId() +
                "|voice_input_switch:" + R.id.voice_input_switch +
                "|face_btn:" + R.id.face_btn + "|send_btn:" + R.id.send_btn +
                "|mCurrentState:" + currentState + "|mSendEnable:" + sendEnabled);
        // Drops repeated taps on the same view id, as decided by ClickRateLimiter.
        if (ClickRateLimiter.isRepeatClick(v.getId())) {
            return;
        }

        // The face button toggles between the emoji panel and the keyboard and swaps its icon to
        // show the other mode.
        if (v.getId() == R.id.face_btn) {
            if (currentState == FACE_GROUP_SHOW) {
                currentState = FACE_GROUP_HIDE;
                faceBtn.setImageResource(R.drawable.action_face_selector);
                messageInput.setVisibility(View.VISIBLE);
                showSoftInput();
            } else {
                currentState = FACE_GROUP_SHOW;
                faceBtn.setImageResource(R.drawable.chat_input_keyboard);
                showFaceGroup();
            }
        } else if (v.getId() == R.id.send_btn && sendEnabled) {
            requestBody.setContent(messageInput.getText().toString());
            // Mood and wave are put on the request only when chosen.
            if (moodId != MOOD_NONE) {
                requestBody.setMoodTag(String.valueOf(moodId));
            }
            if (waveId != 0) {
                requestBody.setWaveId(String.valueOf(waveId));
            }

            // Without a chosen filter the moment is posted with square visibility and a default
            // filter whose love types are only TYPE_ALL.
            if (visibleFilter == null) {
                requestBody.setVisibleType(MomentVisibleType.TYPE_SQUARE);
                MomentVisibleFilter visibleFilter = MomentVisibleFilter.createDefault();
                visibleFilter.setLoveTypeSet(Collections.singletonList(LoveType.TYPE_ALL));
                requestBody.setVisibleFilter(visibleFilter);
            } else {
                requestBody.setVisibleType(visibleFilter.getType());
                requestBody.setVisibleFilter(visibleFilter);
            }

            // The duration is put on the request only for a positive value.
            if (voiceDuration > 0) {
                requestBody.setSoundDuration(voiceDuration);
            }

            // All futures exist before the waiter is submitted, and the waiter consumes them on
            // another thread, so the main thread never blocks on uploads.
            sending = true;
            List<UserMomentComposeActivity.Subject> subjects = new ArrayList<>();
            // The voice subject goes first, so its future is awaited before any image.
            if (voiceDuration > 0 && voiceFile != null) {
                String uploadSoundKey = soundObjectKey(voiceFile);
                UserMomentComposeActivity.Subject subject = new UserMomentComposeActivity.Subject(UserMomentComposeActivity.SubjectType.VOICE, uploadSoundKey, voiceFile);
                subjects.add(subject);
            }
            // Copies the list without the sentinel, so only real image paths become subjects.
            List<String> selectedImageFiles = new ArrayList<>(imagePaths);
            selectedImageFiles.remove(MEDIA_TYPE_ADD);
            for (String selectImageFile : selectedImageFiles) {
                String uploadImageKey = imageObjectKey(selectImageFile);
                UserMomentComposeActivity.Subject subject = new UserMomentComposeActivity.Subject(UserMomentComposeActivity.SubjectType.IMAGE, uploadImageKey, new File(selectImageFile));
                subjects.add(subject);
            }

            List<Future<Subject>> futures = submitSubjects(subjects);

            // The dialog stays until handler's FAILED branch or uploadCallback hides it.
            showProgressDialog();
            ThreadPoolExecutor executor = AppExecutors.getInstance().getBackgroundExecutor();
            executor.submit(() -> awaitSubjectUploads(futures));
        }
    }

    /**
     * Binds views and listeners, then fills fields from a preferences draft and pushes them into
     * the views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_moment_compose);
        titleBar = findViewById(R.id.title_bar);
        imageGrid = findViewById(R.id.image_grid);
        voiceFaceLayout = findViewById(R.id.select_voice);
        faceGroup = findViewById(R.id.more_groups);
        messageInput = findViewById(R.id.message_input);
        sendBtn = findViewById(R.id.send_btn);
        waveOption = findViewById(R.id.select_wave);
        moodOption = findViewById(R.id.select_mood);
        visibleTypeOption = findViewById(R.id.select_visible_type);

        voiceIntro = voiceFaceLayout.findViewById(R.id.voice);
        faceBtn = voiceFaceLayout.findViewById(R.id.face_btn);

        inputLengthHint = findViewById(R.id.input_length_hint);

        faceBtn.setOnClickListener(this);
        sendBtn.setOnClickListener(this);

        // imagePaths must exist with its sentinel before initImageGrid passes it to the adapter.
        imagePaths = new ArrayList<>();
        imagePaths.add(MEDIA_TYPE_ADD);
        visibleTypeNames = getResources().getStringArray(R.array.moment_visible_type_array);
        moodNames = getResources().getStringArray(R.array.moment_mood_array);
        moodValues = getResources().getIntArray(R.array.moment_mood_value_array);

        // One request body for each screen instance, reused if a send is tried again.
        requestBody = new UserMomentRequestBody();

        // 点击叉号关闭发布界面
        findViewById(R.id.close_btn).setOnClickListener(this::onCloseClicked);

        //图片部分
        initImageGrid();
        // 删除语音按钮
        voiceIntro.configureDelete(true, this::resetVoice);
        // 语音面板回调
        voiceIntro.setOperationCallback(voiceIntroCallback);
        // 附加播放控制器
        MediaPlayerHolder mediaPlayerHolder = new MediaPlayerHolder();
        // Ties the player to this activity's lifecycle so playback follows the screen.
        mediaPlayerHolder.bindLifecycle(getLifecycle());
        voiceIntro.setMediaPlayerHolder(mediaPlayerHolder);

        // 语音按钮
        // 语音录制启动
        findViewById(R.id.select_voice).setOnClickListener(this::onVoiceClicked);
        // 监听输入框
        messageInput.addTextChangedListener(this);
        // 监听输入框的触摸情况
        messageInput.setOnTouchListener(this::onEditTouched);
        // Both this key listener and the editor-action listener below return false, so keys and
        // the keyboard's action button keep their default handling.
        messageInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
        // 监听软键盘发送键
        messageInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });
        waveOption.setOnClickListener(this::onWaveOptionClicked);
        moodOption.setOnClickListener(this::onMoodOptionClicked);
        visibleTypeOption.setOnClickListener(this::onVisibleOptionClicked);

        // ImmersionBar sets SOFT_INPUT_ADJUST_RESIZE here; hideSoftInput and showSoftInput replace
        // that mode later.
        ImmersionBar.with(this)
                .titleBar(titleBar, false)//解决状态栏和布局重叠问题
                .statusBarColor(R.color.transparent)
                .navigationBarColor(R.color.white)
                .statusBarDarkFont(true, 1.0f)
                .navigationBarDarkIcon(true)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .init();

        // The preferences draft is read once and removed at once. Text, mood, wave, voice and
        // images are copied, the voice only if its file still exists and the images only when the
        // list is non-empty.
        MomentContent tempContent = restoreSavedContent();
        if (tempContent != null) {
            content = tempContent.getContent();
            moodId = tempContent.getMoodId();
            waveId = tempContent.getWaveId();
            String filePath = tempContent.getVoiceFilePath();
            voiceDuration = tempContent.getVoiceDuration();

            if (filePath != null) {
                File voiceFilePath = new File(filePath);
                if (voiceFilePath.exists()) {
                    voiceFile = voiceFilePath;
                }
            }
            List<String> tempImages = tempContent.getSelectedImages();
            if (tempImages != null && tempImages.size() > 0) {
                imagePaths.clear();
                // The stored list replaces the initial ["add"] as it is.
                imagePaths.addAll(tempImages);
            }
        }

        // refreshViews pushes the fields into the views before the send button is evaluated from
        // them.
        refreshViews();
        updateSendButton();
    }

    /**
     * On API 23 and later asks for storage and audio permissions and waits for
     * onRequestPermissionsResult; older versions open the recorder directly.
     */
    public final void requestMediaPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, REQ_CODE_AUDIO_PERMISSION);
        } else {
            showVoiceRecorder();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The recorder opens only if AppHelper reports the permissions granted; a denial does
        // nothing more.
        if (requestCode == REQ_CODE_AUDIO_PERMISSION && AppHelper.checkPermissionsGranted(this, permissions, grantResults)) {
            showVoiceRecorder();
        }
    }

    /**
     * Runs after onCreate on recreation, so these values override anything onCreate took from a
     * preferences draft. Reads the keys written by onSaveInstanceState; the filter comes back from
     * JSON, the voice only if its file still exists, and the image list is restored with its saved
     * sentinel.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.content = savedInstanceState.getString("extra.moment.content");
        this.moodId = savedInstanceState.getInt("extra.moment.mood.id");
        this.waveId = savedInstanceState.getInt("extra.moment.wave.id");
        String filePath = savedInstanceState.getString("extra.moment.voice.file");
        this.voiceDuration = savedInstanceState.getInt("extra.moment.voice.duration");
        String visibleFilterStr = savedInstanceState.getString("extra.moment.visible.filter");
        if (visibleFilterStr != null) {
            MomentVisibleFilter filter = new Gson().fromJson(visibleFilterStr, MomentVisibleFilter.class);
            this.visibleFilter = filter;
        }
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                voiceFile = file;
            }
        }
        List<String> tempImages = savedInstanceState.getStringArrayList("extra.moment.images");
        if (tempImages != null && tempImages.size() > 0) {
            imagePaths.clear();
            imagePaths.addAll(tempImages);
        }
        refreshViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys here must match the ones read in onRestoreInstanceState.
        super.onSaveInstanceState(outState);
        // Saves the live input text rather than the content field.
        outState.putString("extra.moment.content", this.messageInput.getText().toString());
        outState.putInt("extra.moment.mood.id", this.moodId);
        outState.putInt("extra.moment.wave.id", this.waveId);
        outState.putString("extra.moment.voice.file", this.voiceFile == null ? null : this.voiceFile.getAbsolutePath());
        outState.putInt("extra.moment.voice.duration", this.voiceDuration);
        // The filter is stored as JSON and read back with Gson.
        outState.putString("extra.moment.visible.filter", this.visibleFilter == null ? null : new Gson().toJson(this.visibleFilter));
        // Saves imagePaths including its sentinel.
        outState.putStringArrayList("extra.moment.images", this.imagePaths);
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Keeps sendEnabled and the button's visibility in step; 0 and 8 are View.VISIBLE and
     * View.GONE.
     */
    public void updateSendButton() {
        this.sendEnabled = this.hasUnsavedContent();
        this.sendBtn.setVisibility(this.sendEnabled ? 0 : 8);
    }

    /**
     * Shows the shared dialog, creating it on first use.
     */
    public final void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, "");
        }
        progressDialog.show();
    }

    /**
     * Removes the preferences draft; restoreSavedContent calls it right after reading.
     */
    public final void clearSavedContent() {
        PrefsUtil.remove("save.moment.content");
    }

    /**
     * Pushes the current fields into the views: text, the voice clip only with a file and positive
     * duration, the mood label, the wave label and icon, and a full redraw of the grid from
     * imagePaths.
     */
    public final void refreshViews() {
        messageInput.setText(content);
        if (voiceFile != null && voiceDuration > 0) {
            voiceIntro.setLocalAudio(voiceFile, voiceDuration);
        }
        if (moodId != MOOD_NONE) {
            String item1 = (String) moodNames[moodId];
            moodOption.setContent(item1);
        } else {
            moodOption.setContent("");
        }

        //设置波段
        String tag = AppHelper.getWaveTagLabel(activity, waveId);
        if (tag.isEmpty()) {
            waveOption.setContent("");
            waveOption.setIconContent(R.color.transparent);
        } else {
            waveOption.setIconContent(R.mipmap.icon_user_moment_compose_wave);
            waveOption.setContent(tag);
        }
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * For "/sdcard/DCIM/b.jpg" and user id 42 this gives "moment/image/42/b.jpg".
     */
    public final String imageObjectKey(String path) {
        File imageFile = new File(path);
        String userId = userProfile.getUserId();
        return String.format(Locale.getDefault(), "moment/image/%s/%s", userId, imageFile.getName());
    }

    /**
     * Same pattern under moment/sound, using the recorded file's name.
     */
    public final String soundObjectKey(File file) {
        String userId = userProfile.getUserId();
        return String.format(Locale.getDefault(), "moment/sound/%s/%s", userId, file.getName());
    }

    /**
     * Returns null when nothing is stored; otherwise the stored draft is cleared before it is
     * parsed.
     */
    public final MomentContent restoreSavedContent() {
        String json = PrefsUtil.getStringValue("save.moment.content");
        if (!CommonUtils.isEmpty(json)) {
            this.clearSavedContent();
            return (new Gson()).fromJson(json, MomentContent.class);
        } else {
            return null;
        }
    }

    /**
     * Stores the filter, saves it in AppRuntimeData so the next popup starts from it, and shows
     * the name from visibleTypeNames indexed by the filter type value.
     */
    private void setVisibleFilter(MomentVisibleFilter filter) {
        visibleFilter = filter;
        AppRuntimeData.saveMomentVisibleFilter(filter);
        visibleTypeOption.setContent(visibleTypeNames[filter.getType().getValue()]);
    }

    /**
     * 显示软键盘
     */
    public void showSoftInput() {
        // Marks the panel as hidden and toggles the keyboard only when isSoftInputShown says it is
        // hidden, since a toggle would close a shown keyboard. After 200 ms it hides the emoji
        // panel, restores the face icon, refocuses the input and sets SOFT_INPUT_ADJUST_PAN.
        TUIChatLog.i(TAG, "showSoftInput");
        currentState = FACE_GROUP_HIDE;
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        boolean shown = isSoftInputShown();
        if (!shown) {
            //没有显示软键盘
            manager.toggleSoftInput(0, 0);
        }

        BackgroundTasks.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideFaceGroup();
                faceBtn.setImageResource(R.drawable.chat_input_face);
                messageInput.setVisibility(View.VISIBLE);
                messageInput.requestFocus();
                Window window = UserMomentComposeActivity.this.getWindow();
                if (window != null) {
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                }
            }
        }, 200);
    }

}
