/*
 * Lets a player reach the view's render surface and report the video's size for layout.
 */
package com.solvilix.tools.media.widget.video;

/**
 * A view a player renders video into.
 */
public interface IVideoView {

    VideoRenderer getRenderer();

    void setVideoSize(int width, int height, float pixelWidthHeightRatio);
}
