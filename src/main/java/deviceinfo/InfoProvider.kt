/*
 * Common contract for sources that report device details as key-value pairs.
 */
package deviceinfo

interface InfoProvider {
  fun getInfoPairs(): List<Pair<String, String>>
}
