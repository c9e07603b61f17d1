package presenter;

/**
 * A presenter's data source (API calls, caches).
 */
public interface Model {
}
