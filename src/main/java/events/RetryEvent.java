package events;

import com.solvilix.biz.common.BaseEvent;

/** The page's failure indicator was tapped: load again. */
public class RetryEvent extends BaseEvent {
}
