package events;

import com.solvilix.biz.common.BaseEvent;

/** The share dialog's card channel is chosen on a review screen. */
public class ShareCardEvent extends BaseEvent {
}
