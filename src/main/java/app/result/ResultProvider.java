/*
 * Supplies a non-null factory that makes a non-null ResultLauncher for each activity.
 */
package app.result;

import android.app.Activity;

import androidx.annotation.NonNull;

public interface ResultProvider {
	@NonNull
	ResultFactory createFactory();

	public interface ResultFactory {
		@NonNull
		ResultLauncher create(Activity act);
	}
}
