/*
 * Decides whether and how a lesson download may start. startDownload stops with a toast when there
 * is no network connection. When needCheckCount is false, it also refuses member-only lessons and
 * refuses once the download queue is full. On Wi-Fi it starts DownloadService at once; on any
 * other connection it shows a confirmation dialog, and only that dialog's confirm button starts
 * the service.
 */
package com.solvilix.speak.learning.extensive.download.utils;

import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.solvilix.speak.R;
import com.solvilix.speak.learning.extensive.download.LessonDownloadManager;
import com.solvilix.speak.learning.extensive.download.service.DownloadService;
import com.solvilix.speak.learning.extensive.model.Lesson;
import com.solvilix.speak.misc.cview.CommonDialog;

import network.NetworkUtils;
import toast.ToastUtil;

public class LessonDownloadHelper {

    public static void startDownload(FragmentActivity activity, Lesson lesson, boolean needCheckCount) {
        if (!NetworkUtils.isConnected(activity)) {
            ToastUtil.show(activity, R.string.common_no_network_style_1);
            return;
        }
        // The member-only and queue-limit checks run only when needCheckCount is false; passing
        // true skips both.
        if (!needCheckCount) {
            // 只缓存会员内容的提示
            if (lesson.memberOnly){
                ToastUtil.show(activity, R.string.listen_local_cache_cached_only_vip_tip);
                return;
            }
            // A manager is opened only to read the count and is closed straight away, before any
            // branch that returns.
            LessonDownloadManager downloadManager = new LessonDownloadManager();
            int countNotPaused = downloadManager.countNotPaused();
            downloadManager.close();
            // With 20 downloads counted, the 21st is refused; at 19 it goes ahead.
            if (countNotPaused >= 20) {
                ToastUtil.show(activity, R.string.listen_local_cache_cached_max_tip);
                return;
            }
        }
        // not on wifi: ask before using cellular data
        if (!NetworkUtils.isWifi(activity)) {
            showCellularDataRemind(activity, lesson);
            return;
        }
        DownloadService.startDownload(activity, lesson);
    }

    /**
     * The dialog cannot be cancelled, so the user must press one of its two buttons. Cancel only
     * closes the dialog. Confirm closes it and then starts the same service call that the Wi-Fi
     * path makes.
     */
    private static void showCellularDataRemind(final FragmentActivity activity, final Lesson lesson) {
        CommonDialog dialog = new CommonDialog.Builder()
                .setLayout(R.layout.dialog_download_cellular_data_using_remind)
                .setCancelable(false)
                .setGravity(Gravity.CENTER)
                .setButton(R.id.tv_cancel, new CommonDialog.ButtonListener() {
                    @Override
                    public void onClick(View v, CommonDialog dialog) {
                        dialog.dismissAllowingStateLoss();
                    }
                })
                .setButton(R.id.tv_confirm, new CommonDialog.ButtonListener() {
                    @Override
                    public void onClick(View v, CommonDialog dialog) {
                        dialog.dismissAllowingStateLoss();
                        DownloadService.startDownload(activity, lesson);
                    }
                })
                .build();
        dialog.show(activity.getSupportFragmentManager(), null);
    }

}
