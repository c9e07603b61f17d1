package com.solvilix.biz.exam.training.common.event;

/** Posted when an exam part changed on the server (reset); the exam screens reload. */
public class ExamUpdateEvent {
}
