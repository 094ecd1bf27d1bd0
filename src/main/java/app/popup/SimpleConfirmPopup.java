/*
 * Generic confirm popup with cancel and confirm buttons. Each button dismisses the popup, then
 * calls the matching ConfirmCallback method if a callback is set. Callers adjust the message and
 * cancel button through the getters. styleConfirmButton swaps the confirm button to a gray
 * background with dark text.
 */
package app.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldatro.holyhot.R;

import app.callback.ConfirmCallback;

/**
 * 通用的确认弹窗
 */
public class SimpleConfirmPopup extends BasePopup {

    public final Context context;
    /**
     * Public and non-final, so the callback may be replaced or cleared after construction. Both
     * click handlers check it for null on each click.
     */
    public ConfirmCallback listener;
    public TextView cancelButton;
    public TextView confirmButton;
    public TextView mainText;

    public SimpleConfirmPopup(Context context, ConfirmCallback callback) {
        super(context);
        this.context = context;
        listener = callback;
        initView();
    }

    public final void initView() {
        View contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.simple_confirm_popup, null);
        setContentView(contentView);
        // The icon is looked up but left exactly as the layout defines it.
        ImageView icon = contentView.findViewById(R.id.icon);
        cancelButton = contentView.findViewById(R.id.cancel);
        confirmButton = contentView.findViewById(R.id.confirm);
        mainText = contentView.findViewById(R.id.main_text);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              //只隐藏不销毁
                SimpleConfirmPopup.this.dismiss();
                // Dismiss runs before the callback, so the window alpha is already restored when
                // onConfirm runs.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //只隐藏不销毁
                SimpleConfirmPopup.this.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * Only restyles the confirm button; its click handling stays the same.
     */
    public void styleConfirmButton() {
        confirmButton.setBackgroundResource(R.drawable.shape_gray_bg_50);
        confirmButton.setTextColor(context.getResources().getColor(R.color.color_333333));
    }

    public TextView getCancelButton() {
        return cancelButton;
    }

    public TextView getMainText() {
        return mainText;
    }
}
