package com.solvilix.speak.learning.standard.event;

import com.solvilix.biz.common.BaseEvent;

/** The learner asks to see the whole text. */
public class ShowArticleEvent extends BaseEvent {
}
