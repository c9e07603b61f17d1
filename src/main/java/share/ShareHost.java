/*
 * Host side of sharing: exposes a share handler per platform, a file handler and an image loader
 * handler, reports the share components' state, and tries to open links, answering whether it
 * could. It also takes the activity's state save and restore, new intent and activity result
 * callbacks, plus a release call.
 */
package share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.solvilix.biz.sharing.sdk.qq.QqShare;
import com.solvilix.biz.sharing.sdk.wechat.WechatShare;
import com.solvilix.biz.sharing.sdk.weibo.WeiboShare;

import diagnostics.Reporter;

import files.FileShare;

/**
 * 分享组件宿主
 *
 */
public interface ShareHost {

    WechatShare getWechatHandler();

    WeiboShare getWeiboHandler();

    FileShare getFileHandler();

    ImageLoaderHandler getImageLoaderHandler();

    QqShare getQqHandler();

    /**
     * 获取分享组件状态
     */
    @NonNull
    Reporter getShareState();

    /**
     * 尝试打开链接
     *
     * @param context {@link Context}
     * @param linkUrl 链接
     * @return 能否打开
     */
    boolean tryOpenLink(Context context, String linkUrl);

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void release();
}
