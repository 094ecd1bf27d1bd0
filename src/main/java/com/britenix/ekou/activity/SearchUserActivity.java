/*
 * Searches users by the text typed into the search box and lets the user send a greeting to any
 * result. Pressing the keyboard's search action hides the soft keyboard and calls searchUsers.
 * That call's callback replaces the contents of the users list and refreshes the adapter. The
 * adapter is built over that same list instance, so results are written into it in place rather
 * than by assigning a new list. Tapping a row's action button reaches sayHi with the row position,
 * which first checks whether the greeting action is blocked before calling the server.
 */
package com.britenix.ekou.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.gyf.immersionbar.ImmersionBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.base.BaseActivity;
import com.britenix.ekou.common.response.SearchUserBean;
import com.britenix.ekou.common.response.UserBlockActionResult;
import com.britenix.ekou.constants.UserBlockAction;
import com.britenix.ekou.presenter.HttpFailedReason;
import com.britenix.ekou.presenter.ProgressSubscriberWrapper;

import app.adapter.SearchUserAdapter;
import app.callback3.DataCallback;
import app.card.AppRuntimeData;
import app.data.api.ApiClient;
import app.ui.AppHelper;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchUserActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in onCreate before setupRecyclerView runs and handed to the adapter, which reads it
     * directly; the search callback refills it and sayHi indexes into it.
     */
    public List<SearchUserBean> users;
    public XRecyclerView recyclerView;
    public EditText searchInput;
    public SearchUserAdapter adapter;


    /**
     * Shows a success toast; a failure gives no extra feedback from this callback.
     */
    public final DataCallback<Object> sayHiCallback = new DataCallback<Object>() {
        @Override
        public void onSuccess(Object data) {
            ToastUtils.showToastRes(R.string.operation_success);
        }

        @Override
        public void onFailure(HttpFailedReason reason, Throwable error) {
        }
    };
    public final DataCallback<List<SearchUserBean>> searchCallback = new DataCallback<List<SearchUserBean>>() {
        @Override
        public void onSuccess(List<SearchUserBean> data) {
            // Clears and refills in place so the adapter keeps its reference; an empty result list
            // empties the visible list.
            users.clear();
            users.addAll(data);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(HttpFailedReason reason, Throwable error) {
        }
    };

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_cancel) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_user);
        // Must exist before setupRecyclerView, which passes it to the adapter.
        users = new ArrayList<>();
        recyclerView = findViewById(R.id.search_user_list);
        searchInput = findViewById(R.id.search_content);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        setupRecyclerView();
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search action is consumed; returning false for any other action leaves
                // it to the default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftInput();
                    searchUsers();
                    return true;
                }
                return false;
            }
        });
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0f)
                .transparentStatusBar()
                .navigationBarColor(R.color.color_F0F0F0)
                .navigationBarDarkIcon(true)
                .init();
    }

    @Override
    public void onDestroy() {
        // Calls the list view's destroy before the base class tears down the activity.
        recyclerView.destroy();
        super.onDestroy();
    }

    public final void sayHi(int position) {
        // A non-null result means the greeting action is currently blocked; the dialog is shown
        // and no request is sent.
        UserBlockActionResult denyResult =
                AppRuntimeData.getBlockActionResult(UserBlockAction.SAY_HI);
        if (denyResult != null) {
            AppHelper.showBlockActionDialog(this, denyResult, null);
        } else {
            ProgressSubscriberWrapper<Object> subscriberWrapper =
                    new ProgressSubscriberWrapper<>(this, false, sayHiCallback,
                            getLifecycle());
            // The position comes from the adapter row, so it indexes the same users list the
            // adapter displays.
            ApiClient.getInstance()
                    .sendSayHi(users.get(position).getUserId()).subscribe(subscriberWrapper);
        }
    }

    public final void searchUsers() {
        String query = searchInput.getText().toString();
        // An empty box sends no request and leaves the previous results on screen.
        if (TextUtils.isEmpty(query)) {
            return;
        }
        // Passes true where sayHi passes false; both pass getLifecycle so the subscription is tied
        // to this activity.
        ProgressSubscriberWrapper<List<SearchUserBean>> subscriberWrapper =
                new ProgressSubscriberWrapper<>(this, true,
                        searchCallback,
                        getLifecycle());
        ApiClient.getInstance().getSearchUsers(query).subscribe(subscriberWrapper);
    }

    public final void hideSoftInput() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus can be null when no view has focus, so it is checked before the window
        // token is read.
        if (inputMethodManager.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public final void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Paging and pull-to-refresh are both turned off, so the list changes only when a search
        // completes.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        adapter = new SearchUserAdapter(this, recyclerView, users);
        adapter.setActionListener(new SearchUserAdapter.SearchActionListener() {
            @Override
            public void onActionClicked(int position) {
                sayHi(position);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.refresh();
    }
}
