/*
 * Application delegate for Tinker that adds no behaviour of its own. Its constructor forwards
 * every argument unchanged to ApplicationLike. The signature has to stay in this form, because
 * Tinker builds the delegate from its class name.
 */
package com.solvilix.biz.ralrevio.host;

import android.app.Application;
import android.content.Intent;

import com.tencent.tinker.entry.ApplicationLike;

/**
 * Tinker Application 代理类
 *
 */
public class RalreVioApplicationDelegate extends ApplicationLike {
    public RalreVioApplicationDelegate(
            Application application,
            int tinkerFlags,
            boolean tinkerLoadVerifyFlag,
            long applicationStartElapsedTime,
            long applicationStartMillisTime,
            Intent tinkerResultIntent
    ) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag,
                applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }
}
