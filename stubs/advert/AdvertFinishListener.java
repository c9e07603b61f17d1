package advert;

/** Stand-in for the ad SDK's callback when the ads are done. */
public interface AdvertFinishListener {
    void onFinished();
}
