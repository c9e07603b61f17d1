/*
 * Sets the state field of a MainRoleData line to one of five constants. The setters only write the
 * field and notify nothing, so whatever shows the line must be refreshed by the caller. The two
 * result setters pick between graded and waiting instead of taking a state directly.
 */
package adapter;

import com.solvilix.biz.role.play.study.learning.adapter.data.MainRoleData;

/**
 * The states of a line of the user's role: 1 waiting, 2 its video playing, 3 recording, 4 the
 * user's recording playing back, 5 graded.
 */
public class RoleDataHelper {
    public static final int STATE_NORMAL = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_RECORDING = 3;
    public static final int STATE_REPLAYING = 4;
    public static final int STATE_RESULT = 5;

    public static void setPlayingState(MainRoleData data) {
        data.state = STATE_PLAYING;
    }

    public static void setRecordingState(MainRoleData data) {
        data.state = STATE_RECORDING;
    }

    public static void setReplayingState(MainRoleData data) {
        data.state = STATE_REPLAYING;
    }

    /** Shows the grade; a line not graded (yet) shows as waiting. */
    public static void setResultState(MainRoleData data, boolean graded) {
        // For example, graded false yields 1, so the line goes back to waiting instead of showing
        // an empty grade.
        data.state = graded ? STATE_RESULT : STATE_NORMAL;
    }

    /** Back to the line's resting state: graded when it has a recording, else waiting. */
    public static void resetState(MainRoleData data) {
        // Only audioPath is tested: null gives 1, and any non-null path gives 5 whether or not a
        // grade was stored.
        data.state = data.audioPath != null ? STATE_RESULT : STATE_NORMAL;
    }
}
