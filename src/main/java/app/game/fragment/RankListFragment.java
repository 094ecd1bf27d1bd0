/*
 * Shows a ranking by play duration for one toy model, chosen from a horizontal carousel of
 * featured toys. Picking a toy stores its model in selectedModel and starts a pull-to-refresh,
 * whose listener requests that model's ranking. rankCallback then splits the result, binding the
 * first three to the podium views and handing the rest to the list through rankPager. Tapping a
 * filled podium slot or a list row opens that player's profile. A header row above the list
 * fetches the duration-rank award list and shows it in a popup.
 */
package app.game.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.beldatro.holyhot.R;
import com.yarolegovich.discretescrollview.DSVOrientation;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.Pivot;
import app.recycler.transform.ScaleTransformer;
import com.britenix.ekou.common.response.AwardItemList;
import com.britenix.ekou.common.response.DurationRank;
import com.britenix.ekou.common.response.ToyModel;
import com.britenix.ekou.presenter.HttpFailedReason;
import com.britenix.ekou.presenter.ProgressSubscriberWrapper;

import app.adapter.DurationRankAdapter;
import app.adapter.PageDataContainer;
import app.adapter.ToyModelAdapter;
import app.callback3.DataCallback;
import app.data.api.ApiClient;
import app.util.ImageLoader;
import app.util.TimeUtils;
import app.toy.ToyModelRegistry;
import app.ui.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class RankListFragment extends Fragment {
    /**
     * Host context from onAttach, used for adapters, image loading and request wrappers. It is set
     * before onCreateView runs.
     */
    public Context context;
    /**
     * Holds the rows below the podium. The adapter is built over rankPager.getData() and is
     * notified after each addPage.
     */
    public PageDataContainer<DurationRank> rankPager;

    public DiscreteScrollView toySelector;
    public XRecyclerView rankList;

    public View rank1Group;
    public View rank2Group;
    public View rank3Group;

    public ImageView avatar1;
    public ImageView avatar2;
    public ImageView avatar3;

    public TextView nickname1;
    public TextView nickname2;
    public TextView nickname3;

    public TextView score1;
    public TextView score2;
    public TextView score3;

    public DurationRankAdapter rankAdapter;

    /**
     * Featured toys shown in the carousel. selectedModel is the model whose ranking each refresh
     * loads, and it starts as the first toy's model.
     */
    public List<ToyModel> toyModels;
    public String selectedModel;


    /**
     * Handles the award-list response for a header tap. Failures are ignored, and success opens
     * the award popup over this fragment's view.
     */
    public final DataCallback<List<AwardItemList>> awardCallback = (new DataCallback<List<AwardItemList>>() {
        @Override
        public void onFailure(HttpFailedReason reason, Throwable t) {
        }

        @Override
        public void onSuccess(List<AwardItemList> data) {
            AppHelper.showAwardPopup(RankListFragment.this.context, RankListFragment.this.getView(), data);
        }
    });

    /**
     * Result of a duration-rank request. Both outcomes end the refresh indicator that
     * rankList.refresh() started.
     */
    public final DataCallback<List<DurationRank>> rankCallback = (new DataCallback<List<DurationRank>>() {
        @Override
        public void onFailure(HttpFailedReason reason, Throwable t) {
            if (RankListFragment.this.rankList != null) {
                RankListFragment.this.rankList.refreshComplete();
            }

        }

        @Override
        public void onSuccess(List<DurationRank> data) {
            if (RankListFragment.this.rankList != null) {
                RankListFragment.this.rankList.refreshComplete();
            }

            List<DurationRank> topRanks = new ArrayList<>();
            List<DurationRank> mainRanks = new ArrayList<>();
            // With an empty result, binding an empty list clears all three podium slots, and the
            // list gets an empty page.
            if (data.size() == 0) {
                RankListFragment.this.bindTopThree(topRanks);
                RankListFragment.this.rankPager.addPage(mainRanks, mainRanks.size(), 1, mainRanks.size());
                RankListFragment.this.rankAdapter.notifyDataSetChanged();
                return;
            }

            // The first three go to the podium, the rest into the list.
            if (data.size() > 3) {
                // Example: 5 rows put rows 0–2 on the podium and rows 3–4 in the list. With 1 to 3
                // rows, mainRanks stays empty and the whole result is bound to the podium, so the
                // remaining slots are blanked.
                topRanks = data.subList(0, 3);
                mainRanks = data.subList(3, data.size());
                // data is reassigned so the single bindTopThree call below covers both the short
                // and the long case.
                data = topRanks;
            }
            RankListFragment.this.bindTopThree(data);
            // The whole remainder is passed as page 1 with a total equal to its size, so the pager
            // holds it as one complete page. Load-more is disabled for this list.
            RankListFragment.this.rankPager.addPage(mainRanks, mainRanks.size(), 1, mainRanks.size());
            RankListFragment.this.rankAdapter.notifyDataSetChanged();
        }
    });

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = View.inflate(this.getContext(), R.layout.rank_list_fragment, null);

        this.toySelector = rootView.findViewById(R.id.toy_selector);
        this.rankList = rootView.findViewById(R.id.rank_list);
        this.rankList.setHeaderFooterDarkFont(false);

        rootView.findViewById(R.id.award_group);
        this.rank1Group = rootView.findViewById(R.id.rank1_group);
        this.rank2Group = rootView.findViewById(R.id.rank2_group);
        this.rank3Group = rootView.findViewById(R.id.rank3_group);

        this.avatar1 = rootView.findViewById(R.id.avatar1);
        this.avatar2 = rootView.findViewById(R.id.avatar2);
        this.avatar3 = rootView.findViewById(R.id.avatar3);
        this.nickname1 = rootView.findViewById(R.id.nickname1);
        this.nickname2 = rootView.findViewById(R.id.nickname2);
        this.nickname3 = rootView.findViewById(R.id.nickname3);
        this.score1 = rootView.findViewById(R.id.score1);
        this.score2 = rootView.findViewById(R.id.score2);
        this.score3 = rootView.findViewById(R.id.score3);

        // The pager must exist before setupRankList, because the adapter and the refresh listener
        // read its data.
        this.rankPager = new PageDataContainer<>(1, 100);

        // getFeaturedToys must return at least one toy, since the first one's model is the initial
        // selection. An empty list would throw on get(0).
        this.toyModels = ToyModelRegistry.getFeaturedToys();
        this.selectedModel = this.toyModels.get(0).getModel();

        // Order matters: setupRankList ends with rankList.refresh(), whose listener loads the
        // ranking for selectedModel, so selectedModel must be set above.
        setupRankList();
        setupToySelector();
        this.setupHeader(this.getActivity());

        return rootView;
    }

    @Override
    public void onDestroy() {
        this.rankList.destroy();
        super.onDestroy();
    }

    /**
     * Podium tap opens the profile by the player's love id. A rank with no player does nothing.
     */
    private void onRankClick(DurationRank item, View view) {
        if (null != item.getPlayer()) {
            AppHelper.openUserProfileByLoveId(this.context, item.getPlayer().getLoveId());
        }
    }

    /**
     * Fills one podium slot. A missing player gives a blank nickname and a null avatar source. A
     * null rank clears the slot, shows the default avatar and removes the click listener, so an
     * empty slot does nothing when tapped.
     */
    public final void bindRank(final DurationRank rank, View parent, TextView scoreView, TextView nameView, ImageView avatarView) {
        if (rank != null) {
            // The duration is cut to a whole int number of seconds before it is formatted as a
            // clock string.
            int totalSeconds = rank.getDuration().intValue();
            String text = TimeUtils.formatSecondsAsClock(totalSeconds);
            scoreView.setText(text);
            nameView.setText(null == rank.getPlayer() ? "" : rank.getPlayer().getNickname());
            ImageLoader.loadAvatar(this.context, null == rank.getPlayer() ? null : rank.getPlayer().getAvatar(), avatarView);
            parent.setOnClickListener(v -> {
                onRankClick(rank, v);
            });
        } else {
            scoreView.setText("");
            nameView.setText("");
            ImageLoader.loadResAvatar(this.context, R.mipmap.icon_default_avatar, avatarView);
            parent.setOnClickListener(null);
        }

    }

    /**
     * Binds the three podium slots from the first three entries and clears any slot past the
     * list's size. Example: a two-entry list fills slots 1 and 2 and blanks slot 3.
     */
    public final void bindTopThree(List<DurationRank> topRank) {
        if (topRank.size() > 0) {
            this.bindRank(topRank.get(0), this.rank1Group, this.score1, this.nickname1, this.avatar1);
        } else {
            this.bindRank(null, this.rank1Group, this.score1, this.nickname1, this.avatar1);
        }

        if (topRank.size() > 1) {
            this.bindRank(topRank.get(1), this.rank2Group, this.score2, this.nickname2, this.avatar2);
        } else {
            this.bindRank(null, this.rank2Group, this.score2, this.nickname2, this.avatar2);
        }

        if (topRank.size() > 2) {
            this.bindRank(topRank.get(2), this.rank3Group, this.score3, this.nickname3, this.avatar3);
        } else {
            this.bindRank(null, this.rank3Group, this.score3, this.nickname3, this.avatar3);
        }

    }

    /**
     * Sets up a vertical pull-to-refresh list with load-more turned off, since getDurationRank
     * takes no page arguments and the whole ranking arrives in one response.
     */
    public final void setupRankList() {
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this.context);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.rankList.setLayoutManager(mLinearLayoutManager);
        this.rankList.setRefreshProgressStyle(22);
        this.rankList.setLoadingMoreProgressStyle(7);
        this.rankList.getDefaultRefreshHeaderView().setHeaderTextDarkFont(true);
        this.rankList.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);

        this.rankList.setLoadingMoreEnabled(false);
        this.rankList.setLoadingListener(new XRecyclerView.LoadingListener() {
            // Each pull, or each programmatic refresh, marks the pager as refreshing and reloads
            // the currently selected model.
            public void onRefresh() {
                rankPager.setRefreshing(true);
                RankListFragment.this.loadToyRank(RankListFragment.this.selectedModel);
            }

            public void onLoadMore() {
            }
        });
        // Row taps resolve the position against the pager's data. Rows whose player is null do
        // nothing.
        this.rankAdapter = new DurationRankAdapter(this.context, this.rankPager.getData(), new DurationRankAdapter.DurationRankListener() {
            public void onItemClick(int position) {
                DurationRank rank = rankPager.getData().get(position);
                if (null != rank.getPlayer()) {
                    AppHelper.openUserProfileByLoveId(context, rank.getPlayer().getLoveId());
                }
            }
        });
        this.rankList.setAdapter(this.rankAdapter);

        // Starts the first load at once through onRefresh.
        this.rankList.refresh();
    }

    /**
     * Builds a horizontal carousel that scales the centre item to full size and its neighbours
     * down to 70%, pivoting at the bottom centre, with one extra item kept offscreen.
     */
    public final void setupToySelector() {
        ToyModelAdapter adapter = new ToyModelAdapter(this.context, this.toyModels);
        this.toySelector.setAdapter(adapter);
        this.toySelector.setOrientation(DSVOrientation.HORIZONTAL);
        this.toySelector.setOffscreenItems(1);
        ScaleTransformer.Builder transformerBuilder = new ScaleTransformer.Builder();
        transformerBuilder.setMaxScale(1.0F);
        transformerBuilder.setMinScale(0.7F);
        transformerBuilder.setPivotX(Pivot.X.CENTER);
        transformerBuilder.setPivotY(Pivot.Y.BOTTOM);
        this.toySelector.setItemTransformer(transformerBuilder.build());
        toySelector.addOnItemChangedListener((vh, position) -> {
            onToySelected(vh, position);
        });


        // Scrolling sets the current item to 40% opacity at both start and end. onToySelected
        // restores full opacity on the item that becomes current.
        this.toySelector.addScrollStateChangeListener(new DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder>() {
            public void onScrollStart(RecyclerView.ViewHolder currentHolder, int adapterPosition) {
                currentHolder.itemView.setAlpha(0.4F);
            }

            public void onScrollEnd(RecyclerView.ViewHolder currentHolder, int adapterPosition) {
                currentHolder.itemView.setAlpha(0.4F);
            }

            public void onScroll(float positionOffset, int offsetPx, int limit, RecyclerView.ViewHolder currentHolder, RecyclerView.ViewHolder nextHolder) {
            }
        });
    }

    /**
     * Switches the ranking to the toy at position and reloads through rankList.refresh(). A null
     * holder is ignored and leaves the selection unchanged.
     */
    private void onToySelected(RecyclerView.ViewHolder vh, int position) {
        if (vh != null) {
            vh.itemView.setAlpha(1.0F);
            this.selectedModel = this.toyModels.get(position).getModel();
            this.rankList.refresh();
        }

    }

    public final void loadToyRank(String model) {
        // Requests the ranking for model. The response goes to rankCallback, and the wrapper is
        // tied to this fragment's lifecycle.
        ProgressSubscriberWrapper<List<DurationRank>> wrapper = new ProgressSubscriberWrapper(this.context, false, this.rankCallback, getLifecycle());
        ApiClient.getInstance().getDurationRank(model).subscribe(wrapper);
    }

    /**
     * Adds a clickable header above the rank rows. Each tap requests the award list for the
     * duration ranking and hands it to awardCallback, using the activity passed in as the
     * wrapper's context.
     */
    public final void setupHeader(final Activity context) {
        View headerView = View.inflate(this.getContext(), R.layout.rank_list_header, null);

        headerView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ProgressSubscriberWrapper<List<AwardItemList>> wrapper = new ProgressSubscriberWrapper(context, false, awardCallback, RankListFragment.this.getLifecycle());
                ApiClient.getInstance().getAwardList("duration_rank").subscribe(wrapper);
            }
        });
        this.rankList.addHeaderView(headerView);
    }
}
