package previewevent;

/** The not-added prompt's add button. */
public class AddCourseEvent {
}
