/*
 * A profile card for one user. The XML constructor inflates the card and caches its child views,
 * and bind then fills them from a UserProfileBean. bind also wires clicks that differ between a
 * profile flagged as self and anyone else's. Gallery images download in two passes, thumbnails
 * first and then full images, and each finished item refreshes the banner pager with every image
 * that passes the status filter. On another user's profile, the action button calls the follow or
 * unfollow API. On success it flips its own state, notifies the optional refresh listener and
 * posts a FollowUserStateChanged event. onClick does nothing until bind has stored a profile.
 */
package com.britenix.ekou.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.ielse.view.imagewatcher.ImageWatcher;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.HeartRecordActivity;
import com.britenix.ekou.activity.MySayHiActivity;
import com.britenix.ekou.activity.RelationUserActivity;
import com.britenix.ekou.activity.UserMomentListActivity;
import com.britenix.ekou.activity.UserWaveActivity;
import com.britenix.ekou.common.response.LovePropsBean;
import com.britenix.ekou.common.response.UserDeviceBean;
import com.britenix.ekou.common.response.UserMomentBean;
import com.britenix.ekou.common.response.UserProfileBean;
import com.britenix.ekou.constants.IJoyDirType;
import com.britenix.ekou.constants.LoveType;
import com.britenix.ekou.constants.UserGalleryStatus;
import com.britenix.ekou.constants.UserGender;
import com.britenix.ekou.presenter.HttpFailedReason;
import com.britenix.ekou.presenter.ProgressSubscriberWrapper;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.indicator.IndicatorView;
import com.zhpan.indicator.option.IndicatorOptions;

import app.ui.AppHelper;
import app.adapter.UserDeviceAdapter;
import app.adapter.MainBannerAdapter;
import app.upload.GalleryDownloader;
import app.data.api.ApiClient;
import app.util.BirthdayUtil;
import app.util.CommonUtils;
import app.util.ToastUtils;
import app.callback3.DataCallback;
import app.card.event.FollowUserStateChanged;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class UserProfileCardView extends LinearLayout implements View.OnClickListener {
    public Context context;
    public XRecyclerView userListView;
    public TextView nickname;
    public TextView signature;
    public TextView gender;
    public TextView age;
    public TextView height;
    public TextView waveCount;
    public TextView fansCount;
    public TextView heartCount;
    public TextView followingCount;
    public TextView loveType;
    public TextView loveId;
    public TextView address;
    public TextView moreMomentButton;
    public TextView sayHiCount;
    public TextView momentTitle;
    public View fansGroup;
    public View followingGroup;
    public View userWaveGroup;
    public View userHeartGroup;
    public View sayHiGroup;

    public UserVoiceIntroView voiceIntroView;
    public TextView actionButton;
    public UserProfileBean userProfile;
    public BannerViewPager<String> galleryPager;
    public IndicatorView indicatorView;
    /**
     * One map is created per card and handed to the last-moment card on every bind.
     */
    public Map<String, Integer> textStateMap;
    /**
     * Set from the profile in bind. It chooses the click wiring and voice view, and the gallery
     * filter reads it to decide whether CREATED images are shown.
     */
    public boolean self;

    /**
     * Created lazily by the first setUnreadSayHiCountBadge call and reused after that; it stays
     * null until then.
     */
    public Badge sayHiBadge;
    public UserMomentCardView lastMoment;

    /**
     * Optional. It is called only after a follow or unfollow request succeeds.
     */
    public OnRefreshCurrentUserProfileListener refreshListener;

    public interface OnRefreshCurrentUserProfileListener {
        void onRefreshCurrentUserProfile(String userId);
    }

    /**
     * Only calls super. It neither inflates the card layout nor sets the context field, so every
     * view field stays null.
     */
    public UserProfileCardView(Context context) {
        super(context);
    }

    public UserProfileCardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating into this makes the card's views children of this LinearLayout, which the
        // findViewById calls below depend on.
        inflater.inflate(R.layout.user_profile_card, this);

        textStateMap = new HashMap<>();

        nickname = findViewById(R.id.user_nickname);
        signature = findViewById(R.id.user_signature);
        gender = findViewById(R.id.user_gender);
        age = findViewById(R.id.user_age);
        height = findViewById(R.id.user_height);
        waveCount = findViewById(R.id.wave_count);
        fansCount = findViewById(R.id.fans_count);
        heartCount = findViewById(R.id.heart_count);
        followingCount = findViewById(R.id.following_count);
        loveType = findViewById(R.id.user_love_type);
        loveId = findViewById(R.id.user_love_id);
        address = findViewById(R.id.user_address);
        moreMomentButton = findViewById(R.id.btn_more_moment);
        lastMoment = findViewById(R.id.last_moment);
        sayHiCount = findViewById(R.id.say_hi_count);
        momentTitle = findViewById(R.id.moment_title);


        // The copy button and the love-id text share one handler branch, as do the moment title
        // and the more button. Other clicks are wired per profile in bind.
        findViewById(R.id.btn_copy_id).setOnClickListener(this);

        findViewById(R.id.moment_title).setOnClickListener(this);
        loveId.setOnClickListener(this);
        moreMomentButton.setOnClickListener(this);

        fansGroup = findViewById(R.id.fans_group);
        followingGroup = findViewById(R.id.following_group);
        userWaveGroup = findViewById(R.id.user_wave_group);
        userHeartGroup = findViewById(R.id.user_heart_group);
        sayHiGroup = findViewById(R.id.say_hi_group);

        actionButton = findViewById(R.id.action_btn);
        userListView = findViewById(R.id.user_list_view);
        galleryPager = findViewById(R.id.user_gallery);
        indicatorView = findViewById(R.id.indicator_view);
    }


    /**
     * Holds only the latest downloader. Each loadGallery call replaces it, including the second
     * pass that onAllDownloaded starts.
     */
    public GalleryDownloader<UserProfileCardView> galleryDownloadAsyncTask;


    public GalleryDownloader<UserProfileCardView> getGalleryDownloadAsyncTask() {
        return galleryDownloadAsyncTask;
    }

    /**
     * A null or empty list hides the device strip. Otherwise a new horizontal layout manager and
     * adapter are installed on every call, with pull-to-refresh and load-more turned off.
     */
    public final void setDeviceList(List<UserDeviceBean> deviceList) {
        if (deviceList != null && !deviceList.isEmpty()) {
            userListView.setVisibility(VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            userListView.setLayoutManager(layoutManager);
            userListView.setPullRefreshEnabled(false);
            userListView.setLoadingMoreEnabled(false);
            // hide the refresh header and the footers
            userListView.getDefaultRefreshHeaderView().setVisibility(GONE);
            userListView.getFootView().setVisibility(GONE);
            userListView.getDefaultFootView().setVisibility(GONE);

            UserDeviceAdapter adapter = new UserDeviceAdapter(context, deviceList);
            userListView.setAdapter(adapter);

            // Zero-size layout params collapse the refresh header so it takes no room in the
            // horizontal strip.
            ViewGroup.MarginLayoutParams params = new RecyclerView.LayoutParams(0, 0);
            params.setMargins(0, 0, 0, 0);
            userListView.getDefaultRefreshHeaderView().setLayoutParams(params);
        } else {
            userListView.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Taps that arrive before bind has stored a profile are ignored.
        int id = view.getId();
        UserProfileBean profile = userProfile;
        if (profile == null) {
            return;
        }

        switch (id) {
            case R.id.btn_more_moment:
            case R.id.moment_title:
                Intent intent = new Intent(context, UserMomentListActivity.class);
                intent.putExtra("extra.user_id", userProfile.getUserId());
                context.startActivity(intent);
                break;
            case R.id.btn_copy_id:
            case R.id.user_love_id:
                CommonUtils.copyToClipboard(context, profile.getLoveId());
                ToastUtils.showToastRes(R.string.user_love_id_copyed);
                break;
        }
    }

    public void setOnRefreshCurrentUserProfileListener(OnRefreshCurrentUserProfileListener listener) {
        this.refreshListener = listener;
    }

    /**
     * The first call builds a badge bound to the say-hi group. Later calls only change its number.
     * For example, a call with 3 and then one with 5 creates a badge showing 3 and then updates
     * that same badge to 5.
     */
    public void setUnreadSayHiCountBadge(int unreadCount) {
        if (sayHiBadge != null) {
            sayHiBadge.setBadgeNumber(unreadCount);
            return;
        }

        QBadgeView viewBadge = new QBadgeView(getContext());
        viewBadge.bindTarget(sayHiGroup);
        viewBadge.setBadgeNumber(unreadCount);
        viewBadge.setShowShadow(false);
        viewBadge.setBadgePadding(getResources().getDimension(R.dimen.dp_2_5), true);
        viewBadge.setBadgeGravity(Gravity.TOP | Gravity.END);
        sayHiBadge = viewBadge;
    }


    /**
     * Starts a GalleryDownloader for the given list and directory type. The listener rebuilds the
     * banner from the whole list each time one item finishes, not only from the item that was
     * downloaded.
     */
    public final void loadGallery(final List<UserProfileBean.GalleryBean> gallery, IJoyDirType dirType) {
        galleryDownloadAsyncTask = new GalleryDownloader<>(this, gallery, dirType, new GalleryDownloader.DownloadListener() {
            @Override
            public void onDownloaded(UserProfileBean.GalleryBean downloaded) {
                // Example for someone else's profile, with three items: one DENIED, one CREATED,
                // and one with another status that has a local file. Only the third item is shown.
                // On one's own profile the CREATED item is shown too, if its local file exists.
                List<String> bannerImageList = new ArrayList<>();
                for (UserProfileBean.GalleryBean item : gallery) {
                    String remoteUrl = item.getImageUrl();
                    String localImgFile = item.getLocalFile();
                    UserGalleryStatus status = UserGalleryStatus.fromValue(item.getStatus());
                    if (UserGalleryStatus.DENIED.equals(status)) {
                        continue;
                    }
                    if (UserGalleryStatus.CREATED.equals(status) && !self) {
                        continue;
                    }
                    // Items not yet downloaded (no local file) or without a remote URL are left
                    // out, so the pager grows as downloads complete.
                    if (localImgFile == null || TextUtils.isEmpty(remoteUrl)) {
                        continue;
                    }
                    bannerImageList.add(localImgFile);
                }

                // The filtered list replaces the pager's contents each time.
                galleryPager.refreshData(bannerImageList);
            }

            @Override
            public void onAllDownloaded() {
                // When the thumbnail pass ends, the full-size pass starts from the profile's
                // current gallery. The GALLERY pass starts nothing further, so there are at most
                // two passes per call made with thumbnails.
                if (dirType == IJoyDirType.GALLERY_THUMBNAIL) {
                    loadGallery(userProfile.getGallery(), IJoyDirType.GALLERY);
                }
            }
        });
        galleryDownloadAsyncTask.start();
    }

    /**
     * A null profile returns at once and leaves the previous binding on screen. The banner pager
     * is configured and created again on each bind, before any gallery download can refresh it.
     */
    public void bind(UserProfileBean profile, ImageWatcher imageWatcher, MediaPlayerHolder playerHolder, Lifecycle lifecycle) {
        if (profile == null) {
            return;
        }

        userProfile = profile;
        self = profile.isSelf();
        IndicatorOptions indicatorOptions = new IndicatorOptions();
        indicatorOptions.setIndicatorStyle(4);
        indicatorView.setIndicatorOptions(indicatorOptions);
        MainBannerAdapter bannerAdapter = new MainBannerAdapter(getContext());
        BannerViewPager<String> pager = galleryPager;
        pager.setLifecycleRegistry(lifecycle);
        pager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.dp_10));
        pager.setAutoPlay(false);
        pager.setIndicatorSliderColor(0XFFC7C7C7, getResources().getColor(R.color.colorPrimary));
        pager.setIndicatorStyle(4);
        pager.setIndicatorSlideMode(3);
        pager.setIndicatorVisibility(8);
        pager.setIndicatorView(indicatorView);
        pager.setAdapter(bannerAdapter);
        pager.create();

        List<UserProfileBean.GalleryBean> gallery = profile.getGallery();
        // Downloads start only when the gallery has items.
        if (gallery.size() > 0) {
            loadGallery(gallery, IJoyDirType.GALLERY_THUMBNAIL);
        }

        String agePattern = context.getString(R.string.user_age_value);
        // Only a positive age is formatted into the pattern; zero or a negative value shows the
        // unknown-age text instead.
        int ageValue = BirthdayUtil.getAge(profile.getBirthday());
        if (ageValue > 0) {
            String ageText = String.format(Locale.getDefault(), agePattern, ageValue);
            age.setText(ageText);
        } else {
            age.setText(R.string.profile_age_unknown);
        }

        UserGender ug = profile.getGender();
        AppHelper.setGenderBadge(context, gender, ug);

        String heightPattern = context.getString(R.string.user_height_value);
        int heightValue = profile.getHeight();
        // Handled the same way as age: a height of 0 or less shows the unknown-height text.
        if (heightValue > 0) {
            String h = String.format(Locale.getDefault(), heightPattern, heightValue);
            height.setText(h);
        } else {
            height.setText(R.string.profile_height_unkown);
        }

        String loveIdLabel = context.getString(R.string.user_love_id_value);
        String id = String.format(Locale.getDefault(), loveIdLabel, profile.getLoveId());
        loveId.setText(id);

        LovePropsBean constellation = profile.getLoveProps();
        // The label is hidden first, so it only shows when one of the branches below sets its
        // text.
        loveType.setVisibility(GONE);
        // When love props exist, a label is built from their type set, but only if the set is
        // non-empty and the helper returns text. Without love props, the single love-type value
        // combined with the gender is used.
        if (constellation != null) {
            List<LoveType> loveTypeSet = constellation.getLoveTypeSet();
            if (loveTypeSet.size() > 0) {
                String typeLabel = AppHelper.getLoveTypesText(context, loveTypeSet);
                if (typeLabel != null) {
                    loveType.setText(typeLabel);
                    loveType.setVisibility(VISIBLE);
                }
            }
        } else {
            String typeLabel = AppHelper.getLoveTypeLabel(context, ug, LoveType.fromValue(profile.getLoveType()));
            if (typeLabel != null) {
                loveType.setText(typeLabel);
                loveType.setVisibility(VISIBLE);
            }
        }

        String location = profile.getAddress();
        if (!TextUtils.isEmpty(location)) {
            address.setText(location);
        } else {
            address.setText(R.string.profile_item_unknown);
        }

        String text = profile.getSignature();
        if (!TextUtils.isEmpty(text)) {
            signature.setText(text);
        } else if (self) {
            signature.setText(R.string.empty_user_signature_tip);
        } else {
            signature.setText(R.string.empty_user_signature_tip);
        }

        setDeviceList(profile.getDevices());
        nickname.setText(profile.getNickname());
        fansCount.setText(String.valueOf(profile.getFansCount()));
        waveCount.setText(String.valueOf(profile.getWaveCount()));
        followingCount.setText(String.valueOf(profile.getFollowingCount()));
        sayHiCount.setText(String.valueOf(profile.getSayHiCount()));
        // Reset to 0 first so that a profile with no heart summary does not keep the previous
        // profile's count.
        heartCount.setText(String.valueOf(0));
        if (profile.getHeartSummary() != null) {
            heartCount.setText(String.valueOf(profile.getHeartSummary().getHistoryHeart()));
        }

        UserMomentBean moment = profile.getLastMoment();
        // Without a last moment, the moment card, its title and the more button are all hidden.
        if (moment == null) {
            lastMoment.setVisibility(GONE);
            moreMomentButton.setVisibility(GONE);
            momentTitle.setVisibility(GONE);
        } else {
            lastMoment.setVisibility(VISIBLE);
            lastMoment.setTextStateMap(textStateMap);
            // The moment is bound first, then its header, comment, accusation and like sections
            // are hidden for this compact preview.
            lastMoment.bind(moment, playerHolder, imageWatcher);
            lastMoment.setHeaderVisible(false);
            lastMoment.hideCommentGroup();
            lastMoment.hideAccusationIcon();
            lastMoment.hideLikeGroup();
            moreMomentButton.setVisibility(VISIBLE);
            momentTitle.setVisibility(VISIBLE);
        }

        UserVoiceIntroView selfVoice = findViewById(R.id.self_voice_intro_view);
        UserVoiceIntroView othersVoice = findViewById(R.id.others_voice_intro_view);
        // The self and other branches each pick one of the two voice intro views and hide the
        // other. The chosen view is then filled below.
        if (self) {
            userHeartGroup.setOnClickListener(this::onHeartRecordClick);
            fansGroup.setOnClickListener(this::onFollowerClick);
            followingGroup.setOnClickListener(this::onFollowingClick);
            sayHiGroup.setOnClickListener(this::onSayHiClick);
            voiceIntroView = selfVoice;
            othersVoice.setVisibility(GONE);
            actionButton.setVisibility(GONE);
        } else {
            actionButton.setVisibility(VISIBLE);
            fansGroup.setOnClickListener(null);
            followingGroup.setOnClickListener(null);
            voiceIntroView = othersVoice;
            selfVoice.setVisibility(GONE);
            updateFollowButton(profile.isFollowing(), lifecycle);
        }

        Integer voiceLength = profile.getVoiceIntroDuration();
        // The voice view is shown only for a positive duration, and the player holder is passed
        // along for playback.
        if (voiceLength > 0) {
            voiceIntroView.setVisibility(VISIBLE);
            voiceIntroView.setRemoteAudio(profile.getVoiceIntro(), voiceLength);
            voiceIntroView.setMediaPlayerHolder(playerHolder);
        } else {
            voiceIntroView.setVisibility(GONE);
        }

        // Wired for both self and other profiles. The lambda keeps this profile for its user id
        // and nickname.
        userWaveGroup.setOnClickListener(v -> onWaveClick(profile, v));
    }

    private void onHeartRecordClick(View view) {
        Intent intent = new Intent(getContext(), HeartRecordActivity.class);
        context.startActivity(intent);
    }

    private void onFollowerClick(View view) {
        Intent intent = new Intent(getContext(), RelationUserActivity.class);
        // onFollowerClick and onFollowingClick open the same activity and differ only in this
        // extra's value, 2 here and 1 below.
        intent.putExtra("extra_relation_user_type", 2);
        context.startActivity(intent);
    }

    private void onFollowingClick(View view) {
        Intent intent = new Intent(getContext(), RelationUserActivity.class);
        intent.putExtra("extra_relation_user_type", 1);
        context.startActivity(intent);
    }

    private void onSayHiClick(View view) {
        if (sayHiBadge != null) {
            // The unread badge is cleared before the say-hi list opens.
            sayHiBadge.setBadgeNumber(0);
        }
        Intent intent = new Intent(getContext(), MySayHiActivity.class);
        context.startActivity(intent);
    }

    private void onWaveClick(UserProfileBean profile, View view) {
        Intent i = new Intent(getContext(), UserWaveActivity.class);
        i.putExtra("extra.user_id", profile.getUserId());
        i.putExtra("extra.user_nickname", profile.getNickname());
        context.startActivity(i);
    }

    /**
     * The label and icon follow the given state. The icon is sized to dp_10, with half that size
     * as padding. The click listener captures isFollowing as it is now, which is why a successful
     * toggle calls this again with the flipped value.
     */
    public final void updateFollowButton(boolean isFollowing, Lifecycle lifecycle) {
        actionButton.setText(isFollowing ? R.string.unfollow : R.string.follow);
        int iconSize = getResources()
                .getDimensionPixelSize(R.dimen.dp_10);

        Drawable icon;
        if (isFollowing) {
            icon = ResourcesCompat.getDrawable(getResources(), R.mipmap.icon_unfollow_warning, null);
        } else {
            icon = ResourcesCompat.getDrawable(getResources(), R.mipmap.icon_plus_white, null);
        }
        if (icon != null) {
            icon.setBounds(0, 0, iconSize, iconSize);
            actionButton.setCompoundDrawablePadding(iconSize / 2);
            actionButton.setCompoundDrawablesRelative(null, null, icon, null);
        }
        actionButton.setOnClickListener(view -> toggleFollow(isFollowing, lifecycle, view));
    }

    private void toggleFollow(boolean isFollowing, Lifecycle lifecycle, View view) {
        // The button stays disabled while the request runs, which blocks repeated taps. Both the
        // success and failure callbacks enable it again.
        actionButton.setEnabled(false);
        ProgressSubscriberWrapper<Object> observer = new ProgressSubscriberWrapper<>(context, false, new DataCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                actionButton.setEnabled(true);
                ToastUtils.showToastRes(isFollowing ? R.string.unfollow_success : R.string.follow_success);
                // On success the local flag is flipped and the button is rebuilt. Then the
                // listener and event bus get the new state, where following becomes unfollowed and
                // the reverse.
                userProfile.setFollowing(!isFollowing);
                updateFollowButton(!isFollowing, lifecycle);
                if (refreshListener != null) {
                    refreshListener.onRefreshCurrentUserProfile(userProfile.getUserId());
                }
                org.greenrobot.eventbus.EventBus.getDefault()
                        .post(new FollowUserStateChanged(userProfile.getUserId(), !isFollowing));
            }

            @Override
            public void onFailure(HttpFailedReason errorCause, Throwable throwable) {
                actionButton.setEnabled(true);
            }
        }, lifecycle);
        // The captured state chooses the endpoint: when already following, the unfollow call is
        // made; otherwise the follow call is made. Both report to the same observer.
        if (isFollowing) {
            ApiClient.getInstance()
                    .unfollowUser(userProfile.getUserId())
                    .subscribe(observer);
        } else {
            ApiClient.getInstance()
                    .followUser(userProfile.getUserId())
                    .subscribe(observer);
        }
    }
}
