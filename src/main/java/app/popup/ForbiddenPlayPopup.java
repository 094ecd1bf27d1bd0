/*
 * Notice popup whose only control, an OK button, closes it. The context is kept as a field because
 * initView takes no parameter and inflates through it.
 */
package app.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.beldatro.holyhot.R;

public class ForbiddenPlayPopup extends BasePopup {

    public final Context context;

    public ForbiddenPlayPopup(Context context) {
        super(context);
        // Must be assigned before initView, which reads this field to get the inflater.
        this.context = context;
        initView();
    }

    public final void initView() {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.forbidden_play_popup, null);
        setContentView(view);
        View okButton = view.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this::onOkClick);
    }

    private void onOkClick(View view) {
        dismiss();
    }
}
