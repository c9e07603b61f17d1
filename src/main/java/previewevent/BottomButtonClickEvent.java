package previewevent;

/** One of the preview's bottom buttons. */
public class BottomButtonClickEvent {
}
