/*
 * Contract for a listening screen's view, parameterized on PlayerListener. The presenter pushes a
 * ListenData2 bundle of segmented text and review state, along with playback, mute, progress and
 * per-item audio requests. It can query isReady and isEnabled before acting.
 */
package contract;

import mvp.BaseView;
import player.PlayerListener;
import audio.AudioRequest;
import speak.instruction.NoteTranslationPresenter;
import text.segment.SegmentedText;

public interface ListenView extends BaseView<PlayerListener> {

    void showData(ListenData2 data);

    void setPlaying(boolean playing);

    boolean isReady();

    void setProgress(int progress);

    void showItem(AudioRequest data);

    void onFinish2();

    void setMuted(boolean muted);

    void release();

    boolean isEnabled();

    class ListenData2 {
        public SegmentedText item;
        public NoteTranslationPresenter.ReviewInfo2 state;
    }
}
