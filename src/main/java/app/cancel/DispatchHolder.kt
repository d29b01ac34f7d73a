/*
 * Packs many unrelated roles into one class, where the integer kind decides how the two untyped
 * slots payload and aux are read. Kind 0 tracks one running backup task per BackupKind, kind 12
 * caches hex digests of cache keys, kind 14 searches an MPEG program stream for a timestamp, kind
 * 17 maps work ids to start tokens, kind 20 fills a WAV metadata directory from RIFF chunks, and
 * kind 21 keeps per-holder layout records. Each method casts the slots to the types its kind's
 * constructor stored, so calling it on a holder of another kind fails with a cast or null error,
 * while accept dispatches on kind itself. For backups, startBackup stores a task and runs it on
 * the io executor, and onBackupFinished removes it and restarts it if a new request arrived in the
 * meantime.
 */
package app.cancel

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import androidx.core.view.q_2
import androidx.media3.exoplayer.y_2
import app.activity.ThemedActivity
import app.backup.BackupKind
import app.cache.HexUtil
import app.cache.SizedLruCache
import app.collection.ArrayMapCompat
import app.collection.LongArrayMap
import app.collection.SparseMarkers
import app.common.ObjectPool
import app.common.TextConsumer
import app.descriptor.DirectoryDescriptor
import app.dialogs.DialogResultListener
import app.digest.DigestHolder
import app.download.ParentEventDownloader
import app.engines.FifthTypeEngine
import app.engines.FirstTypeEngine
import app.engines.FourthTypeEngine
import app.engines.SecondTypeEngine
import app.engines.SixthTypeEngine
import app.entries.EntryModel
import app.executors.AppExecutors
import app.extractor.SeekInput
import app.extractor.TimestampSearchResult
import app.extractor.TimestampSeeker
import app.factory.IndexedFactory
import app.files.FileViewModel
import app.fragment.HostFragment
import app.functions.ValueConsumer
import app.handlers.SuccessHandler
import app.helpers.ErrorHelper
import app.helpers.LogHelper
import app.io.RandomReader
import app.key.CacheKey
import app.menu.ItemClickListener
import app.metadata.MetadataContainer
import app.metadata.MetadataDirectory
import app.metadata.MetadataError
import app.model.RepoModel
import app.mpeg.BytesReader
import app.net.HttpClients
import app.polling.IndexedCallback
import app.pool.PoolFactory
import app.progress.LoadingViewModel
import app.ps.ScrReader
import app.reader.ByteArrayRandomReader
import app.recycler.ItemHolder
import app.recycler.LayoutRecord
import app.removal.RemovalListener
import app.renaming.RenameListener
import app.repo.PasswordDialog
import app.repo.RepoService
import app.repo.ResolveListener
import app.report.ReportFileManager
import app.repos.RepoListFragment
import app.repos.RepoViewModel
import app.repos.ResultHandler
import app.request.RequestBodies
import app.results.ActionResult
import app.riff.ChunkHandler
import app.scanner.EventPoller
import app.splash.KeepOnScreenCondition
import app.splash.KeepOnScreenDefault
import app.splash.SplashAttr
import app.splash.SplashPreDrawListener
import app.status.TransferStatus
import app.transfer.TransferEvents
import app.transfer.TransferKeys
import app.transfer.TransferResult
import app.ui.click.ClickDescriptor
import app.ui.click.ViewModelHolder
import app.util.ByteArrayBuffer
import app.util.ByteUtil
import app.util.TimeAdjuster
import app.wav.WaveDirectory
import app.wiki.WikiInfo
import app.wikidialogs.DeleteWikiDialog
import app.wikidialogs.RenameWikiDialog
import app.wikis.WikiListFragment
import app.work.StartToken
import app.work.UriConsumer
import app.workspec.CredentialMapper
import app.workspec.GenerationalId
import com.google.common.collect.b1_2
import com.google.common.collect.j0_2
import com.obrenor.seadroid2.R
import com.obrenor.seadroid2.SeadroidApplication
import com.obrenor.seadroid2.view.ratingbar.RatingListener
import retrofit2.v_2
import java.io.File
import java.io.IOException
import java.lang.reflect.Type
import java.util.EnumMap
import java.util.concurrent.Executor

/**
 * Multi-purpose holder; the meaning of [payload] and [aux] depends on [kind].
 */
@Suppress("UNCHECKED_CAST")
class DispatchHolder(
    @JvmField val kind: Int,
    @JvmField var payload: Any?,
    @JvmField var aux: Any?,
) : ResolveListener, ValueConsumer, RatingListener, TimestampSeeker, retrofit2.e_2, ChunkHandler, ItemClickListener {

    /**
     * The flag is ignored, and both slots stay null until a caller fills them.
     */
    constructor(kind: Int, flag: Boolean) : this(kind, null, null)

    /**
     * Takes aux before payload, so the arguments are swapped into the primary constructor's order.
     */
    constructor(auxValue: Any?, payloadValue: Any?, kind: Int, flag: Boolean) : this(kind, payloadValue, auxValue)

    /**
     * The owner argument is dropped, and the view becomes aux.
     */
    constructor(owner: Any?, payloadValue: Any?, view: View, kind: Int) : this(kind, payloadValue, view)

    /**
     * Kind 20 starts aux as an empty string, which shouldHandleChunk reads as the current list
     * type until shouldHandleList overwrites it with "INFO" or "". The new WaveDirectory is
     * registered with the container before any chunk arrives.
     */
    constructor(metadata: MetadataContainer) : this(20, null, "") {
        val directory: MetadataDirectory = WaveDirectory()
        directory.descriptor = DirectoryDescriptor(23, directory)
        payload = directory
        metadata.addDirectory(directory)
    }

    /**
     * Kind 14 holds the timestamp adjuster in payload and a reusable peek buffer in aux for
     * searchForTimestamp and onSeekFinished.
     */
    constructor(adjuster: TimeAdjuster) : this(14, adjuster, ByteArrayBuffer())

    /**
     * Each listed kind gets its own pair of containers. Every other kind, including 0 used by
     * getInstance, gets the per-type backup task map and the application context that createEngine
     * passes to engines.
     */
    constructor(kind: Int) : this(kind, null, null) {
        when (kind) {
            10 -> {
                payload = LongArrayMap<Any?>()
                aux = LongArrayMap<Any?>()
            }
            12 -> {
                // Holds up to 1000 digest strings for getDigestHex, and a thread-safe pool of 10
                // digest holders is used on cache misses.
                payload = SizedLruCache<Any?, Any?>(1000L)
                aux = PoolFactory.threadSafe(10, IndexedFactory(7))
            }
            17 -> {
                // A bare object used only as the lock for the token map in aux.
                payload = Any()
                aux = LinkedHashMap<GenerationalId, StartToken>()
            }
            21 -> {
                payload = ArrayMapCompat<Any?, Any?>(0)
                aux = LongArrayMap<Any?>()
            }
            else -> {
                payload = EnumMap<BackupKind, CallState>(BackupKind::class.java)
                aux = SeadroidApplication.appContext
            }
        }
    }

    /**
     * Kind 6 keeps either an animation in payload or an animator in aux, leaving the other slot
     * null.
     */
    constructor(animation: Animation) : this(6, animation, null)

    constructor(animator: Animator) : this(6, null, animator)

    /**
     * Copies the lists into primitive arrays, so positions must have at least as many elements as
     * colors, and every element must be an Int or a Float, or the casts throw.
     */
    constructor(colors: ArrayList<*>, positions: ArrayList<*>) : this(9, null, null) {
        val size = colors.size
        payload = IntArray(size)
        aux = FloatArray(size)
        for (i in 0 until size) {
            (payload as IntArray)[i] = colors[i] as Int
            (aux as FloatArray)[i] = positions[i] as Float
        }
    }

    /**
     * Two colors are placed at stops 0 and 1.
     */
    constructor(startColor: Int, endColor: Int) : this(9, intArrayOf(startColor, endColor), floatArrayOf(0.0f, 1.0f))

    /**
     * Three colors are placed at stops 0, 0.5 and 1.
     */
    constructor(startColor: Int, centerColor: Int, endColor: Int) :
        this(9, intArrayOf(startColor, centerColor, endColor), floatArrayOf(0.0f, 0.5f, 1.0f))

    /**
     * Kind 15 starts with a default keep-on-screen condition, which attachSplashListener replaces.
     */
    constructor(activity: ThemedActivity) : this(15, activity, KeepOnScreenDefault(0))

    constructor(group: b1_2<*>, values: IntArray) : this(16, j0_2.o(group), values)

    /**
     * Kind 21: aux holds the old changed holders and payload holds the layout records. The scan
     * runs from the last index down and compares by identity, so only the match with the highest
     * index is removed.
     */
    fun removeHolder(holder: ItemHolder) {
        val oldChangedHolders = aux as LongArrayMap<Any?>
        var index = oldChangedHolders.size() - 1
        while (index >= 0) {
            if (holder !== oldChangedHolders.valueAt(index)) {
                index--
                continue
            }
            // mark the slot as deleted and let the map compact later
            val values = oldChangedHolders.values
            val value = values[index]
            val deleted = SparseMarkers.DELETED
            if (value !== deleted) {
                values[index] = deleted
                oldChangedHolders.garbage = true
            }
            break
        }
        // A removed record is cleared before it goes back to the pool, so a later obtain never
        // sees old flags or infos.
        val record = (payload as ArrayMapCompat<Any?, Any?>).remove(holder) as LayoutRecord?
        if (record != null) {
            record.flags = 0
            record.preInfo = null
            record.postInfo = null
            LayoutRecord.POOL.release(record)
        }
    }

    /**
     * Stores the condition in aux, replacing the default. It then hooks a pre-draw listener on the
     * activity's content view and passes this holder, so the listener can reach the condition.
     */
    fun attachSplashListener(condition: KeepOnScreenCondition) {
        aux = condition
        val view = (payload as ThemedActivity).findViewById<View>(android.R.id.content)
        view.viewTreeObserver.addOnPreDrawListener(SplashPreDrawListener(this, view, 0))
    }

    /**
     * The theme changes only when the attribute resolves to a non-zero resource id; otherwise the
     * activity keeps its current theme.
     */
    fun applySplashTheme(theme: Resources.Theme, value: TypedValue) {
        if (theme.resolveAttribute(SplashAttr.postSplashScreenTheme, value, true)) {
            val resourceId = value.resourceId
            if (resourceId != 0) {
                (payload as ThemedActivity).setTheme(resourceId)
            }
        }
    }

    /**
     * Synchronized on this, like stopBackup, stopAll and onBackupFinished, so the task map and the
     * restart logic never interleave.
     */
    @Synchronized
    fun startBackup(type: BackupKind, force: Boolean, resume: Boolean) {
        // If a task for this type already exists, no second engine is created; the existing task
        // only records another run request.
        val existing = (payload as EnumMap<BackupKind, CallState>)[type]
        if (existing != null) {
            existing.scheduleRun(resume)
            return
        }
        val engine = createEngine(type)
        val task = CallState(engine)
        task.scheduleRun(resume)
        // The task is put into the map before it is submitted, so a concurrent start for the same
        // type, once it gets the lock, finds it instead of launching a duplicate.
        task.markStarted()
        (payload as EnumMap<BackupKind, CallState>)[type] = task
        AppExecutors.shared.io.execute(y_2(this, task, type, force))
    }

    /**
     * Only cancels; the map entry stays until onBackupFinished removes it.
     */
    @Synchronized
    fun stopBackup(type: BackupKind) {
        val task = (payload as EnumMap<BackupKind, CallState>)[type] ?: return
        onBackupCanceled(task)
    }

    /**
     * The nested stopBackup calls re-enter the same monitor. Ordinals 0 to 5 each clear their own
     * transfer queue, and any higher ordinal clears none.
     */
    @Synchronized
    fun stopAll() {
        for (type in BackupKind.values()) {
            stopBackup(type)
            when (type.ordinal) {
                0 -> TransferStatus.firstQueue.clear()
                1 -> TransferStatus.secondQueue.clear()
                2 -> TransferStatus.thirdQueue.clear()
                3 -> TransferStatus.fourthQueue.clear()
                4 -> TransferStatus.fifthQueue.clear()
                5 -> TransferStatus.sixthQueue.clear()
            }
        }
    }

    /**
     * Get-or-create under the payload lock, so every caller asking for the same id gets the same
     * token until remove or removeByWorkSpecId drops it. After reset the lock object is null and
     * this throws.
     */
    fun tokenFor(id: GenerationalId): StartToken {
        synchronized(payload!!) {
            val tokens = aux as LinkedHashMap<GenerationalId, StartToken>
            var token = tokens[id]
            if (token == null) {
                token = StartToken(id)
                tokens[id] = token
            }
            return token
        }
    }

    /**
     * Peeks at most 20000 bytes from the current position. With position 1,000,000 and length
     * 1,010,000, that is 10,000 bytes. The value -9223372036854775807 serves as the "no timestamp"
     * marker, both for lastTimestamp and for what ScrReader returns.
     */
    override fun searchForTimestamp(input: SeekInput, targetTimestamp: Long): TimestampSearchResult {
        val position = input.position
        val bytesToSearch = Math.min(20000L, input.length - position).toInt()
        val buffer = aux as ByteArrayBuffer
        buffer.reset(bytesToSearch)
        input.peekFully(buffer.data, 0, bytesToSearch)
        var lastPackEnd = -1
        var lastPackStart = -1
        var lastTimestamp = -9223372036854775807L
        // Fewer than 4 bytes left cannot hold a start code, so the scan stops there.
        while (buffer.bytesLeft() >= 4) {
            // 0x1BA: pack start code
            if (BytesReader.readInt(buffer.position, buffer.data) != 442) {
                // Advancing one byte at a time finds a pack start at any alignment.
                buffer.skipBytes(1)
                continue
            }
            buffer.skipBytes(4)
            val scrValue = ScrReader.readScrValue(buffer)
            if (scrValue != -9223372036854775807L) {
                val scrTimeUs = (payload as TimeAdjuster).adjustTsTimestamp(scrValue)
                // The first SCR past the target returns type -1 with that timestamp if no earlier
                // pack was seen. Otherwise it returns type 0 at the position stored for the
                // previous pack.
                if (scrTimeUs > targetTimestamp) {
                    if (lastTimestamp == -9223372036854775807L) {
                        return TimestampSearchResult(-1, scrTimeUs, position)
                    }
                    return TimestampSearchResult(0, -9223372036854775807L, position + lastPackStart)
                }
                // A pack counts as close enough if it is less than 100000 before the target. For
                // target 5,000,000, an SCR of 4,950,000 gives 5,050,000 > 5,000,000, so this
                // position is returned.
                if (scrTimeUs + 100000L > targetTimestamp) {
                    val packStart = position + buffer.position
                    return TimestampSearchResult(0, -9223372036854775807L, packStart)
                }
                lastPackStart = buffer.position
                lastTimestamp = scrTimeUs
            }
            // skip to the end of the current pack
            val limit = buffer.limit
            // Each truncated structure sends the buffer to its limit, which ends the outer loop on
            // the next check.
            run packEnd@{
                if (buffer.bytesLeft() < 10) {
                    buffer.setPosition(limit)
                    return@packEnd
                }
                buffer.skipBytes(9)
                // Only the low 3 bits of this byte count as the stuffing length, so at most 7
                // bytes are skipped.
                val stuffingLength = buffer.readUnsignedByte() and 7
                if (buffer.bytesLeft() < stuffingLength) {
                    buffer.setPosition(limit)
                    return@packEnd
                }
                buffer.skipBytes(stuffingLength)
                if (buffer.bytesLeft() < 4) {
                    buffer.setPosition(limit)
                    return@packEnd
                }
                // 0x1BB: system header start code
                if (BytesReader.readInt(buffer.position, buffer.data) == 443) {
                    buffer.skipBytes(4)
                    val headerLength = buffer.readUnsignedShort()
                    if (buffer.bytesLeft() < headerLength) {
                        buffer.setPosition(limit)
                        return@packEnd
                    }
                    buffer.skipBytes(headerLength)
                }
                // Walks packets of the current pack, each a 4-byte start code followed by a 2-byte
                // length. The jump is clamped to the limit so a bad length cannot overrun.
                while (buffer.bytesLeft() >= 4) {
                    val startCode = BytesReader.readInt(buffer.position, buffer.data)
                    // stop at the next pack, at the end code (0x1B9) or at anything that is no start code
                    if (startCode == 442 || startCode == 441 || (startCode ushr 8) != 1) {
                        break
                    }
                    buffer.skipBytes(4)
                    if (buffer.bytesLeft() < 2) {
                        buffer.setPosition(limit)
                        break
                    }
                    val packetLength = buffer.readUnsignedShort()
                    buffer.setPosition(Math.min(buffer.limit, buffer.position + packetLength))
                }
            }
            lastPackEnd = buffer.position
        }
        // No pack passed the target, so the result is type -2 with the last timestamp seen and the
        // end of the last pack scanned.
        if (lastTimestamp != -9223372036854775807L) {
            return TimestampSearchResult(-2, lastTimestamp, position + lastPackEnd)
        }
        return TimestampSearchResult.NO_TIMESTAMP_IN_RANGE_RESULT
    }

    /**
     * The meaning of value depends on kind: a Throwable for 3 and the fallback branch, a String
     * for 8 and 18, and an ActionResult for 11.
     */
    override fun accept(value: Any?) {
        when (kind) {
            3 -> {
                val error = value as Throwable
                val viewModel = aux as ViewModelHolder
                // The flag is reset before the error pair is posted, so observers see it cleared
                // first.
                viewModel.seafException.postValue(false)
                val seafError = ErrorHelper.toError(error, false)
                viewModel.removeDataMarkers.postValue(Pair(payload as ClickDescriptor, seafError))
            }
            8 -> {
                val result = value as String
                val repo = payload as RepoModel
                val fragment = aux as RepoListFragment
                // Three outcomes: "need-to-re-enter-password" opens the password dialog with this
                // holder behind its result listener, "done" opens the repo, and any other string
                // is sent to the server as the password.
                if (TextUtils.equals(result, "need-to-re-enter-password")) {
                    val repoId = repo.repoId
                    val repoName = repo.repoName
                    val listener = DialogResultListener(16, this)
                    val dialog = PasswordDialog.newInstance(repoId, repoName)
                    dialog.resultListener = listener
                    dialog.show(fragment.childManager(), PasswordDialog::class.java.simpleName)
                } else if (TextUtils.equals(result, "done")) {
                    fragment.openRepo(repo)
                } else {
                    val viewModel = fragment.getViewModel() as RepoViewModel
                    val repoId = repo.repoId
                    val handler = SuccessHandler(18, this)
                    // Refreshing is posted before the request, and the handlers wrap the same
                    // SuccessHandler that refers back to this holder.
                    viewModel.refreshing.postValue(true)
                    val params = HashMap<String, String>()
                    params["password"] = result
                    val body = RequestBodies.fromMap(params)
                    val single = HttpClients.instance().create(RepoService::class.java).setPassword(repoId, body)
                    val mapper = CredentialMapper(repoId, result, 7, false)
                    // The request is mapped through CredentialMapper and observed by two
                    // ResultHandler variants, 0 and 1, around one handler.
                    viewModel.subscribe(
                        io.reactivex.internal.operators.single.e_2(single, mapper, 0),
                        ResultHandler(viewModel, handler, 0),
                        ResultHandler(viewModel, handler, 1)
                    )
                }
            }
            11 -> {
                val result = value as ActionResult
                val viewModel = aux as FileViewModel
                // Refreshing is cleared before the result event is posted.
                viewModel.refreshing.postValue(false)
                viewModel.resultEvent.postValue(Pair(payload as EntryModel, result))
            }
            18 -> {
                val text = value as String
                (payload as TextConsumer).accept(text)
                (aux as LoadingViewModel).loading.postValue(false)
            }
            else -> {
                // The throwable is not used; only the URI stored in aux is forwarded as a string.
                val error = value as Throwable
                (payload as UriConsumer).accept((aux as Uri).toString())
            }
        }
    }

    /**
     * Replaces the peek buffer's data with the shared empty array so the seek bytes are not kept
     * between searches.
     */
    override fun onSeekFinished() {
        val buffer = aux as ByteArrayBuffer
        val empty = ByteUtil.EMPTY_BYTE_ARRAY
        buffer.reset(empty.size, empty)
    }

    /**
     * Fails with a cast error unless payload was set to a Type.
     */
    override fun c(): Type {
        return payload as Type
    }

    /**
     * Creates a pooled record if the holder has none, then sets the post-layout info and bit 8
     * while keeping the record's other flags.
     */
    fun addToPostLayout(holder: ItemHolder, info: q_2) {
        val layoutHolderMap = payload as ArrayMapCompat<Any?, Any?>
        var record = layoutHolderMap.get(holder) as LayoutRecord?
        if (record == null) {
            record = LayoutRecord.obtain()
            layoutHolderMap.put(holder, record)
        }
        record.postInfo = info
        // flag 8: post-layout info present
        record.flags = record.flags or 8
    }

    /**
     * Kind 20: forwards to the directory held in payload.
     */
    override fun addError(message: String) {
        (payload as WaveDirectory).addError(message)
    }

    /**
     * Publish and unpublish both call togglePublish, and ids other than the four handled here do
     * nothing.
     */
    override fun onMenuItemClick(item: MenuItem) {
        val wiki = payload as WikiInfo
        val fragment = aux as WikiListFragment
        if (item.itemId == R.id.action_rename) {
            val wikiId = wiki.id
            val wikiName = wiki.name
            val dialog = RenameWikiDialog()
            val bundle = Bundle()
            // Both dialogs read their target from these argument keys, and each gets a listener
            // bound to the fragment.
            bundle.putString("wikiId", wikiId)
            bundle.putString("wikiName", wikiName)
            dialog.setArguments(bundle)
            dialog.listener = RenameListener(24, fragment)
            dialog.show(fragment.childManager(), RenameWikiDialog::class.java.simpleName)
            return
        }
        if (item.itemId == R.id.action_publish) {
            fragment.togglePublish(wiki)
            return
        }
        if (item.itemId == R.id.action_unpublish) {
            fragment.togglePublish(wiki)
            return
        }
        if (item.itemId == R.id.action_delete) {
            val wikiId = wiki.id
            val bundle = Bundle()
            bundle.putString("wikiId", wikiId)
            val dialog = DeleteWikiDialog()
            dialog.setArguments(bundle)
            dialog.listener = RemovalListener(24, fragment)
            dialog.show(fragment.childManager(), DeleteWikiDialog::class.java.simpleName)
        }
    }

    /**
     * The stored intent is changed in place, so it keeps this explicit component for any later use
     * before the host fragment starts it.
     */
    override fun onAppChosen(info: ResolveInfo) {
        val activityInfo = info.activityInfo
        val name = activityInfo.name
        val packageName = activityInfo.packageName
        val intent = payload as Intent
        intent.setClassName(packageName, name)
        (aux as HostFragment).startActivity(intent)
    }

    /**
     * Kind 20. The fmt chunk is read little-endian at fixed offsets: format at 0, channels at 2,
     * sample rate at 4, byte rate at 8 and block align at 12.
     */
    override fun processChunk(fourCC: String, chunk: ByteArray) {
        val directory: MetadataDirectory = payload as WaveDirectory
        try {
            if (fourCC == "fmt ") {
                val reader: RandomReader = ByteArrayRandomReader(0, chunk)
                reader.bigEndian = false
                val format = reader.getInt16(0)
                val channels = reader.getInt16(2)
                val sampleRate = reader.getInt32(4)
                val byteRate = reader.getInt32(8)
                val blockAlign = reader.getInt16(12)
                // Only format code 1 also reads the value at offset 14 into tag 6. Other codes
                // take their name from AUDIO_FORMATS or fall back to "Unknown".
                if (format.toInt() != 1) {
                    val formats = WaveDirectory.AUDIO_FORMATS
                    if (formats.containsKey(format.toInt())) {
                        directory.putString(formats[format.toInt()] as String, 1)
                    } else {
                        directory.setString(1, "Unknown")
                    }
                } else {
                    directory.setInt(6, reader.getInt16(14).toInt())
                    directory.putString(WaveDirectory.AUDIO_FORMATS[format.toInt()] as String, 1)
                }
                directory.setInt(2, channels.toInt())
                directory.setInt(3, sampleRate)
                directory.setInt(4, byteRate)
                directory.setInt(5, blockAlign.toInt())
            } else if (fourCC == "data") {
                try {
                    // Duration is computed only when tag 4, the byte rate stored from fmt, is
                    // present. For a chunk of 635,040,000 bytes at 176,400 bytes per second,
                    // duration is 3600, giving hours 1, minutes 60 − 60 = 0 and seconds 3600 − 0 −
                    // 3600 = 0, so the result is "01:00:00".
                    if (directory.containsTag(4)) {
                        val duration: Double = (chunk.size / directory.bytesPerSecond()).toDouble()
                        val totalSeconds = duration.toInt()
                        val hours = totalSeconds / Math.pow(60.0, 2.0).toInt()
                        val minutes = totalSeconds / Math.pow(60.0, 1.0).toInt() - hours * 60
                        val seconds = Math.round(duration / Math.pow(60.0, 0.0) - minutes * 60 - hours * 3600).toInt()
                        directory.setString(16, String.format("%1\$02d:%2\$02d:%3\$02d", hours, minutes, seconds))
                    }
                } catch (e: MetadataError) {
                    directory.addError("Error calculating duration: bytes per second not found")
                }
            } else {
                val tags = WaveDirectory.CHUNK_TAGS
                // Other chunk ids are stored only when CHUNK_TAGS maps them to a tag.
                if (tags.containsKey(fourCC)) {
                    val tag = tags[fourCC] as Int
                    // drop the trailing terminator byte
                    directory.putString(String(chunk).substring(0, chunk.size - 1), tag)
                }
            }
        } catch (e: IOException) {
            // Read failures are recorded on the directory and not rethrown.
            directory.addError(e.message)
        }
    }

    /**
     * With no executor in aux the call is returned unchanged; otherwise it is wrapped together
     * with the executor.
     */
    override fun j(call: v_2): Any {
        val executor = aux as Executor? ?: return call
        return retrofit2.k_2(executor, call)
    }

    /**
     * Afterwards, methods that cast either slot to a non-null type, or use payload!!, throw.
     */
    fun reset() {
        payload = null
        aux = null
    }

    /**
     * Reads under the same lock as tokenFor so it sees a consistent map.
     */
    fun contains(id: GenerationalId): Boolean {
        synchronized(payload!!) {
            return (aux as LinkedHashMap<GenerationalId, StartToken>).containsKey(id)
        }
    }

    /**
     * Kind 0: every engine is built with the application context from aux. Ordinal 2 also gets an
     * event poller and is marked as not stopped before it is returned.
     */
    fun createEngine(type: BackupKind): BackupEngine {
        return when (type.ordinal) {
            0 -> FirstTypeEngine(aux as Context)
            1 -> SecondTypeEngine(aux as Context)
            2 -> {
                val downloader = ParentEventDownloader(aux as Context)
                downloader.poller = EventPoller(IndexedCallback(17, downloader))
                downloader.downloadStopped = false
                downloader
            }
            3 -> FourthTypeEngine(aux as Context)
            4 -> FifthTypeEngine(aux as Context)
            5 -> SixthTypeEngine(aux as Context)
            else -> throw IncompatibleClassChangeError()
        }
    }

    override fun onCancelled() {}

    /**
     * The file is created empty under the manager's root directory. If it already exists,
     * createNewFile returns false, which is ignored, and an IOException is only logged.
     */
    fun createMarkerFile() {
        val markerName = payload as String
        try {
            val manager = aux as ReportFileManager
            File(manager.rootDir as File, markerName).createNewFile()
        } catch (e: IOException) {
            Log.e("FirebaseCrashlytics", "Error creating marker: " + markerName, e)
        }
    }

    /**
     * Since && binds before ||, fmt and data chunks are always handled, while tagged chunks are
     * handled only inside a list that shouldHandleList recorded as INFO.
     */
    override fun shouldHandleChunk(fourCC: String): Boolean {
        return fourCC == "fmt " || (aux as String) == "INFO" && WaveDirectory.CHUNK_TAGS.containsKey(fourCC) || fourCC == "data"
    }

    /**
     * Called when a run ends. It posts the result, frees the slot for the type and, if a request
     * came in during the run, starts the type again.
     */
    @Synchronized
    fun onBackupFinished(type: BackupKind, task: CallState, result: TransferResult) {
        // ignore results of tasks that are no longer current
        if ((payload as EnumMap<BackupKind, CallState>)[type] !== task) {
            return
        }
        task.complete(result)
        val force = true
        try {
            TransferEvents.shared.post(TransferKeys.forType(type), task.summary())
        } finally {
            (payload as EnumMap<BackupKind, CallState>).remove(type)
            // nextRequest is read and cleared under the task's lock, the same lock
            // onBackupCanceled uses, so a cancel between the two steps cannot leave a stale
            // request.
            val next = synchronized(task) {
                val flags = task.flags
                val pending = flags.nextRequest
                flags.nextRequest = null
                pending
            }
            task.reset()
            // run again if a new request arrived meanwhile
            if (next != null) {
                // The pending request becomes the resume argument. Force is true only for
                // ALBUM_BACKUP and FOLDER_BACKUP, and the nested call re-enters this monitor.
                startBackup(
                    type,
                    if (type != BackupKind.ALBUM_BACKUP && type != BackupKind.FOLDER_BACKUP) false else force,
                    next
                )
            }
        }
    }

    override fun shouldHandleRiffType(fourCC: String): Boolean {
        return fourCC == "WAVE"
    }

    /**
     * Records the list type in aux as a side effect, which shouldHandleChunk reads for the chunks
     * that follow. Only INFO lists are entered.
     */
    override fun shouldHandleList(fourCC: String): Boolean {
        if (fourCC == "INFO") {
            aux = "INFO"
            return true
        }
        aux = ""
        return false
    }

    /**
     * Kind 12. A hit in the LRU cache is returned after being stored again. On a miss, the key is
     * hashed with a pooled digest holder and hex-encoded.
     */
    fun getDigestHex(key: CacheKey): String? {
        var safeKey: String?
        synchronized(payload as SizedLruCache<Any?, Any?>) {
            safeKey = (payload as SizedLruCache<Any?, Any?>).get(key) as String?
        }
        if (safeKey == null) {
            val container = (aux as ObjectPool<Any?>).acquire() as DigestHolder
            try {
                key.updateDiskCacheKey(container.messageDigest)
                val digest = container.messageDigest.digest()
                val hexChars = HexUtil.DIGEST_CHARS
                // The shared char array is written under its own lock, since every caller uses it.
                // Each byte becomes two chars, high nibble first: byte 0xA5 gives 165, indexing
                // HEX_CHARS at 10 and then at 5.
                synchronized(hexChars) {
                    for (i in digest.indices) {
                        val value = digest[i]
                        val index = i * 2
                        val hexArray = HexUtil.HEX_CHARS
                        hexChars[index] = hexArray[(value.toInt() and 0xff) ushr 4]
                        hexChars[index + 1] = hexArray[value.toInt() and 0xf]
                    }
                    safeKey = String(hexChars)
                }
            } finally {
                (aux as ObjectPool<Any?>).release(container)
            }
        }
        // The cache lock is released between lookup and insert, so two threads can hash the same
        // key, and both store the same string.
        synchronized(payload as SizedLruCache<Any?, Any?>) {
            (payload as SizedLruCache<Any?, Any?>).put(key, safeKey)
            return safeKey
        }
    }

    /**
     * Resolves the splash attributes into one reused TypedValue. The animated icon's drawable is
     * loaded and not kept, and applySplashTheme resolves its own attribute again.
     */
    fun setupSplashScreen() {
        val value = TypedValue()
        val theme = (payload as ThemedActivity).theme
        theme.resolveAttribute(SplashAttr.windowSplashScreenBackground, value, true)
        if (theme.resolveAttribute(SplashAttr.windowSplashScreenAnimatedIcon, value, true)) {
            theme.getDrawable(value.resourceId)
        }
        theme.resolveAttribute(SplashAttr.splashScreenIconSize, value, true)
        applySplashTheme(theme, value)
    }

    /**
     * Returns and clears one info bit, 4 for pre or 8 for post. Other flag values throw only if
     * the record has those bits set. With flags 12, popping 4 leaves 8 and keeps the record, and
     * then popping 8 leaves 0, so the record is removed and pooled.
     */
    fun popFromLayoutStep(holder: ItemHolder, flag: Int): q_2? {
        val layoutHolderMap = payload as ArrayMapCompat<Any?, Any?>
        val index = layoutHolderMap.indexOfKey(holder)
        if (index >= 0) {
            val record = layoutHolderMap.valueAt(index) as LayoutRecord?
            if (record != null) {
                val flags = record.flags
                if ((flags and flag) != 0) {
                    val remaining = flags and flag.inv()
                    record.flags = remaining
                    val info: q_2?
                    // flag 4: pre-layout info, flag 8: post-layout info
                    if (flag == 4) {
                        info = record.preInfo
                    } else {
                        if (flag != 8) {
                            throw IllegalArgumentException("Must provide flag PRE or POST")
                        }
                        info = record.postInfo
                    }
                    // The record is recycled once neither bit 4 nor bit 8 remains, even if other
                    // bits such as 1 are still set.
                    if ((remaining and 0xc) == 0) {
                        layoutHolderMap.removeAt(index)
                        record.flags = 0
                        record.preInfo = null
                        record.postInfo = null
                        LayoutRecord.POOL.release(record)
                    }
                    return info
                }
            }
        }
        return null
    }

    /**
     * Matches are gathered first and removed afterwards, so the token map is not changed while it
     * is being iterated. The returned list keeps insertion order.
     */
    fun removeByWorkSpecId(workSpecId: String): List<StartToken> {
        val list: List<StartToken>
        synchronized(payload!!) {
            val tokens = aux as LinkedHashMap<GenerationalId, StartToken>
            val matching = LinkedHashMap<GenerationalId, StartToken>()
            for (entry in tokens.entries) {
                if (entry.key.workSpecId == workSpecId) {
                    matching[entry.key] = entry.value
                }
            }
            for (id in matching.keys) {
                (aux as LinkedHashMap<GenerationalId, StartToken>).remove(id)
            }
            list = matching.values.toList()
        }
        return list
    }

    fun remove(id: GenerationalId): StartToken? {
        synchronized(payload!!) {
            return (aux as LinkedHashMap<GenerationalId, StartToken>).remove(id)
        }
    }

    /**
     * Clears only bit 1 and keeps the record even if its flags reach 0. If the holder has no
     * record, nothing happens.
     */
    fun clearDisappearedFlag(holder: ItemHolder) {
        val record = (payload as ArrayMapCompat<Any?, Any?>).get(holder) as LayoutRecord? ?: return
        record.flags = record.flags and 1.inv()
    }

    companion object {
        /**
         * Volatile, so the unsynchronized first check in getInstance sees a fully built instance.
         */
        @Volatile
        @JvmField
        var instance: DispatchHolder? = null

        /**
         * Cancels in steps: mark the task, wake waiting threads and cancel the network call, then
         * stop the engine.
         */
        @JvmStatic
        fun onBackupCanceled(task: CallState) {
            synchronized(task) {
                // A finished task keeps its flags. Clearing nextRequest stops onBackupFinished
                // from restarting a canceled run.
                if (!task.finished) {
                    val flags = task.flags
                    flags.canceled = true
                    flags.active = false
                    flags.nextRequest = null
                }
            }
            val signal = task.signal
            // notifyAll is called while holding the signal's monitor, as Java requires, so threads
            // waiting on it wake up and can see cancelled.
            synchronized(signal) {
                signal.cancelled = true
                (signal as java.lang.Object).notifyAll()
                val call = signal.call
                call?.cancel()
            }
            task.engine.stopped = true
            val engine = task.engine
            if (engine is ScanningEngine) {
                engine.stopScan()
            }
            val current = task.engine
            if (current is ParentEventDownloader) {
                LogHelper.debug("ParentEventDownloader", "stop()", "stop download")
                current.downloadStopped = true
                current.activeCall?.cancel()
            }
        }

        /**
         * Double-checked locking on the class creates the one shared kind-0 holder used for
         * backups.
         */
        @JvmStatic
        fun getInstance(): DispatchHolder {
            if (instance == null) {
                synchronized(DispatchHolder::class.java) {
                    if (instance == null) {
                        instance = DispatchHolder(0)
                    }
                }
            }
            return instance!!
        }
    }
}
