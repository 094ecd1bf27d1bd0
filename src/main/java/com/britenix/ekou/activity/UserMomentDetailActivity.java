/*
 * Shows one moment with its comment list, lets the user send, like, delete and report comments,
 * and starts a wave on the motion controller when the moment carries one. onCreate takes either a
 * moment bean or a moment id from the intent; with a bean the list refreshes at once, with only an
 * id loadMoment fetches the moment together with its first comment page through momentCallback.
 * Later comment pages come through loadCommentPage and commentsCallback into commentPaginator,
 * whose data list is shared with the adapter, so each change to it is followed by a notify call.
 * bindViews fills the header card and needs moment to be set.
 */
package com.britenix.ekou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.ielse.view.imagewatcher.ImageWatcher;

import com.gyf.immersionbar.ImmersionBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.beldatro.holyhot.R;
import com.tencent.qcloud.tuicore.component.activities.BaseLightActivity;
import com.britenix.ekou.common.api.ApiException;
import com.britenix.ekou.common.response.MomentCommentRequestBody;
import com.britenix.ekou.common.response.Page;
import com.britenix.ekou.common.response.UserMomentBean;
import com.britenix.ekou.common.response.UserMomentCommentBean;
import com.britenix.ekou.constants.UserAccusationReason;
import com.britenix.ekou.presenter.HttpFailedReason;
import com.britenix.ekou.presenter.ProgressSubscriberWrapper;
import com.britenix.ekou.ui.CustomHintOKDialog;
import com.britenix.ekou.view.InputView;
import com.britenix.ekou.view.MediaPlayerHolder;
import com.britenix.ekou.view.UserMomentCardView;

import com.bumptech.glide.Glide;
import app.adapter.PageDataContainer;
import app.adapter.UserMomentCommentAdapter;
import app.data.api.ApiClient;
import app.util.BitmapTarget;
import app.util.CommonUtils;
import app.util.LogUtil;
import app.util.ToastUtils;
import app.card.event.MomentCommentCountChangeEvent;
import app.callback3.DataCallback;
import app.screen.ScreenHelper;
import game.bridge.BleMotionController;
import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UserMomentDetailActivity extends BaseLightActivity
                    implements ImageWatcher.Loader {

    public static final String TAG = UserMomentDetailActivity.class.getSimpleName();

    /**
     * The same map is handed to the card on every bind, so whatever the card keeps in it survives
     * rebinding.
     */
    public Map<String, Integer> textStateMap;
    public MediaPlayerHolder mediaPlayerHolder;
    public BleMotionController playbackManager;
    /**
     * True while a wave started by playWaveIfNeeded runs; it stops the wave from being sent again
     * until onPause clears it.
     */
    public boolean playing;
    /**
     * Its data list is the one given to the adapter in setupList, so adds and removes here must be
     * followed by a notify on the list.
     */
    public PageDataContainer<UserMomentCommentBean> commentPaginator;
    public String momentId;
    public UserMomentBean moment;
    public XRecyclerView recyclerView;

    public View headerView;
    public UserMomentCardView momentCardView;
    public TextView commentCountView;
    public InputView inputView;
    public UserMomentCommentAdapter commentAdapter;
    public ImageWatcher imageWatcher;

    /**
     * Built with this activity, so row taps reach back into its list, paginator and moment.
     */
    public final UserMomentCommentAdapter.CommentActionListener commentActionListener =
            new CommentItemListener(this);

    /**
     * Used for comment reports; only success gives feedback, as a toast.
     */
    public final DataCallback<Object> commitCallback = new DataCallback<Object>() {
        @Override
        public void onSuccess(Object data) {
            ToastUtils.showToastRes(R.string.commited);
        }

        @Override
        public void onFailure(HttpFailedReason reason, Throwable error) {

        }
    };

    /**
     * Receives a moment fetched by id: it stores the moment, binds the header, and loads the
     * comments carried inside the response into the paginator as the first page.
     */
    public final DataCallback<UserMomentBean> momentCallback = new DataCallback<UserMomentBean>() {
        @Override
        public void onSuccess(UserMomentBean momentBean) {
            moment = momentBean;
            refreshMomentView();
            playWaveIfNeeded();
            // Set before addPage, in the same order onRefresh uses before its own request.
            commentPaginator.setRefreshing(true);
            Page<UserMomentCommentBean> page = momentBean.getComments();
            commentPaginator.addPage(page.getRecords(), page.getTotal(), page.getCurrent(), page.getSize());

            RecyclerView.Adapter itemAdapter = recyclerView.getAdapter();
            if (itemAdapter != null) {
                itemAdapter.notifyDataSetChanged();
            }
            recyclerView.refreshComplete();

            // disable load more if no more data
            recyclerView.setNoMore(!commentPaginator.hasMore());
        }

        @Override
        public void onFailure(HttpFailedReason reason, Throwable error) {
            // Only an ApiException with error code 4004 shows a dialog, and confirming it closes
            // the screen; other failures show nothing here.
            if (error instanceof ApiException) {
                ApiException ae = (ApiException) error;
                if (ae.errorCode == 4004) {
                    ScreenHelper.showOkDialog(getString(R.string.moment_not_found),
                            new CustomHintOKDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    finish();
                                }
                            });
                }
            }
        }
    };

    public final DataCallback<Page<UserMomentCommentBean>> commentsCallback =
            new DataCallback<Page<UserMomentCommentBean>>() {
        @Override
        public void onSuccess(Page<UserMomentCommentBean> data) {
            // True when the received page is not after the current one, as after a
            // pull-to-refresh; for example current 3 and received 1 gives true, so the list
            // scrolls back to the top, while a received page 4 keeps the scroll position.
            boolean reloadedCurrent = data.getCurrent() <= commentPaginator.getCurrent();
            // The server total replaces the local count, which sends or deletes may have changed
            // since the last load.
            moment.setCommentCount(data.getTotal());
            commentCountView.setText(String.format(Locale.getDefault(), "(%d)", moment.getCommentCount()));
            commentPaginator.addPage(data.getRecords(), data.getTotal(), data.getCurrent(), data.getSize());
            refreshMomentView();

            RecyclerView.Adapter itemAdapter = recyclerView.getAdapter();
            if (itemAdapter != null) {
                itemAdapter.notifyDataSetChanged();
            }
            if (reloadedCurrent) {
                recyclerView.scrollToPosition(0);
            }
            recyclerView.refreshComplete();

            // disable load more if no more data
            recyclerView.setNoMore(!commentPaginator.hasMore());
        }

        @Override
        public void onFailure(HttpFailedReason reason, Throwable error) {
            // Ends the refresh or load-more spinner even though no data arrived.
            recyclerView.refreshComplete();
        }
    };

    public final InputView.MessageHandler sendListener = new InputView.MessageHandler() {

        @Override
        public void onSend(String inputContent) {
            // Sending is ignored until a moment is known, since its id is needed for the request.
            if (getMoment() == null) {
                return;
            }
            MomentCommentRequestBody body = new MomentCommentRequestBody();
            body.setContent(inputContent);
            ProgressSubscriberWrapper wrapper = new ProgressSubscriberWrapper<>(UserMomentDetailActivity.this,
                false, sendCommentCallback, getLifecycle());
            ApiClient.getInstance().postMomentComment(getMoment().getMomentId(), body).subscribe(wrapper);
        }

    };

    public final DataCallback<UserMomentCommentBean> sendCommentCallback = new DataCallback<UserMomentCommentBean>() {

        @Override
        public void onSuccess(UserMomentCommentBean data) {
            // The new comment goes to the top of the shared list and row 0 is animated in; the
            // count rises by one and refreshMomentView rebinds the header with it.
            getCommentPaginator().getData().add(0, data);
            getRecyclerView().notifyItemInserted(getCommentPaginator().getData(), 0);
            getMoment().setCommentCount(getMoment().getCommentCount() + 1);
            refreshMomentView();
            getInputView().resetInput();
            ToastUtils.showToastRes(R.string.sended);
            // Posts true so other moment lists raise their count; DeleteCommentCallback posts
            // false for a deletion.
            EventBus.getDefault().post(new MomentCommentCountChangeEvent(getMoment().getMomentId(), true));
        }

        @Override
        public void onFailure(HttpFailedReason reason, Throwable error) {
            ToastUtils.showToastRes(R.string.send_failed);
        }
    };

    /**
     * Sends the moment's wave only when waveId parses to a positive number and none is playing;
     * for example "3" sends preset 3 once, while "0" sends nothing. It is called from onResume,
     * bindViews and momentCallback, so the playing flag keeps these calls from sending it twice.
     */
    public void playWaveIfNeeded() {
        if (moment == null) return;

        final String waveId = moment.getWaveId();
        if (!CommonUtils.isEmpty(waveId)) {
            int waveIndex = Integer.parseInt(waveId);
            if (waveIndex > 0 && !playing) {
                playing = true;
                playbackManager.sendPresetIndex(waveIndex);
            }
        }
    }

    @Override
    public void load(Context context, String url, ImageWatcher.LoadCallback loadCallback) {
        // Loads the url as a bitmap with source data cached on disk and hands it to the watcher's
        // callback through BitmapTarget.
        Glide.with(context).asBitmap()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                .load(url)
                .into(new BitmapTarget(loadCallback));
    }

    @Override
    public void onBackPressed() {
        // let the image watcher handle the back press first
        if ( !imageWatcher.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_moment_detail);
        // Resizes the window for the soft keyboard, so the input view stays above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.playbackManager = BleMotionController.getInstance();
        this.textStateMap = new HashMap<>();

        Intent intent = getIntent();
        this.momentId = intent.getStringExtra("extra.user.moment.id");
        this.moment = (UserMomentBean) intent.getSerializableExtra("extra.user.moment.bean");

        // Either extra is enough; with neither there is nothing to show or load.
        if (momentId == null && moment == null) {
            LogUtil.logError(TAG, "can't display user moment for null bean and empty momentId");
            finish();
            return;
        }

        this.mediaPlayerHolder = new MediaPlayerHolder();
        this.mediaPlayerHolder.bindLifecycle(getLifecycle());
        // The refresh and load-more handlers read the page and size back from this container.
        this.commentPaginator = new PageDataContainer<>(1, 20);

        this.recyclerView = findViewById(R.id.list);
        this.recyclerView.setHeaderFooterDarkFont(true);
        this.inputView = findViewById(R.id.input_view);
        this.inputView.setMessageHandler(sendListener);
        ImageWatcher.Helper watcherCreator = ImageWatcher.Helper.with(this);
        watcherCreator.setLoader(this);
        this.imageWatcher = watcherCreator.create();

        // With a bean from the intent setupList starts a refresh at once; otherwise the list stays
        // empty until loadMoment's reply.
        setupList(moment);
        setupHeader();

        if (moment == null) { // try load data by momentId
            // These comment ids and the action are read only on this path and passed to the moment
            // request unchanged.
            String extraCommentId = intent.getStringExtra("extra.user.moment.comment.id");
            String extraSecCommentId = intent.getStringExtra("extra.user.moment.secondary.comment.id");
            int extraAction = intent.getIntExtra("extra.user.moment.action", 0);
            loadMoment(momentId, extraCommentId, extraSecCommentId, extraAction);
        }

        ImmersionBar.with(this).titleBar(R.id.title_bar, false).statusBarColor(R.color.transparent)
                .statusBarDarkFont(true, 0.0f).navigationBarColor(R.color.white).navigationBarDarkIcon(true)
                .keyboardEnable(true).init();
    }

    @Override
    public void onDestroy() {
        if (recyclerView != null) {
            recyclerView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a running wave when the screen leaves the foreground and clears the flag, so
        // onResume can start it again.
        if (this.playing) {
            this.playing = false;
            this.playbackManager.sendRepeatMotion();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        playWaveIfNeeded();
    }

    public final void loadCommentPage(int page, int size) {
        // Without a moment there is no id to ask for; the spinner is still ended so the list does
        // not stay stuck refreshing.
        if (moment == null) {
            recyclerView.refreshComplete();
            return;
        }
        ProgressSubscriberWrapper wrapper = new ProgressSubscriberWrapper<>(this,
                false, commentsCallback, getLifecycle());
        ApiClient.getInstance().getMomentComments(moment.getMomentId(), page, size).subscribe(wrapper);
    }

    public final void loadMoment(String momentId, String commentId, String secCommentId, int action) {
        // The reply, including the first comment page, goes to momentCallback.
        ProgressSubscriberWrapper wrapper = new ProgressSubscriberWrapper<>(this,
                false, momentCallback, getLifecycle());

        ApiClient.getInstance().getUserMoment(momentId, commentId,
                secCommentId, action).subscribe(wrapper);
    }

    public void refreshMomentView() {
        bindViews();
    }

    private void onHeaderClick(View view) {
        inputView.hideInput();
    }

    private void onMomentCardClick(View view) {
        inputView.hideInput();
    }

    private void onEmptySpaceClick() {
        inputView.hideInput();
    }

    /**
     * refresh() runs only when a moment is already known; otherwise the list waits for loadMoment.
     */
    public final void setupList(@Nullable UserMomentBean moment) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        recyclerView.setLimitNumberToCallLoadMore(2);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // Reloads the paginator's current page; commentsCallback then sees a page not
                // after the current one and scrolls to the top.
                commentPaginator.setRefreshing(true);
                loadCommentPage(commentPaginator.getCurrent(), commentPaginator.getSize());
            }

            @Override
            public void onLoadMore() {
                // load next page data
                loadCommentPage(commentPaginator.getCurrent() + 1, commentPaginator.getSize());
            }

        });

        // The adapter holds the paginator's own data list, which is why every list change goes
        // through that list.
        commentAdapter = new UserMomentCommentAdapter(this,
                commentPaginator.getData(), commentActionListener);

        recyclerView.setAdapter(commentAdapter);
        if (moment != null) {
            recyclerView.refresh();
        }
    }

    public final void setupHeader() {
        // Inflated against the list so it has layout params even when the moment arrives before
        // the first layout pass.
        this.headerView = getLayoutInflater().inflate(R.layout.activity_user_moment_detail_header, recyclerView, false);
        // Kept invisible until bindViews fills it with a moment.
        headerView.setVisibility(View.INVISIBLE);
        this.momentCardView = headerView.findViewById(R.id.moment_card);
        this.commentCountView = headerView.findViewById(R.id.moment_comment_count);

        recyclerView.addHeaderView(headerView);
        // The header, card and empty-space taps all just hide the input.
        headerView.setOnClickListener(this::onHeaderClick);
        momentCardView.setOnClickListener(this::onMomentCardClick);
        recyclerView.setEmptySpaceClickListener(this::onEmptySpaceClick);
    }

    /**
     * Requires moment to be non-null; refreshMomentView calls it after a moment has been set or
     * changed.
     */
    public final void bindViews() {
        momentCardView.hideCommentGroup();
        momentCardView.setTextStateMap(textStateMap);
        momentCardView.bind(moment, mediaPlayerHolder, imageWatcher);
        commentCountView.setText(String.format(Locale.getDefault(),
                "(%d)", moment.getCommentCount()));

        // The header's width is forced to fill the list.
        ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        headerView.setLayoutParams(layoutParams);
        headerView.setVisibility(View.VISIBLE);

        // Binding may be the first moment a wave is known, as when the moment arrives by id.
        playWaveIfNeeded();
    }

    public UserMomentBean getMoment() {
        return moment;
    }

    public UserMomentBean setMoment(UserMomentBean moment) {
        this.moment = moment;
        return moment;
    }

    public PageDataContainer getCommentPaginator() {
        return commentPaginator;
    }

    public XRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public InputView getInputView() {
        return inputView;
    }

    public void loadCommentPage2(int page, int pageSize) {
        loadCommentPage(page, pageSize);
    }

    public TextView getCommentCountView() {
        return commentCountView;
    }

    /**
     * Sends the commenter's user id with the moment and comment ids and the chosen reason; success
     * shows a toast through commitCallback.
     */
    public final void reportComment(UserMomentCommentBean comment, UserAccusationReason reason) {
        ProgressSubscriberWrapper wrapper = new ProgressSubscriberWrapper<>(this,
                true, commitCallback, getLifecycle());
        ApiClient.getInstance().reportMomentComment(
                comment.getUser().getUserId(),
                comment.getMomentId(),
                comment.getCommentId(),
                reason).subscribe(wrapper);
    }

    public void reportComment2(UserMomentCommentBean comment, UserAccusationReason reason) {
        reportComment(comment, reason);
    }

}
