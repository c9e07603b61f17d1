package eventbus

/**
 * Marks the types EventBus carries; subscribers are matched against the posted event's type.
 */
interface Event
