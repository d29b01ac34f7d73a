/*
 * Adds or removes one listener in the host's shared map from each activity to its listener list,
 * with the kind fixed at construction and the work done when run is called. Adding creates the
 * activity's list on first use and skips a listener already present, so each listener appears at
 * most once per activity. Removing leaves the map entry in place even after the list becomes
 * empty.
 */
package app.util;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Adds (kind 0) or removes (any other kind) a listener registered for an activity. */
public final class ActivityListenerTask implements Runnable
{
    public final int kind;
    public final ActivityListenerHost host;
    public final Activity activity;
    public final ActivityListener listener;

    public ActivityListenerTask(ActivityListenerHost host, Activity activity, ActivityListener listener, int kind)
    {
        this.kind = kind;
        this.host = host;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void run()
    {
        switch(kind)
        {
            case 0:
            {
                ConcurrentHashMap<Activity, List<ActivityListener>> lifecycleListenersMap = host.activityListeners;
                Activity activity = this.activity;

                List<ActivityListener> lifecycleListeners = lifecycleListenersMap.get(activity);
                ActivityListener listener = this.listener;

                // A missing entry means nothing was added for this activity yet. The new
                // copy-on-write list lets other code iterate it while listeners are added or
                // removed.
                if(lifecycleListeners == null)
                {
                    lifecycleListeners = new CopyOnWriteArrayList<>();
                    lifecycleListenersMap.put(activity, lifecycleListeners);
                }
                else if(lifecycleListeners.contains(listener)) return;

                lifecycleListeners.add(listener);
                break;
            }
            default:
            {
                List<ActivityListener> lifecycleListeners = (List<ActivityListener>) host.activityListeners.get(this.activity);

                if(lifecycleListeners != null && !lifecycleListeners.isEmpty())
                    lifecycleListeners.remove(listener);
            }
        }
    }
}
