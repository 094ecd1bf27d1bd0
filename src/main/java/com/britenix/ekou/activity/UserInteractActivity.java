/*
 * Shows a paged list of UserInteractBean entries in an XRecyclerView. Pages are fetched from
 * ApiClient through ProgressSubscriberWrapper and added to a PageDataContainer whose data list the
 * InteractAdapter is built on, then the list's refresh and load-more state is updated from what
 * the container reports. FollowUserStateChanged events rewrite the relation of matching entries in
 * place and refresh their rows.
 */
package com.britenix.ekou.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.gyf.immersionbar.ImmersionBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.base.BaseActivity;
import com.britenix.ekou.common.response.Page;
import com.britenix.ekou.common.response.UserInteractBean;
import com.britenix.ekou.constants.UserRelationType;
import com.britenix.ekou.presenter.HttpFailedReason;
import com.britenix.ekou.presenter.ProgressSubscriberWrapper;

import app.adapter.InteractAdapter;
import app.adapter.PageDataContainer;
import app.callback3.DataCallback;
import app.data.api.ApiClient;
import app.card.event.FollowUserStateChanged;
import app.ui.AppHelper;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class UserInteractActivity extends BaseActivity {
    private XRecyclerView                                  recyclerView;
    private InteractAdapter                                adapter;
    private PageDataContainer<UserInteractBean>            pager;

    /**
     * Serves both refresh and load-more: on success the page is added to pager, the spinner stops
     * and load-more is turned off once pager has no more pages; on failure only the spinner stops.
     */
    final DataCallback<Page<UserInteractBean>> pageCallback = new DataCallback<Page<UserInteractBean>>() {

        @Override
        public void onFailure(HttpFailedReason reason, Throwable throwable) {
            recyclerView.refreshComplete();
        }

        @Override
        public void onSuccess(Page<UserInteractBean> page) {
            pager.addPage(page.getRecords(), page.getTotal(), page.getCurrent(), page.getSize());
            UserInteractActivity.this.adapter.notifyDataSetChanged();
            UserInteractActivity.this.recyclerView.refreshComplete();
            UserInteractActivity.this.recyclerView.setNoMore(!pager.hasMore());
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_interact);
        recyclerView = findViewById(R.id.list);
        // Every request takes its page number and size from this container through getCurrent and
        // getSize.
        pager = new PageDataContainer<>(1, 20);
        setupList(recyclerView);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.0f)
                .titleBar(R.id.title_bar, false).navigationBarColor(R.color.white).navigationBarDarkIcon(true).init();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowUserStateChanged(FollowUserStateChanged event) {
        // Every loaded entry is checked, since one user can appear in several interactions.
        List<UserInteractBean> data = pager.getData();
        boolean followed = event.isFollowed();
        String userId = event.getUserId();
        for (int idx=0; idx<data.size(); idx++){
            UserInteractBean userInteractBean = data.get(idx);
            if (userInteractBean.getFromUser().getUserId().equals(userId)){
                UserRelationType next = AppHelper.getNextRelation(userInteractBean.getRelationType(), followed);
                // A null relation from AppHelper leaves the entry and its row unchanged.
                if (next!=null){
                    userInteractBean.setRelationType(next);
                    // Passing the bean as payload rebinds only that row.
                    recyclerView.notifyItemChanged(idx, userInteractBean);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The list is torn down before the base class's own cleanup.
        recyclerView.destroy();
        super.onDestroy();
    }

    private void fetchPage(int idx, int pageSize) {
        ProgressSubscriberWrapper<Page<UserInteractBean>> subscriber = new ProgressSubscriberWrapper<>(this, false, pageCallback, getLifecycle());
        ApiClient.getInstance().getInteractPage(idx, pageSize).subscribe(subscriber);
    }


    private void setupList(XRecyclerView listView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        listView.setRefreshProgressStyle(22);
        listView.setLoadingMoreProgressStyle(7);
        listView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        // Load-more fires when the list comes within this many items of its end.
        listView.setLimitNumberToCallLoadMore(2);
        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Marks the container as refreshing before the current page is requested again.
                pager.setRefreshing(true);
                fetchPage(pager.getCurrent(), pager.getSize());
            }

            @Override
            public void onLoadMore() {
                // Example: if getCurrent returns 1 and getSize 20, this asks for page 2 with 20
                // items.
                fetchPage(pager.getCurrent() + 1, pager.getSize());
            }
        });

        adapter = new InteractAdapter(this, pager.getData());
        listView.setAdapter(adapter);
        listView.setHeaderFooterDarkFont(true);
        // Starts the first load through the refresh listener set above.
        listView.refresh();
    }
}
