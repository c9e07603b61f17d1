/*
 * A mutable holder with no logic: every field is public and set directly, and nothing here checks
 * ids, scores, counts or time units.
 */
package progress;

/** One sentence's progress as a study screen hands it to the study model to save. */
public class LearningProgress {
    public String lessonId;
    public String sentenceId;
    public int reviewStatus;
    public int trainScore;
    public int retellScore;
    public long usedTime;
    public int repeatTrain;
    public int repeatRetell;
}
