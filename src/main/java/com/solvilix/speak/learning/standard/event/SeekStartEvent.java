package com.solvilix.speak.learning.standard.event;

import com.solvilix.biz.common.BaseEvent;

/** The learner starts moving the analysis audio's position. */
public class SeekStartEvent extends BaseEvent {
}
