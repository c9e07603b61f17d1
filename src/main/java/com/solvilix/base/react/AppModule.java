/*
 * Provides a React Native module whose constants give script code the host app's version name and
 * package name, plus an empty DEFAULT_HEADERS entry. Both lookups go through the current activity
 * and fall back to an empty string when that fails, for instance when no activity is attached.
 */
package com.solvilix.base.react;

import android.content.pm.PackageInfo;

import com.solvilix.lib.rn.core.BaseModule;
import com.solvilix.lib.rn.core.ContextProvider;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class AppModule extends BaseModule {

	public AppModule(ContextProvider contextProvider) {
		super(contextProvider);
	}

	@Override
	public String getName() {

		return "AppModule";
	}

	@Nullable
	@Override
	public Map<String, Object> getConstants() {

		final Map<String, Object> constants = new HashMap<>();
		constants.put("APP_VERSION", getAppVersion());
		constants.put("BUNDLE_NAME", getBundleName());
		constants.put("DEFAULT_HEADERS", "");

		return constants;
	}

	private String getAppVersion() {

		String versionName = "";
		try {
			PackageInfo pInfo;
			pInfo = getCurrentActivity().getPackageManager().getPackageInfo(getCurrentActivity().getPackageName(), 0);
			versionName = pInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return versionName;
	}

	private String getBundleName() {

		String appName = "";
		try {
			appName = getCurrentActivity().getPackageName();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return appName;
	}

}
