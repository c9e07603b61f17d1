/*
 * Shows the result of a successful make-up check-in. newIntent packs the date and only the note of
 * the TimeMachineCheckin into extras under private keys. onCreate reads them back to fill the two
 * text views, putting the date into a formatted string resource. Because the keys are private, an
 * intent built any other way leaves both texts without values.
 */
package com.solvilix.biz.checkin.timemachine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.solvilix.biz.checkin.R;
import com.solvilix.biz.checkin.sdk.tm.TimeMachineCheckin;
import com.solvilix.biz.common.BizActivity;

/**
 * 时光机补卡成功: the date the makeup check-in filled and its note.
 */
public class TimeShuttleSuccessActivity extends BizActivity {

    private static final String KEY_DATE = "key_date";
    private static final String KEY_NOTE = "key_note";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_checkin_activity_time_shuttle_success);
        ((TextView) findViewById(R.id.time_shuttle_date)).setText(
                getString(R.string.biz_checkin_time_shuttle_success, getIntent().getStringExtra(KEY_DATE)));
        ((TextView) findViewById(R.id.time_shuttle_note)).setText(getIntent().getStringExtra(KEY_NOTE));
    }

    public static Intent newIntent(Context context, String date, TimeMachineCheckin checkin) {
        Intent intent = new Intent(context, TimeShuttleSuccessActivity.class);
        intent.putExtra(KEY_DATE, date);
        // Reading userNote here means that checkin must not be null.
        intent.putExtra(KEY_NOTE, checkin.userNote);
        return intent;
    }
}
