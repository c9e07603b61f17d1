/*
 * ARouter provider for the elevator screens: the home screen takes a book id, and the task screen
 * takes a book id plus a day number, both forwarded unchanged to each activity's createIntent.
 * Init does nothing.
 */
package com.solvilix.biz.elevator.provider;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solvilix.biz.elevator.home.ElevatorHomeActivity;
import com.solvilix.biz.elevator.task.thiz.activity.ElevatorTaskEntranceActivity;
import com.solvilix.router.elevator.ElevatorLauncher;

@Route(path = "/elevator/launcher")
public class ElevatorLauncherImpl implements ElevatorLauncher {
    @Override
    public void init(Context context) {

    }

    @Override
    public void startHomeActivity(Activity context, String bookId) {
        context.startActivity(ElevatorHomeActivity.createIntent(context, bookId));
    }

    @Override
    public void startTaskActivity(Activity context, String bookId, int day) {
        context.startActivity(ElevatorTaskEntranceActivity.createIntent(context, bookId, day));
    }
}
