/*
 * Sends daily-quote analytics events through EventTracker. Each event is tagged with a short app
 * name derived from the running package name. Both tracking methods send nothing when the package
 * is not one of the five recognised ones.
 */
package app.share3;

import android.content.Context;
import android.text.TextUtils;

import tracking.EventTracker;

public class DailyQuoteTracker {


    /**
     * Exact package-name match only. For example, "com.solvilix.news" yields "news", while any
     * other package, including variants with suffixes, yields an empty name.
     */
    private static String getAppName(Context context){
        if(context.getPackageName().equals("com.solvilix.sentence")){
            return "sentence";
        }else if(context.getPackageName().equals("com.solvilix.news")) {
            return "news";
        }else if(context.getPackageName().equals("com.solvilix.listen")) {
            return "listen";
        }else if(context.getPackageName().equals("com.solvilix.speak")) {
            return "speak";
        }else if(context.getPackageName().equals("com.codetime")) {
            return "codetime";
        }else {
            return "" ;
        }
    }

    // 设置日签事件
    public static void trackModifySettings(Context context, int duration, boolean isOnlyFirstView) {
        String appName = getAppName(context) ;
        // An empty name means the package is unrecognised, so no event is sent.
        if(TextUtils.isEmpty(appName)){
            return;
        }

        // Sends duration and is_only_first_view exactly as passed, together with the derived app
        // name.
        EventTracker.getInstance().event("op_dailyquote_ModifySettings")
                .param("duration", duration)
                .param("is_only_first_view", isOnlyFirstView)
                .param("app_name", appName)
                .send();
    }


    public static void trackShare(Context context, String shareName) {
        String appName = getAppName(context) ;
        if(TextUtils.isEmpty(appName)){
            return;
        }

        // share_type carries the caller's shareName unchanged.
        EventTracker.getInstance().event("op_dailyquote_Share")
                .param("share_type", shareName)
                .param("app_name", appName)
                .send();
    }
}
