/*
 * Shows the signed-in user's profile card and a list of rows, each of which opens another
 * activity. The card is first bound from the cached profile in AppRuntimeData. It is bound again
 * when the OSS token event arrives or when onUserProfileUpdate delivers a new profile. On every
 * resume the fragment restyles the host's shared background, bottom navigation and system bars. A
 * follow or unfollow event adjusts the cached following count and saves it back.
 */
package app.game.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gyf.immersionbar.ImmersionBar;
import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.AboutUsActivity;
import com.britenix.ekou.activity.AppShareActivity;
import com.britenix.ekou.activity.DurationRecordActivity;
import com.britenix.ekou.activity.EditUserProfileActivity;
import com.britenix.ekou.activity.MainActivity;
import com.britenix.ekou.activity.MyFavWaveActivity;
import com.britenix.ekou.activity.SettingsActivity;
import com.britenix.ekou.common.response.UserProfileBean;
import com.britenix.ekou.ui.TitleBar;
import com.britenix.ekou.view.MediaPlayerHolder;
import com.britenix.ekou.view.UserProfileCardView;

import app.card.AppRuntimeData;
import app.ui.base.BaseDeviceFragment;
import app.card.event.FollowUserStateChanged;
import app.main.card.event.OssTokenLoadedEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends BaseDeviceFragment {
    /**
     * Supplies the image watcher for the card, and the parent view and bottom navigation restyled
     * in onResume.
     */
    public final MainActivity activity;
    public TitleBar titleBar;
    public UserProfileCardView profileCard;
    public MediaPlayerHolder mediaPlayer;
    public View favRow;
    public View accountRow;
    public View contractRow;
    public View shareRow;
    public View durationRow;

    public MeFragment(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A new holder is made on each attach and tied to this fragment's lifecycle; every bind of
        // the card receives it.
        mediaPlayer = new MediaPlayerHolder();
        mediaPlayer.bindLifecycle(this.getLifecycle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(activity, R.layout.main_me_fragment, null);

        profileCard = view.findViewById(R.id.my_profile_card);
        titleBar = view.findViewById(R.id.title_bar);

        favRow = view.findViewById(R.id.settings_user_fav);
        accountRow = view.findViewById(R.id.settings_user_account);
        contractRow = view.findViewById(R.id.settings_customer_contract);

        shareRow = view.findViewById(R.id.settings_app_share);
        durationRow = view.findViewById(R.id.settings_user_duration);
        // 准备首屏数据
        UserProfileBean userProfileBean = AppRuntimeData.getUserProfile();
        // Binds the cached profile so the card has data at first display, before any event
        // arrives.
        profileCard.bind(userProfileBean, activity.getImageWatcher(), mediaPlayer, getLifecycle());

        bindClickListeners();
        return view;
    }

    public final void bindClickListeners() {
        // The title bar's right action opens profile editing, and each row opens its own activity.
        titleBar.setRightLayoutClickListener(view -> onEditProfileClick(view));
        // 我的波段收藏
        favRow.setOnClickListener(view -> onFavWaveClick(view));
        // 账号与安全
        accountRow.setOnClickListener(view -> onSettingsClick(view));
        // 客服与协议
        contractRow.setOnClickListener(view -> onAboutClick(view));
        // 应用分享
        shareRow.setOnClickListener(view -> onShareClick(view));
        // 使用时长记录
        durationRow.setOnClickListener(view -> onDurationClick(view));
    }

    private void onEditProfileClick(View view) {
        startActivity(new Intent(getContext(), EditUserProfileActivity.class));
    }

    private void onFavWaveClick(View view) {
        startActivity(new Intent(getContext(), MyFavWaveActivity.class));
    }

    private void onSettingsClick(View view) {
        startActivity(new Intent(getContext(), SettingsActivity.class));
    }

    private void onAboutClick(View view) {
        Intent intent = new Intent(getContext(), AboutUsActivity.class);
        // The about page is opened with its agreement flag set to false.
        intent.putExtra("extra.show.agreement", false);
        startActivity(intent);
    }

    private void onShareClick(View view) {
        startActivity(new Intent(getContext(), AppShareActivity.class));
    }

    private void onDurationClick(View view) {
        startActivity(new Intent(getContext(), DurationRecordActivity.class));
    }

    @Override
    public void initImmersionBar() {
        // do nothing
    }

    @Override
    public void onResume() {
        super.onResume();

        // 刷新背景
        activity.getParentView().setBackgroundResource(R.mipmap.bg_main_me);
        // This is reapplied on every resume because the parent view and bottom navigation are
        // shared with other tabs; FindingTabFragment.applyBackground also sets them for each page.
        activity.getBottomNavigationView().setBackgroundResource(R.drawable.main_activity_menu_bg_white);

        // Dark status bar icons suit the light background, and the navigation bar is set to white.
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0f)
                .navigationBarColor(R.color.white)
                .init();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliyunOssTokenFirstCreatedEvent(OssTokenLoadedEvent event) {
        // oss 初始化完毕(取得临时token)
        UserProfileBean userProfileBean = AppRuntimeData.getUserProfile();
        // Rebinds the same cached profile once the token is available and also sets the unread
        // say-hi badge, which the first bind in onCreateView does not.
        profileCard.bind(userProfileBean, activity.getImageWatcher(), mediaPlayer, getLifecycle());
        profileCard.setUnreadSayHiCountBadge(userProfileBean.getUnreadSayHiCount());
    }

    @Override
    public void onUserProfileUpdate(UserProfileBean profile) {
        // Skips calls that arrive before onCreateView has set profileCard.
        if (profileCard == null) {
            return;
        }
        profileCard.bind(profile, activity.getImageWatcher(), mediaPlayer, getLifecycle());
        profileCard.setUnreadSayHiCountBadge(profile.getUnreadSayHiCount());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowUserStateChanged(FollowUserStateChanged event) {
        UserProfileBean userProfileBean = AppRuntimeData.getUserProfile();
        // The cached count moves by one, e.g. 5 becomes 6 on follow and 4 on unfollow. It is
        // saved, but the card is not rebound here.
        if (event.isFollowed()) {
            userProfileBean.setFollowingCount(userProfileBean.getFollowingCount() + 1);
        } else {
            userProfileBean.setFollowingCount(userProfileBean.getFollowingCount() - 1);
        }
        // 保存修改
        AppRuntimeData.saveUserProfile(userProfileBean);
    }
}
