/*
 * Shows a report sheet for one moment and lets the user pick a reason from a radio group. On
 * confirm it hands the moment id, user id, content and chosen reason to the caller's listener. The
 * constructor stores the identifiers, inflates the layout and wires the three controls. After
 * that, the selected reason is the only state that changes, and confirm does nothing until a radio
 * button has been checked.
 */
package app.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import com.beldatro.holyhot.R;
import com.britenix.ekou.constants.UserAccusationReason;

public class AccusationPopup extends BasePopup {

    public final String userId;
    public final String momentId;
    public final String content;
    /**
     * Stays null until the radio group reports a check; onConfirmClick relies on that null to
     * ignore confirms made with no reason picked.
     */
    public UserAccusationReason selectedReason;
    public final AccusationListener listener;

    public AccusationPopup(
            Context context,
            @NonNull String momentId,
            @NonNull String userId,
            @NonNull String content,
            AccusationListener listener) {
        super(context);
        this.listener = listener;
        this.momentId = momentId;
        this.userId = userId;
        this.content = content;
        // Runs after the fields are assigned, because the click handlers it installs read them.
        initView(context);
        setAnimationStyle(R.style.pop_bot_style);
    }

    public final void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_moment_accusation, null);
        setContentView(view);

        RadioGroup reasonTypeGroup = view.findViewById(R.id.reason_type_group);
        reasonTypeGroup.setOnCheckedChangeListener(this::onReasonChanged);

        View closeButton = view.findViewById(R.id.close_btn);
        closeButton.setOnClickListener(this::onCloseClick);

        View confirmBtn = view.findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(this::onConfirmClick);
    }

    /**
     * Maps the checked radio id to a reason. Any id other than the four listed, including -1 when
     * the group is cleared, falls through to OTHER.
     */
    private void onReasonChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.accusation_type_0) {
            selectedReason = UserAccusationReason.SE_QING;
        } else if (checkedId == R.id.accusation_type_1) {
            selectedReason = UserAccusationReason.GUANG_GAO;
        } else if (checkedId == R.id.accusation_type_2) {
            selectedReason = UserAccusationReason.MIN_GAN;
        } else if (checkedId == R.id.accusation_type_3) {
            selectedReason = UserAccusationReason.RU_MA;
        } else {
            selectedReason = UserAccusationReason.OTHER;
        }
    };

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onConfirmClick(View view) {
        // A confirm with no reason chosen leaves the popup open and never calls the listener.
        if (selectedReason != null) {
            listener.onAccusationConfirmed(momentId, userId, content, selectedReason);
            dismiss();
        }
    }

    /**
     * Implemented by the caller to submit the report; it receives the constructor's ids and
     * content unchanged.
     */
    public interface AccusationListener {
        void onAccusationConfirmed(
                String momentId,
                String userId,
                String content,
                UserAccusationReason reason);
    };

}
