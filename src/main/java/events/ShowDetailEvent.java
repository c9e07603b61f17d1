package events;

import com.solvilix.biz.common.BaseEvent;

/** The unit page's course button was tapped: open the unit's course. */
public class ShowDetailEvent extends BaseEvent {
}
