package events;

import com.solvilix.biz.common.BaseEvent;

/** The review header's close icon is tapped. */
public class CloseEvent extends BaseEvent {
}
