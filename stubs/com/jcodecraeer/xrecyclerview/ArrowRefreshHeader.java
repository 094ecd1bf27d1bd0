// Stand-in for XRecyclerView's pull-to-refresh header (com.jcodecraeer:xrecyclerview, not served):
// a collapsible row with a progress wheel, a state text and the last refresh time, written from the
// project's calls, plus the relative-time formatter the screens use for post times.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ArrowRefreshHeader extends LinearLayout {
    static final int STATE_NORMAL = 0, STATE_RELEASE = 1, STATE_REFRESHING = 2;
    final TextView stateText;
    final TextView timeText;
    final ProgressBar progress;
    int state = STATE_NORMAL;
    long lastRefresh;
    final int threshold;

    public ArrowRefreshHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        stateText = new TextView(context);
        timeText = new TextView(context);
        timeText.setVisibility(GONE);
        addView(progress, new LayoutParams((int) (24 * density()), (int) (24 * density())));
        addView(stateText);
        addView(timeText);
        threshold = (int) (56 * density());
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setHeaderTextDarkFont(true);
        setState(STATE_NORMAL);
    }

    float density() {
        return getResources().getDisplayMetrics().density;
    }

    public void setRefreshTimeVisible(boolean visible) {
        timeText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setHeaderTextDarkFont(boolean dark) {
        int color = dark ? Color.DKGRAY : Color.WHITE;
        stateText.setTextColor(color);
        timeText.setTextColor(color);
    }

    void setState(int newState) {
        state = newState;
        progress.setVisibility(newState == STATE_REFRESHING ? VISIBLE : GONE);
        stateText.setText(newState == STATE_REFRESHING ? "…" : newState == STATE_RELEASE ? "↑" : "↓");
        if (lastRefresh > 0) timeText.setText(friendlyTime(getContext(), lastRefresh));
    }

    int getVisibleHeight() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        return lp == null ? 0 : lp.height;
    }

    void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) return;
        lp.height = Math.max(0, height);
        setLayoutParams(lp);
    }

    /** Grows the header while the list is pulled down past its top. */
    void onMove(float delta) {
        if (state == STATE_REFRESHING) return;
        setVisibleHeight(getVisibleHeight() + (int) delta);
        setState(getVisibleHeight() > threshold ? STATE_RELEASE : STATE_NORMAL);
    }

    /** On release: true when pulled far enough to start a refresh. */
    boolean releaseAction() {
        boolean refresh = state == STATE_RELEASE || state == STATE_REFRESHING;
        if (refresh) {
            setState(STATE_REFRESHING);
            setVisibleHeight(threshold);
        } else {
            setVisibleHeight(0);
        }
        return refresh;
    }

    void refreshComplete() {
        lastRefresh = System.currentTimeMillis();
        setState(STATE_NORMAL);
        setVisibleHeight(0);
    }

    /** A past time in milliseconds as text relative to now ("5 minutes ago"), in the device language. */
    public static CharSequence friendlyTime(Context context, long time) {
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
    }
}
