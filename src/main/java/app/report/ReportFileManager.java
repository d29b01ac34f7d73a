/*
 * Groups helpers that act on whatever the untyped fields hold at the time: report directories as
 * Files, bottom-sheet views, or providers. The static methods create, list and delete directories
 * on disk. resolveFile and deleteOldFileSystem treat the fields as directories. layoutMenuItems,
 * updateScrollbar and clearViews treat them as a grid, scroll view, track and thumb, and get
 * treats them as providers and builds a ReportPipeline. Each method casts the fields it reads, so
 * it works only on an instance whose fields were filled for that role; otherwise the cast throws
 * ClassCastException.
 */
package app.report;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrenor.seadroid2.R;
import com.obrenor.seadroid2.ui.selector.folder_selector.ItemClickListener;

import app.backup.BackupHelper;
import app.backup.SharedState;

import activity.ActivityBase;

import persistence.FileStore;
import persistence.NativeReportStore;
import persistence.ReportState;
import persistence.ReportTask;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

import config.AppConfig;

import scheduling.ReportPipeline;

import store.EventStorage;
import store.MetricsStorage;

import sync.AccessGuard;

import timing.WallTimeSource;

import uptime.UptimeSource;

import work.TaskScheduler;

public final class ReportFileManager implements u9.b_2 {
    /**
     * Holds a name string after the three-argument constructor, the ActivityBase for the view
     * methods, or the context source read by get.
     */
    public Object context;
    public Object rootDir;
    public Object scrollView;

    public ReportFileManager() {
    }

    /**
     * Stores the name as context, wraps rootDirectory in a FileStore as rootDir, and keeps
     * rootDirectoryState as scrollView; pendingRef starts as an unmarked null reference.
     */
    public ReportFileManager(String reportFilesDirectoryName, ReportFileManager rootDirectory, SharedState rootDirectoryState) {
        androidx.media3.exoplayer.b_2 sessionHolder = new androidx.media3.exoplayer.b_2(this, false);
        this.openSessionsDir = sessionHolder;
        androidx.media3.exoplayer.b_2 finalizedHolder = new androidx.media3.exoplayer.b_2(this, true);
        this.finalizedDir = finalizedHolder;
        NativeReportStore nativeStore = new NativeReportStore();
        this.nativeDir = nativeStore;
        AtomicMarkableReference pendingReference = new AtomicMarkableReference(null, false);
        this.pendingRef = pendingReference;
        this.context = reportFilesDirectoryName;
        FileStore fileStore = new FileStore(rootDirectory);
        this.rootDir = fileStore;
        this.scrollView = rootDirectoryState;
    }

    /**
     * File.listFiles and File.list return null when the directory is missing or unreadable, so a
     * null array becomes an empty list that callers can add or sort without a null check.
     */
    public static List toList(Object[] objectArray) {
        return (objectArray == null) ? Collections.EMPTY_LIST : Arrays.asList(objectArray);
    }

    public static boolean deleteRecursively(File file) {
        // Children are deleted first because File.delete fails on a non-empty directory; the
        // result is only that of the final delete, so any child left behind makes a directory's
        // result false.
        File[] fileArray = file.listFiles();
        if (fileArray != null) {
            for (File child : fileArray) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    /**
     * Static synchronized, so concurrent callers are serialized on the class; a missing path is
     * created, an existing directory is left alone, and a plain file is replaced. Failures are
     * only logged, never thrown, so callers cannot assume the directory exists afterwards.
     */
    public static synchronized void ensureDirectory(File file) {
        String message;
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.e("FirebaseCrashlytics", "Could not create Crashlytics-specific directory: " + file, (Throwable) null);
                return;
            }
            return;
        }
        if (file.isDirectory()) {
            return;
        }
        message = "Unexpected non-directory file: " + file + "; deleting file and creating new directory.";
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", message, (Throwable) null);
        }
        // A plain file at this path is replaced by a directory.
        file.delete();
        if (!file.mkdirs()) {
            Log.e("FirebaseCrashlytics", "Could not create Crashlytics-specific directory: " + file, (Throwable) null);
            return;
        }
    }

    public void layoutMenuItems(List<MenuItem> menuItems) {
        ActivityBase context = (ActivityBase) this.context;
        GridLayout gridLayout = (GridLayout) this.openSessionsDir;
        // The decor view reports width 0 before its first layout, so the display width is used
        // instead.
        int width = context.getWindow().getDecorView().getWidth();
        if (width <= 0) {
            width = context.getResources().getDisplayMetrics().widthPixels;
        }
        // The window width in dp.
        int widthDp = Math.round((float) width / context.getResources().getDisplayMetrics().density);
        int size = menuItems.size();
        // Columns scale with the window width in dp; items wrap into at most two rows.
        int fitColumns = (int) Math.floor((double) (widthDp / (72.0f + (28.0f * (Math.max(0.0f, Math.min(1.0f, (float) (widthDp - 360) / 840.0f)))))));
        // The cell width grows with the window: 360 dp gives 72 dp cells and 5 columns, 780 dp
        // gives 86 dp and 9, and 1200 dp or more gives 100 dp and 12; this line clamps the result
        // to 5 through 12.
        int targetColumns = Math.max(5, Math.min(12, fitColumns));
        // Cells are square and sized in pixels from the full width, so exactly targetColumns cells
        // fill the screen; any extra columns spill past it and need horizontal scrolling.
        int cellSize = Math.max(1, width / Math.max(1, targetColumns));
        int rowCount = size <= targetColumns ? 1 : 2;
        // With 7 items and 5 target columns there are 2 rows and max(5, 4) = 5 columns; with 14
        // items there are 7 columns, wider than the screen.
        int columnCount = Math.max(targetColumns, (size + rowCount - 1) / rowCount);
        // Old item views are removed, so repeated calls rebuild the grid instead of appending to
        // it.
        gridLayout.removeAllViews();
        gridLayout.setRowCount(rowCount);
        gridLayout.setColumnCount(columnCount);
        for (int i = 0; i < size; i++) {
            MenuItem item = menuItems.get(i);
            View itemView = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_item_grid, (ViewGroup) gridLayout, false);
            ImageView imageView = itemView.findViewById(R.id.icon);
            TextView textView = itemView.findViewById(R.id.text);
            imageView.setImageDrawable(item.getIcon());
            textView.setText(item.getTitle());
            // Disabled items get the disabled color, are not clickable and get no click listener.
            int color = context.getColor(item.isEnabled() ? R.color.bottom_sheet_pop_enable_color : R.color.bottom_sheet_pop_disable_color);
            imageView.setImageTintList(ColorStateList.valueOf(color));
            textView.setTextColor(color);
            textView.setEnabled(item.isEnabled());
            itemView.setClickable(item.isEnabled());
            itemView.setEnabled(item.isEnabled());
            if (item.isEnabled()) {
                itemView.setOnClickListener(new ItemClickListener(this, item));
            }
            // Items fill column by column: with 2 rows, item 0 goes to row 0 column 0, item 1 to
            // row 1 column 0, and item 2 to row 0 column 1.
            int column = i / rowCount;
            int row = i % rowCount;
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(GridLayout.spec(row), GridLayout.spec(column));
            layoutParams.width = cellSize;
            layoutParams.height = cellSize;
            gridLayout.addView(itemView, layoutParams);
        }
    }

    public void deleteOldFileSystem(String name) {
        File file = new File((File) this.rootDir, name);
        // The log line appears only when the directory existed and its deletion succeeded;
        // failures pass silently.
        if (file.exists() && deleteRecursively(file)) {
            String message = "Deleted previous Crashlytics file system: " + file.getPath();
            if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                Log.d("FirebaseCrashlytics", message, (Throwable) null);
            }
        }
    }

    /**
     * Detaches the view held in rootDir from its parent, then drops the view references, keeping
     * context and pendingRef. Afterwards updateScrollbar does nothing, and layoutMenuItems would
     * throw on the null grid.
     */
    public void clearViews() {
        if (this.rootDir != null) {
            View view = (View) this.rootDir;
            if (view.isAttachedToWindow()) {
                ViewParent parent = ((View) this.rootDir).getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView((View) this.rootDir);
                }
            }
        }
        this.rootDir = null;
        this.scrollView = null;
        this.openSessionsDir = null;
        this.finalizedDir = null;
        this.nativeDir = null;
    }

    /**
     * Creates the session directory under openSessionsDir if needed, ignoring whether mkdirs
     * succeeds, and returns a path inside it without creating the file.
     */
    public File resolveFile(String id, String filename) {
        File sessionDir = new File((File) this.openSessionsDir, id);
        sessionDir.mkdirs();
        return new File(sessionDir, filename);
    }

    /**
     * Reads one dependency from each field's provider and builds a new ReportPipeline on every
     * call, with fresh time sources; openSessionsDir is read through a BackupHelper instead. The
     * argument order must match the ReportPipeline constructor.
     */
    @Override
    public Object get() {
        Context context = (Context) ((fl.a_2) this.context).get();
        AppConfig appConfig = (AppConfig) ((fl.a_2) this.rootDir).get();
        EventStorage eventStorage = (EventStorage) ((fl.a_2) this.scrollView).get();
        TaskScheduler taskScheduler = (TaskScheduler) ((BackupHelper) this.openSessionsDir).get();
        Executor executor = (Executor) ((fl.a_2) this.finalizedDir).get();
        AccessGuard accessGuard = (AccessGuard) ((fl.a_2) this.nativeDir).get();
        WallTimeSource wallTimeSource = new WallTimeSource(10);
        UptimeSource uptimeSource = new UptimeSource(10);
        MetricsStorage metricsStorage = (MetricsStorage) ((fl.a_2) this.pendingRef).get();
        return new ReportPipeline(context, appConfig, eventStorage, taskScheduler, executor, accessGuard, wallTimeSource, uptimeSource, metricsStorage);
    }

    public void finalizeSession(String sessionId) {
        ReportTask task;
        // Here finalizedDir holds the holder made in the constructor; its h_2 slot is read as an
        // AtomicMarkableReference of ReportState, n as the pending-task slot and r as a
        // ReportFileManager.
        androidx.media3.exoplayer.b_2 multiRoleHolder = (androidx.media3.exoplayer.b_2) this.finalizedDir;
        // Checking the session and setting the mark under the holder's lock keeps another thread
        // from swapping the state between the two steps; a non-matching session returns without
        // marking or submitting.
        synchronized (multiRoleHolder) {
            ReportState reportState = (ReportState) ((AtomicMarkableReference) multiRoleHolder.h_2).getReference();
            boolean select = reportState.matches(sessionId);
            if (!select) {
                return;
            }
            AtomicMarkableReference atomicMarkableReference = (AtomicMarkableReference) multiRoleHolder.h_2;
            // Only the mark changes, to true; the stored ReportState stays as it was.
            atomicMarkableReference.set((ReportState) atomicMarkableReference.getReference(), true);
        }
        task = new ReportTask(1, multiRoleHolder);
        AtomicReference atomicReference = (AtomicReference) multiRoleHolder.n;
        // Submits the task only if no other task is already pending.
        do {
            // A failed compareAndSet means a task is already waiting, so the loop ends without
            // submitting; it retries only if the slot was cleared between the failed swap and the
            // check.
            if (atomicReference.compareAndSet(null, task)) {
                ReportFileManager fileManager = (ReportFileManager) multiRoleHolder.r;
                // The task is submitted through the SharedState held in the scrollView field of
                // the manager that the holder refers to.
                SharedState sharedState = (SharedState) fileManager.scrollView;
                sharedState.submitTask(task);
                return;
            }
        } while (atomicReference.get() == null);
    }

    // Sizes and positions the scroll thumb in proportion to the visible part of the grid.
    public void updateScrollbar() {
        HorizontalScrollView scrollView = (HorizontalScrollView) this.scrollView;
        // Needs the scroll view, the track in finalizedDir and the thumb in nativeDir; if any of
        // them is null, nothing changes.
        if (scrollView != null && (View) this.finalizedDir != null && (View) this.nativeDir != null) {
            int scrollViewWidth = scrollView.getWidth();
            GridLayout gridLayout = (GridLayout) this.openSessionsDir;
            int menuItemsWidth;
            if (gridLayout == null) {
                menuItemsWidth = 0;
            } else {
                menuItemsWidth = gridLayout.getWidth();
            }
            int maxScrollableDistance = menuItemsWidth - scrollViewWidth;
            // The track is shown only when the grid is wider than a laid-out scroll view;
            // otherwise it is set to GONE (8), while 0 is VISIBLE.
            if (scrollViewWidth > 0 && maxScrollableDistance > 0) {
                ((View) this.finalizedDir).setVisibility(0);
                int fullThumbWidth = ((View) this.finalizedDir).getWidth();
                // A track that is not yet laid out has width 0, so it is shown but the thumb is
                // left unchanged until a later call.
                if (fullThumbWidth > 0) {
                    ActivityBase context = (ActivityBase) this.context;
                    float density = context.getResources().getDisplayMetrics().density;
                    int minThumbWidth = Math.round(16.0f * density);
                    // For example, a 1000 px scroll view, a 2000 px grid and a 200 px track give a
                    // 100 px thumb, never under 16 dp; at scrollX 500 of 1000 scrollable px, the
                    // maxOffset of 100 places it at x 50.
                    int unscaledThumbWidth = Math.round((float) (scrollViewWidth * fullThumbWidth) / menuItemsWidth);
                    int thumbWidth = Math.max(minThumbWidth, unscaledThumbWidth);
                    int maxOffset = Math.max(0, fullThumbWidth - thumbWidth);
                    int thumbX = Math.round((float) (scrollView.getScrollX() * maxOffset) / maxScrollableDistance);
                    ViewGroup.LayoutParams lp = ((View) this.nativeDir).getLayoutParams();
                    lp.width = thumbWidth;
                    ((View) this.nativeDir).setLayoutParams(lp);
                    ((View) this.nativeDir).setTranslationX(thumbX);
                    return;
                }
            } else {
                ((View) this.finalizedDir).setVisibility(8);
            }
        }
    }

    /**
     * Like the three fields above, these take a role per use: Files in resolveFile and
     * SessionEventStore, views in the layout methods, the holder in finalizeSession, and providers
     * in get.
     */
    public Object openSessionsDir;
    public Object finalizedDir;
    public Object pendingRef;
    public Object nativeDir;
}
