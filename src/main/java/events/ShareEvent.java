package events;

import com.solvilix.biz.common.BaseEvent;

/** The review header's share icon is tapped. */
public class ShareEvent extends BaseEvent {
}
