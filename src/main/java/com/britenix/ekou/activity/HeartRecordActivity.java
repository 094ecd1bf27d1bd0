/*
 * Shows heart records in a refreshable list along with a monthly and all-time heart summary.
 * onCreate binds the views, creates the paging container and calls initRecyclerView. That method's
 * final refresh() call runs the list's refresh listener, which requests a records page and the
 * summary through ApiClient. Each result comes back to its DataCallback field, which either adds
 * to the shared pager or fills the summary TextViews. The records callback then stops the list's
 * refresh indicator.
 */
package com.britenix.ekou.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.base.BaseActivity;
import com.britenix.ekou.common.response.HeartRecord;
import com.britenix.ekou.common.response.HeartSummary;
import com.britenix.ekou.common.response.Page;
import com.britenix.ekou.presenter.HttpFailedReason;
import com.britenix.ekou.presenter.ProgressSubscriberWrapper;
import com.britenix.ekou.ui.TitleBar;

import app.adapter.HeartRecordAdapter;
import app.adapter.PageDataContainer;
import app.callback3.DataCallback;
import app.data.api.ApiClient;
import app.ui.AppHelper;

public class HeartRecordActivity extends BaseActivity {

    private XRecyclerView recordList;
    private PageDataContainer<HeartRecord> pager;
    private HeartRecordAdapter adapter;

    private TextView monthHeartView;
    private TextView monthRankView;
    private TextView totalHeartView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heart_record);

        monthHeartView = findViewById(R.id.month_heart);
        monthRankView = findViewById(R.id.month_rank);
        totalHeartView = findViewById(R.id.total_heart);

        recordList = findViewById(R.id.list);
        TitleBar titleBar = findViewById(R.id.title_bar);

        // The adapter and the item click handler both read pager.getData(), so the pager must
        // exist before initRecyclerView builds the adapter.
        pager = new PageDataContainer<>(1, 100);

        initRecyclerView();

        findViewById(R.id.btn_more_heart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppHelper.restartToFindingPage(HeartRecordActivity.this);
            }
        });

        ImmersionBar.with(this).titleBar(titleBar, false)
                .transparentStatusBar()
                .statusBarDarkFont(true, 0)
                .navigationBarColor(R.color.color_F0F0F0)
                .navigationBarDarkIcon(true)
                .init();
    }

    @Override
    protected void onDestroy() {
        // Releases the XRecyclerView first and only then runs the activity's own teardown in
        // super.onDestroy().
        recordList.destroy();
        super.onDestroy();
    }

    // 获取爱心记录
    private void fetchRecords(long page, long size) {
        // The subscriber is bound to the activity lifecycle and hands the returned page to
        // recordsCallback.
        ProgressSubscriberWrapper subscriber = new ProgressSubscriberWrapper<>(this, false, recordsCallback, getLifecycle());
        ApiClient.getInstance().getHeartRecords(page, size).subscribe(subscriber);
    }

    // 获取爱心汇总
    private void fetchSummary() {
        ProgressSubscriberWrapper subscriber = new ProgressSubscriberWrapper<>(this, false, summaryCallback, getLifecycle());
        ApiClient.getInstance().getHeartSummary().subscribe(subscriber);
    }

    private void initRecyclerView() {
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(RecyclerView.VERTICAL);
        recordList.setLayoutManager(llm);

        recordList.setRefreshProgressStyle(22);
        recordList.setLoadingMoreProgressStyle(7);
        recordList.getDefaultRefreshHeaderView().setHeaderTextDarkFont(true);
        recordList.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        // Load-more is switched off, so refresh is the path this list is set up to use; onLoadMore
        // below would ask for page getCurrent() + 1.
        recordList.setLoadingMoreEnabled(false);
        recordList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The pager is flagged as refreshing before the request, so the flag is already
                // set when recordsCallback hands the returned page to addPage. The summary is
                // fetched again alongside the records.
                pager.setRefreshing(true);
                fetchRecords(pager.getCurrent(), pager.getSize());
                fetchSummary();
            }

            @Override
            public void onLoadMore() {
                // Clears the refreshing flag and asks for the page after the current one, e.g.
                // page 2 when getCurrent() returns 1.
                pager.setRefreshing(false);
                fetchRecords(pager.getCurrent() + 1, pager.getSize());
            }
        });

        adapter = new HeartRecordAdapter(this, pager.getData(), new HeartRecordAdapter.OnHeartRecordItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position is used directly as an index into the pager's list, so it relies on
                // the adapter showing that same list in the same order.
                HeartRecord record = pager.getData().get(position);
                AppHelper.openUserProfileByLoveId(HeartRecordActivity.this, record.getLoveId());
            }
        });

        recordList.setAdapter(adapter);

        // Starts the first load: refresh() runs onRefresh above, which fetches both the records
        // and the summary.
        recordList.refresh();
    }

    /**
     * Initialised as a field, so it already exists when the first fetch runs from onCreate.
     */
    private final DataCallback<HeartSummary> summaryCallback = new DataCallback<HeartSummary>() {
        @Override
        public void onSuccess(final HeartSummary summary) {
            monthHeartView.setText(String.valueOf(summary.getMonthHeart()));
            // A rank of zero or below shows the out-of-rank text. Otherwise the rank is formatted
            // into in_rank, e.g. rank 3 fills the string's placeholder with 3.
            if(summary.getRank() <= 0) {
                monthRankView.setText(R.string.out_rank);
            } else {
                String text = String.format(getString(R.string.in_rank), summary.getRank());
                monthRankView.setText(text);
            }
            totalHeartView.setText(String.valueOf(summary.getHistoryHeart()));
        }

        @Override
        public void onFailure(final HttpFailedReason reason, final Throwable throwable) {
        }
    };

    private final DataCallback<Page<HeartRecord>> recordsCallback = new DataCallback<Page<HeartRecord>>() {
        @Override
        public void onSuccess(final Page<HeartRecord> records) {
            pager.addPage(records.getRecords(), records.getTotal(), records.getCurrent(), records.getSize());
            // notifyDataSetChanged redraws every row, which covers both a refreshed page and an
            // appended one.
            adapter.notifyDataSetChanged();

            if(recordList != null) {
                // Stops the refresh indicator, and marks the list as having no more data once
                // pager.hasMore() returns false.
                recordList.refreshComplete();
                recordList.setNoMore(!pager.hasMore());
            }
        }

        @Override
        public void onFailure(final HttpFailedReason reason, final Throwable throwable) {
            if(recordList != null) {
                // On failure only the refresh indicator is stopped; the pager keeps its earlier
                // data and the no-more state is left untouched.
                recordList.refreshComplete();
            }
        }
    };
}
