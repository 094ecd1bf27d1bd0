/*
 * Downloads a list of gallery images to local files, each on its own AsyncTask, and reports
 * progress through a listener. start creates one DownloadTask per gallery on the card manager's
 * background executor. Each task resolves or fetches the file off the main thread, then calls back
 * into the downloader. The downloader counts finished tasks and fires onAllDownloaded once that
 * count equals the list size. The started flag makes start run only once.
 */
package app.upload;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.britenix.ekou.UekouContext;
import com.britenix.ekou.common.alioss.AliyunOssManager;
import com.britenix.ekou.common.response.UserProfileBean;
import com.britenix.ekou.constants.IJoyDirType;

import app.card.CardManager;
import app.util.StorageUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class GalleryDownloader<T> {
    public final IJoyDirType dirType;
    public final List<UserProfileBean.GalleryBean> galleries;
    public DownloadListener listener;
    public List<AsyncTask<UserProfileBean.GalleryBean, Integer, UserProfileBean.GalleryBean>> tasks;
    public boolean started;
    public boolean cancelled;
    public int finishedCount;

    public GalleryDownloader(T owner, List<UserProfileBean.GalleryBean> galleries,
                             IJoyDirType dirType, DownloadListener listener) {
        // The reference to the owner is created but not kept.
        new WeakReference<>(owner);
        this.dirType = dirType;
        this.galleries = galleries;
        this.listener = listener;
    }

    /**
     * The whole setup holds the lock, so a second concurrent start sees started set and returns.
     */
    public void start() {
        synchronized (this) {
            if (started) {
                return;
            }
            started = true;
            tasks = new ArrayList<>();
            for (UserProfileBean.GalleryBean gallery : galleries) {
                DownloadTask<T> task = new DownloadTask<>(this, dirType);
                task.executeOnExecutor(CardManager.getInstance()
                        .getExecutor(ThreadMode.BACKGROUND), gallery);
                tasks.add(task);
            }
            // With no galleries no task ever finishes, so completion is reported here directly.
            if (galleries.isEmpty()) {
                listener.onAllDownloaded();
            }
        }
    }

    /**
     * tasks stays null until start runs, so a cancel before start only sets the flag.
     */
    public void cancel() {
        if (!cancelled) {
            cancelled = true;
            if (tasks != null) {
                for (AsyncTask<UserProfileBean.GalleryBean, Integer, UserProfileBean.GalleryBean> task : tasks) {
                    task.cancel(true);
                }
            }
        }
    }

    /**
     * Runs from onPostExecute on the main thread. With three galleries, the third call brings the
     * count to 3 and fires onAllDownloaded. A cancelled AsyncTask skips onPostExecute, so it is
     * not counted.
     */
    public final synchronized void onTaskFinished() {
        finishedCount++;
        if (finishedCount == galleries.size()) {
            listener.onAllDownloaded();
        }
    }

    public interface DownloadListener {
        void onDownloaded(UserProfileBean.GalleryBean gallery);

        void onAllDownloaded();
    }

    public static class DownloadTask<T> extends AsyncTask<UserProfileBean.GalleryBean, Integer, UserProfileBean.GalleryBean> {
        public final GalleryDownloader<T> owner;
        public final IJoyDirType dirType;

        public DownloadTask(GalleryDownloader<T> owner, IJoyDirType dirType) {
            this.dirType = dirType;
            this.owner = owner;
        }

        @Override
        public UserProfileBean.GalleryBean doInBackground(UserProfileBean.GalleryBean... params) {
            UserProfileBean.GalleryBean gallery = params[0];
            if (TextUtils.isEmpty(gallery.getImageUrl())) {
                return gallery;
            }
            File localFile;
            try {
                localFile = StorageUtils.getFileInDir(UekouContext.getInstance().getContext(), dirType,
                        gallery.getImageUrl());
            } catch (Exception e) {
                // A failure to resolve the path is only logged and treated like a missing file.
                e.printStackTrace();
                localFile = null;
            }
            if (localFile == null) {
                return gallery;
            }
            if (localFile.exists() && localFile.canRead()) {
                gallery.setLocalFile(localFile.getAbsolutePath());
            } else {
                String filePath = localFile.getAbsolutePath();
                boolean downloaded = AliyunOssManager.getInstance()
                        .downloadToFile(dirType, gallery.getImageUrl(), filePath);
                gallery.setLocalFile(downloaded ? filePath : null);
            }
            return gallery;
        }

        @Override
        public void onPostExecute(UserProfileBean.GalleryBean gallery) {
            super.onPostExecute(gallery);
            // The count is updated before the per-gallery callback, so for the last gallery
            // onAllDownloaded fires before its onDownloaded.
            owner.onTaskFinished();
            owner.listener.onDownloaded(gallery);
        }
    }

}
