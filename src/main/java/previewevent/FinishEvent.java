package previewevent;

/** The preview's finish (start) button. */
public class FinishEvent {
}
