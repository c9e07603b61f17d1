package analysisitem;

/** One row of the story analysis list: the lesson's note or one of its sentences. */
public abstract class AnalysisItem {
}
