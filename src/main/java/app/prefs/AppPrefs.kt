/*
 * Keeps preference values in private fields; from outside, baseUrl can only be read and dirty can
 * only be written.
 */
package app.prefs

class AppPrefs : SettingsBase() {
    companion object DEFAULT {
    }

    private var enabled: Boolean = true
    private var baseUrl: String = ""
    private var host: String = ""
    private var path: String = ""
    private var timeoutMillis: Long = 100L
    private var dirty: Boolean = false

    fun getBaseUrl(): String {
        return this.baseUrl
    }

    fun setDirty(value: Boolean) {
        dirty = value
    }
}
