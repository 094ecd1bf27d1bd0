/*
 * Shows a paged, pull-to-refresh list of ranked user waves under a banner header, with a filter
 * switch, like, favorite, play and profile actions, and a popup of game links. Data flows from a
 * refresh or load-more gesture into loadRankPage, through ApiClient to rankCallback, which appends
 * the page into rankList; the adapter is built over rankList.getData(), and later item updates go
 * through recyclerView. The list and the filter indicator share the filter kept in AppRuntimeData,
 * so it must be saved before a refresh. EventBus subscriptions are registered in onViewCreated and
 * removed in onDestroyView, so events only reach the fragment while its view exists.
 */
package app.game.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.beldatro.hardware_lib.result.DeviceInfoResult;
import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.GameHyperLinksLocalActivity;
import com.britenix.ekou.activity.MainHealthActivity;
import com.britenix.ekou.activity.MainRankActivity;
import com.britenix.ekou.activity.ProductDetailActivity;
import com.britenix.ekou.activity.base.BaseActivity;
import com.britenix.ekou.common.response.ActivityBean;
import com.britenix.ekou.common.response.Page;
import com.britenix.ekou.common.response.UserWaveFilter;
import com.britenix.ekou.common.response.WaveRankDataBean;
import com.britenix.ekou.presenter.HttpFailedReason;
import com.britenix.ekou.presenter.ProgressSubscriberWrapper;
import com.britenix.ekou.view.UekouFilterView;
import com.zhpan.bannerview.BannerViewPager;

import com.gyf.immersionbar.components.SimpleImmersionFragment;
import app.card.AppRuntimeData;
import app.ui.AppHelper;
import app.adapter.BannerAdapter;
import app.adapter.PageDataContainer;
import app.adapter.WaveRankAdapter;
import app.data.api.ApiClient;
import app.util.ClickRateLimiter;
import app.util.ToastUtils;
import app.popup.PlayMorePopup;
import app.popup.ProductPopup;
import app.popup.UserWaveFilterPopup;
import app.callback3.DataCallback;
import app.core.base.event.ConnectTimeoutEvent;
import app.card.event.PlayTabClickEvent;
import app.card.event.StateEvent;
import app.card.event.WaveRankDeleteEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WaveRankFragment extends SimpleImmersionFragment implements View.OnClickListener {

    /**
     * Set in onAttach and used afterwards for inflation, request wrappers, intents and popups;
     * casts elsewhere assume it is the host activity.
     */
    public Context context;

    public BannerViewPager<ActivityBean> banner;
    public BannerAdapter bannerAdapter;

    public PopupWindow popupWindow;
    public XRecyclerView recyclerView;
    public WaveRankAdapter rankAdapter;
    /**
     * Created in onCreateView with page 1 and size 20; these values are what the first refresh
     * requests.
     */
    public PageDataContainer<WaveRankDataBean> rankList;

    public UekouFilterView filterView;

    public View timeoutTipView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with no parent, so the returned root view is attached by the fragment machinery
        // rather than here.
        View rootView = View.inflate(context, R.layout.wave_rank_fragment, null);
        recyclerView = rootView.findViewById(R.id.rank_wave_list);
        ImageView copyrightView = rootView.findViewById(R.id.btn_play_more);

        // Must exist before setupRecyclerView, because that method hands rankList.getData() to the
        // adapter and its refresh() call triggers onRefresh, which reads the container's current
        // page and size.
        rankList = new PageDataContainer<>(1, 20);

        setupRecyclerView();

        /*
        ** 设备连接超时提示
        */
        timeoutTipView = rootView.findViewById(R.id.device_connect_timeout_tip);
        timeoutTipView.findViewById(R.id.device_not_found_tip_button).setOnClickListener(this);

        filterView = rootView.findViewById(R.id.wave_filter);
        filterView.setOnClickListener(this);

        // A missing stored filter leaves the indicator unchecked instead of failing.
        UserWaveFilter filter = AppRuntimeData.getUserWaveFilter();
        boolean checked = (filter != null) && filter.isEnabled();
        filterView.setChecked(checked);


        // Runs after setupRecyclerView because it adds the header to recyclerView, which must
        // already be assigned.
        setupHeader(getActivity());


        copyrightView.setOnClickListener(playMoreClickListener);

        return rootView;
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(false, 0.0f)
                .navigationBarColor(R.color.color_main_menu, 1.f)
                .init();
    }

    @Override
    public void onResume() {
        super.onResume();
        initImmersionBar();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkStatusEvent(StateEvent event) {
        // Only an enabled state reloads; refresh() goes through the same onRefresh listener as a
        // pull gesture, and the banner is requested again alongside it.
        if (event.isEnabled()) {
            recyclerView.refresh(); // refresh the rank list
            requestBanners();
        }
    }

    /*
    ** 播放更多按钮点击事件
    */
    public final View.OnClickListener playMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks repeated on the same view id within the limiter's window are dropped, which
            // stops the popup from opening twice.
            if (ClickRateLimiter.isRepeatClick(v.getId())) {
                return;
            }
            showGameLinkPopup();
        }
    };

    /*
    ** 弹出游戏链接菜单
    */
    public final void showGameLinkPopup() {
        Context context = getContext();
        if (context == null) return;

        // The popup is kept in the field so the hyperlink listener can dismiss it after starting
        // the links activity.
        popupWindow = new PlayMorePopup(context, new PlayMorePopup.OnHyperlinkPlayListener() {
            @Override
            public void onPlayHyperlink() {
                Intent intent = new Intent(context, GameHyperLinksLocalActivity.class);
                context.startActivity(intent);
                if (popupWindow != null)
                    popupWindow.dismiss();
            }
        });
        // Anchored to the fragment's root view at the bottom; if there is no view yet, getView()
        // returns null.
        popupWindow.showAtLocation(getView(), Gravity.BOTTOM, -1, -1);
    }

    /*
    ** Banner
    */
    public final void setupHeader(Activity activity) {

        View headerView = View.inflate(getContext(), R.layout.main_play_fragment_header, null);

        banner = headerView.findViewById(R.id.app_banner);
        bannerAdapter = new BannerAdapter(activity);
        headerView.findViewById(R.id.top_group).setOnClickListener(this);
        headerView.findViewById(R.id.training_group).setOnClickListener(this);
        headerView.findViewById(R.id.immersion_group).setOnClickListener(this);

        // Added as a list header, so the banner and entry groups scroll together with the rank
        // items.
        recyclerView.addHeaderView(headerView);

        // Both requests run once each time the view is created; the banner is also requested again
        // on each enabled state event.
        requestBanners();
        requestToyPicSetting();
    }

    /*
    ** Banner
    */
    public DataCallback<Page<ActivityBean>> bannerCallback = new DataCallback<Page<ActivityBean>>() {
        @Override
        public void onSuccess(Page<ActivityBean> page) {
            // The pager is configured, given the adapter and created on every successful response,
            // then filled with the page's records.
            List<ActivityBean> list = page.getRecords();
            BannerViewPager<ActivityBean> bannerViewPager = banner;

            bannerViewPager.setLifecycleRegistry(getLifecycle());
            bannerViewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.dp_10));
            bannerViewPager.setIndicatorSliderColor(0xFFC7C7C7, getResources().getColor(R.color.colorPrimary));
            bannerViewPager.setIndicatorStyle(4);
            bannerViewPager.setAdapter(bannerAdapter);
            bannerViewPager.create();

            banner.refreshData(list);
        }

        @Override
        public void onFailure(HttpFailedReason reason, Throwable e) {

        }
    };

    public final void requestBanners() {
        ProgressSubscriberWrapper<Page<ActivityBean>> wrapper =
                new ProgressSubscriberWrapper<>(context,
                        false,
                        bannerCallback, this.getLifecycle());

        // Requests the first 20 activity entries; the failure callback is empty, so on error the
        // banner simply stays empty.
        ApiClient.getInstance().getActivityPage(0, 20, 0)
                .subscribe(wrapper);
    }

    /*
    ** Toy pic setting
    */
    public DataCallback<String> toyPicCallback = new DataCallback<String>() {
        @Override
        public void onSuccess(String v) {
            boolean show;
            try {
                // Boolean.parseBoolean returns true only for "true" in any letter case; null or
                // any other text gives false.
                show = Boolean.parseBoolean(v);
            } catch (Exception e) {
                e.printStackTrace();
                show = true;
            }
            AppRuntimeData.setShowToyPic(show);
        }

        @Override
        public void onFailure(HttpFailedReason reason, Throwable e) {

        }
    };

    public final void requestToyPicSetting() {
        ProgressSubscriberWrapper<String> wrapper =
                new ProgressSubscriberWrapper<>(context,
                        false,
                        toyPicCallback, this.getLifecycle());

        // Reads the "show-toy-pic" property with "false" as its default; the result is stored
        // globally through AppRuntimeData rather than used in this fragment.
        ApiClient.getInstance().getProperty("show-toy-pic", "false")
                .subscribe(wrapper);
    }

    /*
    ** 音浪榜item点击事件
    */
    public final WaveRankAdapter.WaveRankListener listener = new WaveRankAdapter.WaveRankListener(){

        @Override
        public void onLikeClick(final int position) {
            // The position is used directly as an index into rankList.getData().
            final WaveRankDataBean rankBean = rankList.getData().get(position);
            DataCallback<Object> dataCallback = new DataCallback<Object>() {
                @Override
                public void onSuccess(Object response) {
                    // Local state changes only after the server confirms; for example, a liked
                    // item with 5 likes becomes unliked with 4, and an unliked item with 5 becomes
                    // liked with 6.
                    boolean liked = rankBean.isLiked();
                    rankBean.setLiked(!liked);

                    int likeCount = rankBean.getLikeCount();
                    if (liked) {
                        likeCount--;
                    } else {
                        likeCount++;
                    }
                    rankBean.setLikeCount(likeCount);

                    recyclerView.notifyItemChanged(position);
                }

                @Override
                public void onFailure(HttpFailedReason reason, Throwable e) {

                }
            };

            ProgressSubscriberWrapper<Object> wrapper = new ProgressSubscriberWrapper<>(context, false, dataCallback, getLifecycle());
            // The current liked flag chooses the call: already liked sends unlike, otherwise like.
            if (rankBean.isLiked()) {
                ApiClient.getInstance().unlikeWave(rankBean.getUserWaveId())
                        .subscribe(wrapper);
            } else {
                ApiClient.getInstance().likeWave(rankBean.getUserWaveId())
                        .subscribe(wrapper);
            }
        }

        @Override
        public void onFavClick(final int position) {

            final WaveRankDataBean rankBean = rankList.getData().get(position);
            DataCallback<Object> dataCallback = new DataCallback<Object>() {
                @Override
                public void onSuccess(Object response) {
                    // The request asked for the negation of the current flag, so success flips the
                    // flag and the toast reports the new state.
                    boolean fav = !rankBean.isFaved();
                    rankBean.setFaved(fav);

                    recyclerView.notifyItemChanged(position);

                    int msgId = fav ? R.string.fav_success : R.string.unfav_success;
                    ToastUtils.showToastRes(msgId);
                }

                @Override
                public void onFailure(HttpFailedReason reason, Throwable e) {

                }
            };

            ProgressSubscriberWrapper<Object> wrapper =
                    new ProgressSubscriberWrapper<>(context, false, dataCallback, getLifecycle());
            ApiClient.getInstance().favoriteWave(rankBean.getUserWaveId(), !rankBean.isFaved())
                    .subscribe(wrapper);
        }

        /*
        ** 进入用户详情
        */
        @Override
        public void onAvatarClick(int position) {
            WaveRankDataBean rankBean = rankList.getData().get(position);
            // Opens the profile of the user who owns the tapped wave.
            AppHelper.openUserProfile(context, rankBean.getUserId());
        }

        @Override
        public void onToyClick(int position) {

            WaveRankDataBean rankBean = rankList.getData().get(position);
            String model = rankBean.getModel();
            Intent intent = new Intent(context, ProductDetailActivity.class);
            // The detail screen receives the wave's device model under this extra key.
            intent.putExtra("extra.device.model", model);
            startActivity(intent);


        }

        @Override
        public void onPlayClick(int position) {
            WaveRankDataBean rankBean = rankList.getData().get(position);
            // Requires the host activity to be a BaseActivity, since context is cast without a
            // check.
            AppHelper.playWave((BaseActivity) context, rankBean.getOssPath(), rankBean.getUserWaveId(),
                    rankBean.getDuration(), rankBean.getModel());
        }
    };

    public final void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        // Passes 2 as XRecyclerView's load-more threshold.
        recyclerView.setLimitNumberToCallLoadMore(2);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // refresh
                rankList.setRefreshing(true);
                // Sets the container's refreshing flag before requesting the page at its current
                // index and size.
                loadRankPage(rankList.getCurrent(), rankList.getSize());
            }

            @Override
            public void onLoadMore() {
                // load more
                loadRankPage(rankList.getCurrent() + 1, rankList.getSize());
            }
        });

        // Built over the list returned by rankList.getData(), so changes addPage makes to that
        // list show up after a notify call.
        rankAdapter = new WaveRankAdapter(context, rankList.getData(), listener);
        recyclerView.setAdapter(rankAdapter);
        // Starts the first load through onRefresh as soon as the list is set up.
        recyclerView.refresh();
    }

    public DataCallback<Page<WaveRankDataBean>> rankCallback = new DataCallback<Page<WaveRankDataBean>>() {

        @Override
        public void onSuccess(Page<WaveRankDataBean> page) {
            // The container receives the page's records with total, current and size, which it
            // uses later to answer hasMore; the whole adapter is then redrawn.
            rankList.addPage(page.getRecords(), page.getTotal(), page.getCurrent(), page.getSize());
            rankAdapter.notifyDataSetChanged();

            // Ends the refresh or load-more indicator whichever gesture started the request.
            if (recyclerView != null)
                recyclerView.refreshComplete();

            if (!rankList.hasMore()) {
                recyclerView.setNoMore(true);
            }
        }

        @Override
        public void onFailure(HttpFailedReason reason, Throwable e) {
            if (recyclerView != null)
                recyclerView.refreshComplete();

            // Failure also stops the indicator and applies the same no-more check, so the list
            // does not keep spinning after an error.
            if (!rankList.hasMore()) {
                recyclerView.setNoMore(true);
            }
        }
    };

    /*
    ** 音浪榜
    */
    public final void loadRankPage(int current, int size) {
        ProgressSubscriberWrapper<Page<WaveRankDataBean>> wrapper =
                new ProgressSubscriberWrapper<Page<WaveRankDataBean>>(context,
                        false,
                        rankCallback, this.getLifecycle());

        // load wave rank list
        UserWaveFilter filter = AppRuntimeData.getUserWaveFilter();
        // Uses the filter saved in AppRuntimeData for the sort column and model list; refresh and
        // load-more both pass through here.
        ApiClient.getInstance().getWaveRank(current, size, filter.getSortColumn(), filter.getModelList())
                .subscribe(wrapper);
    }

    /*
    ** 音浪榜筛选条件确认后刷新列表
    */
    public final UserWaveFilterPopup.FilterConfirmListener filterChangeListener = new UserWaveFilterPopup.FilterConfirmListener() {
        @Override
        public void onFilterConfirmed(UserWaveFilter filter) {
            // The filter is saved before refresh() because loadRankPage reads it back from
            // AppRuntimeData; refreshing first would load with the old filter.
            filterView.setChecked(filter.isEnabled());
            AppRuntimeData.saveUserWaveFilter(filter);
            recyclerView.refresh();
        }
    };

    /*
    ** 点击事件
    */
    @Override
    public void onClick(View view) {
        int vid = view.getId();
        // All entries share one rate limiter keyed by view id.
        if (ClickRateLimiter.isRepeatClick(vid)) {
            return;
        }

        if (vid == R.id.device_not_found_tip_button) {
            // Dismissing the tip only hides it; it shows again on the next connect timeout event.
            timeoutTipView.setVisibility(View.GONE);

        } else if (vid == R.id.training_group) {
            Intent intent = new Intent();
            intent.setClass(context, MainHealthActivity.class);
            startActivity(intent);

        } else if (vid == R.id.top_group) {
            Intent intent = new Intent();
            intent.setClass(context, MainRankActivity.class);
            startActivity(intent);

        } else if (vid == R.id.immersion_group) {
            // no action for this entry

        } else if (vid == R.id.wave_filter) {
            UserWaveFilter filter = AppRuntimeData.getUserWaveFilter();
            // The popup starts from the saved filter and is anchored on the activity's decor view,
            // which requires the context to be an AppCompatActivity.
            new UserWaveFilterPopup(context, filterChangeListener, filter).showAtLocation(((AppCompatActivity) context).getWindow().getDecorView(), Gravity.BOTTOM, -1, -1);
        }
    }

    /*
    ** 连接超时事件
    */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleDeviceConnectTimeoutEvent(ConnectTimeoutEvent event) {
        // Shown on each connect timeout; hidden again by its button or by a first-time device info
        // result.
        timeoutTipView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onViewCreated, so no events arrive after the view is
        // gone.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListGoToTopEvent(PlayTabClickEvent event) {
        // Scrolls the list back to the top, header included, when the tab is tapped.
        recyclerView.smoothScrollToPosition(0);
    }

    // 连接新设备
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceInfoResult(DeviceInfoResult result) {
        // Only a first-time device result acts; the product popup is skipped if the activity is
        // missing or finishing, so it never opens over a closing screen.
        if (result.isFirstTime()) {
            Activity activity = getActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            timeoutTipView.setVisibility(View.GONE);

            // Stored in the same field as the game-link popup.
            popupWindow = new ProductPopup(activity);
            popupWindow.showAtLocation(getView(), Gravity.CENTER, -1, -1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWaveRankDeleteEvent(WaveRankDeleteEvent event) {
        List<WaveRankDataBean> datas = rankList.getData();
        int position = -1;
        // Linear search for the first item whose userWaveId matches the event; with no match,
        // nothing is removed.
        for (int i = 0; i < datas.size(); i++) {
            String userWaveId = datas.get(i).getUserWaveId();
            if (event.getUserWaveId().equals(userWaveId)) {
                position = i;
                break;
            }
        }
        if (position < 0) {
            return;
        }
        rankList.getData().remove(position);
        // Removal is reported through recyclerView with both the list and the index, not through
        // rankAdapter directly.
        recyclerView.notifyItemRemoved(rankList.getData(), position);
    }
}
