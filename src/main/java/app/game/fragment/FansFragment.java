/*
 * Fans page of the relation-user list. Each page of fans is requested through the base fragment's
 * paging, and the fan total goes into the host screen's title.
 */
package app.game.fragment;

import androidx.fragment.app.FragmentActivity;

import com.britenix.ekou.activity.RelationUserActivity;
import com.britenix.ekou.common.response.Page;
import com.britenix.ekou.common.response.RelationUserBean;
import com.britenix.ekou.constants.UserRelationType;
import com.britenix.ekou.presenter.ProgressSubscriberWrapper;

import app.data.api.ApiClient;

public class FansFragment extends RelationUserFragment {

    public FansFragment() {
        super(UserRelationType.FANS);
    }

    @Override
    public void onTotalCount(int totalSize) {
        FragmentActivity host = this.getActivity();
        // Only a RelationUserActivity host has a fans title. Under any other host, or when
        // detached and getActivity() returns null, the count is dropped.
        if (host instanceof RelationUserActivity) {
            ((RelationUserActivity) host).setFansTitle(totalSize);
        }
    }

    @Override
    public void fetchPage(int current, int size, ProgressSubscriberWrapper<Page<RelationUserBean>> wrapper) {
        ApiClient.getInstance().getFans(current, size).subscribe(wrapper);
    }
}
