/*
 * Shows an app-update prompt with a title, an optional version line, and confirm, ignore and close
 * actions. initView reads the title, version, forceUpdate and inflater fields when the dialog is
 * created, so they must hold their values before onCreate. Ignore records the version in PrefsUtil
 * and reports onChoice(true); close reports onChoice(false) without saving anything; confirm
 * reports onConfirm. Each of the three actions dismisses the dialog before notifying the listener.
 */
package com.britenix.ekou.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldatro.holyhot.R;

import app.util.CommonUtils;
import app.util.PrefsUtil;

public class UpdateSoftwareVersionDialog extends BaseDialog {

    private String title;
    private String version;
    private UpdateListener listener;
    private LayoutInflater inflater;
    private boolean forceUpdate;
    private ImageView closeView;
    private TextView ignoreView;

    private TextView confirmView;

    protected UpdateSoftwareVersionDialog(){
        super(null, 0);
    }

    public interface UpdateListener{
        void onConfirm();
        void onChoice(boolean ignore);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        bindListeners();
    }

    private void bindListeners() {
        //忽略
        ignoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves both the ignore flag and the version being ignored under these two keys.
                PrefsUtil.putBoolean("ignore.update", true);
                PrefsUtil.putString("ignore.update.version", version);
                dismiss();
                listener.onChoice(true);
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing differs from ignoring only in that nothing is written to preferences.
                dismiss();
                listener.onChoice(false);
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                listener.onConfirm();
            }
        });
    }

    private void initView() {
        View contentView = inflater.inflate(R.layout.popup_update_new_firmware, null);
        TextView topText = contentView.findViewById(R.id.title);
        TextView versionText = contentView.findViewById(R.id.version_code);
        closeView = contentView.findViewById(R.id.img_cancle);
        ignoreView = contentView.findViewById(R.id.btn_ignore);
        confirmView = contentView.findViewById(R.id.btn_confirm);

        setContentView(contentView);
        //禁止点击外部区域关闭 dialog
        setCanceledOnTouchOutside(false);
        topText.setText(title);
        // When CommonUtils.isEmpty reports the version empty, the version line is hidden instead
        // of showing blank text.
        if (CommonUtils.isEmpty(version)) {
            versionText.setVisibility(View.GONE);
        } else {
            versionText.setText(version);
        }

        // In forced mode only confirm is left; together with the disabled outside-touch, the
        // listener gets no onChoice path from this dialog.
        if (forceUpdate){
            // 强制升级
            ignoreView.setVisibility(View.GONE);
            confirmView.setVisibility(View.VISIBLE);
            closeView.setVisibility(View.GONE);
        }else {
            // 可选择升级
            confirmView.setVisibility(View.VISIBLE);
            ignoreView.setVisibility(View.VISIBLE);
            closeView.setVisibility(View.VISIBLE);
        }

    }
}
