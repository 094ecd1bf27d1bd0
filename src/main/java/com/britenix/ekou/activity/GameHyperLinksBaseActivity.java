/*
 * Runs one remote-play game session as a small state machine, where each GameState subclass shows
 * one of the fragments a subclass has already added and hands it asynchronous results. setState
 * calls exit on the old state and enter on the new one. The play-URL, user-info and signaling
 * callbacks all report to whatever `state` is current when they arrive, so a result reaches only
 * the state active at that moment. The fields are shared by the activity and its inner states, and
 * a subclass must create the fragments before its first setState. The base onCreate fills in
 * gameType, fragmentManager and the five state objects.
 */
package com.britenix.ekou.activity;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.beldatro.hardware_lib.result.DeviceInfoResult;
import com.beldatro.holyhot.R;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMUserInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.tuichat.bean.GameInviteBean;
import com.britenix.ekou.activity.base.BaseActivity;
import com.britenix.ekou.common.response.PlayUrlBean;
import com.britenix.ekou.presenter.HttpFailedReason;
import com.britenix.ekou.presenter.ProgressSubscriberWrapper;

import app.card.AppRuntimeData;
import app.callback3.DataCallback;
import app.ui.AppHelper;
import app.game.fragment.GameCommingCallFragment;
import app.game.fragment.GameHyperlinkFragment;
import app.game.fragment.GameOutgoingCallFragment;
import app.game.fragment.HyperLinksGameFragment;
import app.game.fragment.ShareFriendsFragment;
import app.data.api.ApiClient;
import app.util.CommonUtils;
import app.util.ToastUtils;
import app.ble.BleController;

import java.util.Collections;
import java.util.List;

public class GameHyperLinksBaseActivity extends BaseActivity {
    public GameState state;
    public String avatar;
    public String nickname;
    public String loveId;

    public GameCommingCallFragment inviteFragment;
    public GameOutgoingCallFragment waitingFragment;
    public ShareFriendsFragment openFragment;
    public GameHyperlinkFragment controllerFragment;
    public HyperLinksGameFragment controlledFragment;
    public FragmentManager fragmentManager;
    public Fragment currentFragment;
    public String inviterLoveId;
    public String peerAvatar;
    public String peerNickname;
    public String gameType;
    public String channelId;
    public String inviteId;
    public GameInviteBean gameInvite;
    public GameState openState;
    public GameState homeState;
    public GameState inviteState;
    public GameState controllerState;
    public GameState controlledState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no "game_type" extra, or an empty one, the session falls back to "1001"; the remote
        // subclass later overwrites this with the invite's own value.
        gameType = getIntent().getStringExtra("game_type");
        if (CommonUtils.isEmpty(gameType)){
            gameType="1001";
        }

        BleController.getInstance();

        fragmentManager = getSupportFragmentManager();

        // Each state is created once here, and setState compares states by identity, so callers
        // must pass these same instances (for example openState) and never new ones.
        homeState = new WaitingState();
        inviteState = new InviteState();
        openState = new OpenState();
        controllerState = new ControllerState();
        controlledState = new ControlledState();
        if (userProfile != null) {
            avatar = userProfile.getAvatar();
            nickname = userProfile.getNickname();
            loveId = userProfile.getLoveId();
        }
    }

    /**
     * Shared by OpenState and WaitingState through getPlayUrlCallback: it saves channelId from the
     * URL, passes the extended URL to the current state, and on the inviting side goes on to send
     * the invite.
     */
    public final DataCallback<PlayUrlBean> playUrlCallback = new DataCallback<PlayUrlBean>() {
        @Override
        public void onSuccess(PlayUrlBean result) {
            String playRemoteUrl = result.getPlayRemoteUrl();
            Uri uri = Uri.parse(playRemoteUrl);
            // For a URL whose query contains channelId=abc, channelId becomes "abc"; startInvite
            // and the controlled fragment both read this field later.
            channelId = uri.getQueryParameter("channelId");
            // The remote model is the first six characters of the device serial number
            playRemoteUrl = playRemoteUrl + "&remoteModel=" + getDeviceInfo(GameHyperLinksBaseActivity.this).getSn().substring(0, 6);
            state.onDeviceSnChanged(playRemoteUrl);
            if (!CommonUtils.isEmpty(inviterLoveId)) {
                startInvite();
            }
        }

        @Override
        public void onFailure(HttpFailedReason reason, Throwable err) {
            // Failing to get a play URL ends the whole session, because no state can go on without
            // it.
            finish();
        }
    };


    /**
     * Looks up a single IM user; an empty result shows a toast and closes the activity, otherwise
     * the peer's face URL and nickname are saved for the later Controller/Controlled states and
     * passed to the current state.
     */
    public void loadInviterInfo(String opposite) {
        V2TIMManager.getInstance().getUsersInfo(Collections.singletonList(opposite), new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                if (v2TIMUserFullInfos.size() == 0) {
                    ToastUtils.showToastRes(R.string.operation_failed);
                    finish();
                } else {
                    V2TIMUserInfo info = v2TIMUserFullInfos.get(0);
                    peerAvatar = info.getFaceUrl();
                    peerNickname = info.getNickName();
                    state.onUserInfoReady(peerAvatar, peerNickname);
                }
            }

            @Override
            public void onError(int i, String s) {
            }
        });
    }

    /**
     * Builds the invite payload from gameType and channelId, sends it as a signaling invite to
     * inviterLoveId with a 30 second timeout, and reports progress to the current state in two
     * steps: the invite id, then confirmation that it was sent.
     */
    public final void startInvite() {

        V2TIMOfflinePushInfo pushInfo = new V2TIMOfflinePushInfo();
        pushInfo.setTitle("控制邀请");
        pushInfo.setDesc(AppRuntimeData.getUserProfile().getNickname()+"请求你控制");
        gameInvite = new GameInviteBean();
        gameInvite.setGameType(gameType);
        gameInvite.setVersion("1");
        gameInvite.setBusinessID("UEKOU-GAME");
        gameInvite.setChannelId(channelId);
        DeviceInfoResult deviceInfo = AppRuntimeData.getDeviceInfo();
        // With no device info, the invite goes out without a device serial.
        if (deviceInfo != null) {
            gameInvite.setDeviceSn(deviceInfo.getSn());
        }


        // The invite id comes back from the call itself, so it is saved in inviteId and passed to
        // the state at once, while onInviteSent waits for the asynchronous success callback; an
        // error shows the reason and finishes.
        String invite = inviteId = V2TIMManager.getSignalingManager().invite(inviterLoveId, new Gson().toJson(gameInvite), true, pushInfo, 30, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                ToastUtils.showLongToast(desc);
                finish();
            }

            @Override
            public void onSuccess() {
                state.onInviteSent(gameInvite);
            }
        });
        state.onInviteIdReady(invite);

    }

    /**
     * Every hook except enter does nothing by default, so each state overrides only the events it
     * uses, and events a state does not override are dropped.
     */
    public abstract static class GameState {
        public abstract void enter(GameState lastState);

        public void exit() {
        }

        public void onInviteIdReady(String inviteId) {

        }

        public void onInviteSent(GameInviteBean gameInviteBean) {

        }

        public void onUserInfoReady(String opposite, String nickName) {

        }

        public void onDeviceSnChanged(String playRemoteUrl) {

        }
    }

    /**
     * The inviting side waits here while the peer's profile and the play URL load; the play-URL
     * callback then sends the invite, whose id and payload are passed to waitingFragment.
     */
    public class WaitingState extends GameState {

        @Override
        public void enter(GameState lastState) {
            switchFragment(GameHyperLinksBaseActivity.this, waitingFragment);

            // With no inviter id there is no peer to load and no play URL to fetch, so nothing
            // moves past this screen.
            if (!CommonUtils.isEmpty(inviterLoveId)){
                GameHyperLinksBaseActivity.this.loadInviterInfo(inviterLoveId);
                ApiClient.getInstance().getPlayUrl(AppHelper.getCurrentDeviceSn()).subscribe(new ProgressSubscriberWrapper<>(GameHyperLinksBaseActivity.this, false, getPlayUrlCallback(GameHyperLinksBaseActivity.this), getLifecycle()));
            }
        }

        @Override
        public void onInviteIdReady(String inviteId) {
            waitingFragment.setPeerId(inviteId);
        }

        @Override
        public void onInviteSent(GameInviteBean gameInviteBean) {
            waitingFragment.setInvite(gameInviteBean);
        }

        @Override
        public void onUserInfoReady(String opposite, String nickName) {
            waitingFragment.loadAvatar(opposite, nickName);
        }
    }

    /**
     * The invited side: inviteId and gameInvite already come from the launching intent, so enter
     * passes them straight to the fragment while the caller's profile loads.
     */
    public class InviteState extends GameState {
        @Override
        public void onUserInfoReady(String opposite, String nickName) {
            inviteFragment.showCaller(opposite, nickName);
        }

        @Override
        public void enter(GameState lastState) {
            switchFragment(GameHyperLinksBaseActivity.this, inviteFragment);
            loadInviterInfo(inviterLoveId);
            inviteFragment.setInviteId(inviteId);
            inviteFragment.setInvite(gameInvite);
        }

        @Override
        public void onInviteIdReady(String inviteId) {
            inviteFragment.setInviteId(inviteId);
        }
    }

    /**
     * The sharing side: enter fetches a play URL, and the callback hands it here as a share link.
     */
    public class OpenState extends GameState {

        @Override
        public void enter(GameState lastState) {
            switchFragment(GameHyperLinksBaseActivity.this, openFragment);
            ApiClient.getInstance().getPlayUrl(AppHelper.getCurrentDeviceSn()).subscribe(new ProgressSubscriberWrapper<>(GameHyperLinksBaseActivity.this, false, getPlayUrlCallback(GameHyperLinksBaseActivity.this), getLifecycle()));

        }

        @Override
        public void onDeviceSnChanged(String playRemoteUrl) {
            openFragment.setShareLink(playRemoteUrl);

            // With no inviter, the controlled fragment is given its user info and channel and
            // loads its game URL now, so it is already prepared when ControlledState shows it.
            if (inviterLoveId==null) {
                controlledFragment.setUserInfo(avatar,nickname,loveId);
                controlledFragment.setChannelId(channelId);
                controlledFragment.loadGameUrl();
            }

        }
    }

    /**
     * Sets up the controller fragment fully before showing it; gameInvite must not be null here,
     * because its device serial becomes the remote model.
     */
    public class ControllerState extends GameState {

        @Override
        public void enter(GameState lastState) {
            controllerFragment.setRemoteUserInfo(peerAvatar,peerNickname,inviterLoveId);
            controllerFragment.setUserInfo(avatar,nickname,loveId);
            controllerFragment.setChannelId(channelId);
            controllerFragment.setGameType(gameType);
            controllerFragment.setRemoteModel(gameInvite.getDeviceSn());
            controllerFragment.loadGameUrl();
            switchFragment(GameHyperLinksBaseActivity.this, controllerFragment);
        }

    }

    /**
     * gameInvite can be null here, for example when it is reached from the sharing flow without an
     * invite, so the remote model is set only when an invite exists, using the accepting device's
     * serial.
     */
    public class ControlledState extends GameState {

        @Override
        public void enter(GameState lastState) {
            controlledFragment.setUserInfo(avatar,nickname,loveId);
            controlledFragment.setRemoteUserInfo(peerAvatar,peerNickname,inviterLoveId);
            controlledFragment.setChannelId(channelId);
            controlledFragment.setGameType(gameType);
            if (gameInvite!=null) {
                controlledFragment.setRemoteModel(gameInvite.getAcceptDeviceSn());
            }
            controlledFragment.loadGameUrl();

            switchFragment(GameHyperLinksBaseActivity.this, controlledFragment);
        }
    }

    public static void switchFragment(GameHyperLinksBaseActivity GameHyperLinksBaseActivity, Fragment fragment) {
        GameHyperLinksBaseActivity.replaceFragment(fragment);

    }

    /**
     * Hides the shown fragment and shows the new one instead of replacing it, so every fragment
     * must already be added (hidden) to the container, and each keeps its view and data between
     * states.
     */
    public final void replaceFragment(Fragment fragment) {
        // Switching to the fragment already shown does nothing, so no empty transaction is run.
        if (currentFragment == fragment) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Fade transition
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        if (currentFragment != null) {
            fragmentTransaction.hide(currentFragment);
        }
        currentFragment = fragment;
        fragmentTransaction.show(fragment);
        // Allowing state loss lets this run from network callbacks after the activity state has
        // been saved, but such a switch can be lost if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void setState(GameState newState) {
        // Setting the current state again does nothing, so enter is never run twice in a row and
        // will not fetch or load again.
        if (state != null && state == newState) return;

        GameState lastState = state;
        // exit runs before state changes, and enter gets the previous state, which is null on the
        // first call.
        if (lastState != null) {
            lastState.exit();
        }
        state = newState;
        newState.enter(lastState);
    }

    /**
     * The back key is ignored; the session ends only through the finish calls here or in the
     * subclasses.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * These static helpers only forward to instance members: the shared play-URL callback, the
     * deviceInfo field and startInvite.
     */
    public static DataCallback<PlayUrlBean> getPlayUrlCallback(GameHyperLinksBaseActivity GameHyperLinksBaseActivity) {
        return GameHyperLinksBaseActivity.playUrlCallback;
    }

    public static DeviceInfoResult getDeviceInfo(GameHyperLinksBaseActivity GameHyperLinksBaseActivity) {
        return GameHyperLinksBaseActivity.deviceInfo;
    }

    public static void invokeStartInvite(GameHyperLinksBaseActivity GameHyperLinksBaseActivity) {
        GameHyperLinksBaseActivity.startInvite();
    }
}
