/*
 * Shows the user's friends in a three-column grid next to a row of share buttons. The friend list
 * is requested once from the IM friendship manager when the view is created. On success it fills
 * the adapter and wires item taps, which open a chat with that friend unless a chat block is in
 * force. Each share button first copies the share link to the clipboard, then toasts the chosen
 * target and switches the host to its home state; the empty-list button instead opens the main
 * screen. setShareLink must be called before any button is used, and the casts need a host that is
 * both a BaseActivity and a GameHyperLinksLocalActivity.
 */
package app.game.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.beldatro.holyhot.R;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.britenix.ekou.activity.GameHyperLinksLocalActivity;
import com.britenix.ekou.activity.MainActivity;
import com.britenix.ekou.activity.base.BaseActivity;
import com.britenix.ekou.common.response.UserBlockActionResult;
import com.britenix.ekou.constants.UserBlockAction;
import com.britenix.ekou.ui.TitleBar;

import com.gyf.immersionbar.components.SimpleImmersionFragment;
import app.card.AppRuntimeData;
import app.adapter.FriendListAdapter;
import app.ui.AppHelper;
import app.util.CommonUtils;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ShareFriendsFragment extends SimpleImmersionFragment implements View.OnClickListener {

    public TitleBar titleBar;
    public Context context;
    public XRecyclerView friendListView;
    public LinearLayout emptyView;
    public FriendListAdapter adapter;
    /**
     * Set through setShareLink; when it is null or empty, every button shows the failure toast.
     */
    public String shareLink;
    /**
     * Holds the same list that filled the adapter, so a grid position indexes the same friend
     * here.
     */
    public List<V2TIMFriendInfo> friends;

    /**
     * Finishes the whole host activity, not just this fragment.
     */
    public final View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((Activity) context).finish();
        }
    };

    public final V2TIMValueCallback<List<V2TIMFriendInfo>> friendListCallback = new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
        @Override
        public void onSuccess(List<V2TIMFriendInfo> v2TIMFriendInfos) {
            // Clearing first makes a repeated load replace the grid contents rather than append to
            // them.
            adapter.friends.clear();
            adapter.friends.addAll(v2TIMFriendInfos);
            adapter.notifyDataSetChanged();

            friends = v2TIMFriendInfos;
            // The item listener is set only here, after friends is assigned, so the position
            // lookup always has a list.
            adapter.setOnItemClickListener(itemClickListener);
        }

        @Override
        public void onError(int i, String s) {
        }
    };

    public final FriendListAdapter.OnFriendItemClickListener itemClickListener = new FriendListAdapter.OnFriendItemClickListener() {
        @Override
        public void onItemClick(int position) {
            UserBlockActionResult result = AppRuntimeData.getBlockActionResult(UserBlockAction.CHAT);
            // A non-null result means chatting is blocked right now; the dialog shows the result
            // and no chat opens.
            if (result != null) {
                AppHelper.showBlockActionDialog(((BaseActivity) context), result, null);
                return;
            }

            V2TIMFriendInfo info = friends.get(position);
            // Opens the chat by user id and nickname, and then the host activity finishes.
            AppHelper.openChat(context, info.getUserID(), info.getUserProfile().getNickName());
            ((BaseActivity) context).finish();
        }
    };

    @Override
    public void initImmersionBar() {

        // Offsets the title bar below the status bar, uses dark status bar text and hides the
        // navigation bar.
        ImmersionBar.with(this)
                .titleBar(titleBar,false)
                .statusBarDarkFont(true)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .init();
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every action below needs a usable share link first
        if (CommonUtils.isEmpty(shareLink) || !CommonUtils.copyToClipboard(context, shareLink)) {
            // The copy runs before the id check, so even the go-to-main button puts the link on
            // the clipboard; a failed copy stops every action here.
            ToastUtils.showLongToastRes(R.string.share_failed);
            return;
        }

        if (id == R.id.btn_go_send_finding) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("extra.start.fragment", 1);
            context.startActivity(intent);
            ((BaseActivity) context).finish();
            // Returns here, so showHomeState is skipped after leaving for the main screen.
            return;
        }

        // The template takes one string argument, the target's display name; for example, the
        // share_qq button fills it with the share_qq string.
        String toControllerTemplate = context.getString(R.string.share_to_controller);
        if (id == R.id.share_weixin) {
            ToastUtils.showLongToast(String.format(Locale.getDefault(), toControllerTemplate, getString(R.string.share_weixin)));
        } else if (id == R.id.share_qq) {
            ToastUtils.showLongToast(String.format(Locale.getDefault(), toControllerTemplate, getString(R.string.share_qq)));
        } else if (id == R.id.share_fanka) {
            ToastUtils.showLongToast(String.format(Locale.getDefault(), toControllerTemplate, getString(R.string.share_fanka)));
        } else if (id == R.id.share_blued) {
            ToastUtils.showLongToast(String.format(Locale.getDefault(), toControllerTemplate, getString(R.string.share_blued)));
        } else if (id == R.id.share_telegram) {
            ToastUtils.showLongToast(String.format(Locale.getDefault(), toControllerTemplate, getString(R.string.share_telegram)));
        } else if (id == R.id.share_line) {
            ToastUtils.showLongToast(String.format(Locale.getDefault(), toControllerTemplate, getString(R.string.share_line)));
        } else if (id == R.id.share_facebook) {
            ToastUtils.showLongToast(String.format(Locale.getDefault(), toControllerTemplate, getString(R.string.share_facebook)));
        } else if (id == R.id.share_copy_link) {
            // The copy-link button only confirms the copy, because the link is already on the
            // clipboard.
            ToastUtils.showLongToastRes(R.string.share_copy_link_tip);
        }

        ((GameHyperLinksLocalActivity) context).showHomeState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_select_controller, null);

        view.findViewById(R.id.close_btn).setOnClickListener(closeClickListener);

        emptyView = view.findViewById(R.id.friend_list_empty_view);
        emptyView.findViewById(R.id.btn_go_send_finding).setOnClickListener(this);
        friendListView = view.findViewById(R.id.friend_list);

        view.findViewById(R.id.share_weixin).setOnClickListener(this);
        view.findViewById(R.id.share_qq).setOnClickListener(this);
        view.findViewById(R.id.share_fanka).setOnClickListener(this);
        view.findViewById(R.id.share_blued).setOnClickListener(this);
        view.findViewById(R.id.share_copy_link).setOnClickListener(this);
        view.findViewById(R.id.share_facebook).setOnClickListener(this);
        view.findViewById(R.id.share_line).setOnClickListener(this);
        view.findViewById(R.id.share_telegram).setOnClickListener(this);

        // Starts with an empty list that friendListCallback fills.
        adapter = new FriendListAdapter(context,new ArrayList<V2TIMFriendInfo>());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        friendListView.setLayoutManager(gridLayoutManager);
        friendListView.setAdapter(adapter);
        // Paging and pull-to-refresh are off because the list is loaded only once, here.
        friendListView.setLoadingMoreEnabled(false);
        friendListView.setPullRefreshEnabled(false);
        // The recycler view shows emptyView while the adapter has no items.
        friendListView.setEmptyView(emptyView);

        // The request is asynchronous: the view returns before any friends arrive, so the grid
        // starts empty.
        V2TIMManager.getFriendshipManager().getFriendList(friendListCallback);

        return view;
    }
}
