/*
 * Shows the users the current user follows, supplying the FOLLOWING relation type, the page source
 * and a title update to RelationUserFragment.
 */
package app.game.fragment;

import androidx.fragment.app.FragmentActivity;

import com.britenix.ekou.activity.RelationUserActivity;
import com.britenix.ekou.common.response.Page;
import com.britenix.ekou.common.response.RelationUserBean;
import com.britenix.ekou.constants.UserRelationType;
import com.britenix.ekou.presenter.ProgressSubscriberWrapper;

import app.data.api.ApiClient;

public class FollowingListFragment extends RelationUserFragment {

    /**
     * Fixes the relation type to FOLLOWING; pages come from getFollowing.
     */
    public FollowingListFragment() {
        super(UserRelationType.FOLLOWING);
    }

    @Override
    public void fetchPage(int page, int pageSize, ProgressSubscriberWrapper<Page<RelationUserBean>> observer) {
        // Each page request goes to getFollowing with the given paging values, and the result is
        // delivered to the observer provided.
        ApiClient.getInstance().getFollowing(page, pageSize).subscribe(observer);
    }

    @Override
    public void onTotalCount(int count) {
        FragmentActivity activity = getActivity();
        // The count reaches the title only when the host is a RelationUserActivity; under any
        // other host it is ignored.
        if (activity instanceof RelationUserActivity) {
            ((RelationUserActivity) activity).setFollowingTitle(count);
        }
    }
}
