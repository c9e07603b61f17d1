package com.solvilix.speak.learning.standard.event;

import com.solvilix.biz.common.BaseEvent;

/** The learner taps the record action of the current conversation line. */
public class ActionEvent extends BaseEvent {
}
