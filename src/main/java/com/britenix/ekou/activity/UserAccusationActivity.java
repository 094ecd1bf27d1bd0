/*
 * Lets the user report another user by picking one reason from a string-array resource, attaching
 * screenshots in three slot views, then submitting through the title bar's right button. Each
 * picked image is stored in images under its slot with a fresh OSS key and its local path, shown
 * at once and uploaded in the background, and a failed upload removes it again. refreshScreenshots
 * renumbers the map keys from 0 after every change so keys and slot views line up. Submitting
 * sends the accused user id, the reason index and the OSS keys of the attached images.
 */
package com.britenix.ekou.activity;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.base.BaseCameraActivity;
import com.britenix.ekou.common.alioss.AliyunOssManager;
import com.britenix.ekou.presenter.HttpFailedReason;
import com.britenix.ekou.presenter.ProgressSubscriberWrapper;
import com.britenix.ekou.ui.ImageContainerView;
import com.britenix.ekou.ui.TitleBar;

import app.callback3.DataCallback;
import app.data.api.ApiClient;
import app.upload.UploadCallback;
import app.upload.UploadPathHelper;
import app.util.ClickRateLimiter;
import app.util.CommonUtils;
import app.util.LogUtil;
import app.util.ToastUtils;
import app.ui.AppHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UserAccusationActivity extends BaseCameraActivity implements View.OnClickListener {
    /**
     * Maps slot index to a pair of OSS object key (first) and local file path (second);
     * refreshScreenshots renumbers the keys to run 0, 1, 2 without gaps.
     */
    private final Map<Integer, Pair<String, String>>   images          = new HashMap<>();
    private final List<ImageContainerView>             screenshotViews = new ArrayList<>();
    private       String                               accusedUserId;
    /**
     * Slot the next picked image goes into, set when a screenshot view is tapped and read by
     * onCameraResult; it stays -1 until the first tap.
     */
    private       int                                  pendingSlot     = -1;
    /**
     * Key and path of the most recent pick; uploadImage also receives them as arguments, so a
     * later pick does not change an upload already started.
     */
    private       String                               ossKey;
    private       String                               localImagePath;
    /**
     * Position in the accusation_type array of the chosen reason, -1 while none is chosen; submit
     * refuses -1 and the adapter checks the radio whose position equals it.
     */
    private       int                                  selectedReason  = -1;
    private       XRecyclerView                        reasonList;
    private       ReasonAdapter                        reasonAdapter;
    /**
     * Checks the reason, then at least one screenshot, then the accused id, so the user gets a
     * toast for the first missing input, while a missing user id ends without a message.
     */
    private final View.OnClickListener                submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ClickRateLimiter.isRepeatClick(v.getId())){
                return;
            }

            if (selectedReason < 0) {                             // 还没选择举报原因
                ToastUtils.showToastRes(R.string.accusation_reason_invalid_tip);
                return;
            }
            if (images.size()==0){                  // 没有上传屏幕截图
                ToastUtils.showToastRes(R.string.accusation_screensho_invalid_tip);
                return;
            }

            if (CommonUtils.isEmpty(accusedUserId))
                return;

            // Values are the (OSS key, path) pairs in the map's iteration order, and only the keys
            // are sent: two images give url1 and url2 set and url3 null.
            Collection<Pair<String, String>> imageUrls = images.values();
            List<Pair<String, String>> list = new ArrayList<>(imageUrls);
            String url1 = null;
            String url2 = null;
            String url3 = null;
            if (list.size() > 0)
                url1 = list.get(0).first;
            if (list.size() > 1)
                url2 = list.get(1).first;
            if (list.size() > 2)
                url3 = list.get(2).first;

            // The wrapper routes the result to submitCallback and is tied to this activity's
            // lifecycle.
            ProgressSubscriberWrapper<Object> subscriber = new ProgressSubscriberWrapper<>(UserAccusationActivity.this, true, submitCallback, getLifecycle());
            ApiClient.getInstance().reportUser(accusedUserId, selectedReason, url1,url2, url3)
                    .subscribe(subscriber);
        }
    };
    /**
     * On success shows a toast and closes the screen; a failure does nothing here.
     */
    private       DataCallback<Object>                 submitCallback    = new DataCallback<Object>() {
        @Override
        public void onFailure(HttpFailedReason reason, Throwable throwable) {

        }

        @Override
        public void onSuccess(Object o) {
            ToastUtils.showToastRes(R.string.submit_accusation_success);
            finish();
        }
    };
    /**
     * One listener serves all three screenshot views, each call carrying the tapped view's slot
     * index.
     */
    private final ImageContainerView.ImageActionListener imageListener       =
            new ImageContainerView.ImageActionListener() {
                @Override
                public void onContentClick(int slotIndex) {
                    pickImageForSlot(slotIndex);
                }

                @Override
                public void onDeleteClick(int slotIndex) {
                    removeImage(slotIndex);
                }
            };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 0x3000 in requestStoragePermissions equals 12288, so only that request opens the picker,
        // and only once AppHelper reports the permissions granted.
        if (requestCode == 12288 && AppHelper.checkPermissionsGranted(this, permissions, grantResults)) {
            prepareImagePicker(false);
            imagePicker.show();
        }
    }


    @Override
    public void onCameraResult(String filePath) {
        // An empty path or a file that does not exist leaves the slot untouched.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            ToastUtils.showToastRes(R.string.image_acquisition_failed);
            return;
        }

        ossKey = UploadPathHelper.accusationPath();
        localImagePath = filePath;
        // The image is stored and shown before the upload finishes; if the upload fails, the entry
        // is found by its key and removed.
        images.put(pendingSlot, new Pair<>(ossKey, localImagePath));
        refreshScreenshots();
        uploadImage(pendingSlot, ossKey, localImagePath);
    }

    @Override
    public void onCameraCancelled() {

    }

    private void requestStoragePermissions() {
        // Below Android 6.0 permissions are granted at install time, so the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 0x3000);
        } else {
            prepareImagePicker(false);
            imagePicker.show();
        }
    }

    /**
     * Removing leaves a gap in the keys, e.g. removing 1 from {0,1,2} leaves {0,2}, which
     * refreshScreenshots turns into {0,1}.
     */
    private void removeImage(int index) {
        images.remove(index);
        refreshScreenshots();
    }

    private void setupReasonList(XRecyclerView list) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list.setLayoutManager(linearLayoutManager);
        // The reason list is fixed, so paging and pull-to-refresh are switched off.
        list.setLoadingMoreEnabled(false);
        list.setPullRefreshEnabled(false);
        // Each reason's position in this array is the value later sent as the reason.
        String[] stringArray = getResources().getStringArray(R.array.accusation_type);

        List<String> reasons = Arrays.asList(stringArray);

        reasonAdapter = new ReasonAdapter(this, reasons);
        list.setAdapter(reasonAdapter);
    }

    private void pickImageForSlot(int index) {
        requestStoragePermissions();
        pendingSlot = index;
    }

    // Re-keys the images to consecutive slots, shows them, then one empty slot; the rest are hidden.
    public void refreshScreenshots() {
        // The values are copied out before clearing because the map is rebuilt from that copy.
        Collection<Pair<String, String>> values2 = images.values();
        List<Pair<String, String>> images2 = new ArrayList<>(values2);
        images.clear();
        int key2 = 0;
        for (Pair<String, String> val : images2) {
            images.put(key2, val);
            key2++;
        }
        for (ImageContainerView imageContainerView : screenshotViews) {
            imageContainerView.showPlaceholder();
        }
        // Example: with two images, views 0 and 1 show them, i ends at 2 and view 2 becomes a
        // visible empty slot; with three images i ends at 3 and no empty slot is shown.
        int i = 0;
        while (i < images2.size()) {
            screenshotViews.get(i).showImage(images2.get(i).second);
            screenshotViews.get(i).setVisibility(View.VISIBLE);
            i++;
        }
        if (i < screenshotViews.size()) {
            screenshotViews.get(i).showPlaceholder();
            screenshotViews.get(i).setVisibility(View.VISIBLE);
            for (int j = i + 1; j < screenshotViews.size(); j++) {
                screenshotViews.get(j).showPlaceholder();
                screenshotViews.get(j).setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * Only a failed upload changes the UI, through showUploadFailure on the main thread; success
     * is just logged.
     */
    private void uploadImage(int slot, String key, String path) {
        LogUtil.logLongError(TAG, String.format(Locale.getDefault(), "upload gallery image slot = %d, oss key:%s path:%s", slot, key, path));
        Object task = AliyunOssManager.getInstance().uploadToProdBucket(key, path, true, new UploadCallback<Void>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(long count, long current, int speed) {
            }

            @Override
            public void onSuccess(Void v) {
                LogUtil.logDebug(TAG, "上传用户gallery到oss成功");
            }

            private void showUploadFailure(int index) {
                ToastUtils.showToastRes(R.string.failed_to_upload_avatar);
                // Slots shift as images are removed, so the image is found by its OSS key.
                Integer current = null;
                for (Map.Entry<Integer, Pair<String, String>> entry : images.entrySet()) {
                    if (key.equals(entry.getValue().first)) {
                        current = entry.getKey();
                        break;
                    }
                }
                if (current != null) {
                    removeImage(current);
                }
            }

            @Override
            public void onError(String msg) {
                // The toast and view changes are posted to the main thread because this callback
                // may arrive on another thread.
                runOnUiThread(() -> showUploadFailure(slot));
            }
        });
        // A null task means the upload did not start, so the just-added image is removed by its
        // slot straight away and a network message shown.
        if (task == null) {
            removeImage(slot);
            ToastUtils.showToastRes(R.string.network_interruption);
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_accsation_activity);

        reasonList = findViewById(R.id.accusation_reason_list);
        setupReasonList(reasonList);
        // The views go into screenshotViews in slot order with indexes 0–2 matching their
        // positions, the order refreshScreenshots fills them in.
        screenshotViews.add(findViewById(R.id.screenshot_0));
        screenshotViews.add(findViewById(R.id.screenshot_1));
        screenshotViews.add(findViewById(R.id.screenshot_2));
        screenshotViews.get(0).setIndex(0);
        screenshotViews.get(1).setIndex(1);
        screenshotViews.get(2).setIndex(2);

        screenshotViews.get(0).setListener(imageListener);
        screenshotViews.get(1).setListener(imageListener);
        screenshotViews.get(2).setListener(imageListener);

        // Without this extra, submit passes the reason and screenshot checks but then sends
        // nothing.
        accusedUserId = getIntent().getStringExtra("extra.accusation_user_id");

        TitleBar titleBar = findViewById(R.id.title_bar);
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.0f)
                .titleBar(titleBar, false)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();
        titleBar.setRightLayoutClickListener(submitClickListener);
        titleBar.setRightLayoutClickListener(submitClickListener);


        // With no images yet this shows view 0 as an empty slot and hides views 1 and 2.
        refreshScreenshots();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        submitCallback = null;
    }

    /**
     * Renders the reasons as a single-choice list, reading and writing the activity's
     * selectedReason instead of holding its own selection.
     */
    private  static class ReasonAdapter extends RecyclerView.Adapter<ReasonAdapter.ReasonViewHolder> {
        private List<String>              reasons;
        private final UserAccusationActivity activity;

        ReasonAdapter(UserAccusationActivity activity, List<String> reasons) {
            this.activity = activity;
            this.reasons = reasons;
        }

        @Override
        public void onBindViewHolder(@NonNull ReasonViewHolder holder, int position) {
            // The divider is hidden only under the last row.
            holder.divider.setVisibility(position==reasons.size()-1 ? View.INVISIBLE:View.VISIBLE);

            holder.reasonText.setText(reasons.get(position));
            // While selectedReason is -1 no row is checked.
            holder.selectedIndicator.setChecked(position == activity.selectedReason);
            // Binding again on every bind keeps the listener's position in step with the row a
            // reused holder now shows.
            holder.clickBinder.bind(activity, holder, position);
        }

        @NonNull
        @Override
        public ReasonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.accusation_list_item, parent, false);
            return new ReasonViewHolder(this, view);
        }


        @Override
        public int getItemCount() {
            return reasons.size();
        }

        public static class ReasonViewHolder extends RecyclerView.ViewHolder {
            private TextView         reasonText;
            private RadioButton      selectedIndicator;
            private View             divider;
            private View             itemView;
            ReasonClickBinder clickBinder;

            public ReasonViewHolder(ReasonAdapter adapter, @NonNull View itemView) {
                super(itemView);
                this.itemView = itemView;
                reasonText = this.itemView.findViewById(R.id.reason);
                selectedIndicator = this.itemView.findViewById(R.id.selected);
                divider = this.itemView.findViewById(R.id.divider);
                clickBinder = new ReasonClickBinder();
            }

            /**
             * One binder per holder, set on both the row and its radio button so a tap on either
             * selects the same reason.
             */
            private static class ReasonClickBinder implements View.OnClickListener {
                private ReasonViewHolder  holder;
                private UserAccusationActivity activity;
                private int               position;

                @Override
                public void onClick(View v) {
                    activity.selectedReason = position;
                    // Every row is rebound so the previously checked radio clears and only the new
                    // choice shows checked.
                    activity.reasonAdapter.notifyDataSetChanged();
                }


                void bind(UserAccusationActivity activity, ReasonViewHolder holder, int position) {
                    this.holder = holder;
                    this.activity = activity;
                    this.position = position;
                    holder.itemView.setOnClickListener(this);
                    this.holder.selectedIndicator.setOnClickListener(this);
                }
            }
        }
    }
}
