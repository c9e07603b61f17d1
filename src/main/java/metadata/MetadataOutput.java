/*
 * Implementers get each media3 Metadata batch through a single callback.
 */
package metadata;

import androidx.media3.common.Metadata;

/**
 * Receives the timed metadata (ID3 tags and the like) read from the stream.
 */
public interface MetadataOutput {

    void onMetadata(Metadata metadata);
}
