package com.solvilix.speak.learning.standard.event;

import com.solvilix.biz.common.BaseEvent;

/** The learner asks for the review's analysis (the summary's view-result button). */
public class ShowAnalysisEvent extends BaseEvent {
}
