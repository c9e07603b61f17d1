/*
 * Fallback result provider. Its factory returns, for any activity, a launcher whose registration,
 * listener, callback, result and release methods all do nothing, so no result is ever delivered.
 */
package app.result;

import android.app.Activity;
import android.content.Intent;

public class DefaultResultProvider implements ResultProvider {
	@Override
	public ResultFactory createFactory() {
		return new DefaultResultFactory();
	}

	public static class DefaultResultFactory implements ResultFactory {
		@Override
		public ResultLauncher create(Activity act) {
			return new NoOpResultLauncher();
		}
	}

	public static class NoOpResultLauncher implements ResultLauncher {
		@Override
		public void register() {
		}

		@Override
		public void setListener(ResultListener l) {
		}

		@Override
		public void setCallback(ResultCallback l) {
		}

		@Override
		public void onActivityResult(int reqCode, int resCode, Intent intent) {
		}

		@Override
		public void release() {
		}
	}
}
