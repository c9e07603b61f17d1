package com.solvilix.bay.biz.studyroom.common.activity;

/**
 * The study-room page is asked to load itself again.
 */
public class ReloadEvent {
}
