package diagnostics;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.List;

public interface Reporter {

    /**
     * 执行诊断上报
     *
     * @param context     应用上下文
     * @param activityTag 页面标记
     * @param ownerId     所有者id
     * @param extraList   额外参数列表
     */
    void report(Context context, String activityTag, String ownerId, List<String> extraList);

    /**
     * 当前环境, 诊断产物是否可用
     *
     * @param context 应用上下文
     * @return 诊断是否可用
     */
    boolean isAvailable(Context context);

    /**
     * 添加结果回调函数
     *
     * @param listener 结果回调函数
     */
    void addListener(ReportListener listener);

    /**
     * 执行诊断上报的回调函数
     */
    interface ReportListener {
        /**
         * 诊断上报过程中发生错误的回调
         *
         * @param share     要上报的路径
         * @param errorCode 错误码
         * @param msg       错误详情
         * @param error     上报过程中抛出的异常
         */
        void onError(String share, int errorCode, String msg, @Nullable Throwable error);

        /**
         * 诊断上报过程中的警告
         *
         * @param msg 警告信息
         */
        void onWarning(String msg);

        /**
         * 上报过程中的运行情况
         *
         * @param message 运行信息
         */
        void onMessage(String message);

        /**
         * 上报完成的回调函数
         */
        void onFinish();
    }
}
