package speechpayload;

/**
 * Written from its one use (standard.event.SpeechEvent's payload, set and read back): what a speech
 * event carries besides its words. No file reads any member of it.
 */
public class SpeechPayload {
}
