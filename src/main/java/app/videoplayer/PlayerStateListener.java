/*
 * Observer for the video player activity, where kind 0 receives a RequestException and any other
 * kind receives a play URL as a String. On error it shows the message in a toast, hides the center
 * button and loading view, and resets the times to 00:00 and the time bar to 0. On a URL it builds
 * a d0_2 from a p_2 builder, stores it as the activity's player and wires it into the player view
 * with state and progress callbacks. It then applies default audio settings, the play-when-ready
 * flag and any resume position. Last, it loads a media source whose requests use a client built
 * for the current account and a user agent made from the app label and version.
 */
package app.videoplayer;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.e0_2;
import androidx.media3.exoplayer.d0_2;
import androidx.media3.exoplayer.l0;
import androidx.media3.exoplayer.p_2;
import androidx.media3.ui.DefaultTimeBar;

import account.Account;
import app.account.AccountRepository;
import app.backup.RepoDao;
import app.callback.ForwardingCallback;
import app.dispatch2.ActionDispatcher;
import errors.RequestException;
import events.EventCallback;
import extractor.ExtractorFactory;
import app.http.TrustAllClientFactory;
import media.AudioConfig;
import media.MediaItems;
import playerutil.EventQueue;
import playerutil.HandlerWrapper;
import playerutil.Preconditions;
import playerutil.QueuedMessage;
import playerutil.Strings;
import progress.ProgressListenerAdapter;
import source.PlaybackSource;
import source.SourceFactory;
import toast.ToastUtils;
import app.util.CollectionUtils;

import com.obrenor.seadroid2.ui.media.player.CustomExoVideoPlayerActivity;

import java.util.Collections;
import java.util.Objects;

import okhttp3.c0_2;

public final class PlayerStateListener implements e0_2 {
    public final int kind;
    public final CustomExoVideoPlayerActivity activity;

    public PlayerStateListener(CustomExoVideoPlayerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override public final void a(Object data) {
        switch (kind) {
            case 0:
                ToastUtils.showMessage(((RequestException) data).getMessage());
                ((AppCompatImageView) activity.binding.centerPlayButton).setVisibility(View.GONE);
                activity.binding.loadingView.setVisibility(View.GONE);
                activity.binding.positionText.setText("00:00");
                activity.binding.durationText.setText("00:00");
                ((DefaultTimeBar) activity.binding.timeBar).setPosition(0);
                return;
            default: {
                String str = (String) data;
                CustomExoVideoPlayerActivity customExoVideoPlayerActivity = this.activity;
                p_2 builder = new p_2(customExoVideoPlayerActivity);
                // The flag t on the builder is checked and then set, so a single p_2 passes
                // through this step only once.
                Preconditions.checkState(!builder.t);
                builder.t = true;
                customExoVideoPlayerActivity.player = new d0_2(builder);
                // The callbacks are attached before setPlayer and are bound to the activity, not
                // to this listener.
                customExoVideoPlayerActivity.playerView.setPlaybackStateChanged(new ForwardingCallback(15, this.activity));
                customExoVideoPlayerActivity.playerView.setPlayer(customExoVideoPlayerActivity.player);
                customExoVideoPlayerActivity.playerView.setProgressChangeListener(new ProgressListenerAdapter(21, this.activity));
                d0_2 player = customExoVideoPlayerActivity.player;
                AudioConfig audioConfig = AudioConfig.DEFAULT;
                EventQueue listeners = player.m;
                player.i0();
                // When e0 is false, Y is replaced and event 20 queued only if it differs from
                // AudioConfig.DEFAULT; message 31 carrying Y is sent in either case, and the
                // queued events are flushed at the end.
                if (!player.e0) {
                    if (!Objects.equals(player.Y, audioConfig)) {
                        player.Y = audioConfig;
                        player.U(1, 3, audioConfig);
                        listeners.queueEvent(20, new EventCallback(13));
                    }
                    l0 internalPlayer = player.l;
                    AudioConfig attributes = player.Y;
                    HandlerWrapper handlerWrapper = internalPlayer.x;
                    QueuedMessage obtainMessage = HandlerWrapper.obtainMessage();
                    obtainMessage.message = handlerWrapper.handler.obtainMessage(31, 1, 0, attributes);
                    obtainMessage.sendToTarget();
                    listeners.flushEvents();
                }
                d0_2 player2 = customExoVideoPlayerActivity.player;
                boolean playWhenReady = customExoVideoPlayerActivity.playWhenReady;
                player2.i0();
                player2.f0(1, playWhenReady);
                // A resumeItemIndex of -1 means no saved position; hasResumePosition also sets the
                // second argument of V below, which is false whenever a resume position was
                // applied.
                boolean hasResumePosition = customExoVideoPlayerActivity.resumeItemIndex != -1;
                if (hasResumePosition) {
                    customExoVideoPlayerActivity.player.m(customExoVideoPlayerActivity.resumeItemIndex, customExoVideoPlayerActivity.resumePosition, false);
                }
                d0_2 player3 = customExoVideoPlayerActivity.player;
                String packageName = CollectionUtils.getApp().getPackageName();
                // appName stays empty if the package name is blank, the package info is null or
                // the lookup throws, so the user agent then begins with "/".
                String appName = "";
                if (!CollectionUtils.isBlank(packageName)) {
                    try {
                        PackageManager packageManager = CollectionUtils.getApp().getPackageManager();
                        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                        if (packageInfo != null) {
                            appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // versionName falls back to "?" only when the lookup throws.
                String versionName = "?";
                try {
                    versionName = customExoVideoPlayerActivity.getPackageManager().getPackageInfo(customExoVideoPlayerActivity.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException ignored) {
                }
                // User agent: "<app name>/<version> (Linux;Android <release>) AndroidXMedia3/1.6.1"
                String userAgent = Strings.concat(new StringBuilder().append(appName).append("/").append(versionName)
                        .append(" (Linux;Android "), Build.VERSION.RELEASE, ") AndroidXMedia3/1.6.1");
                Account account = AccountRepository.getInstance().getCurrentAccount();
                // A new client is built from the current account each time a URL is delivered, and
                // RepoDao carries both that client and the user agent.
                c0_2 clientBuilder = new TrustAllClientFactory(account).createBuilder();
                okhttp3.d0_2 okHttpClient = new okhttp3.d0_2(clientBuilder);
                RepoDao repoDao = new RepoDao(okHttpClient);
                repoDao.userAgent = userAgent;

                // The ActionDispatcher wraps the activity and RepoDao and is handed to
                // SourceFactory together with a new ExtractorFactory to build the source for the
                // URL.
                ActionDispatcher dataSourceFactory = new ActionDispatcher(customExoVideoPlayerActivity, repoDao);
                ExtractorFactory extractorFactory = new ExtractorFactory();
                SourceFactory factory = new SourceFactory(dataSourceFactory, extractorFactory);
                PlaybackSource mediaSource = factory.create(MediaItems.fromUri(str));

                player3.i0();
                // The source list holds only the one item built from the URL; P is called after it
                // is set.
                player3.V(Collections.singletonList(mediaSource), !hasResumePosition);
                customExoVideoPlayerActivity.player.P();
                return;
            }
        }
    }
}
