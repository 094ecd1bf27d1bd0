/*
 * Shows a paged list of MySayHiBean entries, each showing the sender's nickname and avatar, the
 * formatted creation time and an unread dot. Tapping a row opens the sender's profile. onCreate
 * styles the bars, builds a PageDataContainer (page 1, 20 per page) and connects the
 * XRecyclerView's refresh and load-more events to loadPage. The results arrive in pageCallback,
 * which appends them to the list that the nested SayHiAdapter draws. Each view holder owns one
 * SayHiClickHandler, which every bind updates with the row's current position and the activity's
 * listener. The title bar's right button opens user search.
 */
package com.britenix.ekou.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.base.BaseActivity;
import com.britenix.ekou.common.response.MySayHiBean;
import com.britenix.ekou.common.response.Page;
import com.britenix.ekou.common.response.SimpleUser;
import com.britenix.ekou.presenter.HttpFailedReason;
import com.britenix.ekou.presenter.ProgressSubscriberWrapper;
import com.britenix.ekou.ui.TitleBar;

import app.adapter.PageDataContainer;
import app.callback3.DataCallback;
import app.data.api.ApiClient;
import app.ui.AppHelper;
import app.util.ClickRateLimiter;
import app.util.ImageLoader;

import java.util.List;

public class MySayHiActivity extends BaseActivity {

    public XRecyclerView listView;
    public PageDataContainer<MySayHiBean> pager;
    public SayHiAdapter adapter;

    /**
     * A failure only ends the refresh or load-more animation. A success appends the page, redraws
     * the list and sets the no-more flag from the pager.
     */
    public final DataCallback<Page<MySayHiBean>> pageCallback = new DataCallback<Page<MySayHiBean>>() {
        @Override
        public void onFailure(HttpFailedReason reason, Throwable e) {
            if (listView != null) {
                listView.refreshComplete();
            }
        }

        @Override
        public void onSuccess(Page<MySayHiBean> data) {
            pager.addPage(data.getRecords(), data.getTotal(), data.getCurrent(), data.getSize());
            adapter.notifyDataSetChanged();
            listView.refreshComplete();
            // No-more can switch both ways here. It is true when the pager reports no further
            // page, and a later refresh that reports more pages turns it off again.
            listView.setNoMore(!pager.hasMore());
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_say_hi);
        listView = findViewById(R.id.list_view);
        TitleBar titleBar = findViewById(R.id.title_bar);
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0f)
                .titleBar(titleBar, true)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();
        // The right side of the title bar opens SearchUserActivity.
        titleBar.setRightLayoutClickListener(v -> openSearch(v));
        // This must exist before the adapter at the next steps, which is built on pager.getData().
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
                // Requests the page after the current one. For example, page 1 of size 20 leads to
                // a request for page 2 of size 20.
                int page = pager.getCurrent() + 1;
                loadPage(page, pager.getSize());
            }
        };
        listView.setLoadingListener(listener);
        adapter = new SayHiAdapter(this, pager.getData());
        // Row taps come back to onItemClick with the row's bind-time position.
        adapter.setOnItemClickListener(pos -> onItemClick(pos));
        listView.setAdapter(adapter);
        // Triggers onRefresh, which loads the first page.
        listView.refresh();
    }

    /**
     * The clicked view is not used. Only the target activity class matters.
     */
    private void openSearch(View v) {
        startActivityOfClass(SearchUserActivity.class);
    }

    @Override
    public void onDestroy() {
        listView.destroy();
        super.onDestroy();
    }

    public final void loadPage(int current, int size) {
        ProgressSubscriberWrapper<Page<MySayHiBean>> sub = new ProgressSubscriberWrapper<>(MySayHiActivity.this,
                false,
                pageCallback, getLifecycle());
        ApiClient.getInstance().getSayHiPage(current, size).subscribe(sub);
    }

    /**
     * Sets the read flag only on the local bean and redraws the row, so the unread dot hides
     * before the profile opens. This method makes no request.
     */
    private void onItemClick(int pos) {
        MySayHiBean item = pager.getData().get(pos);
        item.setHasRead(true);
        listView.notifyItemChanged(pos);
        // Opens the profile of the user who sent the greeting, not the current user.
        AppHelper.openUserProfile(MySayHiActivity.this, item.getFromUser().getUserId());
    }


    /**
     * Binds MySayHiBean rows to my_say_hi_list_item views and forwards row taps to an
     * OnSayHiClickListener.
     */
    public static class SayHiAdapter extends RecyclerView.Adapter<SayHiAdapter.SayHiViewHolder> {
        public final Context context;
        /**
         * The list passed in is kept by reference, not copied, so pages the activity adds show up
         * after a notify call.
         */
        public List<MySayHiBean> items = null;

        public OnSayHiClickListener clickListener;

        public SayHiAdapter(Context context, List<MySayHiBean> items) {
            this.context = context;
            this.items = items;
        }

        /**
         * The int argument is the view type despite its name. Every row uses the same layout.
         */
        @Override
        public SayHiViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            View view = inflater.inflate(R.layout.my_say_hi_list_item, viewGroup, false);
            SayHiViewHolder viewHolder = new SayHiViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(SayHiViewHolder holder, int position) {
            MySayHiBean sayHi = items.get(position);
            SimpleUser fromUser = sayHi.getFromUser();
            // Formats createTime with the friendlyTime helper of XRecyclerView's refresh header.
            holder.timeView.setText(ArrowRefreshHeader.friendlyTime(context, sayHi.getCreateTime()));
            holder.nicknameView.setText(fromUser.getNickname());
            ImageLoader.loadAvatar(context, fromUser.getAvatar(), holder.avatarView);
            // INVISIBLE rather than GONE keeps the dot's space, so read and unread rows lay out
            // the same way.
            holder.unreadIndicator.setVisibility(sayHi.isHasRead() ? View.INVISIBLE : View.VISIBLE);
            // Holders are recycled, so the click handler gets the current position and listener
            // again on each bind.
            holder.clickHandler.bind(context, holder, position, clickListener);
        }

        /**
         * RecyclerView's default payload overload calls the two-argument bind, so partial updates
         * such as notifyItemChanged rebind the whole row.
         */
        @Override
        public void onBindViewHolder(SayHiViewHolder holder, int position, List<Object> payloads) {
            super.onBindViewHolder(holder, position, payloads);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Must be set before any row is tapped, because onClick calls the listener without a null
         * check.
         */
        public void setOnItemClickListener(OnSayHiClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public static interface OnSayHiClickListener {
            void onItemClick(int position);
        }


        public static class SayHiViewHolder extends RecyclerView.ViewHolder {

            public View rootView;
            public TextView nicknameView;
            public ImageView avatarView;
            public TextView timeView;
            public View unreadIndicator;
            public SayHiClickHandler clickHandler;

            public SayHiViewHolder(View itemView) {
                super(itemView);
                this.rootView = itemView;
                this.nicknameView = itemView.findViewById(R.id.visitor_nickname);
                this.avatarView = itemView.findViewById(R.id.visitor_avatar);
                this.timeView = itemView.findViewById(R.id.visit_time);
                itemView.findViewById(R.id.divider);
                this.unreadIndicator = itemView.findViewById(R.id.unread_indicator);
                // One handler per holder, reused across rebinds instead of being created on every
                // bind.
                clickHandler = new SayHiClickHandler();
            }

            /**
             * Keeps the position and listener from the most recent bind and sends root-view clicks
             * to them.
             */
            public static class SayHiClickHandler implements View.OnClickListener {
                public OnSayHiClickListener listener;
                public int position;

                public void bind(Context context, SayHiViewHolder holder, int position, OnSayHiClickListener listener) {
                    this.position = position;
                    this.listener = listener;
                    // Setting the same handler again on each bind keeps the root view pointing at
                    // this holder's handler.
                    holder.rootView.setOnClickListener(this);
                }

                @Override
                public void onClick(View v) {
                    // Taps that ClickRateLimiter reports as repeats for this view id are dropped.
                    if (ClickRateLimiter.isRepeatClick(v.getId())) {
                        return;
                    }
                    // Uses the position stored at bind time, not the holder's live adapter
                    // position.
                    this.listener.onItemClick(position);
                }
            }
        }
    }
}
