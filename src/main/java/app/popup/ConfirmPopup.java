/*
 * Generic two-button confirm dialog with a settable message. Each button notifies an optional
 * listener and then closes the dialog.
 */
package app.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.beldatro.holyhot.R;

public class ConfirmPopup extends BasePopup
        implements View.OnClickListener {

    public interface ConfirmListener {
        void onCancel();
        void onConfirm();
    };

    public TextView messageView;
    public TextView confirmButton;
    public TextView cancelButton;
    public ConfirmListener listener;


    public ConfirmPopup(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_confirm, null);
        setContentView(view);

        messageView = view.findViewById(R.id.msg);
        cancelButton = view.findViewById(R.id.btn_cancel);
        confirmButton = view.findViewById(R.id.btn_ok);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Only valid after the constructor, which has already looked up messageView.
     */
    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * May be left unset or set to null; onClick then only dismisses, with no callback.
     */
    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The listener is called before dismiss, so it runs while the popup is still showing.
        if (id == R.id.btn_ok) {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        } else if (id == R.id.btn_cancel) {
            if (listener != null) {
                listener.onCancel();
            }
            // Cancel mirrors confirm: the optional callback runs first, then the popup closes.
            dismiss();
        }
    }
}
