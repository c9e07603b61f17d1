/*
 * Lets the user pick a picture, either from a grid of gallery images or by taking a new photo. The
 * grid's first cell is a camera entry. A gallery tap in mode 2, or a successful capture, posts an
 * ImageSelectedEvent on the event bus and closes the screen. The camera target is kept in fields
 * across the capture round trip and written to the saved state, so it survives the activity being
 * recreated while the camera app is in front. The screen registers on the bus in onCreate and
 * unregisters in onDestroy.
 */
package com.solvilix.biz.exam.assistant.misc;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.solvilix.CommonResources;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.model.UploadImageInfo;
import com.solvilix.biz.common.utils.EventBusHelper;
import com.solvilix.biz.common.utils.ImageUtils;
import com.solvilix.biz.common.utils.ImageValidator;
import com.solvilix.biz.exam.assistant.AppResources;
import com.solvilix.biz.exam.assistant.misc.event.ImageSelectedEvent;
import com.solvilix.biz.misc.adapter.ImageAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ImageSelectActivity extends BizActivity implements AdapterView.OnItemClickListener {

    private GridView gridView;
    private ImageAdapter adapter;
    /**
     * Read from the "mode" extra, -1 when absent; only the value 2 makes a gallery tap return that
     * picture, and other values leave gallery taps without effect.
     */
    private int mode;

    /**
     * Where the camera app is told to write the photo: a FileProvider content Uri on Android N and
     * later, a file Uri before that or after a restore.
     */
    private Uri cameraUri;
    /**
     * Absolute file path of the last capture target, set in openCamera and saved in preference to
     * cameraUri's path, since a content Uri's path is not the file path.
     */
    private String cameraPath;

    /**
     * Item 0 is the camera placeholder, so gallery images sit at positions 1 and up and match
     * adapter positions one to one.
     */
    private List<UploadImageInfo> imageList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.biz_exam_activity_image_select);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("所有照片");
        }
        adapter = new ImageAdapter(this);
        gridView = (GridView) findViewById(CommonResources.id.images);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        LinearLayout nextLayout = (LinearLayout) findViewById(CommonResources.id.next_container);
        mode = getIntent().getIntExtra("mode", -1);
        nextLayout.setVisibility(View.GONE);
        gridView.setNumColumns(3);

        imageList.clear();
        // 第一项为拍照入口
        imageList.add(new UploadImageInfo(Uri.parse(""), false));
        for (Uri uri : ImageUtils.getGalleryImages(this)) {
            // Each gallery image is tagged by ImageValidator, and the flag travels to the adapter
            // together with its Uri.
            boolean isValid = ImageValidator.isValid(uri);
            imageList.add(new UploadImageInfo(uri, isValid));
        }

        // The list is handed to the adapter only at the first global layout pass; the listener
        // removes itself first, so later layouts do not set the data again.
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        adapter.setData(imageList);
                    }
                });

        // On recreation the target is rebuilt from the saved path as a file Uri; on a fresh start
        // a default from ImageUtils is used until openCamera replaces it.
        if (savedInstanceState != null) {
            String cameraStoragePath = savedInstanceState.getString("camera_storage_path");
            if (StringUtils.isNotBlank(cameraStoragePath)) {
                cameraUri = Uri.fromFile(new File(cameraStoragePath));
            }
        } else {
            cameraUri = ImageUtils.getCameraUri();
        }
        EventBusHelper.register(this);
    }

    @Override
    protected Toolbar getToolbar() {
        return (Toolbar) findViewById(AppResources.id.toolbar_white);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The Up button behaves like Back; every item, handled or not, is reported as consumed
        // because the method always returns true.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        EventBusHelper.unregister(this);
        super.onDestroy();
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved when there is no target, so a restore then leaves cameraUri null and a
        // later capture result is dropped by onActivityResult.
        if (cameraUri != null) {
            outState.putString("camera_storage_path",
                    cameraPath != null ? cameraPath : cameraUri.getPath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one openCamera uses; a cancelled capture is ignored and the screen
        // stays open.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (cameraUri != null) {
                // The photo is added to the gallery before it is announced, and the announcement
                // is the same event a gallery pick posts.
                ImageUtils.addImageToGallery(this, cameraUri.getPath());
            } else {
                return;
            }

            EventBusHelper.post(new ImageSelectedEvent(cameraUri));
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the camera placeholder added in onCreate; the photo goes to external
        // storage, hence the mount check.
        if (position == 0) {
            if (isSdCardMounted()) {
                openCamera();
            } else {
                showToast("无法检测到SD卡!");
            }
        } else {
            UploadImageInfo info = (UploadImageInfo) adapter.getItem(position);
            // 选择模式，直接拿到返回结果
            if (info != null && info.getUri() != null && mode == 2) {
                EventBusHelper.post(new ImageSelectedEvent(info.getUri()));
                finish();
            }
        }
    }

    /**
     * The screen registers on the event bus, which takes only subscribers with an event method: a
     * picture chosen (here or by another picker) closes it.
     */
    public void onEventMainThread(ImageSelectedEvent event) {
        finish();
    }

    /**
     * Builds a capture intent aimed at a new JPEG in the Pictures folder of external storage,
     * records its path and Uri, then starts the camera with request code 1. Any exception along
     * the way, for example when no app handles the capture intent, ends in a toast instead.
     */
    private void openCamera() {
        try {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 确保文件名唯一
            File file = new File(Environment.getExternalStorageDirectory(),
                    "/Pictures/" + System.currentTimeMillis() + ".jpg");
            if (!file.getParentFile().exists()) {
                // mkdir creates only the Pictures folder itself, not any missing folder above it.
                file.getParentFile().mkdir();
            }
            cameraPath = file.getAbsolutePath();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Android N 及以上通过 FileProvider 提供 content:// Uri
                cameraUri = FileProvider.getUriForFile(this, getPackageName(),
                        file);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                // The grant flags let the camera app write to the content Uri it receives.
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                cameraUri = Uri.fromFile(file);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            }

            startActivityForResult(cameraIntent, 1);
        } catch (Exception e) {
            showToast("抱歉，你的设备不支持拍照");
        }
    }

    private boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * Pass 2 as mode to get a tapped gallery image back through ImageSelectedEvent.
     */
    public static Intent newIntent(Context context, int mode) {
        Intent intent = new Intent(context, ImageSelectActivity.class);
        intent.putExtra("mode", mode);
        return intent;
    }
}
