/*
 * Shows one user's profile card, looked up by a user id or a love id taken from the launching
 * intent. onCreate binds a cached profile at once if one exists, then loadProfile requests a fresh
 * copy whose result reaches bindProfile through profileCallback. Chat, say-hi and the title-bar
 * menu act on the bound profile; block and unblock go through blockCallback. blockCallback posts
 * events and reloads the profile. A profile reload also happens when the card asks for one or when
 * a follow event for this user arrives. The profile field stays null until the first bind, and the
 * click and menu paths check it before use.
 */
package com.britenix.ekou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import ch.ielse.view.imagewatcher.ImageWatcher;

import com.gyf.immersionbar.ImmersionBar;
import com.beldatro.holyhot.R;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.britenix.ekou.activity.base.BaseActivity;
import com.britenix.ekou.common.api.ApiException;
import com.britenix.ekou.common.response.UserBlockActionResult;
import com.britenix.ekou.common.response.UserProfileBean;
import com.britenix.ekou.constants.UserBlockAction;
import com.britenix.ekou.presenter.HttpFailedReason;
import com.britenix.ekou.presenter.ProgressSubscriberWrapper;
import com.britenix.ekou.ui.TitleBar;
import com.britenix.ekou.view.MediaPlayerHolder;
import com.britenix.ekou.view.UserProfileCardView;

import app.card.AppRuntimeData;
import app.cache.UserProfileCache;
import app.callback.ConfirmCallback;
import app.card.event.BlacklistChangedEvent;
import app.card.event.BlacklistUserStateChanged;
import app.card.event.FollowUserStateChanged;
import app.callback3.DataCallback;
import app.data.api.ApiClient;
import app.popup.ChatMoreActionPopup;
import app.popup.SimpleConfirmPopup;
import app.upload.GalleryDownloader;
import app.util.BitmapTarget;
import app.util.ClickRateLimiter;
import app.util.ToastUtils;
import app.screen.ScreenHelper;
import app.ui.AppHelper;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class UserProfileActivity extends BaseActivity implements ImageWatcher.Loader {

    public Context context;
    public ChatMoreActionPopup menuPopup;
    public String userId;
    public String loveId;
    public TitleBar titleBar;
    public UserProfileCardView profileCard;
    public MediaPlayerHolder mediaPlayer;
    /**
     * The most recently bound profile. It is null until the cache or the server supplies one.
     */
    public UserProfileBean profile;

    /**
     * The card's refresh request ignores the id it passes and reloads using this screen's own
     * userId or loveId.
     */
    private void onCardRefresh(String userId) {
        loadProfile();
    }

    public final UserProfileCardView.OnRefreshCurrentUserProfileListener cardRefreshListener = this::onCardRefresh;

    public final ChatMoreActionPopup.MoreActionListener popupListener = new ChatMoreActionPopup.MoreActionListener() {
        @Override
        public void onRemoveBlacklist(String userId) {
            // Shows progress while the request runs and shares blockCallback with blocking, so
            // both outcomes post the same events and reload.
            ProgressSubscriberWrapper<Object> wrapper = new ProgressSubscriberWrapper<>(context,
                    true, blockCallback, getLifecycle());
            ApiClient.getInstance().unblockByLoveId(userId).subscribe(wrapper);
        }

        @Override
        public void onReport(String userId) {
            Intent accusationIntent = new Intent(context, UserAccusationActivity.class);
            accusationIntent.putExtra("extra.accusation_user_id", userId);
            startActivity(accusationIntent);
        }

        @Override
        public void onAddBlacklist(String userId) {
            // The action menu closes first. The block request is sent only if the user confirms;
            // cancelling does nothing.
            menuPopup.dismiss();
            new SimpleConfirmPopup(context, new ConfirmCallback() {
                @Override
                public void onConfirm() {
                    ProgressSubscriberWrapper<Object> wrapper = new ProgressSubscriberWrapper<>(context,
                            true, blockCallback, getLifecycle());
                    ApiClient.getInstance().blockByLoveId(userId).subscribe(wrapper);
                }

                @Override
                public void onCancel() {

                }
            }).showAtLocation(getWindow().getDecorView(), Gravity.CENTER, -1, -1);
        }
    };

    public final DataCallback<Object> blockCallback = new DataCallback<Object>() {
        @Override
        public void onSuccess(Object resp) {
            // A general blacklist-changed event goes out first, followed by one for this user
            // carrying the flipped flag. The flag is read from the profile as it was before the
            // reload below replaces it. For example, isInBlacklist() true produces an event with
            // false.
            org.greenrobot.eventbus.EventBus.getDefault().post(new BlacklistChangedEvent());
            BlacklistUserStateChanged event = new BlacklistUserStateChanged(profile.getUserId(), !profile.isInBlacklist());
            org.greenrobot.eventbus.EventBus.getDefault().post(event);
            loadProfile();
        }

        @Override
        public void onFailure(HttpFailedReason reason, Throwable error) {

        }
    };

    public final DataCallback<UserProfileBean> profileCallback = new DataCallback<UserProfileBean>() {
        @Override
        public void onSuccess(UserProfileBean profile) {
            bindProfile(profile);
        }

        @Override
        public void onFailure(HttpFailedReason reason, Throwable error) {
            // Only API errors are handled here; other failures leave the screen as it is.
            if (!(error instanceof ApiException)) {
                return;
            }
            final ApiException apiException = (ApiException) error;
            // the requested user does not exist
            if (apiException.errorCode == 4004) {
                // The dialog's confirm action closes this screen.
                ScreenHelper.showOkDialog(UserProfileActivity.this.getString(R.string.user_not_found), () -> closeScreen());
            }
        }

        private void closeScreen() {
            finish();
        }
    };

    public final DataCallback<Object> sayHiCallback = new DataCallback<Object>() {
        @Override
        public void onSuccess(Object resp) {
            ToastUtils.showToastRes(R.string.say_hi_success);
        }

        @Override
        public void onFailure(HttpFailedReason reason, Throwable error) {

        }
    };

    public final View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clicks before any profile is bound are ignored, which keeps openChat and sayHi from
            // reading a null profile.
            if (profile == null) {
                return;
            }

            final int id = view.getId();
            if (id == R.id.icon_profile_chat) {
                openChat();
            } else if (id == R.id.icon_profile_say_hi) {
                sayHi();
            }
        }
    };

    public final void bindProfile(UserProfileBean profile) {
        // Stored first so that the click handlers, the menu and blockCallback see the profile
        // being shown.
        this.profile = profile;

        // A new image viewer is built on every bind, with this activity as its image loader
        // through load().
        ImageWatcher.Helper builder = ImageWatcher.Helper.with(this);
        builder.setLoader(this);
        ImageWatcher imageWatcher = builder.create();

        profileCard.bind(profile, imageWatcher, mediaPlayer, getLifecycle());

        // Passing false only updates the chat friend remark; no chat is opened from here.
        syncFriendInfo(this.profile, false);

        titleBar.setTitle(profile.isSelf() ? R.string.my_profile_page
                : R.string.others_profile_page);
        // On one's own profile the menu, chat and say-hi controls are hidden, so the actions never
        // target oneself.
        titleBar.setRightLayoutVisibility(profile.isSelf() ? View.GONE : View.VISIBLE);

        findViewById(R.id.icon_profile_chat).setVisibility(profile.isSelf() ? View.GONE : View.VISIBLE);
        findViewById(R.id.icon_profile_say_hi).setVisibility(profile.isSelf() ? View.GONE : View.VISIBLE);
    }

    public final void showMenu() {
        // Any open menu is dismissed before a new one is built, so only one menu is shown at a
        // time. It is dismissed even when no profile is bound yet.
        if (menuPopup != null) {
            menuPopup.dismiss();
        }
        if (profile == null) {
            return;
        }
        // The menu is built with the profile's love id, and its callbacks send the id they receive
        // to the block, unblock and report actions.
        menuPopup = new ChatMoreActionPopup(context, popupListener, profile.getLoveId());
        menuPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, -1, -1);
        menuPopup.hideProfileButton();
    }

    public final void syncFriendInfo(final UserProfileBean profile, final boolean notifyApp) {
        final V2TIMFriendInfo info = new V2TIMFriendInfo();
        // Sets the chat friend remark for this love id to the profile's nickname. When notifyApp
        // is true, the chat opens whether the update succeeds or fails.
        info.setUserID(profile.getLoveId());
        info.setFriendRemark(profile.getNickname());
        V2TIMManager.getFriendshipManager().setFriendInfo(info, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (!notifyApp) {
                    return;
                }
                AppHelper.openChat(UserProfileActivity.this, profile.getLoveId(), profile.getNickname());
            }

            @Override
            public void onError(int code, String desc) {
                if (!notifyApp) {
                    return;
                }
                AppHelper.openChat(UserProfileActivity.this, profile.getLoveId(), profile.getNickname());
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);

        titleBar = findViewById(R.id.title_bar);
        profileCard = findViewById(R.id.user_profile_card);

        findViewById(R.id.icon_profile_chat).setOnClickListener(actionClickListener);
        findViewById(R.id.icon_profile_say_hi).setOnClickListener(actionClickListener);

        this.context = this;

        mediaPlayer = new MediaPlayerHolder();
        mediaPlayer.bindLifecycle(getLifecycle());

        ImmersionBar.with(this)
                .titleBar(titleBar, false)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();

        // The user id takes priority over the love id, both here and in loadProfile. For example,
        // an empty user id with a love id set looks up the cache by love id.
        userId = getIntent().getStringExtra("extra.user_id");
        loveId = getIntent().getStringExtra("extra.user_love_id");
        // show the cached profile right away, then refresh it from the server
        UserProfileBean profile = null;
        if (!TextUtils.isEmpty(userId)) {
            profile = UserProfileCache.getByUserId(userId);
        } else if (!TextUtils.isEmpty(loveId)) {
            profile = UserProfileCache.getByLoveId(loveId);
        } else {
            // With neither id there is nothing to show, so the screen closes and the rest of setup
            // is skipped.
            finish();
            return;
        }
        if (profile != null) {
            bindProfile(profile);
        }
        loadProfile();

        AppHelper.submitBlockAction(this, UserBlockAction.CHAT);

        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeated taps on the same view are dropped so that menus do not stack.
                if (ClickRateLimiter.isRepeatClick(view.getId())) {
                    return;
                }
                showMenu();
            }
        });

        profileCard.setOnRefreshCurrentUserProfileListener(cardRefreshListener);
    }

    @Override
    public void load(Context context, String url, ImageWatcher.LoadCallback holder) {
        com.bumptech.glide.Glide
                .with(context)
                .asBitmap().load(url)
                .into(new BitmapTarget(holder));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any gallery download the card started is cancelled so it does not outlive the screen.
        GalleryDownloader<UserProfileCardView> galleryDownloadAsyncTask = profileCard.getGalleryDownloadAsyncTask();
        if (galleryDownloadAsyncTask != null) {
            galleryDownloadAsyncTask.cancel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowUserStateChanged(FollowUserStateChanged event) {
        // Events for other users, or events arriving before any profile is bound, are ignored.
        if (profile == null || !event.getUserId().equals(profile.getUserId())) {
            return;
        }
        loadProfile();
    }

    public final void openChat() {
        // A stored block result for chat shows its dialog instead of opening the chat.
        UserBlockActionResult blockActionResult = AppRuntimeData.getBlockActionResult(UserBlockAction.CHAT);
        if (blockActionResult != null) {
            AppHelper.showBlockActionDialog(this, blockActionResult, null);
        } else {
            AppHelper.openChat(this, profile.getLoveId(), profile.getNickname());
        }
    }

    public final void sayHi() {
        UserBlockActionResult blockActionResult = AppRuntimeData.getBlockActionResult(UserBlockAction.SAY_HI);
        // Like openChat, a stored block result for say-hi shows its dialog instead. Otherwise the
        // request runs without a progress flag, and only success is reported with a toast.
        if (blockActionResult != null) {
            AppHelper.showBlockActionDialog(this, blockActionResult, null);
        } else {
            ProgressSubscriberWrapper<Object> wrapper = new ProgressSubscriberWrapper<>(context,
                    false, sayHiCallback, getLifecycle());
            ApiClient.getInstance().sendSayHi(profile.getUserId()).subscribe(wrapper);
        }
    }

    public final void loadProfile() {
        // When both ids are empty no request is made. In practice onCreate has already finished
        // the screen in that case.
        ProgressSubscriberWrapper<UserProfileBean> wrapper = new ProgressSubscriberWrapper<>(context,
                false, profileCallback, getLifecycle());
        if (!TextUtils.isEmpty(userId)) {
            ApiClient.getInstance().getUserProfile(userId, null).subscribe(wrapper);
        } else if (!TextUtils.isEmpty(loveId)) {
            ApiClient.getInstance().getUserProfile(null, loveId).subscribe(wrapper);
        }
    }
}
