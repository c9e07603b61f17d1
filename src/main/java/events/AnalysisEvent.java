package events;

import com.solvilix.biz.common.BaseEvent;

/** The review header's analysis icon is tapped. */
public class AnalysisEvent extends BaseEvent {
}
