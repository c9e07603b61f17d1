package market;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Opens an app store page: a market link as given, or a package name on market://details.
 */
public final class MarketUtils {

    public static void openMarket(Context context, String market) {
        Uri uri = Uri.parse(market);
        if (uri.getScheme() == null) {
            uri = Uri.parse("market://details?id=" + market);
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有找到应用市场", Toast.LENGTH_SHORT).show();
        }
    }
}
