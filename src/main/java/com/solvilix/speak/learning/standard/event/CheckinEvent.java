package com.solvilix.speak.learning.standard.event;

import com.solvilix.biz.common.BaseEvent;

/** The learner checks in from the review summary. */
public class CheckinEvent extends BaseEvent {
}
