/*
 * Shows how a plan ended: an arc with total and valid days, a summary line, and a month calendar
 * marking each plan day. The UserPlan arrives as JSON in the user_plan extra, and every later step
 * reads it. onCreate fills the arc and calls showPlanStatus, which writes the summary and opens
 * the calendar on the month of the join date. The arrow buttons move the calendar one month at a
 * time and rebuild the PlanDay list for that month through loadMonthDays.
 */
package com.solvilix.biz.plan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvilix.api.plan.model.UserPlan;
import com.solvilix.base.http.Model;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.PlanDay;
import com.solvilix.biz.common.utils.SpanBuilder;
import com.solvilix.biz.plan.PlanHelper;
import com.solvilix.biz.plan.PlanResources;
import com.solvilix.biz.plan.common.AppPlanInfo;
import com.solvilix.biz.plan.cview.PlanDetailArcView;
import com.solvilix.biz.plan.cview.calendar.CalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

/**
 * 计划详情页面
 */
public class PlanDetailActivity extends BizActivity implements View.OnClickListener {

    private TextView yearView;
    private TextView monthView;
    private ImageView previousArrow;
    private ImageView nextArrow;

    private CalendarView calendarView;
    private PlanDetailArcView arcView;

    private UserPlan userPlan;

    private int primaryColor;

    /**
     * Holds only the plan days of the month on screen; loadMonthDays clears it on each load.
     */
    private List<PlanDay> planDays = new ArrayList<PlanDay>();

    /**
     * Shared parser for the yyyy-MM-dd dates in UserPlan.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(PlanHelper.getPlanInfo(this).title);
        setContentView(PlanResources.Layouts.biz_plan_activity_detail_plan);

        AppPlanInfo appPlanInfo = PlanHelper.getPlanInfo(this);
        String userPlanJson = getIntent().getStringExtra("user_plan");
        if (!StringUtils.isBlank(userPlanJson)) {
            userPlan = Model.fromJson(userPlanJson, UserPlan.class);
        }

        TextView planTitle = (TextView) findViewById(PlanResources.Ids.plan_title);
        // Example: period 21 shows 21天 followed by the plan title.
        planTitle.setText(String.format("%d天%s", userPlan.plan.period, appPlanInfo.title));

        calendarView = (CalendarView) findViewById(PlanResources.Ids.calendar);
        yearView = (TextView) findViewById(PlanResources.Ids.year_center);
        monthView = (TextView) findViewById(PlanResources.Ids.month_center);
        previousArrow = (ImageView) findViewById(PlanResources.Ids.arrow_left);
        nextArrow = (ImageView) findViewById(PlanResources.Ids.arrow_right);

        // 圆弧
        arcView = (PlanDetailArcView) findViewById(PlanResources.Ids.arc_view);
        // 总天数和有效天数
        arcView.setAllDays(userPlan.plan.period);
        arcView.setCheckedDays(userPlan.validDays);
        // The animation runs until onDestroy stops it.
        arcView.startAnimation();

        previousArrow.setOnClickListener(this);
        nextArrow.setOnClickListener(this);

        primaryColor = getResources().getColor(PlanResources.ColorRes.color_298_green_186_green);

        showPlanStatus(userPlan.isFailed());
    }

    // 显示计划状态：成功 or 失败
    private void showPlanStatus(boolean isFailed) {
        // 计划状态
        if (isFailed) {
            arcView.setPlanStatus(false);
            TextView tvPlanDetailInfo = (TextView) findViewById(PlanResources.Ids.tv_plan_detail_info);
            // The failed day is shown as validDays + 1, so with 4 valid days the text says the
            // plan failed on day 5.
            tvPlanDetailInfo.setText(new SpanBuilder("抱歉，")
                    .append(formatDate(userPlan.dateJoined) + " - " + formatDate(userPlan.dateExpired))
                    .color(primaryColor)
                    .append(" 计划在第 ")
                    .append(String.valueOf(userPlan.validDays + 1)).color(primaryColor)
                    .append(" 天失效")
                    .build());
        } else {
            arcView.setPlanStatus(true);
            TextView tvPlanDetailInfo = (TextView) findViewById(PlanResources.Ids.tv_plan_detail_info);
            tvPlanDetailInfo.setText(new SpanBuilder("恭喜，")
                    .append(formatDate(userPlan.dateJoined) + " - " + formatDate(userPlan.dateExpired)).color(primaryColor)
                    .append(" 计划已完成")
                    .build());
        }

        Calendar calendar = newCalendar();
        // Opens the calendar on the join month; Calendar.MONTH is zero-based, hence the + 1
        // wherever the month is shown or passed on.
        calendar.setTime(parseDate(userPlan.dateJoined));
        loadMonthDays(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
        yearView.setText(String.format("%s.", calendar.get(Calendar.YEAR)));
        monthView.setText(String.format("%02d", calendar.get(Calendar.MONTH) + 1));
        calendarView.reInitCalendarView(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by identity against the two arrow views.
        if (v == previousArrow) {
            showPreviousMonth();
        } else if (v == nextArrow) {
            showNextMonth();
        }
    }


    // 显示前一个月
    private void showPreviousMonth() {
        calendarView.previousMonth();
        // Reads the month back from calendarView after it moves and passes getMonth() + 1 on, the
        // same form loadMonthDays compares against Calendar.MONTH + 1.
        loadMonthDays(calendarView.getYear(), calendarView.getMonth() + 1);
        yearView.setText(String.format("%s.", calendarView.getYear()));
        monthView.setText(String.format("%02d", calendarView.getMonth() + 1));
    }

    // 显示后一个月
    private void showNextMonth() {
        calendarView.nextMonth();
        loadMonthDays(calendarView.getYear(), calendarView.getMonth() + 1);
        yearView.setText(String.format("%s.", calendarView.getYear()));
        monthView.setText(String.format("%02d", calendarView.getMonth() + 1));
    }

    // 加载该月中的计划日期
    private void loadMonthDays(int planYear, int planMonth) {
        planDays.clear();
        long index = 0;
        String dateString = userPlan.dateJoined;
        // 从加入日期的前一天开始，循环中每次加一天
        Calendar c = newCalendar();
        c.setTime(parseDate(dateString));
        // Calendar is lenient by default, so when the join date is the 1st, day 0 rolls back to
        // the last day of the previous month.
        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - 1);
        dateString = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());

        // Each pass moves the date string forward one day, so pass i is plan day i counted from
        // the join date, and pass 0 is the join date itself.
        for (int i = 0; i < userPlan.plan.period; i++) {
            Calendar calendar = newCalendar();
            calendar.setTime(parseDate(dateString));
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
            dateString = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
            // Only days that fall in the requested month are kept, and index numbers them from 0
            // within that month.
            if (calendar.get(Calendar.YEAR) == planYear && calendar.get(Calendar.MONTH) + 1 == planMonth) {
                PlanDay planDay = new PlanDay();
                planDay.index = index++;
                // Days before validDates.size() get status 2. On a failed plan the next day gets 4
                // and the later ones 3; otherwise every remaining day gets 3. Example: period 7, 3
                // valid dates, failed: days 0–2 are 2, day 3 is 4 and days 4–6 are 3.
                if (i < userPlan.validDates.size()) {
                    planDay.status = 2;
                } else if (userPlan.isFailed()) {
                    if (i == userPlan.validDates.size()) {
                        planDay.status = 4;
                    } else {
                        planDay.status = 3;
                    }
                } else {
                    planDay.status = 3;
                }

                // Each kept day holds its own Calendar, created fresh in this pass.
                planDay.calendar = calendar;
                planDays.add(planDay);
            }
        }

        calendarView.setPlanDayList(planDays);
    }

    private String formatDate(String dateString) {
        StringBuilder builder = new StringBuilder();
        // yyyy-MM-dd becomes yyyy.MM.dd; any other shape is returned trimmed, and null gives an
        // empty string.
        String[] splitResult = StringUtils.split(dateString, "-");
        if (splitResult != null && splitResult.length == 3) {
            builder.append(StringUtils.join(splitResult, "."));
        } else {
            builder.append(StringUtils.trimToEmpty(dateString));
        }
        return builder.toString();
    }

    private Date parseDate(String dateString) {
        Date date;
        try {
            date = dateFormat.parse(dateString);
        } catch (Exception e) {
            // Unparseable or null input falls back to the current time instead of throwing.
            date = new Date();
        }
        return date;
    }

    private Calendar newCalendar() {
        Calendar calendar = Calendar.getInstance();
        // Every Calendar built here treats Sunday as the first day of the week.
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        return calendar;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the animation started in onCreate.
        arcView.stopAnimation();
    }
}
