/*
 * Controller view for the role-play preview that toggles the inherited pause view and play
 * container so that one is shown and the other is hidden; the constructors only delegate to
 * ControllerView.
 */
package com.solvilix.biz.role.play.common.cview;

import android.content.Context;
import android.util.AttributeSet;

import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.tools.media.widget.controller.ControllerView;

public class RolePlayPreviewControllerView extends ControllerView {
    public RolePlayPreviewControllerView(Context context) {
        super(context);
        // Each method wraps its body in enter and exit calls that carry the same numeric id.
        MethodTrace.enter(15810);
        MethodTrace.exit(15810);
    }

    public RolePlayPreviewControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(15811);
        MethodTrace.exit(15811);
    }

    public RolePlayPreviewControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.enter(15812);
        MethodTrace.exit(15812);
    }

    /**
     * Shows the pause view and hides the play container.
     */
    @Override
    public void showPauseView() {
        MethodTrace.enter(15813);
        pauseView.setVisibility(VISIBLE);
        playContainer.setVisibility(GONE);
        MethodTrace.exit(15813);
    }

    /**
     * Does the reverse of showPauseView, so the two visibility calls must stay paired.
     */
    @Override
    public void showPlayView() {
        MethodTrace.enter(15814);
        pauseView.setVisibility(GONE);
        playContainer.setVisibility(VISIBLE);
        MethodTrace.exit(15814);
    }

    /**
     * Besides revealing the control container, it forces the play state, so showing controls after
     * a pause hides the pause view again.
     */
    @Override
    public void showControls() {
        MethodTrace.enter(15815);
        controlContainer.setVisibility(VISIBLE);
        pauseView.setVisibility(GONE);
        playContainer.setVisibility(VISIBLE);
        MethodTrace.exit(15815);
    }
}
