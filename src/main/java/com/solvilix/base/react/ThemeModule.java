/*
 * Answers script queries about the display theme: isNightMode invokes the given callback once with
 * the result of NightModeUtils.isNightModeActive.
 */
package com.solvilix.base.react;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactMethod;
import com.solvilix.biz.common.utils.NightModeUtils;
import com.solvilix.lib.rn.core.BaseModule;
import com.solvilix.lib.rn.core.ContextProvider;

public class ThemeModule extends BaseModule {

	public ThemeModule(ContextProvider contextProvider) {

		super(contextProvider);
	}

	@Override
	public String getName() {

		return "ThemeModule";
	}

	@ReactMethod
	public void isNightMode(Callback callback) {
		callback.invoke(NightModeUtils.isNightModeActive());
	}
}
