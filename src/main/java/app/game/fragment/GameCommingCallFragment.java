/*
 * Shows an incoming game invitation and answers it through the IM SDK's signaling manager. The
 * invitation id and payload are set from outside. Reject and accept send the payload as Gson JSON
 * under that id, and the back button takes the reject path. EventBus handlers close the screen
 * when the same invitation is cancelled or times out, and move the host activity to its controller
 * state when an acceptance arrives. Caller details that come in while the fragment is not visible
 * are kept and applied once the view is created.
 */
package app.game.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.beldatro.holyhot.R;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuikit.tuichat.bean.GameInviteBean;
import com.britenix.ekou.activity.GameHyperLinksRemoteActivity;
import com.britenix.ekou.ui.TitleBar;

import app.ui.base.BaseDeviceFragment;
import app.util.CommonUtils;
import app.util.ImageLoader;
import app.util.ToastUtils;
import app.signaling.event.InvitationCancelledEvent;
import app.signaling.event.InvitationTimeoutEvent;
import app.signaling.event.InviteeAcceptedEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameCommingCallFragment extends BaseDeviceFragment implements View.OnClickListener {
    /**
     * Key for reject and accept, and the filter for every event handler; events carrying a
     * different id are ignored.
     */
    public String inviteId;
    /**
     * Serialized with Gson as the data string sent with both reject and accept.
     */
    public GameInviteBean invite;
    public Context context;
    public TitleBar titleBar;
    public ImageView avatarView;

    /**
     * Caller details received while the fragment was not visible; onViewCreated applies them.
     */
    public String pendingAvatarUrl;
    public String pendingNickname;
    public TextView nicknameView;
    public ImageView rejectButton;

    public ImageView acceptButton;
    // Back button acts like rejecting the invitation
    public final View.OnClickListener backClickListener = v -> {
        // Goes through onClick with the reject button's id, so the back button sends a real
        // reject.
        rejectButton.callOnClick();
    };

    @Override
    public void initImmersionBar() {
        // Pads the title bar below the status bar and hides the navigation bar.
        ImmersionBar.with(this)
                .titleBar(titleBar, false)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .init();
    }

    public void setInvite(GameInviteBean invite) {
        this.invite = invite;
    }

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }

    public void showCaller(String avatarUrl, String nickname) {
        // When visible, the views are updated now; otherwise the values are kept until
        // onViewCreated.
        if (this.isVisible()) {
            ImageLoader.loadAvatar(
                    this.context,
                    avatarUrl,
                    avatarView
            );
            nicknameView.setText(nickname);
        } else {
            pendingAvatarUrl = avatarUrl;
            pendingNickname = nickname;
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for image loading and for the casts to Activity and GameHyperLinksRemoteActivity in
        // the callbacks, so the host must be that activity type.
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_reject) {
            // Both outcomes show the rejected message and finish the host, so the screen closes
            // even when the reject call fails.
            V2TIMManager.getSignalingManager().reject(inviteId, new Gson().toJson(invite), new V2TIMCallback() {
                @Override
                public void onError(int code, String desc) {
                    ToastUtils.showLongToastRes(R.string.has_reject);
                    ((Activity) context).finish();
                }

                @Override
                public void onSuccess() {
                    ToastUtils.showLongToastRes(R.string.has_reject);
                    ((Activity) context).finish();
                }
            });
        } else if (id == R.id.btn_accept) {
            // deviceInfo comes from BaseDeviceFragment; when present, its serial number is written
            // into the invite before serialization, so the accept data carries it.
            if (deviceInfo != null) {
                invite.setAcceptDeviceSn(deviceInfo.getSn());
            }

            // A failure closes the screen, while success does nothing here; in this file, only
            // onInviteeAcceptedEvent moves the host to the controller state.
            V2TIMManager.getSignalingManager().accept(inviteId, new Gson().toJson(invite), new V2TIMCallback() {
                @Override
                public void onError(int code, String desc) {
                    ToastUtils.showLongToastRes(R.string.establish_connection_fail);
                    ((Activity) context).finish();
                }

                @Override
                public void onSuccess() {

                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_game_comming_call, null);

        titleBar = view.findViewById(R.id.title_bar);
        titleBar.setBackLayoutClickListener(backClickListener);

        avatarView = view.findViewById(R.id.user_avatar);
        nicknameView = view.findViewById(R.id.user_nickname);

        rejectButton = view.findViewById(R.id.btn_reject);
        acceptButton = view.findViewById(R.id.btn_accept);

        rejectButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInvitationCancelledEvent(InvitationCancelledEvent event) {

        // Only events for this fragment's invitation are handled.
        if (!event.getInviteID().equals(inviteId)) {
            return;
        }
        // A cancellation shows a message before closing, while a timeout closes without one.
        ToastUtils.showLongToastRes(R.string.has_canceled);
        ((Activity) context).finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInvitationTimeoutEvent(InvitationTimeoutEvent event) {
        if (!event.getInviteID().equals(inviteId)) {
            return;
        }
        ((Activity) context).finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInviteeAcceptedEvent(InviteeAcceptedEvent event) {
        // For a matching id, the host activity switches to its controller state.
        if (!event.getInviteID().equals(inviteId)) {
            return;
        }
        ((GameHyperLinksRemoteActivity) context).showControllerState();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only non-empty values are applied, and only at this point.
        if (!CommonUtils.isEmpty(pendingAvatarUrl)) {
            ImageLoader.loadAvatar(
                    context,
                    pendingAvatarUrl,
                    avatarView
            );
        }
        if (!CommonUtils.isEmpty(pendingNickname)) {
            nicknameView.setText(pendingNickname);
        }
    }
}
