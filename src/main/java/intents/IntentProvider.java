/*
 * Builds Intents: one for a given URL and a default one that needs only a context.
 */
package intents;

import android.content.Context;
import android.content.Intent;

public interface IntentProvider {

    /**
     * 创建Intent
     */
    Intent createIntent(Context context, String url);

    /**
     * 创建标准的Intent
     */
    Intent createDefaultIntent(Context context);
}
