/*
 * Informational popup with a single OK button that only closes it. The constructor inflates and
 * wires the layout, so the popup is ready to show as soon as it is built.
 */
package app.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.beldatro.holyhot.R;

/**
 * 设备未连接提示弹窗
 */
public class DeviceNotConnectPopup extends BasePopup {

    public DeviceNotConnectPopup(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.device_not_connect_popup, null);
        setContentView(view);

        View okButton = view.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this::onOkClick);
    }

    private void onOkClick(View v) { dismiss(); }
}
