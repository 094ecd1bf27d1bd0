/*
 * Shows a list of duration records for one toy model, picked from a horizontal carousel of
 * featured toys. onCreate binds the views, creates the paging container and selects the first
 * featured toy, then wires up the carousel and the list. A refresh of the list sends a page
 * request for selectedModel through requestRecords, and pageCallback merges the returned page into
 * recordPaging and redraws the adapter. Picking another toy swaps selectedModel and triggers a new
 * refresh, so recordPaging, selectedModel and recordAdapter are state that each of these steps
 * reads.
 */
package com.britenix.ekou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.beldatro.holyhot.R;
import com.yarolegovich.discretescrollview.DSVOrientation;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.Pivot;
import com.britenix.ekou.activity.base.BaseActivity;
import com.britenix.ekou.common.response.DurationRecord;
import com.britenix.ekou.common.response.Page;
import com.britenix.ekou.common.response.ToyModel;
import com.britenix.ekou.presenter.HttpFailedReason;
import com.britenix.ekou.presenter.ProgressSubscriberWrapper;
import com.britenix.ekou.ui.TitleBar;

import app.recycler.transform.ScaleTransformer;
import app.callback3.DataCallback;
import app.adapter.DurationRecordAdapter;
import app.adapter.PageDataContainer;
import app.adapter.ToyModelAdapter;
import app.data.api.ApiClient;
import app.toy.ToyModelRegistry;
import app.ui.AppHelper;

import java.util.List;

public class DurationRecordActivity extends BaseActivity {
    public XRecyclerView recyclerView;
    public DiscreteScrollView toySelector;
    public TextView currentModel;
    public List<ToyModel> toyModels;
    /**
     * Backs the adapter directly: the list from getData is handed to DurationRecordAdapter and
     * indexed by openRecordDetail, so pages added here show up after notifyDataSetChanged.
     */
    public PageDataContainer<DurationRecord> recordPaging;
    public DurationRecordAdapter recordAdapter;
    /**
     * Model key sent with each page request; set from the first featured toy in onCreate and
     * replaced in onToySelected.
     */
    public String selectedModel;

    /**
     * Shared by every request made through requestRecords, whether it comes from refresh or
     * load-more.
     */
    public final DataCallback<Page<DurationRecord>> pageCallback = new DataCallback<Page<DurationRecord>>() {
        @Override
        public void onSuccess(Page<DurationRecord> data) {
            // Merges the page's records with its total, current index and size, which later feed
            // hasMore and the page number used in onLoadMore.
            recordPaging.addPage(data.getRecords(), data.getTotal(), data.getCurrent(), data.getSize());
            recordAdapter.notifyDataSetChanged();
            if (recyclerView != null) {
                recyclerView.refreshComplete();
                // Tells the list there is nothing more to load once the container reports no
                // further pages.
                recyclerView.setNoMore(!recordPaging.hasMore());
            }
        }

        @Override
        public void onFailure(HttpFailedReason failedReason, Throwable err) {
            if (recyclerView != null) {
                // On failure only the refresh indicator is stopped; records already held are left
                // as they are.
                recyclerView.refreshComplete();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duration_record);
        recyclerView = findViewById(R.id.list);
        toySelector = findViewById(R.id.toy_selector);
        currentModel = findViewById(R.id.current_model);
        TitleBar titleBar = findViewById(R.id.title_bar);
        // Must exist before setupRecyclerView, because the adapter binds to its data list and the
        // first refresh reads its current page and size.
        recordPaging = new PageDataContainer<>(1, 100);
        findViewById(R.id.btn_higher_duration).setOnClickListener(this::onHigherDurationClick);
        findViewById(R.id.btn_duration_rank).setOnClickListener(this::openRank);

        // Index 0 is read without a check, so the featured list must not be empty; selectedModel
        // has to be set before setupRecyclerView because its refresh immediately requests records
        // for it.
        toyModels = ToyModelRegistry.getFeaturedToys();
        selectedModel = toyModels.get(0).getModel();
        currentModel.setText(toyModels.get(0).getToyNameRes());
        setupToySelector();
        setupRecyclerView();
        ImmersionBar.with(this)
                .titleBar(titleBar, false)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .navigationBarColor("#2F3F4B")
                .navigationBarDarkIcon(true)
                .init();

    }

    private void onHigherDurationClick(View view) {
        AppHelper.restartToFindingPage(this);
    }

    private void openRank(View view) {
        Intent intent = new Intent(this, MainRankActivity.class);
        intent.putExtra("extra.start.fragment", 1);
        startActivity(intent);
        // Closes this screen after launching the rank screen, so going back does not return here.
        finish();
    }

    @Override
    public void onDestroy() {
        // Releases the list's own resources before the base class tears down the activity.
        recyclerView.destroy();
        super.onDestroy();
    }

    /**
     * Builds a subscriber tied to this activity's lifecycle that reports to pageCallback, then
     * requests the given page for the currently selected model.
     */
    public final void requestRecords(long page, long pageSize) {
        ProgressSubscriberWrapper<Page<DurationRecord>> subscriber =
                new ProgressSubscriberWrapper<>(this, false,
                        pageCallback, getLifecycle());

        ApiClient.getInstance()
                .getDurationPage(selectedModel, page, pageSize)
                .subscribe(subscriber);
    }

    public final void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHeaderFooterDarkFont(false);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        // Only pull-to-refresh is enabled; load-more at the bottom is switched off, though the
        // listener still handles it.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh re-requests the container's current page rather than stepping forward;
                // the refreshing flag is set before the request goes out, so it is in place when
                // pageCallback calls addPage.
                recordPaging.setRefreshing(true);
                requestRecords(recordPaging.getCurrent(), recordPaging.getSize());
            }

            @Override
            public void onLoadMore() {
                recordPaging.setRefreshing(false);
                // Load-more asks for the page after the current one with the same size, e.g.
                // current page 3 becomes a request for page 4.
                requestRecords(recordPaging.getCurrent() + 1, recordPaging.getSize());
            }
        });
        recordAdapter = new DurationRecordAdapter(this,
                recordPaging.getData(), this::openRecordDetail);
        recyclerView.setAdapter(recordAdapter);
        // Starts the first load; it runs through onRefresh above with the model chosen in
        // onCreate.
        recyclerView.refresh();
    }

    private void openRecordDetail(int position) {
        // The position is used directly as an index into the container's list, which is the same
        // list the adapter was built on.
        AppHelper.openUserProfileByLoveId(this,
                recordPaging.getData().get(position).getLoveId());
    }

    public final void setupToySelector() {
        ToyModelAdapter adapter = new ToyModelAdapter(this, toyModels);
        toySelector.setAdapter(adapter);
        toySelector.setOrientation(DSVOrientation.HORIZONTAL);
        // Keeps up to 40 items laid out beyond the visible area.
        toySelector.setOffscreenItems(40);
        toySelector.addScrollStateChangeListener(new DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder>() {
            @Override
            public void onScrollStart(RecyclerView.ViewHolder holder, int i) {
                // Items are dimmed to 0.4 when a scroll starts and again when it ends; only
                // onToySelected brings the current item back to full opacity.
                holder.itemView.setAlpha(0.4f);
            }

            @Override
            public void onScroll(
                    float v,
                    int i,
                    int i1,
                    @Nullable RecyclerView.ViewHolder holder,
                    @Nullable RecyclerView.ViewHolder holder1) {
            }

            @Override
            public void onScrollEnd(RecyclerView.ViewHolder holder, int i) {
                holder.itemView.setAlpha(0.4f);
            }
        });
        // Items are scaled between 0.7 and 1 around a pivot at their bottom centre.
        toySelector.setItemTransformer(new ScaleTransformer.Builder()
                .setMaxScale(1f)
                .setMinScale(0.7f)
                .setPivotX(Pivot.X.CENTER)
                .setPivotY(Pivot.Y.BOTTOM)
                .build());
        toySelector.addOnItemChangedListener(this::onToySelected);
    }

    private void onToySelected(RecyclerView.ViewHolder holder, int position) {
        // The change can arrive without a holder; then nothing is updated, selectedModel included.
        if (holder == null) {
            return;
        }
        holder.itemView.setAlpha(1.0f);
        ToyModel toyModel = toyModels.get(position);
        selectedModel = toyModel.getModel();
        currentModel.setText(toyModel.getToyNameRes());
        // Requests records for the newly selected model through onRefresh.
        recyclerView.refresh();
    }

}
