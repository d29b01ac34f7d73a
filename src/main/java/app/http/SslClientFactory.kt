/*
 * Builds OkHttp clients for one account. An https server gets a per-account TLS socket factory,
 * kept in the shared TaggedHolder cache, along with that account's first trust manager and
 * MODERN_TLS only. Any other server is limited to cleartext. Every client then gets the base
 * cache, the default interceptors gathered at construction, and one-minute timeouts. The cache
 * lookup and insert both run under the holder's lock, so concurrent builds for the same account
 * create at most one factory.
 */
package app.http

import android.util.Log

import app.client.BaseClientFactory

import java.security.SecureRandom
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

import okhttp3.ConnectionSpec
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol

import app.account.ObrenorAccount
import app.callback2.TaggedHolder
import app.callback2.TrustSocketFactory
import app.util.CollectionUtils

class SslClientFactory(account: ObrenorAccount?) : BaseClientFactory<ObrenorAccount?>(account) {
    /**
     * Filled once by init from defaultInterceptors(), and buildClient adds them in list order to
     * every client.
     */
    private val interceptors: MutableList<Interceptor> = ArrayList()
    override fun buildClient(h2PriorKnowledge: Boolean): OkHttpClient {
        val builder = OkHttpClient.Builder()
        if (account!!.server.startsWith("https://")) {
            val holder = TaggedHolder.getInstance()
            // One socket factory per account, created on first use and cached afterwards
            val socketFactory: SSLSocketFactory? = synchronized(holder) {
                var factory: SSLSocketFactory? = holder.socketFactoryCache[account]
                if (factory == null) {
                    try {
                        val created = TrustSocketFactory(holder.getTrustManagers(account), SecureRandom())
                        factory = created
                        Log.d("SSLTrustManager", "a SSLSocketFactory is created:$created")
                    } catch (e: Exception) {
                        Log.e("SSLTrustManager", "error when create SSLSocketFactory", e)
                    }
                    if (factory != null) {
                        holder.socketFactoryCache[account] = factory
                    }
                }
                factory
            }
            builder.sslSocketFactory(
                socketFactory!!, TaggedHolder.getInstance().getTrustManagers(account)[0] as X509TrustManager
            ).connectionSpecs(
                Collections.unmodifiableList(
                    mutableListOf(
                        ConnectionSpec.MODERN_TLS
                    )
                )
            )
        } else {
            builder.connectionSpecs(
                Collections.unmodifiableList(
                    mutableListOf(
                        ConnectionSpec.CLEARTEXT
                    )
                )
            )
        }
        builder.cache(cache)

        if (!CollectionUtils.isEmpty(interceptors)) {
            for (i in interceptors) {
                builder.addInterceptor(i)
            }
        }

        // 1 * 60 * 1000 = 60000 ms, one minute, used alike for connect, read and write.
        val connectTimeout: Long = 1 * 60 * 1000L
        val readTimeout: Long = 1 * 60 * 1000L
        val writeTimeout: Long = 1 * 60 * 1000L
        builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
        builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS)
        builder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)

        if (h2PriorKnowledge) {
            builder.protocols(
                mutableListOf(
                    Protocol.HTTP_1_1
                )
            )
        }

        return builder.build()
    }

    init {
        interceptors.addAll(defaultInterceptors())
    }
}
