package courseevent;

/** The course page's error panel asks for the course again. Posted on the bus (event.bus.BusUtils). */
public class RefreshEvent {
}
