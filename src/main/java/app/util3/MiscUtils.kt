/*
 * A collection of static helpers, grouped in the companion, for unrelated jobs: theme-driven
 * motion easing, scanners for inline link syntax over a CharSequence, Bundle and Intent text
 * dumps, timed socket and stream wrappers, a TLS handshake record, a two-phase file download, Room
 * and WorkManager database checks, and oriented bitmap decoding. Most helpers are independent, but
 * some call each other. resolveInterpolator relies on isCssFunction and parseControlPoint.
 * findLinkTitleEnd relies on findDelimiter. appendIntent, appendBundle and bundleToString call one
 * another recursively. The only shared mutable state is the audioManager cache, which only the
 * synchronized getAudioManager reads.
 */
package app.util3

import android.animation.TimeInterpolator
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Path
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Looper
import android.os.Parcelable
import android.os.UserManager
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.TypedValue
import android.view.Window
import android.view.animation.AnimationUtils
import android.view.animation.PathInterpolator
import android.view.inputmethod.EditorInfo
import android.webkit.MimeTypeMap
import android.webkit.WebView
import androidx.core.view.w0_2
import androidx.media3.exoplayer.p1_2
import androidx.room.RoomDatabase
import androidx.work.u_2
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkDatabase_Impl
import api.DownloadLinkService
import app.account.ObrenorAccount
import app.backup.DirentDao
import app.http.ConfigHolder
import app.util.DateFormats
import app.util.FileUtils
import com.obrenor.seadroid2.framework.db.AppDatabase
import concurrent.BackgroundExecutor
import continuations.ContinuationBase
import dispatch.CancellableResume
import entity.FileEntity
import exif.ExifReader
import functions.TwoArgFunction
import futures.FutureState
import futures.ListenerNode
import futures.WaiterNode
import imaging.DecodeErrors
import lists.ImmutableLists
import okhttp3.v_2
import output.DocumentOutputStream
import pathdata.PathNode
import ranges.IntStepRange
import resolve.ResolveUtils
import runtime.RuntimeHelpers
import sqlquery.SqlQuery
import streams.ByteSink
import streams.ByteSource
import streams.LibrarySelectionPresenter
import streams.RepoMapper
import streams.SocketTimeout
import streams.StreamLog
import streams.StreamTimeout
import streams.TimedSink
import streams.TimedSource
import strings.StringUtils
import targets.FloatTarget
import tasks.ContextTask
import units.UnitValue
import workgraph.ContinuationNode
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.net.Socket
import java.security.cert.Certificate
import java.text.DateFormat
import java.text.ParseException
import java.util.Date
import java.util.Locale
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession

/**
 * The abstract instance methods are hooks over a future's listener, value and waiter fields and a
 * float target; nothing in the companion calls them, so their behavior comes entirely from
 * subclasses.
 */
abstract class MiscUtils {
    abstract fun onSwapNode(node1: WaiterNode, node2: WaiterNode?)
    abstract fun onParkThread(node: WaiterNode, thread: Thread?)
    abstract fun compareAndSetPair(state: FutureState, expect: ListenerNode?, update: ListenerNode?): Boolean

    abstract fun compareAndSetValue(state: FutureState, expect: Any?, update: Any?): Boolean

    abstract fun compareAndSetNode(state: FutureState, expect: WaiterNode?, update: WaiterNode?): Boolean

    abstract fun applyFloatPair(target: FloatTarget, first: Float, second: Float)

    companion object {
        // getAudioManager writes this cache. On its background path, getAudioManager reads the
        // field with !! after waiting, so that path depends on the field being set by the time the
        // wait ends.
        @JvmField
        var audioManager: AudioManager? = null

        @JvmStatic
        fun minimum(values: IntArray, initial: Int): Int {
            var result = initial
            for (value in values) {
                if (result > value) {
                    result = value
                }
            }
            return result
        }

        @JvmStatic
        fun query(db: RoomDatabase, sqLiteQuery: SqlQuery): Cursor {
            return db.l(sqLiteQuery)
        }

        @JvmStatic
        fun resolveIntAttribute(context: Context, attr: Int, defaultValue: Int): Int {
            val value = ResolveUtils.resolveAttribute(context, attr)
            if (value != null && value.type == TypedValue.TYPE_INT_DEC) {
                return value.data
            }
            return defaultValue
        }

        @JvmStatic
        fun resolveInterpolator(
            context: Context,
            attr: Int,
            interpolator: TimeInterpolator?
        ): TimeInterpolator? {
            val timeInterpolator: TimeInterpolator
            val value = TypedValue()
            if (!context.theme.resolveAttribute(attr, value, true)) {
                return interpolator
            }
            if (value.type != TypedValue.TYPE_STRING) {
                throw IllegalArgumentException(
                    "Motion easing theme attribute must be an @interpolator resource for"
                            + " ?attr/motionEasing*Interpolator attributes or a string for ?attr/motionEasing*"
                            + " attributes."
                )
            }
            val stringValue = value.string.toString()
            if (isCssFunction(stringValue, "cubic-bezier")
                || isCssFunction(stringValue, "path")
            ) {
                if (isCssFunction(stringValue, "cubic-bezier")) {
                    // The substring drops the leading "cubic-bezier(" and the trailing ")".
                    // dropLastWhile removes trailing empty pieces, so "cubic-bezier(0.4,0,0.2,1,)"
                    // still yields four points. Spaces around values are tolerated because toFloat
                    // trims them.
                    val controlPoints =
                        stringValue.substring(
                            "cubic-bezier".length + 1, stringValue.length - 1
                        )
                            .split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
                    // Exactly four values are required, and a wrong count throws before any value
                    // is parsed.
                    if (controlPoints.size != 4) {
                        throw IllegalArgumentException(
                            "Motion easing theme attribute must have 4 control points if using"
                                    + " bezier curve format; instead got: "
                                    + controlPoints.size
                        )
                    } else {
                        // parseControlPoint range-checks each value. A token that is not a number
                        // throws NumberFormatException from toFloat.
                        val x1 = parseControlPoint(
                            controlPoints,
                            0
                        )
                        val y1 = parseControlPoint(
                            controlPoints,
                            1
                        )
                        val x2 = parseControlPoint(
                            controlPoints,
                            2
                        )
                        val y2 = parseControlPoint(
                            controlPoints,
                            3
                        )
                        return PathInterpolator(x1, y1, x2, y2)
                    }
                } else if (isCssFunction(stringValue, "path")) {
                    // The text between "path(" and the final ")" is turned into nodes, and
                    // PathNode.toPath then draws them into the empty Path.
                    val pathData =
                        stringValue.substring("path".length + 1, stringValue.length - 1)
                    val path = Path()
                    val nodes = com.bumptech.glide.d_2.k(
                        pathData
                    )
                    // Any RuntimeException raised while building the Path is rethrown with the
                    // offending path text in its message, so the bad theme value can be found.
                    try {
                        PathNode.toPath(nodes, path)
                    } catch (e: RuntimeException) {
                        throw RuntimeException("Error in parsing $pathData", e)
                    }
                    // The platform PathInterpolator requires the path to start at (0,0) and end at
                    // (1,1), and throws IllegalArgumentException otherwise.
                    return PathInterpolator(path)
                } else {
                    throw IllegalArgumentException(
                        "Invalid motion easing type: $stringValue"
                    )
                }
            } else {
                // This branch handles a string that is neither cubic-bezier nor path.
                // AnimationUtils throws if the resourceId does not name a loadable interpolator.
                timeInterpolator = AnimationUtils.loadInterpolator(
                    context, value.resourceId
                )
            }
            return timeInterpolator
        }

        @JvmStatic
        fun saveFileToDatabase(
            repoId: String,
            repoName: String,
            repoRoot: String,
            fullPath: String,
            file: File,
            fileId: String
        ) {

            val fileEntity = FileEntity()
            fileEntity.type = 2
            fileEntity.repoId = repoId
            fileEntity.repoName = repoName
            fileEntity.repoRoot = repoRoot

            fileEntity.fileName = file.name
            fileEntity.fileId = fileId
            // targetPath is the local copy's location and fullPath is the location inside the
            // repo. Both must be set before the extension and MD5 lines below, which read them
            // back from the entity.
            fileEntity.targetPath = file.absolutePath
            fileEntity.fullPath = fullPath
            fileEntity.setParentPath(StringUtils.parentPath(fullPath))
            fileEntity.fileSize = file.length()
            // The extension comes from the repo path, not the local file name. The MIME lookup
            // uses that extension, so an unknown extension leaves mimeType null.
            fileEntity.fileExtension = FileUtils.getExtension(fileEntity.fullPath)
            // The MD5 string is lower-cased using the default locale before it is stored and
            // logged.
            fileEntity.fileMd5 = FileUtils.getMd5(fileEntity.targetPath).lowercase(Locale.getDefault())
            fileEntity.mimeType = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(fileEntity.fileExtension)
            fileEntity.createdAt = System.currentTimeMillis()
            // createdAt and modifiedAt share one timestamp, so a freshly saved row shows no later
            // modification.
            fileEntity.modifiedAt = fileEntity.createdAt

            // uid is set last, after every other field, so generateUid sees the completed entity.
            fileEntity.uid = fileEntity.generateUid()

            AppDatabase.getInstance().fileCacheDao()
                .insert(fileEntity)

            com.bumptech.glide.d_2.m(
                "OpenDocumentReader", "save into local db success",
                "fileId: $fileId",
                "md5: ${fileEntity.fileMd5}",
                "fullPath: ${fileEntity.fullPath}"
            )
        }

        @JvmStatic
        fun findLinkDestinationEnd(start: Int, cs: CharSequence): Int {
            var newIndex = start
            // A start at or past the end gives -1 rather than an empty destination.
            if (newIndex >= cs.length) {
                return -1
            }

            return if (cs[newIndex] == '<') {
                while (true) {
                    newIndex++

                    if (newIndex >= cs.length) {
                        return -1
                    }
                    val c = cs[newIndex]
                    // A newline or a second '<' inside the brackets makes the whole destination
                    // invalid.
                    if (c == '\n' || c == '<') {
                        return -1
                    }
                    if (c == '>') {
                        return newIndex + 1
                    }
                    // A backslash before an escapable character skips that character as well, so
                    // an escaped '>' does not close the bracket.
                    if (c == '\\' && ResolveUtils.isEscapable(newIndex + 1, cs)) {
                        newIndex++
                    }
                }
                @Suppress("UNREACHABLE_CODE")
                -1
            } else {
                var nestedParenthesis = 0
                var i = start
                while (i < cs.length) {
                    val c = cs[i]
                    when (c) {
                        ' ', '\u0000' -> {
                            // A space or NUL right at start means an empty bare destination, which
                            // is invalid. Found later, it ends the destination exclusively.
                            return if (i == start) {
                                -1
                            } else {
                                i
                            }
                        }

                        '(' -> {
                            // Nesting deeper than 32 open parentheses rejects the destination
                            // outright.
                            nestedParenthesis++
                            if (nestedParenthesis > 32) {
                                return -1
                            }
                        }

                        ')' -> {
                            // An unmatched ')' ends the destination at its own index, leaving the
                            // ')' for the caller.
                            if (nestedParenthesis == 0) {
                                return i
                            }
                            nestedParenthesis--
                        }

                        else -> {}
                    }

                    // ISO control characters, including tab and newline, end a bare destination
                    // the same way a space does.
                    if (Character.isISOControl(c)) {
                        return if (i != start) {
                            i
                        } else {
                            -1
                        }
                    }

                    if (c == '\\' && ResolveUtils.isEscapable(i + 1, cs)) {
                        i++
                    }

                    i++
                }
                // Reaching the end of the text is a valid end, and the caller sees cs.length.
                cs.length
            }
        }

        @JvmStatic
        fun findLinkLabelEnd(start: Int, source: CharSequence): Int {
            var i = start
            while (i < source.length) {
                val c = source[i]
                if (c == '\\' && ResolveUtils.isEscapable(i + 1, source)) {
                    i++
                } else if (c == ']') {
                    return i
                } else if (c == '[') {
                    return -1
                }
                i++
            }
            return source.length
        }

        // A title must open at start with a double quote, single quote or '(' and close with the
        // matching character. The result is the index after the closer, or -1 otherwise. Example:
        // "\"hi\" x" from 0 finds the closing quote at 3 and returns 4.
        @JvmStatic
        fun findLinkTitleEnd(start: Int, cs: CharSequence): Int {
            val closeChar: Char
            if (start >= cs.length) {
                return -1
            }

            closeChar = when (cs[start]) {
                '\"' -> {
                    '\"'
                }

                '\'' -> {
                    '\''
                }

                '(' -> {
                    ')'
                }

                else -> {
                    return -1
                }
            }

            // findDelimiter returns cs.length when no closer exists. That fails the bounds check
            // below, so an unclosed title gives -1, as does an unescaped '(' inside a
            // parenthesized title.
            val end = findDelimiter(cs, start + 1, closeChar)
            return if (end == -1) {
                -1
            } else if (end < cs.length && cs[end] == closeChar) {
                end + 1
            } else {
                -1
            }
        }

        @JvmStatic
        fun findDelimiter(cs: CharSequence, start: Int, delimiter: Char): Int {
            var i = start
            while (i < cs.length) {
                val c = cs[i]
                if (c == '\\' && ResolveUtils.isEscapable(i + 1, cs)) {
                    i++
                } else if (c == delimiter) {
                    return i
                } else if (delimiter == ')' && c == '(') {
                    return -1
                }
                i++
            }
            return cs.length
        }

        @JvmStatic
        fun setLightStatusBar(window: Window, isLight: Boolean) {
            if (Build.VERSION.SDK_INT >= 35) {
                w0_2.d(window, isLight)
            } else {
                if (Build.VERSION.SDK_INT >= 30) {
                    w0_2.c(window, isLight)
                } else {
                    val decorView = window.decorView
                    val systemUiVisibility = decorView.systemUiVisibility
                    // 0x700: LAYOUT_STABLE | LAYOUT_HIDE_NAVIGATION | LAYOUT_FULLSCREEN
                    decorView.systemUiVisibility = if (isLight) (systemUiVisibility and 0x700.inv()) else
                        (systemUiVisibility or 0x700)
                }
            }
        }

        @JvmStatic
        fun setSurroundingText(
            info: EditorInfo,
            surroundingText: CharSequence?,
            selectionHead: Int,
            selectionEnd: Int
        ) {
            // The Bundle is created only when absent, so extras already placed on the EditorInfo
            // survive.
            if (info.extras == null) {
                info.extras =
                    Bundle()
            }
            var sequence: SpannableStringBuilder? = null
            if (surroundingText != null) {
                // The text is copied into a SpannableStringBuilder, so later edits to the caller's
                // text do not change what the editor info carries.
                sequence = SpannableStringBuilder(
                    surroundingText
                )
            }
            info.extras.putCharSequence(
                "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT",
                sequence
            )
            info.extras.putInt(
                "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD",
                selectionHead
            )
            info.extras.putInt(
                "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END",
                selectionEnd
            )
        }

        @JvmStatic
        @Throws(IOException::class)
        fun socketSink(socket: Socket): TimedSink {
            val logger = StreamLog.logger
            val timeout = SocketTimeout(socket)
            val outputStream = socket.getOutputStream()
            val sink = TimedSink(1, outputStream, timeout)
            return TimedSink(0, timeout, sink)
        }

        @JvmStatic
        fun streamSource(stream: InputStream): TimedSource {
            val logger = StreamLog.logger
            return TimedSource(1, stream, StreamTimeout())
        }

        @JvmStatic
        @Throws(IOException::class)
        fun socketSource(socket: Socket): TimedSource {
            val logger = StreamLog.logger
            val timeout = SocketTimeout(socket)
            val inputStream = socket.getInputStream()
            val source = TimedSource(1, inputStream, timeout)
            return TimedSource(0, timeout, source)
        }

        @JvmStatic
        fun startCoroutine(
            block: TwoArgFunction<*, *, *>,
            receiver: kotlinx.coroutines.a_2,
            completion: kotlinx.coroutines.a_2
        ) {
            try {
                val continuation = RuntimeHelpers.intercepted((block as ContinuationBase).create(receiver, completion))
                CancellableResume.resume(UnitValue.instance, continuation)
            } catch (e: Throwable) {
                completion.i(com.bumptech.glide.c_2.l(e))
                throw e
            }
        }

        @JvmStatic
        fun wrapWriter(sink: ByteSink): RepoMapper =
            RepoMapper(sink)

        @JvmStatic
        fun wrapReader(source: ByteSource): LibrarySelectionPresenter =
            LibrarySelectionPresenter(source)

        @JvmStatic
        fun appendBundle(bundle: Bundle, builder: StringBuilder) {
            var firstEntry = true
            for (key in bundle.keySet()) {
                if (!firstEntry) {
                    builder.append(", ")
                }

                builder.append(key).append('=')
                val value = bundle[key]
                if (value is IntArray) {
                    builder.append(value.contentToString())
                } else if (value is ByteArray) {
                    builder.append(value.contentToString())
                } else if (value is BooleanArray) {
                    builder.append(value.contentToString())
                } else if (value is ShortArray) {
                    builder.append(value.contentToString())
                } else if (value is LongArray) {
                    builder.append(value.contentToString())
                } else if (value is FloatArray) {
                    builder.append(value.contentToString())
                } else if (value is DoubleArray) {
                    builder.append(value.contentToString())
                } else if (value is Array<*>) {
                    when (value) {
                        is Array<String?> -> {
                            builder.append(
                                java.util.Arrays.toString(
                                    value
                                )
                            )
                        }

                        is Array<CharSequence?> -> {
                            builder.append(
                                java.util.Arrays.toString(
                                    value
                                )
                            )
                        }

                        is Array<Parcelable?> -> {
                            builder.append(
                                java.util.Arrays.toString(
                                    value
                                )
                            )
                        }

                        else -> {
                            builder.append(value)
                        }
                    }
                } else if (value is Bundle) {
                    builder.append(bundleToString(value))
                } else {
                    builder.append(value)
                }
                // Cleared after the first entry, so every later entry is preceded by a separator.
                firstEntry = false
            }
        }

        @JvmStatic
        fun bundleToString(bundle: Bundle?): String {
            if (bundle == null) {
                return "null"
            }
            val b = StringBuilder(128)
            b.append("Bundle[{")
            appendBundle(bundle, b)
            b.append("}]")
            return b.toString()
        }

        @JvmStatic
        fun enforceContentUriTriggerLimit(
            workDatabase: WorkDatabase,
            configuration: androidx.work.a_2,
            continuation: ContinuationNode
        ) {
            var alreadyEnqueuedContentUriTriggerWorkerCount = 0
            var eligibleToEnqueueWorkersCount = 0
            // An explicit stack, popped from the end, gives a depth-first walk. There is no
            // visited set, so a continuation reachable through two paths is counted once per path.
            val continuations: MutableList<Any?> = mutableListOf(continuation)
            while (!continuations.isEmpty()) {
                val visitedContinuation = continuations.removeAt(continuations.lastIndex) as ContinuationNode
                eligibleToEnqueueWorkersCount += visitedContinuation.workRequests.count { job ->
                    (job as u_2).b.constraints.h_2.isNotEmpty()
                }
                visitedContinuation.parents?.let {
                    continuations.addAll(
                        it
                    )
                }
            }
            // When nothing in this enqueue qualifies, the database is never queried and no limit
            // applies, whatever is already stored.
            if (eligibleToEnqueueWorkersCount != 0) {
                val workSpecQueries = workDatabase.u()
                // The count covers stored work specs with a non-empty content_uri_triggers column,
                // excluding the three states listed in the query.
                val countQuery = androidx.room.s_2.a(
                    "Select COUNT(*) FROM workspec WHERE LENGTH(content_uri_triggers)<>0 AND state NOT IN (2, 3, 5)",
                    0
                )
                val database: RoomDatabase = workSpecQueries.database as WorkDatabase_Impl
                database.b()
                val cursor = query(database, countQuery)
                try {
                    if (cursor.moveToFirst()) {
                        alreadyEnqueuedContentUriTriggerWorkerCount = cursor.getInt(0)
                    }
                } finally {
                    cursor.close()
                    countQuery.d()
                }
                val contentUriTriggerWorkersLimit = configuration.c
                // The limit is inclusive. Example: with a limit of 8 and 6 already stored, 2
                // eligible gives 8 and passes, while 3 gives 9 and throws.
                require(
                    (alreadyEnqueuedContentUriTriggerWorkerCount + eligibleToEnqueueWorkersCount) <= contentUriTriggerWorkersLimit
                ) {
                    "Too many workers with contentUriTriggers are enqueued:\n" + "contentUriTrigger workers limit: $contentUriTriggerWorkersLimit;\n" + "already enqueued count: $alreadyEnqueuedContentUriTriggerWorkerCount;\n" + "current enqueue operation count: $eligibleToEnqueueWorkersCount.\n" + "To address this issue you can: \n" + "1. enqueue less workers or batch some of workers with content uri triggers together;\n" + "2. increase limit via Configuration.Builder.setContentUriTriggerWorkersLimit;\n" + "Please beware that workers with content uri triggers immediately occupy slots in " + "JobScheduler so no updates to content uris are missed."
                }
            }
        }

        @JvmStatic
        fun checkRadix(radix: Int) {
            require(radix in 2..36) {
                "radix $radix was not in valid range ${IntStepRange(
                    2, 36, 1
                )
                }"
            }
        }

        @JvmStatic
        fun parseIsoDate(s: String): Long? {
            val format = DateFormats.forPattern("yyyy-MM-dd'T'HH:mm:ssXXX")
            return try {
                format.parse(s)
            } catch (e: ParseException) {
                e.printStackTrace()
                null
            }?.time
        }

        @JvmStatic
        @Throws(IOException::class)
        fun decodeOrientedBitmap(length: Int, data: ByteArray): Bitmap {
            val bitmap = BitmapFactory.decodeByteArray(data, 0, length, null)
                ?: throw DecodeErrors.create(IllegalStateException(), "Could not decode image data")

            // ExifReader sees the whole array, not only length bytes. Closing a
            // ByteArrayInputStream has no effect, so the reader is unaffected by use.
            val exif = ByteArrayInputStream(data).use { stream ->
                ExifReader(stream)
            }
            val rotationDegrees = when (exif.getAttributeInt("Orientation", 1)) {
                3, 4 -> 180
                5, 8 -> 270
                6, 7 -> 90
                else -> 0
            }

            if (rotationDegrees != 0) {
                // The rotation is around the origin. createBitmap with a matrix shifts the result
                // into view, so width and height swap for 90 and 270. Filtering is off, which
                // suits right-angle turns.
                val matrix = android.graphics.Matrix().apply {
                    postRotate(rotationDegrees.toFloat())
                }
                return Bitmap.createBitmap(
                    bitmap,
                    0,
                    0,
                    bitmap.width,
                    bitmap.height,
                    matrix,
                    false
                )
            }

            return bitmap
        }

        @JvmStatic
        @Throws(FileNotFoundException::class)
        fun downloadFile(
            account: ObrenorAccount?,
            repoId: String?,
            path: String?,
            output: DocumentOutputStream,
            signal: CancellationSignal?
        ) {
            // get download url
            val downloadUrl = try {
                // A missing account configuration throws inside the try, so it is caught, logged
                // and rethrown with the "request download url failed" prefix like any other
                // IOException.
                val httpAccount = ConfigHolder.forAccount(account)
                    ?: throw FileNotFoundException()
                val apiService = httpAccount.createService(DownloadLinkService::class.java)
                val response = apiService.getDownloadLink(repoId, path, 1).a()
                if (!response.a.d()) {
                    throw FileNotFoundException("request download url failed, request is not successful")
                }
                val url = response.b as String?
                if (TextUtils.isEmpty(url)) {
                    throw FileNotFoundException("request download url failed, download url is empty")
                }
                url
            } catch (e: IOException) {
                com.bumptech.glide.d_2.m("OpenDocumentReader", "request download url failed, ${e.message}")
                com.bumptech.glide.d_2.p(e)
                throw FileNotFoundException("request download url failed, ${e.message}")
            }

            com.bumptech.glide.d_2.m("OpenDocumentReader", "download url: $downloadUrl")

            // download file
            val httpAccount = ConfigHolder.forAccount(account)
                ?: throw FileNotFoundException()
            val requestBuilder = DirentDao()
            requestBuilder.url(downloadUrl)
            requestBuilder.method("GET", null)
            val dispatcher = requestBuilder.build()

            val call = okhttp3.internal.connection.i_2(
                httpAccount.clientFactory().create(false),
                dispatcher
            )
            // The cancel listener is registered before the call executes, so cancelling the signal
            // at any later point runs call.b() on this call.
            signal?.setOnCancelListener { call.b() }
            try {
                call.f().use { response ->
                    response.w.a().use { `in` ->
                        if (!response.d()) {
                            throw IOException("Download failed: ${response.n}")
                        }
                        // The buffer is 8 KB. totalBytes is a Long, so counts past Int.MAX_VALUE
                        // bytes do not overflow.
                        val buffer = ByteArray(8192)
                        var totalBytes = 0L
                        var bytesRead: Int
                        while (`in`.read(buffer).also { bytesRead = it } != -1) {
                            output.write(buffer, 0, bytesRead)
                            totalBytes += bytesRead
                        }
                        com.bumptech.glide.d_2.m("OpenDocumentReader", "Total bytes downloaded: ${StringUtils.readableSize(totalBytes)}")
                        // flush runs only after the whole body is copied. On a mid-stream failure,
                        // bytes already written stay in output.
                        output.flush()
                    }
                }
            } catch (e: IOException) {
                com.bumptech.glide.d_2.m("OpenDocumentReader", "Download failed: ${e.message}")
                com.bumptech.glide.d_2.p(e)
                throw FileNotFoundException("Download failed: ${e.message}")
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun dropFtsSyncTriggers(database: androidx.sqlite.db.framework.c_2) {
            val existingTriggers = buildList<String> {
                database.J(
                    "SELECT name FROM sqlite_master WHERE type = 'trigger'"
                ).use { cursor ->
                    while (cursor.moveToNext()) {
                        add(cursor.getString(0))
                    }
                }
            }
            for (triggerName in existingTriggers) {
                if (!triggerName.startsWith("room_fts_content_sync_")) {
                    continue
                }
                database.y("DROP TRIGGER IF EXISTS $triggerName")
            }
        }

        @JvmStatic
        fun objectEquals(o: Any?, s: String?): Boolean {
            return o === s || (o != null && o == s)
        }

        @JvmStatic
        fun charsEqualIgnoreCase(a: Char, b: Char, ignoreCase: Boolean) = when {
            a == b -> true
            !ignoreCase -> false
            else -> {
                val lowerA = Character.toUpperCase(a)
                val lowerB = Character.toUpperCase(b)
                lowerA == lowerB || Character.toLowerCase(
                    lowerA
                ) == Character.toLowerCase(lowerB)
            }
        }

        @JvmStatic
        @Throws(
            ClassNotFoundException::class,
            IllegalAccessException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class
        )
        // Loads the glue class through the WebView class loader without initializing it, then
        // invokes its static no-argument factory. Reflection failures surface as the declared
        // checked exceptions. A result that is not an InvocationHandler throws ClassCastException.
        fun loadWebViewProviderFactory(): InvocationHandler {
            val reflectionUtilClass: Class<*> = Class.forName(
                "org.chromium.support_lib_glue.SupportLibReflectionUtil",
                false /* initialize */,
                WebView.getWebViewClassLoader()
            )
            val createWebViewProviderFactoryMethod =
                reflectionUtilClass.getDeclaredMethod("createWebViewProviderFactory")
            return createWebViewProviderFactoryMethod.invoke(
                null /* static method doesn't require an instance */
            ) as InvocationHandler
        }

        @JvmStatic
        @Throws(IOException::class)
        fun handshake(session: SSLSession): v_2 {
            val certificatesSet = emptyList<Certificate>()
            val cipherSuite =
                session.cipherSuite ?: throw IllegalStateException("cipherSuite == null")
            // A null suite throws IllegalStateException, but the two NULL-cipher names are
            // rejected as IOException, like a NONE protocol below.
            if (cipherSuite == "TLS_NULL_WITH_NULL_NULL" || cipherSuite == "SSL_NULL_WITH_NULL_NULL") {
                throw IOException("cipherSuite == $cipherSuite")
            }
            val cipherSuites = okhttp3.o_2.b
            val cipherSuiteObj = cipherSuites.e(cipherSuite)
            val protocol = session.protocol ?: throw IllegalStateException("tlsVersion == null")
            if ("NONE" == protocol) {
                throw IOException("tlsVersion == NONE")
            }
            val tlsVersionObj = com.bumptech.glide.c_2.r(protocol)
            val peerCertificatesSet = try {
                val peerCertificates = session.peerCertificates
                if (peerCertificates != null) {
                    ImmutableLists.of(*peerCertificates)
                } else {
                    certificatesSet
                }
            } catch (e: SSLPeerUnverifiedException) {
                certificatesSet
            }

            val localCertificates = session.localCertificates
            val localCertificatesSet = if (localCertificates != null) {
                ImmutableLists.of(*localCertificates)
            } else {
                certificatesSet
            }

            return v_2(
                tlsVersionObj,
                cipherSuiteObj,
                localCertificatesSet,
                okhttp3.t_2(peerCertificatesSet)
            )
        }

        @JvmStatic
        @Synchronized
        fun getAudioManager(context: Context): AudioManager {
            val applicationContext = context.applicationContext

            if (applicationContext != null) {
                audioManager = null
            }
            val cached = audioManager
            if (cached != null) {
                return cached
            }

            // Only a thread with its own looper other than the main one takes the executor path.
            // The main thread and threads without a looper call getSystemService directly below.
            val looper = Looper.myLooper()
            if (looper != null && looper != Looper.getMainLooper()) {
                // Off the main thread, fetch the service on a background executor and wait for it.
                val audioManagerReady = p1_2(4)
                BackgroundExecutor.get().execute(ContextTask(11, applicationContext, audioManagerReady))
                audioManagerReady.a()
                // Throws NullPointerException if audioManager is still null once the wait returns.
                return audioManager!!
            }

            val systemService = applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audioManager = systemService
            return systemService
        }

        @JvmStatic
        fun parseControlPoint(
            controlPoints: Array<String>, index: Int
        ): Float {
            val point = controlPoints[index].toFloat()
            if (point < 0 || point > 1) {
                throw IllegalArgumentException(
                    "Motion easing control point value must be between 0"
                            + " and 1; instead got: "
                            + point
                )
            }
            return point
        }

        @JvmStatic
        fun formatDate(timeMillis: Long): String {
            val sdf: DateFormat = com.google.android.material.datepicker.g0_2.b(
                "yMMMd",
                Locale.getDefault()
            )
            return sdf.format(Date(timeMillis))
        }

        @JvmStatic
        fun appendIntent(intent: Intent, builder: StringBuilder) {
            var first = true
            intent.action?.let {
                builder.append("act=").append(it)
                first = false
            }
            intent.categories?.let {
                if (!first) {
                    builder.append(' ')
                }
                first = false
                builder.append("cat=[")
                var argFirst = true
                for (c in it) {
                    if (!argFirst) {
                        builder.append(',')
                    }
                    argFirst = false
                    builder.append(c)
                }
                builder.append("]")
            }
            intent.data?.let {
                if (!first) {
                    builder.append(' ')
                }
                first = false
                builder.append("dat=")
                var safeString: String?
                try {
                    val method = Uri::class.java.getDeclaredMethod("toSafeString")
                    method.isAccessible = true
                    safeString = method.invoke(it) as String?
                } catch (e: NoSuchMethodException) {
                    e.printStackTrace()
                    safeString = it.toString()
                } catch (e: InvocationTargetException) {
                    e.printStackTrace()
                    safeString = it.toString()
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                    safeString = it.toString()
                }
                builder.append(safeString)
            }
            intent.type?.let {
                if (!first) {
                    builder.append(' ')
                }
                first = false
                builder.append("typ=").append(it)
            }
            // Flags appear only when non-zero and are written in hex. Example: flags 16 give
            // "flg=0x10".
            if (intent.flags != 0)
            {
                if (!first) {
                    builder.append(' ')
                }
                first = false
                builder.append("flg=0x")
                    .append(Integer.toHexString(intent.flags))
            }
            intent.getPackage()?.let {
                if (!first) {
                    builder.append(' ')
                }
                first = false
                builder.append("pkg=").append(it)
            }
            intent.component?.let {
                if (!first) {
                    builder.append(' ')
                }
                first = false
                builder.append("cmp=").append(it.flattenToShortString())
            }
            intent.sourceBounds?.let {
                if (!first) {
                    builder.append(' ')
                }
                first = false
                builder.append("bnds=").append(it.toShortString())
            }
            intent.clipData?.let {
                if (!first) {
                    builder.append(' ')
                }
                first = false
                builder.append("(has clip)")
            }
            intent.extras?.let {
                if (!first) {
                    builder.append(' ')
                }
                first = false
                builder.append("extras={")
                appendBundle(it, builder)
                builder.append('}')
            }
            // The selector is rendered by recursing into this same method, always preceded by a
            // space whether or not earlier parts were written.
            intent.selector?.let {
                builder.append(" sel=")
                appendIntent(it, builder)
                builder.append("}")
            }
        }

        @JvmStatic
        fun isGetsockNameFailure(e: AssertionError): Boolean {
            val logger = StreamLog.logger
            if (e.cause != null) {
                e.message?.let {
                    return it.contains("getsockname failed")
                }
            }
            return false
        }

        @JvmStatic
        fun isCssFunction(styleValue: String, functionName: String): Boolean {
            return styleValue.startsWith("$functionName(") && styleValue.endsWith(")")
        }

        @JvmStatic
        fun isUserUnlocked2(context: Context): Boolean {
            return context.getSystemService(UserManager::class.java).isUserUnlocked
        }

        @JvmStatic
        fun isWhitespaceOrSpace(c: Char): Boolean {
            return Character.isWhitespace(c) || Character.isSpaceChar(c)
        }
    }
}
