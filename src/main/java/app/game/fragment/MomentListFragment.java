/*
 * Base fragment for a paged, pull-to-refresh list of user moments; subclasses supply fetchMoments,
 * which decides where each page comes from. Refresh and load-more requests go through loadPage to
 * fetchMoments. Results return through pageCallback into momentPager, whose data list is shared
 * with the adapter, and the list is then updated. After each load, pause and resume, and whenever
 * scrolling stops, updatePlayingWave sends the first visible moment's wave id to the motion
 * controller, or stops playback when none applies. EventBus handlers keep that shared list in step
 * with follow, like, comment, delete and publish events. Players are created in onAttach before
 * onCreateView builds the pager and list; the first refresh runs on the first onResume.
 */
package app.game.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.ielse.view.imagewatcher.ImageWatcher;

import com.gyf.immersionbar.ImmersionBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.beldatro.holyhot.R;
import com.tencent.qcloud.tuikit.tuichat.component.face.FaceManager;
import com.britenix.ekou.activity.UserMomentComposeActivity;
import com.britenix.ekou.common.response.Page;
import com.britenix.ekou.common.response.UserMomentBean;
import com.britenix.ekou.constants.UserRelationType;
import com.britenix.ekou.presenter.HttpFailedReason;
import com.britenix.ekou.presenter.ProgressSubscriberWrapper;
import com.britenix.ekou.view.MediaPlayerHolder;
import com.britenix.ekou.view.UserMomentCardView;

import app.adapter.PageDataContainer;
import app.adapter.UserMomentAdapter;
import app.callback3.DataCallback;
import game.bridge.BleMotionController;
import app.card.event.FirstMomentRemovedEvent;
import app.card.event.FollowUserStateChanged;
import app.card.event.FindingTabClickEvent;
import app.card.event.MomentCommentCountChangeEvent;
import app.card.event.MomentDeleteEvent;
import app.card.event.MomentLikeCountChangeEvent;
import app.ui.AppHelper;
import app.ui.base.BaseDeviceFragment;
import app.util.ClickRateLimiter;
import app.util.LogUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import app.card.event.MomentPublishedEvent;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class MomentListFragment extends BaseDeviceFragment {

    public MediaPlayerHolder mediaPlayer;
    /**
     * Motion controller shared through getInstance; it receives either a preset index to play or
     * the stop call.
     */
    public BleMotionController audioPlayer;

    public XRecyclerView listView;
    public Context context;
    public UserMomentAdapter adapter;
    public PageDataContainer<UserMomentBean> momentPager;
    public View composeButton;
    public LinearLayoutManager layoutManager;
    /**
     * Id of the wave last sent to the controller; 0 means nothing is playing, which lets a later
     * update start a wave again.
     */
    public int playingWaveId;
    /**
     * Set in onResume and cleared in onPause; it gates the scroll-to-top event so only a resumed
     * list reacts.
     */
    public boolean isResumed;
    public final ImageWatcher imageWatcher;

    public MomentListFragment(ImageWatcher imageWatcher) {
        this.imageWatcher = imageWatcher;
    }

    private void onComposeClicked(View view) {
        // Repeat taps on the compose button, judged by view id, are ignored before the compose
        // screen opens.
        if (ClickRateLimiter.isRepeatClick(view.getId())) {
            return;
        }
        Intent intent = new Intent(context, UserMomentComposeActivity.class);
        context.startActivity(intent);
    }

    /**
     * Needs context, momentPager and mediaPlayer already set, since the adapter is built from them
     * and the loading listener reads momentPager.
     */
    public final void setupList(XRecyclerView listView) {
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(layoutManager);

        // Scroll state changes drive wave playback; see scrollListener.
        listView.addOnScrollListener(scrollListener);

        listView.setRefreshProgressStyle(22);
        listView.setLoadingMoreProgressStyle(7);
        listView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        // 当底部开始加载 - 还剩总数为这个参数的记录的时候，开始加载下一页数据
        listView.setLimitNumberToCallLoadMore(2);
        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // 刷新操作
                momentPager.setRefreshing(true);
                // Refresh flags the pager as refreshing and reloads its current page index; load
                // more asks for the next index with the same size.
                loadPage(momentPager.getCurrent(), momentPager.getSize());
            }

            @Override
            public void onLoadMore() {
                // 加载更多
                loadPage(momentPager.getCurrent() + 1, momentPager.getSize());
            }
        });

        // The adapter gets the pager's own data list, so addPage and the event handlers that
        // change that list update what the adapter shows.
        adapter = new UserMomentAdapter(context, momentPager.getData(), mediaPlayer, imageWatcher, cardActionListener);
        listView.setAdapter(adapter);
        listView.setHeaderFooterDarkFont(true);
    }

    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            switch (newState) {
                // Only the idle state triggers an update, so playback is not switched on every
                // frame of a scroll or fling.
                case RecyclerView.SCROLL_STATE_IDLE:
                    updatePlayingWave();
                    break;
            }
        }
    };

    public final void updatePlayingWave() {
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        // Layout positions are shifted back by one to index the moment data, which comes after the
        // list's header; -1 (no visible item) is left as is, and both ends are then clamped to 0.
        // Example: visible layout positions 1..3 become data indices 0..2.
        if (-1 != firstVisible) firstVisible--;
        if (-1 != lastVisible) lastVisible--;
        firstVisible = Math.max(0, firstVisible);
        lastVisible = Math.max(0, lastVisible);
        List<UserMomentBean> moments = momentPager.getData();
        String waveId = null;
        // check visible wave
        int playItem = 0;
        // Takes the first visible moment with a non-empty wave id; the size check stops positions
        // past the data, such as the footer.
        for (int i = firstVisible; i <= lastVisible; i++) {
            if (i >= moments.size()) break;
            UserMomentBean bean = moments.get(i);
            if (bean.getWaveId() != null && bean.getWaveId().length() > 0) {
                waveId = bean.getWaveId();
                playItem = i;
                break;
            }
        }
        // no visible item has wave, stop moment wave
        if (null == waveId) {
            // Stop path: clears playingWaveId and calls sendRepeatMotion, the same steps as
            // onPause.
            playingWaveId = 0;
            LogUtil.logError(tag, "stop play waveId");
            audioPlayer.sendRepeatMotion();
            return;
        }
        // parse the wave id, restart playing only when it changes
        int wid;
        try {
            wid = Integer.parseInt(waveId);
        } catch (Exception e) {
            e.printStackTrace();
            playingWaveId = 0;
            LogUtil.logError(tag, "stop play waveId");
            audioPlayer.sendRepeatMotion();
            return;
        }
        // A start is sent only when the id changes. Example: if wave 12 is playing and 12 is still
        // the first visible wave, nothing is sent. If it becomes 15, the row is refreshed and
        // preset 15 is sent. A parsed id of 0 or less stops playback.
        if (wid > 0 && playingWaveId != wid) {
            playingWaveId = wid;
            listView.notifyItemChanged(playItem, moments.get(playItem));
            LogUtil.logError(tag, "start play waveId: " + wid);
            audioPlayer.sendPresetIndex(wid);
        } else if (wid <= 0) {
            playingWaveId = 0;
            LogUtil.logError(tag, "stop play waveId");
            audioPlayer.sendRepeatMotion();
        }
    }

    public final UserMomentCardView.MomentStateListener cardActionListener = new UserMomentCardView.MomentStateListener() {
        @Override
        public void onStateChanged(UserMomentBean bean) {
            // Removes the bean before posting MomentDeleteEvent, so if this fragment receives its
            // own event, the lookup there finds nothing to remove. A removal at index 0 also posts
            // FirstMomentRemovedEvent.
            PageDataContainer<UserMomentBean> pager = MomentListFragment.this.momentPager;
            int pos = pager.getData().indexOf(bean);
            pager.getData().remove(bean);
            listView.notifyItemRemoved(pager.getData(), pos);
            if (pos == 0) {
                EventBus.getDefault().post(new FirstMomentRemovedEvent());
            }
            EventBus.getDefault().post(new MomentDeleteEvent(bean.getMomentId()));
        }
    };

    public final DataCallback<Page<UserMomentBean>> pageCallback = new DataCallback<Page<UserMomentBean>>() {
        @Override
        public void onFailure(HttpFailedReason reason, Throwable e) {
            // On failure the refresh or load-more indicator is still ended, and playback is
            // updated against the unchanged list.
            listView.refreshComplete();
            updatePlayingWave();
        }

        @Override
        public void onSuccess(Page<UserMomentBean> myMomentBeanPage) {
            List<UserMomentBean> records = myMomentBeanPage.getRecords();
            // The page's total, current index and size are passed to the pager so that hasMore can
            // decide whether to show the no-more footer.
            momentPager.addPage(records, myMomentBeanPage.getTotal(), myMomentBeanPage.getCurrent(), myMomentBeanPage.getSize());

            if (listView.getAdapter() != null) {
                // A full data-set refresh follows each page, since addPage may append or replace
                // records.
                listView.getAdapter().notifyDataSetChanged();
            }
            listView.refreshComplete();
            listView.setNoMore(!momentPager.hasMore());
            updatePlayingWave();
        }
    };

    public final void loadPage(int pageIndex, int pageSize) {
        // Every request wraps the same pageCallback with the fragment's lifecycle; the false flag
        // is passed through to the wrapper unchanged.
        fetchMoments(pageIndex, pageSize, new ProgressSubscriberWrapper<>(context, false,
                pageCallback, getLifecycle()));
    }

    public abstract void fetchMoments(int pageIndex, int pageSize, ProgressSubscriberWrapper<Page<UserMomentBean>> subscriber);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Emoji data is loaded here, and the players are created here, so mediaPlayer exists
        // before onCreateView hands it to the adapter.
        FaceManager.loadEmojis();

        audioPlayer = BleMotionController.getInstance();
        mediaPlayer = new MediaPlayerHolder();
        // Binding to the fragment lifecycle ties the media player to this fragment's lifecycle
        // events.
        mediaPlayer.bindLifecycle(getLifecycle());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = View.inflate(getContext(), R.layout.moment_list_fragment, null);

        listView = root.findViewById(R.id.listview);
        // context and momentPager are assigned before setupList, which reads both.
        context = getContext();
        Drawable dividerDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.moment_divider, null);
        XRecyclerView.DividerItemDecoration divider = new XRecyclerView.DividerItemDecoration(listView, dividerDrawable);
        listView.addItemDecoration(divider);
        // Paging starts at index 1 with 20 records per page.
        momentPager = new PageDataContainer<>(1, 20);
        setupList(listView);

        composeButton = root.findViewById(R.id.moment_compose);
        composeButton.setOnClickListener(this::onComposeClicked);

        return root;
    }

    public void onReset() {

    }

    @Override
    public void onDestroyView() {
        // The list is destroyed before the base class tears down the view.
        listView.destroy();
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowUserStateChanged(FollowUserStateChanged event) {
        List<UserMomentBean> moments = momentPager.getData();
        boolean followed = event.isFollowed();
        String userId = event.getUserId();
        // No break: every moment by the followed or unfollowed user is updated. A null from
        // getNextRelation means no change, so that row is left alone.
        for (int i = 0; i < moments.size(); i++) {
            UserMomentBean bean = moments.get(i);
            if (bean.getUserId().equals(userId)) {
                UserRelationType type = AppHelper.getNextRelation(bean.getRelationType(), followed);
                if (type != null) {
                    bean.setRelationType(type);
                    listView.notifyItemChanged(i, bean);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListGoToTopEvent(FindingTabClickEvent event) {
        if (isResumed) {
            listView.smoothScrollToPosition(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMomentBeanChanged(MomentLikeCountChangeEvent event) {
        String momentId = event.getMomentId();
        List<UserMomentBean> moments = momentPager.getData();
        for (int i = 0; i < moments.size(); i++) {
            UserMomentBean bean = moments.get(i);
            // Only the first moment with a matching id is updated, then the loop returns.
            if (bean.getMomentId().equals(momentId)) {
                bean.setLiked(event.isLiked());
                bean.setLikeCount(event.getCount());
                listView.notifyItemChanged(i, bean);
                return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMomentCommentCountChangeEvent(MomentCommentCountChangeEvent event) {
        List<UserMomentBean> moments = momentPager.getData();
        for (int i = 0; i < moments.size(); i++) {
            UserMomentBean bean = moments.get(i);
            if (bean.getMomentId().equals(event.getMomentId())) {
                // Increase adds one comment and decrease subtracts one; the item is then redrawn
                // with the bean as payload.
                bean.setCommentCount(event.isIncrease() ? bean.getCommentCount() + 1 : bean.getCommentCount() - 1);
                listView.notifyItemChanged(i, bean);
                return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMomentDeleteEvent(MomentDeleteEvent event) {
        // MyMomentListFragment ignores delete events.
        if (this instanceof MyMomentListFragment) {
            return;
        }
        List<UserMomentBean> moments = momentPager.getData();
        int pos = -1;
        for (int i = 0; i < moments.size(); i++) {
            if (moments.get(i).getMomentId().equals(event.getMomentId())) {
                pos = i;
                break;
            }
        }
        if (pos < 0) {
            return;
        }
        moments.remove(pos);
        // Removes the first match by moment id; an unknown id leaves the list untouched.
        listView.notifyItemRemoved(moments, pos);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing playingWaveId makes the next resume treat the visible wave as new and send it
        // again.
        playingWaveId = 0;
        isResumed = false;
        LogUtil.logError(tag, "stop play waveId");
        audioPlayer.sendRepeatMotion();
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        ImmersionBar.with(this).statusBarDarkFont(true, 0.0F).navigationBarColor(R.color.white).init();
        // dataLoaded and markLoaded keep the automatic refresh to the first resume; later resumes
        // only update playback.
        if (!dataLoaded) {
            markLoaded();
            listView.refresh();
        }
        updatePlayingWave();
    }

    /**
     * A moment published from the compose screen shows once the list reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMomentPublished(MomentPublishedEvent event) {
        // refresh goes through the loading listener's onRefresh, reloading the pager's current
        // page.
        listView.refresh();
    }

    public void hideComposeButton() {
        // composeButton is set in onCreateView, so this must not be called before the view exists.
        composeButton.setVisibility(View.GONE);
    }
}
