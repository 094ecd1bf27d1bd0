/*
 * Tells the user that a game invite was turned down. It picks the detail text from flags on the
 * invite, then shows a single OK button that closes the popup.
 */
package app.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.beldatro.holyhot.R;
import com.tencent.qcloud.tuikit.tuichat.bean.GameInviteBean;

/**
 * 游戏拒绝弹窗
 */
public class GameRejectPopup extends BasePopup {

    public GameRejectPopup(Context context, GameInviteBean gameInvite) {
        super(context);
        initView(context, gameInvite);
    }

    public final void initView(Context context, GameInviteBean gameInvite) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.game_reject_popup, null);

        TextView rejectDetail = view.findViewById(R.id.reject_detail);
        // With a null invite, or one matching neither case below, the reject_detail text stays as
        // the layout defines it.
        if (gameInvite != null) {
            // Busy is checked first, so it wins even when the game type and no-device flag would
            // also match.
            if (gameInvite.isLineBusy()) {
                rejectDetail.setText(R.string.the_other_party_is_busy);
            } else if ("2001"
                    .equals(gameInvite.getGameType())
                    && gameInvite.isNoDevice())
            {
                rejectDetail.setText(R.string.the_other_party_no_device_connected);
            }
        }


        setContentView(view);
        View okButton = view.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this::onOkClick);
    }

    private void onOkClick(View v) { dismiss(); }
}
