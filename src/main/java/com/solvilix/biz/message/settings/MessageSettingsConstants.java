/*
 * An empty final class that declares no fields, constructors or methods.
 */
package com.solvilix.biz.message.settings;

public final class MessageSettingsConstants {
}
