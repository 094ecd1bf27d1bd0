/*
 * A card that shows one user moment: author header, a relation-based action button, wave and mood
 * labels, text, voice clip, image grid, and like and comment counts. bind copies a UserMomentBean
 * into the inflated views and keeps it in moment, which the click handlers and the follow and
 * delete callbacks read later. Network actions go through ApiClient with a
 * ProgressSubscriberWrapper tied to the host's lifecycle, so the context must be an
 * AppCompatActivity. Long text is folded to four lines, with its fold state kept per moment id in
 * a map the owner passes in through setTextStateMap, so the choice survives when the card is
 * rebound.
 */
package com.britenix.ekou.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import ch.ielse.view.imagewatcher.ImageWatcher;

import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;
import com.beldatro.holyhot.R;
import com.tencent.qcloud.tuikit.tuichat.component.face.FaceManager;
import com.britenix.ekou.activity.UserMomentDetailActivity;
import com.britenix.ekou.activity.UserMomentListActivity;
import com.britenix.ekou.common.response.SimpleUser;
import com.britenix.ekou.common.response.UserMomentBean;
import com.britenix.ekou.constants.UserAccusationReason;
import com.britenix.ekou.constants.UserRelationType;
import com.britenix.ekou.presenter.HttpFailedReason;
import com.britenix.ekou.presenter.ProgressSubscriberWrapper;
import com.britenix.ekou.ui.CustomHintAllDialog;

import app.adapter.NineGridAdapter;
import app.callback3.DataCallback;
import app.card.event.FollowUserStateChanged;
import app.card.event.MomentLikeCountChangeEvent;
import app.screen.ScreenHelper;
import app.data.api.ApiClient;
import app.popup.AccusationPopup;
import app.util.CommonUtils;
import app.util.ImageLoader;
import app.util.ToastUtils;
import app.ui.AppHelper;

import java.util.Map;

/**
 * The card is itself the click listener for the avatar, content, report icon, like group and the
 * whole card; onClick tells them apart by view id.
 */
public class UserMomentCardView extends ConstraintLayout implements View.OnClickListener{

    public MomentNineGridView nineGridView;

    public ImageView avatarView;

    public TextView nicknameText;

    public TextView postTimeText;

    public TextView actionText;

    public UserVoiceIntroView voiceIntroView;

    public TextView contentText;

    public View contentGroup;

    public TextView likeCountText;

    public TextView commentCountText;

    public View commentGroup;

    public AppCompatCheckedTextView likedCheck;

    public View likeGroup;

    public TextView waveText;

    public TextView moodTagText;

    public AppCompatImageView accusationIcon;

    public TextView stateText;

    public UserMomentBean moment;

    public MomentStateListener momentStateListener;

    /**
     * Fold state per moment id: no entry means not yet measured, 1 means the text fits in four
     * lines, 2 folded, 3 expanded. It must be set before bind for any moment with content, since
     * setContentShowState reads it without a null check.
     */
    public Map<String, Integer> textStateMap;

    /**
     * Report result: success shows a toast, failure is silent.
     */
    public final DataCallback<Object> commitCallback = new DataCallback<Object>() {
        @Override
        public void onSuccess(Object data) {
            ToastUtils.showToastRes(R.string.commited);
        }

        @Override
        public void onFailure(HttpFailedReason reason, Throwable e) {

        }
    };

    /**
     * After a follow, the relation becomes FOLLOWING, which turns the action button into Chat. A
     * FollowUserStateChanged(userId, true) is then passed to EventBus.getDefault().post.
     */
    public final DataCallback<Object> followCallback = new DataCallback<Object>() {
        @Override
        public void onSuccess(Object data) {
            // Reads the moment field when the reply arrives, so the change lands on whichever
            // moment the card shows at that time.
            moment.setRelationType(UserRelationType.FOLLOWING);
            updateActionButton();
            org.greenrobot.eventbus.EventBus.getDefault().post(new FollowUserStateChanged(moment.getUserId(), true));
            ToastUtils.showToastRes(R.string.followed);
        }

        @Override
        public void onFailure(HttpFailedReason reason, Throwable e) {

        }
    };

    /**
     * After deletion the moment is handed to momentStateListener, if one is set; failure is
     * silent.
     */
    public final DataCallback<Object> deleteCallback = new DataCallback<Object>() {
        @Override
        public void onSuccess(Object data) {
            ToastUtils.showToastRes(R.string.operation_success);
            if(momentStateListener != null){
                momentStateListener.onStateChanged(moment);
            }
        }

        @Override
        public void onFailure(HttpFailedReason reason, Throwable e) {

        }
    };

    public UserMomentCardView(Context context) {
        super(context);
        initViews();
    }

    public UserMomentCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public UserMomentCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The view returned by inflate with this as root is the card itself, so its click listener
     * sends any tap not otherwise handled to the last branch of onClick.
     */
    public final void initViews(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_user_moment_card_view, this);

        nineGridView = findViewById(R.id.nine_grid_view);
        avatarView = findViewById(R.id.avatar);
        nicknameText = findViewById(R.id.nickname);
        postTimeText = findViewById(R.id.post_time);
        actionText = findViewById(R.id.action);
        voiceIntroView = findViewById(R.id.voice);
        contentText = findViewById(R.id.content);

        contentGroup = findViewById(R.id.content_group);
        likeCountText = findViewById(R.id.like_count);
        commentCountText = findViewById(R.id.comment_count);
        commentGroup = findViewById(R.id.comment_group);
        likedCheck = findViewById(R.id.liked);
        likeGroup = findViewById(R.id.like_group);
        waveText = findViewById(R.id.wave_id);
        moodTagText = findViewById(R.id.mood_tag);
        stateText = findViewById(R.id.txt_state);

        accusationIcon = findViewById(R.id.icon_accusation);

        avatarView.setOnClickListener(this);
        contentText.setOnClickListener(this);

        accusationIcon.setOnClickListener(this);
        view.setOnClickListener(this);
    }

    public void hideCommentGroup(){
        commentGroup.setVisibility(View.GONE);
    }

    public void hideAccusationIcon(){
        accusationIcon.setVisibility(View.GONE);
    }

    /**
     * INVISIBLE rather than GONE keeps the like group's space in the layout.
     */
    public void hideLikeGroup(){
        likeGroup.setVisibility(View.INVISIBLE);
    }

    /**
     * Must run before any click reaches the card, because the handlers use moment; the like
     * group's listener is set here rather than in initViews.
     */
    public void bind(UserMomentBean moment, MediaPlayerHolder mediaPlayerHolder, ImageWatcher imageWatcher) {
        this.moment = moment;

        Context context = getContext();

        final SimpleUser user = moment.getUser();

        nicknameText.setText(user.getNickname());

        ImageLoader.loadAvatar(getContext(), user.getAvatar(), avatarView);

        postTimeText.setText(ArrowRefreshHeader.friendlyTime(getContext(), moment.getCreateTime()));

        updateActionButton();

        // Any relation other than SELF, including null, shows the report icon.
        accusationIcon.setVisibility(!UserRelationType.SELF.equals(moment.getRelationType()) ? View.VISIBLE : View.GONE);

        likeCountText.setText(String.valueOf(moment.getLikeCount()));
        commentCountText.setText(String.valueOf(moment.getCommentCount()));
        likedCheck.setChecked(moment.isLiked());

        final String waveId = moment.getWaveId();
        // A non-empty wave id must be numeric or Integer.parseInt throws NumberFormatException; an
        // empty id or an empty label hides the label.
        final String waveTag = CommonUtils.isEmpty(waveId) ? "" : AppHelper.getWaveTagLabel(context, Integer.parseInt(waveId));
        if(CommonUtils.isEmpty(waveTag)){
            waveText.setVisibility(GONE);
        }else{
            waveText.setText(waveTag);
            waveText.setVisibility(VISIBLE);
        }

        final String moodId = moment.getMoodTag();
        // Same rule as the wave label: a numeric id is required, and an empty id or label hides
        // the view.
        final String moodTag = CommonUtils.isEmpty(moodId) ? "" : AppHelper.getMoodLabel(context, Integer.parseInt(moodId));
        if(CommonUtils.isEmpty(moodTag)){
            moodTagText.setVisibility(GONE);
        }else{
            moodTagText.setText(moodTag);
            moodTagText.setVisibility(VISIBLE);
        }

        if(!CommonUtils.isEmpty(moment.getContent())){
            contentGroup.setVisibility(VISIBLE);
            setContentShowState(moment);
        }else{
            contentGroup.setVisibility(GONE);
        }

        // A duration of zero or less hides the voice view; otherwise the URL and duration are set
        // before the shared player holder is attached.
        if(moment.getSoundDuration() > 0){
            voiceIntroView.setAudioUrl(moment.getSoundUrl(), moment.getSoundDuration());
            voiceIntroView.setVisibility(VISIBLE);
            voiceIntroView.setMediaPlayerHolder(mediaPlayerHolder);
        }else {
            voiceIntroView.setVisibility(GONE);
        }

        // The lambda captures this bind's moment, so image taps open that moment's images; the
        // listener is replaced on each bind.
        nineGridView.setOnImageClickListener((position, view) -> onImageClick(imageWatcher, moment, position, view));
        nineGridView.setAdapter(new NineGridAdapter(context, moment.getSnapshotList()));

        likeGroup.setOnClickListener(this);
    }

    /**
     * Decides how many lines of content to show from textStateMap. Example: a six-line text with
     * no map entry is laid out with unlimited lines, measured on the first pre-draw, folded to
     * four lines with the full-text label, and stored as 2; taps on stateText then toggle between
     * 2 and 3.
     */
    private void setContentShowState(final UserMomentBean moment) {
        final String momentId = moment.getMomentId();
        // -1 marks a missing entry; a key present with a null value returns below without touching
        // the text or the label.
        Integer state = -1;
        if (textStateMap.containsKey(momentId)) {
            state = textStateMap.get(momentId);
        }

        if (state == null) {
            return;
        }

        if (state == -1) {
            // The line count is only known after layout, so measurement waits for the next
            // pre-draw pass.
            contentText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    Integer state1 = textStateMap.get(momentId);
                    // Measures only if no entry was written in the meantime; the listener removes
                    // itself only in that case, and it returns true so drawing proceeds.
                    if (state1 == null) {
                        contentText.getViewTreeObserver().removeOnPreDrawListener(this);
                        if (contentText.getLineCount() > 4) {
                            contentText.setMaxLines(4);
                            stateText.setVisibility(VISIBLE);
                            stateText.setText(R.string.full_text);
                            textStateMap.put(momentId, 2);
                        } else {
                            stateText.setVisibility(GONE);
                            textStateMap.put(momentId, 1);
                        }
                    }
                    return true;
                }
            });
            // Unlimited lines here let the pre-draw pass see the true line count of the full text.
            contentText.setMaxLines(Integer.MAX_VALUE);

            FaceManager.handlerEmojiText(contentText, moment.getContent(), false);
        } else {
            // State 1 only hides the label, 2 folds to four lines with the full-text label, and 3
            // shows all lines with the collapse label; any other value only sets the text below.
            switch (state) {
                case 1:
                    stateText.setVisibility(GONE);
                    break;
                case 2:
                    contentText.setMaxLines(4);
                    stateText.setVisibility(VISIBLE);
                    stateText.setText(R.string.full_text);
                    break;
                case 3:
                    contentText.setMaxLines(Integer.MAX_VALUE);
                    stateText.setVisibility(VISIBLE);
                    stateText.setText(R.string.partition_text);
                    break;
            }

            FaceManager.handlerEmojiText(contentText, moment.getContent(), false);
        }
        // Reads the map at tap time rather than the state above, so the toggle follows changes
        // made since bind; state 1 and a missing entry do nothing.
        stateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer state1 = -1;
                if (textStateMap.containsKey(momentId)) {
                    state1 = textStateMap.get(momentId);
                }

                if (state1 == null) {
                    return;
                }
                if (state1 == 2) {
                    contentText.setMaxLines(Integer.MAX_VALUE);
                    stateText.setText(R.string.partition_text);
                    textStateMap.put(momentId, 3);
                } else if (state1 == 3) {
                    contentText.setMaxLines(4);
                    stateText.setText(R.string.full_text);
                    textStateMap.put(momentId, 2);
                }
            }
        });
    }

    /**
     * A null relation hides the button, and a relation not listed below leaves the button as an
     * earlier bind set it. Each listed branch replaces the click listener along with the label.
     */
    public void updateActionButton(){
        UserRelationType userType = moment.getRelationType();
        if(userType == null){
            actionText.setVisibility(GONE);
            return;
        }

        switch (userType){
            case SELF:{
                // Delete appears only when the card is hosted in UserMomentListActivity; elsewhere
                // the author's own moments show no action.
                if(getContext() instanceof UserMomentListActivity){
                    actionText.setVisibility(VISIBLE);
                    actionText.setText(R.string.delete);
                    actionText.setOnClickListener(view -> onDeleteClick(view));
                }else {
                    actionText.setVisibility(GONE);
                }
            }
            break;
            case NONE:
            case FANS:
                actionText.setVisibility(VISIBLE);
                actionText.setText(R.string.follow);
                actionText.setOnClickListener(view -> onFollowClick(view));
                break;
            case FRIEND:
            case FOLLOWING:
                actionText.setVisibility(VISIBLE);
                actionText.setText(R.string.chat);
                actionText.setOnClickListener(view -> onChatClick(view));
                break;
        }
    }

    /**
     * Showing forces actionText visible even where updateActionButton hid it, so calling this
     * after bind overrides that choice.
     */
    public void setHeaderVisible(boolean visible){
        avatarView.setVisibility(visible ? VISIBLE : GONE);
        nicknameText.setVisibility(visible ? VISIBLE : GONE);
        actionText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void stopVoice(){
        voiceIntroView.detachPlayer();
    }

    @Override
    public void onClick(View view) {
        // Cases are checked in order: a content tap goes to stateText only while the fold label is
        // visible, and otherwise opens the detail screen like any other tap.
        int id = view.getId();
        if(id == R.id.avatar){
            AppHelper.openUserProfile(getContext(), moment.getUserId());
        }else if(id == R.id.icon_accusation){
            AccusationPopup popup = new AccusationPopup(getContext(), moment.getMomentId(), null, null, (id1, phone, content, reason) -> onAccusationConfirmed(id1, phone, content, reason));
            // Requires an Activity context for the window's decor view.
            popup.showAtLocation(((Activity)getContext()).getWindow().getDecorView(), Gravity.CENTER, -1, -1);
        }else if(id == R.id.like_group){
            // Captures the moment and its count now; if the card is rebound before the reply, the
            // reply still updates this bean but touches the views only while it is still the bound
            // one.
            final UserMomentBean likedMoment = moment;
            final int likeCount = likedMoment.getLikeCount();

            Context context = getContext();
            ProgressSubscriberWrapper<Object> wrapper = new ProgressSubscriberWrapper<>(getContext(), false, new DataCallback<Object>() {
                @Override
                public void onSuccess(Object o) {
                    // Example: a not-liked moment with 10 likes becomes liked with 11; a liked one
                    // with 10 becomes not liked with 9.
                    boolean liked = !likedMoment.isLiked();

                    likedMoment.setLikeCount(liked ? likeCount + 1 : likeCount - 1);
                    likedMoment.setLiked(liked);
                    if(moment == likedMoment){
                        likedCheck.setChecked(liked);
                        likeCountText.setText(String.valueOf(likedMoment.getLikeCount()));
                    }

                    likeGroup.setEnabled(true);

                    // Only inside the detail screen is a MomentLikeCountChangeEvent posted with
                    // the new count and state.
                    if(getContext() instanceof UserMomentDetailActivity){
                        org.greenrobot.eventbus.EventBus.getDefault().post(new MomentLikeCountChangeEvent(likedMoment.getMomentId(), likedMoment.getLikeCount(), liked));
                    }
                }

                @Override
                public void onFailure(HttpFailedReason reason, Throwable e) {
                    likeGroup.setEnabled(true);
                }
            }, ((AppCompatActivity)context).getLifecycle());
            // Stays disabled until the reply arrives, so a second tap cannot send a duplicate
            // request; both callbacks enable it again.
            likeGroup.setEnabled(false);
            // Liked moments go to unlikeMoment, others to likeMoment. The animation plays
            // only on the second path, before the result arrives.
            if(moment.isLiked()){
                ApiClient.getInstance().unlikeMoment(moment.getMomentId()).subscribe(wrapper);
            }else {
                playLikeAnimation();
                ApiClient.getInstance().likeMoment(moment.getMomentId()).subscribe(wrapper);
            }
        }else if(id == R.id.content && stateText.getVisibility() == VISIBLE){
            stateText.performClick();
        }else {
            // Inside the detail screen a tap does nothing, so that screen is not opened on top of
            // itself.
            if(!(getContext() instanceof UserMomentDetailActivity)){
                Intent intent = new Intent(getContext(), UserMomentDetailActivity.class);
                intent.putExtra("extra.user.moment.bean", moment);
                getContext().startActivity(intent);
            }
        }
    }

    public final void playLikeAnimation(){
        // Scales from 1.5 times down to normal size around the center of the like check.
        ScaleAnimation anim = new ScaleAnimation(1.5f, 1f, 1.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(500);
        anim.setInterpolator(new DecelerateInterpolator());
        // Fill-after keeps the end scale of 1, so the view rests at normal size.
        anim.setFillAfter(true);
        anim.setRepeatCount(0);
        likedCheck.startAnimation(anim);
    }

    private void onFollowClick(View view){
        Context context = getContext();
        // Like the other network actions, this casts the context to AppCompatActivity for its
        // lifecycle.
        ProgressSubscriberWrapper<Object> wrapper = new ProgressSubscriberWrapper<>(context, true, followCallback, ((AppCompatActivity)context).getLifecycle());
        ApiClient.getInstance().followUser(moment.getUserId()).subscribe(wrapper);
    }

    private void onDeleteClick(View view){
        // Uses an empty title; deletion is requested only from onConfirm, and cancelling does
        // nothing.
        ScreenHelper.showConfirmDialog("", getResources().getString(R.string.delete_moment_confirm), new CustomHintAllDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                Context context = getContext();
                ProgressSubscriberWrapper<Object> wrapper = new ProgressSubscriberWrapper<>(context, true, deleteCallback, ((AppCompatActivity)context).getLifecycle());
                ApiClient.getInstance().deleteMoment(moment.getMomentId()).subscribe(wrapper);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void onChatClick(View view){
        SimpleUser simpleUser = moment.getUser();
        // Chat opens with the loveId and nickname of the bound moment's author.
        AppHelper.openChat(getContext(), simpleUser.getLoveId(), simpleUser.getNickname());
    }

    /**
     * The popup's id, phone and content arguments are dropped; only the reason is reported, for
     * the moment this card shows.
     */
    private void onAccusationConfirmed(String momentId, String passportId, String location, UserAccusationReason reason) {
        sendReport(reason);
    }

    public final void sendReport(UserAccusationReason reason) {
        ProgressSubscriberWrapper<Object> subscriber = new ProgressSubscriberWrapper<>(getContext(), true, commitCallback, ((AppCompatActivity)getContext()).getLifecycle());
        // Author id and moment id come from the moment bound when the report is submitted.
        ApiClient.getInstance().reportMoment(moment.getUserId(), moment.getMomentId(), reason).subscribe(subscriber);
    }

    /**
     * The clicked view is cast to ImageView and shown with the grid's image views and the moment's
     * image list.
     */
    private void onImageClick(ImageWatcher imageWatcher, UserMomentBean moment, int position, View view) {
        // 启动ImageWatcher
        imageWatcher.show((ImageView)view, nineGridView.getImageViews(), moment.getImageList());
    }

    public void setMomentStateChangeListener(MomentStateListener listener){
        this.momentStateListener = listener;
    }

    public void setTextStateMap(Map<String, Integer> map){
        this.textStateMap = map;
    }

    public interface MomentStateListener{
        void onStateChanged(UserMomentBean moment);
    }
}
