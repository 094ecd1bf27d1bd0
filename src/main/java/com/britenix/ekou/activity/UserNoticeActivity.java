/*
 * Shows notices fetched page by page in a pull-to-refresh list that loads more as the user
 * scrolls. onCreate creates the paginator starting at page 1 with 20 items per page, then
 * setupList wires the list and starts an initial refresh. Both refresh and load-more go through
 * loadNotices, whose result arrives in pageCallback. pageCallback adds the page to the paginator
 * and tells the adapter, which was built from paginator.getData(), to redraw. Tapping a notice
 * marks it read and opens that user's profile.
 */
package com.britenix.ekou.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.base.BaseActivity;
import com.britenix.ekou.common.response.Page;
import com.britenix.ekou.common.response.UserNoticeBean;
import com.britenix.ekou.presenter.HttpFailedReason;
import com.britenix.ekou.presenter.ProgressSubscriberWrapper;
import com.britenix.ekou.ui.TitleBar;

import app.adapter.PageDataContainer;
import app.adapter.UserNoticeAdapter;
import app.callback3.DataCallback;
import app.data.api.ApiClient;
import app.ui.AppHelper;

public class UserNoticeActivity extends BaseActivity {

    public Context context;
    /**
     * Holds the loaded notices plus the page number and page size that the refresh and load-more
     * handlers read to build the next request.
     */
    public PageDataContainer<UserNoticeBean> paginator;
    public XRecyclerView recyclerView;

    public final DataCallback<Page<UserNoticeBean>> pageCallback = new DataCallback<Page<UserNoticeBean>>() {
        @Override
        public void onFailure(HttpFailedReason reason, Throwable error) {
            recyclerView.refreshComplete();
        }

        @Override
        public void onSuccess(Page<UserNoticeBean> page) {
            // The server's own total, current page and size are passed in, so hasMore() below
            // reflects what the server reported rather than what was requested.
            paginator.addPage(page.getRecords(), page.getTotal(),
                    page.getCurrent(), page.getSize());
            if (recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            recyclerView.refreshComplete();
            // Once hasMore() is false, the list stops offering load-more until a refresh brings
            // more pages.
            recyclerView.setNoMore(!paginator.hasMore());
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;

        setContentView(R.layout.activity_user_notice);
        TitleBar titleBar = findViewById(R.id.title_bar);

        // first page, 20 notices per page
        paginator = new PageDataContainer<>(
                1, 20
        );

        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0f)
                .titleBar(titleBar, false)
                .navigationBarColor(R.color.color_F0F0F0)
                .navigationBarDarkIcon(true)
                .init();

        this.recyclerView = findViewById(R.id.list_user_notice);
        setupList(recyclerView);
    }

    @Override
    public void onDestroy() {
        // Releases the list's own resources before the activity tears down its views.
        recyclerView.destroy();
        super.onDestroy();
    }

    public final void loadNotices(int page, int size) {
        // The subscriber is tied to the activity lifecycle and sends every outcome to
        // pageCallback, so this method never handles the data itself.
        ProgressSubscriberWrapper<Page<UserNoticeBean>> wrapper = new ProgressSubscriberWrapper<>(
                context, false, pageCallback, getLifecycle());
        ApiClient.getInstance().getNoticePage(page, size).subscribe(wrapper);
    }

    public final void setupList(XRecyclerView recyclerView) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);

        recyclerView.setHeaderFooterDarkFont(true);

        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);

        // Sets the remaining-item count at which the list fires onLoadMore.
        recyclerView.setLimitNumberToCallLoadMore(2);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // pull to refresh: reload the current page from scratch
                paginator.setRefreshing(true);
                // The paginator is flagged as refreshing before the request, so the result can be
                // told apart from an appended load-more page.
                loadNotices(paginator.getCurrent(), paginator.getSize());
            }

            @Override
            public void onLoadMore() {
                // load more: request the next page
                loadNotices(paginator.getCurrent() + 1, paginator.getSize());
            }
        });

        UserNoticeAdapter adapter = new UserNoticeAdapter(this, paginator.getData());
        adapter.setItemListener(new UserNoticeAdapter.NoticeItemListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the same list the adapter was built from. The notice is
                // marked read and only its row is redrawn before the notice's user profile opens.
                UserNoticeBean item = paginator.getData().get(position);
                item.setHasRead(true);
                recyclerView.notifyItemChanged(position);
                AppHelper.openUserProfile(context, item.getUserId());
            }
        });

        recyclerView.setAdapter(adapter);
        // Called after the adapter is attached so that the refresh triggers onRefresh and loads
        // the first page.
        recyclerView.refresh();
    }
}
