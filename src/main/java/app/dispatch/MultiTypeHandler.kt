/*
 * One class stands in for many small callback types: the constructor fixes kind and a target, and
 * each interface method casts target to the type that method needs. accept is the only method in
 * this file that branches on kind. Its branches feed loaded data, errors and results into view
 * models, screens and dialogs. The other methods each cover one job: naming media tracks from a
 * Resources target, timing cascading menu hovers, queuing list-item animations, copying a stream
 * to a file through a pooled buffer, and adding a Long to a digest key. Pairing a method with a
 * target of the wrong type fails at the cast with ClassCastException.
 */
package app.dispatch

import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View

import androidx.core.view.q_2
import androidx.core.view.z0_2
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.obrenor.seadroid2.R
import com.obrenor.seadroid2.framework.model.ActionResult
import com.obrenor.seadroid2.ui.sdoc.SDocWebViewActivity
import com.obrenor.seadroid2.ui.share.ShareToObrenorActivity

import app.access.NodeInfo
import app.access.NodeProviderBridge
import app.access.ViewCommand
import app.account.AccountRepository
import app.account.ObrenorAccount
import app.callback.ItemListener
import app.callback.RepoListener
import app.dialog.PasswordDialog
import app.dispatch2.TaskDispatcher
import app.dispatch2.ValueHolder
import app.events.BindingProvider
import app.events.EventBinding
import app.list.ListItemAnimator
import app.list.ListItemHolder
import app.load.DataEncoder
import app.load.EncodeOptions
import app.load.KeyUpdater
import app.load.TypedEncoder
import app.load.pool.BufferPool
import app.load.registry.EncoderEntry
import app.markup.NodeHandler
import app.markup.OptionSource
import app.markup.RenderHandler
import app.markup.RenderOptions
import app.markup.nodes.BlockNode
import app.markup.nodes.CodeNode
import app.markup.nodes.DocumentNode
import app.markup.nodes.HeadingNode
import app.markup.nodes.ImageNode
import app.markup.nodes.LinkNode
import app.markup.nodes.TextNode
import app.media.CompletionAction
import app.media.MimeTypeUtils
import app.media.Platform
import app.media.TrackFormat
import app.menu.CascadingPopup
import app.menu.MenuCallback
import app.menu.MenuEntry
import app.menu.MenuModel
import app.menu.ShownMenu
import app.menu.SubMenuModel
import app.menu.widget.ActionPresenter
import app.menu.widget.HoverListener
import app.model.LinkResult
import app.model.LoadedData
import app.model.OutlineItem
import app.model.RepoEntity
import app.model.RepoItem
import app.model.ResultStatus
import app.os.HandlerCallback
import app.player.ExoStrings
import app.player.TrackLabeler
import app.prefs.Preferences
import app.rx.Checks
import app.rx.ErrorConsumer
import app.rx.Flows
import app.rx.IgnoreConsumer
import app.rx.ListMapper
import app.rx.RunAction
import app.rx.ValueConsumer
import app.tasks.TaskRunnerHolder
import app.ui.DetailState
import app.ui.JsCallback
import app.ui.OutlineController
import app.ui.RepoListFragment
import app.ui.UiCallback
import app.util.ErrorMapper
import app.util.JsonHelper
import app.util.StringTriple
import app.util.TextChecks
import app.util.ToastUtils
import app.viewmodel.BatchViewModel
import app.viewmodel.FailureViewModel
import app.viewmodel.LinkViewModel
import app.viewmodel.LoadingViewModel
import app.viewmodel.RepoViewModel
import io.reactivex.internal.operators.flowable.s_2
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.Arrays
import java.util.Locale
import okhttp3.internal.connection.n_2

/**
 * One implementation shared by many small callbacks: [kind] selects the behaviour
 * and [target] holds the object that behaviour works on.
 */
open class MultiTypeHandler : MessageListener, DataEncoder, ValueConsumer, ItemListener, HoverListener,
    ViewCommand, MenuCallback, RepoListener, KeyUpdater, TrackLabeler, BindingProvider, RunAction {

    /**
     * Fixed at construction; the single-argument constructors set their own values, 20 for
     * OptionSource and 14 for Resources.
     */
    @JvmField
    val kind: Int
    /**
     * Its type follows from kind and the constructor used, and nothing here checks it before the
     * casts in each method.
     */
    @JvmField
    var target: Any? = null


    /**
     * Only kinds 10, 12, 16, 22 and 29 build a dedicated target: kind 10 gets the 8-byte buffer
     * that update writes into, and kind 29 gets the empty list that encoderFor scans. Every other
     * kind gets a bare Any(), so only accept's last branch or methods that never read target suit
     * those kinds.
     */
    constructor(i: Int) {

        this.kind = i

        when (i) {
            10 -> {
                this.target = ByteBuffer.allocate(8)
                return
            }

            12 -> {
                this.target = n_2(TaskRunnerHolder.shared)
                return
            }

            16 -> {
                this.target = NodeProviderBridge(this)
                return
            }

            22 -> {
                this.target = IgnoreConsumer(9)

                return
            }

            29 -> {
                this.target = ArrayList<Any?>()

                return
            }

            else -> {
                this.target = Any()
                Handler(Looper.getMainLooper(), HandlerCallback(0, this))
                return
            }
        }

    }


    /**
     * Used when the caller already holds the object the chosen kind expects, such as a
     * TaskDispatcher for perform or a CascadingPopup for the hover methods.
     */
    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    /**
     * target keeps its initial null here, so any method that casts target would fail on the first
     * cast or dereference.
     */
    constructor(kind: Int, flag: Boolean) {

        this.kind = kind
    }

    /**
     * The RenderOptions target is built from the given source.
     */
    constructor(source: OptionSource) {
        kind = 20
        this.target = RenderOptions(source)
    }

    /**
     * The methods that use Resources are roleString, joinNonEmpty, trackName and (through
     * roleString) languageOrLabel, and they need this constructor or an equivalent kind/target
     * pair.
     */
    constructor(resource: Resources) {
        this.kind = 14
        this.target = resource
    }

    fun performAction(j9: Int, j3: Int, arg2: Bundle?): Boolean {

        return false
    }

    override fun perform(view: View): Boolean {

        // The page index comes from the view passed in, but the move is applied to the pager held
        // as the dispatcher's owner. For example, currentItem 3 asks that pager for item 4.
        val viewPager2 = view as ViewPager2
        val dispatcher = this.target as TaskDispatcher
        val nextItem = viewPager2.currentItem + 1

        val pager = dispatcher.owner as ViewPager2
        if (pager.H) {

            pager.c(nextItem, true)
        }
        // Returns true even when the guarded call is skipped.
        return true

    }

    /**
     * The first entry whose class is assignable from dataClass wins, so a supertype listed earlier shadows
     * a more specific one; null when none match.
     */
    @Synchronized
    fun encoderFor(dataClass: Class<*>): TypedEncoder? {
        // target must be the list created for kind 29, holding only EncoderEntry elements; entries
        // are checked in insertion order.
        val resultList = target as ArrayList<*>
        val size = resultList.size
        for (i in 0 until size) {
            val entry = resultList[i] as EncoderEntry
            if (entry.dataClass.isAssignableFrom(dataClass)) {
                return entry.encoder
            }
        }
        return null
    }

    override fun update(keyBytes: ByteArray, value: Any?, digest: MessageDigest) {


        // The digest gets keyBytes, then the Long's eight bytes in big-endian order, e.g. 1L adds 00 00
        // 00 00 00 00 00 01.
        val longValue = value as Long
        digest.update(keyBytes)
        // The one 8-byte buffer is shared by every call on this instance, so resetting its
        // position and writing the Long must happen under one lock. Without the position(0) reset,
        // a second call would try to write past the eighth byte and putLong would throw
        // BufferOverflowException.
        synchronized(target as ByteBuffer) {
            val target = target as ByteBuffer
            (target as Buffer).position(0)

            digest.update(target.putLong(longValue).array())
        }
    }

    override fun onOpenSubMenu(menu: MenuModel): Boolean {

        val presenter = target as ActionPresenter
        // Opening the presenter's own top menu is declined here. Any other menu is cast to
        // SubMenuModel, and its item id is recorded before the presenter's callback is asked.
        if (menu === presenter.menu) {
            return false
        }

        presenter.openSubMenuId = (menu as SubMenuModel).item.id
        val callback = presenter.callback
        // With no callback set, the id is still recorded, but the method returns false.
        return if (callback != null) {
            callback.onOpenSubMenu(menu)
        } else {
            false
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onMessage(str: String?, str2: String?, i: Int) {
        // The message is forwarded to each listener in array order, and an exception from one
        // listener stops the rest from being called.
        for (listener in target as Array<MessageListener>) {
            listener.onMessage(str, str2, i)
        }


    }

    /**
     * Language name (with the roles appended), or the label when there is none.
     */
    fun languageOrLabel(j_2: TrackFormat): String {
        val language = j_2.language
        val label = j_2.label
        var trackName: String
        // An empty language or the tag "und" counts as no language and yields an empty name,
        // leaving the role string or the label to fill in.
        if (!TextUtils.isEmpty(language) && "und" != language) {
            val locale = Locale.forLanguageTag(language)
            // From API 24 the DISPLAY category locale is used for both the display name and the
            // upper-casing.
            val displayLocale = if (Platform.sdkInt >= 24) {
                Locale.getDefault(Locale.Category.DISPLAY)
            } else {
                Locale.getDefault()
            }
            trackName = locale.getDisplayName(displayLocale)
            if (!TextUtils.isEmpty(trackName)) {
                // capitalize the first code point
                try {
                    // Only the first code point is upper-cased, so a surrogate pair at the start
                    // stays whole. For example, "français" becomes "Français".
                    val offset = trackName.offsetByCodePoints(0, 1)
                    trackName = trackName.substring(0, offset).uppercase(displayLocale) +
                        trackName.substring(offset)
                } catch (e: IndexOutOfBoundsException) {
                }
            } else {
                trackName = ""
            }
        } else {
            trackName = ""
        }
        // The roles are joined after the name. If both are empty, the label is returned, and an
        // empty label gives "".
        val trackNameIncludingRole = joinNonEmpty(trackName, roleString(j_2))
        return if (TextUtils.isEmpty(
                trackNameIncludingRole
            )
        ) (if (TextUtils.isEmpty(label)) "" else label) else trackNameIncludingRole
    }

    fun findFocusNode(i: Int): NodeInfo? {
        return null
    }

    override fun onItem(item: Any?) {
        // The selected outline item is serialized to JSON and handed to a JavaScript function in
        // the controller's activity web view.
        val outlineItem = item as OutlineItem
        val activity = (target as OutlineController).activity
        val json = JsonHelper.toJson(outlineItem)
        activity.webView.callJs("sdoc.outline.data.select", json, JsCallback(0))
    }

    @Throws(IOException::class)
    override fun accept(value: Any?) {
        // Each case assumes its own value type and target type; a kind with no case only clears
        // refreshing on a LoadingViewModel target.
        when (kind) {
            2 -> {
                val data = value as LoadedData
                val state = target as DetailState
                // loading is cleared before data is published.
                state.loading.update(false)
                state.data.update(data)
            }

            8 -> {
                com.bumptech.glide.d_2.p(ErrorMapper.map(value as Throwable, false))
                val consumer = target as ValueConsumer?
                consumer?.accept(ResultStatus.FAILED)
            }

            13 -> {
                val bool = value as Boolean
                val XRect = target as ShareToObrenorActivity
                com.bumptech.glide.d_2.m("ShareToObrenorActivity", "isSafeSharedUri: $bool")
                // A false check shows the not-supported toast and finishes the activity. A true
                // check restores the last saved share destination, or opens the chooser when it
                // cannot.
                if (bool) {
                    val defaultTarget = Preferences.of(null).getString("key_last_path_of_share_to_obrenor", "")
                    com.bumptech.glide.d_2.m("ShareToObrenorActivity", "lastPathStr: $defaultTarget")

                    if (TextChecks.isEmpty(defaultTarget)) {

                        XRect.chooseDestination()
                    } else {
                        // saved value has the form "account<->repo<->path"
                        val entity = if (defaultTarget!!.contains("<->")) {
                            // dropLastWhile removes trailing empty parts, so "a<->b<->c" gives
                            // three parts while "a<->b<->" gives two and falls back to the empty
                            // triple.
                            val split = defaultTarget.split("<->").dropLastWhile { it.isEmpty() }
                            if (split.size != 3) {
                                StringTriple("", "", "")
                            } else StringTriple(split[0], split[1], split[2])
                        } else StringTriple("", "", "")

                        // An empty account part, a missing saved value and any malformed value all
                        // end in chooseDestination.
                        if (TextChecks.isEmpty(entity.first() as CharSequence?)) {
                            XRect.chooseDestination()
                        } else {
                            val allAccountInfo: ObrenorAccount? =
                                AccountRepository.getInstance().findAccount(entity.first() as String)

                            XRect.account = allAccountInfo
                            // The account is stored on the activity before the null check, so a
                            // failed lookup leaves it null there as well.
                            if (XRect.account == null) {
                                XRect.chooseDestination()
                            } else {
                                XRect.openDestination(entity.second() as String, entity.third() as String)
                            }
                        }
                    }


                } else {
                    ToastUtils.showRes(R.string.not_supported)
                    XRect.finish()
                }
            }

            15 -> {
                val result = value as ActionResult
                val holder = target as ValueHolder
                val repo = holder.value as RepoItem
                val fragment = holder.owner as RepoListFragment
                // On failure the message is shown and a password dialog is opened for the same
                // repo. The dialog reports through a UiCallback that wraps this handler.
                if (result.success) {
                    fragment.openRepo(repo)
                } else {
                    ToastUtils.showText(result.message)
                    val repoId = repo.repoId
                    val repoName = repo.repoName
                    // Kind 10 here selects the UiCallback behaviour; it is not this handler's own
                    // kind.
                    val callback = UiCallback(10, this)
                    val dialog = PasswordDialog.newInstance(repoId, repoName)
                    dialog.resultListener = callback
                    dialog.show(fragment.childManager(), PasswordDialog::class.java.simpleName)
                }
            }

            24 -> {
                val items = value as List<*>
                val viewModel = target as BatchViewModel
                // refreshing is set true before subscribing. This branch does not clear it; the
                // error consumer and completion action, which both receive the view model, run
                // after the items are processed.
                viewModel.refreshing.update(true)
                val source = Flows.fromList(items)
                val mapper = ListMapper(10)
                // The same Int.MAX_VALUE checked here is the value passed on in the subscribe call
                // below.
                Checks.requirePositive("maxConcurrency", Int.MAX_VALUE)
                viewModel.subscribe(
                    s_2(source, mapper, false, Int.MAX_VALUE), IgnoreConsumer(10),
                    ErrorConsumer(19, viewModel), CompletionAction(19, viewModel)
                )
            }

            25 -> {
                val link = value as LinkResult?
                val viewModel = target as LinkViewModel
                viewModel.refreshing.update(false)
                // refreshing is always cleared, but a null link leaves the previous result in
                // place.
                if (link != null) {
                    viewModel.result.update(link)
                }
            }

            26 -> {
                val repo = value as RepoEntity
                val dispatcher = target as TaskDispatcher
                // The dispatcher supplies the owning view model, the account and a label string,
                // all cast without checks.
                RepoViewModel.onRepoLoaded(
                    dispatcher.owner as RepoViewModel, dispatcher.value as ObrenorAccount, repo,
                    dispatcher.label as String
                )
            }

            27 -> {
                val error = value as Throwable
                val viewModel = target as FailureViewModel
                // The error is mapped before it is published, and refreshing is cleared after it.
                val mapped = ErrorMapper.map(error, false)
                viewModel.errors.update(mapped)
                viewModel.refreshing.update(false)
            }

            else -> {
                (target as LoadingViewModel).refreshing.update(false)
            }
        }
    }

    fun animateDisappearance(
        holder: ListItemHolder,
        pre: q_2?,
        post: q_2,
    ) {
        // target must be the RecyclerView whose f0 is a ListItemAnimator, and the holder is made
        // non-recyclable before any animation is queued.
        val recyclerview = target as RecyclerView

        holder.setRecyclable(false)

        val animator = recyclerview.f0 as ListItemAnimator

        val started: Boolean
        // A move is animated only when a pre position exists and differs from post. Otherwise the
        // item is reset, made fully transparent and queued in pendingAdditions, which always
        // counts as started.
        if (pre != null && (pre.a != post.a || pre.b != post.b)) {
            started = animator.animateMove(holder, pre.a, pre.b, post.a, post.b)
        } else {
            // not moved: fade the item in
            animator.resetAnimation(holder)
            holder.itemView.alpha = 0f
            animator.pendingAdditions.add(holder)
            started = true
        }
        // Runs only when an animation was queued. animateMove's return value decides this for
        // moves.
        if (started) {
            recyclerview.U()
        }

    }

    fun animateAppearance(
        holder: ListItemHolder,
        pre: q_2,
        post: q_2?,
    ) {
        val recyclerview = target as RecyclerView
        recyclerview.h.m(holder)
        recyclerview.f(holder)
        holder.setRecyclable(false)

        val animator = recyclerview.f0 as ListItemAnimator

        val oldLeft = pre.a
        val oldTop = pre.b

        val itemView = holder.itemView

        // With no post position, the view's current left and top are used as the destination.
        val newLeft = if (post == null) itemView.left else post.a

        val newTop = if (post == null) itemView.top else post.b

        val started: Boolean
        // A removed holder, or one whose position did not change, is reset and queued in
        // pendingRemovals instead of moved.
        if (!holder.isRemoved() && (oldLeft != newLeft || oldTop != newTop)) {
            // The view is laid out at its new position before the move is queued. For example, pre
            // (0, 100) and post (0, 250) put the view's top at 250, then animate from 100 to 250.
            itemView.layout(newLeft, newTop, itemView.width + newLeft, itemView.height + newTop)
            started = animator.animateMove(holder, oldLeft, oldTop, newLeft, newTop)
        } else {
            animator.resetAnimation(holder)
            animator.pendingRemovals.add(holder)
            started = true
        }
        if (started) {
            recyclerview.U()
        }

    }

    override fun onHoverExit(
        l_: MenuModel,
        mvar: MenuItem,
    ) {
        val hashMap = target as CascadingPopup
        // Only callbacks posted with this menu as their token are dropped.
        hashMap.handler.removeCallbacksAndMessages(l_)
    }

    fun roleString(q_2: TrackFormat): String {
        var roles = ""
        val resources = target as Resources
        // Each role bit that is set adds one localized word, in the order alternate,
        // supplementary, commentary, closed captions, joined through joinNonEmpty.
        if (q_2.roleFlags and 2 != 0) {

            roles = resources.getString(ExoStrings.exo_track_role_alternate)
        }
        if (q_2.roleFlags and 4 != 0) {
            roles = joinNonEmpty(roles, resources.getString(ExoStrings.exo_track_role_supplementary))
        }
        if (q_2.roleFlags and 8 != 0) {
            roles = joinNonEmpty(roles, resources.getString(ExoStrings.exo_track_role_commentary))
        }
        // Closed captions are added when any bit of the 1088 mask is set in roleFlags.
        return if (q_2.roleFlags and 1088 != 0) {
            joinNonEmpty(roles, resources.getString(ExoStrings.exo_track_role_closed_captions))
        } else roles
    }

    override fun onRepo(t: Any?) {
        when (kind) {
            9 -> {

                val repoEntity = t as RepoEntity
                (target as UiCallback).onRepo(repoEntity)


            }


            else -> {

                val repoEntity = t as RepoEntity
                (target as UiCallback).onRepo(repoEntity)
            }
        }



    }

    override fun bindings(): HashSet<*> {
        // A new set is built on each call, mapping seven node classes to handlers that each
        // receive this instance. The integers select the behaviour of each handler.
        return HashSet(
            Arrays.asList(
                EventBinding(DocumentNode::class.java, NodeHandler(this, 0)),
                EventBinding(TextNode::class.java, RenderHandler(this, 19)),
                EventBinding(LinkNode::class.java, RenderHandler(this, 20)),
                EventBinding(BlockNode::class.java, RenderHandler(this, 21)),
                EventBinding(ImageNode::class.java, RenderHandler(this, 22)),
                EventBinding(HeadingNode::class.java, NodeHandler(this, 1)),
                EventBinding(CodeNode::class.java, RenderHandler(this, 23))
            )
        )
    }

    fun createNodeInfo(i: Int): NodeInfo? {
        return null
    }

    override fun trackName(format: TrackFormat): String {
        val resources = target as Resources
        val mimeType = format.sampleMimeType
        val bitrate = format.bitrate
        val channelCount = format.channelCount
        val height = format.height
        val width = format.width
        val codecs = format.codecs
        var trackType = MimeTypeUtils.trackTypeOf(mimeType)
        // Kind 10 in the MimeTypeUtils lookup is not involved here; a result of -1 means the
        // sample MIME type gave no track type.
        if (trackType == -1) {
            // no usable mime type: infer video (2) or audio (1) from codecs and dimensions
            var videoType: String? = null
            if (codecs != null) {
                for (codec in Platform.splitCodecs(codecs)) {
                    val type = MimeTypeUtils.mediaMimeTypeOf(codec)
                    if (type != null && MimeTypeUtils.isVideo(type)) {
                        videoType = type
                        break
                    }
                }
            }
            // A video codec wins over an audio codec. With neither, any known width or height
            // means video. With no channel count and no sample rate, the type stays -1; otherwise
            // it is audio.
            if (videoType == null) {
                var audioType: String? = null
                if (codecs != null) {
                    for (codec in Platform.splitCodecs(codecs)) {
                        val type = MimeTypeUtils.mediaMimeTypeOf(codec)
                        if (type != null && MimeTypeUtils.isAudio(type)) {
                            audioType = type
                            break
                        }
                    }
                }
                trackType = if (audioType == null) {
                    if (width != -1 || height != -1) {
                        2
                    } else if (channelCount == -1 && format.sampleRate == -1) {
                        -1
                    } else {
                        1
                    }
                } else {
                    1
                }
            } else {
                trackType = 2
            }
        }
        // Bits per second are shown in millions; for example, 1500000 is passed to the format as
        // 1.5f.
        val bitrateString = if (bitrate != -1) {
            resources.getString(ExoStrings.exo_track_bitrate, bitrate / 1E06f)
        } else ""
        // Video tracks join the role, the resolution (only when both dimensions are known) and the
        // bitrate. Audio tracks join the language or label, the channel layout and the bitrate.
        // Every other type uses only the language or label.
        val trackName = when (trackType) {
            2 -> joinNonEmpty(
                roleString(format),
                if (width != -1 && height != -1) {
                    resources.getString(ExoStrings.exo_track_resolution, width, height)
                } else "",
                bitrateString
            )

            1 -> joinNonEmpty(
                languageOrLabel(format),
                if (channelCount != -1 && channelCount >= 1) {
                    when (channelCount) {
                        1 -> resources.getString(ExoStrings.exo_track_mono)
                        2 -> resources.getString(ExoStrings.exo_track_stereo)
                        // Six or seven channels are both labeled 5.1.
                        6, 7 -> resources.getString(ExoStrings.exo_track_surround_5_point_1)
                        8 -> resources.getString(ExoStrings.exo_track_surround_7_point_1)
                        else -> resources.getString(ExoStrings.exo_track_surround)
                    }
                } else "",
                bitrateString
            )

            else -> languageOrLabel(format)
        }
        // When every part is empty, a non-blank language gives the "unknown with language" string;
        // otherwise the plain unknown string is returned.
        if (trackName.length != 0) {
            return trackName
        }
        val language = format.language
        if (language != null && language.trim { it <= ' ' }.isNotEmpty()) {
            return resources.getString(ExoStrings.exo_track_unknown_name, language)
        }
        return resources.getString(ExoStrings.exo_track_unknown)
    }

    fun joinNonEmpty(vararg items: String): String {
        var joined = ""
        // Empty items are skipped, and each further item is nested through the item-list format.
        // For example, ("a", "", "b", "c") gives item_list(item_list(a, b), c).
        for (item in items) {
            if (item.length > 0) {
                joined = if (TextUtils.isEmpty(joined)) {
                    item
                } else {
                    (target as Resources).getString(ExoStrings.exo_item_list, joined, item)
                }
            }
        }
        return joined
    }

    override fun encode(t: Any?, file: File, options: EncodeOptions): Boolean {
        val data = t as InputStream

        val encodeTarget = target as BufferPool
        val byPool: ByteArray
        // A 64 KiB array is borrowed from the pool, and the finally block returns it on success
        // and on failure.
        byPool = encodeTarget.get(
            65536, ByteArray::class.java
        ) as ByteArray
        var fos: OutputStream? = null
        try {
            var bytesRead: Int
            fos = FileOutputStream(file)
            // read returns -1 at end of stream, and only the bytes read in each pass are written.
            while ((data.read(byPool).also { bytesRead = it }) != -1) {
                fos.write(byPool, 0, bytesRead)
            }
            fos.close()

            return true
        } catch (e: IOException) {
            // The failure is logged only when debug logging is enabled for the tag.
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }

            // An IOException from opening, reading or writing makes the method return false rather
            // than throw.
            return false
        } finally {
            if (fos != null) {
                try {
                    fos.close()
                } catch (ignored: IOException) {
                }
            }

            encodeTarget.put(byPool)
        }
    }

    override fun onCloseMenu(menu: MenuModel, allMenusAreClosing: Boolean) {
        // Closing a submenu closes its whole chain from the parent's root menu, passing false,
        // before the presenter's callback is told.
        if (menu is SubMenuModel) {
            menu.parentMenu.rootMenu().close(false)
        }
        val callback = (target as ActionPresenter).callback
        callback?.onCloseMenu(menu, allMenusAreClosing)
    }

    /**
     * Reports true to the UiCallback target.
     */
    @Throws(IOException::class)
    override fun run() {
        (target as UiCallback).accept(true)
    }

    override fun onHoverEnter(menu: MenuModel, item: MenuEntry) {

        val popup = target as CascadingPopup
        val host = popup.handler

        // Every pending callback on the popup's handler is cleared, not just the ones for this
        // menu, so only the latest hover can open a submenu.
        host.removeCallbacksAndMessages(null)
        val shownMenus = popup.shownMenus
        val size = shownMenus.size
        var indexOf = 0
        // This is a linear search by identity. indexOf ends at -1 when the hovered menu is not
        // among the shown menus.
        while (true) {
            if (indexOf >= size) {
                indexOf = -1
                break
            }
            if (menu === (shownMenus[indexOf] as ShownMenu).menu) {
                break
            }
            indexOf++
        }
        // A hover on a menu that is not currently shown posts nothing.
        if (indexOf == -1) {
            return
        }

        val nextIndex = indexOf + 1
        // The menu one level deeper, or null when the hovered one is last. The open is posted 200
        // ms ahead with menu as token, e.g. uptime 10000 runs at 10200, so onHoverExit for menu can
        // cancel it.
        val nextMenu: ShownMenu? =
            if (nextIndex < shownMenus.size) shownMenus[nextIndex] as ShownMenu else null
        // open the hovered submenu after a short delay
        host.postAtTime(z0_2(this, nextMenu, item, menu, 1), menu, SystemClock.uptimeMillis() + 200L)
    }

    companion object {
        @JvmField
        var sInstance: MultiTypeHandler? = null
    }
}
