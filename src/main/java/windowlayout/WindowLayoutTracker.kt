/*
 * Contract for adding and removing WindowLayoutInfo callbacks; a context and an executor are
 * supplied only when adding.
 */
package windowlayout

import android.content.Context
import androidx.core.util.Consumer
import androidx.window.layout.WindowLayoutInfo
import java.util.concurrent.Executor

interface WindowLayoutTracker {
  fun removeListener(callback: Consumer<WindowLayoutInfo>)

  fun addListener(context: Context, executor: Executor, callback: Consumer<WindowLayoutInfo>)
}
