/*
 * Checks that FetchVideoSizeFunction gives a width and height pair of 1920 and 1080 when the video
 * at the given path cannot be opened.
 */
package com.solvilix.biz.base.media.video.helper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.util.Collections;

import kotlin.Pair;

/** A video whose size can't be read is taken as 1920 by 1080. */
@RunWith(RobolectricTestRunner.class)
public class FetchVideoSizeFunctionTest {

    @Test
    public void aVideoThatCannotBeOpenedIsTakenAsFullHd() {
        String path = "/sdcard/missing.mp4";
        // Makes Robolectric's MediaMetadataRetriever throw for this path with no headers, so
        // setting the data source fails the way an unreadable file would.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(path, Collections.emptyMap()),
                new IllegalArgumentException("cannot open"));
        assertEquals(new Pair<>(1920, 1080), FetchVideoSizeFunction.INSTANCE.invoke(path));
    }
}
