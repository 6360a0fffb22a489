package app.downloads.ui;

import android.content.DialogInterface;
import android.content.Intent;

import app.browser2.DownloadProgressFragment;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Service.Downloader_service;

public class ConfirmDeleteListener implements DialogInterface.OnClickListener {

    public final DeleteClickListener deleteListener;

    public ConfirmDeleteListener(final DeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Unboxing downloadId throws NullPointerException for a null id, before any list is
        // touched.
        int delete_id = deleteListener.downloadId;

        e.c.l.b manager = e.c.l.b.a();

        // 获取用户点此时选中的任务
        e.c.m.a task = manager.a.get(delete_id);

        if (task != null) {
            // 设置该任务的状态
            task.o = e.c.g_2.CANCELLED;

            if (task.e_4 != null) {
                task.e_4.cancel(true);
            }

            ((e.c.h.b) e.c.h.a.a().a).c.execute(new e.c.m.d_2(task));

            String path = d.w.c_2.j(task.b_3, task.c);

            ((e.c.h.b) e.c.h.a.a().a).b.execute(new e.c.n.a(task.n, path));

            // 从队列中删除该任务
            manager.a.remove(Integer.valueOf(task.n));
            // A stopped download no longer counts as downloading
            --Downloader_service.downloadingCount;
        }

        // The row is removed from all seven lists even when no task was found, always at the same
        // index so the lists stay aligned. The adapter is notified only after all removals.
        Downloader_service.urlList.remove(deleteListener.position);
        Downloader_service.downloadIds.remove(deleteListener.position);
        Downloader_service.fileNameList.remove(deleteListener.position);
        Downloader_service.statusList.remove(deleteListener.position);
        Downloader_service.sizeLabels.remove(deleteListener.position);
        Downloader_service.progressList.remove(deleteListener.position);
        Downloader_service.completedFlags.remove(deleteListener.position);
        DownloadProgressFragment.adapter.notifyDataSetChanged();
        deleteListener.parent.getContext().sendBroadcast(new Intent("adapter_downloader_service").putExtra("CODE", 2));
    }

}
