/*
 * Blacklist page of the relation-user list. The base fragment drives paging and row actions, and
 * this subclass supplies only the request for each page.
 */
package app.game.fragment;

import com.britenix.ekou.common.response.Page;
import com.britenix.ekou.common.response.RelationUserBean;
import com.britenix.ekou.constants.UserRelationType;
import com.britenix.ekou.presenter.ProgressSubscriberWrapper;

import app.data.api.ApiClient;

public class BlacklistFragment extends RelationUserFragment {
    public BlacklistFragment() {
        super(UserRelationType.BLACK_LIST);
    }

    /**
     * The blacklist total is ignored here, and nothing is updated with it.
     */
    @Override
    public void onTotalCount(int totalSize) {
    }

    @Override
    public void fetchPage(int current, int size, ProgressSubscriberWrapper<Page<RelationUserBean>> wrapper) {
        // Pages come from getBlacklist with the pager's page number and size.
        ApiClient.getInstance().getBlacklist(current, size).subscribe(wrapper);
    }
}
