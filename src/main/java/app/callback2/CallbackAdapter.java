/*
 * Adapts one object to many callback interfaces, with its behavior set by a kind code and a target
 * object given at construction. The accept method switches on kind to feed view models, pass a
 * repository entity on, report errors, or render Markdown text to an HTML page in a
 * MarkdownActivity. The handleResult method also switches on kind, to handle activity results and
 * picked URIs. The other interface methods ignore kind and cast target to the one type each needs,
 * so each instance must only receive the calls that match its target. The kind-0 instance from
 * getInstance holds a ConcurrentHashMap of X509 certificates keyed by account signature, which
 * loadCertificate, saveCertificate and removeCertificate share with Base64 copies in the
 * preference store.
 */
package app.callback2;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.h0_2;
import androidx.datastore.core.DataStore;
import androidx.datastore.core.m0_2;
import androidx.media3.exoplayer.p1_2;
import androidx.room.q_2;

import br.tiagohm.markdownview.MarkdownView;

import com.google.android.material.datepicker.t_2;
import com.obrenor.seadroid2.account.AccountInfo;
import com.obrenor.seadroid2.context.NavContext;
import com.obrenor.seadroid2.ui.file_profile.FileProfileEditorActivity;
import com.obrenor.seadroid2.ui.folder_backup.FolderBackupSelectedPathActivity;
import com.obrenor.seadroid2.ui.main.MainActivity;
import com.obrenor.seadroid2.ui.markdown.MarkdownActivity;
import com.obrenor.seadroid2.ui.media.image.CarouselImagePreviewActivity;
import com.obrenor.seadroid2.ui.media.image.ImagePreviewViewModel;
import com.obrenor.seadroid2.ui.media.image.PhotoFragment;
import com.obrenor.seadroid2.ui.media.image.PhotoViewModel;
import com.obrenor.seadroid2.ui.selector.SelectorFragment;

import abbrev.AbbreviationProcessor;
import abbrev.AbbreviationRepository;

import app.account.AccountRepository;
import app.account.ObrenorAccount;

import activityresult.ActivityResultData;
import activityresult.ResultCallback;

import adapter.OnItemClickListener;
import adapter.QuickAdapter;

import appres.Colors;

import ast.BlankLineNode;
import ast.BlockNode;
import ast.BulletItemNode;
import ast.ContainerBlock;
import ast.DocumentNode;
import ast.ListItemNode;
import ast.OrderedItemNode;
import ast.ParagraphNode;
import ast.TreeNode;

import autolink.LinkType;

import base.ReactivePresenter;

import blockparse.BlockParserHook;
import blockparse.ParagraphPreProcessor;

import callbacks.ResultConsumer;

import collection.BitSetIterator;
import collection.IndexedItems;
import collection.IndexedIterator;

import common.ErrorMapper;
import common.MainHandler;
import common.ToastUtils;

import compare.KeyComparator;

import coroutines.SuspendCallback;

import delegate.WindowDelegate;

import dialogs.CopyMoveDialog;

import encoders.EventTransformer;

import entity.DirentEntity;
import entity.RepoEntity;

import errors.ApiException;

import extnodes.ExtensionKeys;
import app.richtext2.SortableNode;
import app.richtext2.TextNode;
import extnodes.UrlScanner;

import handlers.RenderCallback;

import holders.StateSource;

import html.HtmlOutput;
import html.MarkupRenderer;
import html.RenderContext;
import html.RenderOptions;
import html.RendererBuilder;

import inject.LazyProvider;

import inlinefactory.DocumentProcessor;
import inlinefactory.ProcessorFactory;

import lambdas.TwoArgFunction;

import linkify.AutoLinkProcessor;
import app.linkify.EmptySetProvider;
import app.linkify.LinkifyConfig;

import listeners.ResultListener;

import mail.EmailScanner;

import markdownext.LinkResolverFactory;
import markdownext.RenderHandler;
import markdownext.ViewAttributeProvider;

import media.PlayerHolder;

import menu.MenuItemListener;

import misc.LifecycleListener;
import misc.NodeProcessorBase;

import model.SelectableItem;

import nodeindex.IndexedItemSet;
import nodeindex.NodeList;
import nodeindex.NodeVisitorBuilder;
import nodeindex.TrackedBlocks;
import nodeindex.TypeBitSets;

import nodepost.NodePostProcessorFactory;

import notification.UploadNotifier;
import notification.UploadWorker;

import options.OptionHolder;
import options.OptionKey;
import options.OptionSet;

import tasklist.model.NodeAdapter;

import output.LineWriter;

import parser.MarkdownParser;
import parser.ParserBuilder;

import parsing.BlockDocumentParser;
import parsing.DependencyResult;
import parsing.DependencyStage;
import parsing.DocumentHolder;
import parsing.InlineScanner;
import parsing.ParagraphFactoryEntry;
import parsing.PostProcessorList;
import parsing.PostProcessorOrder;
import parsing.PostProcessorStage;
import parsing.PreProcessorSet;
import parsing.PreProcessorStage;
import parsing.ProcessorDependencies;
import parsing.ProcessorStage;

import picker.FilePickerFragment;

import app.videoplayer.PlayerViewModel;

import postproc.NodeProcessor;

import postprocess.BlockPostProcessorFactory;

import prefs.PreferenceStore;

import preprocess.PreProcessorFactory;

import profile.ProfileViewModel;

import provider.StateFactory;

import rendering.EventBinding;
import rendering.EventRegistry;

import app.backup.DirentDao;
import app.backup.MultiTypeHolder;
import app.backup.RepoDao;
import app.backup.TaskHolder;

import result.ResultModel;

import rx.ResultMapper;
import rx.ValueConsumer;

import rxsupport.RxSingle;

import scanners.WwwScanner;

import schedulers.ScheduleCallback;

import scripts.ScriptTag;

import sequence.BaseSequence;
import sequence.SegmentedText;
import sequence.StringSequence;
import sequence.TextSequence;

import session.SessionManager;

import sorting.ListTransform;

import state.CombinedState;

import stats.SpaceViewModel;

import styles.DefaultStyle;
import styles.StyleSheet;

import support.NodeTracker;
import support.TaskDispatcher;

import tasklist.TaskItemNode;

import tasks.PendingTask;
import tasks.TaskContinuation;

import app.richtext.BufferedTextSource;

import tracking.TransferTracker;

import transfer.TransferModel;

import transport.EventPriority;
import transport.PayloadFormat;
import transport.TransportEvent;
import transport.TransportSource;

import transportimpl.TransportSourceImpl;

import upload.ProgressListener;

import app.util.CollectionUtils;

import viewer.CloseListener;

import viewutil.FitWindowsHelper;

import kotlinx.coroutines.flow.Flow;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Every interface method casts target to its own expected type, so calling a method meant for
 * another use throws ClassCastException at that cast instead of failing silently.
 */
public final class CallbackAdapter implements ResultMapper, DataStore, ValueConsumer, ResultCallback, CloseListener,
        OnItemClickListener, ResultListener, TaskContinuation, IndexedItems, OnApplyWindowInsetsListener,
        StateFactory, ProgressListener, MenuItemListener, EventRegistry {
    /**
     * Lazily created by getInstance with kind 0, so its target is a ConcurrentHashMap. The field
     * is public and not final, so assigning it directly changes what getInstance returns
     * afterwards.
     */
    public static CallbackAdapter instance;
    /**
     * Selects the branch in accept and handleResult. accept handles 2, 10, 12, 14, 18 and 20 and
     * sends every other kind to its PlayerViewModel branch. handleResult handles 6, 7 and 9 and
     * treats every other kind as a file-picker URI.
     */
    public final int kind;
    /**
     * Mutable and public; its runtime type must match the methods that will be invoked, for
     * example an IndexedItemSet for get, select and getSize.
     */
    public Object target;

    /**
     * Synchronized so that two threads calling at once cannot each build a separate instance. Kind
     * 0 makes the int constructor create the certificate map that the certificate methods cast
     * target to.
     */
    public static synchronized CallbackAdapter getInstance() {
        if (instance == null) {
            instance = new CallbackAdapter(0);
        }
        return instance;
    }

    /**
     * Stores both values unchecked; whatever target is passed decides which interface methods can
     * later be called without a ClassCastException.
     */
    public CallbackAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 1 returns early and leaves target null. Every other kind, including getInstance's kind
     * 0, starts with an empty ConcurrentHashMap as target.
     */
    public CallbackAdapter(int i) {
        this.kind = i;
        switch (i) {
            case 1:
                return;
            default:
                this.target = new ConcurrentHashMap();
                return;
        }
    }

    /**
     * The kind is fixed at 29 whatever the holder contains, and target wraps the holder together
     * with the argument 3.
     */
    public CallbackAdapter(OptionHolder optionHolder) {
        this.kind = 29;
        this.target = new p1_2(optionHolder, 3);
    }

    /**
     * The kind is fixed at 4, and target is a NodeTracker built around the given EditText.
     */
    public CallbackAdapter(EditText editText) {
        this.kind = 4;
        this.target = new NodeTracker(editText);
    }

    /**
     * Dispatches on kind. The type that obj must have depends on the branch (Long array,
     * Throwable, DirentEntity, ResultModel, List or String), and a mismatch throws
     * ClassCastException at the cast.
     */
    @Override
    public void accept(Object obj) throws IOException {
        switch (this.kind) {
            case 2: {
                ((SpaceViewModel) this.target).countsLiveData.h((Long[]) obj);
                return;
            }
            case 10: {
                ImagePreviewViewModel imagePreviewViewModel = (ImagePreviewViewModel) this.target;
                Throwable throwable = (Throwable) obj;
                // An error ends the refresh: false is handed to refreshLiveData first, and then
                // the message that ReactivePresenter derives from the throwable is shown as a
                // toast.
                imagePreviewViewModel.refreshLiveData.h(Boolean.FALSE);
                ToastUtils.show(ReactivePresenter.getErrorMessage(throwable));
                return;
            }
            case 12: {
                ((PhotoViewModel) this.target).direntLiveData.h(obj == null ? new DirentEntity() : (DirentEntity) obj);
                return;
            }
            case 14: {
                ((ProfileViewModel) this.target).modelLiveData.h((ResultModel) obj);
                return;
            }
            case 18: {
                // Only the first element is passed on, as a RepoEntity. An empty list is ignored,
                // and extra elements after index 0 are dropped.
                List list = (List) obj;
                TaskHolder taskHolder = (TaskHolder) this.target;
                if (!CollectionUtils.isEmpty(list)) {
                    taskHolder.accept((RepoEntity) list.get(0));
                }
                return;
            }
            case 20: {
                // Empty or null content does nothing. Otherwise the content is either rendered as
                // Markdown into an HTML page or set as plain text, depending on the activity's
                // isMarkdown flag.
                String content = (String) obj;
                if (!TextUtils.isEmpty(content)) {
                    MarkdownActivity markdownActivity = (MarkdownActivity) this.target;
                    // The Markdown path runs the whole pipeline in line: build the parser and
                    // renderer, split the text into lines, run paragraph pre-processors, turn list
                    // items into task items, finalize the blocks, run node post-processors, render
                    // HTML, and wrap it in a page.
                    if (markdownActivity.isMarkdown) {
                        MarkdownView markdownView = (MarkdownView) markdownActivity.binding.markdownView;
                        LinkedList styleSheets = markdownView.d;
                        OptionSet viewOptions = markdownView.c;
                        OptionKey extensionsKey = MarkdownParser.EXTENSIONS;
                        // The parser and the renderer are both built from the view's option set
                        // and from the same MarkdownView.E extension list, so both sides see the
                        // same extensions.
                        ParserBuilder parserBuilder = new ParserBuilder(viewOptions);
                        List extensions = MarkdownView.E;
                        parserBuilder.extensions(extensions);
                        MarkdownParser parser = new MarkdownParser(parserBuilder);
                        OptionKey rendererDefaults = MarkupRenderer.RENDER_DEFAULTS;
                        RendererBuilder rendererBuilder = new RendererBuilder(viewOptions);
                        rendererBuilder.options.put(MarkupRenderer.ESCAPE_HTML, Boolean.valueOf(markdownView.n));
                        // The renderer gets an attribute provider tied to this MarkdownView and a
                        // link resolver factory of kind 0, in addition to the ESCAPE_HTML option.
                        rendererBuilder.attributeProviders.add(new ViewAttributeProvider(markdownView));
                        rendererBuilder.linkResolvers.add(new LinkResolverFactory(0));
                        rendererBuilder.extensions(extensions);
                        MarkupRenderer renderer = new MarkupRenderer(rendererBuilder);
                        Object emptyState = BlockDocumentParser.EMPTY_STATE;
                        parser.options.getClass();
                        androidx.work.g settings = parser.settings;
                        BitSet specialChars = parser.specialChars;
                        BitSet delimiterChars = parser.delimiterChars;
                        HashMap delimiterProcessors = parser.delimiterProcessors;
                        t_2 inlineFactories = parser.inlineFactories;
                        ArrayList linkProcessors = parser.linkProcessors;
                        // The document parser is assembled from the parser's block factories,
                        // pre-processors and block processors, plus a new InlineScanner that
                        // shares the parser's settings, special and delimiter character sets,
                        // delimiter processors, inline factories and link processors.
                        BlockDocumentParser documentParser = new BlockDocumentParser(settings, parser.blockFactories,
                                parser.preProcessors, parser.blockProcessors, new InlineScanner(settings, specialChars,
                                        delimiterChars, delimiterProcessors, inlineFactories, linkProcessors));
                        int sequenceFlags = StringSequence.FLAGS;
                        TextSequence text = StringSequence.of(content.length(), content);
                        if (text == null) {
                            int segmentedFlags = SegmentedText.FLAGS;
                            if (text == null) {
                                if (text == null) {
                                    text = BaseSequence.EMPTY;
                                } else {
                                    text = new SegmentedText(text);
                                }
                            }
                        }
                        DocumentHolder documentHolder = documentParser.documentHolder;
                        documentHolder.getClass();
                        OptionHolder options = documentParser.options;
                        // The fresh DocumentNode is stored in documentHolder. It is read back from
                        // there as parsed once block parsing and the block-level passes are done.
                        DocumentNode document = new DocumentNode(options, text);
                        documentHolder.document = document;
                        InlineScanner inlineScanner = documentParser.inlineScanner;
                        inlineScanner.getClass();
                        OptionKey textSourceKey = MarkdownParser.TEXT_SOURCE;
                        // The scanner takes its text source from the document's properties under
                        // TEXT_SOURCE, and it shares the parser's segment list.
                        inlineScanner.textSource = (BufferedTextSource) document.properties.get(textSourceKey);
                        inlineScanner.segments = documentParser.segments;
                        t_2 factoryHolder = inlineScanner.factoryHolder;
                        // One DocumentProcessor is created for each processor factory, each bound
                        // to the new document. The list is presized to the factory count.
                        inlineScanner.processors = new ArrayList(((List) factoryHolder.h_2).size());
                        for (ProcessorFactory processorFactory : (List<ProcessorFactory>) factoryHolder.h_2) {
                            processorFactory.getClass();
                            inlineScanner.processors.add(new DocumentProcessor(document));
                        }
                        // When the scanner has no delimiter factories, this block is skipped and
                        // delimiterMap is not rebuilt. The later loop over delimiterMap checks it
                        // for null.
                        List delimiterFactories = inlineScanner.delimiterFactories;
                        if (delimiterFactories != null) {
                            // Group delimiter factories by their trigger character.
                            HashMap byChar = new HashMap();
                            for (EmptySetProvider emptySetProvider : (List<EmptySetProvider>) delimiterFactories) {
                                emptySetProvider.getClass();
                                // Every provider is filed under the same key, the '{' character,
                                // so byChar ends up with at most one group.
                                char charAt = "{".charAt(0);
                                List group = (List) byChar.get(charAt);
                                if (group == null) {
                                    group = new ArrayList();
                                    byChar.put(charAt, group);
                                }
                                group.add(emptySetProvider);
                            }
                            // A group with more than one entry is reordered by dependency and then
                            // flattened stage by stage. For example, stages [A] and [B, C] give
                            // the order A, B, C. A single-entry group is kept as it is.
                            ListTransform nodeAdapter = new NodeAdapter(5);
                            HashMap sortedByChar = new HashMap();
                            for (Character character : (Set<Character>) byChar.keySet()) {
                                List group = (List) byChar.get(character);
                                if (group.size() > 1) {
                                    DependencyResult dependencyResult = (DependencyResult) nodeAdapter.buildInTopologicalOrder(group);
                                    ArrayList flattened = new ArrayList(group.size());
                                    for (DependencyStage dependencyStage : (List<DependencyStage>) dependencyResult.stages) {
                                        flattened.addAll(dependencyStage.items);
                                    }
                                    group = flattened;
                                }
                                sortedByChar.put(character, group);
                            }
                            // The map is rebuilt with one LinkifyConfig per provider, each bound
                            // to this scanner. Each key character is also set in
                            // specialCharacters.
                            inlineScanner.delimiterMap = new HashMap(sortedByChar.size());
                            for (Map.Entry entry : (Set<Map.Entry>) sortedByChar.entrySet()) {
                                ArrayList configs = new ArrayList(((List) entry.getValue()).size());
                                for (EmptySetProvider emptySetProvider : (List<EmptySetProvider>) entry.getValue()) {
                                    emptySetProvider.getClass();
                                    configs.add(new LinkifyConfig(inlineScanner));
                                }
                                inlineScanner.delimiterMap.put(entry.getKey(), configs);
                                inlineScanner.specialCharacters.set(((Character) entry.getKey()).charValue());
                            }
                        }
                        // Feed the text to the block parser line by line.
                        int lineStart = 0;
                        // Each pass scans from lineStart to the next '\n' or '\r'. A lineEnd of -1
                        // means no terminator remains, so the rest of the text is parsed as the
                        // last line and the loop ends.
                        while (true) {
                            int lineEnd = lineStart;
                            while (true) {
                                if (lineEnd >= text.length()) {
                                    lineEnd = -1;
                                    break;
                                }
                                char charAt = text.charAt(lineEnd);
                                if (charAt == '\n' || charAt == '\r') {
                                    break;
                                }
                                lineEnd++;
                            }
                            if (lineEnd == -1) {
                                // The unterminated tail is parsed only when it is non-empty or is
                                // the whole text. For "a\n", lineStart reaches 2, which equals the
                                // length, so no empty trailing line is parsed. Empty text parses
                                // no lines.
                                if (text.length() > 0 && (lineStart == 0 || lineStart < text.length())) {
                                    documentParser.currentLine = text.baseSubSequence(lineStart, text.length());
                                    text.length();
                                    documentParser.parseLine(documentParser.currentLine);
                                }
                                break;
                            }
                            BaseSequence line = text.baseSubSequence(lineStart, lineEnd);
                            int afterEnd = lineEnd + 1;
                            // CRLF counts as one break. For "a\r\nb", the first line is "a",
                            // lineEnd moves to 3, and then "b" is parsed as the tail. A lone '\r'
                            // or '\n' advances the position by one.
                            if (afterEnd < text.length() && text.charAt(lineEnd) == '\r' && text.charAt(afterEnd) == '\n') {
                                lineEnd += 2;
                            } else {
                                lineEnd = afterEnd;
                            }
                            // currentLine keeps the line with its terminator, while parseLine
                            // receives the line without it.
                            documentParser.currentLine = text.baseSubSequence(lineStart, lineEnd);
                            documentParser.parseLine(line);
                            lineStart = lineEnd;
                        }
                        // The root block is finalized before the tracker is queried, so the node
                        // types it reports reflect the finished block tree.
                        documentParser.finalizeBlock(documentParser.rootBlock);
                        TaskDispatcher taskDispatcher = documentParser.blockTracker;
                        NodeTracker nodeTracker = (NodeTracker) taskDispatcher.tracker;
                        // Paragraph pre-processing runs only when the tracker holds at least one
                        // ParagraphNode.
                        boolean hasParagraphs = nodeTracker.contains(ParagraphNode.class);
                        NodeList trackedNodes = (NodeList) nodeTracker.nodes;
                        if (hasParagraphs) {
                            // Run the paragraph pre-processors, repeating a stage while it keeps changing a paragraph.
                            HashMap processorCache = new HashMap(0);
                            for (PreProcessorStage preProcessorStage : (List<PreProcessorStage>) documentParser.preProcessorGroups.stages) {
                                Class[] types = {ParagraphNode.class};
                                q_2 paragraphView = trackedNodes.cachedView;
                                if (paragraphView == null) {
                                    paragraphView = new q_2(trackedNodes, true);
                                    trackedNodes.cachedView = paragraphView;
                                }
                                // Collects the tracked indices of every ParagraphNode; the
                                // paragraphs are then visited in ascending index order.
                                BitSet paragraphBits = new BitSet();
                                Class type = types[0];
                                if (nodeTracker.contains(type)) {
                                    paragraphBits.or((BitSet) ((TypeBitSets) nodeTracker.typeBits).bitsByType.get(type));
                                }
                                int nextSetBit = paragraphBits.nextSetBit(0);
                                // The value of paragraphView.q() is captured before the loop and
                                // compared at each paragraph. A difference throws
                                // ConcurrentModificationException.
                                int expectedCount = paragraphView.q();
                                paragraphs:
                                while (nextSetBit != -1) {
                                    if (expectedCount != paragraphView.q()) {
                                        throw new ConcurrentModificationException();
                                    }
                                    if (nextSetBit == -1) {
                                        throw new NoSuchElementException();
                                    }
                                    // The following index is read before this paragraph is
                                    // processed, because a pre-processor may unlink the paragraph.
                                    int followingSetBit = paragraphBits.nextSetBit(nextSetBit + 1);
                                    ParagraphNode paragraph = (ParagraphNode) ((NodeList) paragraphView.d).getAt(nextSetBit);
                                    while (true) {
                                        Iterator factoryIterator = preProcessorStage.factories.iterator();
                                        boolean changed = false;
                                        while (true) {
                                            if (factoryIterator.hasNext()) {
                                                PreProcessorFactory preProcessorFactory = (ParagraphFactoryEntry) factoryIterator.next();
                                                Object preProcessor = processorCache.get(preProcessorFactory);
                                                if (preProcessor == null) {
                                                    preProcessor = preProcessorFactory.create(documentParser);
                                                    processorCache.put(preProcessorFactory, preProcessor);
                                                }
                                                // The return value is how many characters the
                                                // pre-processor took from the paragraph. Zero or
                                                // less means the paragraph is untouched, and the
                                                // next factory is tried.
                                                int consumed = ((ParagraphPreProcessor) preProcessor).preProcess(paragraph, documentParser);
                                                if (consumed <= 0) {
                                                    continue;
                                                }
                                                BaseSequence chars = paragraph.chars;
                                                int length = chars.length();
                                                // remaining starts after the consumed prefix,
                                                // skipping the run of spaces, tabs and line breaks
                                                // that countOfAny reports right after it.
                                                TextSequence remaining = (TextSequence) chars.subSequenceFrom(((TextSequence) chars)
                                                        .countOfAny(consumed, length, " \t\r\n") + consumed);
                                                // If only whitespace is left, the paragraph is
                                                // removed from both the tree and the tracker, and
                                                // iteration moves on to the next paragraph.
                                                if (remaining.isBlank()) {
                                                    paragraph.unlink();
                                                    taskDispatcher.nodeRemoved(paragraph);
                                                } else {
                                                    int lineCount = paragraph.lines.size();
                                                    int lineIndex;
                                                    // Finds the first line that ends after the start of
                                                    // remaining. With lines ending at 10, 20 and 30 and
                                                    // remaining starting at 15, the line ending at 10 is
                                                    // skipped and lineIndex stops at 1.
                                                    for (lineIndex = 0; lineIndex < lineCount
                                                            && ((BaseSequence) paragraph.lines.get(lineIndex)).getEndOffset() <= remaining.getStartOffset(); lineIndex++) {}
                                                    // If every line ends at or before the start of
                                                    // remaining, nothing is left to keep, and the
                                                    // paragraph is unlinked further down.
                                                    if (lineIndex < lineCount) {
                                                        if (((BaseSequence) paragraph.lines.get(lineIndex)).getEndOffset() == remaining.getStartOffset()) {
                                                            paragraph.setContent(BlockNode.joinLines(paragraph.lines = paragraph.lines.subList(lineIndex, lineCount)));
                                                            if (lineCount > lineIndex) {
                                                                int remainingLines = lineCount - lineIndex;
                                                                int[] indents = new int[remainingLines];
                                                                System.arraycopy(paragraph.lineIndents, lineIndex, indents, 0, remainingLines);
                                                                paragraph.lineIndents = indents;
                                                            } else {
                                                                paragraph.lineIndents = ParagraphNode.EMPTY_INDENTS;
                                                            }
                                                        } else {
                                                            int remainingLines = lineCount - lineIndex;
                                                            ArrayList keptLines = new ArrayList(remainingLines);
                                                            keptLines.addAll(paragraph.lines.subList(lineIndex, lineCount));
                                                            int offset = remaining.getStartOffset() - ((BaseSequence) keptLines.get(0)).getStartOffset();
                                                            if (offset > 0 && offset < ((BaseSequence) keptLines.get(0)).length()) {
                                                                keptLines.set(0, ((BaseSequence) keptLines.get(0)).subSequenceFrom(offset));
                                                            }
                                                            int[] indents = new int[remainingLines];
                                                            System.arraycopy(paragraph.lineIndents, lineIndex, indents, 0, remainingLines);
                                                            paragraph.lines = keptLines;
                                                            paragraph.lineIndents = indents;
                                                            paragraph.chars = remaining;
                                                        }
                                                        // Marks that the stage altered this paragraph, then
                                                        // goes on with the remaining factories of the stage.
                                                        changed = true;
                                                        continue;
                                                    }
                                                    paragraph.unlink();
                                                    taskDispatcher.nodeRemoved(paragraph);
                                                }
                                            } else if (changed && preProcessorStage.factories.size() >= 2) {
                                                break;
                                            }
                                            nextSetBit = followingSetBit;
                                            continue paragraphs;
                                        }
                                    }
                                }
                            }
                        }
                        ProcessorDependencies postProcessorGroups = documentParser.postProcessorGroups;
                        // The task-item pass runs only when the tracker holds some node type that
                        // the post-processor groups cover.
                        if (!nodeTracker.bitsFor(postProcessorGroups.nodeTypes).isEmpty()) {
                            // Turn list items that start with a task marker into task items.
                            Iterator stageIterator = ((List) postProcessorGroups.stages).iterator();
                            while (stageIterator.hasNext()) {
                                for (BlockPostProcessorFactory postProcessorFactory : (List<BlockPostProcessorFactory>) ((ProcessorStage) stageIterator.next()).factories) {
                                    postProcessorFactory.getClass();
                                    HashSet itemTypes = new HashSet();
                                    itemTypes.add(BulletItemNode.class);
                                    itemTypes.add(OrderedItemNode.class);
                                    q_2 itemView = trackedNodes.cachedView;
                                    if (itemView == null) {
                                        itemView = new q_2(trackedNodes, true);
                                        trackedNodes.cachedView = itemView;
                                    }
                                    // Bullet and ordered list items are looked up by type in the
                                    // tracker and visited in index order through the cached view.
                                    BitSet itemBits = nodeTracker.bitsFor(itemTypes);
                                    BitSetIterator itemBitIterator = new BitSetIterator(itemBits, 0);
                                    IndexedIterator itemIterator = new IndexedIterator(itemView, itemBitIterator);
                                    while (itemIterator.bits.hasNext()) {
                                        BlockNode block = (BlockNode) itemIterator.next();
                                        if (!(block instanceof BulletItemNode) && !(block instanceof OrderedItemNode)) {
                                            continue;
                                        }
                                        ListItemNode listItem = (ListItemNode) block;
                                        TextSequence markerSuffix = (TextSequence) listItem.markerSuffix;
                                        // Only items whose marker suffix begins with "[ ]", "[x]"
                                        // or "[X]" are converted; for example, an item written "-
                                        // [x] done" qualifies, and "- done" does not.
                                        if (!markerSuffix.startsWith("[ ]") && !markerSuffix.startsWith("[x]") && !markerSuffix.startsWith("[X]")) {
                                            continue;
                                        }
                                        // The task item first gets empty markers and default
                                        // flags, then copies the opening marker, the suffix, the
                                        // tightness and the blank-line flag from the list item.
                                        // itemChecked is left false here.
                                        TaskItemNode taskItem = new TaskItemNode();
                                        taskItem.markerSuffix = taskItem.openingMarker = BaseSequence.EMPTY;
                                        taskItem.tight = true;
                                        taskItem.hadBlankLineAfter = false;
                                        taskItem.itemChecked = false;
                                        taskItem.openingMarker = listItem.openingMarker;
                                        taskItem.markerSuffix = listItem.markerSuffix;
                                        taskItem.tight = listItem.tight;
                                        taskItem.hadBlankLineAfter = listItem.hadBlankLineAfter;
                                        // Children move to the task item before its chars are
                                        // refreshed, and tightness is then taken again from the
                                        // list item's isItemTight.
                                        taskItem.takeChildrenFrom(listItem);
                                        taskItem.refreshChars();
                                        taskItem.tight = listItem.isItemTight();
                                        // Inserting before the old item and then unlinking it
                                        // keeps the item's place among its siblings. The tracker
                                        // is told about both the addition and the removal.
                                        listItem.insertBefore(taskItem);
                                        listItem.unlink();
                                        taskDispatcher.nodeAdded(taskItem);
                                        taskDispatcher.nodeRemoved(listItem);
                                    }
                                }
                            }
                        }
                        // Each tracked block hook is finalized with the inline scanner after all
                        // block-level rewriting is done.
                        IndexedIterator hookIterator = ((TrackedBlocks) taskDispatcher.trackedBlocks).blocks.iterator();
                        while (hookIterator.bits.hasNext()) {
                            ((BlockParserHook) hookIterator.next()).finalizeWith(inlineScanner);
                        }
                        DocumentNode parsed = (DocumentNode) documentHolder.document;
                        HashMap delimiterMap = inlineScanner.delimiterMap;
                        if (delimiterMap != null) {
                            Iterator groupIterator = delimiterMap.values().iterator();
                            while (groupIterator.hasNext()) {
                                for (LinkifyConfig linkifyConfig : (List<LinkifyConfig>) groupIterator.next()) {
                                    linkifyConfig.getClass();
                                }
                            }
                        }
                        if ((Boolean) options.get(MarkdownParser.TRIM_BLANK_LINES)) {
                            // Drop trailing blank lines from container blocks.
                            TreeNode following;
                            // Only direct children of the document are examined. Each container
                            // block loses every trailing BlankLineNode, removed from the end
                            // backwards and absorbed into the block, and its chars are then reset
                            // and refreshed.
                            for (TreeNode child = parsed.firstChild; child != null; child = following) {
                                following = child.next;
                                if (child instanceof ContainerBlock) {
                                    TreeNode last = child.lastChild;
                                    if (last instanceof BlankLineNode) {
                                        TreeNode previous;
                                        for (; last instanceof BlankLineNode; last = previous) {
                                            previous = last.previous;
                                            last.unlink();
                                            child.absorbTrailing(last);
                                        }
                                        child.chars = BaseSequence.EMPTY;
                                        child.refreshChars();
                                    }
                                }
                            }
                        }
                        HashMap postProcessorCache = PostProcessorOrder.CACHE;
                        PostProcessorList nodePostProcessors = parser.nodePostProcessors;
                        // Node post-processing is skipped entirely when the parser has no
                        // post-processor factories. Otherwise the stages run in the order that
                        // PostProcessorOrder's dependencies give.
                        if (!((List) nodePostProcessors.factories).isEmpty()) {
                            DirentDao direntDao = null;
                            for (PostProcessorStage postProcessorStage : (List<PostProcessorStage>) new PostProcessorOrder(nodePostProcessors).dependencies.stages) {
                                for (NodePostProcessorFactory nodePostProcessorFactory : (List<NodePostProcessorFactory>) postProcessorStage.factories) {
                                    nodePostProcessorFactory.getClass();
                                    // The node index is built once, by visiting the parsed tree
                                    // with the first stage's node map, and is then reused for
                                    // every later factory and stage.
                                    if (direntDao == null) {
                                        HashMap stageMap = postProcessorStage.nodeMap;
                                        NodeVisitorBuilder visitorBuilder = new NodeVisitorBuilder(stageMap);
                                        visitorBuilder.visit(parsed);
                                        visitorBuilder.finished = true;
                                        direntDao = visitorBuilder.tracker;
                                    }
                                    HashMap nodeTypes = nodePostProcessorFactory.nodeTypes;
                                    NodeProcessorBase nodeProcessor;
                                    // The factory's kind picks the processor: 0 builds an
                                    // autolinker, 1 an abbreviation processor, 2 an
                                    // AutoLinkProcessor bound to the document, 3 NodeProcessor(0),
                                    // and any other kind NodeProcessor(1).
                                    switch (nodePostProcessorFactory.kind) {
                                        case 0: {
                                            AutoLinkProcessor autoLinkProcessor = new AutoLinkProcessor();
                                            nodeProcessor = autoLinkProcessor;
                                            EnumSet.allOf(LinkType.class);
                                            LinkType urlType = LinkType.URL;
                                            LinkType wwwType = LinkType.WWW;
                                            LinkType emailType = LinkType.EMAIL;
                                            EnumSet linkTypes = EnumSet.of(urlType, wwwType, emailType);
                                            if (linkTypes == null) {
                                                throw new NullPointerException("linkTypes must not be null");
                                            }
                                            HashSet enabledTypes = new HashSet(linkTypes);
                                            // Each scanner is created only if its link type is
                                            // enabled. All three types are in the set here, so
                                            // URL, www and email scanners are all passed to the
                                            // link extractor.
                                            UrlScanner urlScanner = enabledTypes.contains(urlType) ? new UrlScanner(23) : null;
                                            WwwScanner wwwScanner = enabledTypes.contains(wwwType) ? new WwwScanner(23) : null;
                                            EmailScanner emailScanner = enabledTypes.contains(emailType) ? new EmailScanner(23) : null;
                                            autoLinkProcessor.linkExtractor = new MultiHolder(8, urlScanner, wwwScanner, emailScanner, false);
                                            break;
                                        }
                                        case 1: {
                                            AbbreviationProcessor abbreviationProcessor = new AbbreviationProcessor();
                                            nodeProcessor = abbreviationProcessor;
                                            abbreviationProcessor.pattern = null;
                                            abbreviationProcessor.expansions = null;
                                            OptionKey abbreviationsKey = ExtensionKeys.ABBREVIATIONS;
                                            // The abbreviation definitions come from the
                                            // document's properties. With no entries, pattern and
                                            // expansions stay null.
                                            HashMap entries = ((AbbreviationRepository) parsed.properties.get(abbreviationsKey)).entries;
                                            if (!entries.isEmpty()) {
                                                // Build one alternation pattern over all abbreviations, in comparator order.
                                                abbreviationProcessor.expansions = new HashMap();
                                                StringBuilder patternBuilder = new StringBuilder();
                                                Set keys = entries.keySet();
                                                ArrayList sortedKeys = new ArrayList(keys);
                                                Collections.sort(sortedKeys, new KeyComparator(4));
                                                int keyCount = sortedKeys.size();
                                                int position = 0;
                                                while (position < keyCount) {
                                                    Object key = sortedKeys.get(position);
                                                    position++;
                                                    String abbreviation = (String) key;
                                                    TextSequence expansion = (TextSequence) ((SortableNode) entries.get(abbreviation)).expansion;
                                                    // Abbreviations with an empty expansion are left out
                                                    // of both the expansion map and the pattern.
                                                    if (!expansion.isEmpty()) {
                                                        abbreviationProcessor.expansions.put(abbreviation, expansion);
                                                        if (patternBuilder.length() > 0) {
                                                            patternBuilder.append("|");
                                                        }
                                                        // A word boundary is added only on a side that is a
                                                        // letter or digit. Keys "API" and "e.g." give
                                                        // \b\QAPI\E\b|\b\Qe.g.\E. The \Q and \E quoting
                                                        // makes dots and other regex metacharacters match
                                                        // literally.
                                                        if (Character.isLetterOrDigit(abbreviation.charAt(0))) {
                                                            patternBuilder.append("\\b");
                                                        }
                                                        patternBuilder.append("\\Q");
                                                        patternBuilder.append(abbreviation);
                                                        patternBuilder.append("\\E");
                                                        if (Character.isLetterOrDigit(abbreviation.charAt(abbreviation.length() - 1))) {
                                                            patternBuilder.append("\\b");
                                                        }
                                                    }
                                                }
                                                // The pattern is compiled only when at least one
                                                // abbreviation was appended, so pattern stays null
                                                // if every expansion was empty.
                                                if (patternBuilder.length() > 0) {
                                                    abbreviationProcessor.pattern = Pattern.compile(patternBuilder.toString());
                                                }
                                            }
                                            break;
                                        }
                                        case 2:
                                            nodeProcessor = new AutoLinkProcessor(parsed);
                                            break;
                                        case 3:
                                            nodeProcessor = new NodeProcessor(0);
                                            break;
                                        default:
                                            nodeProcessor = new NodeProcessor(1);
                                            break;
                                    }
                                    BitSet processedBits = new BitSet();
                                    Iterator typeSetIterator = nodeTypes.values().iterator();
                                    while (typeSetIterator.hasNext()) {
                                        Iterable parentTypes = (Set) typeSetIterator.next();
                                        NodeList stateNodes = (NodeList) direntDao.nodeList;
                                        stateNodes.getClass();
                                        BitSet typeBits = new BitSet();
                                        for (Object parentType : parentTypes) {
                                            int indexOf = stateNodes.indexOf(parentType);
                                            if (indexOf != -1) {
                                                typeBits.set(indexOf);
                                            }
                                        }
                                        processedBits.or(typeBits);
                                    }
                                    Set keyTypes = nodeTypes.keySet();
                                    NodeTracker stateTracker = (NodeTracker) direntDao.tracker;
                                    NodeList trackerNodes = (NodeList) stateTracker.nodes;
                                    q_2 nodeView = trackerNodes.cachedView;
                                    if (nodeView == null) {
                                        nodeView = new q_2(trackerNodes, true);
                                        trackerNodes.cachedView = nodeView;
                                    }
                                    // Nodes of the processor's key types are visited in tracker
                                    // index order through the cached view.
                                    BitSet keyBits = stateTracker.bitsFor(keyTypes);
                                    BitSetIterator nodeBitIterator = new BitSetIterator(keyBits, 0);
                                    IndexedIterator nodeIterator = new IndexedIterator(nodeView, nodeBitIterator);
                                    while (nodeIterator.bits.hasNext()) {
                                        TreeNode node = (TreeNode) nodeIterator.next();
                                        // Nodes with no parent are skipped, for example ones
                                        // unlinked by earlier passes.
                                        if (node.getParent() == null) {
                                            continue;
                                        }
                                        // When the node's class maps to a set of types, the bit
                                        // set stored for the node's index is intersected with
                                        // those types' indices. Any overlap skips the node, so it
                                        // is not processed under those recorded types.
                                        Iterable parentTypes = (Set) nodeTypes.get(node.getClass());
                                        if (parentTypes != null) {
                                            int indexOf = ((NodeList) ((NodeTracker) direntDao.tracker).nodes).indexOf(node);
                                            if (indexOf != -1) {
                                                BitSet parentBits = (BitSet) ((HashMap) direntDao.parentBits).get(indexOf);
                                                if (parentBits != null) {
                                                    NodeList parentNodes = (NodeList) direntDao.nodeList;
                                                    parentNodes.getClass();
                                                    BitSet matched = new BitSet();
                                                    for (Object parentType : parentTypes) {
                                                        int parentIndex = parentNodes.indexOf(parentType);
                                                        if (parentIndex != -1) {
                                                            matched.set(parentIndex);
                                                        }
                                                    }
                                                    matched.and(parentBits);
                                                    if (!matched.isEmpty()) {
                                                        continue;
                                                    }
                                                }
                                            }
                                        }
                                        nodeProcessor.process(direntDao, node);
                                    }
                                }
                            }
                        }
                        // HTML is written into htmlBuilder using the renderer's indent size and
                        // blank-line limit. The compact and minified flags are passed negated.
                        StringBuilder htmlBuilder = new StringBuilder();
                        RenderOptions renderOptions = renderer.renderOptions;
                        int indentSize = renderOptions.indentSize;
                        int maxBlankLines = renderOptions.maxBlankLines;
                        boolean notCompact = !renderOptions.compact;
                        boolean notMinified = !renderOptions.minified;
                        HtmlOutput htmlOutput = new HtmlOutput(htmlBuilder, indentSize, maxBlankLines, notCompact, notMinified);
                        parsed.getClass();
                        TreeNode root;
                        // Walks up to the nearest DocumentNode. parsed is already one, so root is
                        // parsed itself.
                        for (root = parsed; root != null && !(root instanceof DocumentNode); root = root.getParent()) {}
                        DocumentNode rootDocument = (DocumentNode) root;
                        androidx.work.g rendererSettings = renderer.settings;
                        RenderContext renderContext = new RenderContext(renderer, rendererSettings, htmlOutput, rootDocument);
                        renderContext.render(parsed, renderContext);
                        int trailingLines = renderOptions.trailingLines;
                        htmlOutput.flushLine();
                        LineWriter lineWriter = htmlOutput.writer;
                        lineWriter.getClass();
                        // Values below -1 are raised to -1 before adding one. With trailingLines
                        // 1, the limit is 2, and a blankLineLimit of 3 is lowered to 2.
                        int limit = trailingLines >= -1 ? trailingLines : -1;
                        if (lineWriter.blankLineLimit > ++limit) {
                            trailingLines++;
                            lineWriter.blankLineLimit = trailingLines;
                        }
                        // The writer is flushed only if it has no recorded error. An IOException
                        // is stored as the first error and is not rethrown, so rendering goes on
                        // with whatever text reached the builder.
                        try {
                            if (lineWriter.error == null) {
                                lineWriter.flushText(false, false);
                            }
                        } catch (IOException e) {
                            if (lineWriter.error == null) {
                                lineWriter.error = e;
                            }
                        }
                        String body = htmlBuilder.toString();
                        StringBuilder sb = new StringBuilder();
                        sb.append("<html>\n");
                        sb.append("<head>\n");
                        // When the view has no style sheets, a DefaultStyle is added to that same
                        // list, so later renders find it non-empty.
                        if (styleSheets.size() <= 0) {
                            styleSheets.add(new DefaultStyle());
                        }
                        Iterator styleIterator = styleSheets.iterator();
                        while (styleIterator.hasNext()) {
                            sb.append(((StyleSheet) styleIterator.next()).toHtml());
                        }
                        // One script element is written per entry, in the set's insertion order,
                        // with async and defer added only when their flags are set.
                        for (ScriptTag scriptTag : (LinkedHashSet<ScriptTag>) markdownView.h) {
                            sb.append("<script " + (scriptTag.isAsync ? "async " : "") + (scriptTag.defer ? "defer " : "") + "src='" + scriptTag.src + "' type='" + scriptTag.type + "'></script>\n");
                        }
                        sb.append("</head>\n");
                        sb.append("<body>\n");
                        sb.append("<div class='container'>\n");
                        sb.append(body);
                        sb.append("</div>\n");
                        // A scroll-up anchor with an inline SVG icon is appended after the
                        // container div, inside the body.
                        sb.append("<a href='#' class='scrollup'>")
                                .append("<svg xmlns='http://www.w3.org/2000/svg' xmlns:xlink='http://www.w3.org/1999/xlink' width='25px' height='25px' viewBox='0 0 24 24' version='1.1'>\n")
                                .append("<g><path fill='#fff' ")
                                .append("d='M 12 5.09375 L 11.28125 5.78125 L 2.28125 14.78125 L 3.71875 16.21875 L 12 7.9375 L 20.28125 16.21875 L 21.71875 14.78125 L 12.71875 5.78125 Z'>")
                                .append("</path>\n").append("</g>\n").append("</svg>")
                                .append("</a>");
                        sb.append("</body>\n");
                        sb.append("</html>");
                        // The page is loaded with empty base and history URLs as UTF-8 text/html.
                        markdownView.loadDataWithBaseURL("", sb.toString(), "text/html", "UTF-8", "");
                        return;
                    }
                    ((TextView) markdownActivity.binding.textView).setText(content);
                }
                return;
            }
            default: {
                // Every kind not listed above treats obj as a Throwable for a PlayerViewModel,
                // maps it with ErrorMapper using false, and passes the resulting ApiException to
                // exceptionLiveData.
                PlayerViewModel playerViewModel = (PlayerViewModel) this.target;
                Throwable throwable = (Throwable) obj;
                playerViewModel.getClass();
                ApiException apiException = ErrorMapper.map(throwable, false);
                playerViewModel.exceptionLiveData.h(apiException);
                return;
            }
        }
    }

    /**
     * Flips the checked flag of the item at position i and refreshes only that row. An index
     * outside the list throws from the list lookup.
     */
    @Override
    public void onItemClick(QuickAdapter quickAdapter, View view, int i) {
        SelectorFragment selectorFragment = (SelectorFragment) this.target;
        ((SelectableItem) selectorFragment.adapter.items.get(i)).checked = !((SelectableItem) selectorFragment.adapter.items.get(i)).checked;
        quickAdapter.refreshItem(i);
    }

    /**
     * Copies the server's account info into the stored account and stamps the login time, then
     * writes each field to the Android account's user data as a string. sessionKey comes from the
     * existing account object and not from the info. The updated account is returned wrapped in
     * RxSingle.of.
     */
    @Override
    public Object apply(Object obj) {
        AccountInfo accountInfo = (AccountInfo) obj;
        ObrenorAccount obrenorAccount = (ObrenorAccount) this.target;
        obrenorAccount.loginTime = System.currentTimeMillis();
        obrenorAccount.email = accountInfo.getEmail();
        obrenorAccount.contactEmail = accountInfo.getContactEmail();
        obrenorAccount.name = accountInfo.getName();
        obrenorAccount.avatarUrl = accountInfo.getAvatarUrl();
        obrenorAccount.totalSpace = accountInfo.getTotal();
        obrenorAccount.usageSpace = accountInfo.getUsage();
        AccountRepository repository = AccountRepository.getInstance();
        repository.getClass();
        Account account = obrenorAccount.getAndroidAccount();
        repository.setUserData(account, "email", obrenorAccount.email);
        repository.setUserData(account, "contact_email", obrenorAccount.contactEmail);
        repository.setUserData(account, "name", obrenorAccount.name);
        repository.setUserData(account, "avatar_url", obrenorAccount.avatarUrl);
        repository.setUserData(account, "sessionKey", obrenorAccount.sessionKey);
        // Numeric fields are stored as decimal strings; for example, the login time is the
        // millisecond count from System.currentTimeMillis.
        repository.setUserData(account, "login_time", String.valueOf(obrenorAccount.loginTime));
        repository.setUserData(account, "total_space", String.valueOf(obrenorAccount.totalSpace));
        repository.setUserData(account, "usage_space", String.valueOf(obrenorAccount.usageSpace));
        return RxSingle.of(obrenorAccount);
    }

    /**
     * Forwards the selected item to MainActivity.handleMenuItem.
     */
    @Override
    public void onMenuItemSelected(MenuItem menuItem) {
        MainActivity mainActivity = (MainActivity) this.target;
        int defaultTab = MainActivity.DEFAULT_TAB;
        mainActivity.handleMenuItem(menuItem);
    }

    /**
     * Forwards the close event to PhotoFragment.closeViewer for the target fragment.
     */
    @Override
    public void onClose() {
        PhotoFragment.closeViewer((PhotoFragment) this.target);
    }

    /**
     * Ignores the pending task and runs the wrapped Callable; any exception it throws propagates
     * to the caller.
     */
    @Override
    public Object call2(PendingTask pendingTask) throws Exception {
        return ((Callable) this.target).call();
    }

    @Override
    public Object updateData(TwoArgFunction transform, SuspendCallback continuation) {
        return ((m0_2) this.target).e(new androidx.datastore.preferences.core.c_2(transform, null), continuation);
    }

    /**
     * A null account is ignored. Otherwise the certificate is dropped from the in-memory map and
     * its preference entry is removed, so loadCertificate cannot restore it from either place.
     */
    public void removeCertificate(ObrenorAccount obrenorAccount) {
        if (obrenorAccount == null) {
            return;
        }
        ((ConcurrentHashMap) this.target).remove(obrenorAccount.signature);
        String key = CollectionUtils.toKey(obrenorAccount.signature);
        ObrenorAccount currentAccount = SessionManager.currentAccount;
        PreferenceStore.get(null).edit().remove("key_server_cert_info_".concat(key)).apply();
    }

    /**
     * Builds a new CombinedState from the two fields of the wrapped holder on every call.
     */
    @Override
    public Object createAdapterState() {
        t_2 holder = (t_2) this.target;
        return new CombinedState((StateSource) holder.h_2, (MultiTypeHolder) holder.n);
    }

    /**
     * Returns the item only while its index is marked valid; after select(i) clears the mark,
     * get(i) returns null.
     */
    @Override
    public Object get(int i) {
        IndexedItemSet itemSet = (IndexedItemSet) this.target;
        if (itemSet.validIndices.isSet(i)) {
            return itemSet.items.get(i);
        }
        return null;
    }

    @Override
    public Flow getData() {
        return ((m0_2) this.target).h_2;
    }

    /**
     * The result consumer receives true when a repository entity was found and false for null.
     * Nothing happens if no consumer is set.
     */
    @Override
    public void setResult(Object obj) {
        RepoEntity repoEntity = (RepoEntity) obj;
        ResultConsumer resultConsumer = (ResultConsumer) ((RepoDao) this.target).callback;
        if (resultConsumer != null) {
            resultConsumer.accept(repoEntity != null);
        }
    }

    /**
     * Reads the memory map first. On a miss, it reads the Base64 preference value stored under the
     * account signature's key, deserializes it, and caches the certificate if that succeeds. A
     * missing or empty value returns null.
     */
    public X509Certificate loadCertificate(ObrenorAccount obrenorAccount) {
        ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) this.target;
        X509Certificate cachedCertificate = (X509Certificate) concurrentHashMap.get(obrenorAccount.signature);
        if (cachedCertificate != null) {
            return cachedCertificate;
        }
        String key = CollectionUtils.toKey(obrenorAccount.signature);
        ObrenorAccount currentAccount = SessionManager.currentAccount;
        String string = PreferenceStore.get(null).getString("key_server_cert_info_".concat(key), null);
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        // The decoded bytes are read back with Java object serialization, which is the same form
        // saveCertificate writes.
        byte[] decode = Base64.decode(string, 0);
        ByteArrayInputStream byteArrayInputStream = null;
        ObjectInputStream objectInputStream = null;
        X509Certificate x509Certificate = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(decode);
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            x509Certificate = (X509Certificate) objectInputStream.readObject();
        } catch (ClassNotFoundException e) {
            // An unreadable stored certificate is treated as missing.
        } catch (IOException e) {
            // An unreadable stored certificate is treated as missing.
        } finally {
            if (byteArrayInputStream != null) {
                try {
                    byteArrayInputStream.close();
                } catch (IOException e) {
                }
            }
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                }
            }
        }
        // Only a successful read is cached, so a stored value that fails to read is tried again on
        // the next call.
        if (x509Certificate != null) {
            concurrentHashMap.put(obrenorAccount.signature, x509Certificate);
        }
        return x509Certificate;
    }

    /**
     * Returns a new set on each call, binding TextNode to a RenderCallback of kind 3 and
     * SortableNode to a RenderHandler of kind 2, both built on this instance.
     */
    @Override
    public HashSet getFactories() {
        return new HashSet(Arrays.asList(new EventBinding(TextNode.class, new RenderCallback(this, 3)), new EventBinding(SortableNode.class, new RenderHandler(this, 2))));
    }

    /**
     * Dispatches on kind. For kinds 6, 7 and 9, obj is an ActivityResultData; for any other kind,
     * obj is a Uri.
     */
    @Override
    public void handleResult(Object obj) {
        switch (this.kind) {
            case 6: {
                // A null result or an intent without data is ignored. Otherwise the columnKey and
                // longtext extras are recorded in changedValues and then passed to updateColumn.
                ActivityResultData resultData = (ActivityResultData) obj;
                FileProfileEditorActivity fileProfileEditorActivity = (FileProfileEditorActivity) this.target;
                if (resultData != null) {
                    Intent intent = resultData.data;
                    if (intent != null) {
                        String stringExtra = intent.getStringExtra("columnKey");
                        String stringExtra2 = intent.getStringExtra("longtext");
                        fileProfileEditorActivity.changedValues.put(stringExtra, stringExtra2);
                        FileProfileEditorActivity.updateColumn(fileProfileEditorActivity, stringExtra, stringExtra2);
                    }
                }
                return;
            }
            case 7: {
                ActivityResultData resultData = (ActivityResultData) obj;
                // Only RESULT_OK with data updates the paths. A cancelled result keeps the
                // current selection.
                if (resultData.resultCode == Activity.RESULT_OK) {
                    Intent intent = resultData.data;
                    if (intent != null) {
                        ArrayList<String> stringArrayListExtra = intent.getStringArrayListExtra("backup_select_paths");
                        ((FolderBackupSelectedPathActivity) this.target).pathAdapter.setPaths(stringArrayListExtra);
                    }
                }
                return;
            }
            case 9: {
                ActivityResultData resultData = (ActivityResultData) obj;
                CarouselImagePreviewActivity carouselImagePreviewActivity = (CarouselImagePreviewActivity) this.target;
                // Only RESULT_OK with an intent proceeds. The navigation context takes the
                // returned repository id, name and directory, and a CopyMoveDialog is then shown
                // with that context.
                int resultCode = resultData.resultCode;
                Intent intent = resultData.data;
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    String repoId = intent.getStringExtra("repo_id");
                    String repoName = intent.getStringExtra("repo_name");
                    String dir = intent.getStringExtra("dir");
                    NavContext navContext = carouselImagePreviewActivity.navContext;
                    navContext.repoId = repoId;
                    navContext.dirPath = dir;
                    navContext.repoName = repoName;
                    if (navContext != null) {
                        Bundle bundle = new Bundle();
                        CopyMoveDialog copyMoveDialog = new CopyMoveDialog();
                        copyMoveDialog.U(bundle);
                        copyMoveDialog.navContext = carouselImagePreviewActivity.navContext;
                        // The dialog's result listener is an AccountRepository of kind 9 bound to
                        // this activity.
                        copyMoveDialog.resultListener = new AccountRepository(9, carouselImagePreviewActivity);
                        copyMoveDialog.a0(carouselImagePreviewActivity.q(), CopyMoveDialog.class.getSimpleName());
                    }
                }
                return;
            }
            default: {
                // Any other kind hands the picked Uri straight to FilePickerFragment.onUriPicked.
                Uri uri = (Uri) obj;
                ((FilePickerFragment) this.target).onUriPicked(uri);
                return;
            }
        }
    }

    /**
     * The progress percentage goes only into the log line. The model stores the transferred byte
     * count, the tracker is updated, and the worker's notification is then refreshed from the
     * model.
     */
    @Override
    public void onProgress(TransferModel transferModel, int progress, long transferred, long total) {
        MainHandler.log("Foreground-Thread-Uploader", "onProgressNotify()", "UPLOAD: " + transferModel.fullPath + " -> progress\uff1a" + progress);
        transferModel.transferredSize = transferred;
        TransferTracker.update(transferModel);
        UploadNotifier.showProgress(((UploadWorker) this.target).getNotificationManager(), transferModel);
    }

    /**
     * The transport source is fetched lazily from the provider on each call. The event is sent on
     * the FIREBASE_APPQUALITY_SESSION transport in JSON form with DEFAULT priority, encoded
     * through an EventTransformer of kind 19 built on this instance.
     */
    public void logSessionEvent(com.google.firebase.sessions.j0_2 sessionEvent) {
        TransportSource transportSource = (TransportSource) ((LazyProvider) this.target).get();
        PayloadFormat payloadFormat = new PayloadFormat("json");
        EventTransformer eventTransformer = new EventTransformer(19, this);
        ((TransportSourceImpl) transportSource).getTransport("FIREBASE_APPQUALITY_SESSION", payloadFormat, eventTransformer).schedule(new TransportEvent(sessionEvent, EventPriority.DEFAULT), new ScheduleCallback(8));
    }

    /**
     * Places the context bar below the system top inset and keeps a status guard view sized to
     * that margin. It returns the insets unchanged, or rebuilt with a new top value, and the bar
     * is touched only when its layout params are margin params.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // The top value is read first so that, at the end, the insets are rebuilt only when newTop
        // differs from it.
        int originalTop = insets.d();
        WindowDelegate delegate = (WindowDelegate) this.target;
        int newTop = insets.d();
        Context context = delegate.context;
        View contextBar = delegate.contextBar;
        // flag first records whether a status guard exists, and later whether the bar's margins
        // must be reapplied.
        boolean flag = true;
        boolean showGuard = false;
        if (contextBar != null && contextBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) delegate.contextBar.getLayoutParams();
            boolean marginsChanged = false;
            if (delegate.contextBar.isShown()) {
                // Both rectangles are allocated once and reused on later calls.
                if (delegate.insetsRect == null) {
                    delegate.insetsRect = new Rect();
                    delegate.localInsetsRect = new Rect();
                }
                Rect insetsRect = delegate.insetsRect;
                Rect localInsetsRect = delegate.localInsetsRect;
                insetsRect.set(insets.b(), insets.d(), insets.c(), insets.a());
                ViewGroup viewGroup = delegate.subDecor;
                int sdkInt = Build.VERSION.SDK_INT;
                // From API level 29 the fit computation is called through the helper. Older levels
                // fall back to reflection, and if that lookup fails, insetsRect keeps the raw
                // inset values.
                if (sdkInt >= 29) {
                    FitWindowsHelper.computeFitSystemWindows(viewGroup, insetsRect, localInsetsRect);
                } else {
                    // Older platforms only expose computeFitSystemWindows through reflection.
                    if (!LifecycleListener.methodLookedUp) {
                        // The flag is set before the lookup, so a failed lookup is not retried in
                        // the same process.
                        LifecycleListener.methodLookedUp = true;
                        try {
                            Method declaredMethod = View.class.getDeclaredMethod("computeFitSystemWindows", new Class[]{Rect.class, Rect.class});
                            LifecycleListener.fitSystemWindowsMethod = declaredMethod;
                            if (!declaredMethod.isAccessible()) {
                                LifecycleListener.fitSystemWindowsMethod.setAccessible(true);
                            }
                        } catch (NoSuchMethodException e) {
                            Log.d("ViewUtils", "Could not find method computeFitSystemWindows. Oh well.");
                        }
                    }
                    Method method = LifecycleListener.fitSystemWindowsMethod;
                    if (method != null) {
                        try {
                            method.invoke(viewGroup, insetsRect, localInsetsRect);
                        } catch (Exception e2) {
                            Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e2);
                        }
                    }
                }
                int top = insetsRect.top;
                int left = insetsRect.left;
                int right = insetsRect.right;
                ViewGroup subDecor = delegate.subDecor;
                WindowInsetsCompat rootInsets = h0_2.a(subDecor);
                int insetLeft = rootInsets == null ? 0 : rootInsets.b();
                int insetRight = rootInsets == null ? 0 : rootInsets.c();
                // Layout params are changed only if the top, left or right margin differs from the
                // fitted insets, and marginsChanged records whether that happened.
                if (marginLayoutParams.topMargin != top || marginLayoutParams.leftMargin != left || marginLayoutParams.rightMargin != right) {
                    marginLayoutParams.topMargin = top;
                    marginLayoutParams.leftMargin = left;
                    marginLayoutParams.rightMargin = right;
                    marginsChanged = true;
                }
                // A guard is created only when the top margin is positive and none exists yet. An
                // existing guard is resized only when its height or side margins differ from the
                // current values.
                if (top <= 0 || delegate.statusGuard != null) {
                    View statusGuard = delegate.statusGuard;
                    if (statusGuard != null) {
                        ViewGroup.MarginLayoutParams guardParams = (ViewGroup.MarginLayoutParams) statusGuard.getLayoutParams();
                        if (guardParams.height != marginLayoutParams.topMargin || guardParams.leftMargin != insetLeft || guardParams.rightMargin != insetRight) {
                            guardParams.height = marginLayoutParams.topMargin;
                            guardParams.leftMargin = insetLeft;
                            guardParams.rightMargin = insetRight;
                            delegate.statusGuard.setLayoutParams(guardParams);
                        }
                    }
                } else {
                    // The new guard starts hidden, as wide as its parent and as tall as the top
                    // margin, and is added at the end of subDecor's children.
                    delegate.statusGuard = new View(context);
                    delegate.statusGuard.setVisibility(View.GONE);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, marginLayoutParams.topMargin, 51);
                    layoutParams.leftMargin = insetLeft;
                    layoutParams.rightMargin = insetRight;
                    delegate.subDecor.addView(delegate.statusGuard, -1, layoutParams);
                }
                View currentGuard = delegate.statusGuard;
                if (currentGuard == null) {
                    flag = false;
                }
                // The color is chosen only while the guard is not visible. Bit 8192 of the
                // window's UI flags keeps the light color, and otherwise the dark one is used.
                if (flag && currentGuard.getVisibility() != View.VISIBLE) {
                    View guard = delegate.statusGuard;
                    int colorRes = Colors.abc_decor_view_status_guard_light;
                    if ((guard.getWindowSystemUiVisibility() & 8192) != 0) {
                        guard = delegate.statusGuard;
                    } else {
                        colorRes = Colors.abc_decor_view_status_guard;
                    }
                    guard.setBackgroundColor(context.getColor(colorRes));
                }
                // With a guard and no overlay action mode, the top inset is consumed and set to 0,
                // because the margin and the guard now take that space. Otherwise the top inset
                // passes through unchanged.
                newTop = (delegate.overlayActionMode || !flag) ? newTop : 0;
                showGuard = flag;
                flag = marginsChanged;
            } else {
                // When the bar is hidden, a non-zero top margin is reset to 0 and flag stays true,
                // so the params are reapplied. If the margin is already 0, nothing is applied. The
                // guard is hidden in both cases.
                if (marginLayoutParams.topMargin != 0) {
                    marginLayoutParams.topMargin = 0;
                    showGuard = false;
                } else {
                    flag = false;
                    showGuard = false;
                }
            }
            if (flag) {
                delegate.contextBar.setLayoutParams(marginLayoutParams);
            }
        }
        // The guard's visibility is set at the end on every call. showGuard is false whenever the
        // bar is hidden or lacks margin params, so the guard is hidden then.
        View statusGuard = delegate.statusGuard;
        if (statusGuard != null) {
            statusGuard.setVisibility(showGuard ? 0 : 8);
        }
        return ViewCompat.g(view, originalTop != newTop ? insets.f(insets.b(), newTop, insets.c(), insets.a()) : insets);
    }

    /**
     * Clears the valid mark at index i, so get(i) returns null from then on and the set's count
     * drops.
     */
    @Override
    public void select(int i) {
        ((IndexedItemSet) this.target).validIndices.clear(i);
    }

    @Override
    public int getSize() {
        return ((IndexedItemSet) this.target).validIndices.count;
    }

    /**
     * Reloads the controller of the wrapped player holder.
     */
    public void refresh() {
        ((PlayerHolder) this.target).controller.reload();
    }

    /**
     * Looks up the account's certificate chain in the MultiHolder singleton's map. With no chain
     * or an empty one, nothing happens. Otherwise the first certificate is cached in memory and
     * stored as a serialized Base64 string under the same preference key that loadCertificate
     * reads.
     */
    public void saveCertificate(ObrenorAccount obrenorAccount) {
        CertificateChain certificateChain = (CertificateChain) ((HashMap) MultiHolder.getInstance().chains).get(obrenorAccount);
        ObjectOutputStream objectOutputStream = null;
        List certificates;
        if (certificateChain == null) {
            certificates = null;
        } else {
            certificates = certificateChain.certificates;
        }
        if (certificates == null || certificates.isEmpty()) {
            return;
        }
        X509Certificate x509Certificate = (X509Certificate) certificates.get(0);
        ((ConcurrentHashMap) this.target).put(obrenorAccount.signature, x509Certificate);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        String encoded;
        try {
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(x509Certificate);
            encoded = Base64.encodeToString(byteArrayOutputStream.toByteArray(), 0);
        } catch (IOException e) {
            encoded = null;
        } finally {
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException e) {
                }
            }
            try {
                byteArrayOutputStream.close();
            } catch (IOException e) {
            }
        }
        String key = CollectionUtils.toKey(obrenorAccount.signature);
        ObrenorAccount currentAccount = SessionManager.currentAccount;
        PreferenceStore.get(null).edit().putString("key_server_cert_info_".concat(key), encoded).apply();
    }
}
