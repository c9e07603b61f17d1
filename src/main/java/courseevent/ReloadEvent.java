package courseevent;

/** The course page's failure indicator asks for the course again. Posted on the bus (event.bus.BusUtils). */
public class ReloadEvent {
}
