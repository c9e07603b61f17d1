/*
 * Two independent loads that the learning settings presenter subscribes to separately, so either
 * may arrive first or fail on its own.
 */
package com.solvilix.biz.settings.learning.model;

import com.solvilix.api.market.model.Applet;
import com.solvilix.biz.common.model.BdcSetting;

import java.util.List;

import rx.Observable;

public interface LearningSettingsModel {

    /** The user's word settings from the server. */
    Observable<BdcSetting> loadBdcSetting();

    /** The applets the signed-in user owns. */
    Observable<List<Applet>> loadApplets();
}
