package com.solvilix.speak.learning.standard.event;

import com.solvilix.biz.common.BaseEvent;

/** The learner asks for the tips of the current practice. */
public class TipsEvent extends BaseEvent {
}
