/*
 * Shows a read-only snapshot of VoiceRecordCache. onCreate reads the cache's session id and record
 * list once and builds one text row per record, so records added while the screen is open appear
 * only after it is reopened. launch starts it with a plain intent and no extras.
 */
package com.solvilix.biz.web.handler.audio.unisound;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.speak.R;

import app.voice.VoiceRecordCache;

/**
 * Lists the evaluation attempts the web recorder kept in VoiceRecordCache, newest as stored.
 */
public class HiVoiceDebugActivity extends BizActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, HiVoiceDebugActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_activity_hivoice_debug);
        LinearLayout list = (LinearLayout) findViewById(R.id.hivoice_record_list);
        ((TextView) findViewById(R.id.hivoice_session)).setText("session: " + VoiceRecordCache.getInstance().getSessionId());
        for (HiVoiceDebugRecord record : VoiceRecordCache.getInstance().getRecords()) {
            // Inflated against the list to get its layout params but not attached, because addView
            // below attaches it and attaching twice would throw.
            TextView item = (TextView) LayoutInflater.from(this).inflate(R.layout.biz_item_hivoice_debug, list, false);
            item.setText(record.engineName + " score=" + record.score + "\ntext: " + record.userText
                    + "\nfile: " + record.localFilePath + " (" + record.localFileSize + " B)\ncdn: " + record.cdnUrl
                    + (record.errorMessage != null ? "\nerror: " + record.errorMessage : "")
                    + "\nresponse: " + record.responseJson);
            list.addView(item);
        }
    }
}
