/*
 * Builds a debug panel that turns a stored HTTP debug flag on or off and saves two base URLs typed
 * by the user. getDebugView inflates the layout and sets the switch from HttpDebugUtil.isOn. It
 * then wires two listeners: the switch writes the flag through HttpDebugUtil and shows or hides
 * the option container, and the confirm button copies both text fields into HttpDebugUtil and
 * shows a toast.
 */
package com.solvilix.base.http.debug;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.solvilix.base.http.HttpDebugUtil;

import app.res.ViewIds;
import app.res.LayoutIds;

@Deprecated
public class HttpDebugView {

    public static View getDebugView(final Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the caller must attach the returned root view itself.
        View rootView = inflater.inflate(LayoutIds.biz_http_debug_view,
                null, false);

        boolean isOn = HttpDebugUtil.isOn(context);
        final View httpContainer = rootView.findViewById(ViewIds.http_debug_option_container);
        final EditText etApiBaseUrl = rootView.findViewById(ViewIds.api_base_url);
        final EditText etApiV3BaseUrl = rootView.findViewById(ViewIds.apiv3_base_url);

        SwitchCompat switcher = rootView.findViewById(ViewIds.http_debug_switch);
        // The state is restored before the listener is attached, so it is not written back and
        // container visibility is not changed here.
        switcher.setChecked(isOn);
        switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    HttpDebugUtil.setDebugStatus(context, true);
                    httpContainer.setVisibility(View.VISIBLE);
                } else {
                    HttpDebugUtil.setDebugStatus(context, false);
                    httpContainer.setVisibility(View.GONE);
                }
            }
        });

        View confirm = rootView.findViewById(ViewIds.http_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are read only at click time, so whatever text they hold then is
                // stored, even an empty string.
                String apiBaseUrl = etApiBaseUrl.getText().toString();
                String apiV3BaseUrl = etApiV3BaseUrl.getText().toString();
                HttpDebugUtil.setApiBaseUrl(context, apiBaseUrl);
                HttpDebugUtil.setApiV3BaseUrl(context, apiV3BaseUrl);
                Toast.makeText(context, " 设置成功", Toast.LENGTH_SHORT).show();
            }
        });

        return rootView;
    }
}
