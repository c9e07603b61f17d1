/*
 * Callbacks a practice page sends to its hosting screen: the mode and setting, progress as a count
 * out of a total, the play and auto-play states, and onFinish at the end.
 */
package listen2;

import com.solvilix.speak.learning.extensive.practice.Mode;
import com.solvilix.speak.learning.extensive.practice.Setting;

/** The screen hosting a listen practice page: told the practice's mode, setting, progress and end. */
public interface PracticeListener {

    void setMode(Mode mode);

    void applySetting(Setting setting);

    void updateProgress(int progress, int total);

    void setPlaying(boolean playing);

    void setAutoPlay(boolean autoPlay);

    void onFinish();
}
