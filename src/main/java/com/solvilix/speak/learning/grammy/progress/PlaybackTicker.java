/*
 * Builds a horizontal control strip in code and, when the activity's layout has a video_view
 * container, attaches itself along that container's bottom edge. The player pushes state in
 * through the PlaybackController callbacks, which update the play icon, the times and the seek
 * bar. Taps and drags go out through the Listener as requests and do not change that state
 * themselves. A play or full-screen tap sends the opposite of the last reported flag, and the view
 * changes only when the player or the caller reports back. The tracking flag holds off progress
 * updates while the user drags the thumb.
 */
package com.solvilix.speak.learning.grammy.progress;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solvilix.speak.R;

import java.util.Locale;

import controller.PlaybackController;

/**
 * Control bar laid over a screen's video view: play/pause, a seek bar with times, the subtitle
 * mode (cycling through the modes the subtitles allow) and the full-screen switch. The player
 * drives it through PlaybackController; user actions go to the Listener.
 */
public class PlaybackTicker extends LinearLayout implements PlaybackController {

    /**
     * Each callback carries the wanted state, worked out from the state last reported to this
     * view, not from a state the view changed itself.
     */
    public interface Listener {
        void onTogglePlay(boolean playing);

        void onSeekTo(long position);

        void onModeChanged(Mode mode);

        void onFullScreenToggle(boolean expand);
    }

    private final ImageView playView;
    private final TextView positionView;
    private final SeekBar seekBar;
    private final TextView durationView;
    private final TextView modeView;
    private final TextView fullView;
    private Listener listener;
    /**
     * Set only through setPlaying, from the player callbacks; a play tap sends its negation.
     */
    private boolean playing;
    private boolean large;
    /**
     * True from the start to the end of a seek-bar drag; onProgress ignores player updates
     * meanwhile.
     */
    private boolean tracking;
    /**
     * Starts as a single NONE entry so that showMode and the mode tap have a valid index 0 before
     * setModes is called.
     */
    private Mode[] modes = {Mode.NONE};
    private int modeIndex;

    public PlaybackTicker(Activity activity) {
        super(activity);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x88000000);
        playView = new ImageView(activity);
        playView.setImageResource(android.R.drawable.ic_media_play);
        // The icon is left alone here; it flips only when the player calls onPlaying, onPaused or
        // onEnded.
        playView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTogglePlay(!playing);
            }
        });
        addView(playView);
        // text() adds each view as it creates it, so creation order is the left-to-right order of
        // the bar: play, position, seek bar, duration, mode, full screen.
        positionView = text(activity);
        seekBar = new SeekBar(activity);
        // A zero width with weight 1 lets the seek bar take whatever width the text views leave.
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        durationView = text(activity);
        modeView = text(activity);
        modeView.setOnClickListener(v -> {
            // Wraps around: with modes {ALL, EN, NONE} at index 2, the next tap gives (2 + 1) % 3
            // = 0, back to ALL.
            modeIndex = (modeIndex + 1) % modes.length;
            showMode();
            if (listener != null) {
                listener.onModeChanged(modes[modeIndex]);
            }
        });
        fullView = text(activity);
        fullView.setText(R.string.grammy_video_full_screen);
        fullView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onFullScreenToggle(!large);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags update the position text here; onProgress writes its own text
                // for programmatic changes.
                if (fromUser) {
                    positionView.setText(format(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                tracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                tracking = false;
                if (listener != null) {
                    // The seek goes out once, on release, in the same millisecond units that
                    // onProgress set as max and progress.
                    listener.onSeekTo(bar.getProgress());
                }
            }
        });
        ViewGroup host = activity.findViewById(R.id.video_view);
        // Without a video_view in the layout, the bar is built but left unattached.
        if (host != null) {
            host.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    private TextView text(Activity activity) {
        TextView view = new TextView(activity);
        view.setTextColor(Color.WHITE);
        view.setPadding(12, 0, 12, 0);
        addView(view);
        return view;
    }

    private static String format(long ms) {
        // Cuts down to whole seconds and never wraps minutes into hours: 3,725,400 ms gives s =
        // 3725 and prints 62:05.
        long s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The modes the subtitles allow, richest first; the first one is shown as current.
     */
    public void setModes(Mode[] modes) {
        this.modes = modes;
        // Goes back to the first mode, which the list puts richest first.
        modeIndex = 0;
        showMode();
    }

    /** Shows the mode with this code as current, if it is one of the allowed modes. */
    public void setSubtitleMode(int mode) {
        // Matches on the Mode's int code; an unknown code leaves the current index and label
        // unchanged.
        for (int i = 0; i < modes.length; i++) {
            if (modes[i].mode == mode) {
                modeIndex = i;
                showMode();
                return;
            }
        }
    }

    private void showMode() {
        Mode mode = modes[modeIndex];
        // Any mode other than ALL or EN shows the none label.
        modeView.setText(mode == Mode.ALL ? R.string.grammy_video_subtitle_all : mode == Mode.EN ? R.string.grammy_video_subtitle_en : R.string.grammy_video_subtitle_none);
    }

    public void setLayoutLarge(boolean large) {
        this.large = large;
        // Only the flag and the label change here; the next full-screen tap sends the opposite of
        // this value.
        fullView.setText(large ? R.string.grammy_video_exit_full_screen : R.string.grammy_video_full_screen);
    }

    private void setPlaying(boolean playing) {
        this.playing = playing;
        playView.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    @Override
    public void onPlaying() {
        setPlaying(true);
    }

    @Override
    public void onPaused() {
        setPlaying(false);
    }

    @Override
    public void onEnded() {
        // An ended video shows the play icon again, the same as a pause.
        setPlaying(false);
    }

    @Override
    public void onProgress(long position, long duration) {
        // Dropping player updates during a drag keeps them from pulling the thumb back under the
        // finger; the first update after release catches up.
        if (tracking) {
            return;
        }
        // Max is set before progress, because SeekBar clamps progress to the current max.
        seekBar.setMax((int) duration);
        seekBar.setProgress((int) position);
        positionView.setText(format(position));
        durationView.setText(format(duration));
    }
}
