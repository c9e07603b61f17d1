package com.solvilix.speak.learning.standard.event;

import com.solvilix.biz.common.BaseEvent;

/** Stop the analysis audio (the seek bar is being dragged). */
public class StopEvent extends BaseEvent {
}
