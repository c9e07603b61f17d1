package eventbus

/**
 * Something EventBus hands to the listeners subscribed to its class.
 */
interface Event
