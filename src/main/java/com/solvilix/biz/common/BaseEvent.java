package com.solvilix.biz.common;

/**
 * Base of the events posted on the app's event bus; each event carries its own fields.
 */
public class BaseEvent {
}
