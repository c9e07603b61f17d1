/*
 * A stepper view that holds a time of day as minutes since midnight and shows it as HH:MM. The add
 * and subtract buttons change it by step minutes, kept within startValue and endValue. The bounds
 * come from XML attributes or from the setters. setTime sets the value directly and refreshes the
 * text.
 */
package com.solvilix.biz.notification.cview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.telravex.LayoutIds;
import app.telravex.StyleableIds;
import app.telravex.ViewIds;

public class TimePickerView extends RelativeLayout {

    /**
     * Minutes since midnight shown by hourText; it stays 0 until setTime or a button press changes
     * it.
     */
    private int currentMinutes = 0;
    private TextView hourText;
    private ImageView addButton;
    private ImageView subtractButton;
    private int endValue;
    private int startValue;
    /**
     * Minutes added or removed per press; changing it through setStep also updates the buttons'
     * content descriptions.
     */
    private int step = 30;

    public TimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(LayoutIds.biz_layout_picker, this);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.TimePickerView);
        // Both bounds are read as minutes since midnight; the defaults 60 * 24 = 1440 and 0 cover
        // the whole day.
        endValue = a.getInt(StyleableIds.TimePickerView_endValue, 60 * 24);
        startValue = a.getInt(StyleableIds.TimePickerView_startValue, 0);
        // Returns the TypedArray once both values are read; it must not be used after this.
        a.recycle();

        addButton = (ImageView) findViewById(ViewIds.add);
        subtractButton = (ImageView) findViewById(ViewIds.substract);
        hourText = (TextView) findViewById(ViewIds.hour);

        addButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The bound is checked before adding, and the result is capped at endValue when
                // currentMinutes is not aligned to step; for example, 1430 with a step of 30 becomes 1440.
                if (currentMinutes < endValue) {
                    currentMinutes = Math.min(currentMinutes + step, endValue);
                    updateTimeText();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        subtractButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Likewise the value stops at startValue when it is not a multiple of step
                // away from it.
                if (currentMinutes > startValue) {
                    currentMinutes = Math.max(currentMinutes - step, startValue);
                    updateTimeText();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Only the descriptions are set here; the text first shows a time after setTime or a
        // button press.
        updateContentDescriptions();
    }

    private void updateTimeText() {
        // getHour divides without wrapping, so 1440 is shown as 24:00.
        hourText.setText(String.format("%02d:%02d", getHour(), getMinutes()));
    }

    private void updateContentDescriptions() {
        addButton.setContentDescription("推迟" + step + "分钟");
        subtractButton.setContentDescription("提前" + step + "分钟");
    }

    public int getHour() {
        return currentMinutes / 60;
    }

    public int getMinutes() {
        return currentMinutes % 60;
    }

    /**
     * 当前每次加减一次时间的分钟间隔
     * @return 每一次加减时间分钟间隔
     */
    public int getStep() {
        return step;
    }

    /**
     * 时间可设置的结束时间 默认值为24:00
     * @param hour 小时
     * @param minutes 分钟
     */
    public void setEndTime(int hour, int minutes) {
        // Only the bound changes; currentMinutes is left as it is and the text is not refreshed.
        this.endValue = hour * 60 + minutes;
    }

    /**
     * 时间可设置的开始时间 默认值为 0:00
     * @param hour 小时
     * @param minutes 分钟
     */
    public void setStartTime(int hour, int minutes) {
        this.startValue = hour * 60 + minutes;
    }

    /**
     * 设置时间
     * @param hour 小时
     * @param minutes 分钟
     */
    public void setTime(int hour, int minutes) {
        // Not checked against startValue or endValue; the range is enforced only by later button
        // presses.
        this.currentMinutes = hour * 60 + minutes;
        updateTimeText();
    }

    /**
     * 设置时间每一次加减的分钟间隔
     * @param step 间隔时间
     */
    public void setStep(int step) {
        this.step = step;
        updateContentDescriptions();
    }
}
