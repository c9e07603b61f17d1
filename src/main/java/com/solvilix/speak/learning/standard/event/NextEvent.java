package com.solvilix.speak.learning.standard.event;

import com.solvilix.biz.common.BaseEvent;

/** The learner asks for the next step of the review (a page's next button). */
public class NextEvent extends BaseEvent {
}
