/*
 * Exercises PictureListActivity in three modes against a fake media provider registered under the
 * "media" authority. Gallery answers every query with up to four picture rows. tap() measures and
 * lays out the RecyclerView at a fixed size so view holders exist before one is clicked. setUp
 * registers the provider, grants storage permissions and clears ImageSelectionUtils, whose
 * selection is held outside any activity. Mode 2 returns one path, mode 3 collects picks up to a
 * limit of three, and mode 1 goes through crop and preview.
 */
package com.solvilix.biz.misc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.biz.common.utils.ImageSelectionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PictureListActivityTest {

    /** The device gallery: four pictures, ids 1 to 4. */
    public static class Gallery extends ContentProvider {
        /**
         * Builds rows from whatever columns are asked for. _id gets the id, _data gets
         * /sdcard/DCIM/pN.jpg, and any other column gets pN.jpg. A URI whose last segment is
         * "media" lists all four rows. One ending in a number returns just that row, so .../3
         * gives id 3, and any other segment yields an empty cursor.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            String last = uri.getLastPathSegment();
            for (int id = 1; id <= 4; id++) {
                if (last.equals("media") || last.equals(String.valueOf(id))) {
                    Object[] row = new Object[projection.length];
                    for (int i = 0; i < row.length; i++) {
                        row[i] = projection[i].equals("_id") ? id : projection[i].equals("_data")
                                ? "/sdcard/DCIM/p" + id + ".jpg" : "p" + id + ".jpg";
                    }
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // MediaStore content URIs use the authority "media", so the screen's gallery queries reach
        // Gallery.
        Robolectric.setupContentProvider(Gallery.class, "media");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ImageSelectionUtils.clear();
    }

    /**
     * visible() attaches the window. Idling the main looper then runs callbacks posted during
     * start-up before the list is read.
     */
    private PictureListActivity open(int mode) {
        PictureListActivity activity = Robolectric.buildActivity(PictureListActivity.class,
                PictureListActivity.createIntent(RuntimeEnvironment.getApplication(), mode)).setup().visible().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * A RecyclerView creates view holders only after measure and layout. The taps rely on
     * positions 0 to 3 all being laid out inside the 480 by 1200 area, since
     * findViewHolderForAdapterPosition returns null for items that are not.
     */
    private static void tap(PictureListActivity activity, int position) {
        RecyclerView images = activity.findViewById(com.solvilix.R.id.images);
        images.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        images.layout(0, 0, 480, 1200);
        images.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void singlePickReturnsThePicturesFilePath() {
        PictureListActivity activity = open(2);
        // In single-pick mode the next bar is hidden.
        assertEquals(View.GONE, activity.findViewById(com.solvilix.R.id.next_container).getVisibility());

        // Position 1 is the second row, id 2, so its _data path /sdcard/DCIM/p2.jpg must come
        // back.
        tap(activity, 1);

        assertTrue(activity.isFinishing());
        assertEquals(34, Shadows.shadowOf(activity).getResultCode());
        assertEquals("/sdcard/DCIM/p2.jpg",
                Shadows.shadowOf(activity).getResultIntent().getStringExtra("RESLUT_KEY_SINGLE_PICTURE_PATH"));
    }

    @Test
    public void multiPickHoldsAtMostThreeAndBackDropsThisVisitsPicks() {
        PictureListActivity activity = open(3);
        // Four taps against a limit of three: the fourth is refused with a toast, and the
        // selection stays at three.
        for (int i = 0; i < 4; i++) {
            tap(activity, i);
        }
        assertEquals("只能上传3张图片！", ShadowToast.getTextOfLatestToast());
        assertEquals(3, ImageSelectionUtils.getSelected().size());

        // Back drops the picks made during this visit, so the shared selection ends empty.
        activity.onBackPressed();

        assertTrue(ImageSelectionUtils.getSelected().isEmpty());
    }

    @Test
    public void aCroppedAvatarIsPreviewedAndConfirmingReturnsIt() {
        PictureListActivity activity = open(1);
        // In mode 1 a tap starts a crop activity for result instead of returning at once.
        tap(activity, 0);
        Intent crop = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri cropped = Uri.parse("file:///sdcard/crop/a.png");
        // The crop result carries the cropped Uri as its data. The screen answers by starting
        // PreviewPictureActivity for result.
        Shadows.shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(cropped));

        Intent preview = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PreviewPictureActivity.class.getName(), preview.getComponent().getClassName());
        PreviewPictureActivity screen = Robolectric.buildActivity(PreviewPictureActivity.class, preview).setup().get();
        assertTrue(screen.findViewById(com.solvilix.R.id.preview_image) instanceof ImageView);
        // The confirm item finishes the preview. Its result code is then handed back to the list
        // screen unchanged.
        Shadows.shadowOf(screen).clickMenuItem(com.solvilix.R.id.confirm);
        assertTrue(screen.isFinishing());

        Shadows.shadowOf(activity).receiveResult(preview, Shadows.shadowOf(screen).getResultCode(), null);
        assertTrue(activity.isFinishing());
        // The list screen returns the cropped Uri itself under image_uri, not a file path.
        assertEquals(cropped, Shadows.shadowOf(activity).getResultIntent().getParcelableExtra("image_uri"));
    }
}
