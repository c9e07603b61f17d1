// Stand-in for androidx.browser's CustomTabsIntent (the registry refused androidx.browser:browser). With no
// Custom Tabs service here, launchUrl opens the url with a plain ACTION_VIEW intent.
package androidx.browser.customtabs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class CustomTabsIntent {
    public final Intent intent = new Intent(Intent.ACTION_VIEW);

    public void launchUrl(Context context, Uri url) {
        intent.setData(url);
        context.startActivity(intent);
    }

    /**
     * build() adds none of the Custom Tabs extras that androidx.browser's Builder puts on the
     * intent.
     */
    public static final class Builder {
        public CustomTabsIntent build() {
            return new CustomTabsIntent();
        }
    }
}
