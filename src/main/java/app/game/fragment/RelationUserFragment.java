/*
 * Shared base for the paged lists of related users, each fixed to one UserRelationType. Subclasses
 * supply the request for a page and what to do with the total. Pull-to-refresh and load-more call
 * loadPage, and pageCallback adds the result to pager and updates the list. Row actions from the
 * adapter (follow, unfollow, block, unblock, report) call the API and, on success, post follow or
 * blacklist events on EventBus tagged with this list's type. Every instance also listens for those
 * events and either edits its own rows or reloads, depending on the event's type.
 */
package app.game.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.UserAccusationActivity;
import com.britenix.ekou.common.response.Page;
import com.britenix.ekou.common.response.RelationUserBean;
import com.britenix.ekou.constants.UserRelationType;
import com.britenix.ekou.presenter.HttpFailedReason;
import com.britenix.ekou.presenter.ProgressSubscriberWrapper;
import com.britenix.ekou.ui.CustomHintAllDialog;

import app.adapter.PageDataContainer;
import app.adapter.RelationUserAdapter;
import app.callback3.DataCallback;
import app.data.api.ApiClient;
import app.popup.RelationOperationPopup;
import app.util.ToastUtils;
import app.card.event.BlacklistUserStateChanged;
import app.card.event.FollowUserStateChanged;
import app.screen.ScreenHelper;
import app.ui.base.BaseDeviceFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class RelationUserFragment extends BaseDeviceFragment {
    /**
     * Host context from onAttach, used for request wrappers, the adapter and starting the report
     * screen.
     */
    public Context context;
    /**
     * Fixed per subclass. It is passed to the adapter, tags every event this list posts, and
     * decides whether an incoming event edits rows or triggers a reload.
     */
    public final UserRelationType relationType;

    public XRecyclerView recyclerView;
    public PageDataContainer<RelationUserBean> pager;

    /**
     * Result of each page request. On failure, the subclass is told the total is 0 and the refresh
     * indicator stops. On success, the page goes into pager before the total is reported and the
     * adapter is notified.
     */
    public DataCallback<Page<RelationUserBean>> pageCallback = (new DataCallback<Page<RelationUserBean>>() {
        public void onFailure(HttpFailedReason reason, Throwable t) {
            RelationUserFragment.this.onTotalCount(0);
            RelationUserFragment.this.recyclerView.refreshComplete();
        }

        public void onSuccess(Page<RelationUserBean> data) {
            RelationUserFragment.this.pager.addPage(data.getRecords(), data.getTotal(), data.getCurrent(), data.getSize());
            RelationUserFragment.this.onTotalCount(data.getTotal());
            if (RelationUserFragment.this.recyclerView.getAdapter() != null) {
                RelationUserFragment.this.recyclerView.getAdapter().notifyDataSetChanged();
            }

            RelationUserFragment.this.recyclerView.refreshComplete();
            // Load-more is turned off once the pager reports no further pages.
            RelationUserFragment.this.recyclerView.setNoMore(!RelationUserFragment.this.pager.hasMore());
        }
    });

    /**
     * Handles the per-row menu actions. Follow, unfollow, block and unblock each go through a
     * ProgressSubscriberWrapper bound to this fragment's lifecycle, and their failures are left
     * silent.
     */
    public final RelationOperationPopup.RelationActionListener adapterListener = new RelationOperationPopup.RelationActionListener() {
        @Override
        public void onUnfollow(int position, final RelationUserBean bean) {
            String nickname = bean.getNickname();
            // Unfollowing a user who follows back uses the friends wording in the confirm dialog,
            // and anyone else gets the plain unfollow wording. The request is sent only after the
            // user confirms.
            ScreenHelper.showConfirmDialog(nickname, bean.isFollowByHim() ?
                            RelationUserFragment.this.getString(R.string.confirm_unfollow_friends) :
                            RelationUserFragment.this.getString(R.string.confirm_unfollow),
                    new CustomHintAllDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            ProgressSubscriberWrapper<Object> wrapper = new ProgressSubscriberWrapper<Object>(RelationUserFragment.this.context, true, new DataCallback<Object>() {
                                public void onFailure(HttpFailedReason reason, Throwable t) {
                                }

                                public void onSuccess(Object data) {
                                    // The event carries followed = false and this list's type.
                                    // This list removes or updates the row in
                                    // onFollowUserStateChanged, and lists of other types reload.
                                    FollowUserStateChanged oldState = new FollowUserStateChanged(bean.getUserId(), false);
                                    oldState.setRelationType(RelationUserFragment.this.relationType);
                                    EventBus.getDefault().post(oldState);

                                    ToastUtils.showToastRes(R.string.operation_success);
                                }
                            }, RelationUserFragment.this.getLifecycle());

                            ApiClient.getInstance().unfollowUser(bean.getUserId()).subscribe(wrapper);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }

        @Override
        public void onFollow(int position, final RelationUserBean bean) {

            // Following needs no confirmation. On success it posts followed = true with this
            // list's type.
            ProgressSubscriberWrapper<Object> wrapper = new ProgressSubscriberWrapper<Object>(RelationUserFragment.this.context, true, new DataCallback<Object>() {
                public void onFailure(HttpFailedReason reason, Throwable t) {
                }

                public void onSuccess(Object data) {
                    FollowUserStateChanged oldState = new FollowUserStateChanged(bean.getUserId(), true);
                    oldState.setRelationType(RelationUserFragment.this.relationType);
                    EventBus.getDefault().post(oldState);

                    ToastUtils.showToastRes(R.string.operation_success);
                }
            }, RelationUserFragment.this.getLifecycle());

            ApiClient.getInstance().followUser(bean.getUserId()).subscribe(wrapper);
        }

        @Override
        public void onBlacklist(final int position, final RelationUserBean bean) {

            // Blocking asks for confirmation first. On success, RemoveItemCallback drops the row
            // at position and posts a block event.
            ScreenHelper.showConfirmDialog(bean.getNickname(), RelationUserFragment.this.getString(R.string.confirm_add_blacklist), new CustomHintAllDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    ProgressSubscriberWrapper<Object> wrapper = new ProgressSubscriberWrapper<>(RelationUserFragment.this.context, true, RelationUserFragment.this.new RemoveItemCallback(position, true), RelationUserFragment.this.getLifecycle());

                    ApiClient.getInstance().blockUser(bean.getUserId()).subscribe(wrapper);
                }

                @Override
                public void onCancel() {
                }
            });

        }

        @Override
        public void onDeleteBlacklist(final int position, final RelationUserBean bean) {

            // Unblocking is sent at once. RemoveItemCallback with false drops the row and posts an
            // unblock event.
            ProgressSubscriberWrapper<Object> wrapper = new ProgressSubscriberWrapper<>(RelationUserFragment.this.context, true, RelationUserFragment.this.new RemoveItemCallback(position, false), RelationUserFragment.this.getLifecycle());

            ApiClient.getInstance().unblockUser(bean.getUserId()).subscribe(wrapper);
        }

        @Override
        public void onReport(int position, RelationUserBean bean) {
            Intent intent = new Intent(RelationUserFragment.this.context, UserAccusationActivity.class);
            // The report names the user by love id, as the profile menu does.
            intent.putExtra("extra.accusation_user_id", bean.getLoveId());
            RelationUserFragment.this.context.startActivity(intent);
        }
    };


    // Removes the item from the list on success and tells the other relation lists about it.
    public class RemoveItemCallback implements DataCallback<Object> {
        /**
         * Row index captured when the action was chosen. onSuccess acts on whatever row sits at
         * this index when the response arrives.
         */
        public final int position;
        /**
         * true after a block and false after an unblock. It is copied into the posted event.
         */
        public final boolean blockAfter;

        public RemoveItemCallback(int pos, boolean block) {
            this.position = pos;
            this.blockAfter = block;
        }

        public void onFailure(HttpFailedReason reason, Throwable t) {
        }

        public void onSuccess(Object data) {
            // The row is read before removal so that its user id can go into the event.
            RelationUserBean bean = RelationUserFragment.this.pager.getData().get(this.position);
            RelationUserFragment.this.pager.getData().remove(this.position);
            RelationUserFragment.this.recyclerView.notifyItemRemoved(RelationUserFragment.this.pager.getData(), this.position);
            ToastUtils.showToastRes(R.string.operation_success);

            // Tagged with this list's type, so this list ignores the event while lists of other
            // types reload.
            BlacklistUserStateChanged oldState = new BlacklistUserStateChanged(bean.getUserId(), blockAfter);
            oldState.setRelationType(RelationUserFragment.this.relationType);
            EventBus.getDefault().post(oldState);
        }
    }

    /**
     * Subclasses pass their fixed relation type through a no-argument constructor.
     */
    public RelationUserFragment(UserRelationType relationType) {
        this.relationType = relationType;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void initImmersionBar() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlacklistUserStateChanged(BlacklistUserStateChanged e) {
        // Only events sent by a list of another relation type reach the refresh() call. The sending list
        // already removed the row in RemoveItemCallback.
        if (!this.relationType.equals(e.getRelationType())) {
            getRecyclerView().refresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.relation_user_fragment, null);
        this.recyclerView = view.findViewById(R.id.relation_user_list);

        // Created before setupRecyclerView, because its adapter is built over the pager's data and
        // its listeners read the pager's current page and size.
        this.pager = new PageDataContainer<RelationUserBean>(1, 20);

        this.setupRecyclerView(this.recyclerView);

        return view;
    }

    @Override
    public void onDestroy() {
        // super.onDestroy unregisters from EventBus in BaseDeviceFragment before the list is
        // destroyed.
        super.onDestroy();
        this.recyclerView.destroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowUserStateChanged(final FollowUserStateChanged e) {
        // An event from this fragment's own type edits the matching row in place. Events from
        // other types go to the refresh() call below.
        if (this.relationType.equals(e.getRelationType())) {
            List<RelationUserBean> list = this.pager.getData();
            int found = -1;

            // Linear search by user id. Only the first match is changed, and a user outside the
            // loaded pages is ignored.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getUserId().equals(e.getUserId())) {
                    found = i;
                    break;
                }
            }

            if (found >= 0) {
                RelationUserBean user = list.get(found);
                // Friend and following lists drop the user, the others only update the follow flag.
                if (!UserRelationType.FRIEND.equals(this.relationType) && !UserRelationType.FOLLOWING.equals(this.relationType)) {
                    user.setFollowHim(e.isFollowed());
                    this.recyclerView.notifyItemChanged(found, user);
                } else {
                    list.remove(found);
                    this.recyclerView.notifyItemRemoved(list, found);
                }
            }
        } else {
            getRecyclerView().refresh();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the first resume reaches the refresh() call. dataLoaded keeps later resumes from
        // repeating it.
        if (!this.dataLoaded) {
            // markLoaded runs before refresh, so any later resume skips the load, even one that
            // comes while the first load is still running.
            markLoaded();
            this.recyclerView.refresh();
        }

    }

    /**
     * Builds the wrapper around pageCallback and hands it to the subclass, which must subscribe it
     * to its own request.
     */
    public final void loadPage(int pageNum, int pageSize) {
        ProgressSubscriberWrapper<Page<RelationUserBean>> wrapper = new ProgressSubscriberWrapper(this.context, false, this.pageCallback, getLifecycle());
        fetchPage(pageNum, pageSize, wrapper);
    }

    /**
     * Implementations subscribe wrapper to the request for page current of the given size, as
     * BlacklistFragment and FansFragment do.
     */
    public abstract void fetchPage(int current, int size, ProgressSubscriberWrapper<Page<RelationUserBean>> wrapper);

    /**
     * Receives the server's total after each successful page, or 0 after a failed one.
     */
    public abstract void onTotalCount(int total);

    public XRecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    public final void setupRecyclerView(XRecyclerView recyclerView) {
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this.context);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);

        recyclerView.setLimitNumberToCallLoadMore(2);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            public void onRefresh() {
                // A refresh re-requests the pager's current page with the refreshing flag set, and
                // load-more asks for the page after it. Example: with current 1 and size 20,
                // load-more requests page 2 of 20 rows.
                pager.setRefreshing(true);
                RelationUserFragment.this.loadPage(pager.getCurrent(), pager.getSize());
            }

            public void onLoadMore() {
                RelationUserFragment.this.loadPage(pager.getCurrent() + 1, pager.getSize());
            }
        });
        // The adapter is built over pager.getData(), the list that RemoveItemCallback and
        // onFollowUserStateChanged edit.
        RelationUserAdapter adapter = new RelationUserAdapter(this.context, this.relationType, this.pager.getData(), this.adapterListener);
        recyclerView.setAdapter(adapter);

        recyclerView.setHeaderFooterDarkFont(true);
    }
}
