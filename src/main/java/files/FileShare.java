package files;

/**
 * Shares a file through the system's share sheet, as a share host's file handler.
 */
public interface FileShare {
}
