package serviceapi;

/** The key the default runtime service is registered under; it has no members. */
public interface ServiceContract {
}
