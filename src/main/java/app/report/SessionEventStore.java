/*
 * Writes serialized session events to files in per-session directories of a ReportFileManager,
 * trims each session to a configured count, and lists report files and session ids. persistEvent
 * names each file with a per-instance counter, writes it as UTF-8 through writeFile, then deletes
 * the first files in a sorted order beyond the limit read from the ReportPipeline settings.
 * listEventFiles and listSessionIdsDescending read the same manager's directory fields as Files.
 */
package app.report;

import strings.StringFormatter;

import android.util.Log;

import common.FileLimitFilter;
import common.SettingsProvider;

import model.SessionEvent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NavigableSet;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

import scheduling.ReportPipeline;

import serialization.EventSerializer;

import sorting.OrderedComparator;

public final class SessionEventStore {
    public static final FileLimitFilter eventFileFilter;
    public static final OrderedComparator sortByName;
    public static final EventSerializer serializer = new EventSerializer();
    public static final int maxEvents = 15;
    public static final Charset utf8Charset = Charset.forName("UTF-8");
    /**
     * One counter per store, shared by all sessions; it starts at 0 for each new instance and
     * advances even when a write fails.
     */
    public final AtomicInteger eventCounter = new AtomicInteger(0);
    public final ReportFileManager fileStore;
    public final ReportPipeline sessionController;
    public final SettingsProvider settings;

    static {
        sortByName = new OrderedComparator(15);
        eventFileFilter = new FileLimitFilter(2);
    }

    public SessionEventStore(final ReportFileManager fileStore, final ReportPipeline sessionController, final SettingsProvider settings) {
        this.fileStore = fileStore;
        this.sessionController = sessionController;
        this.settings = settings;
    }

    public static void deleteAll(final List list) {
        Iterator iterator = list.iterator();

        while (iterator.hasNext()) {
            ((File) iterator.next()).delete();
        }

    }

    public static String readFile(final File file) throws IOException {
        // Bytes are collected whole and decoded once at the end, so a UTF-8 character split across
        // two 8 KB reads still decodes correctly; read returns -1 at end of file.
        byte[] bytesa = new byte[8192];
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        try (FileInputStream fileinputstream = new FileInputStream(file)) {
            while (true) {
                int read = fileinputstream.read(bytesa);
                if (read <= 0) {
                    return new String(bytearrayoutputstream.toByteArray(), utf8Charset);
                }
                bytearrayoutputstream.write(bytesa, 0, read);
            }
        }
    }

    public static void writeFile(final File file, final String string) throws IOException {
        // FileOutputStream truncates an existing file, so a rewrite replaces its whole content.
        try (OutputStreamWriter outputstreamwriter = new OutputStreamWriter(new FileOutputStream(file), utf8Charset)) {
            outputstreamwriter.write(string);
        }
    }

    public final ArrayList listEventFiles() {
        ArrayList arraylist = new ArrayList();
        ReportFileManager filestore = fileStore;
        // Files from nativeDir and pendingRef are merged and sorted together, then the
        // finalizedDir files are sorted on their own and placed after them, so the result is two
        // sorted groups; missing directories add nothing.
        arraylist.addAll(ReportFileManager.toList(((File) filestore.nativeDir).listFiles()));
        arraylist.addAll(ReportFileManager.toList(((File) filestore.pendingRef).listFiles()));
        OrderedComparator comparator = sortByName;
        Collections.sort(arraylist, comparator);
        List list = ReportFileManager.toList(((File) filestore.finalizedDir).listFiles());
        Collections.sort(list, comparator);
        arraylist.addAll(list);
        return arraylist;
    }

    public final NavigableSet listSessionIdsDescending() {
        // Every entry name under openSessionsDir, file or directory, in reverse natural string
        // order; an empty or missing directory gives an empty set.
        return (new TreeSet(ReportFileManager.toList(((File) fileStore.openSessionsDir).list()))).descendingSet();
    }

    public final void persistEvent(final SessionEvent sessionEvent, final String session, final boolean timestamp) {
        ReportFileManager filestore = fileStore;
        int maxAllowedSessions = sessionController.getSettings().sessions.maxEvents;
        String eventString = EventSerializer.encoder.encode(sessionEvent);
        AtomicInteger eventCount = eventCounter;
        // The counter is zero-padded to ten digits, so 7 becomes 0000000007 and names sort as text
        // in write order; a true flag appends an underscore.
        Object[] objects = new Object[]{eventCount.getAndIncrement()};
        Locale locale = Locale.US;
        String format = "%010d";
        String eventName = StringFormatter.concat("event", String.format(locale, format, objects), timestamp ? "_" : "");

        try {
            File eventFile = filestore.resolveFile(session, eventName);
            writeFile(eventFile, eventString);
        } catch (IOException e) {
            Log.w("FirebaseCrashlytics", "Could not persist event for session " + session, e);
        }

        // Trims the session's event files down to the configured limit.
        FileLimitFilter filter = new FileLimitFilter(3);
        File eventsDirectory = new File((File) filestore.openSessionsDir, session);
        eventsDirectory.mkdirs();
        List fileList = ReportFileManager.toList(eventsDirectory.listFiles(filter));

        Collections.sort(fileList, new OrderedComparator(16));
        // For example, a limit of 8 with 10 matching files deletes the first 2 in sorted order; a
        // limit at or above the count deletes nothing.
        int excess = fileList.size() - maxAllowedSessions;
        Iterator<File> fileIterator = fileList.iterator();

        while (fileIterator.hasNext()) {
            File excessFile = fileIterator.next();
            if (excess <= 0) {
                break;
            }
            ReportFileManager.deleteRecursively(excessFile);
            --excess;
        }

    }
}
