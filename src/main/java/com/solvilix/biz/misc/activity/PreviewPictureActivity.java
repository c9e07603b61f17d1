/*
 * Shows one image from the "uri" extra, circle-cropped when "is_circular" is true, and lets the
 * user confirm it. Confirming from the action bar ends with result 35, which PictureListActivity
 * starts this screen for on request 3 and takes as approval to return its avatar crop. Any other
 * exit leaves the default cancelled result.
 */
package com.solvilix.biz.misc.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.solvilix.R;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.glide.GlideImageLoader;
import com.solvilix.lib.anr.mt.MethodTrace;

public class PreviewPictureActivity extends BizActivity {
    private RequestManager glide;

    public PreviewPictureActivity() {
        MethodTrace.enter(18430);
        MethodTrace.exit(18430);
    }

    /**
     * isAvatar is stored as "is_circular", which selects the circle crop in onCreate.
     */
    public static Intent createIntent(Context context, Uri uri, boolean isAvatar) {
        MethodTrace.enter(18431);
        Intent intent = new Intent(context, PreviewPictureActivity.class);
        intent.putExtra("uri", uri);
        intent.putExtra("is_circular", isAvatar);
        MethodTrace.exit(18431);
        return intent;
    }

    protected void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(18432);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.biz_activity_preivew_picture);
        this.glide = Glide.with(this);
        Uri uri = (Uri)this.getIntent().getParcelableExtra("uri");
        boolean isCircular = this.getIntent().getBooleanExtra("is_circular", false);
        // Without a URI nothing is loaded; otherwise the placeholder color shows until the image
        // arrives.
        if (uri != null) {
            GlideImageLoader builder = GlideImageLoader.with(this.glide).load(uri).placeholder(R.color.color_base_img_bg1);
            builder = isCircular ? builder.circleCrop() : builder;
            builder.into((ImageView)this.findViewById(R.id.preview_image)).start();
        }

        MethodTrace.exit(18432);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MethodTrace.enter(18433);
        this.getMenuInflater().inflate(R.menu.biz_actionbar_preview_picture, menu);
        boolean result = super.onCreateOptionsMenu(menu);
        MethodTrace.exit(18433);
        return result;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        MethodTrace.enter(18434);
        int id = item.getItemId();
        if (id == R.id.confirm) {
            // 35 is the confirm code that PictureListActivity checks for.
            this.setResult(35);
            this.finish();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            MethodTrace.exit(18434);
            return true;
        } else {
            boolean result = super.onOptionsItemSelected(item);
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            MethodTrace.exit(18434);
            return result;
        }
    }
}
