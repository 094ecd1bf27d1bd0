// Stand-in for Tencent TUIChat (TUIKit module, not served): called members only.
// The emoji panel: one button per emoji of FaceManager and a delete button.
package com.tencent.qcloud.tuikit.tuichat.ui.view.input.face;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.tencent.qcloud.tuikit.tuichat.component.face.CustomFace;
import com.tencent.qcloud.tuikit.tuichat.component.face.Emoji;
import com.tencent.qcloud.tuikit.tuichat.component.face.FaceManager;

public class FaceFragment extends Fragment {
    private OnEmojiClickListener listener;
    private boolean showCustomFace;

    public interface OnEmojiClickListener {
        void onEmojiDelete();

        void onEmojiClick(Emoji emoji);

        void onCustomFaceClick(int groupIndex, CustomFace customFace);
    }

    public void setListener(OnEmojiClickListener listener) {
        this.listener = listener;
    }

    /**
     * The flag is only stored: this panel never shows custom faces or calls onCustomFaceClick,
     * unlike TUIChat, which adds the custom face groups when it is set.
     */
    public void setShowCustomFace(boolean showCustomFace) {
        this.showCustomFace = showCustomFace;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout panel = new LinearLayout(inflater.getContext());
        for (final Emoji emoji : FaceManager.getEmojiList()) {
            Button button = new Button(inflater.getContext());
            button.setText(emoji.getText());
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onEmojiClick(emoji);
                }
            });
            panel.addView(button);
        }
        Button delete = new Button(inflater.getContext());
        delete.setText("\u232B");
        delete.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEmojiDelete();
            }
        });
        panel.addView(delete);
        return panel;
    }
}
