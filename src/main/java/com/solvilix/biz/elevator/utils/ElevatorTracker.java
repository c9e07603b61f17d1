/*
 * Reports two click events of the elevator finish screen to the shared EventTracker; each public
 * method names its event and hands the training id and task type to track, which builds and sends
 * one event at once.
 */
package com.solvilix.biz.elevator.utils;

import android.content.Context;

import tracking.EventTracker;

/** Click events of the elevator task's finish screen (the event names are assumed: no file gives them). */
public class ElevatorTracker {

    /** The user opens the stage (the part's page) from a finished task. */
    public static void trackGotoStage(Context context, String trainingId, int taskType) {
        track("Elevator_Finish_GotoStage", trainingId, taskType);
    }

    /** The user opens the mistakes of the part from a finished task. */
    public static void trackGotoMistake(Context context, String trainingId, int taskType) {
        track("Elevator_Finish_GotoMistake", trainingId, taskType);
    }

    /**
     * Both values are attached to every event, under the keys training_id and task_type.
     */
    private static void track(String event, String trainingId, int taskType) {
        EventTracker.getInstance().newEvent(event)
                .put("training_id", trainingId)
                .put("task_type", taskType)
                .track();
    }
}
