package api;

/** The key the deprecated service provider is registered under; it has no members. */
public interface ServiceInterface {
}
