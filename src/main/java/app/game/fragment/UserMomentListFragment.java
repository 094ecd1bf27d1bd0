/*
 * Pages through the moments of one user, fetched by the user id given at construction. When that
 * id differs from the signed-in user's id, the compose button is hidden once the view exists, so a
 * visitor sees no compose button.
 */
package app.game.fragment;

import android.os.Bundle;
import android.view.View;

import ch.ielse.view.imagewatcher.ImageWatcher;

import com.britenix.ekou.common.response.Page;
import com.britenix.ekou.common.response.UserMomentBean;
import com.britenix.ekou.presenter.ProgressSubscriberWrapper;

import app.card.AppRuntimeData;
import app.data.api.ApiClient;

public class UserMomentListFragment extends MomentListFragment {

    public final String userId;

    public UserMomentListFragment(ImageWatcher imageWatcher, String userId) {
        super(imageWatcher);
        this.userId = userId;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // userId must not be null, because equals is called on it.
        if(!userId.equals(AppRuntimeData.getUserId())) hideComposeButton();
    }

    @Override
    public void fetchMoments(int page, int pageSize, ProgressSubscriberWrapper<Page<UserMomentBean>> subscriberWrapper) {
        ApiClient.getInstance().getUserMomentPage(userId, page, pageSize).subscribe(subscriberWrapper);
    }
}
