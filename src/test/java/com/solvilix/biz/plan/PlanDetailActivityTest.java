/*
 * Opens PlanDetailActivity with a seven-day user plan serialised by Model.toJson under user_plan,
 * after storing a reading AppPlanInfo through PlanHelper. Both tests use the same plan, with two
 * valid dates, and change only its status. The finished case checks the title, the date range and
 * month navigation. The failed case checks which day is named.
 */
package com.solvilix.biz.plan;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.solvilix.api.plan.model.Plan;
import com.solvilix.api.plan.model.UserPlan;
import com.solvilix.base.http.Model;
import com.solvilix.biz.plan.activity.PlanDetailActivity;
import com.solvilix.biz.plan.common.AppPlanInfo;
import com.solvilix.speak.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The plan detail screen, opened with the user plan as JSON under "user_plan". */
@RunWith(RobolectricTestRunner.class)
public class PlanDetailActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private PlanDetailActivity open(int status) {
        AppPlanInfo info = new AppPlanInfo();
        info.title = "Reading";
        info.planType = AppPlanInfo.TYPE_READ;
        // The plan info is stored before the activity is built, because the expected title joins
        // the plan period, 7, with this info's title, Reading.
        PlanHelper.setPlanInfo(app, info);
        UserPlan userPlan = new UserPlan();
        userPlan.plan = new Plan();
        userPlan.plan.period = 7;
        userPlan.status = status;
        userPlan.dateJoined = "2024-01-05";
        userPlan.dateExpired = "2024-01-11";
        userPlan.validDays = 2;
        userPlan.validDates = Arrays.asList("2024-01-05", "2024-01-06");
        // The plan travels as a JSON string extra, not as a parcelable.
        Intent intent = new Intent(app, PlanDetailActivity.class).putExtra("user_plan", Model.toJson(userPlan));
        return Robolectric.buildActivity(PlanDetailActivity.class, intent).setup().get();
    }

    private String text(PlanDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void finishedPlanShowsItsDatesAndJoinMonth() {
        PlanDetailActivity activity = open(UserPlan.STATUS_FINISHED);
        assertEquals("7天Reading", text(activity, R.id.plan_title));
        assertEquals("恭喜，2024.01.05 - 2024.01.11 计划已完成", text(activity, R.id.tv_plan_detail_info));
        // The calendar opens on the join month, shown as separate year and month fields.
        assertEquals("2024.", text(activity, R.id.year_center));
        assertEquals("01", text(activity, R.id.month_center));
        // One tap on the right arrow moves the calendar forward one month, from 01 to 02.
        activity.findViewById(R.id.arrow_right).performClick();
        assertEquals("02", text(activity, R.id.month_center));
    }

    @Test
    public void failedPlanNamesTheDayItFailed() {
        PlanDetailActivity activity = open(UserPlan.STATUS_FAILURE);
        // With two valid days recorded, the expected failure day is day 3, one past the last valid
        // day.
        assertEquals("抱歉，2024.01.05 - 2024.01.11 计划在第 3 天失效", text(activity, R.id.tv_plan_detail_info));
    }
}
