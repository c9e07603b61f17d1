package courseevent;

/** The course page's action (add/learn) was clicked. Posted on the bus (event.bus.BusUtils). */
public class ActionClickEvent {
}
