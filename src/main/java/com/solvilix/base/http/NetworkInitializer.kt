/*
 * Configures the HTTP stack at startup in stages driven by the Initializer callbacks. init builds
 * the user agent from OS, package, version, channel and device values and then installs the
 * network config on SBClient. That config comes from createDefaultNetworkConfig unless a caller
 * passes its own builder. initWhenPrivacyAccepted starts network monitoring and leaves DNS and
 * connection statistics to a later home-creation event.
 */
package com.solvilix.base.http

import android.content.Context
import android.os.Build
import androidx.annotation.WorkerThread
import androidx.lifecycle.ProcessLifecycleOwner
import app.network.CacheInterceptor
import com.solvilix.biz.channel.ChannelUtils
import eventbus.EventBus
import eventbus.HomeCreateEvent
import com.solvilix.base.http.eventlistener.CompositeEventListener
import com.solvilix.base.http.legacy.DnsStatisticsLegacy
import com.solvilix.lib.runtime.service.network.NetWorkMonitor
import init.api.Initializer
import strategy.StrategyBuilder
import okhttp3.EventListener

class NetworkInitializer(
  private val mNetworkConfigBuilder: SBClient.NetworkConfig.Builder = createDefaultNetworkConfig(),
  private val mCodeName: String? = null
) : Initializer {

  override fun init(context: Context) {
    // If the package lookup throws, the version falls back to "unknown" and init carries on.
    val version = try {
      context.packageManager.getPackageInfo(context.packageName, 0).versionName
    } catch (e: Throwable) {
      e.printStackTrace()
      "unknown"
    }
    SolvilixUserAgent.init(
      Build.VERSION.RELEASE,
      mCodeName ?: context.packageName,
      version,
      ChannelUtils.getChannel(context),
      Build.MANUFACTURER,
      Build.MODEL,
      "4.8"
    )

    SBClient.setNetworkConfig(mNetworkConfigBuilder.build())
  }

  companion object {
    fun createDefaultNetworkConfig(): SBClient.NetworkConfig.Builder {
      return SBClient.NetworkConfig.createBuilder()
        .setConnectTimeoutMs(10 * 1000)
        .setReadTimeoutMs(10 * 1000)
        .setWriteTimeoutMs(10 * 1000)
        .setMaxIdleConnections(MAX_HTTP_IDLE_THREADS)
        .setMaxRequests(MAX_HTTP_REQUEST_THREADS)
        .setMaxRequestsPerHost(MAX_HTTP_REQUEST_THREADS)
        .setEnableHttp2(true)
        .setPingIntervalMs(20000)
        .setEventListenerFactory(
          CompositeEventListener.factory(CompositeEventListener.EventListenerFactoriesGetter {
            // The getter builds a new list of three listener factories each time it is called, and
            // the composite listener draws on that list.
            listOf(
              StrategyBuilder().withStrategy("strategy_random"),
              EventListener.Factory { CacheInterceptor() },
              EventListener.Factory { ConnectionMetricsListener() }
            )
          })
        )
    }
  }

  @WorkerThread
  override fun initWhenOAIDReady(context: Context, oaid: String?) {
    super.initWhenOAIDReady(context, oaid)
  }

  override fun initWhenPrivacyAccepted(context: Context) {
    NetWorkMonitor.getInstance().start(context)
    // DNS and connection statistics are not started here but in this callback, which runs when a
    // HomeCreateEvent is delivered, scoped to the process lifecycle owner.
    EventBus.observe(ProcessLifecycleOwner.get(), HomeCreateEvent::class.java) {
      DnsStatistics.initialize(context)
      DnsStatisticsLegacy.initialize(context)
      DnsImplAbUtil.updateLocal(context)
      ConnectionStatistics.initialize(context)
    }
  }
}
