/*
 * Shows the device gallery as a three-column grid and turns a tap into one of four outcomes chosen
 * by the "mode" extra: an oval 1:1 avatar crop followed by a preview, a fixed 395×250 paper crop,
 * a single picture returned as a file path, or a multi-pick of up to three confirmed by the next
 * button. Picks are recorded both in the static ImageSelectionUtils state and in selectedUris, so
 * back navigation can undo them. Storage permission is checked before the gallery loads. Crop and
 * preview results come back through onActivityResult, and successful picks finish with result code
 * 34.
 */
package com.solvilix.biz.misc.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.solvilix.R;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.glide.GlideImageLoader;
import com.solvilix.biz.common.model.UploadImageInfo;
import com.solvilix.biz.common.utils.ImageSelectionUtils;
import com.solvilix.biz.common.utils.ImageUtils;
import com.solvilix.biz.common.utils.EventBusHelper;
import com.solvilix.biz.misc.event.PictureSelectedEvent;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import adapter.AdapterEvents;
import logging.Logger;

public class PictureListActivity extends BizActivity {
    /**
     * Both storage permissions; all must be granted before the gallery is queried, and the same
     * array is passed to the runtime request.
     */
    private static final String[] PERMISSIONS;
    /**
     * Read from the "mode" extra in onCreate, -1 when absent; values outside 1–4 leave taps
     * without effect.
     */
    private int mode;
    private PictureListActivity.PictureAdapter adapter;
    /**
     * URIs this screen has added to ImageSelectionUtils, kept so onBackPressed can unselect
     * exactly those and no others.
     */
    private List<Uri> selectedUris;
    /**
     * Backing list of grid rows; multi-select mutates its entries in place and re-sends the list
     * to the adapter.
     */
    private List<UploadImageInfo> imageInfos;
    private RecyclerView recyclerView;
    /**
     * Latest avatar crop result, held while the preview screen is open and saved under
     * "crop_avatar" so the confirm path can still return it after the activity is recreated.
     */
    private Uri avatarUri;
    /**
     * Latest paper crop result, saved and restored under "crop_paper" in the same way as
     * avatarUri.
     */
    private Uri paperUri;

    static {
        MethodTrace.enter(18429);
        PERMISSIONS = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        MethodTrace.exit(18429);
    }

    public PictureListActivity() {
        MethodTrace.enter(18399);
        this.selectedUris = new ArrayList();
        this.imageInfos = new ArrayList();
        MethodTrace.exit(18399);
    }

    /**
     * Successful picks are reported through setResult, so the caller starts this intent for a
     * result.
     */
    public static Intent createIntent(Context context, int mode) {
        return new Intent(context, PictureListActivity.class).putExtra("mode", mode);
    }

    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(18401);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.biz_activity_upload_pictures);
        this.adapter = new PictureListActivity.PictureAdapter(this);
        this.recyclerView = (RecyclerView)this.findViewById(R.id.images);
        // Three columns per row.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setListener(new AdapterEvents.AdapterListener() {
            {
                MethodTrace.enter(18382);
                MethodTrace.exit(18382);
            }

            // Modes: 1 crops an avatar, 4 crops a paper image, 2 picks a single picture, 3 picks up to three.
            @Override
            public void onItemClick(int positon) {
                MethodTrace.enter(18383);
                // The listener reads mode at tap time, so it does not matter that mode is read
                // later in onCreate; rows without a URI are ignored.
                UploadImageInfo imageInfo = (UploadImageInfo)PictureListActivity.this.adapter.getItem(positon);
                if (imageInfo != null && imageInfo.getUri() != null) {
                    if (PictureListActivity.this.mode == 1) {
                        PictureListActivity.this.cropAvatar(imageInfo.getUri());
                        MethodTrace.exit(18383);
                        return;
                    }

                    if (PictureListActivity.this.mode == 4) {
                        PictureListActivity.this.cropPaper(imageInfo.getUri());
                        MethodTrace.exit(18383);
                        return;
                    }

                    if (PictureListActivity.this.mode == 2) {
                        // Single mode replaces any earlier shared selection with just this URI
                        // (limit 1) and returns at once with its resolved file path, not the URI.
                        ImageSelectionUtils.clear();
                        ImageSelectionUtils.select(imageInfo.getUri(), 1);
                        PictureListActivity.this.selectedUris.add(imageInfo.getUri());
                        Intent result = PictureListActivity.this.buildResultIntent(imageInfo.getUri());
                        PictureListActivity.this.finishWithIntent(result);
                        MethodTrace.exit(18383);
                        return;
                    }

                    if (PictureListActivity.this.mode == 3) {
                        // Tapping a selected row toggles it off in both the shared selection and
                        // selectedUris.
                        if (imageInfo.isSelected()) {
                            ImageSelectionUtils.unselect(imageInfo.getUri());
                            PictureListActivity.this.selectedUris.remove(imageInfo.getUri());
                            imageInfo.setSelected(false);
                        } else {
                            // A false result from select with a limit of 3 rejects the tap with a
                            // toast and leaves the row unselected.
                            if (!ImageSelectionUtils.select(imageInfo.getUri(), 3)) {
                                PictureListActivity.this.showToast("只能上传3张图片！");
                                MethodTrace.exit(18383);
                                return;
                            }

                            PictureListActivity.this.selectedUris.add(imageInfo.getUri());
                            imageInfo.setSelected(true);
                        }

                        // The same list is passed again so the adapter rebinds and the selected
                        // overlays reflect the toggle.
                        PictureListActivity.this.adapter.setItems(PictureListActivity.this.imageInfos);
                    }
                }

                MethodTrace.exit(18383);
            }
        });
        LinearLayout nextContainer = (LinearLayout)this.findViewById(R.id.next_container);
        this.mode = this.getIntent().getIntExtra("mode", -1);
        // Only multi-pick needs the next button; the other modes finish straight from a tap or a
        // crop.
        if (this.mode == 1 || this.mode == 2 || this.mode == 4) {
            nextContainer.setVisibility(View.GONE);
        } else if (this.mode == 3) {
            nextContainer.setVisibility(View.VISIBLE);
            nextContainer.setOnClickListener(new View.OnClickListener() {
                {
                    MethodTrace.enter(18384);
                    MethodTrace.exit(18384);
                }

                public void onClick(View v) {
                    MethodTrace.enter(18385);
                    // Returns 34 without data; the chosen pictures stay selected in
                    // ImageSelectionUtils.
                    PictureListActivity.this.finishWithSelection();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodTrace.exit(18385);
                }
            });
        }

        // checkAndLoadImages appends to this list, so clearing it first prevents duplicate rows.
        this.imageInfos.clear();
        if (savedInstanceState != null) {
            // Restored before loading so that a pending avatar confirmation after recreation still
            // has its crop URI.
            this.avatarUri = (Uri)savedInstanceState.getParcelable("crop_avatar");
            this.paperUri = (Uri)savedInstanceState.getParcelable("crop_paper");
        }

        this.checkAndLoadImages();
        MethodTrace.exit(18401);
    }

    private static boolean hasStoragePermissions(Context context) {
        MethodTrace.enter(18402);
        String[] permissions = PERMISSIONS;
        int count = permissions.length;

        for(int index = 0; index < count; ++index) {
            String permission = permissions[index];
            // Any permission not granted counts as missing, so both read and write must be held.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                MethodTrace.exit(18402);
                return false;
            }
        }

        MethodTrace.exit(18402);
        return true;
    }

    private void checkAndLoadImages() {
        MethodTrace.enter(18403);
        // Without permission, a dialog leads to the runtime request with code 4; its answer
        // arrives in onRequestPermissionsResult, which calls back into this method once permission
        // is held.
        if (!hasStoragePermissions(this)) {
            (new AlertDialog.Builder(this)).setMessage("我们需要申请存储权限，来访问手机相册").setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                {
                    MethodTrace.enter(18386);
                    MethodTrace.exit(18386);
                }

                public void onClick(DialogInterface dialog, int which) {
                    MethodTrace.enter(18387);
                    ActivityCompat.requestPermissions(PictureListActivity.this, PictureListActivity.PERMISSIONS, 4);
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    MethodTrace.exit(18387);
                }
            }).show();
            MethodTrace.exit(18403);
        } else {
            // Each gallery URI becomes a row, marked selected if it is already present in the
            // shared selection.
            List<Uri> uris = ImageUtils.getGalleryImages(this);
            Iterator iterator = uris.iterator();

            while(iterator.hasNext()) {
                Uri uri = (Uri)iterator.next();
                boolean isSelected = ImageSelectionUtils.isSelected(uri);
                this.imageInfos.add(new UploadImageInfo(uri, isSelected));
            }

            // Items reach the adapter only after the RecyclerView's next layout pass; the listener
            // removes itself first so later layouts don't reset the list.
            this.recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                {
                    MethodTrace.enter(18388);
                    MethodTrace.exit(18388);
                }

                public void onGlobalLayout() {
                    MethodTrace.enter(18389);
                    PictureListActivity.this.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    PictureListActivity.this.adapter.setItems(PictureListActivity.this.imageInfos);
                    MethodTrace.exit(18389);
                }
            });
            MethodTrace.exit(18403);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        MethodTrace.enter(18404);
        // Only code 4 is this screen's storage request; grantResults are ignored and the
        // permissions are checked again directly.
        if (requestCode == 4) {
            this.handlePermissionResult();
            MethodTrace.exit(18404);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            MethodTrace.exit(18404);
        }
    }

    private void handlePermissionResult() {
        MethodTrace.enter(18405);
        if (hasStoragePermissions(this)) {
            this.checkAndLoadImages();
            MethodTrace.exit(18405);
        } else {
            // A denied permission ends the screen with RESULT_CANCELED rather than showing an
            // empty grid.
            Toast.makeText(this, "获取存储权限失败", Toast.LENGTH_SHORT).show();
            this.setResult(RESULT_CANCELED);
            this.finish();
            MethodTrace.exit(18405);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        MethodTrace.enter(18406);
        int itemId = item.getItemId();
        // The toolbar's up button takes the same path as back, so it also undoes this visit's
        // picks; true is returned for every item.
        if (itemId == android.R.id.home) {
            this.onBackPressed();
        }

        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        MethodTrace.exit(18406);
        return true;
    }

    public void onBackPressed() {
        MethodTrace.enter(18407);
        // Removes every pick made on this screen from the shared selection before closing; no
        // result is set, so the caller gets the default cancelled result.
        Iterator iterator = this.selectedUris.iterator();

        while(iterator.hasNext()) {
            Uri uri = (Uri)iterator.next();
            ImageSelectionUtils.unselect(uri);
        }

        this.finish();
        MethodTrace.exit(18407);
    }

    protected void onSaveInstanceState(Bundle outState) {
        MethodTrace.enter(18408);
        super.onSaveInstanceState(outState);
        // Null URIs are not written, so on restore a missing key leaves the field null.
        if (this.avatarUri != null) {
            outState.putParcelable("crop_avatar", this.avatarUri);
        }

        if (this.paperUri != null) {
            outState.putParcelable("crop_paper", this.paperUri);
        }

        MethodTrace.exit(18408);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(18409);
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled crop falls through and leaves this screen open.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            Uri resultUri = CropImage.getActivityResult(data).getUri();
            // Avatar crops go to the preview first, and only the preview's confirm finishes with
            // avatarUri; paper crops finish immediately.
            if (this.mode == 1) {
                this.avatarUri = resultUri;
                this.startPreview(resultUri, true);
            }

            if (this.mode == 4) {
                this.paperUri = resultUri;
                this.finishWithUri(resultUri);
            }
        }

        // Result 35 is the preview's confirm; leaving the preview any other way returns a
        // different code, so this screen stays open for another pick.
        if (requestCode == 3 && resultCode == 35 && this.mode == 1) {
            this.finishWithUri(this.avatarUri);
        }

        MethodTrace.exit(18409);
    }

    private Intent buildResultIntent(Uri uri) {
        MethodTrace.enter(18410);
        Intent intent = new Intent();
        // The file path, not the URI, is returned under this key; it is null when getFilePath
        // cannot resolve the URI.
        intent.putExtra("RESLUT_KEY_SINGLE_PICTURE_PATH", this.getFilePath(uri));
        MethodTrace.exit(18410);
        return intent;
    }

    /**
     * Resolves a URI to a filesystem path: no scheme or "file" uses the path part, and "content"
     * queries the resolver, preferring the "_data" column and otherwise looking up the display
     * name through ImageUtils. Any other scheme, a null cursor or an empty cursor yields null.
     */
    private String getFilePath(Uri uri) {
        MethodTrace.enter(18411);
        if (uri == null) {
            MethodTrace.exit(18411);
            return null;
        } else {
            String filePath = null;
            String scheme = uri.getScheme();
            if (scheme == null) {
                filePath = uri.getPath();
            } else if ("file".equals(scheme)) {
                filePath = uri.getPath();
            } else if ("content".equals(scheme)) {
                String[] filePathColumn = new String[]{"_data", "_display_name"};
                Cursor cursor = this.getContentResolver().query(uri, filePathColumn, (String)null, (String[])null, (String)null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        // getColumnIndex gives -1 when the provider has no "_data" column, which
                        // selects the display-name lookup.
                        if (columnIndex > -1) {
                            filePath = cursor.getString(columnIndex);
                        } else {
                            String displayName = cursor.getString(cursor.getColumnIndex(filePathColumn[1]));
                            filePath = ImageUtils.getPathByDisplayName(this, displayName);
                        }
                    }

                    cursor.close();
                }
            }

            MethodTrace.exit(18411);
            return filePath;
        }
    }

    private void cropAvatar(Uri uri) {
        MethodTrace.enter(18412);
        // Square aspect, oval crop shape and visible guidelines; the result arrives in
        // onActivityResult under CropImage's request code.
        CropImage.activity(uri).setGuidelines(CropImageView.Guidelines.ON).setCropShape(CropImageView.CropShape.OVAL).setFixAspectRatio(true).setAspectRatio(1, 1).start(this);
        MethodTrace.exit(18412);
    }

    private void cropPaper(Uri uri) {
        MethodTrace.enter(18413);
        // The aspect is locked at 395:250 and the output is resized to exactly 395×250 pixels; for
        // example, a 790×500 crop is scaled down by half.
        CropImage.activity(uri).setGuidelines(CropImageView.Guidelines.ON).setCropShape(CropImageView.CropShape.RECTANGLE).setFixAspectRatio(true).setRequestedSize(395, 250, CropImageView.RequestSizeOptions.RESIZE_EXACT).setAspectRatio(395, 250).start(this);
        MethodTrace.exit(18413);
    }

    private void startPreview(Uri uri, boolean isAvatar) {
        MethodTrace.enter(18414);
        // A null crop result opens nothing, and this screen stays as it is.
        if (uri == null) {
            MethodTrace.exit(18414);
        } else {
            Intent intent = PreviewPictureActivity.createIntent(this, uri, isAvatar);
            // Request code 3 is the one onActivityResult pairs with the preview's confirm result
            // 35.
            this.startActivityForResult(intent, 3);
            MethodTrace.exit(18414);
        }
    }

    private void finishWithSelection() {
        MethodTrace.enter(18415);
        this.setResult(34);
        this.finish();
        MethodTrace.exit(18415);
    }

    private void finishWithIntent(Intent intent) {
        MethodTrace.enter(18416);
        this.setResult(34, intent);
        this.finish();
        MethodTrace.exit(18416);
    }

    /**
     * Delivers the cropped URI two ways: as the "image_uri" extra with result 34 and as a
     * PictureSelectedEvent on the event bus. A null URI does nothing, and the screen stays open.
     */
    private void finishWithUri(Uri uri) {
        MethodTrace.enter(18417);
        if (uri == null) {
            MethodTrace.exit(18417);
        } else {
            Intent intent = new Intent();
            intent.putExtra("image_uri", uri);
            this.setResult(34, intent);
            EventBusHelper.post(new PictureSelectedEvent(uri));
            this.finish();
            MethodTrace.exit(18417);
        }
    }

    /**
     * Holds a grid cell's thumbnail view and the overlay that marks the cell as selected.
     */
    private static class PictureViewHolder extends AdapterEvents.BaseViewHolder<AdapterEvents.AdapterListener> {
        private ImageView image;
        private View selectedView;

        PictureViewHolder(View itemView) {
            super(itemView);
            MethodTrace.enter(18396);
            this.image = (ImageView)this.findView(R.id.image);
            this.selectedView = this.findView(R.id.selected);
            MethodTrace.exit(18396);
        }
    }

    /**
     * Grid adapter over UploadImageInfo rows that also receives Glide load failures, which are
     * only logged under "PictureList".
     */
    private static class PictureAdapter extends AdapterEvents implements GlideImageLoader.LoadFailureListener {
        private final RequestManager glide;

        @Override
        protected AdapterEvents.BaseViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            MethodTrace.enter(18394);
            // Delegates to createItemHolder, so every holder is a PictureViewHolder, which
            // onBindViewHolder casts back to.
            com.solvilix.biz.misc.activity.PictureListActivity.PictureViewHolder viewHolder = this.createItemHolder(inflater, parent, viewType);
            MethodTrace.exit(18394);
            return viewHolder;
        }

        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MethodTrace.enter(18395);
            this.bindItem((PictureListActivity.PictureViewHolder)holder, position);
            MethodTrace.exit(18395);
        }

        PictureAdapter(Context context) {
            super(context);
            MethodTrace.enter(18390);
            // The request manager is tied to the given context, which is the activity here.
            this.glide = Glide.with(context);
            MethodTrace.exit(18390);
        }

        protected PictureListActivity.PictureViewHolder createItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            MethodTrace.enter(18391);
            PictureListActivity.PictureViewHolder viewHolder = new PictureListActivity.PictureViewHolder(inflater.inflate(R.layout.biz_item_upload_image, parent, false));
            MethodTrace.exit(18391);
            return viewHolder;
        }

        public void bindItem(PictureListActivity.PictureViewHolder holder, int position) {
            MethodTrace.enter(18392);
            UploadImageInfo imageInfo = (UploadImageInfo)this.getItem(position);
            // Loads the thumbnail through GlideImageLoader with this adapter as the failure
            // listener; the overlay is set on every bind so recycled holders don't keep a stale
            // mark.
            GlideImageLoader.with(this.glide).load(imageInfo.getUri()).failureListener(this).into(holder.image).start();
            holder.selectedView.setVisibility(imageInfo.isSelected() ? View.VISIBLE : View.GONE);
            MethodTrace.exit(18392);
        }

        @Override
        public void onLoadFailed(Exception e) {
            MethodTrace.enter(18393);
            Logger.error("PictureList", e);
            MethodTrace.exit(18393);
        }
    }
}
