/*
 * An empty final class that declares no fields, constructors or methods.
 */
package com.solvilix.biz.message.list;

public final class MessageListConstants {
}
