// Stand-in for the JPush SDK's notification message (the SDK is not served by any registry): the
// notification's extras as the JSON text the push carried.
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationExtras;
}
