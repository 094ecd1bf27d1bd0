/*
 * Shows a small popup that displays a duration, formatted by TimeUtils.formatSecondsAsClock, with
 * a close button that dismisses it. The constructor builds the content right away, so the popup is
 * ready to show once it has been created.
 */
package app.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.beldatro.holyhot.R;

import app.util.TimeUtils;

public class DurationRecordPopup extends BasePopup {

    public DurationRecordPopup(Context context, int duration) {
        super(context);
        showDuration(context, duration);
    }

    public final void showDuration(Context context, int duration) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent means any layout parameters on the layout's root view are
        // ignored, so the popup's own size settings govern it.
        View contentView = inflater.inflate(R.layout.new_duration_record_popup, null);
        setContentView(contentView);
        TextView durationView = contentView.findViewById(R.id.duration);
        durationView.setText(TimeUtils.formatSecondsAsClock(duration));
        contentView.findViewById(R.id.btn_close).setOnClickListener(this::onCloseClicked);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }
}
