package courseevent;

/** The course page's comment input was submitted. Posted on the bus (event.bus.BusUtils). */
public class SubmitCommentEvent {
}
