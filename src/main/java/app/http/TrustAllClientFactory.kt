/*
 * Supplies a configured OkHttp builder whose TLS context is initialised from a trust-manager
 * array. That array holds the given account's managers from TaggedHolder, or a single
 * TrustAllManager when there is no account. The builder accepts modern, compatible and cleartext
 * connection specs and carries the base cache, the default interceptors and one-minute timeouts.
 * It is returned unbuilt, so callers can adjust it further.
 */
package app.http

import app.client.BaseClientFactory

import java.security.SecureRandom
import java.util.ArrayList
import java.util.Arrays
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

import okhttp3.ConnectionSpec
import okhttp3.Interceptor
import okhttp3.OkHttpClient

import app.account.ObrenorAccount
import app.callback2.TaggedHolder
import app.util.CollectionUtils

class TrustAllClientFactory : BaseClientFactory<ObrenorAccount?> {
    /**
     * Property initializers run after super(...) and before this body, so the interceptor list
     * already exists when it is filled here.
     */
    constructor() : super(null) {
        interceptors.clear()
        interceptors.addAll(defaultInterceptors())
    }

    constructor(account: ObrenorAccount?) : super(account) {
        interceptors.clear()
        interceptors.addAll(defaultInterceptors())
    }

    private val interceptors: MutableList<Interceptor> = ArrayList()
    // With an account, its trust managers, the same that SslClientFactory uses.
    private val trustManagers: Array<TrustManager> =
        account?.let { TaggedHolder.getInstance().getTrustManagers(it) } ?: arrayOf(TrustAllManager())
    override fun createBuilder():  OkHttpClient.Builder {
        val builder: OkHttpClient.Builder = OkHttpClient.Builder()
        try {
            val sslContext: SSLContext = SSLContext.getInstance("TLS")
            // If getting or initialising the context throws, the trace is printed and the builder
            // keeps OkHttp's default socket factory.
            sslContext.init(null, trustManagers, SecureRandom())
            builder.sslSocketFactory(sslContext.socketFactory, trustManagers[0] as X509TrustManager)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Cleartext is listed alongside both TLS specs, so plain http URLs are accepted as well.
        builder.connectionSpecs(
            Arrays.asList(
                ConnectionSpec.MODERN_TLS,
                ConnectionSpec.COMPATIBLE_TLS,
                ConnectionSpec.CLEARTEXT
            )
        )
        builder.cache(cache)
        builder.hostnameVerifier(EmptyCookieJar())

        if (!CollectionUtils.isEmpty(interceptors)) {
            for (i in interceptors) {
                builder.addInterceptor(i)
            }
        }

        // 1 * 60 * 1000 = 60000 ms, one minute, matching SslClientFactory.
        val connectTimeout: Long = 1 * 60 * 1000L
        val readTimeout: Long = 1 * 60 * 1000L
        val writeTimeout: Long = 1 * 60 * 1000L
        builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
        builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS)
        builder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)

        return builder
    }
}
