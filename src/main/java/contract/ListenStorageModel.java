/*
 * Two lookups with no side effects in the signatures: a cache directory and the local file path
 * for an audio url.
 */
package contract;

import presenter.Model;

/**
 * Where the listen screens keep their audio (service.listen.ListenStorageProvider).
 */
public interface ListenStorageModel extends Model {

    String getCacheDir();

    /** The local file an audio address is kept in. */
    String getFilePath(String url);
}
