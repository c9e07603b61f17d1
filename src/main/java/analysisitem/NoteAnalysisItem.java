/*
 * Holds the lesson's note text in a single public field.
 */
package analysisitem;

/** The lesson's note, the list's first row when the lesson has one. */
public class NoteAnalysisItem extends AnalysisItem {
    public String note;
}
