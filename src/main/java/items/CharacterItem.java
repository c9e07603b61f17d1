/*
 * Fixed to TYPE_CHARACTER. Its public fields are set directly, with startTime and endTime bounding
 * the line in the video.
 */
package items;

/** A line of another role, played from the video. */
public class CharacterItem extends SelectableItem {
    public String avatarUrl;
    public String nickname;
    public CharSequence text;
    public long startTime;
    public long endTime;
    public boolean playing;

    public CharacterItem() {
        super(TYPE_CHARACTER);
    }
}
