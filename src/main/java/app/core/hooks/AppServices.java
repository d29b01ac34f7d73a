/*
 * Gathers many small, unrelated callbacks behind one final class, each method answering the
 * interface it overrides: codec queries passed to MediaCodecList, window-inset padding, preference
 * summaries, profile-installer logging, link opening, toasts and factory objects. The methods
 * share no state except kind, which only get() reads. Several methods cast their Object arguments
 * to concrete types, so callers must pass the expected type or get a ClassCastException.
 * applyWindowInsets is the one method that changes an argument, writing new padding into the
 * RepoMapper it receives.
 */
package app.core.hooks;

import app.util.CollectionUtils;
import app.util.ToastTask;
import app.util.ToastUtils;

import adapter.HeaderItem;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.Uri;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.View;

import androidx.core.view.WindowInsetsCompat;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import base.ActivityBase;

import clicks.ViewClickHandler;

import codec.CodecListSource;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.obrenor.seadroid2.R;

import concurrent.ExecutorWrapper;

import db.InsetsListener;
import db.RepoMapper;

import entities.FileEntity;

import eventbus.EventBinding;
import eventbus.EventRegistry;

import glidemanager.FrameWaitCallback;
import glidemanager.GlideLifecycle;
import glidemanager.RequestManagerRegistry;
import glidemanager.RequestManagerTree;

import inject.InstanceProvider;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import layout.ItemPriorityPolicy;

import markdown.LinkHandler;

import preference.PreferenceStrings;
import preference.SummarySource;

import profile.InstallResultCallback;

import reactive.RxSingle;

import reactivefn.ResultMapper;
import reactivefn.ValueConsumer;

import spans.SpanProvider;

import text.LabelFormatter;

public final class AppServices implements
        ResultMapper,
        SummarySource,
        InsetsListener,
        CodecListSource,
        InstanceProvider,
        EventRegistry,
        FrameWaitCallback,
        RequestManagerRegistry,
        ValueConsumer,
        ItemPriorityPolicy,
        LinkHandler,
        ViewClickHandler,
        InstallResultCallback,
        SpanProvider,
        LabelFormatter {
    /**
     * Set once at construction; get() returns an executor wrapper when it is 5 and scheduler
     * settings for every other value.
     */
    public final int kind;

    public AppServices(int kind) {
        this.kind = kind;
    }

    @Override
    public final MediaCodecInfo codecInfoAt(int index) {
        return MediaCodecList.getCodecInfoAt(index);
    }

    @Override
    public final void accept(Object obj) {
        com.bumptech.glide.d_2.l(((events.LogEvent) obj).toString());
    }

    @Override
    public final Object apply(Object obj) {
        List entities = (List) obj;
        boolean hasText = !CollectionUtils.isEmpty(entities) && !TextUtils.isEmpty(((FileEntity) entities.get(0)).text);
        if (!hasText) {
            return RxSingle.just("");
        }

        return RxSingle.just(((FileEntity) entities.get(0)).text);
    }

    @Override
    public final void onInit(ActivityBase activity) {
    }

    /**
     * Builds a new object on every call, so callers that need one shared instance must keep the
     * result.
     */
    @Override
    public final Object get() {
        switch (this.kind) {
            case 5:
                // A single worker thread runs submitted tasks one at a time, in the order they
                // were submitted.
                return new ExecutorWrapper(1, Executors.newSingleThreadExecutor());
            default:
                final timing.TimeSource Scheduler;
                final Map hashMap;
                scheduling.JobPolicy networkJobPolicy;
                final scheduling.JobPolicy journalJobPolicy;
                Scheduler = new timing.TimeSource(10);
                hashMap = new HashMap();
                transport.JobPriority priority;
                final Set noFlags = Collections.EMPTY_SET;

                // DEFAULT and HIGHEST get policies with no flags that differ only in their first
                // argument (30000 against 1000), while VERY_LOW uses 86400000 for both values and
                // requires DEVICE_IDLE.
                priority = transport.JobPriority.DEFAULT;

                if (noFlags == null) {
                    throw new NullPointerException("Null flags");
                }
                networkJobPolicy = new scheduling.JobPolicy(
                        30000L,
                        86400000L,
                        noFlags
                );
                hashMap.put(priority, networkJobPolicy);

                priority = transport.JobPriority.HIGHEST;
                if (noFlags == null) {
                    throw new NullPointerException("Null flags");
                }
                journalJobPolicy = new scheduling.JobPolicy(1000L, 86400000L, noFlags);
                hashMap.put(priority, journalJobPolicy);
                if (noFlags == null) {
                    throw new NullPointerException("Null flags");
                }
                final Set Flags = Collections.unmodifiableSet(new HashSet(
                        Arrays.asList(scheduling.JobFlag.DEVICE_IDLE)));
                if (Flags == null) {
                    throw new NullPointerException("Null flags");
                }
                priority = transport.JobPriority.VERY_LOW;
                final scheduling.JobPolicy notNetworkJobPolicy = new scheduling.JobPolicy(86400000L, 86400000L, Flags);

                hashMap.put(priority, notNetworkJobPolicy);

                // Adding a JobPriority constant without a matching put above makes every call
                // throw here, because the map holds three entries.
                if (hashMap.keySet().size() < transport.JobPriority.values().length) {
                    throw new IllegalStateException("Not all priorities have been configured");
                }
                new HashMap();
                return new scheduling.SchedulerSettings(Scheduler, hashMap);
        }
    }

    @Override
    public final boolean isOptedOut() {

        return false;
    }

    @Override
    public final int codecCount() {
        return MediaCodecList.getCodecCount();
    }

    @Override
    public final RequestManager createGlideComponent(
            Glide component,
            GlideLifecycle lifecycle,
            RequestManagerTree module_annotation,
            Context managerFactory
    ) {
        return new RequestManager(component, lifecycle, module_annotation, managerFactory);
    }

    /**
     * The toast argument is not read; the message comes from the not_supported string resource.
     */
    @Override
    public final String showNotSupportedToast(String toast) {
        ToastUtils toastUtils = ToastUtils.INSTANCE;
        String string;
        try {
            string = CollectionUtils.getApp().getString(R.string.not_supported);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            string = String.valueOf(R.string.not_supported);
        }
        ToastUtils toastUtils2 = ToastUtils.INSTANCE;
        if (string == null) {
            string = "toast null";
        } else if (string.length() == 0) {
            string = "toast nothing";
        }
        // Posting through runOnUiThread lets this be called from a background thread; the method
        // returns null in every case.
        CollectionUtils.runOnUiThread(new ToastTask(string));
        return null;
    }

    /**
     * Adds the inset values onto the stored padding and applies it; top is used unchanged.
     * Direction 1 is right-to-left, where start takes insets.c() and end takes insets.b(), and
     * left-to-right is the reverse. For example, start 8, end 8, b() 4 and c() 12 in right-to-left
     * give start 20 and end 12. The sums are written back into initialPadding, so a later call
     * adds onto them.
     */
    @Override
    public final WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets, RepoMapper initialPadding) {
        int bottomPadding = initialPadding.bottom;
        initialPadding.bottom = insets.a() + bottomPadding;
        final int layoutDirection;
        layoutDirection = view.getLayoutDirection();
        boolean b = layoutDirection == 1;
        final int insetLeft;
        insetLeft = insets.b();
        final int insetRight;
        insetRight = insets.c();

        final int paddingStart = initialPadding.start + (b ? insetRight : insetLeft);
        initialPadding.start = paddingStart;
        // bottomPadding is reused to hold the new end value; the bottom value is already stored in
        // initialPadding.bottom.
        bottomPadding = initialPadding.end + (b ? insetLeft : insetRight);
        initialPadding.end = bottomPadding;

        view.setPaddingRelative(paddingStart, initialPadding.top, bottomPadding, initialPadding.bottom);
        return insets;
    }

    @Override
    public final boolean supportsCodec(String name, MediaCodecInfo.CodecCapabilities capabilities) {
        return false;
    }

    /**
     * True only for the secure-playback feature on the video/avc type; the capabilities argument
     * plays no part.
     */
    @Override
    public final boolean isSecurePlaybackSupported(
            String name,
            String codecCapabilitiesCapabilities,
            MediaCodecInfo.CodecCapabilities codecProfileLevel
    ) {
        return "secure-playback".equals(name) && "video/avc".equals(codecCapabilitiesCapabilities);
    }

    @Override
    public final Object createStrikethroughSpan() {
        return new StrikethroughSpan();
    }

    @Override
    public final void logDiagnosticProfile() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public final String toLabel(Object item) {
        throw null;
    }

    /**
     * Header items get 30 and every other item 200; trackIndex must be a valid index into
     * trackMetadata.
     */
    @Override
    public final int getItemPriority(int trackIndex, List trackMetadata) {
        return trackMetadata.get(trackIndex) instanceof HeaderItem ? 30 : 200;
    }

    /**
     * The preference must be a ListPreference. The summary is the pref.j0 entry at the index from
     * pref.I(pref.l0); a negative index, a null array or an empty entry gives the not_set string
     * instead.
     */
    @Override
    public final CharSequence getListPreferenceSummary(Preference preference) {
        final ListPreference pref;
        pref = (ListPreference) preference;
        final CharSequence item;
        CharSequence[] entries;
        int index;

        index = pref.I(pref.l0);
        entries = pref.j0;
        if (index >= 0 && entries != null) {
            item = entries[index];
        } else {
            item = null;
        }

        if (TextUtils.isEmpty(item)) {
            return pref.c.getString(PreferenceStrings.not_set);
        }
        final int currentIndex;
        currentIndex = pref.I(pref.l0);
        if (currentIndex >= 0 && entries != null) {
            return entries[currentIndex];
        }
        return null;
    }

    /**
     * Codes 0, 9 and any unlisted code log an empty tag. Codes 6, 7 and 8 log at error level with
     * data cast to Throwable, so data must be a Throwable or null there; other codes log at debug
     * level and ignore data. Code 7 with an IOException logs RESULT_IO_EXCEPTION with that
     * exception's stack trace.
     */
    @Override
    public final void logResultCode(int resultCode, Object data) {
        String tag = "";
        switch (resultCode) {
            case 0:
                break;
            case 1:
                tag = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                tag = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                tag = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                tag = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                tag = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                tag = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                tag = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                tag = "RESULT_PARSE_EXCEPTION";
                break;
            case 9:
                break;
            case 10:
                tag = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                tag = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        }

        if (resultCode != 6 && resultCode != 7 && resultCode != 8) {
            Log.d("ProfileInstaller", tag);
            return;
        }
        final Throwable e;
        e = (Throwable) data;
        Log.e("ProfileInstaller", tag, e);
    }

    /**
     * Returns a fresh set each call, holding one binding that routes SubscribedEvent to a
     * ServiceCallback built from this instance and 12.
     */
    @Override
    public final HashSet createComponentSet() {
        final HashSet componentSet = new HashSet();
        componentSet.add(new EventBinding(subscriptions.SubscribedEvent.class,
                new callbacks.ServiceCallback(this, 12)
        ));
        return componentSet;
    }

    /**
     * A link without a scheme gets https added; one with a scheme is used as parsed. The app's
     * package name goes into the browser application-id extra. ActivityNotFoundException is caught
     * and only logged as a warning.
     */
    @Override
    public final void openLink(View detailView, String url) {
        final Uri uri = Uri.parse(url);
        final Uri viewUri = TextUtils.isEmpty(uri.getScheme())
                ? uri.buildUpon().scheme("https").build()
                : uri;
        final Context context = detailView.getContext();
        final Intent intent = new Intent(Intent.ACTION_VIEW, viewUri);
        intent.putExtra("com.android.browser.application_id", context.getPackageName());
        try {
            context.startActivity(intent);
        } catch (final ActivityNotFoundException unused) {
            Log.w("LinkResolverDef", "Actvity was not found for the link: '" + url + "'");
        }
    }

    public static AppServices instance;

}
