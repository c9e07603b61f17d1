/*
 * Counts down a part's time on screen through a bound ExamTimerService. init reads the seconds
 * already spent, shows the time left, wires the toggle and finish buttons and binds the service.
 * Once connected, the service starts from that spent time and reports back through the
 * TimerListener callbacks, which set running, relabel the toggle and store the time spent on every
 * tick. Finishing, by button or when time runs out, unhooks the service, forgets the spent time
 * and opens the screen chosen by openNext.
 */
package com.solvilix.biz.exam.training.training.thiz.timer.presenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.exam.training.R;
import com.solvilix.biz.exam.training.common.data.PartMetaData;
import com.solvilix.biz.exam.training.common.data.SectionMetaData;
import com.solvilix.biz.exam.training.training.thiz.activity.ExamGradeActivity;
import com.solvilix.biz.exam.training.training.thiz.timer.service.ExamTimerService;

import java.util.Locale;

import prefs.PrefStore;

/**
 * Times a part (writing, translation) on the timer service: the part's time counts down from where
 * it was left (the seconds spent are kept under exam id + part id, which the intro pages read); the
 * button pauses and goes on; finishing forgets the time spent and opens the part's next step, for a
 * written part its grading.
 */
public class DefaultTimerPresenter implements ExamTimerPresenter, ExamTimerService.TimerListener {

    protected BizActivity activity;
    protected PartMetaData partMeta;
    protected SectionMetaData sectionMeta;
    private TextView timeText;
    private Button toggleButton;
    private ExamTimerService timerService;
    /**
     * The part's full time in seconds; e.g. 30 minutes gives 1800.
     */
    private int duration;
    /**
     * Follows the service's callbacks rather than the taps, so the toggle acts on the timer's real
     * state.
     */
    private boolean running;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            timerService = ((ExamTimerService.TimerBinder) binder).getService();
            timerService.setListener(DefaultTimerPresenter.this);
            // The timer starts as soon as the service connects and goes on from the stored seconds
            // spent.
            timerService.startTimer(duration, PrefStore.getInt(activity, key(), 0));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            timerService = null;
        }
    };

    @Override
    public int getView() {
        return R.layout.biz_exam_training_activity_exam_timer;
    }

    @Override
    public void init(BizActivity activity, PartMetaData partMeta, SectionMetaData sectionMeta) {
        this.activity = activity;
        this.partMeta = partMeta;
        this.sectionMeta = sectionMeta;
        duration = partMeta == null ? 0 : partMeta.time * 60;
        timeText = (TextView) activity.findViewById(R.id.exam_timer_tv_time);
        toggleButton = (Button) activity.findViewById(R.id.exam_timer_btn_toggle);
        // E.g. 1800 seconds with 300 spent shows 25:00; more spent than the total shows 00:00.
        timeText.setText(format(Math.max(0, duration - PrefStore.getInt(activity, key(), 0))));
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the service connects, or after it is lost, do nothing.
                if (timerService == null) {
                    return;
                }
                if (running) {
                    timerService.pauseTimer();
                } else {
                    // Starting again passes the stored spent seconds, so the count goes on from
                    // the last saved tick.
                    timerService.startTimer(duration, PrefStore.getInt(DefaultTimerPresenter.this.activity, key(), 0));
                }
            }
        });
        activity.findViewById(R.id.exam_timer_btn_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        activity.bindService(new Intent(activity, ExamTimerService.class), connection, Context.BIND_AUTO_CREATE);
    }

    /** The preference key of the part's time spent. */
    protected String key() {
        return partMeta == null ? "" : partMeta.examId + partMeta.partId;
    }

    static String format(int seconds) {
        // Shows minutes and seconds with at least two digits each; e.g. 1500 gives 25:00 and 65
        // gives 01:05.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private void finish() {
        if (timerService != null) {
            // The listener is dropped first, so the service no longer calls back into this
            // presenter while it is being finished.
            timerService.setListener(null);
            timerService.finishTimer();
        }
        // The spent time is forgotten, so the part's next timing starts from its full time.
        PrefStore.remove(activity, key());
        openNext();
        activity.finish();
    }

    /** The step after the timed work: a written part is graded by the user. */
    protected void openNext() {
        activity.startActivity(ExamGradeActivity.newIntent(activity, partMeta == null ? null : partMeta.title, sectionMeta));
    }

    private void saveSpent(int remaining) {
        // The spent time is stored only once some time has passed; e.g. 1790 remaining of 1800
        // stores 10 seconds.
        if (partMeta != null && remaining < duration) {
            PrefStore.putInt(activity, key(), duration - remaining);
        }
    }

    @Override
    public void start() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
        // The timer pauses with the screen; resume does not restart it, so the toggle must.
        if (timerService != null && running) {
            timerService.pauseTimer();
        }
    }

    @Override
    public void stop() {
    }

    @Override
    public void destroy() {
        // The listener is dropped before unbinding, so the service stops calling this presenter.
        if (timerService != null) {
            timerService.setListener(null);
        }
        activity.unbindService(connection);
    }

    @Override
    public void onStart() {
        running = true;
        toggleButton.setText("暂停");
    }

    @Override
    public void onStop(int remaining) {
        // Only running changes here; the toggle keeps its label.
        running = false;
    }

    @Override
    public void onPause() {
        running = false;
        toggleButton.setText("继续");
    }

    @Override
    public void onTick(int update) {
        timeText.setText(format(update));
        // Every tick rewrites the stored spent time, so a screen that was left resumes near where
        // it stopped.
        saveSpent(update);
    }

    @Override
    public void onFinish() {
        running = false;
        // Running out of time finishes the part just as the finish button does.
        finish();
    }
}
