package app.prefs

/**
 * The base of the app's settings holders ([AppPrefs]); its subclasses keep their own values, so it
 * adds no members.
 */
abstract class SettingsBase
