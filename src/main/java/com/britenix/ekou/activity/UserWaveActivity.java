/*
 * Shows a paged list of one user's waves, chosen by an intent extra, and lets the viewer like,
 * play, delete, share or favorite each one. onCreate reads the user id and sets the title, then
 * initView wires the XRecyclerView, whose refresh and load-more listeners call requestWaves.
 * pageCallback appends each returned page to pager, whose data list the adapter also displays. Row
 * taps go through actionListener, and the more button opens a WaveMoreActionPopup whose actions
 * land in waveItemListener; each action changes the row only after its server call succeeds.
 */
package com.britenix.ekou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.gyf.immersionbar.ImmersionBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.base.BaseActivity;
import com.britenix.ekou.common.response.Page;
import com.britenix.ekou.common.response.UserBlockActionResult;
import com.britenix.ekou.common.response.WaveRankDataBean;
import com.britenix.ekou.constants.UserBlockAction;
import com.britenix.ekou.presenter.HttpFailedReason;
import com.britenix.ekou.presenter.ProgressSubscriberWrapper;
import com.britenix.ekou.ui.TitleBar;

import app.card.AppRuntimeData;
import app.adapter.PageDataContainer;
import app.adapter.UserWaveDataAdapter;
import app.callback3.DataCallback;
import app.card.event.WaveRankDeleteEvent;
import app.data.api.ApiClient;
import app.popup.WaveMoreActionPopup;
import app.util.TimeUtils;
import app.util.ToastUtils;
import app.ui.AppHelper;
import org.greenrobot.eventbus.EventBus;

import java.util.Date;
import java.util.Locale;

public class UserWaveActivity extends BaseActivity {

    /**
     * Holds the loaded waves and paging state; the list from getData() is handed to the adapter in
     * initView and is indexed by adapter position in every callback below.
     */
    public PageDataContainer<WaveRankDataBean> pager;

    public String userId;
    public UserWaveDataAdapter adapter;
    public XRecyclerView waveList;
    public WaveMoreActionPopup menuPopup;
    /**
     * True when the extra user id equals the logged-in id; it picks the title text and is passed
     * to the adapter.
     */
    public boolean isOwnProfile;

    /**
     * Serves both refresh and load-more responses: the page is added along with its total, current
     * index and size, the list is redrawn, the spinner is stopped, and load-more is switched off
     * once pager reports nothing left.
     */
    public final DataCallback<Page<WaveRankDataBean>> pageCallback = new DataCallback<Page<WaveRankDataBean>>() {
        @Override
        public void onFailure(HttpFailedReason reason, Throwable t) {
            waveList.refreshComplete();
        }

        @Override
        public void onSuccess(Page<WaveRankDataBean> page) {
            pager.addPage(page.getRecords(), page.getTotal(), page.getCurrent(), page.getSize());
            adapter.notifyDataSetChanged();
            if (waveList != null)
                waveList.refreshComplete();
            if (!pager.hasMore())
                waveList.setNoMore(true);
        }
    };

    public final UserWaveDataAdapter.WaveItemCallback actionListener = new UserWaveDataAdapter.WaveItemCallback() {

        @Override
        public void onLikeClick(final int position) {
            // The bean is captured at tap time, so the success handler toggles this object; the
            // redraw still uses the original position.
            final WaveRankDataBean bean = pager.getData().get(position);
            DataCallback callback = new DataCallback() {
                @Override
                public void onSuccess(Object o) {
                    // Flips from the state held before the request, e.g. a liked wave with 5 likes
                    // becomes unliked with 4, and an unliked one with 5 becomes liked with 6.
                    boolean liked = bean.isLiked();
                    bean.setLiked(!liked);
                    int likeCount = bean.getLikeCount();
                    bean.setLikeCount(liked ? likeCount - 1 : likeCount + 1);
                    waveList.notifyItemChanged(position);
                }

                @Override
                public void onFailure(HttpFailedReason reason, Throwable t) {

                }
            };
            ProgressSubscriberWrapper wrapper = new ProgressSubscriberWrapper(UserWaveActivity.this, false, callback, getLifecycle());
            // The current liked state picks the endpoint: a liked wave sends unlike, anything else
            // sends like.
            if (bean.isLiked()) {
                ApiClient.getInstance().unlikeWave(bean.getUserWaveId()).subscribe(wrapper);
            } else {
                ApiClient.getInstance().likeWave(bean.getUserWaveId()).subscribe(wrapper);
            }
        }

        @Override
        public void onPlayClick(int position) {
            WaveRankDataBean bean = pager.getData().get(position);
            // Playback gets the stored path, id, duration and model of the tapped row.
            AppHelper.playWave(UserWaveActivity.this, bean.getOssPath(), bean.getUserWaveId(), bean.getDuration(),bean.getModel());
        }

        @Override
        public void onMoreClick(int position) {
            showMenu(position);
        }
    };
    /**
     * Receives the popup's menu actions together with the bean and row position captured in
     * showMenu.
     */
    public final WaveMoreActionPopup.WaveActionListener waveItemListener = new WaveMoreActionPopup.WaveActionListener() {

        @Override
        public void onDelete(final WaveRankDataBean bean, final int position) {
            DataCallback callback = new DataCallback() {
                @Override
                public void onSuccess(Object o) {
                    // The row is read again at the saved position; its id is posted as a
                    // WaveRankDeleteEvent for other EventBus subscribers before the row is removed
                    // from the data and the removal is animated.
                    WaveRankDataBean waveRankDataBean = pager.getData().get(position);
                    EventBus.getDefault().post(new WaveRankDeleteEvent(waveRankDataBean.getUserWaveId()));
                    pager.getData().remove(position);
                    waveList.notifyItemRemoved(pager.getData(), position);
                }

                @Override
                public void onFailure(HttpFailedReason reason, Throwable t) {

                }
            };
            ProgressSubscriberWrapper wrapper = new ProgressSubscriberWrapper(UserWaveActivity.this, true, callback, getLifecycle());
            ApiClient.getInstance().deleteWave(bean.getUserWaveId()).subscribe(wrapper);
        }

        @Override
        public void onShare(WaveRankDataBean bean, final int position) {
            // 检查该用户是否能分享（发布）海浪
            UserBlockActionResult blockActionResult = AppRuntimeData.getBlockActionResult(UserBlockAction.WAVE_PUBLISH);
            // A non-null result means publishing is blocked for this user: the menu is closed, the
            // block dialog is shown, and no request is sent.
            if (blockActionResult != null) {
                if (menuPopup != null)
                    menuPopup.dismiss();
                AppHelper.showBlockActionDialog(UserWaveActivity.this, blockActionResult, null);
                return;
            }
            DataCallback callback = new DataCallback() {
                @Override
                public void onSuccess(Object o) {
                    WaveRankDataBean waveRankDataBean = pager.getData().get(position);
                    // Marks the wave published locally, stamping the publish time with the current
                    // time as formatted by TimeUtils.
                    waveRankDataBean.setPublished(true);
                    waveRankDataBean.setPublishTime(TimeUtils.formatDate(new Date()));
                    waveList.notifyItemChanged(position);
                    ToastUtils.showToastRes(R.string.share_success);
                }

                @Override
                public void onFailure(HttpFailedReason reason, Throwable t) {

                }
            };
            ProgressSubscriberWrapper wrapper = new ProgressSubscriberWrapper(UserWaveActivity.this, true, callback, getLifecycle());
            ApiClient.getInstance().confirmWavePublish(bean.getUserWaveId()).subscribe(wrapper);
        }

        @Override
        public void onFavorite(final WaveRankDataBean bean, final int position) {
            DataCallback callback = new DataCallback() {
                @Override
                public void onSuccess(Object o) {
                    // The request sent the inverse of isFaved, so flipping here matches it: an
                    // unfaved wave sends true, then becomes faved and shows fav_success.
                    boolean fav = !bean.isFaved();
                    bean.setFaved(fav);
                    waveList.notifyItemChanged(position);
                    ToastUtils.showToastRes(fav ? R.string.fav_success : R.string.unfav_success);
                }

                @Override
                public void onFailure(HttpFailedReason reason, Throwable t) {

                }
            };
            ProgressSubscriberWrapper wrapper = new ProgressSubscriberWrapper(UserWaveActivity.this, false, callback, getLifecycle());
            ApiClient.getInstance().favoriteWave(bean.getUserWaveId(), !bean.isFaved()).subscribe(wrapper);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wave);

        pager = new PageDataContainer<>(1, 20);

        Intent intent = getIntent();
        userId = intent.getStringExtra("extra.user_id");
        // Without a user id the activity closes before any view setup, so initView and the
        // block-action check never run.
        if (userId == null) {
            finish();
            return;
        }

        isOwnProfile = userId.equals(AppRuntimeData.getUserId());
        waveList = findViewById(R.id.wave_list);
        TitleBar titleBar = findViewById(R.id.title_bar);
        if (isOwnProfile) {
            titleBar.setTitle(R.string.my_wave);
        } else {
            // For another user's profile the user_wave string is used as a format pattern, with
            // the nickname extra inserted.
            String nickname = getIntent().getStringExtra("extra.user_nickname");
            String title = getString(R.string.user_wave);
            titleBar.setTitle(String.format(Locale.getDefault(), title, nickname));
        }
        ImmersionBar.with(this)
                .titleBar(titleBar, false)
                .init();

        initView();

        // 检查该用户是否能分享（发布）海浪
        AppHelper.submitBlockAction(UserWaveActivity.this, UserBlockAction.WAVE_PUBLISH);
    }

    @Override
    public void onDestroy() {
        // waveList stays null when onCreate finished early, so destroy is guarded.
        if (waveList != null)
            waveList.destroy();
        super.onDestroy();
    }

    public final void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        waveList.setLayoutManager(layoutManager);
        waveList.setRefreshProgressStyle(22);
        waveList.setLoadingMoreProgressStyle(7);
        waveList.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        waveList.setLimitNumberToCallLoadMore(2);
        waveList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh sets the pager's refreshing flag and requests getCurrent() again; load
                // more asks for the next index, e.g. page 2 after page 1, with the same size.
                pager.setRefreshing(true);
                requestWaves(pager.getCurrent(), pager.getSize());
            }

            @Override
            public void onLoadMore() {
                requestWaves(pager.getCurrent() + 1, pager.getSize());
            }
        });
        // The adapter must be attached before refresh() below, which starts the first load through
        // onRefresh.
        adapter = new UserWaveDataAdapter(this, isOwnProfile, pager.getData(), actionListener);
        waveList.setAdapter(adapter);
        waveList.refresh();
    }

    public final void requestWaves(int pageIndex, int pageSize) {
        // All page loads share pageCallback, so its success path must handle both refresh and
        // load-more results.
        ProgressSubscriberWrapper wrapper = new ProgressSubscriberWrapper(this, false, pageCallback, getLifecycle());
        ApiClient.getInstance().getUserWaves(userId, pageIndex, pageSize).subscribe(wrapper);
    }

    /**
     * A new popup is built on each call and kept in menuPopup so onShare can dismiss it; it opens
     * at the bottom of the content view.
     */
    public final void showMenu(final int position) {
        WaveRankDataBean bean = pager.getData().get(position);
        menuPopup = new WaveMoreActionPopup(this, bean, position, waveItemListener);
        View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        menuPopup.showAtLocation(rootView, Gravity.BOTTOM, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }
}
