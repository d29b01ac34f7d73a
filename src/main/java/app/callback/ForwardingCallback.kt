/*
 * Implements many callback interfaces in one class, and each override casts the stored target to
 * the type that use needs and hands the call to it. The kind chosen at construction picks a branch
 * only inside accept and b, where one interface serves several uses; the other overrides ignore
 * it. The target is the only state kept between calls, so a target of the wrong type for the
 * method invoked fails at its cast with a ClassCastException. The override i is the largest: it
 * sends a gzipped JSON POST and turns failures and status codes into a result object.
 */
package app.callback

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.r_2
import androidx.core.view.v1_2
import androidx.media3.exoplayer.a0_2
import b2.p_2
import c7.f_2
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.common.collect.b1_2
import com.google.common.collect.f0_2
import com.google.common.collect.j0_2
import com.obrenor.seadroid2.ui.SplashActivity
import com.obrenor.seadroid2.ui.folder_backup.FolderBackupSelectedPathActivity
import com.obrenor.seadroid2.ui.media.player.CustomExoVideoPlayerActivity
import com.obrenor.seadroid2.ui.webview.SeaWebViewActivity
import g2.g
import g2.g0_2
import g2.t_2
import hh.q0_2
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicLong
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import ka.o_2
import l1.c0_2
import l1.e0_2
import l1.h0_2
import l1.l0
import l1.s0_2
import l1.w0_2
import o1.e_2
import o1.i_2
import o1.x_2
import r0.m_2
import r9.u_2
import sc.d_2

/**
 * Shared callback object; [kind] selects the behaviour where one interface serves several uses.
 */
class ForwardingCallback(@JvmField val kind: Int, @JvmField val target: Any?) :
    yk.c_2<Any?>,
    i_2<Any?>,
    p_2<b2.i_2>,
    wc.a_2<Any?>,
    f_2,
    e_2,
    ka.a_2<Any?, Any?>,
    vh.c_2<Any?, Any?, Any?>,
    uf.a_2,
    yk.b_2<de.j_2, q9.b_2, IOException>,
    r_2,
    g,
    p1.r_2,
    y3.b_2,
    m_2,
    c.c_2<Any?> {

    // The middle argument is accepted but not kept.
    constructor(kind: Int, ignored: Any?, target: Any?) : this(kind, target)

    /**
     * Looks up the clicked row's string in the activity adapter's list n, so position must lie
     * inside that list. A fresh de.r_2 is built for the activity, given the string as d, and
     * started with the activity's q() value.
     */
    override fun a(adapter: c7.g<*, *>, view: View, position: Int) {
        val activity = target as FolderBackupSelectedPathActivity
        val selectedItem = activity.adapter.n[position] as String
        val runnable = de.r_2(activity)
        runnable.d = selectedItem
        runnable.E(activity.q())
    }

    /**
     * Kind 0 ignores the argument and only tells the splash activity its timer finished. Every
     * other kind forwards the argument, cast to d3.a_2, to the target.
     */
    @Suppress("UNCHECKED_CAST")
    override fun accept(it: Any?) {
        when (kind) {
            0 -> {
                (target as SplashActivity).onTimerFinished()
            }
            else -> {
                (target as f0_2<d3.a_2>).a(it as d3.a_2)
            }
        }
    }

    /**
     * Packs the target and both arguments into a new q0_2 and returns it. A null or non-list
     * argument fails its cast instead of being stored.
     */
    override fun apply(t1: Any?, t2: Any?): Any? {
        val source = target as ee.a_2

        val q = q0_2()
        q.a = source
        q.b = (t1 as List<*>)
        q.c = (t2 as List<*>)

        return q
    }

    /**
     * Kinds 2 to 7 call a different l0 method on the listener, passing the target or, for kind 5,
     * a field reached through it. Kind 27 stores the target on the listener. Any other kind,
     * including 0 and 1, falls to the counter branch.
     */
    override fun b(listener: Any?) {
        when (kind) {
            2 -> { (listener as l0).r(target as c0_2) }
            3 -> { (listener as l0).b(target as w0_2) }
            4 -> { (listener as l0).k(target as n1.c_2) }
            5 -> { (listener as l0).r((target as a0_2).c.P) }
            6 -> { (listener as l0).j(target as e0_2) }
            7 -> { (listener as l0).m(target as List<*>) }
            27 -> {
                val playbackListener = target as h0_2
                (listener as t1.i_2).o = playbackListener
            }
            else -> {
                // The counters are added rather than assigned, so totals build up over calls. For
                // example, y at 3 and g at 2 leave y at 5.
                val counters = target as androidx.media3.exoplayer.g
                val stats = listener as t1.i_2
                stats.y += counters.g
                stats.z += counters.e
            }
        }
    }

    /**
     * Returns the drag handle's own b() result, so that method alone decides whether the event
     * counts as handled.
     */
    override fun c(view: View): Boolean {
        return (target as BottomSheetDragHandleView).b()
    }

    /**
     * Each call lowers the latch by one and releases any waiter once it reaches zero. The null
     * result carries no value.
     */
    override fun d(task: o_2<Any?>): Any? {
        (target as CountDownLatch).countDown()
        return null
    }

    override fun e(nativeComponent: wc.b_2<Any?>) {
        val firebaseCrashlytics = target as bc.b_2
        // The debug line is written only when that log level is enabled for the tag. The component
        // is stored either way.
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null)
        }
        firebaseCrashlytics.b.set(nativeComponent.get() as bc.b_2)
    }

    override fun f(
        timeUs: Long,
        buffer: o1.p_2
    ) {
        // The target's h array is passed through unchanged with the time and buffer.
        @Suppress("UNCHECKED_CAST")
        val trackData = (target as de.l_2).h as Array<g0_2>
        g2.b_2.d(timeUs, buffer, trackData)
    }

    override fun g(
        groupIndex: Int,
        trackGroup: s0_2,
        formatSupport: IntArray
    ): b1_2<b2.i_2> {
        val factory = target as b2.l_2

        // Adds one entry per track, for indices 0 until trackGroup.a, so formatSupport must hold
        // at least that many values. With a at 3, the list holds tracks 0, 1 and 2, each with its
        // own support value.
        val builder = j0_2.n<b2.i_2>()
        for (trackIndex in 0 until trackGroup.a) {
            builder.a(
                b2.i_2(groupIndex, trackGroup, trackIndex, factory, formatSupport[trackIndex])
            )
        }

        return builder.f()
    }

    override fun h(positionUs: Long): Long {
        // The position is multiplied by e and divided by one million, then passed with the bounds
        // 0 and j - 1. For example, 2,000,000 with e at 44100 gives 88200.
        return target.let {
            x_2.h(
                ((positionUs * (it as t_2).e) / 1000000L),
                0L,
                it.j - 1L
            )
        }
    }

    @Throws(IOException::class)
    override fun i(request: de.j_2): q9.b_2 {
        val config = target as q9.c_2
        val endpoint = request.d as URL
        val requestTag = "TRuntime." + "CctTransportBackend"
        if (Log.isLoggable(requestTag, Log.INFO)) {
            Log.i(requestTag, String.format("Making request to: %s", endpoint))
        }

        // The connect timeout is fixed at 30 seconds, while the read timeout comes from the
        // config. Redirects are not followed here, so 3xx codes reach the status check below.
        val urlConnection = endpoint.openConnection() as HttpURLConnection
        urlConnection.setConnectTimeout(30000)
        urlConnection.setReadTimeout(config.g_2)
        urlConnection.setDoOutput(true)
        urlConnection.setInstanceFollowRedirects(false)
        urlConnection.setRequestMethod("POST")
        urlConnection.setRequestProperty(
            "User-Agent",
            String.format("datatransport/%s android/", "3.3.0")
        )
        urlConnection.setRequestProperty("Content-Encoding", "gzip")
        urlConnection.setRequestProperty("Content-Type", "application/json")
        urlConnection.setRequestProperty("Accept-Encoding", "gzip")

        // The key header is sent only when the request carries a key.
        val apiKey = request.n as String?
        if (apiKey != null) {
            urlConnection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }

        // The try covers only opening the stream and writing the body. Errors from getResponseCode
        // or from reading the response propagate to the caller as IOException.
        try {
            urlConnection.getOutputStream().use { stream ->
                GZIPOutputStream(stream).use { gzip ->
                    val encoder = config.a
                    val payload = request.h as r9.m_2
                    val writer = BufferedWriter(OutputStreamWriter(gzip))
                    val options = encoder.d as d_2
                    // The JSON writer sits on a buffered writer over the gzip stream. The explicit
                    // flush is what pushes the buffered text into gzip before the use blocks close
                    // the gzip and connection streams.
                    val json = sc.e_2(
                        writer,
                        options.a,
                        options.b,
                        options.c,
                        options.d
                    )
                    json.h(payload)
                    json.j()
                    json.b.flush()
                }
            }
        } catch (e: ConnectException) {
            uk.a_2.n(
                "CctTransportBackend",
                "Couldn't open connection, returning with 500",
                e
            )
            return q9.b_2(500, null, 0L)
        } catch (e: UnknownHostException) {
            uk.a_2.n(
                "CctTransportBackend",
                "Couldn't open connection, returning with 500",
                e
            )
            return q9.b_2(500, null, 0L)
        } catch (e: qc.b_2) {
            uk.a_2.n(
                "CctTransportBackend",
                "Couldn't encode request, returning with 400",
                e
            )
            return q9.b_2(400, null, 0L)
        } catch (e: IOException) {
            uk.a_2.n(
                "CctTransportBackend",
                "Couldn't encode request, returning with 400",
                e
            )
            return q9.b_2(400, null, 0L)
        }

        // No network error reaches this point; from here on the HTTP status decides the result.
        val responseCode = urlConnection.getResponseCode()
        val statusTag = "TRuntime." + "CctTransportBackend"
        if (Log.isLoggable(statusTag, Log.INFO)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode))
        }

        uk.a_2.m(
            "CctTransportBackend",
            "Content-Type: %s",
            urlConnection.getHeaderField("Content-Type")
        )
        uk.a_2.m(
            "CctTransportBackend",
            "Content-Encoding: %s",
            urlConnection.getHeaderField("Content-Encoding")
        )
        // For 302, 301 and 307, the Location header becomes the redirect URL in the result and no
        // delay is read. Other non-200 codes return just the code.
        if (
            responseCode == 302
            || responseCode == 301
            || responseCode == 307
        ) {
            val newUrl = urlConnection.getHeaderField("Location")
            return q9.b_2(responseCode, URL(newUrl), 0L)
        } else if (responseCode != 200) {
            return q9.b_2(responseCode, null, 0L)
        } else {
            // The body is gunzipped only when the response declares gzip encoding; otherwise it is
            // read as is.
            urlConnection.inputStream.use { inputStream ->
                val stream: InputStream =
                    if ("gzip" == urlConnection.getHeaderField("Content-Encoding")) {
                        GZIPInputStream(inputStream)
                    } else {
                        inputStream
                    }
                stream.use {
                    // Only field a of the parsed response is kept, as the next request delay in
                    // milliseconds. The early return still closes both streams through use.
                    val nextRequestMillis = u_2.a(BufferedReader(InputStreamReader(it))).a
                    return q9.b_2(responseCode, null, nextRequestMillis)
                }
            }
        }
    }

    override fun j(configuration: y3.a_2): y3.c_2 {
        val context = target as Context
        val name = configuration.b
        val callback: androidx.room.r_2 = configuration.c
        // A null or empty database name is rejected before any helper is created.
        if (name == null || name.length == 0) {
            throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.")
        } else {
            return androidx.sqlite.db.framework.j_2(context, name, callback, true, true)
        }
    }

    override fun k(result: Any?) {
        val activity = target as SeaWebViewActivity
        val pageIsReady = result as Boolean
        // Nothing happens when the result is false. When it is true, the activity's five pending
        // values are handed to onPageReady together.
        if (pageIsReady) {
            activity.onPageReady(
                activity.pendingAction,
                activity.pendingData,
                activity.pendingCallback,
                activity.pendingTarget,
                activity.pendingOptions
            )
        }
    }

    override fun l(
        task: rf.a_2,
        progress: Int,
        transferredSize: Long,
        totalSize: Long
    ) {
        // The counter rises on every progress call, so each report gets a new id even for the same
        // task.
        val transferId = (target as AtomicLong).incrementAndGet()
        // An unknown total size reports no percentage.
        val percent = if (totalSize <= 0L) -1 else progress
        val type = yd.a_2.DOWNLOAD
        hf.d_2.d(type, transferId, percent)

        // The transferred size is written to the task before it is passed on. The later calls
        // therefore see the current byte count.
        task.F = transferredSize
        of.a_2.a(task)
        hf.d_2.h(type, task)
    }

    override fun m(state: Int) {
        val activity = target as CustomExoVideoPlayerActivity
        // States 2 and 3 switch the loading view and the center image in opposite directions, so
        // only one of them is shown at a time. State 4 sets the ended flag before calling the
        // ended handler. Any other state is ignored.
        when (state) {
            2 -> {
                activity.binding.loadingView.setVisibility(View.VISIBLE)
                activity.binding.centerImage.setVisibility(View.GONE)
            }
            3 -> {
                activity.binding.loadingView.setVisibility(View.GONE)
                activity.binding.centerImage.setVisibility(View.VISIBLE)
            }
            4 -> {
                activity.setPlaybackEnded(true)
                activity.onPlaybackEnded()
            }
            else -> {
            }
        }
    }

    override fun o(v: View, insets: v1_2): v1_2 {
        target.let {
            // Bottom inset of the navigation bars (type mask 2).
            val marginBottom = insets.a.f(2).d
            // The cast assumes the view's parent gives it FrameLayout parameters. Reassigning the
            // params makes the new bottom margin take effect, and the insets are returned
            // unchanged.
            val params = (it as View).layoutParams as FrameLayout.LayoutParams
            params.bottomMargin = marginBottom
            it.layoutParams = params
            return insets
        }
    }
}
