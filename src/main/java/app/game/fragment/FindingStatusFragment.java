/*
 * Runs a "finding" screen: a publish countdown, a radar-style scan animation, and user cards
 * placed at random spots over the scan area. On first resume it shows a count of 0, loads the
 * countdown and asks FindingHandler to fetch users after 500 ms. A rescan click disables the
 * rescan and avatar controls, starts both animations and schedules the same fetch, and
 * userListCallback undoes all of that when the reply arrives. endTime is the shared deadline:
 * countDownCallback and refreshCallback set it, and tickCountDown drives 100 ms redraws through
 * the handler until it passes. The handler is built in onAttach and the views in onCreateView, so
 * both must have run before any callback or message arrives.
 */
package app.game.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckedTextView;

import com.gyf.immersionbar.ImmersionBar;
import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.UserProfileActivity;
import com.britenix.ekou.activity.base.BaseActivity;
import com.britenix.ekou.common.response.Finding2RequestBody;
import com.britenix.ekou.common.response.FindingCountDown;
import com.britenix.ekou.common.response.FindingUserFilter;
import com.britenix.ekou.common.response.FindingUserResultBean;
import com.britenix.ekou.common.response.MyFindingUserFilter;
import com.britenix.ekou.common.response.UserBlockActionResult;
import com.britenix.ekou.common.response.UserProfileBean;
import com.britenix.ekou.constants.LoveType;
import com.britenix.ekou.constants.UserBlockAction;
import com.britenix.ekou.presenter.HttpFailedReason;
import com.britenix.ekou.presenter.ProgressSubscriberWrapper;
import com.britenix.ekou.ui.ScanUserAnimationView;
import com.britenix.ekou.view.FindingUserView;

import app.card.AppRuntimeData;
import app.callback3.DataCallback;
import app.data.api.ApiClient;
import app.popup.FindingStatusPopup;
import app.popup.MyFindingFilterPopup;
import app.util.ClickRateLimiter;
import app.util.ImageLoader;
import app.util.LogUtil;
import app.util.ScreenUtil;
import app.util.TimeUtils;
import app.ui.AppHelper;
import app.ui.base.BaseDeviceFragment;
import app.ui.base.WeakMainHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindingStatusFragment extends BaseDeviceFragment {

    /**
     * Routes delayed work back onto the fragment through WeakMainHandler, so queued messages act
     * on the fragment passed in as context.
     */
    public static class FindingHandler extends WeakMainHandler<FindingStatusFragment> {

        /**
         * Message codes: each is posted as an empty message, and only dispatchMessage interprets
         * them.
         */
        private final static int UPDATE_COUNT_DOWN = 0;
        private final static int FETCH_USERS = 1;
        private final static int REMOVE_INVALID_USER_VIEWS = 2;

        public FindingHandler(FindingStatusFragment context) {
            super(context);
        }

        @Override
        public void dispatchMessage(FindingStatusFragment context, Message msg) {
            switch (msg.what) {
                case UPDATE_COUNT_DOWN: {
                    // Re-posts itself every 100 ms while time remains and redraws after deciding.
                    // The last pass, where remaining is 0, therefore still runs and swaps the
                    // countdown text back to the publish button.
                    if (context.getRemainingTime() > 0) {
                        sendEmptyMessageDelayed(UPDATE_COUNT_DOWN, 100);
                    }
                    context.updateCountDownText();
                    break;
                }
                case FETCH_USERS: {
                    context.requestUsers();
                    break;
                }
                case REMOVE_INVALID_USER_VIEWS: {
                    // callOnClick runs rescanClickListener directly, so the repeat-click guard
                    // inside it still applies.
                    context.rescanButton.callOnClick();
                    break;
                }
            }
        }
    }

    public ViewGroup contentLayout;
    public List<FindingUserView> userViews;
    public ScanUserAnimationView scanAnimationView;
    public View publishButton;
    public TextView countdownText;
    public TextView userCountText;
    public View userAvatarGroup;
    public ImageView userAvatar;
    public View rescanButton;
    public ImageView rescanIcon;
    public AppCompatCheckedTextView filterButton;

    public Context appContext;

    public FindingHandler handler;
    /**
     * Null until the countdown request succeeds; refreshCallback and the settings popup read it.
     */
    public FindingCountDown countDownBean;
    /**
     * Deadline in epoch milliseconds. It stays 0 until a countdown is known, which
     * getRemainingTime turns into 0 remaining.
     */
    public long endTime;

    public FindingStatusPopup settingsPopup;
    public final MyFindingFilterPopup.MyFindingFilterListener filterListener = new MyFindingFilterPopup.MyFindingFilterListener() {
        @Override
        public void onFilterConfirmed(MyFindingUserFilter filter) {
            // The filter is saved before the rescan because requestUsers reads it back from
            // AppRuntimeData when the delayed fetch runs.
            AppRuntimeData.saveMyFindingUserFilter(filter);
            rescanButton.callOnClick();
            filterButton.setChecked(filter.isEnabled());
        }
    };
    public final FindingStatusPopup.FindingStatusListener settingsListener = new FindingStatusPopup.FindingStatusListener() {
        @Override
        public void onFindingConfirmed(int mood, boolean hasToy, FindingUserFilter filter) {
            // A non-null block result means finding is currently refused: the popup closes, a
            // dialog explains why, and no request is sent.
            UserBlockActionResult result = AppRuntimeData.getBlockActionResult(UserBlockAction.FINDING);
            if (result != null) {
                if (settingsPopup != null) {
                    settingsPopup.dismiss();
                }
                AppHelper.showBlockActionDialog((BaseActivity) appContext, result, null);
                return;
            }

            ProgressSubscriberWrapper<Object> observer = new ProgressSubscriberWrapper<>(appContext, true, refreshCallback, getLifecycle());
            Finding2RequestBody body = new Finding2RequestBody(mood, hasToy, filter);
            ApiClient.getInstance().postFindingRequest(body).subscribe(observer);

        }
    };

    public final DataCallback<Object> refreshCallback = new DataCallback<Object>() {
        @Override
        public void onSuccess(Object result) {
            // settingsPopup was assigned in onPublishClick before this request could be sent, so
            // it is dismissed here only after a successful post.
            settingsPopup.dismiss();
            // Uses the server's send duration when the countdown bean has loaded, otherwise 10 *
            // 60 * 1000 = 600000 ms (ten minutes). The countdown then restarts and a rescan
            // refreshes the cards.
            long duration = countDownBean == null ? 10 * 60 * 1000 : countDownBean.getSendDuration();
            endTime = System.currentTimeMillis() + duration;
            tickCountDown();
            rescanButton.callOnClick();
        }

        @Override
        public void onFailure(HttpFailedReason reason, Throwable e) {

        }
    };
    public final DataCallback<FindingUserResultBean> userListCallback = new DataCallback<FindingUserResultBean>() {
        @Override
        public void onFailure(HttpFailedReason reason, Throwable e) {
            // Undoes everything rescanClickListener set up, so the controls become usable again
            // even after a failed fetch.
            scanAnimationView.stop();
            rescanIcon.clearAnimation();
            rescanButton.setEnabled(true);
            userAvatarGroup.setEnabled(true);
        }

        @Override
        public void onSuccess(FindingUserResultBean response) {
            // The total from the server is shown as is, while showUsers may place fewer cards than
            // that if free space runs out.
            showUserCount(response.getTotal());
            showUsers(response.getUsers());
            scanAnimationView.stop();
            rescanIcon.clearAnimation();
            rescanButton.setEnabled(true);
            userAvatarGroup.setEnabled(true);
        }
    };

    private void onAvatarClick(View view) {

        // performClick goes through rescanClickListener, so tapping the avatar rescans under the
        // rescan button's own repeat-click guard.
        rescanButton.performClick();
    }

    private void onFilterClick(View view) {
        if (ClickRateLimiter.isRepeatClick(view.getId())) {
            return;
        }
        MyFindingUserFilter filter = AppRuntimeData.getMyFindingUserFilter();
        // The popup opens with the currently saved filter and is anchored to the bottom of the
        // activity's decor view; appContext must be an AppCompatActivity for that cast.
        MyFindingFilterPopup filterPopup = new MyFindingFilterPopup(appContext, filterListener, filter);
        filterPopup.showAtLocation(((AppCompatActivity) appContext).getWindow().getDecorView(), Gravity.BOTTOM, -1, -1);
    }


    private void onPublishClick(View view) {
        if (ClickRateLimiter.isRepeatClick(view.getId())) {
            return;
        }
        // The block action is submitted before the popup opens; settingsListener later checks its
        // result with getBlockActionResult before posting.
        AppHelper.submitBlockAction(appContext, UserBlockAction.FINDING);
        settingsPopup = new FindingStatusPopup(appContext, countDownBean, settingsListener);
        settingsPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getActivity();
            }
        });
        settingsPopup.showAtLocation(getView(), Gravity.BOTTOM, -1, -1);
    }

    public final DataCallback<FindingCountDown> countDownCallback = new DataCallback<FindingCountDown>() {
        @Override
        public void onFailure(HttpFailedReason reason, Throwable e) {
            // On failure the countdown still ticks from whatever endTime already holds. With
            // endTime still 0 that draws the publish button once and schedules nothing more.
            tickCountDown();
        }

        @Override
        public void onSuccess(FindingCountDown countDown) {
            countDownBean = countDown;
            // The server's countDown is treated as milliseconds still left and added to the
            // current time to form the deadline.
            long duration = countDown.getCountDown();

            endTime = System.currentTimeMillis() + duration;
            tickCountDown();
        }
    };

    public final View.OnClickListener rescanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            if (ClickRateLimiter.isRepeatClick(view.getId())) {
                return;
            }
            LogUtil.logError("FFF", "on onRescanClick");
            // The button and the avatar group stay disabled until either branch of
            // userListCallback re-enables them.
            view.setEnabled(false);

            userAvatarGroup.setEnabled(false);
            // The scan is centred on the avatar group, with an inner radius of half its smaller
            // side and an outer radius of half the screen width. Example: a group at (400, 300)
            // sized 120x100 gives centre (460, 350) and inner radius 50.
            int pos[] = new int[]{(int) userAvatarGroup.getX(), (int) userAvatarGroup.getY()};

            int userAvatarGroupWidth = userAvatarGroup.getWidth();
            int userAvatarGroupHeight = userAvatarGroup.getHeight();
            int scanViewWidth = ScreenUtil.getScreenWidth(appContext);

            scanAnimationView.start(pos[0] + userAvatarGroupWidth / 2,
                    pos[1] + userAvatarGroupHeight / 2,
                    Math.min(userAvatarGroupWidth / 2, userAvatarGroupHeight / 2),
                    scanViewWidth / 2,
                    5, getResources().getColor(R.color.colorPrimary));

            // The fetch is delayed 500 ms so the scan is visible before results replace the old
            // cards.
            handler.sendEmptyMessageDelayed(FindingHandler.FETCH_USERS, 500);

            // One full turn per second about the icon's centre, repeated with a linear
            // interpolator until userListCallback clears it.
            RotateAnimation rotate = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(1000);
            rotate.setRepeatMode(Animation.RESTART);
            rotate.setRepeatCount(Animation.INFINITE);
            rotate.setInterpolator(new LinearInterpolator());

            rescanIcon.startAnimation(rotate);
        }
    };

    public final void loadCountDown() {
        // The false flag differs from the settings request, which passes true. Tying the request
        // to getLifecycle links it to this fragment's lifecycle.
        ProgressSubscriberWrapper<FindingCountDown> observer = new ProgressSubscriberWrapper<FindingCountDown>(appContext, false, countDownCallback, getLifecycle());
        ApiClient.getInstance().getFindingCountDown().subscribe(observer);
    }
    public final void requestUsers() {
        ProgressSubscriberWrapper<FindingUserResultBean> observer = new ProgressSubscriberWrapper<FindingUserResultBean>(appContext, false, userListCallback, getLifecycle());
        MyFindingUserFilter filter = AppRuntimeData.getMyFindingUserFilter();
        List<LoveType> loveTypes = filter.getLoveTypeSet();
        // An empty love-type selection is sent as the single TYPE_ALL entry rather than an empty
        // list. The request always asks for 12 users.
        if (loveTypes.size() == 0) {
            loveTypes = Collections.singletonList(LoveType.TYPE_ALL);
        }
        ApiClient.getInstance().getFindingUser(12,
                filter.getHaveToyOption(),
                filter.getGender(),
                filter.getOrientation(),
                loveTypes
        ).subscribe(observer);
    }


    public final long getRemainingTime() {
        long now = System.currentTimeMillis();
        // Clamped so that a passed deadline, or the initial endTime of 0, reads as 0 rather than a
        // negative value.
        return Math.max(endTime - now, 0);
    }

    public final Rect getViewRect(View view) {
        // Layout bounds relative to the view's parent; translation set with setX or setY is not
        // included.
        return new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    public final void clearUserViews() {
        for (FindingUserView view : userViews) {
            // Each card fades over 500 ms and is removed from contentLayout only when its fade
            // ends, so old cards briefly overlap new ones.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
            objectAnimator.setDuration(500);
            objectAnimator.start();
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    contentLayout.removeView(view);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }


    }

    // Places up to count random rects inside rect that overlap none already placed; gives up after 1000 failed tries.
    public final List<Rect> generatePositions(int count, Rect rect, List<Rect> existRects, int itemWidth, int itemHeight) {
        // The returned list starts with a copy of existRects, so new rects come after index
        // existRects.size(). Each candidate is checked against existing and earlier new rects
        // alike.
        List<Rect> result = new ArrayList<>(existRects);
        for (int i = 0; i < count; i++) {
            Rect generateRect = randomRectIn(rect, itemWidth, itemHeight);
            if (result.size() == 0) {
                result.add(generateRect);
            } else {
                int tryCount = 1000;
                while (true) {
                    boolean collision = false;
                    for (Rect inResult : result) {
                        if (Rect.intersects(generateRect, inResult)) {
                            collision = true;
                            break;
                        }
                    }
                    if (!collision) {
                        result.add(generateRect);
                        break;
                    } else {
                        generateRect = randomRectIn(rect, itemWidth, itemHeight);
                    }

                    tryCount--;
                    // Each rejected candidate costs one try, and the count is per item. Running
                    // out returns at once, so later items are not attempted.
                    if (tryCount <= 0) {
                        return result;
                    }
                }
            }
        }
        return result;
    }

    public final Rect randomRect(int left, int top, int right, int bottom, int width, int height) {
        // The top-left corner is drawn uniformly from [left, right) x [top, bottom), and the rect
        // extends width and height beyond it. Example: left 0, right 300 and a random value of 0.5
        // give x = 150, so a 60-wide item spans 150 to 210.
        int xx = left + (int) Math.floor(Math.random() * (right - left));
        int yy = top + (int) Math.floor(Math.random() * (bottom - top));
        return new Rect(xx, yy, xx + width, yy + height);
    }

    public final Rect randomRectIn(Rect parentRect, int width, int height) {
        return randomRect(parentRect.left, parentRect.top, parentRect.right, parentRect.bottom, width, height);
    }

    public final void tickCountDown() {
        // Clearing pending ticks first keeps a single 100 ms chain running, even when both
        // callbacks or a rescan restart the countdown.
        handler.removeMessages(FindingHandler.UPDATE_COUNT_DOWN);
        updateCountDownText();

        if (getRemainingTime() > 0) {
            handler.sendEmptyMessageDelayed(FindingHandler.UPDATE_COUNT_DOWN, 100);
        }
    }

    public final void updateCountDownText() {
        long remaining = getRemainingTime();
        if (remaining > 0) {
            String formatString = TimeUtils.formatDurationMs(remaining);
            // INVISIBLE rather than GONE keeps both widgets' layout space, so swapping them does
            // not shift other views.
            publishButton.setVisibility(View.INVISIBLE);
            countdownText.setVisibility(View.VISIBLE);
            countdownText.setText(formatString);
        } else {
            countdownText.setVisibility(View.INVISIBLE);
            publishButton.setVisibility(View.VISIBLE);
        }
    }

    public final void showUserCount(int count) {
        // Builds "tip1 N tip2", with the number padded by spaces, coloured and drawn 1.4 times
        // larger. Example: a count of 7 becomes " 7 " using the default locale's digits.
        userCountText.setText("");

        SpannableString part1 = new SpannableString(getString(R.string.current_finding_user_count_tip1));
        userCountText.append(part1);

        String countContent = String.format(Locale.getDefault(), " %d ", count);
        SpannableString countPart = new SpannableString(countContent);
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#20FFB8"));
        RelativeSizeSpan rss = new RelativeSizeSpan(1.4f);
        countPart.setSpan(fcs, 0, countPart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        countPart.setSpan(rss, 0, countPart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        userCountText.append(countPart);

        SpannableString part2 = new SpannableString(getString(R.string.current_finding_user_count_tip2));
        userCountText.append(part2);
    }

    public final void showAvatar(UserProfileBean userProfileBean) {
        // A null profile leaves the current avatar unchanged.
        if (userProfileBean != null) {
            ImageLoader.loadAvatar(appContext, userProfileBean.getAvatar(), userAvatar);
        }
    }

    public final void showUsers(List<FindingUserResultBean.FindingUserBean> userBeans) {
        clearUserViews();

        int itemWidth = appContext.getResources().getDimensionPixelSize(R.dimen.dp_60);
        int itemHeight = appContext.getResources().getDimensionPixelSize(R.dimen.dp_80);

        // The scan view's bounds, shrunk on the right and bottom by the item size, so that every
        // card drawn from a random top-left corner fits inside the scan area.
        Rect willRect = new Rect();
        willRect.left = scanAnimationView.getLeft();
        willRect.top = scanAnimationView.getTop();
        willRect.bottom = scanAnimationView.getBottom() - itemHeight;
        willRect.right = scanAnimationView.getRight() - itemWidth;

        // The control bounds are seeded as occupied, so cards never land on the filter, rescan,
        // avatar, publish or count views.
        List<Rect> existRects = new ArrayList<>();
        existRects.add(getViewRect(filterButton));
        existRects.add(getViewRect(rescanButton));
        existRects.add(getViewRect(userAvatarGroup));
        existRects.add(getViewRect(publishButton));
        existRects.add(getViewRect(userCountText));

        List<Rect> rects = generatePositions(userBeans.size(), willRect, existRects, itemWidth, itemHeight);

        List<Rect> availRects = new ArrayList<>();

        // Only the generated rects are examined, starting after the seeded controls, and any that
        // touch a control are dropped.
        for (int i = existRects.size(); i < rects.size(); i++) {
            Rect currentRect = rects.get(i);
            boolean exist = false;
            for (Rect exRect : existRects) {
                if (Rect.intersects(currentRect, exRect)) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                availRects.add(currentRect);
            }
        }

        for (int i = 0; i < userBeans.size(); i++) {
            if (i >= availRects.size()) {
                //真实人数要比显示人数多
                //若真人数要比显示人数少，则全部显示出来
                break;
            }
            Rect currentRect = availRects.get(i);

            FindingUserView userView = new FindingUserView(appContext);
            userView.setX(currentRect.left);
            userView.setY(currentRect.top);
            // Each card gets a random scale from 0.75 up to 1.0 and starts transparent, then fades
            // in over 400 ms.
            float scale = (float) (0.75 + Math.random() * 0.25);
            userView.setScaleX(scale);
            userView.setScaleY(scale);
            LogUtil.logError("FindingStatusFragment", "x:" + currentRect.left + " y:" + currentRect.top);

            userView.setFindingUserBean(userBeans.get(i));
            userViews.add(userView);
            userView.setAlpha(0);
            contentLayout.addView(userView);

            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(userView, "alpha", 0, 1);
            objectAnimator.setDuration(400);
            objectAnimator.start();

            // The user id is captured per card, so each click opens the profile of that card's
            // user.
            final String userId = userBeans.get(i).getUserId();
            userView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickRateLimiter.isRepeatClick(v.getId())) {
                        return;
                    }
                    Intent intent = new Intent(appContext, UserProfileActivity.class);
                    intent.putExtra("extra.user_id", userId);
                    FindingStatusFragment.this.startActivity(intent);
                }
            });
        }

        contentLayout.requestLayout();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.appContext = context;
        // The handler is created here, before onCreateView, because onResume and the click
        // listeners post to it.
        handler = new FindingHandler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, and the root itself is contentLayout, the container that user
        // cards are added to and removed from.
        View view = View.inflate(getContext(), R.layout.finding_status_fragment, null);
        contentLayout = (ViewGroup) view;
        scanAnimationView = view.findViewById(R.id.scan_animation_view);
        publishButton = view.findViewById(R.id.btn_publish);
        // Initial state before any countdown is known: publish shown, countdown hidden.
        publishButton.setVisibility(View.VISIBLE);
        countdownText = view.findViewById(R.id.countdown_text);
        countdownText.setVisibility(View.INVISIBLE);
        userAvatarGroup = view.findViewById(R.id.user_avatar_group);
        userAvatar = view.findViewById(R.id.user_avatar);
        rescanButton = view.findViewById(R.id.btn_rescan);
        rescanIcon = view.findViewById(R.id.icon_rescan);
        filterButton = view.findViewById(R.id.btn_filter);
        userCountText = view.findViewById(R.id.user_count);

        rescanButton.setOnClickListener(rescanClickListener);
        // Created here because clearUserViews and showUsers iterate and append to it.
        userViews = new ArrayList<>();

        userAvatarGroup.setOnClickListener(v -> onAvatarClick(v));
        MyFindingUserFilter myFilter = AppRuntimeData.getMyFindingUserFilter();
        // The checked state mirrors whether the saved filter is enabled; filterListener updates it
        // after each confirm.
        filterButton.setChecked(myFilter.isEnabled());
        filterButton.setOnClickListener((v) -> onFilterClick(v));
        publishButton.setOnClickListener(v -> onPublishClick(v));
        return view;
    }


    public void onReset() {

    }

    @Override
    public void onResume() {
        super.onResume();

        if (!AppRuntimeData.hasMyFindingUserFilter()) {
            // With no saved filter yet, the filter popup opens on every resume until one is
            // confirmed.
            filterButton.performClick();
        }
        // dataLoaded and markLoaded come from the base class and make this initial load run once
        // per flag rather than on each resume.
        if (!dataLoaded) {
            markLoaded();
            showUserCount(0);
            loadCountDown();
            handler.sendEmptyMessageDelayed(FindingHandler.FETCH_USERS, 500);
        }
        ImmersionBar
                .with(this)
                .statusBarDarkFont(false, 0f)
                .navigationBarColor(R.color.color_main_menu)
                .init();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserProfileUpdate(UserProfileBean userProfileBean) {
        showAvatar(userProfileBean);
    }
}
