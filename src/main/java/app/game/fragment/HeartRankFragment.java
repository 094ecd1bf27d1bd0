/*
 * Shows the heart ranking from a single request. The first three entries fill fixed podium views,
 * and the rest go into an XRecyclerView through a PageDataContainer whose data list the adapter
 * shares. Load-more is disabled, so every fetch comes from pull-to-refresh, and the refresh() call
 * at the end of setupRankList starts the first load. Tapping the list header fetches the
 * "heart_rank" award list and shows it in a popup. Podium views and list items open the matching
 * user's profile by love id.
 */
package app.game.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.beldatro.holyhot.R;
import com.britenix.ekou.common.response.AwardItemList;
import com.britenix.ekou.common.response.HeartRank;
import com.britenix.ekou.presenter.HttpFailedReason;
import com.britenix.ekou.presenter.ProgressSubscriberWrapper;

import app.adapter.HeartRankAdapter;
import app.adapter.PageDataContainer;
import app.callback3.DataCallback;
import app.data.api.ApiClient;
import app.ui.AppHelper;
import app.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HeartRankFragment extends Fragment {
    public Context context;

    /**
     * Each podium group is made visible only once a ranking entry exists for its place.
     */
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

    public XRecyclerView rankList;

    public HeartRankAdapter rankAdapter;
    /**
     * Created in onCreateView before setupRankList, because the adapter takes its data list and
     * the first refresh fills it.
     */
    public PageDataContainer<HeartRank> pageLoader;

    public final DataCallback<List<AwardItemList>> awardCallback = new DataCallback<List<AwardItemList>>() {
        @Override
        public void onSuccess(List<AwardItemList> awards) {
            // The award popup is anchored to this fragment's root view.
            AppHelper.showAwardPopup(context, getView(), awards);
        }

        @Override
        public void onFailure(HttpFailedReason reason, Throwable error) {
        }
    };

    public final DataCallback<List<HeartRank>> rankCallback = new DataCallback<List<HeartRank>>() {
        @Override
        public void onFailure(HttpFailedReason reason, Throwable error) {
            // The refresh animation is stopped on failure as well as success, so the header does
            // not spin forever.
            if (rankList != null) {
                rankList.refreshComplete();
            }
        }

        @Override
        public void onSuccess(List<HeartRank> allHeartRanks) {
            if (rankList != null) {
                rankList.refreshComplete();
            }

            List<HeartRank> tops = allHeartRanks;
            List<HeartRank> nexts = new ArrayList<>();

            // For example, 5 entries give tops of indices 0 to 2 and nexts of 3 and 4. Three or
            // fewer entries all go to the podium and the list stays empty. Both parts are subList
            // views of the server list.
            if (allHeartRanks.size() > 3) {
                tops = allHeartRanks.subList(0, 3);
                nexts = allHeartRanks.subList(3, allHeartRanks.size());
            }

            showTopRanks(tops);

            // The whole tail goes in as a single page 1, using its own size for the count
            // arguments, because no further pages are ever requested.
            pageLoader.addPage(nexts, nexts.size(), 1, nexts.size());
            rankAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        @SuppressLint("InflateParams")
        View root = View.inflate(getContext(), R.layout.rank_list_fragment, null);

        rankList = root.findViewById(R.id.rank_list);
        rankList.setHeaderFooterDarkFont(false);

        // The shared layout contains a toy selector that this ranking does not use.
        root.findViewById(R.id.toy_selector).setVisibility(View.GONE);

        rank1Group = root.findViewById(R.id.rank1_group);
        rank2Group = root.findViewById(R.id.rank2_group);
        rank3Group = root.findViewById(R.id.rank3_group);

        avatar1 = root.findViewById(R.id.avatar1);
        avatar2 = root.findViewById(R.id.avatar2);
        avatar3 = root.findViewById(R.id.avatar3);

        nickname1 = root.findViewById(R.id.nickname1);
        nickname2 = root.findViewById(R.id.nickname2);
        nickname3 = root.findViewById(R.id.nickname3);
        score1 = root.findViewById(R.id.score1);
        score2 = root.findViewById(R.id.score2);
        score3 = root.findViewById(R.id.score3);

        pageLoader = new PageDataContainer<>(1, 100);

        // Setup comes first because its refresh() call needs the adapter and loader. The header is
        // then added to the list that is already configured.
        setupRankList();
        addHeader(getActivity());
        return root;
    }

    public final void loadHeartRank() {
        ProgressSubscriberWrapper<List<HeartRank>> wrapper = new ProgressSubscriberWrapper<>(context, false, rankCallback, getLifecycle());
        ApiClient.getInstance().getHeartRanks().subscribe(wrapper);
    }

    public final void bindRankItem(HeartRank heartRank,
                              View rankGroup,
                              TextView rankScore,
                              TextView rankName,
                              ImageView rankAvatar) {

        // The heart value is turned into text by concatenation, so 250 shows as "250".
        rankScore.setText(heartRank.getHeart() + "");
        rankName.setText(heartRank.getController().getNickname());
        ImageLoader.loadAvatar(context, heartRank.getController().getAvatar(), rankAvatar);
        // Each bind replaces the podium's click listener, so a refresh points it at the new
        // entry's love id.
        rankGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.openUserProfileByLoveId(context, heartRank.getController().getLoveId());
            }
        });
    }

    @Override
    public void onDestroy() {
        // The list is released in onDestroy, and rankList is assumed non-null here because
        // onCreateView set it.
        rankList.destroy();
        super.onDestroy();
    }

    public final void showTopRanks(List<HeartRank> ranks) {
        // With fewer than three entries, the unused podium slots keep their earlier state.
        if (ranks.size() > 0) {
            HeartRank heartRank1 = ranks.get(0);
            rank1Group.setVisibility(View.VISIBLE);
            bindRankItem(heartRank1, rank1Group, score1, nickname1, avatar1);
        }

        if (ranks.size() > 1) {
            HeartRank heartRank2 = ranks.get(1);
            rank2Group.setVisibility(View.VISIBLE);
            bindRankItem(heartRank2, rank2Group, score2, nickname2, avatar2);
        }

        if (ranks.size() > 2) {
            HeartRank heartRank3 = ranks.get(2);
            rank3Group.setVisibility(View.VISIBLE);
            bindRankItem(heartRank3, rank3Group, score3, nickname3, avatar3);
        }
    }

    public final void setupRankList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rankList.setLayoutManager(layoutManager);

        rankList.setRefreshProgressStyle(22);
        rankList.setLoadingMoreProgressStyle(7);

        rankList.getDefaultRefreshHeaderView().setHeaderTextDarkFont(true);
        rankList.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);

        // Paging is off, and onLoadMore below stays empty to match.
        rankList.setLoadingMoreEnabled(false);
        rankList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The loader is marked as refreshing before each fetch that pull-to-refresh
                // triggers.
                pageLoader.setRefreshing(true);
                loadHeartRank();
            }

            @Override
            public void onLoadMore() {
            }
        });

        rankAdapter = new HeartRankAdapter(context, pageLoader.getData(), new HeartRankAdapter.OnHeartRankItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the same list the adapter displays, since the adapter was
                // built over pageLoader.getData().
                HeartRank info = pageLoader.getData().get(position);
                AppHelper.openUserProfileByLoveId(context, info.getController().getLoveId());
            }
        });

        rankList.setAdapter(rankAdapter);
        // Starts the first load by running the listener's onRefresh, so no separate initial
        // request is needed.
        rankList.refresh();
    }

    public final void addHeader(Activity activity) {
        @SuppressLint("InflateParams")
        View header = View.inflate(activity, R.layout.rank_list_header, null);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProgressSubscriberWrapper<List<AwardItemList>> wrapper = new ProgressSubscriberWrapper<>(activity, false, awardCallback, getLifecycle());
                // The "heart_rank" key asks for the awards that belong to this ranking, and the
                // result is shown by awardCallback.
                ApiClient.getInstance().getAwardList("heart_rank").subscribe(wrapper);
            }
        });

        // The header scrolls with the list as its first row above the ranking items.
        rankList.addHeaderView(header);
    }
}
