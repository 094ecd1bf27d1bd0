/*
 * Entry point on the device that receives a signaling invite. It needs an IM nickname and avatar,
 * an inviter id and the invite's JSON data; if any is missing the activity closes. The JSON
 * becomes gameInvite, which supplies channelId and gameType, overwriting the base default. The
 * incoming-call and controller fragments are then added hidden, the activity starts in
 * inviteState, and showControllerState moves it on.
 */
package com.britenix.ekou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.beldatro.holyhot.R;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuikit.tuichat.bean.GameInviteBean;

import app.game.fragment.GameCommingCallFragment;
import app.game.fragment.GameHyperlinkFragment;
import app.util.CommonUtils;
import app.util.LogUtil;

public class GameHyperLinksRemoteActivity extends GameHyperLinksBaseActivity {
    private static final String TAG = "UEKOU-GAME";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_hyperlinks);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // These IM login values overwrite anything the base onCreate took from the profile.
        nickname = TUILogin.getNickName();
        avatar = TUILogin.getFaceUrl();
        loveId = TUILogin.getUserId();

        if (CommonUtils.isEmpty(nickname) || CommonUtils.isEmpty(avatar)) {
            finish();
            return;
        }
        Intent intent = getIntent();
        inviteId = intent.getStringExtra("signaling_invite_id");
        inviterLoveId = intent.getStringExtra("signaling_inviter_love_id");
        String dataString = intent.getStringExtra("signaling_data");

        if (TextUtils.isEmpty(inviterLoveId)) {
            LogUtil.logError(TAG, "无效的inviter love id");
            finish();
            return;
        }

        if (TextUtils.isEmpty(dataString)) {
            LogUtil.logError(TAG, "无效的signaling data");
            finish();
            return;
        }


        // Gson throws on malformed JSON, and any field missing from it, such as the game type, is
        // left null.
        gameInvite = new Gson().fromJson(dataString, GameInviteBean.class);
        channelId = gameInvite.getChannelId();
        gameType = gameInvite.getGameType();
        setupFragments();
    }

    /**
     * Both fragments are added hidden before inviteState shows the incoming-call fragment, because
     * replaceFragment can only show a fragment that is already added.
     */
    public final void setupFragments() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fragment_container, inviteFragment = new GameCommingCallFragment());
        transaction.add(R.id.fragment_container, controllerFragment = new GameHyperlinkFragment());
        transaction.hide(inviteFragment);
        transaction.hide(controllerFragment);
        transaction.commit();
        setState(inviteState);
    }

    public void showControllerState(){
        setState(controllerState);
    }

}
