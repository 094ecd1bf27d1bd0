/*
 * Entry point on the local device: a logged-in profile is required, and the "extra.controller.id"
 * extra sets the role. Without it the activity is the sharing side and starts in openState; with
 * it the activity starts in homeState, fetches a play URL and invites that id. The three fragments
 * are added hidden first, and the public methods let other code switch to the controlled or home
 * state, or close the activity.
 */
package com.britenix.ekou.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.beldatro.holyhot.R;
import com.britenix.ekou.common.response.UserProfileBean;

import app.card.AppRuntimeData;
import app.game.fragment.GameOutgoingCallFragment;
import app.game.fragment.HyperLinksGameFragment;
import app.game.fragment.ShareFriendsFragment;
import app.util.LogUtil;
import app.ble.BleController;

public class GameHyperLinksLocalActivity extends GameHyperLinksBaseActivity {
    private static final String TAG = "UEKOU-GAME";
    public boolean isController;
    public FragmentManager activeFragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_hyperlinks);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        BleController.getInstance();

        // Without a logged-in profile the activity closes before any fragment or state is set up.
        UserProfileBean userProfile = AppRuntimeData.getUserProfile();
        if (userProfile == null) {
            LogUtil.logError(TAG, "用户未登录，不能远程玩");
            finish();
            return;
        }

        nickname = userProfile.getNickname();
        avatar = userProfile.getAvatar();
        loveId = userProfile.getLoveId();

        inviterLoveId = getIntent().getStringExtra("extra.controller.id");

        boolean controller;
        // Only null counts as "no inviter": an empty extra still chooses homeState, whose isEmpty
        // check then skips loading, so that screen stays idle.
        if (inviterLoveId != null) {
            controller = false;
        } else {
            controller = true;
        }

        this.isController = controller;
        setupFragments(isController);

    }

    /**
     * setState is called only after the adds are queued on the same support fragment manager that
     * replaceFragment uses, so the later show runs after these fragments exist.
     */
    public final void setupFragments(boolean controller) {
        activeFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = activeFragmentManager.beginTransaction();
        transaction.add(R.id.fragment_container, waitingFragment = new GameOutgoingCallFragment());
        transaction.add(R.id.fragment_container, this.openFragment = new ShareFriendsFragment());
        transaction.add(R.id.fragment_container, this.controlledFragment = new HyperLinksGameFragment());
        transaction.hide(waitingFragment);
        transaction.hide(this.openFragment);
        transaction.hide(this.controlledFragment);
        transaction.commit();

        if (controller) {
            setState(this.openState);
        } else {
            setState(this.homeState);
        }
    }

    public void showControlledState() {
        setState(GameHyperLinksLocalActivity.this.controlledState);
    }

    public void showHomeState() {
        setState(GameHyperLinksLocalActivity.this.homeState);
    }


    /**
     * Closes the activity unless play has already moved to the controlled state.
     */
    public void finishIfNotControlled() {
        if (state != GameHyperLinksLocalActivity.this.controlledState) {
            finish();
        }
    }
}
