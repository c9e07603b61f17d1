package previewevent;

import soundevent.SoundEvent;

/** Play the lesson's audio (no index) or one item's (setIndex). */
public class PlaySoundEvent extends SoundEvent {
}
