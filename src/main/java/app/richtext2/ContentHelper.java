/*
 * Bundles many small callbacks behind one class. Tag-to-text mapping, bitmap allocation, chunked
 * logging, escaping, URL detection and stack-trace collapsing behave the same for every instance,
 * while apply, createWork and getBindings switch on the type given to the constructor. So one
 * instance serves one role: apply turns repo and dirent lists into reactive singles or plain
 * lists, createWork builds a renderer from work input, and getBindings lists the events routed
 * back to this object. Apart from that type, no state is kept between calls.
 */
package app.richtext2;

import app.backup.DbTask;
import app.bitmaps.BitmapStore;
import app.console.OutputBuffer;
import app.delegate.TypedDelegate;
import app.dispatch.BoundHandler;
import app.entities.DirentRef;
import app.entities.RepoEntity;
import app.escape.EscapeAppender;
import app.escape.Escaper;
import app.events.EventBinding;
import app.events.EventRegistry;
import app.eventtypes.PrimaryEvent;
import app.eventtypes.SecondaryEvent;
import app.factories.OptionsFactory;
import app.functions.RunnableTask;
import app.functions.ValueConsumer;
import app.functions.ValueMapper;
import app.html.HtmlTag;
import app.insets.ListMapper;
import app.lifecycle.LifecycleHook;
import app.links.FoundLink;
import app.linkscan.LinkScanner;
import app.linktypes.LinkKind;
import app.listoptions.ListOptionKeys;
import app.listrendering.ListRenderer;
import app.logging.LogPrinter;
import app.mappers.RepoMapper;
import app.options.OptionSet;
import app.reactive.RxSingle;
import app.rendering.BasicRenderer;
import app.reporting.Reporter;
import app.scanning.UrlBounds;
import app.signals.Signal;
import app.tags.TagProvider;
import app.util.CollectionUtils;
import app.utils.AppUtils;

import com.obrenor.seadroid2.framework.db.AppDatabase;
import com.obrenor.seadroid2.framework.model.ModelEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

public class ContentHelper implements OptionsFactory, BitmapStore, ValueMapper, LogPrinter, EscapeAppender, EventRegistry, TagProvider, Reporter, LifecycleHook, LinkScanner, ValueConsumer, RunnableTask {
    /**
     * Set once and selects the branch in apply, createWork and getBindings; values no switch lists
     * fall to that switch's default.
     */
    public final int type;

    public static ContentHelper instance;

    /**
     * Gives the text that stands in for a void tag: br becomes a newline, and img becomes its alt
     * text, or the object replacement character U+FFFC when alt is missing or empty. iframe
     * becomes a no-break space. Any other tag yields null, which callers must handle.
     */
    public static String tagToText(HtmlTag tag) {
        java.lang.String tn = tag.name;
        if ("br".equals(tn)) {
            return "\n";
        }
        if ("img".equals(tn)) {
            java.lang.String alt = (java.lang.String) tag.attributes().get("alt");
            if ((alt == null) || (alt.length() == 0)) {
                return "\ufffc";
            }
            return alt;
        }
        if ("iframe".equals(tn)) {
            return "\u00A0";
        }
        return null;
    }

    public ContentHelper(int type) {
        this.type = type;
    }

    @Override
    public void onBitmapReady(android.graphics.Bitmap bitmap, BitmapStore loaded) {
    }

    @Override
    public android.graphics.Bitmap createBitmap(int width, int height,
                                                android.graphics.Bitmap.Config config) {
        android.graphics.Bitmap result = android.graphics.Bitmap.createBitmap(width, height,
                config);
        return result;
    }

    @Override
    public android.graphics.Bitmap createBitmapCopy(int width, int height,
                                                    android.graphics.Bitmap.Config config) {
        android.graphics.Bitmap result = android.graphics.Bitmap.createBitmap(width, height,
                config);
        return result;
    }

    @Override
    public void recycleBitmap(android.graphics.Bitmap bitmap) {
        // Frees the pixel memory, so the bitmap cannot be drawn afterwards.
        bitmap.recycle();
    }

    @Override
    public void trimMemory(int level) {
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    // Logs the message line by line, in pieces of at most 4000 characters.
    @Override
    public void logLong(java.lang.String prefix, java.lang.String message, int level) {
        int max = 4000;
        int length = message.length();
        int start = 0;
        // With the 4000 limit, a 9000-character line prints as 4000, 4000 and 1000 characters. For
        // "ab", two newlines, then "cd", it prints "ab", skips both newlines and prints "cd", so
        // blank lines never reach the log.
        while (start < length) {
            if (message.charAt(start) == '\n') {
                start++;
                continue;
            }
            int end = Math.min(start + max, length);
            int newline = message.indexOf(10, start);
            // A piece ends at the next newline when that comes before the size limit.
            end = newline != -1 ? Math.min(newline, end) : end;
            android.util.Log.println(level, prefix, message.substring(start, end));
            start = end;
        }
    }

    @Override
    public void accept(Object throwable) {
        // The argument must be a String, or the cast throws ClassCastException.
        java.lang.String it = (java.lang.String) throwable;
        OutputBuffer.INSTANCE.append("");
        OutputBuffer.INSTANCE.append(it);
    }

    @Override
    public java.lang.Object apply(java.lang.Object o) {
        // Each case expects a different input shape; passing the wrong one fails with
        // ClassCastException.
        int type = this.type;
        switch (type) {
            // Maps each element through ListMapper(4) into a new list wrapped in a single; an
            // empty input gives a single of a new empty list.
            case 3: {
                Collection collection = (List) o;
                return CollectionUtils.isEmpty(collection) ? RxSingle.of(new ArrayList<>())
                        : RxSingle.of((List) collection.stream().map(new ListMapper(4)).collect(Collectors.toList()));
            }
            // Cases 4 and 21 do the same work: they build repo sections from the list with both
            // flags false.
            case 4:
                return RxSingle.of(AppUtils.buildRepoSections((List<Object>) o, false, false));
            // Only the first entity is used. If it needs a query, its dirent is looked up by repo
            // id and query key and then mapped through RepoMapper. Otherwise a DirentRef is built
            // straight from its repo id and name. An empty list gives an empty DirentRef.
            case 8: {
                List<RepoEntity> result = (List<RepoEntity>) o;
                RxSingle single;
                if (CollectionUtils.isEmpty(result)) {
                    single = RxSingle.of(new DirentRef());
                } else {
                    RepoEntity oitem = result.get(0);

                    if (oitem.needsQuery()) {
                        io.reactivex.internal.operators.observable.f_2 query =
                                AppDatabase.getInstance().direntDao().find(oitem.repoId, oitem.getQueryKey());
                        RepoMapper mapper = new RepoMapper(oitem, 0);
                        single = new io.reactivex.internal.operators.single.e_2(query, mapper, 0);
                    } else {
                        single = RxSingle.of(new DirentRef(oitem.repoId, oitem.repoName));
                    }
                }
                return single;
            }
            // Unlike the other cases, returns a plain list rather than a single; each array
            // element must be a ModelEntry.
            case 11: {
                Object[] arr = (Object[]) o;
                java.util.ArrayList<ModelEntry> repos = new java.util.ArrayList<>();
                for (int i = 0; i < arr.length; i++) {
                    ModelEntry oitem = (ModelEntry) arr[i];
                    repos.add(oitem);
                }

                return repos;
            }
            case 16:
                DirentRef ref = (DirentRef) o;
                // A null ref is replaced by an empty DirentRef, so the single always carries a
                // value.
                return (ref == null) ? RxSingle.of(new DirentRef()) : RxSingle.of(ref);
            case 21:
                return RxSingle.of(AppUtils.buildRepoSections((List<Object>) o, false, false));
            default:
                // Any other type treats the input as a list of repo entities, and an empty list is
                // passed through unchanged. Otherwise a DbTask over the repo DAO and the list is
                // wrapped into a completable chain, and the returned single also holds a
                // TypedDelegate over the same list.
                if (CollectionUtils.isEmpty((List<RepoEntity>) o)) {
                    return RxSingle.of((List<RepoEntity>) o);
                } else {
                    DbTask task = new DbTask(6, AppDatabase.getInstance().repoDao(), (List<RepoEntity>) o);
                    io.reactivex.internal.operators.completable.a_2 fromTask =
                            new io.reactivex.internal.operators.completable.a_2(0, task);
                    io.reactivex.internal.operators.completable.e_2
                            shory = new io.reactivex.internal.operators.completable.e_2(fromTask, 0L);
                    TypedDelegate typedDelegate = new TypedDelegate(4, (List<RepoEntity>) o);

                    return new io.reactivex.internal.operators.single.e_2(shory, typedDelegate, 0);
                }
        }
    }

    @Override
    public java.lang.Object createWork(androidx.work.g input) {
        int type = this.type;
        // Type 0 builds a BasicRenderer from the options under OptionKeys.KEY. Every other type
        // builds a ListRenderer from ListOptionKeys.KEY and gives it a fresh empty entries list
        // before returning it.
        switch (type) {
            case 0:
                return new BasicRenderer((OptionSet) OptionKeys.KEY.get(input));
            default:
                ListRenderer answer = new ListRenderer((OptionSet) ListOptionKeys.KEY.get(input));
                answer.entries = new java.util.ArrayList<>();
                return answer;
        }
    }

    @Override
    public HashSet getBindings() {
        // Builds a new set on each call. Type 10 routes Signal to handler 3, and every other type
        // routes PrimaryEvent and SecondaryEvent to handlers 10 and 11. Each handler is bound to
        // this instance.
        switch (type) {
            case 10: {
                HashSet<EventBinding> s = new HashSet<>();
                s.add(new EventBinding(Signal.class, new BoundHandler(this, 3)));
                return s;
            }
            default: {
                HashSet<EventBinding> set = new HashSet<>();
                set.add(new EventBinding(PrimaryEvent.class, new BoundHandler(this, 10)));
                set.add(new EventBinding(SecondaryEvent.class, new BoundHandler(this, 11)));
                return set;
            }
        }
    }

    @Override
    public java.lang.String getTag(long logId) {
        // Returns the same tag for every log id.
        return "log";
    }

    @Override
    public void appendEscaped(java.lang.String value, java.lang.StringBuilder sb) {
        // A leading backslash marks a value to append as is, minus that backslash: a backslash
        // followed by <b> appends <b>. Other values pass through Escaper. The value must be
        // non-empty, because charAt(0) throws on an empty string.
        if (value.charAt(0) == '\\') {
            sb.append(value, 1, value.length());
        } else {
            sb.append(Escaper.escape(value));
        }
    }

    // Looks for a scheme before "://" at the trigger position and returns the URL span.
    @Override
    public FoundLink findUrlSpan(int start, int stophere, java.lang.CharSequence msg) {
        int i;
        int mailtoEnd;
        int actualStart = -1;
        int usernameStart = -1;
        int length = msg.length();
        int afterSlashes = start + 3;
        if (afterSlashes >= length || msg.charAt(start + 1) != '/' || msg.charAt(start + 2) != '/') {
            return null;
        }
        for (i = start - 1; i >= stophere; i--) {
            char chr = msg.charAt(i);
            if ((((65 <= chr ? 1 : 0) & (chr <= 90 ? 1 : 0)) != 0) || (((97 <= chr ? 1 : 0) & (chr <= 122 ? 1 : 0)) != 0)) {
                actualStart = i;
            } else if ((((48 <= chr ? 1 : 0) & (chr <= 57 ? 1 : 0)) != 0)) {
                usernameStart = i;
            } else if ((chr != '+') && (chr != '-') && (chr != '.')) {
                break;
            }
        }
        if ((actualStart > 0) && ((actualStart - 1) == usernameStart)) {
            actualStart = -1;
        }
        if (actualStart == -1) {
            return null;
        }
        mailtoEnd = UrlBounds.findUrlEnd(afterSlashes, msg);

        // The span runs from the scheme's first letter to one past the end index, which is found
        // by searching from just after the slashes.
        return new FoundLink(LinkKind.URL, actualStart, mailtoEnd + 1, 6);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }


    @Override
    public void run() {
        // Writes a fixed message under the DataMigrationActivity tag and reads no state.
        com.bumptech.glide.d_2.m("DataMigrationActivity", "--------------------AutoUpdateInfo -> 完成");
    }

    // Keeps at most ten copies of a repeated run of frames.
    @Override
    public java.lang.StackTraceElement[] collapseStackTrace(java.lang.StackTraceElement[] stackTrace) {
        // Holds the latest position of each frame, so a frame seen again gives a candidate period
        // of i - firstIdx.
        java.util.Map<java.lang.StackTraceElement, java.lang.Integer> lastIndex = new java.util.HashMap<>();

        java.lang.StackTraceElement[] rc = new java.lang.StackTraceElement[stackTrace.length];
        int rcSize = 0;

        int repetitionCount = 1;

        for (int i = 0; i < stackTrace.length; i++) {
            java.lang.StackTraceElement elem = stackTrace[i];

            java.lang.Integer firstIdx = lastIndex.get(elem);
            // A candidate counts only if a whole period fits before the end and the next period of
            // frames equals the previous one.
            if ((firstIdx != null) &&
                    ((i + (i - firstIdx)) <= stackTrace.length)) {

                boolean repetition = true;

                for (int x = 0; x < (i - firstIdx); x++) {
                    if (!stackTrace[firstIdx + x].equals(stackTrace[i + x])) {
                        repetition = false;
                        break;
                    }
                }

                if (repetition) {

                    // Repeats past the tenth occurrence are still consumed but not copied. For A B
                    // A B A B: at i=2 the period is 2, so A B is copied and i moves to 4. At 4 it
                    // is copied again and rcSize reaches 6, so the original array is returned.
                    if (repetitionCount < 10) {
                        System.arraycopy(stackTrace, i, rc, rcSize, i - firstIdx);
                        rcSize += (i - firstIdx);
                        repetitionCount++;
                    }
                    lastIndex.put(elem, i);
                    // Skips the rest of the matched period; the loop's ++ then lands on the frame
                    // right after it.
                    i += i - firstIdx - 1;
                    continue;
                }
            }


            lastIndex.put(elem, i);
            rc[rcSize++] = stackTrace[i];

            // Any frame outside a repeat restarts the count for the next run.
            repetitionCount = 1;
        }

        java.lang.StackTraceElement[] d = new java.lang.StackTraceElement[rcSize];
        System.arraycopy(rc, 0, d, 0, rcSize);

        // Returns the input itself when nothing was dropped, and a trimmed copy otherwise.
        return (rcSize < stackTrace.length) ? d : stackTrace;
    }
}
