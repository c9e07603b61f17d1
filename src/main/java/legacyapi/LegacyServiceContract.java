package legacyapi;

/** The key the legacy runtime service is registered under; it has no members. */
public interface LegacyServiceContract {
}
