/*
 * Routes many unrelated callbacks through one class. The int kind, set by each constructor, picks
 * the branch that runs in the shared accept, subscribe and apply methods, while each other
 * interface method serves a single role. The two generic fields state and value hold whatever
 * collaborators that role needs, and each method casts them to the types it expects, so calling a
 * method on an instance built for another role fails at the cast or on a null. Roles include
 * mapping and forwarding stream results, building styled text from syntax rules, creating a media
 * codec adapter, trimming stack traces, answering image-load callbacks and rewriting database rows
 * after a folder rename. Some methods keep data between calls: parse caches its rule list in
 * value, and handleEmoji builds its spannable on first use.
 */
package app.dispatch2;

import app.account.ObrenorAccount;
import app.accountui.AccountViewModel;
import app.alert.DialogBuilder;
import app.alert.DialogParams;
import app.api.ApiException;
import app.backup.BackupHelper;
import app.backup.DaoFactory;
import app.backup.DirentConverter;
import app.backup.MultiTypeHolder;
import app.backup.StarredDirentDao;
import app.bitmap.BitmapRecycler;
import app.browser.FileListFragment;
import app.cachekey.CacheKey;
import app.codec.AdapterFactory;
import app.codec.BufferEnqueuer;
import app.codec.CodecInfo;
import app.codec.HandlerWrapper;
import app.codec.ThreadSupplier;
import app.codecadapter.CodecAdapter;
import app.config.SessionConfig;
import app.crash.Reporter;
import app.crashreport.CrashController;
import app.crashreport.CrashEventHandler;
import app.cursor.CursorUtil;
import app.datasource.ContextualSource;
import app.datasource.ReadableSource;
import app.datasource.SourceFactory;
import app.decode.BufferedStream;
import app.decode.DecodeListener;
import app.device.DeviceInfo;
import app.dialog.MaterialDialogBuilder;
import app.emoji.EmojiCallback;
import app.emoji.EmojiRasterizer;
import app.emoji.EmojiSpanImpl;
import app.emoji.ModifiableSpannable;
import app.entity.DirentEntity;
import app.entity.FileEntity;
import app.entity.RepoEntity;
import app.entity.VideoFileInfo;
import app.filedetail.FileDetail;
import app.fragment.TransferItem;
import app.html.BlockTag;
import app.html.HtmlTagRenderer;
import app.html.TagHandler;
import app.imageload.CacheStrategy;
import app.imageload.DataKey;
import app.imageload.FetcherCallback;
import app.imageload.SourceLoader;
import app.markdown.SyntaxParser;
import app.markdown.SyntaxRule;
import app.markup.CodeNode;
import app.markup.ContentNode;
import app.markup.HardBreakNode;
import app.markup.HtmlInlineNode;
import app.markup.NodeHandlerEntry;
import app.markup.SoftBreakNode;
import app.markup.TextNode;
import app.metadata.MetadataColumn;
import app.modelload.LoadRequest;
import app.params.ParamMap;
import app.params.ParamStore;
import app.paths.StringUtils;
import app.preference.GroupAdapter;
import app.preference.PreferenceClickHandler;
import app.rename.RenameRequest;
import app.repodata.RepoListResult;
import app.repolist.RepoMatchPredicate;
import app.repolist.RepoMergeAction;
import app.repolist.SearchQueryHandler;
import app.richtext.ElementCollector;
import app.rx.OnSingleSubscribe;
import app.rx.RxSingle;
import app.rx.StreamObserver;
import app.rxdisposable.DisposableHandle;
import app.rxfunctions.ResultMapper;
import app.rxfunctions.ValueConsumer;
import app.rxinternal.NullChecks;
import app.settings.SessionSettings;
import app.spandata.SpanRange;
import app.spans.SpanFactoryImpl;
import app.stream.ExceptionTrackingStream;
import app.sync.SyncRunnable;
import app.syntax.BlockSyntax;
import app.syntax.ColorSyntax;
import app.syntax.HeaderSyntax;
import app.syntax.MarkSyntax;
import app.tasks.PendingTask;
import app.tasks.TaskContinuation;
import app.text.StringFormatter;
import app.userselect.UserSelectionHelper;
import app.util.CollectionUtils;
import app.util.FileUtils;
import app.util.TaskRunnable;
import app.util2.AppHelper;
import app.util3.MiscUtils;
import app.util4.ErrorHelper;
import app.videoui.RefreshViewModel;
import app.videoui.VideoOpenChoiceListener;
import app.widget.QuerySearchView;
import app.widget.QueryTextListener;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Trace;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Surface;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.work.impl.WorkDatabase_Impl;

import com.bumptech.glide.load.data.DataFetcher;
import com.obrenor.seadroid2.R;
import com.obrenor.seadroid2.account.AccountInfo;
import com.obrenor.seadroid2.framework.db.AppDatabase;
import com.obrenor.seadroid2.ui.file_profile.FileProfileEditorActivity;
import com.obrenor.seadroid2.ui.media.player.CustomExoVideoPlayerActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Multi-purpose callback; {@link #kind} selects which behaviour the shared methods run.
 */
public final class ActionDispatcher implements OnSingleSubscribe, ResultMapper, ValueConsumer, TaskContinuation,
        DataFetcher.DataCallback, QueryTextListener, StreamObserver, Reporter, DecodeListener, SourceFactory,
        PreferenceClickHandler, SyntaxParser, AdapterFactory, EmojiCallback {
    /**
     * Chooses the branch in the switching methods. In accept, 5 copies account info and 7 posts a
     * refresh; anything else opens a video. In subscribe, 1 caches a file and anything else
     * handles a rename. In apply, 4 maps a file detail and anything else maps a repo list. It is
     * final, so one instance keeps one role for its whole life.
     */
    public final int kind;
    /**
     * Role-specific collaborator, such as a mapper, view model, loader or thread supplier; each
     * method casts it to the type its role needs.
     */
    public Object state;
    /**
     * Second role-specific slot. Several methods also write into it: parse stores its rule list
     * here, handleEmoji stores its spannable and toKey stores its result consumer.
     */
    public Object value;

    /**
     * Takes state before value, which is the reverse of the three-argument int-first constructor
     * below, so callers must match the order to the role.
     */
    public ActionDispatcher(Object state, Object value, int type, boolean unused) {
        this.kind = type;
        this.state = state;
        this.value = value;
    }

    /**
     * Leaves state and value null. Only callers that assign the public fields afterwards, or
     * methods that fill the fields before reading them, can use such an instance.
     */
    public ActionDispatcher(int type) {
        this.kind = type;
    }

    /**
     * Here value comes before state, unlike the constructor that takes the type third; swapping
     * them makes every later cast fail.
     */
    public ActionDispatcher(int type, Object value, Object state) {
        this.kind = type;
        this.value = value;
        this.state = state;
    }

    /**
     * Kind 8, used by toKey. State gets an object built from five entries, each pairing a markup
     * node class with an ElementCollector that is handed this dispatcher and an index from 0 to 4.
     */
    public ActionDispatcher() {
        kind = 8;
        state = new com.bumptech.glide.g(new NodeHandlerEntry(TextNode.class, new ElementCollector(this, 0)),
                new NodeHandlerEntry(CodeNode.class, new ElementCollector(this, 1)),
                new NodeHandlerEntry(HtmlInlineNode.class, new ElementCollector(this, 2)),
                new NodeHandlerEntry(SoftBreakNode.class, new ElementCollector(this, 3)),
                new NodeHandlerEntry(HardBreakNode.class, new ElementCollector(this, 4)));
    }

    /**
     * Kind 17. Value keeps the application context from the given one rather than the given
     * context itself, and state keeps the factory whose sources createSource wraps.
     */
    public ActionDispatcher(Context context, SourceFactory baseFactory) {
        kind = 17;
        value = context.getApplicationContext();
        state = baseFactory;
    }

    /**
     * For kind 21 and for any other kind, value ends up holding the given context and state stays
     * null.
     */
    public ActionDispatcher(Context context, int type) {
        kind = type;

        switch (kind) {
            case 21:
                value = context;
                break;

            default:
                value = context;
                state = null;
        }
    }

    /**
     * Kind 26. Value holds the image view and state holds the text view.
     */
    public ActionDispatcher(LinearLayout linearLayout, ImageView view, TextView textView) {
        kind = 26;
        value = view;
        state = textView;
    }

    /**
     * Kind 13, used by trim. Value holds the reporters to try first, and state holds the AppHelper
     * used as the final trimmer when they leave the trace too long.
     */
    public ActionDispatcher(Reporter[] reporters) {
        kind = 13;
        value = reporters;
        state = new AppHelper(15);
    }

    /**
     * Kind 0. Value holds the work database that getTags queries, and state holds a DaoFactory
     * built over the same database.
     */
    public ActionDispatcher(WorkDatabase_Impl database) {
        kind = 0;
        value = database;
        state = new DaoFactory(database, 14, false);
        new StatementAdapter(database, 5);
    }

    /**
     * Kind 6, used by then. State holds the handler whose controller sends reports, and value
     * holds the executor passed along to sendReports.
     */
    public ActionDispatcher(CrashEventHandler handler, Executor executor, String tag) {
        kind = 6;
        state = handler;
        value = executor;
    }

    /**
     * Passes the subscription straight to the downstream observer held in value, so disposing
     * downstream reaches the upstream handle.
     */
    @Override
    public void onSubscribe(DisposableHandle disposable) {
        ((StreamObserver) value).onSubscribe(disposable);
    }

    /**
     * Maps each upstream item with the mapper in state and forwards the result to the observer in
     * value.
     */
    @Override
    public void onNext(Object result) {
        Object mapped;
        // Any throwable from the mapper or from the null check is first passed to
        // ErrorHelper.throwIfFatal and then delivered through onError. The return stops onNext
        // from also being sent downstream for the same item.
        try {
            mapped = ((ResultMapper) state).apply(result);
            NullChecks.requireNonNull(mapped, "The mapper function returned a null value.");
        } catch (Throwable e) {
            ErrorHelper.throwIfFatal(e);
            onError(e);
            return;
        }
        ((StreamObserver) value).onNext(mapped);
    }

    /**
     * Errors, whether from upstream or from a failed mapping in onNext, go to the same downstream
     * observer.
     */
    @Override
    public void onError(Throwable throwable) {
        ((StreamObserver) value).onError(throwable);
    }

    /**
     * Returns a styled copy of editable text. It builds a list of syntax rules from the render
     * state, collects spans from every rule, then applies them to a fresh Editable holding the
     * same characters. The rule list is cached in value and the state it was built from is cached
     * in state, so repeated calls with the same state object skip the rebuild.
     */
    @Override
    public CharSequence parse(CharSequence charSequence, com.google.android.material.datepicker.d_2 renderState) {
        // Only Editable input is styled; a String or other plain CharSequence is returned as the
        // same object.
        if (!(charSequence instanceof Editable)) {
            return charSequence;
        }
        // Without a render state there are no colours to read, so the text is returned unchanged.
        if (renderState == null) {
            return charSequence;
        }
        com.google.android.material.datepicker.d_2 currentState;
        // The rules are rebuilt when no list is cached yet, when no state is cached, or when the
        // given state is a different object than the cached one. The comparison is by identity, so
        // an equal but distinct state object still triggers a rebuild.
        if ((ArrayList) value == null || (currentState = (com.google.android.material.datepicker.d_2) this.state) == null
                || currentState != renderState) {
            // The new state is cached before the rules are built, because the config read below
            // comes from this field.
            this.state = renderState;
            ArrayList<SyntaxRule> rules = new ArrayList<>();
            this.value = rules;
            // The rules are added in a fixed order, and their spans are later applied in that same
            // order; eleven rules are added in all.
            rules.add(new MarkSyntax(0));
            rules.add(new MarkSyntax(3));
            rules.add(new MarkSyntax(5));
            com.google.android.material.datepicker.d_2 config = (com.google.android.material.datepicker.d_2) this.state;
            ColorSyntax firstColorSyntax = new ColorSyntax(1);
            // The first colour rule takes its colour from the SessionConfig held in the config's n
            // field.
            firstColorSyntax.color = ((SessionConfig) config.n).value;
            rules.add(firstColorSyntax);
            rules.add(new MarkSyntax(1));
            HeaderSyntax headerSyntax = new HeaderSyntax(0);
            Object headerConfig = config.c;
            // Heading levels one to six get scales from 1.6 down to 1.1, each level 0.1 smaller
            // than the one above it.
            headerSyntax.header1Scale = 1.6F;
            headerSyntax.header2Scale = 1.5F;
            headerSyntax.header3Scale = 1.4F;
            headerSyntax.header4Scale = 1.3F;
            headerSyntax.header5Scale = 1.2F;
            headerSyntax.header6Scale = 1.1F;
            rules.add(headerSyntax);
            ColorSyntax secondColorSyntax = new ColorSyntax(0);
            // The second colour rule reads its colour from the config's d field.
            secondColorSyntax.color = ((com.yydcdut.markdown.config.b_2) config.d).a;
            rules.add(secondColorSyntax);
            MarkSyntax listSyntax = new MarkSyntax(2);
            Object listConfig = config.r;
            rules.add(listSyntax);
            BlockSyntax blockSyntax = new BlockSyntax(0);
            // The block rule takes its colour from the config's h_2 field and draws a line one
            // unit wide.
            blockSyntax.color = ((SessionConfig) config.h_2).value;
            blockSyntax.lineWidth = 1;
            rules.add(blockSyntax);
            rules.add(new MarkSyntax(4));
            ColorSyntax thirdColorSyntax = new ColorSyntax(2);
            // The last colour rule reads the config's w field.
            thirdColorSyntax.color = ((SessionConfig) config.w).value;
            rules.add(thirdColorSyntax);
        }
        Editable editable = (Editable) charSequence;
        // Spans from all rules are gathered against the original editable before any new text
        // exists, so every rule sees the same input.
        ArrayList spanList = new ArrayList<>();
        Iterator it = ((ArrayList) value).iterator();

        while (it.hasNext()) {
            SyntaxRule next = (SyntaxRule) it.next();
            spanList.addAll(next.collectSpans(editable));
        }
        // The result is a new Editable made from the plain string, so it carries only the spans
        // collected here and none that were on the input.
        Editable newEditable = Editable.Factory.getInstance().newEditable(editable.toString());

        for (Object item : spanList) {
            SpanRange spanBlock = (SpanRange) item;
            // The start and end positions were computed on the original text. They stay valid
            // because the new text has exactly the same characters.
            newEditable.setSpan(spanBlock.span, spanBlock.start, spanBlock.end, spanBlock.flags);
        }

        return newEditable;
    }

    /**
     * Each call asks the wrapped factory in state for a fresh source and wraps it with the context
     * held in value.
     */
    @Override
    public ReadableSource createSource() {
        return new ContextualSource((Context) value, ((SourceFactory) state).createSource());
    }

    /**
     * Creates a codec by name, wraps it in a CodecAdapter and initialises it with the configured
     * format, surface and crypto. If anything throws, the codec or the adapter is released before
     * the exception is rethrown unchanged.
     */
    @Override
    public CodecAdapter createAdapter(DirentConverter configuration) throws IOException {
        String codecName = ((CodecInfo) configuration.codecInfo).name;
        CodecAdapter adapter = null;
        MediaCodec codec = null;

        try {
            // The trace section covers only codec creation and adapter construction; it is closed
            // before initialisation starts.
            Trace.beginSection("createCodec:" + codecName);
            codec = MediaCodec.createByCodecName(codecName);
            // Two different suppliers provide threads: the one in state feeds the callback handler
            // and the one in value feeds the buffer enqueuer.
            HandlerWrapper callbackHandler = new HandlerWrapper(codec, (HandlerThread) ((ThreadSupplier) state).get());
            HandlerThread queueingThread = (HandlerThread) ((ThreadSupplier) value).get();
            MultiTypeHolder controller = (MultiTypeHolder) configuration.controller;
            CodecAdapter created = new CodecAdapter();
            created.codec = codec;
            created.enqueuer = new BufferEnqueuer(queueingThread);
            created.callback = callbackHandler;
            created.controller = controller;
            // A new adapter starts in state 0 and has not been initialised until the call below.
            created.state = 0;
            adapter = created;

            Trace.endSection();
            // Worked case for the flags: a null surface, detached-surface support and SDK level 35
            // give 8. A non-null surface, no detached-surface support or SDK level 34 gives 0.
            Surface surface = (Surface) configuration.surface;
            // 8 asks the codec to start without an output surface when that is supported.
            int flags = surface == null && ((CodecInfo) configuration.codecInfo).detachedSurfaceSupported
                    && DeviceInfo.SDK_INT >= 35 ? 8 : 0;
            CodecAdapter.initialize(adapter, (MediaFormat) configuration.mediaFormat, surface,
                    (MediaCrypto) configuration.mediaCrypto, flags);
            return adapter;
        } catch (Exception e) {
            // If construction failed before the adapter existed, only the raw codec may need
            // releasing. Once the adapter exists it owns the codec, so its release is used
            // instead.
            if (adapter == null) {
                if (codec != null) {
                    codec.release();
                }
            } else {
                adapter.release();
            }
            // sneakyThrow never returns; the throw keyword only lets the compiler see that this
            // branch ends. The caller receives the original exception type, IOException included.
            throw sneakyThrow(e);
        }
    }

    /**
     * An empty or null query clears the result list at once and returns true. Any other query is
     * handed to a TaskRunnable, together with this dispatcher, and posted on the search view to
     * run after 500 ms; the method then returns false.
     */
    @Override
    public boolean onQueryTextChange(String query) {
        if (TextUtils.isEmpty(query)) {
            SearchQueryHandler handler = (SearchQueryHandler) state;
            handler.fragment.adapter.setItems(null, false);
            return true;
        }

        QuerySearchView searchView = (QuerySearchView) value;
        searchView.postDelayed(new TaskRunnable(this, query, 6, false), 500L);
        return false;
    }

    /**
     * Limits a stack trace to at most 1024 frames. A trace of 1024 frames or fewer is returned as
     * given.
     */
    @Override
    public StackTraceElement[] trim(StackTraceElement[] elements) {
        if (elements.length <= 1024) {
            return elements;
        }

        Reporter[] reporters = (Reporter[]) value;
        StackTraceElement[] trimmed = elements;

        // The loop bound of 1 means only reporters[0] is tried. For example, with 2000 frames, if
        // it returns 800 those are returned; if it returns 1500 they go on to the AppHelper in
        // state.
        for (int i = 0; i < 1; i++) {
            Reporter reporter = reporters[i];
            if (trimmed.length <= 1024) {
                break;
            }

            // The reporter is handed the original elements array.
            trimmed = reporter.trim(elements);
        }

        // The AppHelper in state is the last step and runs only when the trace is still longer
        // than 1024.
        return trimmed.length > 1024 ? ((AppHelper) state).trim(trimmed) : trimmed;
    }

    /**
     * Sets the stream's mark limit to the current buffer length. The stream's own lock is held so
     * the write cannot interleave with other synchronized work on the same stream.
     */
    @Override
    public void onObtainBounds() {
        BufferedStream stream = (BufferedStream) value;
        synchronized (stream) {
            stream.markLimit = stream.buffer.length;
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        ((PreferenceGroup) value).mInitialExpandedChildrenCount = Integer.MAX_VALUE;
        GroupAdapter groupAdapter = (GroupAdapter) state;
        Handler handler = groupAdapter.handler;
        SyncRunnable syncRunnable = groupAdapter.syncRunnable;
        // Removing before posting leaves a single queued run of the sync runnable, even after
        // several quick clicks.
        handler.removeCallbacks(syncRunnable);
        handler.post(syncRunnable);

        // Returning true reports the click as handled.
        return true;
    }

    /**
     * Wraps each emoji range in an EmojiSpanImpl on a spannable that is created on the first
     * handled emoji and kept in value. It always returns true, so processing continues for every
     * emoji.
     */
    @Override
    public boolean handleEmoji(CharSequence charSequence, int start, int end, EmojiRasterizer rasterizer) {
        // When bit 4 of the rasterizer's cache flags is set, no span is added, but true is still
        // returned.
        if ((rasterizer.cacheFlags & 4) > 0) {
            return true;
        }

        if ((ModifiableSpannable) value == null) {
            // Spannable input is wrapped directly, so spans land on the caller's text; any other
            // CharSequence is first copied into a SpannableString.
            value = new ModifiableSpannable(charSequence instanceof Spannable ? (Spannable) charSequence : new SpannableString(charSequence));
        }
        ((SpanFactoryImpl) state).getClass();
        EmojiSpanImpl span = new EmojiSpanImpl(rasterizer);
        ((ModifiableSpannable) value).setSpan(span, start, end, 33);
        return true;
    }

    /**
     * Returns the spannable built by handleEmoji, or null when no emoji reached the span-adding
     * step.
     */
    @Override
    public Object getResult() {
        return (ModifiableSpannable) value;
    }

    /**
     * Failures are passed on only while this request is still the loader's current load, compared
     * by identity. A stale request from an earlier load is ignored.
     */
    @Override
    public void onLoadFailed(Exception exception) {
        SourceLoader loader = (SourceLoader) state;
        LoadRequest request = (LoadRequest) value;
        LoadRequest currentLoad = loader.currentLoad;
        if (currentLoad != null && currentLoad == request) {
            FetcherCallback callback = loader.callback;
            DataKey originalKey = loader.originalKey;
            DataFetcher fetcher = request.fetcher;
            // The failure is reported under the loader's original key, together with the fetcher
            // and its data source.
            callback.onFetcherFailed(originalKey, exception, fetcher, fetcher.getDataSource());
        }
    }

    /**
     * Handles data only while this request is still the loader's current load.
     */
    @Override
    public void onDataReady(Object data) {
        SourceLoader loader = (SourceLoader) state;
        LoadRequest request = (LoadRequest) value;
        LoadRequest currentLoad = loader.currentLoad;
        if (currentLoad != null && currentLoad == request) {
            CacheStrategy cacheStrategy = loader.decodeHelper.cacheStrategy;
            // Non-null data whose source the cache strategy accepts is kept on the loader, and the
            // callback is rescheduled with 2 instead of being told the data is ready now. Null
            // data or an uncacheable source goes straight to onFetcherReady.
            if (data != null && cacheStrategy.isDataCacheable(request.fetcher.getDataSource())) {
                loader.dataToCache = data;
                loader.callback.reschedule(2);
                return;
            }

            FetcherCallback callback = loader.callback;
            CacheKey sourceKey = request.sourceKey;
            DataFetcher fetcher = request.fetcher;
            // Both the request's source key and the loader's original key are passed, so the
            // callback receives both keys.
            callback.onFetcherReady(sourceKey, data, fetcher, fetcher.getDataSource(), loader.originalKey);
        }
    }

    @Override
    public void accept(Object input) {
        switch (kind) {
            case 5: {
                // Kind 5 copies the fetched account info onto the account in value and publishes
                // it through the view model in state.
                AccountInfo info = (AccountInfo) input;
                ObrenorAccount account = (ObrenorAccount) value;

                account.loginTimestamp = System.currentTimeMillis();
                account.email = info.getEmail();
                account.name = info.getName();
                account.avatarUrl = info.getAvatarUrl();
                account.contactEmail = info.getContactEmail();
                account.spaceUsed = info.getSpaceUsed();
                account.totalSpace = info.getTotalSpace();
                account.loginTimestamp = System.currentTimeMillis();
                // The account is marked as having its info loaded only after all fields are
                // copied.
                account.infoLoaded = true;
                ((AccountViewModel) state).accountLiveData.postValue(account);
                break;
            }

            case 7: {
                ((BackupHelper) value).accept(null);
                ((RefreshViewModel) state).refreshLiveData.postValue(Boolean.FALSE);
                break;
            }

            default: {
                // Any other kind gets a local video file. A non-null file starts the player for
                // the repo id, repo name and path in value; null shows a dialog of download
                // choices instead.
                File file = (File) input;
                VideoFileInfo videoInfo = (VideoFileInfo) value;
                TransferItem fragment = (FileListFragment) state;

                if (file != null) {
                    CustomExoVideoPlayerActivity.start(fragment.getContext(), videoInfo.repoId, videoInfo.repoName, videoInfo.filePath);
                } else {
                    DialogBuilder builder = new MaterialDialogBuilder(fragment.requireContext(), 0);
                    // The choice listener receives this dispatcher and the video info, so a choice
                    // can act on the same video.
                    VideoOpenChoiceListener listener = new VideoOpenChoiceListener(this, videoInfo, 1);
                    DialogParams params = builder.params;
                    params.items = params.context.getResources().getTextArray(R.array.video_download_array);
                    params.itemClickListener = listener;
                    builder.show();
                }
            }
        }
    }

    /**
     * If the stream in state recorded an IOException during decoding, the decoded bitmap is handed
     * back to the recycler and the exception is rethrown unchecked. Without a recorded exception
     * nothing happens.
     */
    @Override
    public void onDecodeComplete(Bitmap bitmap, BitmapRecycler recycler) {
        IOException exception = ((ExceptionTrackingStream) state).exception;
        if (exception != null) {
            if (bitmap != null) {
                recycler.put(bitmap);
            }

            throw sneakyThrow(exception);
        }
    }

    /**
     * Sends crash reports once settings are available. Null settings log a warning and give an
     * already finished task holding null. Otherwise the returned task waits on two tasks: logging
     * app exception events and sending reports on the executor held in value.
     */
    @Override
    public PendingTask then(Object appSettingsData) {
        SessionSettings settings = (SessionSettings) appSettingsData;
        CrashController controller = ((CrashEventHandler) state).controller;

        if (settings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null);
            return CursorUtil.forResult(null);
        }

        return CursorUtil.whenAll(Arrays.asList(new PendingTask[]{CrashController.logAppExceptionEvents(controller),
                controller.reportCoordinator.sendReports((Executor) value, null)}));
    }

    /**
     * Walks block tags recursively. Tags that are not closed are skipped. A tag with a registered
     * handler is given to that handler, together with the visitor in value and the renderer, and
     * its children are not walked here. A tag without a handler has its children walked; null
     * children count as an empty list. Recursion depth equals tag nesting depth.
     */
    public void visitNodes(List list) {
        HtmlTagRenderer renderer = (HtmlTagRenderer) state;
        for (BlockTag tag : (List<BlockTag>) list) {
            if (!tag.isClosed()) {
                continue;
            }
            TagHandler handler = renderer.findTagHandler(tag.name);
            if (handler != null) {
                handler.handle((NodeVisitor) value, renderer, tag);
                continue;
            }
            ArrayList children = tag.children;
            visitNodes(children == null ? Collections.EMPTY_LIST : Collections.unmodifiableList(children));
        }
    }

    @Override
    public void subscribe(io.reactivex.internal.operators.single.a_2 emitter) {
        switch (kind) {
            case 1: {
                // Kind 1 records a downloaded file in the file cache: the directory entry in value
                // supplies repo and path data, and the local file in state supplies size, hash and
                // target path.
                DirentEntity direntEntity = (DirentEntity) value;
                File file = (File) state;

                // A true result from the emitter stops the work before anything is read or
                // written.
                if (emitter.a()) {
                    return;
                }

                FileEntity fileEntity = new FileEntity();
                // Cached file rows are written with v set to 2.
                fileEntity.v = 2;
                fileEntity.repoId = direntEntity.repoId;
                fileEntity.repoName = direntEntity.repoName;
                fileEntity.relatedAccount = direntEntity.relatedAccount;
                fileEntity.direntId = direntEntity.id;
                fileEntity.fullPath = direntEntity.fullPath;
                fileEntity.targetPath = file.getAbsolutePath();
                fileEntity.setParentPath(StringUtils.getParentPath(fileEntity.fullPath));
                fileEntity.fileName = direntEntity.name;
                fileEntity.fileSize = file.length();
                fileEntity.fileExt = FileUtils.getExtension(fileEntity.fullPath);
                // The file hash is stored in lower case.
                fileEntity.fileMd5 = FileUtils.getFileHash(file).toLowerCase();
                // MimeTypeMap returns null for an extension it does not know, so mimeType may be
                // null.
                fileEntity.mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileEntity.fileExt);
                // Creation and modification times get the same timestamp.
                fileEntity.modifiedAt = fileEntity.createdAt = System.currentTimeMillis();
                // The uid is set only after every field above is filled in.
                fileEntity.uid = fileEntity.getUID();
                AppDatabase.getInstance().fileCacheDao().insert(fileEntity);

                // The emitter receives true only after the insert returns.
                emitter.c(true);

                break;
            }

            default: {
                // Any other kind handles a folder rename. It renames the local copy if one exists,
                // then rewrites the folder's own directory row, the rows of its direct children
                // and its cached file rows. Finally it emits the string held in value.
                RenameRequest request = (RenameRequest) state;
                String repoName = request.repoName;
                ObrenorAccount account = request.account;
                String newName = request.newName;
                String repoId = request.repoId;
                String path = request.fullPath;

                if (emitter.a()) {
                    return;
                }

                // The new path is the old path's parent joined with the new name.
                String newPath = StringUtils.join(StringUtils.getParentPath(path), newName);
                File oldFile = LocalFileLocator.getLocalFile(account, repoId, repoName, path);
                File newFile = LocalFileLocator.getLocalFile(account, repoId, repoName, newPath);
                oldFile.toPath();

                // The local rename runs only when the old local file exists, and its result is
                // only logged. The database rows below are rewritten whether or not the local
                // rename succeeded.
                if (oldFile.exists()) {
                    boolean renameTo = oldFile.renameTo(newFile);
                    com.bumptech.glide.d_2.q("rename " + request.oldName + " to " + newName + ": result: " + renameTo);
                }

                // A path ending in a slash is trimmed by StringFormatter.trimChars before it is
                // used to look up the folder's own row.
                String trimmedPath = path.endsWith("/") ? StringFormatter.trimChars(1, 0, path) : path;

                // Look up the directory entry of the renamed folder itself.
                androidx.room.o_2 database = (androidx.room.o_2) AppDatabase.getInstance().direntDao().database;
                // At most one row is read, because of limit 1. It must match the trimmed path, the
                // repo id and the type dir.
                androidx.room.s_2 dirQuery = androidx.room.s_2.a("select * from dirents where full_path = ? and repo_id = ? and type = ? limit 1",
                        3);
                // A null path and a non-null path take different bind calls on the query; the same
                // pattern is used for the repo id below.
                if (trimmedPath == null) {
                    dirQuery.m(1);
                } else {
                    dirQuery.v(trimmedPath, 1);
                }
                if (repoId == null) {
                    dirQuery.m(2);
                } else {
                    dirQuery.v(repoId, 2);
                }
                dirQuery.v("dir", 3);
                database.b();
                Cursor cursor = MiscUtils.query(database, dirQuery);
                ArrayList dirents;
                try {
                    // Columns are looked up by name, so a renamed or missing column throws before
                    // any row is read.
                    int uidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
                    int fullPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "full_path");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int parentDirIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parent_dir");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int mtimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mtime");
                    int permissionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "permission");
                    int starredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "starred");
                    int dirIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dir_id");
                    int relatedAccountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "related_account");
                    int repoIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "repo_id");
                    int repoNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "repo_name");
                    int sizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "size");
                    int isLockedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_locked");
                    int isFreezedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_freezed");
                    int lockedByMeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "locked_by_me");
                    int lockTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lock_time");
                    int lockOwnerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lock_owner");
                    int lockOwnerNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lock_owner_name");
                    int lockOwnerContactEmailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lock_owner_contact_email");
                    int modifierEmailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modifier_email");
                    int modifierNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modifier_name");
                    int modifierContactEmailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modifier_contact_email");
                    int thumbnailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "encoded_thumbnail_src");
                    int lastModifiedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_modified_at");
                    int transferStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "transfer_status");
                    int versionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "v");
                    int dataStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "data_status");
                    dirents = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        DirentEntity entity = new DirentEntity();
                        // String columns are null-checked before reading, numeric columns are read
                        // directly, and int columns are turned into booleans by comparing with 0.
                        entity.uid = cursor.isNull(uidIndex) ? null : cursor.getString(uidIndex);
                        entity.fullPath = cursor.isNull(fullPathIndex) ? null : cursor.getString(fullPathIndex);
                        entity.name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                        entity.parentDir = cursor.isNull(parentDirIndex) ? null : cursor.getString(parentDirIndex);
                        entity.id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                        entity.type = cursor.isNull(typeIndex) ? null : cursor.getString(typeIndex);
                        entity.mtime = cursor.getLong(mtimeIndex);
                        entity.permission = cursor.isNull(permissionIndex) ? null : cursor.getString(permissionIndex);
                        entity.starred = cursor.getInt(starredIndex) != 0;
                        entity.dirId = cursor.isNull(dirIdIndex) ? null : cursor.getString(dirIdIndex);
                        entity.relatedAccount = cursor.isNull(relatedAccountIndex) ? null : cursor.getString(relatedAccountIndex);
                        entity.repoId = cursor.isNull(repoIdIndex) ? null : cursor.getString(repoIdIndex);
                        entity.repoName = cursor.isNull(repoNameIndex) ? null : cursor.getString(repoNameIndex);
                        entity.size = cursor.getLong(sizeIndex);
                        entity.isLocked = cursor.getInt(isLockedIndex) != 0;
                        entity.isFreezed = cursor.getInt(isFreezedIndex) != 0;
                        entity.lockedByMe = cursor.getInt(lockedByMeIndex) != 0;
                        entity.lockTime = cursor.getLong(lockTimeIndex);
                        entity.lockOwner = cursor.isNull(lockOwnerIndex) ? null : cursor.getString(lockOwnerIndex);
                        entity.lockOwnerName = cursor.isNull(lockOwnerNameIndex) ? null : cursor.getString(lockOwnerNameIndex);
                        entity.lockOwnerContactEmail = cursor.isNull(lockOwnerContactEmailIndex) ? null : cursor.getString(lockOwnerContactEmailIndex);
                        entity.modifierEmail = cursor.isNull(modifierEmailIndex) ? null : cursor.getString(modifierEmailIndex);
                        entity.modifierName = cursor.isNull(modifierNameIndex) ? null : cursor.getString(modifierNameIndex);
                        entity.modifierContactEmail = cursor.isNull(modifierContactEmailIndex) ? null : cursor.getString(modifierContactEmailIndex);
                        entity.encodedThumbnailSrc = cursor.isNull(thumbnailIndex) ? null : cursor.getString(thumbnailIndex);
                        entity.lastModifiedAt = cursor.getLong(lastModifiedAtIndex);
                        // A non-null transfer status string is converted by
                        // DirentConverter.parseTransferStatus.
                        entity.transferStatus = cursor.isNull(transferStatusIndex) ? null : DirentConverter.parseTransferStatus(cursor.getString(transferStatusIndex));
                        entity.v = cursor.getInt(versionIndex);
                        entity.dataStatus = cursor.getInt(dataStatusIndex);
                        dirents.add(entity);
                    }
                } finally {
                    cursor.close();
                    dirQuery.d();
                }

                // The delete runs before any field changes, so it gets the row exactly as it was
                // read. The same row is then reinserted with the new path, name and uid.
                if (CollectionUtils.isNotEmpty(dirents)) {
                    DirentEntity dirEntity = (DirentEntity) dirents.get(0);
                    AppDatabase.getInstance().direntDao().delete(dirEntity);
                    // A trailing slash on the new path is trimmed the same way as for the lookup
                    // above.
                    dirEntity.fullPath = newPath.endsWith("/") ? StringFormatter.trimChars(1, 0, newPath) : newPath;
                    dirEntity.name = newName;
                    dirEntity.uid = dirEntity.getUID();
                    AppDatabase.getInstance().direntDao().insert(dirEntity);
                }

                // Children are matched by parent_dir, which is the path with one trailing slash;
                // for example, a path of /a/b becomes /a/b/.
                String parentDir = !path.endsWith("/") ? path.concat("/") : path;

                // Look up the direct children of the renamed folder.
                androidx.room.o_2 childDatabase = (androidx.room.o_2) AppDatabase.getInstance().direntDao().database;
                // Only rows whose parent_dir equals this folder path exactly, within the same
                // repo, are read here.
                androidx.room.s_2 childQuery = androidx.room.s_2.a("select * from dirents where parent_dir = ? and repo_id = ?",
                        2);
                if (parentDir == null) {
                    childQuery.m(1);
                } else {
                    childQuery.v(parentDir, 1);
                }
                if (repoId == null) {
                    childQuery.m(2);
                } else {
                    childQuery.v(repoId, 2);
                }
                childDatabase.b();
                Cursor childCursor = MiscUtils.query(childDatabase, childQuery);
                ArrayList children;
                try {
                    int uidIndex = CursorUtil.getColumnIndexOrThrow(childCursor, "uid");
                    int fullPathIndex = CursorUtil.getColumnIndexOrThrow(childCursor, "full_path");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(childCursor, "name");
                    int parentDirIndex = CursorUtil.getColumnIndexOrThrow(childCursor, "parent_dir");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(childCursor, "id");
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(childCursor, "type");
                    int mtimeIndex = CursorUtil.getColumnIndexOrThrow(childCursor, "mtime");
                    int permissionIndex = CursorUtil.getColumnIndexOrThrow(childCursor, "permission");
                    int starredIndex = CursorUtil.getColumnIndexOrThrow(childCursor, "starred");
                    int dirIdIndex = CursorUtil.getColumnIndexOrThrow(childCursor, "dir_id");
                    int relatedAccountIndex = CursorUtil.getColumnIndexOrThrow(childCursor, "related_account");
                    int repoIdIndex = CursorUtil.getColumnIndexOrThrow(childCursor, "repo_id");
                    int repoNameIndex = CursorUtil.getColumnIndexOrThrow(childCursor, "repo_name");
                    int sizeIndex = CursorUtil.getColumnIndexOrThrow(childCursor, "size");
                    int isLockedIndex = CursorUtil.getColumnIndexOrThrow(childCursor, "is_locked");
                    int isFreezedIndex = CursorUtil.getColumnIndexOrThrow(childCursor, "is_freezed");
                    int lockedByMeIndex = CursorUtil.getColumnIndexOrThrow(childCursor, "locked_by_me");
                    int lockTimeIndex = CursorUtil.getColumnIndexOrThrow(childCursor, "lock_time");
                    int lockOwnerIndex = CursorUtil.getColumnIndexOrThrow(childCursor, "lock_owner");
                    int lockOwnerNameIndex = CursorUtil.getColumnIndexOrThrow(childCursor, "lock_owner_name");
                    int lockOwnerContactEmailIndex = CursorUtil.getColumnIndexOrThrow(childCursor, "lock_owner_contact_email");
                    int modifierEmailIndex = CursorUtil.getColumnIndexOrThrow(childCursor, "modifier_email");
                    int modifierNameIndex = CursorUtil.getColumnIndexOrThrow(childCursor, "modifier_name");
                    int modifierContactEmailIndex = CursorUtil.getColumnIndexOrThrow(childCursor, "modifier_contact_email");
                    int thumbnailIndex = CursorUtil.getColumnIndexOrThrow(childCursor, "encoded_thumbnail_src");
                    int lastModifiedAtIndex = CursorUtil.getColumnIndexOrThrow(childCursor, "last_modified_at");
                    int transferStatusIndex = CursorUtil.getColumnIndexOrThrow(childCursor, "transfer_status");
                    int versionIndex = CursorUtil.getColumnIndexOrThrow(childCursor, "v");
                    int dataStatusIndex = CursorUtil.getColumnIndexOrThrow(childCursor, "data_status");
                    children = new ArrayList<>(childCursor.getCount());
                    while (childCursor.moveToNext()) {
                        DirentEntity entity = new DirentEntity();
                        entity.uid = childCursor.isNull(uidIndex) ? null : childCursor.getString(uidIndex);
                        entity.fullPath = childCursor.isNull(fullPathIndex) ? null : childCursor.getString(fullPathIndex);
                        entity.name = childCursor.isNull(nameIndex) ? null : childCursor.getString(nameIndex);
                        entity.parentDir = childCursor.isNull(parentDirIndex) ? null : childCursor.getString(parentDirIndex);
                        entity.id = childCursor.isNull(idIndex) ? null : childCursor.getString(idIndex);
                        entity.type = childCursor.isNull(typeIndex) ? null : childCursor.getString(typeIndex);
                        entity.mtime = childCursor.getLong(mtimeIndex);
                        entity.permission = childCursor.isNull(permissionIndex) ? null : childCursor.getString(permissionIndex);
                        entity.starred = childCursor.getInt(starredIndex) != 0;
                        entity.dirId = childCursor.isNull(dirIdIndex) ? null : childCursor.getString(dirIdIndex);
                        entity.relatedAccount = childCursor.isNull(relatedAccountIndex) ? null : childCursor.getString(relatedAccountIndex);
                        entity.repoId = childCursor.isNull(repoIdIndex) ? null : childCursor.getString(repoIdIndex);
                        entity.repoName = childCursor.isNull(repoNameIndex) ? null : childCursor.getString(repoNameIndex);
                        entity.size = childCursor.getLong(sizeIndex);
                        entity.isLocked = childCursor.getInt(isLockedIndex) != 0;
                        entity.isFreezed = childCursor.getInt(isFreezedIndex) != 0;
                        entity.lockedByMe = childCursor.getInt(lockedByMeIndex) != 0;
                        entity.lockTime = childCursor.getLong(lockTimeIndex);
                        entity.lockOwner = childCursor.isNull(lockOwnerIndex) ? null : childCursor.getString(lockOwnerIndex);
                        entity.lockOwnerName = childCursor.isNull(lockOwnerNameIndex) ? null : childCursor.getString(lockOwnerNameIndex);
                        entity.lockOwnerContactEmail = childCursor.isNull(lockOwnerContactEmailIndex) ? null : childCursor.getString(lockOwnerContactEmailIndex);
                        entity.modifierEmail = childCursor.isNull(modifierEmailIndex) ? null : childCursor.getString(modifierEmailIndex);
                        entity.modifierName = childCursor.isNull(modifierNameIndex) ? null : childCursor.getString(modifierNameIndex);
                        entity.modifierContactEmail = childCursor.isNull(modifierContactEmailIndex) ? null : childCursor.getString(modifierContactEmailIndex);
                        entity.encodedThumbnailSrc = childCursor.isNull(thumbnailIndex) ? null : childCursor.getString(thumbnailIndex);
                        entity.lastModifiedAt = childCursor.getLong(lastModifiedAtIndex);
                        entity.transferStatus = childCursor.isNull(transferStatusIndex) ? null : DirentConverter.parseTransferStatus(childCursor.getString(transferStatusIndex));
                        entity.v = childCursor.getInt(versionIndex);
                        entity.dataStatus = childCursor.getInt(dataStatusIndex);
                        children.add(entity);
                    }
                } finally {
                    childCursor.close();
                    childQuery.d();
                }

                // Each child is deleted as read, moved under the new path, given a parent_dir of
                // the new path joined with a slash and a fresh uid, and then reinserted.
                if (CollectionUtils.isNotEmpty(children)) {
                    Iterator childIterator = children.iterator();
                    while (childIterator.hasNext()) {
                        DirentEntity child = (DirentEntity) childIterator.next();
                        AppDatabase.getInstance().direntDao().delete(child);
                        child.fullPath = StringUtils.join(newPath, child.name);
                        child.parentDir = StringUtils.join(newPath, "/");
                        child.uid = child.getUID();
                        AppDatabase.getInstance().direntDao().insert(child);
                    }
                }

                // Cached files are fetched by repo id and the slash-terminated folder path.
                ArrayList cachedFiles = AppDatabase.getInstance().fileCacheDao().getListByParentPath(repoId, parentDir);
                if (CollectionUtils.isNotEmpty(cachedFiles)) {
                    Iterator fileIterator = cachedFiles.iterator();
                    while (fileIterator.hasNext()) {
                        FileEntity cachedFile = (FileEntity) fileIterator.next();
                        AppDatabase.getInstance().fileCacheDao().delete(cachedFile);
                        cachedFile.modifiedAt = System.currentTimeMillis();
                        cachedFile.setParentPath(newPath);
                        // String.replace swaps every occurrence of the old path inside the target
                        // path, not only the first.
                        cachedFile.targetPath = cachedFile.targetPath.replace(path, newPath);
                        cachedFile.fullPath = StringUtils.join(newPath, cachedFile.fileName);
                        cachedFile.uid = cachedFile.getUID();
                        AppDatabase.getInstance().fileCacheDao().insert(cachedFile);
                    }
                }

                // The emitter receives the string held in value once all rows have been rewritten.
                emitter.c((String) value);

                break;
            }
        }
    }

    /**
     * Maps an API response to a single-value result. Kind 4 turns a file detail into one directory
     * entry paired with its repo. Any other kind fills in account fields on a repo list.
     */
    @Override
    public Object apply(Object response) throws ApiException {
        switch (kind) {
            case 4: {
                FileDetail detail = (FileDetail) response;
                Pair pair = (Pair) value;
                // A non-empty error message in the detail becomes an ApiException instead of a
                // result.
                if (!TextUtils.isEmpty(detail.errorMessage)) {
                    throw new ApiException(detail.errorMessage, 0);
                }

                BackupHelper helper = (BackupHelper) state;
                // The path, repo id and repo name come from the BackupHelper in state, not from
                // the response.
                String fullPath = (String) helper.path;
                String repoId = (String) helper.repoId;
                String repoName = (String) helper.repoName;
                DirentEntity[] direntEntities = new DirentEntity[1];
                DirentEntity direntEntity = new DirentEntity();
                direntEntity.fullPath = fullPath;
                direntEntity.repoId = repoId;
                direntEntity.repoName = repoName;
                direntEntity.type = detail.type;
                // The detail's mtime is multiplied by 1000; for example, 1,600,000,000 becomes
                // 1,600,000,000,000.
                direntEntity.mtime = detail.mtime * 1000L;
                direntEntity.parentDir = StringUtils.getParentPath(fullPath);
                direntEntity.name = detail.name;
                direntEntity.lastModifiedAt = MiscUtils.parseTime(detail.lastModified);
                direntEntity.modifierEmail = detail.modifierEmail;
                direntEntity.modifierName = detail.modifierName;
                direntEntity.modifierContactEmail = detail.modifierContactEmail;
                direntEntity.size = detail.size;
                direntEntity.permission = detail.permission;
                direntEntity.id = detail.id;
                direntEntity.starred = detail.starred;
                direntEntity.uid = direntEntity.getUID();
                direntEntity.relatedAccount = ((RepoEntity) pair.first).relatedAccount;
                direntEntities[0] = direntEntity;
                ArrayList direntList = CollectionUtils.newArrayList(direntEntities);
                // The repo from the first element of the pair in value is paired with a
                // one-element list holding the new entry.
                return RxSingle.just(new Pair<>((RepoEntity) pair.first, direntList));
            }
            default: {
                RepoListResult result = (RepoListResult) response;
                Collection storages = (List) value;
                // A null or empty repo list gives an empty list right away, without touching the
                // account.
                if (CollectionUtils.isEmpty(result.repos)) {
                    return RxSingle.just(Collections.EMPTY_LIST);
                }

                for (RepoEntity repo : result.repos) {
                    if (CollectionUtils.isNotEmpty(storages)) {
                        // Each repo is merged with the first storage that RepoMatchPredicate
                        // accepts; repos with no match are left as they are.
                        storages.stream().filter(new RepoMatchPredicate(repo, 1)).findFirst().ifPresent(new RepoMergeAction(repo, 1));
                    }
                    // Every repo gets the account email and signature from the DAO in state, plus
                    // a parsed last-modified time.
                    ObrenorAccount account = (ObrenorAccount) ((StarredDirentDao) state).account;
                    repo.accountEmail = account.email;
                    repo.relatedAccount = account.getSignature();
                    repo.lastModifiedAt = MiscUtils.parseTime(repo.lastModified);
                }

                // The same list taken from the response is returned, with its repos changed in
                // place.
                return RxSingle.just(result.repos);
            }
        }
    }

    /**
     * Returns the distinct tags for one work spec id from the work database in value. A null id
     * takes a different bind call than a non-null one. A null tag is kept in the list as null.
     */
    public ArrayList getTags(String workSpecId) {
        androidx.room.o_2 database = (WorkDatabase_Impl) value;
        androidx.room.s_2 query = androidx.room.s_2.a("SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?", 1);
        if (workSpecId == null) {
            query.m(1);
        } else {
            query.v(workSpecId, 1);
        }

        database.b();
        Cursor cursor = MiscUtils.query(database, query);
        try {
            ArrayList tags = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                tags.add(cursor.isNull(0) ? null : cursor.getString(0));
            }

            return tags;
        } finally {
            // The cursor is closed in finally, even if reading a row throws.
            cursor.close();
            query.d();
        }
    }

    /**
     * Each call puts a fresh ResultConsumer seeded with the node's literal into value, then passes
     * the node to the object built in the no-argument constructor and returns the consumer's text.
     * A later call replaces value, so only the latest node's consumer stays reachable.
     */
    public String toKey(ContentNode node) {
        this.value = new ResultConsumer(node.literal);
        ((com.bumptech.glide.g) state).b(node);
        return ((ResultConsumer) this.value).toString();
    }

    public void onSelectUsers(View view) {
        MetadataColumn column = (MetadataColumn) value;
        FileProfileEditorActivity fileProfileEditorActivity = (FileProfileEditorActivity) this.state;
        // The checked users are worked out from the column in value and the activity's user view
        // model.
        ArrayList checkedUsers = UserSelectionHelper.getCheckedUsers(column, fileProfileEditorActivity.userViewModel);
        String columnKey = column.key;
        List userList = fileProfileEditorActivity.userViewModel.getUserList();
        // The three entries go into a map shared through ParamStore; put takes the value first and
        // the key second. They are written before the dialog is shown.
        ParamMap params = ParamStore.shared;
        params.put(columnKey, "columnKey");
        params.put(userList, "user_list");
        params.put(checkedUsers, "checked_user_list");

        // The dialog is shown with its simple class name as the fragment tag.
        new com.obrenor.seadroid2.ui.selector.UserSelectorDialog().show(fileProfileEditorActivity.getSupportFragmentManager(),
                com.obrenor.seadroid2.ui.selector.UserSelectorDialog.class.getSimpleName());
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure, the cast to T is not checked at run time, so a checked exception
        // passes up without being declared or wrapped.
        throw (T) thrown;
    }
}
