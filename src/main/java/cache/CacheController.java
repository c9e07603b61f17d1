package cache;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.TransferListener;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.datasource.cache.SimpleCache;
import androidx.media3.exoplayer.ExoPlayer;

/**
 * The data sources a player reads from: straight from the network or files, or through the
 * current cache. Transfer events reach the listener on the handler's thread.
 */
@UnstableApi
public class CacheController implements DataSource.Factory {

    private final DefaultDataSource.Factory upstream;
    private final Handler handler;
    private SimpleCache cache;
    private TransferListener listener;
    private ExoPlayer player;

    private final TransferListener relay = new TransferListener() {
        @Override
        public void onTransferInitializing(@NonNull DataSource source, @NonNull DataSpec spec, boolean isNetwork) {
            handler.post(() -> { if (listener != null) listener.onTransferInitializing(source, spec, isNetwork); });
        }

        @Override
        public void onTransferStart(@NonNull DataSource source, @NonNull DataSpec spec, boolean isNetwork) {
            handler.post(() -> { if (listener != null) listener.onTransferStart(source, spec, isNetwork); });
        }

        @Override
        public void onBytesTransferred(@NonNull DataSource source, @NonNull DataSpec spec, boolean isNetwork, int bytes) {
            handler.post(() -> { if (listener != null) listener.onBytesTransferred(source, spec, isNetwork, bytes); });
        }

        @Override
        public void onTransferEnd(@NonNull DataSource source, @NonNull DataSpec spec, boolean isNetwork) {
            handler.post(() -> { if (listener != null) listener.onTransferEnd(source, spec, isNetwork); });
        }
    };

    public CacheController(Context context, Handler handler) {
        this.handler = handler;
        this.upstream = new DefaultDataSource.Factory(context.getApplicationContext()).setTransferListener(relay);
    }

    /** The player reading from these sources; it is stopped before the cache is let go. */
    public void attachPlayer(ExoPlayer player) {
        this.player = player;
    }

    /** Replaces the cache; the one replaced is released. */
    public synchronized void setCache(@Nullable SimpleCache cache) {
        if (this.cache != null && this.cache != cache) {
            this.cache.release();
        }
        this.cache = cache;
    }

    public void setCacheListener(@Nullable TransferListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public synchronized DataSource createDataSource() {
        if (cache == null) {
            return upstream.createDataSource();
        }
        return new CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(upstream)
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
                .createDataSource();
    }

    public void release() {
        if (player != null) {
            player.stop();
            player = null;
        }
        setCache(null);
        listener = null;
    }
}
