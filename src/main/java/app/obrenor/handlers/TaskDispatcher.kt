/*
 * TaskDispatcher is one class that implements many unrelated single-method interfaces, and the
 * `mode` value given at construction picks which behaviour the multi-branch methods follow.
 * Rx-style `apply` builds database or network pipelines over lists of entries. `accept`,
 * `onResult` and `onComplete` report outcomes through toasts or `d_2` calls. The media
 * initializers point a retriever or extractor at an asset or parcel file descriptor. The cache and
 * encoding hooks are stateless, and the companion holds standalone helpers for public-suffix
 * lookup, header names, unit parsing and session settings.
 */
package app.obrenor.handlers

import app.account.AccountRepository
import actions.DaoAction
import activity.ResultCallback
import android.content.res.AssetFileDescriptor
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import api.DirentApi
import api.ResultCombiner
import codec.CodecInfoSource
import com.obrenor.seadroid2.R
import com.obrenor.seadroid2.account.AccountInfo
import com.obrenor.seadroid2.framework.db.AppDatabase
import com.obrenor.seadroid2.framework.model.AccountDetails
import com.obrenor.seadroid2.framework.model.RepoModel
import com.obrenor.seadroid2.ui.media.image.FilterPredicate
import config.SettingsSource
import app.backup.DbTask
import app.backup.TaskHolder
import diskcache.FileCache
import encoding.HexDigits
import encoding.PercentEncoder
import entities.DirentRef
import entities.RepoEntity
import entries.EntryInfo
import events.EventBinding
import events.EventRegistry
import factories.InstanceFactory
import feedback.ErrorMapper
import feedback.ToastUtils
import app.media.index.OffloadSupport
import functions.PairMapper
import functions.ResultMapper
import functions.ValueConsumer
import handling.EventHandler
import app.util2.AppHelper
import app.callback2.TaggedHolder
import app.http.ConfigHolder
import java.io.File
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.stream.Collectors
import keys.CacheKey
import links.LinkType
import listened.ListenedEvent
import mappers.ListResult
import models.DirentModel
import app.linkify.NodeListMap
import observed.ObservedEvent
import okhttp3.j0_2
import org.json.JSONObject
import policy.SessionConfig
import responses.DirentResponse
import results.ResultStatus
import runners.DefaultTaskRunner
import rx.RxSingle
import scanner.LinkScanner
import session.SessionSettings
import session.SettingsParser
import spans.EmailSpan
import suppliers.ListSupplier
import tasks.HandlerFactory
import tasks.TaskRunner
import text.LinkUtils
import units.UnitValue
import app.util.CollectionUtils
import video.MediaInitializer

/**
 * `mode` is the only state; it is read afresh in each `when`, so one instance keeps the same
 * branch for its whole life.
 */
class TaskDispatcher(@JvmField val mode: Int) :
    ResultCallback, ValueConsumer, FileCache, InstanceFactory, PercentEncoder, HandlerFactory,
    EventRegistry, SettingsParser, ResultMapper,
    MediaInitializer, LinkScanner, PairMapper,
    CodecInfoSource {

    /**
     * The helper is ignored; this constructor always yields mode 17, which matches no explicit
     * branch and so takes each method's `else` path.
     */
    constructor(helper: AppHelper) : this(17)
    /**
     * Both coordinates are ignored, and the object gets mode 0.
     */
    constructor(x: Float, y: Float) : this(0)

    /**
     * Pairs an EntryInfo with an AccountInfo; any other argument types fail the casts with
     * ClassCastException.
     */
    override fun apply(t1: Any?, t2: Any?): Any? {
        val dirInfo = t1 as EntryInfo
        val info = t2 as AccountInfo
        // With no current account nothing is saved, the cookie is not set, and the AccountInfo is
        // returned untouched.
        val account = AccountRepository.getInstance().getCurrentAccount() ?: return info
        info.setCookie(ConfigHolder.getInstance().cookie)
        val update = AccountDetails(account.signature, dirInfo.name, dirInfo.getDetails(), dirInfo.extra)
        AccountRepository.getInstance().saveAccountInfo(account, update)
        return info
    }

    /**
     * Each branch returns an Rx single; mode 21, 20 and 16 guard against empty lists, while the
     * `else` branch casts to a list without checking its size.
     */
    override fun apply(t: Any?): Any? {
        return when (mode) {
            21 -> {
                val data = t as List<Any?>
                // Only elements accepted by FilterPredicate(23) go on to network loading; the full
                // list `data` is kept for the combining step.
                val repos = data.stream()
                    .filter(FilterPredicate(23))
                    .collect(Collectors.toList<Any?>())

                // When no element passes the filter, the original list is emitted as is and no
                // request is made.
                if (CollectionUtils.isEmpty(repos)) {
                    RxSingle.just(data)
                } else {
                    val sources = ArrayList<Any?>()
                    // Builds one source per filtered repo from its `loadEntries(repoId, index)`
                    // response plus a mapper keyed by that repoId, so each result can be traced
                    // back to its repo.
                    for (repo in repos as List<RepoEntity>) {
                        val repoId = repo.repoId
                        val index = repo.getIndex()
                        val api = ConfigHolder.getInstance().getService(DirentApi::class.java) as DirentApi
                        val response: RxSingle<DirentResponse> = api.loadEntries(repoId, index)
                        val mapper = com.google.common.base.e_2(repoId, 3)
                        sources.add(io.reactivex.internal.operators.single.e_2(response, mapper, 0))
                    }
                    // All per-repo sources are handed on together with ResultCombiner(12, data),
                    // which holds the original unfiltered list.
                    io.reactivex.internal.operators.single.i_2(2, sources, ResultCombiner(12, data))
                }
            }

            20 -> {
                val items = t as List<*>
                // An empty list skips the database write and is emitted directly; otherwise DbTask
                // writes through entityDao first and ListSupplier(1, items) supplies the same list
                // afterwards.
                if (CollectionUtils.isEmpty(items))
                    RxSingle.just(items)
                else
                    io.reactivex.internal.operators.single.e_2(
                        io.reactivex.internal.operators.completable.e_2(
                            io.reactivex.internal.operators.completable.a_2(
                                0,
                                DbTask(
                                    0,
                                    AppDatabase.getInstance().entityDao(),
                                    items
                                )
                            ),
                            0L
                        ),
                        ListSupplier(1, items),
                        0
                    )
            }

            16 -> {
                val result = t as List<*>
                // Yields the first element, or a freshly built DirentRef when the list is empty,
                // so downstream code never receives null here.
                if (CollectionUtils.isEmpty(result)) RxSingle.just(DirentRef())
                else RxSingle.just(result[0] as DirentRef)
            }

            // Mode 15 only re-wraps its input; a value that is not a ResultStatus throws on the
            // cast.
            15 -> RxSingle.just(t as ResultStatus)

            else -> {
                val arg = t as List<*>
                // Runs DaoAction(2) against cacheDao, then emits through ListResult(6, arg); the
                // DAO step runs even when `arg` is empty.
                io.reactivex.internal.operators.single.e_2(
                    io.reactivex.internal.operators.completable.e_2(
                        io.reactivex.internal.operators.completable.a_2(
                            0,
                            DaoAction(
                                2,
                                AppDatabase.getInstance().cacheDao()
                            )
                        ),
                        0L
                    ),
                    ListResult(6, arg),
                    0
                )
            }
        }
    }

    /**
     * The JSON object and the source are both unused in effect, since createBackoffPolicy builds
     * its settings from constants and the clock alone.
     */
    override fun parse(source: SettingsSource?, t: JSONObject?): SessionSettings {
        return createBackoffPolicy(source)
    }

    /**
     * Mode 4 and the default branch cast the value to Throwable, so a non-throwable there raises
     * ClassCastException.
     */
    override fun accept(value: Any?) {
        when (mode) {
            4 -> {
                com.bumptech.glide.d_2.p(value as Throwable)
            }

            // In mode 3, values that are neither DirentModel nor RepoModel are silently ignored.
            3 -> if (value is DirentModel) com.bumptech.glide.d_2.l("dirent star success:$value")
            else if (value is RepoModel) com.bumptech.glide.d_2.l("repo star success:$value")

            else -> {
                // Turns the throwable into a user-facing message through ErrorMapper (second
                // argument false) and shows it as a toast.
                ToastUtils.showMessage(ErrorMapper.map(value as Throwable, false).message)
            }
        }
    }

    /**
     * Returns a new empty NodeListMap on every call, regardless of the argument.
     */
    override fun create(source: androidx.work.g): NodeListMap {
        return NodeListMap()
    }

    override fun createHandler(entry: TaskHolder): TaskRunner {
        return DefaultTaskRunner(entry)
    }

    /**
     * The FileCache methods clear, get and put do nothing: `get` always returns null, so every
     * lookup is a miss.
     */
    override fun clear() {}

    override fun get(context: CacheKey): File? {
        return null
    }

    /**
     * Percent-encodes one token into `out`; `out` is only appended to, never reset.
     */
    override fun encode(s: String, out: StringBuilder) {
        // A token that already starts with '%' is kept when it is exactly three characters long.
        // Otherwise its '%' becomes "%25": "%2" yields "%252". The two characters after '%' are
        // not checked to be hex.
        if (s.startsWith("%")) {
            if (s.length == 3) out.append(s)
            else out.append("%25").append(s, 1, s.length)
            return
        }
        // Every UTF-8 byte is escaped, letters included, so "a" becomes '%' plus CHARS[6] and
        // CHARS[1].
        val bytes = s.toByteArray(Charset.forName("UTF-8"))
        for (b in bytes) {
            out.append('%')
            // Bytes are signed, so `shr` sign-extends; the `and 0xF` mask keeps the index in
            // 0..15. For 0xC3 (value -61), -61 shr 4 is -4, and -4 and 0xF is 12.
            out.append(HexDigits.CHARS[b.toInt() shr 4 and 0xF])
            out.append(HexDigits.CHARS[b.toInt() and 0xF])
        }

    }

    /**
     * Mode 18 expects an AssetFileDescriptor and reads only its offset-and-length region; every
     * other mode expects a ParcelFileDescriptor and passes the whole descriptor.
     */
    override fun initializeRetriever(retriever: MediaMetadataRetriever, source: Any?) {
        when (mode) {
            18 -> {
                val fd = source as AssetFileDescriptor
                retriever.setDataSource(fd.fileDescriptor, fd.startOffset, fd.length)
            }

            else -> {
                val fd = source as ParcelFileDescriptor
                retriever.setDataSource(fd.fileDescriptor)
            }
        }
    }

    override fun put(context: CacheKey, source: TaggedHolder) {}

    /**
     * Same mode split as initializeRetriever, applied to a MediaExtractor; passing the wrong
     * descriptor type for the mode throws on the cast.
     */
    override fun initializeExtractor(source: MediaExtractor, fd: Any?) {
        when (mode) {
            18 -> {
                val desc = fd as AssetFileDescriptor
                source.setDataSource(desc.fileDescriptor, desc.startOffset, desc.length)
            }

            else -> {
                val desc = fd as ParcelFileDescriptor
                source.setDataSource(desc.fileDescriptor)
            }
        }
    }

    /**
     * The returned set always holds exactly one binding: ListenedEvent with handler code 4 in mode
     * 11, or ObservedEvent with code 7 otherwise, both handled by this instance.
     */
    override fun getBindings(): HashSet<EventBinding> {
        val events = HashSet<EventBinding>()
        when (mode) {
            11 -> events.add(
                EventBinding(
                    ListenedEvent::class.java,
                    EventHandler(this, 4)
                )
            )

            else -> events.add(
                EventBinding(
                    ObservedEvent::class.java,
                    EventHandler(this, 7)
                )
            )
        }
        return events
    }

    /**
     * The argument must be a Boolean; only true reaches the `d_2.l` call.
     */
    override fun onResult(isPhoto: Any?) {
        if (!(isPhoto as Boolean)) return
        com.bumptech.glide.d_2.l("take video")
    }

    /**
     * Returns a WWW span starting at `position` when the three characters after it are "ww." and
     * the text after the prefix contains a further dot; otherwise returns null.
     */
    override fun scan(position: Int, start: Int, message: CharSequence): EmailSpan? {
        val NO_MATCH = -1
        if (position + 4 < message.length) {
            if (message[position + 1] == 'w' && message[position + 2] == 'w'
                && message[position + 3] == '.'
            ) {
                var looksLikeMatch = true
                // When position equals start there is no preceding character to inspect.
                if (position != start) {
                    val before = message[position - 1]
                    // if before is [A-Z] [a-z] [0-9] [.] , then don't match
                    if (before == '.' || before >= 'A' && before <= 'Z' || before >= 'a' && before <= 'z'
                        || before >= '0' && before <= '9'
                    ) looksLikeMatch = false
                }
                if (looksLikeMatch) {
                    val wordEnd: Int = LinkUtils.findWordEnd(position + 4, message)

                    // a dot must follow the "www." prefix
                    var lastDotPosition = NO_MATCH
                    var i: Int = wordEnd
                    while (--i > position + 4) {
                        if (message[i] == '.') {
                            lastDotPosition = i
                            break
                        }
                    }
                    if (lastDotPosition == NO_MATCH) return null
                    // The span's end is wordEnd + 1, one past the index returned by findWordEnd.
                    return EmailSpan(LinkType.WWW, position, wordEnd + 1, 6)
                }
            }
        }
        return null
    }

    /**
     * Maps the boolean outcome to either the password-cleared success message or the failure
     * message.
     */
    override fun onComplete(flag: Boolean) {
        if (flag) {
            ToastUtils.showResource(R.string.clear_password_successful)
        } else {
            ToastUtils.showResource(R.string.clear_password_failed)
        }
    }

    companion object {
        /**
         * Binary search over a byte array of '\n'-separated entries that are sorted by byte order.
         * It returns the entry equal to the labels from labelIndex onward joined with '.', or null
         * if there is none. For labels ["co","uk"], the entry "co.uk" matches byte by byte, both
         * remainders end at zero, and "co.uk" is returned.
         */
        @JvmStatic
        fun binarySearchDomain(publicSuffixListBytes: ByteArray, labels: Array<ByteArray?>?, labelIndex: Int): String? {
            var lo = 0
            var hi = publicSuffixListBytes.size
            while (lo < hi) {
                var mid = (lo + hi) / 2
                // Search for a '\n' that marks the start of a value. Don't go back past the start of the
                // array.
                while (mid > -1 && publicSuffixListBytes[mid] != '\n'.code.toByte()) {
                    mid--
                }
                mid++

                // Now look for the ending '\n'.
                var end = 1
                // Relies on every entry, including the last, being followed by '\n'; without one,
                // this scan runs past the end of the array.
                while (publicSuffixListBytes[mid + end] != '\n'.code.toByte()) {
                    end++
                }
                val publicSuffixLength = mid + end - mid

                var compareResult: Int
                var publicSuffixBytesOffset = mid
                var publicSuffixIndex = 0
                var startOfLabel = false
                var labelBytesOffset = 0
                // A local copy, reset on each probe, so advancing across labels during one
                // comparison does not affect the next probe.
                var labelIndex = labelIndex
                while (true) {
                    var byte0: Int
                    if (startOfLabel) {
                        byte0 = '.'.code
                        startOfLabel = false
                    } else {
                        // Masking with 0xff compares bytes as unsigned 0..255 on both sides,
                        // matching byte order for UTF-8 text.
                        byte0 = labels!![labelIndex]!![labelBytesOffset].toInt() and 0xff
                    }
                    val byte1 = publicSuffixListBytes[publicSuffixBytesOffset + publicSuffixIndex].toInt() and 0xff
                    compareResult = byte0 - byte1
                    if (compareResult != 0) {
                        break
                    }
                    publicSuffixIndex++
                    labelBytesOffset++
                    if (publicSuffixIndex == publicSuffixLength) {
                        break
                    }
                    if (labels!![labelIndex]!!.size == labelBytesOffset) {
                        // We've exhausted our current label. Either there are more labels to compare, in which
                        // case we expect a dot as the next character. Otherwise, we've checked all our labels.
                        if (labelIndex == labels.size - 1) {
                            break
                        } else {
                            labelIndex++
                            labelBytesOffset = -1
                            // Offset -1 plus the increment after comparing the synthetic '.'
                            // brings the offset to 0 for the next label's first byte.
                            startOfLabel = true
                        }
                    }
                }

                if (compareResult < 0) {
                    hi = mid - 1
                } else if (compareResult > 0) {
                    lo = mid + end + 1
                } else {
                    // Found a match.
                    var publicSuffixBytesLeft = publicSuffixLength - publicSuffixIndex
                    var labelBytesLeft = labels!![labelIndex]!!.size - labelBytesOffset
                    for (i in labelIndex + 1 until labels.size) {
                        labelBytesLeft += labels[i]!!.size
                    }

                    // Equal prefixes are decided by remaining length: fewer label bytes left means
                    // the labels sort before this entry, more means after, and equal means an
                    // exact match.
                    if (labelBytesLeft < publicSuffixBytesLeft) {
                        hi = mid - 1
                    } else if (labelBytesLeft > publicSuffixBytesLeft) {
                        lo = mid + end + 1
                    } else {
                        // Decodes exactly the matched line, without its '\n', as UTF-8.
                        val publicSuffixString = String(
                            publicSuffixListBytes, mid,
                            publicSuffixLength, StandardCharsets.UTF_8
                        )
                        return publicSuffixString
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun stripResponseBody(response: j0_2?): j0_2? {
            // Returns the argument unchanged when it is null or its `w` is null; otherwise returns
            // a rebuilt copy with `g` cleared.
            if (response != null && response.w != null) {
                val builder = response.h()
                builder.g = null
                return builder.a()
            }
            return response
        }

        @JvmStatic
        fun createBackoffPolicy(source: SettingsSource?): SessionSettings {
            val allocator = SessionConfig(8)
            val allocators = OffloadSupport(true, false, false)
            // 3,600,000 ms is one hour, so the first argument is one hour after the current
            // wall-clock time.
            val value = System.currentTimeMillis() + 3600000
            val timeout = 10.0
            val continuationThreshold = 1.2
            val step = 60
            return SessionSettings(value, allocator, allocators, timeout, continuationThreshold, step)
        }

        @JvmStatic
        fun parseValueWithUnit(value: String?): UnitValue? {
            if (value != null && !TextUtils.isEmpty(value)) {
                val length = value.length
                val last = length - 1
                for (pos in last downTo 0) {
                    if (Character.isDigit(value[pos])) {
                        try {
                            // Everything up to and including the last digit must parse as a Float,
                            // so "a1b" fails on "a1" and returns null instead of trying an earlier
                            // digit.
                            val multiplier = value.substring(0, pos + 1).toFloat()
                            val unit = if (pos == last) null else value.substring(pos + 1, length)
                            return UnitValue(multiplier, unit)
                        } catch (nfe: NumberFormatException) {
                            return null
                        }
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun isHopByHopHeader(name: String?): Boolean {
            return !"Connection".equals(name, ignoreCase = true) &&
                    !"Keep-Alive".equals(name, ignoreCase = true) &&
                    !"Proxy-Authenticate".equals(name, ignoreCase = true) &&
                    !"Proxy-Authorization".equals(name, ignoreCase = true) &&
                    !"TE".equals(name, ignoreCase = true) &&
                    !"Trailers".equals(name, ignoreCase = true) &&
                    !"Transfer-Encoding".equals(name, ignoreCase = true) &&
                    !"Upgrade".equals(name, ignoreCase = true)
        }
    }
}
