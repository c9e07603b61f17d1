package advert;

/** Stand-in for the ad SDK's ad item: one ad the splash screen may show. */
public class Advert {
}
