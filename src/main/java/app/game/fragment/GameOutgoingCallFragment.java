/*
 * Builds its view in code. The peer data may arrive through loadAvatar before or after
 * onCreateView; showPeer runs on both paths and draws only once the views exist. inviteId ties the
 * page to one invite: cancel sends it to the signaling manager, and each EventBus handler ignores
 * events for any other invite. Every way out of the page ends by finishing the host activity.
 */
package app.game.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.GameHyperLinksLocalActivity;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuikit.tuichat.bean.GameInviteBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.signaling.event.InvitationTimeoutEvent;
import app.signaling.event.InviteeAcceptedEvent;
import app.signaling.event.InviteeRejectedEvent;
import app.ui.base.BaseDeviceFragment;
import app.util.ImageLoader;
import app.util.ToastUtils;

/**
 * Waiting page of the inviting side: shows the invited peer while the invite is open. The peer's
 * accept switches GameHyperLinksLocalActivity to the controlled game; a reject, a timeout or the
 * cancel button (which cancels the invite) closes the activity.
 */
public class GameOutgoingCallFragment extends BaseDeviceFragment {
    /**
     * Set through setPeerId. When it is null, no invite is known, so cancel only closes the
     * activity.
     */
    public String inviteId;
    public GameInviteBean invite;
    public ImageView avatarView;
    public TextView nicknameView;
    public String avatarUrl;
    public String nickname;

    public void setPeerId(String inviteId) {
        this.inviteId = inviteId;
    }

    public void setInvite(GameInviteBean invite) {
        this.invite = invite;
    }

    public void loadAvatar(String faceUrl, String nickname) {
        this.avatarUrl = faceUrl;
        this.nickname = nickname;
        showPeer();
    }

    public void showPeer() {
        // The views are not built yet; the values stay stored until onCreateView calls this again.
        if (avatarView == null) return;
        // With no URL the image stays empty. The nickname is set even when it is null.
        if (avatarUrl != null) ImageLoader.loadAvatar(getContext(), avatarUrl, avatarView);
        nicknameView.setText(nickname);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        avatarView = new ImageView(getContext());
        // 96 dp in pixels, e.g. 288 px at density 3.
        int size = Math.round(96 * getResources().getDisplayMetrics().density);
        root.addView(avatarView, new LinearLayout.LayoutParams(size, size));
        nicknameView = new TextView(getContext());
        root.addView(nicknameView);
        TextView waitingView = new TextView(getContext());
        waitingView.setText(R.string.game_call_waiting);
        root.addView(waitingView);
        Button cancelButton = new Button(getContext());
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setOnClickListener(v -> cancelInvite());
        root.addView(cancelButton);
        showPeer();
        return root;
    }

    public void cancelInvite() {
        if (inviteId == null) {
            getActivity().finish();
            return;
        }
        // The invite is sent back as JSON data. The host closes whether the cancel succeeds or
        // fails.
        V2TIMManager.getSignalingManager().cancel(inviteId, new Gson().toJson(invite), new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                finishHost();
            }

            @Override
            public void onSuccess() {
                finishHost();
            }
        });
    }

    public void finishHost() {
        // The reply can arrive after the fragment has been detached, when getActivity returns
        // null.
        Activity activity = getActivity();
        if (activity != null) activity.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInviteeAcceptedEvent(InviteeAcceptedEvent event) {
        // Handlers run on the main thread. A null inviteId never equals an event's ID, so in that
        // case every event is ignored.
        if (!event.getInviteID().equals(inviteId)) return;
        ((GameHyperLinksLocalActivity) getActivity()).showControlledState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInviteeRejectedEvent(InviteeRejectedEvent event) {
        if (!event.getInviteID().equals(inviteId)) return;
        ToastUtils.showLongToastRes(R.string.game_call_rejected);
        finishHost();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInvitationTimeoutEvent(InvitationTimeoutEvent event) {
        if (!event.getInviteID().equals(inviteId)) return;
        finishHost();
    }
}
