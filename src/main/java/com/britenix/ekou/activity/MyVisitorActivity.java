/*
 * Shows the user's visitors as a paged, pull-to-refresh list. Tapping a visitor marks the entry
 * read and opens that user's profile. onCreate builds a PageDataContainer (page 1, 20 per page)
 * and connects the XRecyclerView's refresh and load-more events to loadPage. Results arrive in
 * pageCallback, which appends them to the list the VisitorAdapter draws from.
 */
package com.britenix.ekou.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.base.BaseActivity;
import com.britenix.ekou.common.response.MyVisitorBean;
import com.britenix.ekou.common.response.Page;
import com.britenix.ekou.presenter.HttpFailedReason;
import com.britenix.ekou.presenter.ProgressSubscriberWrapper;
import com.britenix.ekou.ui.TitleBar;

import app.adapter.PageDataContainer;
import app.adapter.VisitorAdapter;
import app.callback3.DataCallback;
import app.data.api.ApiClient;
import app.ui.AppHelper;

public class MyVisitorActivity extends BaseActivity {

    public XRecyclerView listView;
    public PageDataContainer<MyVisitorBean> pager;
    public VisitorAdapter adapter;

    /**
     * A failure only ends the loading animation. A success appends the page, redraws, and sets
     * no-more to the inverse of hasMore, so the flag can be turned off again.
     */
    public final DataCallback<Page<MyVisitorBean>> pageCallback = new DataCallback<Page<MyVisitorBean>>() {
        @Override
        public void onFailure(HttpFailedReason reason, Throwable e) {
            if (listView != null) {
                listView.refreshComplete();
            }
        }

        @Override
        public void onSuccess(Page<MyVisitorBean> data) {
            pager.addPage(data.getRecords(), data.getTotal(), data.getCurrent(), data.getSize());
            adapter.notifyDataSetChanged();
            listView.refreshComplete();
            listView.setNoMore(!pager.hasMore());
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_visitor);
        listView = findViewById(R.id.list_visitor);
        TitleBar titleBar = findViewById(R.id.title_bar);
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0f)
                .titleBar(titleBar, true)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();
        // This must exist before the adapter, which is constructed with pager.getData().
        pager = new PageDataContainer<>(1, 20);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(layoutManager);
        listView.setRefreshProgressStyle(22);
        listView.setLoadingMoreProgressStyle(7);
        listView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        listView.setHeaderFooterDarkFont(true);
        listView.setLimitNumberToCallLoadMore(2);
        XRecyclerView.LoadingListener listener = new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pager.setRefreshing(true);
                loadPage(pager.getCurrent(), pager.getSize());
            }

            @Override
            public void onLoadMore() {
                // Load-more asks for the page after the current one, keeping the same page size.
                int page = pager.getCurrent() + 1;
                loadPage(page, pager.getSize());
            }
        };
        listView.setLoadingListener(listener);
        adapter = new VisitorAdapter(this, pager.getData());
        adapter.setOnItemClickListener(new VisitorAdapter.OnVisitorItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // The tapped bean is marked read only locally, and its row is redrawn before the
                // visitor's profile opens.
                MyVisitorBean item = pager.getData().get(pos);
                item.setHasRead(true);
                listView.notifyItemChanged(pos);
                AppHelper.openUserProfile(MyVisitorActivity.this, item.getUserId());
            }
        });
        listView.setAdapter(adapter);
        // Starts the first load through onRefresh.
        listView.refresh();
    }

    @Override
    public void onDestroy() {
        listView.destroy();
        super.onDestroy();
    }

    /**
     * Every request reports to the shared pageCallback through a new subscriber tied to the
     * activity's lifecycle.
     */
    public final void loadPage(int current, int size) {
        ProgressSubscriberWrapper<Page<MyVisitorBean>> sub = new ProgressSubscriberWrapper<>(MyVisitorActivity.this, false,
                pageCallback, getLifecycle());
        ApiClient.getInstance().getVisitorPage(current, size).subscribe(sub);
    }
}
