/*
 * Runs one of many unrelated callbacks on whatever thread or handler it is posted to, picking the
 * body by kind. It reads its two untyped inputs, data and extra, through casts that must match
 * that kind. Many kinds pass a finished task's outcome to a listener, continuation or future;
 * others finish background work, update fragment or menu state, or fetch a document over the
 * network. Kind 23 keeps the one piece of mutable state, dismiss, and re-posts itself on each
 * animation frame. Wrong argument types surface only when run executes, as a ClassCastException.
 */
package app.util;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.ConditionVariable;
import android.os.StrictMode;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;

import androidx.work.Worker;
import androidx.work.s_2;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.obrenor.seadroid2.R;
import com.obrenor.seadroid2.ui.data_migrate.DataMigrationV303Activity;

import app.async.ListenableResult;
import app.backup.RepoDao;
import app.backup.StarredDirentDao;
import app.browser.FragmentRef;
import app.browser.RepoListFragment;
import app.common.Checks;
import app.common.ResultEmitter;
import app.dispatch2.ActionDispatcher;
import app.dispatch2.JobRunner;
import app.dispatch2.JobSpec;
import app.dispatch2.TaskDispatcher;
import app.dragging.DragHelper;
import app.drawable.DrawableHost;
import app.drawable.PendingDrawable;
import app.effects.StateApplier;
import app.executor.ExecutorThreadFactory;
import app.fonts.FontCallback;
import app.fragment.ContainerController;
import app.fragment.PendingOperation;
import app.function.ValueConsumer;
import app.futures.CancelledMarker;
import app.futures.ResultFuture;
import app.jobs.JobRequest;
import app.latex.LatexConfig;
import app.latex.LatexNode;
import app.latex.LatexPlugin;
import app.latex.LatexTask;
import app.livebus.ObserverRegistry;
import app.mathrender.MathDrawable;
import app.mathrender.MathDrawableBuilder;
import app.media.index.CallbackAdapter;
import app.media.index.ContinuationCallback;
import app.network.CallContinuations;
import app.repo.RepoEntity;
import app.repolist.RepoListObserver;
import app.scheduling.DelayedWorkScheduler;
import app.shared.ItemQueue;
import app.tasks.CanceledListener;
import app.tasks.CompletionListener;
import app.tasks.FailureListener;
import app.tasks.SuccessListener;
import app.tasks.SuccessTransform;
import app.tasks.TaskCallback;
import app.tasks.TaskContinuation;
import app.tasks.TaskExecutorHolder;
import app.tasks.TaskImpl;
import app.tasks.WrappedExecutionException;
import app.workrunner.WorkRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

import org.json.JSONObject;

/** {@link Runnable} that performs one of several small tasks, chosen by {@link #kind}, on {@link #data} and {@link #extra}. */
public final class TaskRunnable implements Runnable
{
    /**
     * Selects the body that run executes. Any value without its own case falls to the default
     * branch, which treats data as a call and extra as an exception.
     */
    public final int kind;
    public final Object data;
    public final Object extra;
    // Kind 23: whether the view is dismissed once settling ends.
    public boolean dismiss;

    /**
     * data and extra are stored as given. Their required types depend on kind and are checked only
     * by the casts in run.
     */
    public TaskRunnable(int kind, Object data, Object extra)
    {
        this.kind = kind;
        this.data = data;
        this.extra = extra;
    }

    public TaskRunnable(ContainerController fragment, ArrayList<PendingOperation> destroyedFragmentStates, PendingOperation fragmentState)
    {
        // Kind 3: data is the list of pending operations and extra is the one operation to apply.
        kind = 3;
        data = destroyedFragmentStates;
        extra = fragmentState;
    }

    /**
     * Kind 23: extra is the behavior whose drag helper is settled, and data is the view to re-post
     * on and, with dismiss, to report as dismissed.
     */
    public TaskRunnable(SwipeDismissBehavior<? extends View> behavior, View view, boolean dismiss)
    {
        kind = 23;
        extra = behavior;
        data = view;
        this.dismiss = dismiss;
    }

    public TaskRunnable(Object extra, Object data, int kind, boolean b)
    {
        this.kind = kind;
        this.extra = extra;
        this.data = data;
    }

    /** Builds the math drawable for the latex node and posts the result to the plugin's handler. */
    public void renderLatex()
    {
        // data must be both a PendingDrawable and a LatexNode, since it is cast to each. The text
        // size comes from the LatexConfig held in the plugin's settings item.
        LatexPlugin _this = (LatexPlugin) extra;

        ItemQueue manager = _this.settings;
        PendingDrawable textView = (PendingDrawable) data;

        LatexNode node = (LatexNode) textView;

        MathDrawable latex;

        // Block and inline nodes get the same text size; only block nodes set align to 1 on the
        // builder.
        if(node.block)
        {
            LatexConfig config = (LatexConfig) manager.item;
            MathDrawableBuilder builder = new MathDrawableBuilder(node.source);

            builder.textSize = config.textSize;
            builder.align = 1;
            latex = new MathDrawable(builder);
        }
        else
        {
            LatexConfig config = (LatexConfig) manager.item;
            MathDrawableBuilder builder = new MathDrawableBuilder(node.source);

            builder.textSize = config.textSize;
            latex = new MathDrawable(builder);
        }

        // Posting at the current uptime with textView as the token queues the task to run as soon
        // as the handler is free. The token also lets that drawable's pending callbacks be removed
        // from the handler by token.
        _this.handler.postAtTime(new LatexTask(_this, textView, latex, 0),
                textView, SystemClock.uptimeMillis());
    }

    @Override
    public final void run()
    {
        switch(kind)
        {
            // Continuation step: a canceled source task cancels the target without calling the
            // delegate. Otherwise the delegate receives the source task itself, not its result,
            // and whatever it returns or throws settles the target.
            case 11:
                if(((TaskImpl) data).canceled)((TaskImpl)((TaskCallback) extra).target).cancel();
                else
                {
                    Object result;

                    try
                    {
                        result = ((TaskContinuation) ((TaskCallback) extra).delegate).then((TaskImpl) data);
                    }
                    catch(WrappedExecutionException ex)
                    {
                        // The wrapper is unwrapped one level when its cause is an Exception. A
                        // cause that is not an Exception leaves the wrapper itself as the target's
                        // exception.
                        if(ex.getCause() instanceof Exception)
                            ((TaskImpl)((TaskCallback) extra).target).setException((Exception) ex.getCause());
                        else ((TaskImpl)((TaskCallback) extra).target).setException(ex);

                        return;
                    }
                    catch(Exception ex)
                    {
                        ((TaskImpl)((TaskCallback) extra).target).setException(ex);
                        return;
                    }

                    ((TaskImpl)((TaskCallback) extra).target).setResult(result);
                }
                break;
            // Success-transform step: the delegate maps the source result to a new task, and the
            // same callback is then enqueued on that task as success, failure and cancel listener,
            // each with the immediate executor. A throw from the delegate goes to the callback's
            // failure or cancel path instead, and no listener is registered.
            case 15:
            {
                TaskCallback task = (TaskCallback) extra;
                TaskImpl before;

                try
                {
                    before = ((SuccessTransform) task.delegate).then(((TaskImpl) data).getResult());
                }
                catch(WrappedExecutionException ex)
                {
                    if(ex.getCause() instanceof Exception)
                        task.onFailure((Exception) ex.getCause());
                    else task.onFailure(ex);

                    return;
                }
                catch(CancellationException ex)
                {
                    // A CancellationException from the delegate counts as cancellation, not as
                    // failure.
                    task.onCanceled();
                    return;
                }
                catch(Exception ex)
                {
                    task.onFailure(ex);
                    return;
                }

                ItemQueue queue = before.listeners;
                Executor executor = (Executor) TaskExecutorHolder.immediate;

                queue.enqueue(new TaskCallback(executor, (SuccessListener) task));
                before.flushListeners();
                queue.enqueue(new TaskCallback(executor, (FailureListener) task));
                before.flushListeners();
                queue.enqueue(new TaskCallback(executor, (CanceledListener) task));
                before.flushListeners();
                break;
            }
            // Any Throwable from rendering, including errors, is logged with the node's source and
            // not rethrown, so a bad formula only produces a log entry.
            case 2:
            {
                try
                {
                    renderLatex();
                }
                catch(Throwable e)
                {
                    LatexPlugin latexPlugin = (LatexPlugin) extra;
                    PendingDrawable textView = (PendingDrawable) data;

                    latexPlugin.settings.getClass();
                    Log.e("JLatexMathPlugin", "Error displaying latex: `" + textView.source + "`", e);
                }
                break;
            }
            // The outcome is checked in a fixed order while holding the listener's lock. An
            // exception wins over cancellation, and only a task with neither passes its result
            // through i.
            case 12:
            {
                Object lock = ((CompletionListener) extra).lock;

                synchronized(lock)
                {
                    ContinuationCallback transcriptItem = ((CompletionListener) extra).callback;
                    TaskImpl task = (TaskImpl) data;
                    Exception errorOrNull;

                    if((errorOrNull = task.getException()) == null)
                    {
                        if(task.canceled)((kotlinx.coroutines.f_2) transcriptItem.continuation).p(null);
                        else ((kotlinx.coroutines.f_2) transcriptItem.continuation).i(task.getResult());
                    }
                    else ((kotlinx.coroutines.f_2) transcriptItem.continuation).i(com.bumptech.glide.c_2.l(errorOrNull));
                }

                break;
            }
            // Holds the callback's delegate as the monitor while notifying, so this delivery never
            // overlaps other code synchronized on that object. The task's exception goes through
            // Checks.checkNotNull before the listener runs.
            case 13:
            {
                Object lock = ((TaskCallback) extra).delegate;

                synchronized(lock)
                {
                    FailureListener listener = (FailureListener)((TaskCallback) extra).target;
                    TaskImpl task = (TaskImpl) data;
                    Exception ex = task.getException();

                    Checks.checkNotNull(ex);
                    listener.onFailure(ex);
                }

                break;
            }
            // Same locking as the failure case, delivering the task's result to the success
            // listener instead.
            case 14:
            {
                Object lock = ((TaskCallback) extra).delegate;

                synchronized(lock)
                {
                    ((SuccessListener)((TaskCallback) extra).target).onSuccess(((TaskImpl) data).getResult());
                }

                break;
            }
            case 17:
            {
                CallbackAdapter adapter = (CallbackAdapter) data;
                Typeface tf = (Typeface) extra;

                FontCallback listener;

                // With a null target the typeface is dropped and nothing is delivered.
                if((listener = (FontCallback) adapter.target) != null)
                    listener.deliver(tf);

                break;
            }
            // Applies a loaded repo list. With at least one entry, the first becomes the selected
            // repo and the adapter is rebound to it at the current directory; with none, the
            // earlier selection stays. The list and buttons refresh either way.
            case 21:
            {
                RepoListObserver context = (RepoListObserver) extra;

                List<RepoEntity> repoContainers =  (List<RepoEntity>) data;

                if(!CollectionUtils.isEmpty(repoContainers))
                {
                    RepoEntity firstRepoContainer = repoContainers.get(0);

                    context.fragment.selectedRepo = firstRepoContainer;

                    context.fragment.adapter.bind(context.fragment.selectedRepo, context.fragment.currentDir);
                }

                context.fragment.refreshList();
                context.fragment.updateButtons();

                break;
            }
            // Removing the operation before applying its state makes each entry apply once. A
            // second run with the same operation finds it gone and does nothing.
            case 3:
            {
                ArrayList<PendingOperation> destroyedFragmentStates = (ArrayList<PendingOperation>) data;
                PendingOperation fragmentState = (PendingOperation) extra;

                if(destroyedFragmentStates.contains(fragmentState))
                {
                    destroyedFragmentStates.remove(fragmentState);

                    StateApplier.apply(fragmentState.fragment.view, fragmentState.state);
                }

                break;
            }
            // Collects the finished work's outcome, using data only as a tag for log messages. A
            // null result returns without setting worker.result, and cancellation or an exception
            // also leave it unchanged. On every path through the try, including that early return,
            // the finally block calls onWorkFinished.
            case 26:
            {
                String tag = (String) data;
                WorkRunner worker = (WorkRunner) extra;

                JobSpec spec = worker.spec;
                androidx.work.q_2 workResult;

                try
                {
                    if((workResult = ((androidx.work.q_2) worker.future.get())) == null)
                    {
                        s_2.d().b(WorkRunner.TAG, spec.workerName + " returned a null result. Treating it as a failure.");
                        return;
                    }

                    s_2.d().a(WorkRunner.TAG, spec.workerName + " returned a " + workResult + ".");

                    worker.result = workResult;
                }
                catch(CancellationException e)
                {
                    if(s_2.d().a <= 4)
                    {
                        Log.i(WorkRunner.TAG, tag + " was cancelled", e);
                    }
                }
                catch(InterruptedException | ExecutionException e)
                {
                    s_2.d().c(WorkRunner.TAG, tag + " failed because it threw an exception/error", e);
                }
                finally
                {
                    worker.onWorkFinished();
                }

                break;
            }
            // Starts work only if the future holds no cancellation marker, and only after data's
            // get returns. A throw from that wait or from startWork is stored in the future
            // instead of propagating.
            case 25:
            {
                if(!(((WorkRunner) extra).future.value instanceof CancelledMarker))
                {
                    try
                    {
                        ((ListenableResult) data).get();

                        s_2.d().a(WorkRunner.TAG, "Starting work for " + ((WorkRunner) extra).spec.workerName);

                        WorkRunner worker = (WorkRunner) extra;

                        worker.future.setFuture(worker.listenableWorker.startWork());
                    }
                    catch(Throwable throwable)
                    {
                        ((WorkRunner) extra).future.setException(throwable);
                    }
                }

                break;
            }
            // When the registry holds a wrapper for this observer, the wrapper is taken out of the
            // map and is what gets removed from liveData. Otherwise the observer itself is
            // removed.
            case 19:
            {
                ObserverRegistry dispatcher = (ObserverRegistry) extra;
                androidx.lifecycle.e0_2 observer = (androidx.lifecycle.e0_2) data;
                HashMap wrappers = dispatcher.wrappers;
                androidx.lifecycle.e0_2 listener;

                listener = (wrappers.containsKey(observer)) ?
                        (androidx.lifecycle.e0_2) (wrappers.remove(observer)) :
                                observer;

                dispatcher.liveData.removeObserver(listener);
                break;
            }
            // Passes the text to the referenced fragment with false. Kind 5 makes the same call
            // with true, through a different dispatcher's reference.
            case 6:
            {
                RepoListFragment.onTextResult(((FragmentRef) ((ActionDispatcher) extra).state).fragment,
                        (String) data, false);
                break;
            }
            // The StrictMode policy is set on the thread running this, before the wrapped task
            // runs. When preventNetwork is on, any network access from that task kills the
            // process. Other throwables from the task are swallowed and logged only when the tag
            // allows error logging, so run returns normally and the thread keeps serving work.
            case 10:
            {
                ExecutorThreadFactory _this = (ExecutorThreadFactory) extra;

                if(_this.preventNetwork)
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                            .detectNetwork()
                                .penaltyDeath()
                                    .build());

                try
                {
                    ((Runnable) data).run();
                }
                catch(Throwable throwable)
                {
                    _this.strategy.getClass();

                    String logTag = "GlideExecutor";

                    if(Log.isLoggable(logTag, Log.ERROR)) Log.e(logTag, "Request threw uncaught throwable", throwable);
                }
                break;
            }
            // Hands extra to the consumer held in data.
            case 18:
            {
                ((ValueConsumer) data).accept(extra);
                break;
            }
            case 20:
            {
                Object tag = data;
                ObserverRegistry dispatcher = (ObserverRegistry) extra;

                dispatcher.post(tag);
                break;
            }
            case 22:
            {
                Drawable drawable = (Drawable) data;
                DrawableHost loader = (DrawableHost) extra;

                loader.invalidateDrawable(drawable);
                break;
            }
            case 27:
            {
                JobSpec job = (JobSpec) data;
                s_2 logger;

                (logger = s_2.d()).a(DelayedWorkScheduler.TAG, "Scheduling work " + job.id);

                ((DelayedWorkScheduler) extra).scheduler.schedule(job);
                break;
            }
            // extra must be a boxed Integer holding a soft-input mode. A null window is skipped,
            // and any exception, including a failed cast, is ignored and leaves the window
            // unchanged.
            case 0:
            {
                try
                {
                    Activity activity = (Activity) data;
                    final Window window = activity.getWindow();

                    if (window != null)
                    {
                        int softInputMode = (int) extra;

                        window.setSoftInputMode(softInputMode);
                    }

                }
                catch (Exception ignore) {}
                break;
            }
            // Kinds 8 and 9 forward data to the dao's emitter, as an error here and as one item in
            // kind 9.
            case 8:
            {
                ((ResultEmitter) ((RepoDao) extra).emitter).onError((Throwable) data);
                break;
            }
            case 9:
            {
                Object item = data;
                RepoDao dao = (RepoDao) extra;

                ((ResultEmitter) dao.emitter).onNext(item);
                break;
            }
            // Fetches a JSON document from the URL in data, with 5-second connect and read
            // timeouts, and stores its html field on the dao. doneSignal is opened in the outer
            // finally, so a thread blocked on it wakes even when connecting, reading or parsing
            // fails.
            case 28:
            {
                StarredDirentDao dao = (StarredDirentDao) extra;

                try
                {
                    String url = (String) data;
                    String urlString;
                    InputStream instream;
                    URLConnection httpConn = new URL(url).openConnection();

                    httpConn.setReadTimeout(5000);
                    httpConn.setConnectTimeout(5000);
                    httpConn.setRequestProperty("Accept-Charset", "UTF-8");
                    instream = httpConn.getInputStream();

                    try
                    {
                        ByteArrayOutputStream outb = new ByteArrayOutputStream();

                        byte[] b = new byte[1024];
                        int count;
                        while (true)
                        {
                            // At end of stream the whole body is decoded as UTF-8. A body such as
                            // {"html":"<b>x</b>"} sets html to <b>x</b>, and an empty body sets
                            // html to null. A missing key or bad JSON throws into the catch below,
                            // leaving html as it was.
                            if((count = instream.read((byte[]) b)) == -1)
                            {
                                if(!TextUtils.isEmpty((CharSequence)(urlString = new String(outb.toByteArray(), "UTF-8"))))
                                    dao.html = new JSONObject(urlString).getString("html");
                                else dao.html = null;

                                break;
                            }
                            outb.write(b, 0, count);
                        }
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                    finally
                    {
                        try
                        {
                            instream.close();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    ((ConditionVariable) dao.doneSignal).open();
                }

                break;
            }
            // Always settles the future with an exception: the IllegalStateException thrown here,
            // or whatever the cast or getClass on extra throws first, since the catch takes any
            // Throwable.
            case 1:
            {
                ResultFuture future = (ResultFuture) data;

                try
                {
                    ((Worker) extra).getClass();

                    throw new IllegalStateException("Expedited WorkRequests require a Worker to provide an implementation for \n `getForegroundInfo()`");
                }
                catch(Throwable throwable)
                {
                    future.setException(throwable);
                }

                break;
            }
            case 4:
            {
                JobRunner.dispatch((JobRunner) extra, (JobRequest) data);
                break;
            }
            case 5:
            {
                RepoListFragment.onTextResult(((FragmentRef) ((TaskDispatcher) extra).secondary).fragment, (String) data, true);
                break;
            }
            // Runs the callable and settles the task with its value. An Exception is stored as is,
            // while any other Throwable is wrapped in a RuntimeException before it is stored.
            case 16:
            {
                TaskImpl future = (TaskImpl) data;

                try
                {
                    future.setResult(((Callable) extra).call());
                }
                catch(Exception e)
                {
                    future.setException(e);
                }
                catch(Throwable t)
                {
                    future.setException(new RuntimeException(t));
                }

                break;
            }
            // onMigrationFinished runs whether migration succeeds or throws. An Exception is
            // passed to d_2.p instead of propagating.
            case 24:
            {
                DataMigrationV303Activity activity = (DataMigrationV303Activity) extra;

                try
                {
                    DataMigrationV303Activity.migrateData(activity, (ArrayList) data);
                }
                catch(Exception e)
                {
                    com.bumptech.glide.d_2.p(e);
                }
                finally { activity.onMigrationFinished(); }

                break;
            }
            // Re-posting this same instance carries dismiss and the behavior into the next frame.
            // A null drag helper ends at once, and the listener hears of the view only when
            // dismiss is set and a listener exists.
            case 23:
            {
                DragHelper viewDragHelper;
                SwipeDismissBehavior<? extends View> behavior;

                // keep settling on the next animation frame until the drag helper is done, then
                // report a dismissal
                if((viewDragHelper = (behavior = (SwipeDismissBehavior<? extends View>) extra).viewDragHelper) != null &&
                        viewDragHelper.continueSettling())
                    ((View) data).postOnAnimation(this);
                else if(dismiss && behavior.listener != null)
                    behavior.listener.onDismiss((View) data);

                break;
            }
            // Updates eight context-menu items, each by its resource id and the key string paired
            // with it.
            case 7:
            {
                RepoListFragment fragment = (RepoListFragment) extra;
                Menu contextMenu = (Menu) data;

                RepoListFragment.updateMenuItem(fragment, contextMenu, R.id.menu_action_search, "search");
                RepoListFragment.updateMenuItem(fragment, contextMenu, R.id.menu_action_sort, "sort_group");
                RepoListFragment.updateMenuItem(fragment, contextMenu, R.id.create_repo, "create_repo");
                RepoListFragment.updateMenuItem(fragment, contextMenu, R.id.create_file, "create_file");
                RepoListFragment.updateMenuItem(fragment, contextMenu, R.id.create_folder, "create_folder");
                RepoListFragment.updateMenuItem(fragment, contextMenu, R.id.upload_file, "upload_file");
                RepoListFragment.updateMenuItem(fragment, contextMenu, R.id.take_photo, "take_photo");
                RepoListFragment.updateMenuItem(fragment, contextMenu, R.id.select, "select");

                break;
            }
            // Any kind without its own case lands here: data must be the call and extra the
            // exception. The exception goes through c_2.l to the continuation that
            // CallContinuations finds for that call.
            default:
            {
                retrofit2.r_2 call = (retrofit2.r_2) data;
                Exception ex = (Exception) extra;

                CallContinuations.continuationOf(call).i(com.bumptech.glide.c_2.l(ex));
            }
        }
    }
}
