/*
 * Reports operator, type and signal strength from the network monitor, read again on each call.
 * When no network is available the list is empty.
 */
package deviceinfo

import com.solvilix.lib.runtime.service.network.NetWorkMonitor

class NetworkInfoProvider : InfoProvider {

  override fun getInfoPairs(): List<Pair<String, String>> {
    val pairs: MutableList<Pair<String, String>> = ArrayList()
    if (NetWorkMonitor.getInstance().isNetworkAvailable()) {
      pairs.add(Pair("network_operator", NetWorkMonitor.getInstance().getNetworkInfo().operator))
      pairs.add(Pair("network_type", NetWorkMonitor.getInstance().getNetworkInfo().type))
      pairs.add(Pair("network_strength", NetWorkMonitor.getInstance().getNetworkInfo().strength.toString()))
    }
    return pairs
  }
}
