/*
 * Bottom-animated popup that shows a firmware version and release notes, with close, ignore and
 * confirm buttons. Each button dismisses the popup and then calls one listener method. For a
 * forced update, the close, ignore and divider views are hidden, leaving confirm as the only
 * button in the content. Registering itself as dismiss listener goes through the base override, so
 * the window alpha is restored on every dismiss.
 */
package app.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beldatro.holyhot.R;
import com.britenix.ekou.common.response.FirmwareResultBean;

public class FirmwareUpdatePopup extends BasePopup implements View.OnClickListener, PopupWindow.OnDismissListener {
    public Context context;
    public View contentView;
    public View closeButton;
    public View ignoreButton;
    public View confirmButton;

    public FirmwareActionListener listener;

    public FirmwareUpdatePopup(Context context, FirmwareResultBean result, FirmwareActionListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        initView(result);
        this.setOnDismissListener(this);
    }

    public final void initView(FirmwareResultBean result) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popup_update_new_firmware, null);
        setContentView(contentView);

        closeButton = contentView.findViewById(R.id.btn_close);
        confirmButton = contentView.findViewById(R.id.btn_confirm);
        ignoreButton = contentView.findViewById(R.id.btn_ignore);
        TextView versionCode = contentView.findViewById(R.id.version_code);
        TextView releaseNotes = contentView.findViewById(R.id.release_notes);

        versionCode.setText(result.getVersion());
        releaseNotes.setText(result.getReleaseNotes());
        setAnimationStyle(R.style.pop_bot_style);

        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        ignoreButton.setOnClickListener(this);

        if (result.isForceUpdate()) {
            contentView.findViewById(R.id.btn_divider).setVisibility(View.GONE);
            ignoreButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
        }
        this.setOutsideTouchable(false);
    }

    @Override
    public void onClick(View v) {
        // Dismiss runs first, so the base wrapper restores the window alpha before the listener
        // reacts. The listener is called unchecked, so it must be non-null.
        this.dismiss();
        int viewId = v.getId();
        if (viewId == R.id.btn_close) {
            // Close passes false and ignore passes true to the same callback, so the listener can
            // tell the two apart.
            listener.onIgnoreChanged(false);
        } else if (viewId == R.id.btn_confirm) {
            listener.onConfirmUpdate();
        } else if (viewId == R.id.btn_ignore) {
            listener.onIgnoreChanged(true);
        }
    }

    /**
     * Left empty on purpose; restoring the alpha comes from the base class wrapper around this
     * listener.
     */
    @Override
    public void onDismiss() {
    }

    public interface FirmwareActionListener {
        void onIgnoreChanged(boolean b);
        void onConfirmUpdate();
    }
}
