/*
 * Draws an instruction overlay over a ListenActivity: the hint layout is inflated once, added to
 * and removed from the window's decor view, and its pieces are placed next to two caller-supplied
 * anchor views. The expected order is setFirstAnchor and setSecondAnchor, then layoutHints, then
 * show. layoutHints only registers global-layout listeners, so positions are applied on the next
 * layout pass, when view sizes are no longer zero. Each listener removes itself after its first
 * run, so later layout changes do not move the hints again.
 */
package speak.instruction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;

public class InstructionOverlay {
    private ViewGroup decorView;
    private ListenActivity activity;
    private View overlayView;
    private View firstAnchor;
    private View secondAnchor;

    public InstructionOverlay(Context context) {
        // The context must be a ListenActivity or the cast throws; the activity supplies the
        // window, the resources and the support action bar.
        activity = (ListenActivity) context;
        decorView = (ViewGroup) (activity.getWindow()).getDecorView();
        // Inflated without a parent, so the root's layout params from XML are not applied; show
        // adds it with the decor view's default params.
        overlayView = LayoutInflater.from(activity).inflate(R.layout.item_instruction, null);
    }

    private float getDimension(int id) {
        return activity.getResources().getDimension(id);
    }

    public void show() {
        // Adding while the overlay is already attached throws IllegalStateException, so each show
        // should be paired with hide.
        decorView.addView(overlayView);
    }

    public View getOverlayView() {
        return overlayView;
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimen by name; getIdentifier returns 0 when it
        // is absent, which leaves the result at 0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
            result = activity.getResources().getDimensionPixelSize(resourceId);
        return result;
    }

    public void hide() {
        decorView.removeView(overlayView);
    }

    public InstructionOverlay layoutHints() {
        // Returns null instead of this when either anchor is missing, so chaining show() onto the
        // result needs both setters to be called first.
        if (firstAnchor == null || secondAnchor == null) return null;

        final RelativeLayout trumpetLayout = (RelativeLayout) overlayView.findViewById(R.id.trumpet);
        final RelativeLayout lightLayout = (RelativeLayout) overlayView.findViewById(R.id.light);
        final ImageView imgSpace = (ImageView) overlayView.findViewById(R.id.img_space);

        final ImageView arrowTrumpet = (ImageView) overlayView.findViewById(R.id.arrow_trumpet);
        final ImageView arrowLight = (ImageView) overlayView.findViewById(R.id.arrow_light);
        final ImageView arrowSpacing = (ImageView) overlayView.findViewById(R.id.arrow_spacing);

        final View trumpetBg = overlayView.findViewById(R.id.img_trumpet_bg);
        final View hintBg = overlayView.findViewById(R.id.img_hint_bg);

        final ImageView imgTrumpet = (ImageView) overlayView.findViewById(R.id.img_trumpet);
        final ImageView imgHint = (ImageView) overlayView.findViewById(R.id.img_hint);

        final ImageView trumpetText = (ImageView) overlayView.findViewById(R.id.trumpet_text);
        final ImageView lightText = (ImageView) overlayView.findViewById(R.id.light_text);
        final ImageView spaceText = (ImageView) overlayView.findViewById(R.id.space_text);
        final ImageView titleText = (ImageView) overlayView.findViewById(R.id.title_text);
        final View viewSpace = overlayView.findViewById(R.id.view_space);

        titleText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Centers the title in the action-bar band below the status bar, using integer
                // division: status bar 72, action bar 168 and title 60 give 72 + 84 - 30 = 126.
                // This needs the activity to have a support action bar.
                titleText.setY(
                        getStatusBarHeight() + (activity.getSupportActionBar().getHeight()) / 2 - titleText.getHeight() / 2);
                titleText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        firstAnchor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] position = new int[2];
                firstAnchor.getLocationOnScreen(position);
                // Shifts the trumpet group left and up by half of the background's extra size over
                // the icon, so a centered icon lands on the anchor: background 120, icon 80 and
                // anchor x 300 give x 280.
                trumpetLayout.setX(position[0] - (trumpetBg.getWidth() - imgTrumpet.getWidth()) / 2);
                trumpetLayout.setY(position[1] - (trumpetBg.getHeight() - imgTrumpet.getHeight()) / 2);

                // The arrow starts at the anchor's x plus the group's width, and the caption hangs
                // below it, overlapping the arrow's bottom by half the caption's height.
                arrowTrumpet.setX(position[0] + trumpetLayout.getWidth());
                arrowTrumpet.setY(position[1] + getDimension(com.arialyy.aria.R.dimen.height2));
                trumpetText.setX(arrowTrumpet.getX());
                trumpetText.setY(arrowTrumpet.getY() + arrowTrumpet.getHeight() - trumpetText.getHeight() / 2);

                firstAnchor.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        secondAnchor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] position = new int[2];
                secondAnchor.getLocationOnScreen(position);
                lightLayout.setX(position[0] - (hintBg.getWidth() - imgHint.getWidth()) / 2);
                lightLayout.setY(position[1] - (hintBg.getHeight() - imgHint.getHeight()) / 2);

                // The arrow ends at the second anchor's left edge, pulled right by height3, and
                // its caption sits directly beneath it.
                arrowLight.setX(position[0] - arrowLight.getWidth() + getDimension(com.arialyy.aria.R.dimen.height3));
                arrowLight.setY(position[1] + lightLayout.getHeight() / 2);
                lightText.setX(arrowLight.getX());
                lightText.setY(arrowLight.getY() + arrowLight.getHeight());

                secondAnchor.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        viewSpace.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Frames viewSpace with margin1 on every side: a 200x100 view at (50, 400) with a
                // margin of 10 gives a 220x120 frame at (40, 390).
                RelativeLayout.LayoutParams layoutParams
                        = new RelativeLayout.LayoutParams(
                        viewSpace.getWidth() + (int) getDimension(com.arialyy.aria.R.dimen.margin1) * 2,
                        viewSpace.getHeight() + (int) getDimension(com.arialyy.aria.R.dimen.margin1) * 2);
                int[] position = new int[2];
                viewSpace.getLocationInWindow(position);
                imgSpace.setLayoutParams(layoutParams);

                imgSpace.setX(position[0] - getDimension(com.arialyy.aria.R.dimen.margin1));
                imgSpace.setY(position[1] - getDimension(com.arialyy.aria.R.dimen.margin1));

                // The arrow and its caption are stacked upward from the frame's left edge, with
                // the caption directly above the arrow.
                arrowSpacing.setX(imgSpace.getX());
                arrowSpacing.setY(imgSpace.getY() - arrowSpacing.getHeight() - imgSpace.getHeight());


                spaceText.setX(arrowSpacing.getX());
                spaceText.setY(arrowSpacing.getY() - spaceText.getHeight());
                viewSpace.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        return this;
    }

    public InstructionOverlay setSecondAnchor(View anchor) {
        this.secondAnchor = anchor;
        return this;
    }

    /**
     * Anchor for the trumpet hint and its arrow and caption; returns this for chaining.
     */
    public InstructionOverlay setFirstAnchor(View anchor) {
        this.firstAnchor = anchor;
        return this;
    }
}
