package com.solvilix.tools.logger.event;

/**
 * 事件
 */
public abstract class Event {
}
