package previewevent;

/** The preview's failure indicator asks to load again. */
public class HandleFailureEvent {
}
