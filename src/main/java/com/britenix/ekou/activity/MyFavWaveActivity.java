/*
 * Shows the user's favorited waves in a paged, pull-to-refresh list and handles taps on each row.
 * onCreate creates a PageDataContainer that starts at page 1 with 20 items per page. initView then
 * connects the XRecyclerView's refresh and load-more events to loadPage, whose results land in
 * pageCallback and are added to the list the WaveRankAdapter draws. Row taps arrive in
 * itemListener, which finds the row's bean in pager's list by position. Like and favorite taps
 * call the API and change the local bean and redraw the row only after the request succeeds.
 */
package com.britenix.ekou.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.base.BaseActivity;
import com.britenix.ekou.common.response.Page;
import com.britenix.ekou.common.response.WaveRankDataBean;
import com.britenix.ekou.presenter.HttpFailedReason;
import com.britenix.ekou.presenter.ProgressSubscriberWrapper;
import com.britenix.ekou.ui.TitleBar;

import app.adapter.PageDataContainer;
import app.adapter.WaveRankAdapter;
import app.callback3.DataCallback;
import app.data.api.ApiClient;
import app.ui.AppHelper;
import app.util.ToastUtils;

/**
 * 我收藏的嗡嗡列表Activity
 */
public class MyFavWaveActivity extends BaseActivity {

    public XRecyclerView waveList;
    public PageDataContainer<WaveRankDataBean> pager;
    public WaveRankAdapter adapter;

    /**
     * Every handler looks up the bean at the tapped position in pager's list, so adapter positions
     * must line up with that list's indexes.
     */
    public final WaveRankAdapter.WaveRankListener itemListener = new WaveRankAdapter.WaveRankListener() {

        @Override
        public void onLikeClick(int position) {
            // Kept final so the success callback can update this same bean after the response
            // arrives.
            final WaveRankDataBean wave = pager.getData().get(position);
            DataCallback<Object> dataCallback = new DataCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    // The like flag is read again when the response arrives, and its old value
                    // decides the direction of the count. For example, a liked wave with 5 likes
                    // becomes unliked with 4.
                    boolean isLiked = wave.isLiked();
                    wave.setLiked(!isLiked);
                    int likeCount = wave.getLikeCount();
                    if (isLiked) {
                        likeCount--;
                    } else {
                        likeCount++;
                    }
                    wave.setLikeCount(likeCount);
                    waveList.notifyItemChanged(position);
                }

                // On failure the bean is left alone, so the row keeps showing the state it had
                // before the tap.
                @Override
                public void onFailure(HttpFailedReason reason, Throwable e) {

                }
            };
            ProgressSubscriberWrapper<Object> sub = new ProgressSubscriberWrapper<>(MyFavWaveActivity.this, false,
                    dataCallback, getLifecycle());
            // The call is picked by the state before the tap: a liked wave goes to unlikeWave
            // and an unliked one to likeWave.
            if (wave.isLiked()) {
                ApiClient.getInstance().unlikeWave(wave.getUserWaveId()).subscribe(sub);
            } else {
                ApiClient.getInstance().likeWave(wave.getUserWaveId()).subscribe(sub);
            }
        }

        @Override
        public void onFavClick(int position) {
            final WaveRankDataBean wave = pager.getData().get(position);
            DataCallback<Object> dataCallback = new DataCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    // The request below sent the negation of the favorite flag, so flipping the
                    // flag here makes the bean match what the server was asked to store. The toast
                    // text follows the new value.
                    final boolean newFav = !wave.isFaved();
                    wave.setFaved(newFav);
                    waveList.notifyItemChanged(position);
                    ToastUtils.showToastRes(newFav ? R.string.fav_success : R.string.unfav_success);
                }

                @Override
                public void onFailure(HttpFailedReason reason, Throwable e) {

                }
            };
            ProgressSubscriberWrapper<Object> sub = new ProgressSubscriberWrapper<>(MyFavWaveActivity.this, false,
                    dataCallback, getLifecycle());
            // The second argument is the requested new favorite state, not the current one.
            ApiClient.getInstance().favoriteWave(wave.getUserWaveId(), !wave.isFaved()).subscribe(sub);
        }

        @Override
        public void onAvatarClick(int position) {
            final WaveRankDataBean wave = pager.getData().get(position);
            AppHelper.openUserProfile(MyFavWaveActivity.this, wave.getUserId());
        }

        @Override
        public void onToyClick(int position) {
            WaveRankDataBean wave = pager.getData().get(position);
            String model = wave.getModel();
            Intent itn = new Intent(MyFavWaveActivity.this, ProductDetailActivity.class);
            // ProductDetailActivity reads this extra key to look up the toy model.
            itn.putExtra("extra.device.model", model);
            startActivity(itn);
        }

        @Override
        public void onPlayClick(int position) {
            final WaveRankDataBean wave = pager.getData().get(position);
            // Hands the player the wave's storage path, id, duration and toy model.
            AppHelper.playWave(MyFavWaveActivity.this, wave.getOssPath(), wave.getUserWaveId(),
                    wave.getDuration(), wave.getModel());
        }
    };

    /**
     * On failure the refresh (or load-more) is completed, and the list is marked as having no
     * more when the pager reports no further page. On success, no-more is only ever switched on here,
     * never back off.
     */
    public DataCallback<Page<WaveRankDataBean>> pageCallback = new DataCallback<Page<WaveRankDataBean>>() {
        @Override
        public void onFailure(HttpFailedReason reason, Throwable e) {
            if (waveList != null) {
                waveList.refreshComplete();
            }
            if (!pager.hasMore()) {
                waveList.setNoMore(true);
            }
        }

        @Override
        public void onSuccess(Page<WaveRankDataBean> data) {
            // The page's records and its total, current and size values go to the pager, which
            // hasMore then consults.
            pager.addPage(data.getRecords(), data.getTotal(), data.getCurrent(), data.getSize());
            // The adapter was given pager.getData(), so notifying it is enough to show the rows
            // the pager just took in.
            adapter.notifyDataSetChanged();
            if (waveList != null) {
                waveList.refreshComplete();
            }
            if (!pager.hasMore()) {
                waveList.setNoMore(true);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fav_wave);
        TitleBar titleBar = findViewById(R.id.title_bar);
        waveList = findViewById(R.id.wave_list);
        // Created before initView, because both the adapter and the loading listener read from
        // pager.
        pager = new PageDataContainer<>(1, 20);
        initView();
        ImmersionBar.with(this)
                .titleBar(titleBar, false)
                .navigationBarColor(R.color.color_main_menu)
                .init();

    }

    public final void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        waveList.setLayoutManager(layoutManager);
        // Progress styles are XRecyclerView indicator constants; 22 is used for the refresh header
        // and 7 for the load-more footer.
        waveList.setRefreshProgressStyle(22);
        waveList.setLoadingMoreProgressStyle(7);
        waveList.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        waveList.setLimitNumberToCallLoadMore(2);
        XRecyclerView.LoadingListener listener = new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The pager is flagged as refreshing before its current page is requested again.
                pager.setRefreshing(true);
                loadPage(pager.getCurrent(), pager.getSize());
            }

            @Override
            public void onLoadMore() {
                // Asks for the page after the current one. After page 1 at 20 per page, this
                // requests page 2 with size 20.
                int page = pager.getCurrent() + 1;
                loadPage(page, pager.getSize());
            }
        };
        waveList.setLoadingListener(listener);
        adapter = new WaveRankAdapter(MyFavWaveActivity.this, pager.getData(), itemListener);
        waveList.setAdapter(adapter);
        // refresh() makes the list call the listener's onRefresh, which makes the first request.
        waveList.refresh();
    }

    @Override
    public void onDestroy() {
        waveList.destroy();
        super.onDestroy();
        pageCallback = null;
    }

    /**
     * Each call wraps the shared pageCallback in a new subscriber, so refresh and load-more
     * results both reach the same handler.
     */
    public final void loadPage(int current, int size) {
        ProgressSubscriberWrapper<Page<WaveRankDataBean>> sub = new ProgressSubscriberWrapper<>(MyFavWaveActivity.this,
                false, pageCallback, getLifecycle());
        ApiClient.getInstance().getFavWaves(current, size).subscribe(sub);
    }
}
