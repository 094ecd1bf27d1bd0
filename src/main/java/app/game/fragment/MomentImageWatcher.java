/*
 * Passes an ImageWatcher up to MomentListFragment and fetches moment pages from getMomentPage.
 */
package app.game.fragment;

import ch.ielse.view.imagewatcher.ImageWatcher;

import com.britenix.ekou.common.response.Page;
import com.britenix.ekou.common.response.UserMomentBean;
import com.britenix.ekou.presenter.ProgressSubscriberWrapper;

import app.data.api.ApiClient;

public class MomentImageWatcher extends MomentListFragment {

    public MomentImageWatcher(ImageWatcher watcher) {
        super(watcher);
    }

    @Override
    public void fetchMoments(int page, int pageSize, ProgressSubscriberWrapper<Page<UserMomentBean>> observer) {
        // The paging values are passed through unchanged, and the base class's observer receives
        // the page.
        ApiClient.getInstance().getMomentPage(page, pageSize).subscribe(observer);
    }
}
