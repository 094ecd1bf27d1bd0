/*
 * Gives picking screens one shared flow. A subclass calls prepareImagePicker, then
 * imagePicker.show(). It overrides onCameraResult, onCameraCancelled and, if it has a slot to
 * clear, deleteGallerySlot. A result travels from onActivityResult through pickedPath to onResume.
 */
package com.britenix.ekou.activity.base;

import android.app.AlertDialog;
import android.content.Intent;

import com.beldatro.holyhot.R;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Base of the screens that pick one image: prepareImagePicker builds the picker (with or without
 * the selector's camera entry), imagePicker.show() opens the image selector. A screen that
 * overrides deleteGallerySlot is first offered "choose" or "delete". The chosen path arrives in
 * onCameraResult once the screen is resumed, a cancelled pick in onCameraCancelled.
 */
public class BaseCameraActivity extends BaseActivity {
    public static final int PICK_IMAGE_REQUEST = 0x2001;

    public final String TAG = getClass().getSimpleName();

    public ImagePicker imagePicker;

    /** The picked path, handed on once this screen is resumed (the picker is still on top before). */
    private String pickedPath;

    public void prepareImagePicker(boolean showCamera) {
        imagePicker = new ImagePicker(showCamera);
    }

    public void onCameraResult(String filePath) {
    }

    public void onCameraCancelled() {
    }

    public void deleteGallerySlot() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores the results of any other request the screen started.
        if (requestCode != PICK_IMAGE_REQUEST) return;
        ArrayList<String> paths = data == null ? null : data.getStringArrayListExtra("select_result");
        // A cancel, a missing intent or an empty selection all count as cancelled and are reported
        // at once; only a picked path waits for onResume.
        if (resultCode == RESULT_OK && paths != null && !paths.isEmpty()) {
            pickedPath = paths.get(0);
        } else {
            onCameraCancelled();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pickedPath != null) {
            // Cleared before the call, so the path is delivered once even if onCameraResult starts
            // another pick.
            String path = pickedPath;
            pickedPath = null;
            onCameraResult(path);
        }
    }

    public class ImagePicker {
        public final boolean showCamera;

        public ImagePicker(boolean showCamera) {
            this.showCamera = showCamera;
        }

        public void show() {
            boolean deletable;
            try {
                // getMethod returns the most-derived public declaration, so its declaring class
                // differs from BaseCameraActivity exactly when a subclass overrides
                // deleteGallerySlot.
                deletable = BaseCameraActivity.this.getClass().getMethod("deleteGallerySlot")
                        .getDeclaringClass() != BaseCameraActivity.class;
            } catch (NoSuchMethodException e) {
                deletable = false;
            }
            if (!deletable) {
                openSelector();
                return;
            }
            String[] items = {getString(R.string.image_picker_choose), getString(R.string.image_picker_delete)};
            new AlertDialog.Builder(BaseCameraActivity.this)
                    .setItems(items, (dialog, which) -> {
                        // Item 0 opens the selector and item 1 clears the slot; the cancel button
                        // reports onCameraCancelled.
                        if (which == 0) openSelector();
                        else deleteGallerySlot();
                    })
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> onCameraCancelled())
                    .show();
        }

        private void openSelector() {
            Intent intent = new Intent(BaseCameraActivity.this, MultiImageSelectorActivity.class);
            intent.putExtra("show_camera", showCamera);
            // Limits the selection to one image, so onActivityResult only needs the first path of
            // the result list.
            intent.putExtra("max_select_count", 1);
            intent.putExtra("select_count_mode", 0);
            startActivityForResult(intent, PICK_IMAGE_REQUEST);
        }
    }
}
