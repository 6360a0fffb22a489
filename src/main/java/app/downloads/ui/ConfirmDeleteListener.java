/*
 * Runs when STOP is chosen in the dialog built by DeleteClickListener, using that listener's
 * downloadId, position and parent. If the request queue still holds the download, it is marked
 * cancelled, its future is interrupted, the cancel is delivered on the main thread and its temp
 * file is removed in the background. The row is then removed at the same index from all seven
 * Downloader_service lists, the progress adapter is refreshed and a broadcast is sent.
 */
package app.downloads.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.downloader.Status;
import com.downloader.core.Core;
import com.downloader.internal.DownloadRequestQueue;
import com.downloader.request.CancelDelivery;
import com.downloader.request.DownloadRequest;
import com.downloader.utils.TempFileCleanup;
import com.downloader.utils.Utils;

import app.browser2.DownloadProgressFragment;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Service.Downloader_service;

public class ConfirmDeleteListener implements DialogInterface.OnClickListener {

    public final DeleteClickListener deleteListener;

    public ConfirmDeleteListener(final DeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        int downloadId = deleteListener.downloadId;

        DownloadRequestQueue manager = DownloadRequestQueue.getInstance();

        // 获取用户点此时选中的任务
        DownloadRequest task = manager.currentRequestMap.get(downloadId);

        // Without a queued task, cancellation and the counter decrement are skipped, but the row
        // below is still removed.
        if (task != null) {
            // 设置该任务的状态
            task.status = Status.CANCELLED;

            if (task.future != null) {
                task.future.cancel(true);
            }

            Core.getInstance().executorSupplier.mainThreadExecutor.execute(new CancelDelivery(task));

            // The temp path is built from the task's directory and file name, and the cleanup runs
            // off the main thread.
            Core.getInstance().executorSupplier.backgroundExecutor.execute(new TempFileCleanup(task.downloadId, Utils.getTempPath(task.dirPath, task.fileName)));

            // 从队列中删除该任务
            manager.currentRequestMap.remove(Integer.valueOf(task.downloadId));
            // A stopped download no longer counts as downloading
            --Downloader_service.downloadingCount;
        }

        // Every list loses the same index so the rows stay aligned; position is the index captured
        // when the row was drawn.
        Downloader_service.urlList.remove(deleteListener.position);
        Downloader_service.downloadIds.remove(deleteListener.position);
        Downloader_service.fileNameList.remove(deleteListener.position);
        Downloader_service.statusList.remove(deleteListener.position);
        Downloader_service.statusNames.remove(deleteListener.position);
        Downloader_service.progressList.remove(deleteListener.position);
        Downloader_service.pausedByUser.remove(deleteListener.position);
        DownloadProgressFragment.adapter.notifyDataSetChanged();
        deleteListener.parent.getContext().sendBroadcast(new Intent("adapter_downloader_service").putExtra("CODE", 2));
    }

}
