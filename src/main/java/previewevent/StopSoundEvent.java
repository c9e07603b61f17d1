package previewevent;

import soundevent.SoundEvent;

/** Stop the lesson's audio (no index) or one item's (setIndex). */
public class StopSoundEvent extends SoundEvent {
}
