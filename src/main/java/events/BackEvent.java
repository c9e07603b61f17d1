package events;

import com.solvilix.biz.common.BaseEvent;

/** The review header's back icon is tapped. */
public class BackEvent extends BaseEvent {
}
