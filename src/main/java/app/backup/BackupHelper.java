/*
 * Bundles several unrelated helpers in one class, with the final kind field, set by each
 * constructor, deciding how the untyped fields owner, target and extra are read. Kind 0 wraps a
 * Room database and reads and writes rows of the file_backup_status table, storing BackupType as a
 * string. Kind 13 keeps a list of hidden RecyclerView children and maps visible indices to raw
 * child indices for add, attach, detach and lookup. Kind 18 walks text code point by code point
 * through a tree of nodes to find matched sequences, and kind 6 builds a bottom-sheet action menu.
 * The callbacks accept, apply, get and shareLinkText each cast the fields to what a particular
 * constructor stored, so an instance must only be used through the methods of the role it was
 * built with.
 */
package app.backup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.obrenor.seadroid2.R;
import com.obrenor.seadroid2.framework.db.AppDatabase;
import com.obrenor.seadroid2.provider.ObrenorProvider;
import com.obrenor.seadroid2.ui.media.image.FilterPredicate;
import com.obrenor.seadroid2.view.CenterTextView;

import app.account.AccountRepository;
import app.account.ObrenorAccount;
import api.RepoService;
import app.callback.ForwardingCallback;
import app.backup.r_2;
import delegate.DirentViewModel;
import dialog.PasswordDialog;
import dialog.ShareLinkDialog;
import app.dispatch.MultiTypeHandler;
import app.dispatch2.ActionDispatcher;
import dispatch2.FileHelper;
import entity.BackupFileEntity;
import entity.DirentEntity;
import entity.FileEntity;
import entity.RepoEntity;
import enums.BackupType;
import enums.ResultStatus;
import enums.SelectionPosition;
import files.FileListViewModel;
import fragment.PageFragment;
import app.http.ConfigHolder;
import link.ShareLinkModel;
import listener.MenuClickListener;
import listener.ResultListener;
import menu.SimpleMenu;
import operation.OperationArgs;
import app.report.ReportFileManager;
import response.DirentListResponse;
import result.DirentResult;
import app.richtext2.ContentHelper;
import share.OnShareLinkListener;
import app.util.CollectionUtils;
import app.utils.AppUtils;
import viewmodel.RepoFileViewModel;

import ec.x_2;

import g2.g0_2;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import u3.b1_2;
import u3.f0_2;
import u3.n0_2;

import z0.s_2;

/**
 * Implements four callback interfaces so one instance can be passed wherever any of them is
 * expected; which of their methods does meaningful work depends on the constructor used, because
 * each method casts owner, target and extra to fixed types.
 */
public final class BackupHelper implements OnShareLinkListener, yk.d_2, yk.c_2, u9.b_2 {
    /**
     * Fixed at construction; accept and toString branch on it, and the other methods assume the
     * constructor that stores the field types they cast to.
     */
    public final int kind;
    /**
     * owner, target and extra carry different objects per kind, for example the hidden-view list,
     * the RecyclerView callback and the position bucket for kind 13, or the database, DaoFactory
     * and a query statement for kind 0.
     */
    public Object owner;
    public Object target;
    public Object extra;

    /**
     * Leaves owner, target and extra null, so only methods that read none of them can be called on
     * such an instance.
     */
    public BackupHelper() {
        this.kind = 7;
    }

    /**
     * Stores host in owner, mediaStore in target and chain in extra; the boolean argument is not
     * stored.
     */
    public BackupHelper(int kindOrMap, Object host, Object mediaStore, Object chain, boolean transformer) {
        this.kind = kindOrMap;
        this.owner = host;
        this.target = mediaStore;
        this.extra = chain;
    }

    /**
     * The argument order differs from the five-argument constructor: child goes to target, parent
     * to extra and grandparent to owner, so callers must match this order to the kind's expected
     * field types.
     */
    public BackupHelper(Object child, Object parent, Object grandparent, int kindOrMap) {
        this.kind = kindOrMap;
        this.target = child;
        this.extra = parent;
        this.owner = grandparent;
    }

    /**
     * The card goes to target, the percent text view to extra and the extension icon to owner; the
     * LinearLayout argument is not kept.
     */
    public BackupHelper(LinearLayout layout, MaterialCardView coverLayout, CenterTextView videoPercent, ImageView videoExtensionView) {
        this.kind = 15;
        this.target = coverLayout;
        this.extra = videoPercent;
        this.owner = videoExtensionView;
    }

    /**
     * The activity is also written into the ReportFileManager's context, which showBottomSheetMenu
     * later reads back to inflate views and reach the window's content FrameLayout; the click
     * listener is kept as its pendingRef.
     */
    public BackupHelper(f.k_2 activity, MenuClickListener clickListener) {
        this.kind = 6;
        this.owner = new wk.a_2();
        this.target = activity;
        ReportFileManager reportFileManager = new ReportFileManager();
        reportFileManager.context = activity;
        this.extra = reportFileManager;
        reportFileManager.pendingRef = clickListener;
    }

    /**
     * The output array in extra is sized to match the requests list one-to-one, and
     * createClosedCaptionTracks later fills slot i from request i, so the list must not change
     * size after construction.
     */
    public BackupHelper(List requests) {
        this.kind = 9;
        this.target = requests;
        this.extra = new g0_2[requests.size()];
        this.owner = new com.google.android.material.datepicker.c_2(new ForwardingCallback(20, this));
    }

    /**
     * The empty ArrayList in owner is the hidden-view list that hideView adds to, restoreView
     * removes from and getVisibleChildCount subtracts from the raw child count.
     */
    public BackupHelper(l.n_2 container) {
        this.kind = 13;
        this.target = container;
        this.extra = new fm.a_2();
        this.owner = new ArrayList();
    }

    /**
     * The DaoFactory kept in extra is what insertBackupStatus and replaceBackupStatuses write
     * through, while target keeps the database itself for the two load queries.
     */
    public BackupHelper(AppDatabase appDatabase) {
        this.kind = 0;
        this.target = appDatabase;
        this.extra = new DaoFactory(this, appDatabase);
        new GroupDao(appDatabase, 3);
        new GroupDao(this, appDatabase, 4);
        new GroupDao(this, appDatabase, 5);
        new DirentQueryStatement(appDatabase, 7);
        new DirentQueryStatement(appDatabase, 8);
        this.owner = new DirentQueryStatement(appDatabase, 9);
    }

    /**
     * extra must be assigned before the loop below, because processEmojiSequence reads its
     * starting node from the r_2 held in extra.
     */
    public BackupHelper(r_2 sharedState, q4.b_2 writer, z0.b_2 paintHolder, Set exceptionCodepoints) {
        this.kind = 18;
        this.target = writer;
        this.extra = sharedState;
        this.owner = paintHolder;
        // An empty set skips the loop, so no exclusion sequences are processed.
        if (!exceptionCodepoints.isEmpty()) {
            for (int[] codepoints : (Set<int[]>) exceptionCodepoints) {
                // Building the string from code points turns each supplementary code point into a
                // surrogate pair, so sequence.length() counts chars, which is the unit
                // processEmojiSequence expects for its end index.
                String sequence = new String(codepoints, 0, codepoints.length);
                x_2 exclusionCallback = new x_2(sequence);
                // Each sequence is matched from its start with at most one match and the glyph
                // check skipped, so the result does not depend on what the device font can draw.
                processEmojiSequence(sequence, 0, sequence.length(), 1, true, exclusionCallback);
            }
        }
    }

    public BackupHelper(g6.m_2 interactionHandler, w6.i_2 pagesNavigation, g6.q_2 viewProperty) {
        this.kind = 5;
        this.owner = interactionHandler;
        this.extra = pagesNavigation;
        this.target = viewProperty;
    }

    /**
     * Converts by ordinal rather than by name, so reordering the BackupType constants changes
     * which string is written to the data_source column; parseBackupType is the inverse and must
     * stay in step with it.
     */
    public static String toBackupTypeString(BackupType type) {
        int ordinal = type.ordinal();
        if (ordinal == 0) {
            return "ALBUM_BACKUP";
        }
        if (ordinal == 1) {
            return "FOLDER_BACKUP";
        }
        if (ordinal == 2) {
            return "FILE_BACKUP";
        }
        if (ordinal == 3) {
            return "DOWNLOAD";
        }
        // Reached only for an ordinal above 3, that is a BackupType constant added without a
        // string here.
        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + type);
    }

    /**
     * Inverse of toBackupTypeString, used when reading the data_source column back from the
     * database.
     */
    public static BackupType parseBackupType(String value) {
        // Forces a NullPointerException on a null value before the switch; the load methods only
        // call this for non-null columns.
        value.getClass();
        switch (value) {
            case "DOWNLOAD":
                return BackupType.DOWNLOAD;
            case "ALBUM_BACKUP":
                return BackupType.ALBUM_BACKUP;
            case "FOLDER_BACKUP":
                return BackupType.FOLDER_BACKUP;
            case "FILE_BACKUP":
                return BackupType.FILE_BACKUP;
            default:
                // An unknown stored string throws here, and since the load methods call this per
                // row, one such row aborts the whole load after their finally blocks close the
                // cursor.
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(value));
        }
    }

    /**
     * Lets a single key press remove a whole span instead of one character, and returns true only
     * when a span was deleted so the caller can treat the key event as handled.
     */
    public static boolean deleteSpanAtCursor(Editable text, KeyEvent event, boolean forwardDelete) {
        // Only plain presses count; any modifier key leaves the default editing behaviour in
        // place.
        if (KeyEvent.metaStateHasNoModifiers(event.getMetaState())) {
            int selectionStart = Selection.getSelectionStart(text);
            int selectionEnd = Selection.getSelectionEnd(text);
            // Proceeds only for a collapsed cursor: -1 means no selection exists, and a range
            // selection is left to normal deletion.
            if (!(selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd)) {
                s_2[] spans = text.getSpans(selectionStart, selectionEnd, s_2.class);
                if (spans != null && spans.length > 0) {
                    for (s_2 span : spans) {
                        int spanStart = text.getSpanStart(span);
                        int spanEnd = text.getSpanEnd(span);
                        // Forward delete removes a span starting at the cursor, backspace one
                        // ending at it, and either removes a span with the cursor strictly inside;
                        // for a span over 3..5, backspace at 5, forward delete at 3 or either key
                        // at 4 deletes chars 3 to 5.
                        if (forwardDelete && spanStart == selectionStart || !forwardDelete && spanEnd == selectionStart
                                || selectionStart > spanStart && selectionStart < spanEnd) {
                            text.delete(spanStart, spanEnd);
                            // Stops after the first deleted span, so overlapping spans at the
                            // cursor need further key presses.
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Looks up the repo row for the account and repo id through the repo DAO and wraps that source
     * together with a ContentHelper(8) into the returned single.
     */
    public static io.reactivex.internal.operators.single.e_2 createRepoBackupObservable(String account, String repoId) {
        io.reactivex.internal.operators.observable.f_2 observable = AppDatabase.getInstance().repoDao().getRepoById(account, repoId);
        ContentHelper contentHelper = new ContentHelper(8);
        return new io.reactivex.internal.operators.single.e_2(observable, contentHelper, 0);
    }

    /**
     * Guards code paths meant only for API levels below 29 by throwing an Error rather than an
     * exception, so ordinary catch (Exception) blocks do not absorb it.
     */
    public static void checkLegacyApi() {
        if (Build.VERSION.SDK_INT >= 29) {
            throw new UnsupportedClassVersionError("This function can only be used for API Level < 29.");
        }
    }

    @Override
    public void shareLinkText(ShareLinkModel sharePayload) {
        // extra holds the share intent, target the dialog and owner the object whose W method
        // receives the filled intent.
        Intent intent = (Intent) this.extra;
        sa.f_2 dialog = (ShareLinkDialog) this.target;
        // With no payload the intent is neither filled nor passed on, but b0 is still called on
        // the dialog, as it is after a successful hand-off.
        if (sharePayload == null) {
            dialog.b0();
            return;
        }
        intent.putExtra(Intent.EXTRA_TEXT, sharePayload.link);
        ((e1.s_2) this.owner).W(intent);
        dialog.b0();
    }

    @Override
    public void accept(Object value) {
        // The role is chosen by the kind given at construction, and owner, target and extra are
        // cast to the types that kind expects. Any kind not listed treats the argument as a
        // Throwable from ObrenorProvider.
        switch (this.kind) {
            // Kinds 4 and 11 run the same steps for different holders: the local copy of a repo
            // file is located for the current account and handed to the consumer in extra.
            case 4:
                String msg = (String) value;
                RepoFileViewModel viewModel = (RepoFileViewModel) this.owner;
                OperationArgs args = (OperationArgs) this.target;
                String argsRepoId = args.repoId;
                String argsRepoName = args.repoName;
                String argsPath = args.fullPath;
                viewModel.getClass();
                // The path is built from the current account at call time, not from the account
                // active when the operation started.
                File file = FileHelper.getLocalRepoFile(AccountRepository.getInstance().getCurrentAccount(), argsRepoId, argsRepoName, argsPath);
                yk.c_2 fileConsumer = (yk.c_2) this.extra;
                if (fileConsumer != null) {
                    try {
                        // The consumer gets null when the incoming message is empty or the local
                        // file does not exist, and the File otherwise, so it only needs a null
                        // check.
                        if (TextUtils.isEmpty(msg) || !file.exists()) {
                            fileConsumer.accept(null);
                        } else {
                            fileConsumer.accept(file);
                        }
                    } catch (Exception e) {
                        // Exceptions thrown by the consumer are rethrown unchecked, since accept
                        // here cannot declare them.
                        throw new RuntimeException(e);
                    }
                }
                break;
            // Converts a directory listing into entities and publishes them, tagging the first and
            // last rows so the view can draw grouped edges.
            case 8:
                DirentResult direntResult = (DirentResult) value;
                DirentViewModel direntViewModel = (DirentViewModel) this.owner;
                List<DirentEntity> dirents = direntResult.dirents;
                String parentDir = direntResult.parentDir;
                String signature = ((ObrenorAccount) this.target).getSignature();
                com.obrenor.seadroid2.context.NavigationContext navContext = (com.obrenor.seadroid2.context.NavigationContext) this.extra;
                List parsed = AppUtils.parseDirents(dirents, parentDir, signature, navContext.getRepoModel().repoId, navContext.getRepoModel().repoName, true);
                // An empty result gets no tags; one entity gets ALL; otherwise, for three
                // entities, index 0 gets START, index 2 END, and index 1 keeps its default.
                if (!CollectionUtils.isEmpty(parsed)) {
                    if (parsed.size() == 1) {
                        ((DirentEntity) parsed.get(0)).itemPosition = SelectionPosition.ALL;
                    } else {
                        ((DirentEntity) parsed.get(0)).itemPosition = SelectionPosition.START;
                        ((DirentEntity) parsed.get(parsed.size() - 1)).itemPosition = SelectionPosition.END;
                    }
                }
                // A new list is passed to direntsLiveData so observers do not share the parsed
                // list; refreshLiveData gets FALSE afterwards.
                direntViewModel.direntsLiveData.h(new ArrayList(parsed));
                direntViewModel.refreshLiveData.h(Boolean.FALSE);
                break;
            // Maps a result status to a yes or no answer, asking for the library password first
            // when the repo needs one.
            case 10:
                ResultStatus status = (ResultStatus) value;
                ResultListener resultListener = (ResultListener) this.target;
                if (ResultStatus.SUCCESS == status) {
                    resultListener.accept(true);
                } else if (ResultStatus.NEED_PASSWORD == status || ResultStatus.PASSWORD_EXPIRED == status) {
                    PageFragment pageFragment = (PageFragment) this.owner;
                    RepoEntity repoEntity = (RepoEntity) this.extra;
                    kh.i_2 passwordCallback = new kh.i_2(7, this);
                    PasswordDialog passwordDialog = PasswordDialog.newInstance(pageFragment.y0, repoEntity.repoId, repoEntity.repoName);
                    passwordDialog.resultListener = new MultiTypeHandler(11, passwordCallback);
                    passwordDialog.a0(pageFragment.g(), PasswordDialog.class.getSimpleName());
                } else {
                    // Any other status, including null, is reported as false.
                    resultListener.accept(false);
                }
                break;
            // Same steps as kind 4, with a FileListViewModel and FileEntity as holders.
            case 11:
                String message = (String) value;
                FileListViewModel listViewModel = (FileListViewModel) this.owner;
                FileEntity fileEntity = (FileEntity) this.target;
                String fileRepoId = fileEntity.repoId;
                String fileRepoName = fileEntity.repoName;
                String filePath = fileEntity.fullPath;
                listViewModel.getClass();
                File localFile = FileHelper.getLocalRepoFile(AccountRepository.getInstance().getCurrentAccount(), fileRepoId, fileRepoName, filePath);
                yk.c_2 fileCallback = (yk.c_2) this.extra;
                if (fileCallback != null) {
                    try {
                        if (TextUtils.isEmpty(message) || !localFile.exists()) {
                            fileCallback.accept(null);
                        } else {
                            fileCallback.accept(localFile);
                        }
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
                break;
            // Failure path of the document fetch: logs the document id held in target, then
            // notifies that the document in extra changed so the content provider's observers
            // re-query instead of waiting.
            default:
                Throwable throwable = (Throwable) value;
                com.bumptech.glide.d_2.m("ObrenorProvider", "fetchDirentAsync()", "failed", "docId = " + ((String) this.target));
                com.bumptech.glide.d_2.p(throwable);
                ObrenorProvider.notifyDocumentChanged((ObrenorProvider) this.owner, (Uri) this.extra);
                break;
        }
    }

    /**
     * Short-circuits when the pair already carries a non-empty collection in its second element,
     * and only then goes to the network.
     */
    @Override
    public Object apply(Object obj) {
        Pair pair = (Pair) obj;
        if (!CollectionUtils.isEmpty((Collection) pair.second)) {
            // Returns the same pair wrapped as a single, so callers see one result type on both
            // paths.
            return uk.m_2.b(pair);
        }
        // Requests the directory listing with the two strings in target and extra, maps the
        // response with vc.d_2(17), then hands the mapped result and the original pair to an
        // ActionDispatcher.
        uk.m_2<DirentListResponse> request = ((RepoService) ConfigHolder.getInstance().create(RepoService.class)).getDirents((String) this.target, (String) this.extra);
        vc.d_2 responseMapper = new vc.d_2(17);
        request.getClass();
        io.reactivex.internal.operators.single.i_2 mapped = new io.reactivex.internal.operators.single.i_2(7, request, responseMapper);
        ActionDispatcher actionDispatcher = new ActionDispatcher(this, pair, 4, false);
        return new io.reactivex.internal.operators.single.e_2(mapped, actionDispatcher, 0);
    }

    /**
     * Subscribes the single with el.f_2.b, then with the vk.b_2.a() scheduler, and passes the
     * resulting handle to c on the object in owner; owner must be what the kind 6 constructor put
     * there.
     */
    public void subscribeWithCallback(io.reactivex.internal.operators.single.e_2 single, yk.c_2 consumer) {
        wk.a_2 disposables = (wk.a_2) this.owner;
        io.reactivex.internal.operators.single.i_2 subscribed = single.f(el.f_2.b);
        vk.e_2 mainScheduler = vk.b_2.a();
        disposables.c(new io.reactivex.internal.operators.single.i_2(5, subscribed, mainScheduler).c(consumer, al.b_2.e));
    }

    /**
     * Adds a child at a visible index; a negative index appends after all existing children,
     * hidden ones included.
     */
    public void addPageView(View child, int index, boolean hidden) {
        int childCount;
        l.n_2 callback = (l.n_2) this.target;
        RecyclerView recyclerView = (RecyclerView) callback.d;
        if (index < 0) {
            childCount = recyclerView.getChildCount();
        } else {
            // A non-negative index is converted first, so a visible index of 2 lands after any
            // hidden children before it.
            childCount = getChildIndex(index);
        }
        ((fm.a_2) this.extra).u(childCount, hidden);
        // The bucket is updated before the view is hidden and added, so index mapping stays
        // consistent for code that runs during addView.
        if (hidden) {
            hideView(child);
        }
        recyclerView.addView(child, childCount);
        b1_2 holder = RecyclerView.K(child);
        f0_2 adapter = recyclerView.C;
        // The adapter hook runs only for views that already have a holder.
        if (adapter != null && holder != null) {
            adapter.s(holder);
        }
        // The listeners are walked from last to first, and the layout check runs once per
        // listener, so with no listeners no check is made.
        ArrayList listeners = recyclerView.S;
        if (listeners != null) {
            for (int size = listeners.size() - 1; size >= 0; size--) {
                ((l4.f_2) recyclerView.S.get(size)).getClass();
                ViewGroup.MarginLayoutParams layoutParams = (n0_2) child.getLayoutParams();
                // Each page must use -1 for both width and height; any other value throws after
                // the view has already been added.
                if (layoutParams.width != -1 || layoutParams.height != -1) {
                    throw new IllegalStateException("Pages must fill the whole ViewPager2 (use match_parent)");
                }
            }
        }
    }

    /**
     * Re-attaches a previously detached child at a visible index, using the same index mapping and
     * bucket update as addPageView.
     */
    public void attachViewAt(View child, int index, ViewGroup.LayoutParams layoutParams, boolean hidden) {
        int childCount;
        l.n_2 callback = (l.n_2) this.target;
        RecyclerView recyclerView = (RecyclerView) callback.d;
        if (index < 0) {
            childCount = recyclerView.getChildCount();
        } else {
            childCount = getChildIndex(index);
        }
        ((fm.a_2) this.extra).u(childCount, hidden);
        if (hidden) {
            hideView(child);
        }
        b1_2 holder = RecyclerView.K(child);
        if (holder != null) {
            // A holder must satisfy k() or q() to be attached again; otherwise the call is
            // rejected with the RecyclerView state in the message.
            if (!holder.k() && !holder.q()) {
                throw new IllegalArgumentException("Called attach on a child which is not detached: " + holder + recyclerView.A());
            }
            // Clears bit 256 (-257 is every bit but 256), undoing the bit that detachViewAt sets
            // through a(256).
            holder.z &= -257;
        }
        RecyclerView.b(recyclerView, child, childCount, layoutParams);
    }

    /**
     * Fills every slot of the output array with a new track, one per requested format, in list
     * order.
     */
    public void createClosedCaptionTracks(g2.p_2 output, n3.e0_2 reader) {
        int i = 0;
        while (true) {
            g0_2[] trackOutputs = (g0_2[]) this.extra;
            if (i >= trackOutputs.length) {
                return;
            }
            reader.a();
            reader.b();
            // Each track is created with reader.d as its id and 3 as its type.
            g0_2 trackOutput = output.l(reader.d, 3);
            l1.p_2 format = (l1.p_2) ((List) this.target).get(i);
            String mimeType = format.n;
            o1.a_2.c("Invalid closed caption MIME type provided: " + mimeType, "application/cea-608".equals(mimeType) || "application/cea-708".equals(mimeType));
            String formatId = format.a;
            // A format without its own id takes the string the reader holds in e after b() is
            // called again.
            if (formatId == null) {
                reader.b();
                formatId = reader.e;
            }
            l1.o_2 builder = new l1.o_2();
            builder.a = formatId;
            // The container type is fixed to video/mp2t, while the sample type keeps the requested
            // format's MIME type.
            builder.l = l1.f0_2.m("video/mp2t");
            builder.m = l1.f0_2.m(mimeType);
            builder.e = format.e;
            builder.d = format.d;
            builder.H = format.I;
            builder.p = format.q;
            o1.b_2.l(builder, trackOutput);
            // Slot i is written only after the format has been copied into the track, so a throw
            // mid-loop leaves the later slots null.
            trackOutputs[i] = trackOutput;
            i++;
        }
    }

    /**
     * Pulls a context, a store and a config from the three providers on every call and builds a
     * new w4.k_2 from them with 16.
     */
    @Override
    public Object get() {
        Context context = (Context) ((fl.a_2) this.target).get();
        z9.d_2 store = (z9.d_2) ((fl.a_2) this.extra).get();
        y9.a_2 config = (y9.a_2) ((qd.a_2) this.owner).get();
        return new w4.k_2(context, store, config, 16);
    }

    /**
     * Detaches the child at a visible index: the bucket is updated, bit 256 is set on its holder,
     * and the view is removed from the RecyclerView by raw index.
     */
    public void detachViewAt(int index) {
        int childIndex = getChildIndex(index);
        ((fm.a_2) this.extra).v(childIndex);
        l.n_2 callback = (l.n_2) this.target;
        RecyclerView recyclerView = (RecyclerView) callback.d;
        View childAt = recyclerView.getChildAt(childIndex);
        if (childAt != null) {
            b1_2 holder = RecyclerView.K(childAt);
            if (holder != null) {
                // A holder for which k() is true and q() false is rejected as already detached;
                // all other holders get bit 256 set.
                if (!holder.k() || holder.q()) {
                    holder.a(256);
                } else {
                    throw new IllegalArgumentException("called detach on an already detached child " + holder + recyclerView.A());
                }
            }
        }
        // Runs even when no child exists at the index, so RecyclerView.c receives the raw index
        // either way.
        RecyclerView.c(recyclerView, childIndex);
    }

    /**
     * Looks up a child by visible index; getChildAt2 is the raw-index counterpart.
     */
    public View getViewAt(int index) {
        int childIndex = getChildIndex(index);
        l.n_2 callback = (l.n_2) this.target;
        return ((RecyclerView) callback.d).getChildAt(childIndex);
    }

    /**
     * Raw child count minus the hidden list, so for 5 children with 2 hidden this returns 3.
     */
    public int getVisibleChildCount() {
        l.n_2 callback = (l.n_2) this.target;
        return ((RecyclerView) callback.d).getChildCount() - ((ArrayList) this.owner).size();
    }

    /**
     * Returns folder-backup rows of one repo whose parent_path equals parentPath or begins with
     * it, oldest created_at first.
     */
    public ArrayList loadFolderBackups(String repoId, String parentPath) {
        androidx.room.o_2 db = (androidx.room.o_2) this.target;
        // parentPath is bound twice: once for the exact match and once as the LIKE prefix that is
        // concatenated with '%', so "/DCIM" also matches "/DCIM/Camera".
        androidx.room.s_2 query = androidx.room.s_2.a("select * from file_backup_status where repo_id = ? and data_source = ? and (parent_path = ? OR parent_path LIKE ? || '%') order by created_at", 4);
        // A null argument binds SQL NULL, which never equals a column value, so a null repoId or
        // parentPath yields an empty list.
        if (repoId == null) {
            query.m(1);
        } else {
            query.v(repoId, 1);
        }
        // data_source is bound using toBackupTypeString so the filter matches what
        // insertBackupStatus wrote through the same conversion.
        query.v(toBackupTypeString(BackupType.FOLDER_BACKUP), 2);
        if (parentPath == null) {
            query.m(3);
        } else {
            query.v(parentPath, 3);
        }
        if (parentPath == null) {
            query.m(4);
        } else {
            query.v(parentPath, 4);
        }
        db.b();
        Cursor cursor = m1.c_2.D(db, query);
        try {
            // Column indices are looked up once by name before the loop, so the select * column
            // order does not matter.
            int uidIndex = im.m_2.A(cursor, "uid");
            int fullPathIndex = im.m_2.A(cursor, "full_path");
            int targetPathIndex = im.m_2.A(cursor, "target_path");
            int parentPathIndex = im.m_2.A(cursor, "parent_path");
            int dataSourceIndex = im.m_2.A(cursor, "data_source");
            int repoIdIndex = im.m_2.A(cursor, "repo_id");
            int repoNameIndex = im.m_2.A(cursor, "repo_name");
            int relatedAccountIndex = im.m_2.A(cursor, "related_account");
            int fileIdIndex = im.m_2.A(cursor, "file_id");
            int fileNameIndex = im.m_2.A(cursor, "file_name");
            int originalNameIndex = im.m_2.A(cursor, "original_name");
            int motionPhotoIndex = im.m_2.A(cursor, "motion_photo");
            int fileFormatIndex = im.m_2.A(cursor, "file_format");
            int mimeTypeIndex = im.m_2.A(cursor, "mime_type");
            int fileSizeIndex = im.m_2.A(cursor, "file_size");
            int fileMd5Index = im.m_2.A(cursor, "file_md5");
            int createdAtIndex = im.m_2.A(cursor, "created_at");
            int modifiedAtIndex = im.m_2.A(cursor, "modified_at");
            int backupStatusIndex = im.m_2.A(cursor, "backup_status");
            int versionIndex = im.m_2.A(cursor, "v");
            int dataStatusIndex = im.m_2.A(cursor, "data_status");
            // Sized from the row count so the list does not grow while rows are copied.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                BackupFileEntity entity = new BackupFileEntity();
                if (cursor.isNull(uidIndex)) {
                    entity.uid = null;
                } else {
                    entity.uid = cursor.getString(uidIndex);
                }
                if (cursor.isNull(fullPathIndex)) {
                    entity.fullPath = null;
                } else {
                    entity.fullPath = cursor.getString(fullPathIndex);
                }
                if (cursor.isNull(targetPathIndex)) {
                    entity.targetPath = null;
                } else {
                    entity.targetPath = cursor.getString(targetPathIndex);
                }
                // Parent path goes through its setter rather than a direct field write like the
                // other columns.
                entity.setParentPath(cursor.isNull(parentPathIndex) ? null : cursor.getString(parentPathIndex));
                if (cursor.isNull(dataSourceIndex)) {
                    entity.dataSource = null;
                } else {
                    // A non-null data_source is converted back to the enum and throws for unknown
                    // strings.
                    entity.dataSource = parseBackupType(cursor.getString(dataSourceIndex));
                }
                if (cursor.isNull(repoIdIndex)) {
                    entity.repoId = null;
                } else {
                    entity.repoId = cursor.getString(repoIdIndex);
                }
                if (cursor.isNull(repoNameIndex)) {
                    entity.repoName = null;
                } else {
                    entity.repoName = cursor.getString(repoNameIndex);
                }
                if (cursor.isNull(relatedAccountIndex)) {
                    entity.relatedAccount = null;
                } else {
                    entity.relatedAccount = cursor.getString(relatedAccountIndex);
                }
                if (cursor.isNull(fileIdIndex)) {
                    entity.fileId = null;
                } else {
                    entity.fileId = cursor.getString(fileIdIndex);
                }
                if (cursor.isNull(fileNameIndex)) {
                    entity.fileName = null;
                } else {
                    entity.fileName = cursor.getString(fileNameIndex);
                }
                if (cursor.isNull(originalNameIndex)) {
                    entity.originalName = null;
                } else {
                    entity.originalName = cursor.getString(originalNameIndex);
                }
                if (cursor.isNull(motionPhotoIndex)) {
                    entity.motionPhoto = null;
                } else {
                    entity.motionPhoto = cursor.getString(motionPhotoIndex);
                }
                if (cursor.isNull(fileFormatIndex)) {
                    entity.fileFormat = null;
                } else {
                    entity.fileFormat = cursor.getString(fileFormatIndex);
                }
                if (cursor.isNull(mimeTypeIndex)) {
                    entity.mimeType = null;
                } else {
                    entity.mimeType = cursor.getString(mimeTypeIndex);
                }
                // Numeric columns are read without a null check, unlike the text columns above.
                entity.fileSize = cursor.getLong(fileSizeIndex);
                if (cursor.isNull(fileMd5Index)) {
                    entity.fileMd5 = null;
                } else {
                    entity.fileMd5 = cursor.getString(fileMd5Index);
                }
                entity.createdAt = cursor.getLong(createdAtIndex);
                entity.modifiedAt = cursor.getLong(modifiedAtIndex);
                entity.backupStatus = cursor.getInt(backupStatusIndex);
                entity.v = cursor.getInt(versionIndex);
                entity.dataStatus = cursor.getInt(dataStatusIndex);
                arrayList.add(entity);
            }
            return arrayList;
        } finally {
            // Runs whether the loop finished or parseBackupType threw, closing the cursor and then
            // calling d on the query.
            cursor.close();
            query.d();
        }
    }

    /**
     * Returns album-backup rows for one repo and one exact full_path with data_status 0, oldest
     * first; unlike loadFolderBackups there is no prefix match.
     */
    public ArrayList loadAlbumBackups(String repoId, String fullPath) {
        androidx.room.o_2 db = (androidx.room.o_2) this.target;
        // The 3 passed here is the number of bound arguments and must match the question marks in
        // the SQL.
        androidx.room.s_2 query = androidx.room.s_2.a("select * from file_backup_status where repo_id = ? and data_source = ? and full_path = ? and data_status = 0 order by created_at", 3);
        if (repoId == null) {
            query.m(1);
        } else {
            query.v(repoId, 1);
        }
        // The middle argument is the stored string for ALBUM_BACKUP, so rows of other types
        // sharing the path are excluded.
        query.v(toBackupTypeString(BackupType.ALBUM_BACKUP), 2);
        if (fullPath == null) {
            query.m(3);
        } else {
            query.v(fullPath, 3);
        }
        db.b();
        Cursor cursor = m1.c_2.D(db, query);
        try {
            int uidIndex = im.m_2.A(cursor, "uid");
            int fullPathIndex = im.m_2.A(cursor, "full_path");
            int targetPathIndex = im.m_2.A(cursor, "target_path");
            int parentPathIndex = im.m_2.A(cursor, "parent_path");
            int dataSourceIndex = im.m_2.A(cursor, "data_source");
            int repoIdIndex = im.m_2.A(cursor, "repo_id");
            int repoNameIndex = im.m_2.A(cursor, "repo_name");
            int relatedAccountIndex = im.m_2.A(cursor, "related_account");
            int fileIdIndex = im.m_2.A(cursor, "file_id");
            int fileNameIndex = im.m_2.A(cursor, "file_name");
            int originalNameIndex = im.m_2.A(cursor, "original_name");
            int motionPhotoIndex = im.m_2.A(cursor, "motion_photo");
            int fileFormatIndex = im.m_2.A(cursor, "file_format");
            int mimeTypeIndex = im.m_2.A(cursor, "mime_type");
            int fileSizeIndex = im.m_2.A(cursor, "file_size");
            int fileMd5Index = im.m_2.A(cursor, "file_md5");
            int createdAtIndex = im.m_2.A(cursor, "created_at");
            int modifiedAtIndex = im.m_2.A(cursor, "modified_at");
            int backupStatusIndex = im.m_2.A(cursor, "backup_status");
            int versionIndex = im.m_2.A(cursor, "v");
            int dataStatusIndex = im.m_2.A(cursor, "data_status");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                BackupFileEntity entity = new BackupFileEntity();
                if (cursor.isNull(uidIndex)) {
                    entity.uid = null;
                } else {
                    entity.uid = cursor.getString(uidIndex);
                }
                if (cursor.isNull(fullPathIndex)) {
                    entity.fullPath = null;
                } else {
                    entity.fullPath = cursor.getString(fullPathIndex);
                }
                if (cursor.isNull(targetPathIndex)) {
                    entity.targetPath = null;
                } else {
                    entity.targetPath = cursor.getString(targetPathIndex);
                }
                entity.setParentPath(cursor.isNull(parentPathIndex) ? null : cursor.getString(parentPathIndex));
                if (cursor.isNull(dataSourceIndex)) {
                    entity.dataSource = null;
                } else {
                    entity.dataSource = parseBackupType(cursor.getString(dataSourceIndex));
                }
                if (cursor.isNull(repoIdIndex)) {
                    entity.repoId = null;
                } else {
                    entity.repoId = cursor.getString(repoIdIndex);
                }
                if (cursor.isNull(repoNameIndex)) {
                    entity.repoName = null;
                } else {
                    entity.repoName = cursor.getString(repoNameIndex);
                }
                if (cursor.isNull(relatedAccountIndex)) {
                    entity.relatedAccount = null;
                } else {
                    entity.relatedAccount = cursor.getString(relatedAccountIndex);
                }
                if (cursor.isNull(fileIdIndex)) {
                    entity.fileId = null;
                } else {
                    entity.fileId = cursor.getString(fileIdIndex);
                }
                if (cursor.isNull(fileNameIndex)) {
                    entity.fileName = null;
                } else {
                    entity.fileName = cursor.getString(fileNameIndex);
                }
                if (cursor.isNull(originalNameIndex)) {
                    entity.originalName = null;
                } else {
                    entity.originalName = cursor.getString(originalNameIndex);
                }
                if (cursor.isNull(motionPhotoIndex)) {
                    entity.motionPhoto = null;
                } else {
                    entity.motionPhoto = cursor.getString(motionPhotoIndex);
                }
                if (cursor.isNull(fileFormatIndex)) {
                    entity.fileFormat = null;
                } else {
                    entity.fileFormat = cursor.getString(fileFormatIndex);
                }
                if (cursor.isNull(mimeTypeIndex)) {
                    entity.mimeType = null;
                } else {
                    entity.mimeType = cursor.getString(mimeTypeIndex);
                }
                entity.fileSize = cursor.getLong(fileSizeIndex);
                if (cursor.isNull(fileMd5Index)) {
                    entity.fileMd5 = null;
                } else {
                    entity.fileMd5 = cursor.getString(fileMd5Index);
                }
                entity.createdAt = cursor.getLong(createdAtIndex);
                entity.modifiedAt = cursor.getLong(modifiedAtIndex);
                entity.backupStatus = cursor.getInt(backupStatusIndex);
                entity.v = cursor.getInt(versionIndex);
                entity.dataStatus = cursor.getInt(dataStatusIndex);
                arrayList.add(entity);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.d();
        }
    }

    // Maps an index among the visible children to the index among all children, skipping hidden ones.
    public int getChildIndex(int index) {
        // Based on the existing comment's mapping: position minus bucket.r(position) is compared
        // against the visible index, and the shortfall is added to position, so the scan jumps
        // ahead instead of stepping one child at a time.
        fm.a_2 bucket = (fm.a_2) this.extra;
        // Negative indices map to -1, which the add and attach methods never see because they
        // append for negative indices first.
        if (index < 0) {
            return -1;
        }
        l.n_2 callback = (l.n_2) this.target;
        int childCount = ((RecyclerView) callback.d).getChildCount();
        int diff;
        for (int position = index; position < childCount; position += diff) {
            // For index 2 with r(2) = 1, diff is 2 - (2 - 1) = 1 and position moves to 3; if r(3)
            // is also 1, diff is 2 - (3 - 1) = 0 and the match is position 3.
            diff = index - (position - bucket.r(position));
            if (diff == 0) {
                // Having hit the target count, positions for which t returns true are stepped over
                // so the result is the next one that is not.
                while (bucket.t(position)) {
                    position++;
                }
                return position;
            }
        }
        // Reached when the scan runs past the raw child count, that is when the visible index is
        // out of range.
        return -1;
    }

    /**
     * Uses the raw child index with no mapping, so hidden children are included.
     */
    public View getChildAt2(int index) {
        l.n_2 callback = (l.n_2) this.target;
        return ((RecyclerView) callback.d).getChildAt(index);
    }

    /**
     * Raw count including hidden children; getVisibleChildCount excludes them.
     */
    public int getChildTotal() {
        l.n_2 callback = (l.n_2) this.target;
        return ((RecyclerView) callback.d).getChildCount();
    }

    public boolean hasGlyphForSequence(CharSequence sequence, int start, int end, z0.r_2 node) {
        // The two low bits cache the glyph check result: 1 = no glyph, 2 = has glyph.
        if ((node.c & 3) == 0) {
            // Only the first call for a node reaches the font check; later calls read the cached
            // bits.
            z0.d_2 glyphChecker = (z0.d_2) this.owner;
            a1.c_2 metadata = node.b();
            int offset = metadata.b(8);
            if (offset != 0) {
                ((ByteBuffer) metadata.n).getShort(offset + metadata.c);
            }
            z0.b_2 defaultChecker = (z0.b_2) glyphChecker;
            defaultChecker.getClass();
            ThreadLocal threadLocal = z0.b_2.b;
            // Each thread gets its own reusable StringBuilder, so concurrent callers do not share
            // the buffer.
            if (threadLocal.get() == null) {
                threadLocal.set(new StringBuilder());
            }
            StringBuilder sb = (StringBuilder) threadLocal.get();
            // The buffer is cleared before copying chars start to end-1 of the input into it.
            sb.setLength(0);
            while (start < end) {
                sb.append(sequence.charAt(start));
                start++;
            }
            Paint paint = defaultChecker.a;
            String text = sb.toString();
            int paintCompatValue = h0.d_2.a;
            // The check is done on the copied substring only, so text around the sequence does not
            // affect the result.
            boolean hasGlyph = paint.hasGlyph(text);
            // Bit 4 is kept while the two low bits are replaced with the fresh result.
            int flags = node.c & 4;
            node.c = hasGlyph ? flags | 2 : flags | 1;
        }
        // True only when the cache holds 2; both 1 and the unchecked 0 give false.
        return (node.c & 3) == 2;
    }

    /**
     * Marks a child as hidden and keeps its old accessibility importance on the holder so
     * restoreView can put it back.
     */
    public void hideView(View view) {
        ((ArrayList) this.owner).add(view);
        l.n_2 callback = (l.n_2) this.target;
        b1_2 holder = RecyclerView.K(view);
        if (holder != null) {
            View itemView = holder.c;
            RecyclerView recyclerView = (RecyclerView) callback.d;
            // If a change is already pending in G, that pending value is saved in F rather than
            // the view's current importance, so stacked hides restore the intended value.
            int pendingState = holder.G;
            if (pendingState != -1) {
                holder.F = pendingState;
            } else {
                holder.F = itemView.getImportantForAccessibility();
            }
            // While N() is true the new value 4 is only recorded in G and the holder queued in K0,
            // instead of being set on the view now.
            if (recyclerView.N()) {
                holder.G = 4;
                recyclerView.K0.add(holder);
            } else {
                itemView.setImportantForAccessibility(4);
            }
        }
    }

    /**
     * Writes one row through the DaoFactory inside a transaction: db.c() runs first, db.n() only
     * after the write returns normally, and db.j() in finally either way.
     */
    public void insertBackupStatus(BackupFileEntity backupFileEntity) {
        androidx.room.o_2 db = (androidx.room.o_2) this.target;
        db.b();
        db.c();
        try {
            ((DaoFactory) this.extra).h(backupFileEntity);
            db.n();
        } finally {
            db.j();
        }
    }

    /**
     * Only kind 13 has a custom text: the bucket's text plus the number of hidden views; every
     * other kind falls back to Object.toString.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 13:
                return ((fm.a_2) this.extra).toString() + ", hidden list:" + ((ArrayList) this.owner).size();
            default:
                return super.toString();
        }
    }

    /**
     * Same transaction pattern as insertBackupStatus, but for a whole list in one transaction, so
     * either all rows reach db.n() or none do.
     */
    public void replaceBackupStatuses(ArrayList backupFileEntities) {
        androidx.room.o_2 db = (androidx.room.o_2) this.target;
        db.b();
        db.c();
        try {
            ((DaoFactory) this.extra).g(backupFileEntities);
            db.n();
        } finally {
            db.j();
        }
    }

    /**
     * Scans input from start to end for matched sequences, reporting each to sink, and stops after
     * maxEmojiCount matches or when sink.e returns false; the result is whatever sink.getResult
     * returns.
     */
    public Object processEmojiSequence(CharSequence input, int start, int end, int maxEmojiCount, boolean skipGlyphCheck, z0.k_2 sink) {
        // The walk starts at the root node taken from the r_2 in extra, and the same state object
        // is reused across all matches in this call.
        z0.l_2 state = new z0.l_2((z0.o_2) ((r_2) this.extra).h);
        int codePoint = Character.codePointAt(input, start);
        int emojiCount = 0;
        boolean keepGoing = true;
        // Each outer pass begins a new candidate at the current index; continue outer is how a
        // match or a failed attempt starts the next candidate.
        outer:
        while (true) {
            int sequenceStart = start;
            // Stops at the end of the range, at the match limit, or once the sink has asked to
            // stop.
            while (start < end && emojiCount < maxEmojiCount && keepGoing) {
                SparseArray children = state.c.a;
                z0.o_2 node;
                if (children == null) {
                    node = null;
                } else {
                    node = (z0.o_2) children.get(codePoint);
                }
                // 1 = reset and move on, 2 = keep walking the sequence, 3 = an emoji ends here
                int action;
                // Not yet inside a sequence: a code point with a child node starts one, anything
                // else is skipped.
                if (state.a != 2) {
                    if (node == null) {
                        state.a();
                        action = 1;
                    } else {
                        state.a = 2;
                        state.c = node;
                        state.f = 1;
                        action = 2;
                    }
                } else if (node != null) {
                    state.c = node;
                    state.f++;
                    action = 2;
                } else if (codePoint == 65038) {
                    state.a();
                    action = 1;
                } else if (codePoint != 65039) {
                    z0.o_2 current = state.c;
                    // A sequence ends here only if the node reached so far has a non-null b;
                    // otherwise the candidate is dropped.
                    if (current.b != null) {
                        // A single-code-point candidate counts as a match only when state.b() is
                        // true; longer ones always count.
                        if (state.f == 1) {
                            if (!state.b()) {
                                state.a();
                                action = 1;
                            } else {
                                state.d = state.c;
                                state.a();
                                action = 3;
                            }
                        } else {
                            state.d = current;
                            state.a();
                            action = 3;
                        }
                    } else {
                        state.a();
                        action = 1;
                    }
                } else {
                    // Keeps the current node, so the code point is consumed without changing the
                    // match.
                    action = 2;
                }
                state.e = codePoint;
                // Action 2 advances one code point, action 1 backs up to just past the candidate's
                // first code point, and action 3 reports the match.
                if (action != 1) {
                    if (action != 2) {
                        if (action != 3) {
                            continue;
                        }
                        // Outside the exclusion pass, a matched sequence the font can already draw
                        // is not reported; the outer loop restarts at the code point that ended
                        // it.
                        if (!skipGlyphCheck && hasGlyphForSequence(input, sequenceStart, start, state.d.b)) {
                            continue outer;
                        }
                        // The match covers sequenceStart to start, excluding the code point that
                        // ended it; two one-char code points from index 0 give the range 0 to 2
                        // and the next pass starts at 2.
                        keepGoing = sink.e(input, sequenceStart, start, state.d.b);
                        emojiCount++;
                        continue outer;
                    }
                    // Uses charCount so a surrogate pair advances two chars.
                    start = Character.charCount(codePoint) + start;
                    if (start < end) {
                        codePoint = Character.codePointAt(input, start);
                    }
                    continue;
                }
                // Restarts one code point past where the failed candidate began, not past where it
                // failed: a candidate starting at 0 with a surrogate pair that fails at 4 resumes
                // at 2.
                start = Character.charCount(Character.codePointAt(input, sequenceStart)) + sequenceStart;
                if (start < end) {
                    codePoint = Character.codePointAt(input, start);
                }
                continue outer;
            }
            // Handles a sequence still open when the range ends, with the same rules as in the
            // loop: a node with b set, a length above one or state.b() true, room under the limit,
            // and no existing glyph unless the check is skipped.
            if (state.a == 2 && state.c.b != null && (state.f > 1 || state.b()) && emojiCount < maxEmojiCount && keepGoing
                    && (skipGlyphCheck || !hasGlyphForSequence(input, sequenceStart, start, state.c.b))) {
                sink.e(input, sequenceStart, start, state.c.b);
            }
            // The sink's result is returned for every outcome, including when nothing matched.
            return sink.getResult();
        }
    }

    /**
     * Shows a bottom-sheet grid of menu actions over the activity, enabling each action by what
     * the current selection allows, and removes the sheet when no item is left.
     */
    public void showBottomSheetMenu(Context context, int menuRes, ArrayList selectionItems, List disabledIds, List filterIds) {
        SimpleMenu menu = new SimpleMenu(context);
        // Inflating into a SimpleMenu gives real MenuItem objects without showing an options menu;
        // they are copied into a list to filter them.
        new MenuInflater(context).inflate(menuRes, menu);
        ArrayList menuEntries = menu.items;
        ArrayList<MenuItem> items = new ArrayList<>(menuEntries.size());
        List<MenuItem> filtered = items;
        for (int i = 0; i < menuEntries.size(); i++) {
            items.add(menu.getItem(i));
        }
        // With nothing selected, every item that survives the filter stays visible but disabled.
        if (CollectionUtils.isEmpty(selectionItems)) {
            if (!CollectionUtils.isEmpty(filterIds)) {
                // ge.c_2 in mode 1 decides which items remain for an empty selection; mode 2 is
                // used below for a non-empty one.
                filtered = (List<MenuItem>) filtered.stream().filter(new ge.c_2(1, filterIds)).collect(Collectors.toList());
            }
            for (MenuItem menuItem : filtered) {
                menuItem.setEnabled(false);
            }
        } else {
            // Every item is enabled first, then the checks below may turn individual items off.
            int size = items.size();
            for (int i = 0; i < size; i++) {
                items.get(i).setEnabled(true);
            }
            int count = items.size();
            for (int i = 0; i < count; i++) {
                MenuItem menuItem = items.get(i);
                if (!menuItem.isEnabled()) {
                    continue;
                }
                if (menuItem.getItemId() == R.id.rename) {
                    // Each action has its own predicate, and the item is disabled as soon as any
                    // selected entry matches it; for example one match out of ten selected entries
                    // disables rename.
                    menuItem.setEnabled(selectionItems.stream().filter(new FilterPredicate(20)).count() <= 0L);
                } else if (menuItem.getItemId() == R.id.move) {
                    menuItem.setEnabled(selectionItems.stream().filter(new FilterPredicate(9)).count() <= 0L);
                } else if (menuItem.getItemId() == R.id.copy) {
                    menuItem.setEnabled(selectionItems.stream().filter(new FilterPredicate(10)).count() <= 0L);
                } else if (menuItem.getItemId() == R.id.delete) {
                    menuItem.setEnabled(selectionItems.stream().filter(new FilterPredicate(11)).count() <= 0L);
                } else if (menuItem.getItemId() == R.id.upload) {
                    menuItem.setEnabled(selectionItems.stream().filter(new FilterPredicate(12)).count() <= 0L);
                } else if (menuItem.getItemId() == R.id.download) {
                    menuItem.setEnabled(selectionItems.stream().filter(new FilterPredicate(13)).count() <= 0L);
                } else if (menuItem.getItemId() == R.id.share) {
                    menuItem.setEnabled(selectionItems.stream().filter(new FilterPredicate(14)).count() <= 0L);
                } else if (menuItem.getItemId() == R.id.export) {
                    menuItem.setEnabled(selectionItems.stream().filter(new FilterPredicate(15)).count() <= 0L);
                } else if (menuItem.getItemId() == R.id.open_with) {
                    menuItem.setEnabled(selectionItems.stream().filter(new FilterPredicate(16)).count() <= 0L);
                } else if (menuItem.getItemId() == R.id.save_as) {
                    menuItem.setEnabled(selectionItems.stream().filter(new FilterPredicate(19)).count() <= 0L);
                }
                // disabledIds overrides the per-action checks, so an id listed there is always
                // disabled.
                if (!CollectionUtils.isEmpty(disabledIds) && disabledIds.contains(menuItem.getItemId())) {
                    menuItem.setEnabled(false);
                }
            }
            // Filtering runs after enabling, so hidden items keep their computed state but are not
            // shown.
            if (!CollectionUtils.isEmpty(filterIds)) {
                filtered = (List<MenuItem>) filtered.stream().filter(new ge.c_2(2, filterIds)).collect(Collectors.toList());
            }
        }
        ReportFileManager reportFileManager = (ReportFileManager) this.extra;
        Activity activity = (f.k_2) reportFileManager.context;
        // An empty result clears the existing sheet instead of showing an empty grid.
        if (CollectionUtils.isEmpty(filtered)) {
            reportFileManager.clearViews();
            return;
        }
        View view = (View) reportFileManager.rootDir;
        // An already attached sheet is refilled in place, so repeated calls reuse the same views
        // instead of stacking new ones.
        if (view != null && view.isAttachedToWindow()) {
            reportFileManager.layoutMenuItems(filtered);
            ((HorizontalScrollView) reportFileManager.scrollView).post(new a5.a_2(16, reportFileManager));
            return;
        }
        // First showing: the grid layout is inflated without a parent, its scroll view, grid and
        // indicator views are kept on the ReportFileManager, and the items are laid out.
        View inflate = LayoutInflater.from(activity).inflate(R.layout.layout_bottom_sheet_menu_view_grid, (ViewGroup) null, false);
        reportFileManager.rootDir = inflate;
        reportFileManager.scrollView = (HorizontalScrollView) inflate.findViewById(R.id.menu_scroll_view);
        reportFileManager.openSessionsDir = (GridLayout) ((View) reportFileManager.rootDir).findViewById(R.id.menu_grid);
        reportFileManager.finalizedDir = ((View) reportFileManager.rootDir).findViewById(R.id.scroll_indicator_container);
        reportFileManager.nativeDir = ((View) reportFileManager.rootDir).findViewById(R.id.scroll_indicator_thumb);
        reportFileManager.layoutMenuItems(filtered);
        ((HorizontalScrollView) reportFileManager.scrollView).getViewTreeObserver().addOnScrollChangedListener(() -> reportFileManager.onMenuScrolled());
        // Width -1 fills the content width and -2 wraps the grid's height; gravity 80 is applied
        // for placement in the FrameLayout.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        layoutParams.gravity = 80;
        ((View) reportFileManager.rootDir).setLayoutParams(layoutParams);
        ((FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content)).addView((View) reportFileManager.rootDir);
        View rootView = (View) reportFileManager.rootDir;
        // The root is added to the activity's content FrameLayout, so it overlays the screen
        // rather than living inside a fragment's layout, and an inset listener is attached to it.
        androidx.core.view.e0_2.c(rootView);
        View insetsView = (View) reportFileManager.rootDir;
        androidx.core.view.g0_2.l(insetsView, new ForwardingCallback(18, insetsView));
        ((HorizontalScrollView) reportFileManager.scrollView).post(new a5.a_2(16, reportFileManager));
    }

    /**
     * Undoes hideView: only a view still in the hidden list is restored, so repeated calls have no
     * effect after the first.
     */
    public void restoreView(View view) {
        if (((ArrayList) this.owner).remove(view)) {
            l.n_2 callback = (l.n_2) this.target;
            b1_2 holder = RecyclerView.K(view);
            if (holder != null) {
                RecyclerView recyclerView = (RecyclerView) callback.d;
                int previousState = holder.F;
                // While N() is true the saved importance goes into G and the holder is queued in
                // K0 instead of being set on the view now.
                if (recyclerView.N()) {
                    holder.G = previousState;
                    recyclerView.K0.add(holder);
                } else {
                    View itemView = holder.c;
                    itemView.setImportantForAccessibility(previousState);
                }
                // F is reset to 0 after use, so a later hideView starts from the view's current
                // state.
                holder.F = 0;
            }
        }
    }
}
