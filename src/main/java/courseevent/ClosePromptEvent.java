package courseevent;

/** The course page's prompt was closed with its close button. Posted on the bus (event.bus.BusUtils). */
public class ClosePromptEvent {
}
