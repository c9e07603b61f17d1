/*
 * Plain accessors with no defaults; whoever reads them chooses between video, image and slogan.
 */
package config;

/**
 * Background of the login screen: a video to play, else an image, plus an optional slogan layout;
 * -1 and an empty url mean none.
 */
public interface BackgroundConfig {

    String videoUrl();

    int imageRes();

    int sloganRes();
}
