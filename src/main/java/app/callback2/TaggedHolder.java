/*
 * Bundles several unrelated helpers into one class built on three untyped slots, first, second and
 * third. What the slots hold depends on which constructor ran and the type code it set. Each
 * method casts the slots to the types its own constructor stored, so calling it on a holder built
 * for another role throws ClassCastException. Roles include a process-wide cache with one trust
 * manager per account, a builder for BackendContext, and consumers for results and errors. Others
 * are an image source that reads a file descriptor through header parsers, a lifecycle dispatcher,
 * a biometric availability check, an audio routing listener and a view binding.
 */
package app.callback2;

import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.biometrics.BiometricManager;
import android.hardware.fingerprint.FingerprintManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.w0_2;
import androidx.lifecycle.w_2;
import androidx.lifecycle.x_2;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.data.i_2;
import com.obrenor.seadroid2.R;
import com.obrenor.seadroid2.ui.selector.obj.ObjSelectorActivity;

import app.account.ObrenorAccount;

import audio.RoutingCallback;
import audio.RoutingListener;

import biometric.Api29Impl;
import biometric.Api30Impl;
import biometric.BiometricDelegate;
import biometric.FingerprintFeature;
import biometric.KeyguardCompat;

import callbacks.PairConsumer;
import callbacks.ResultListener;

import checks.ArgumentChecks;

import common.ErrorMapper;
import common.ToastUtils;

import consumers.ResultConsumer;

import delivery.DeliveryPriority;

import dialogs.PasswordDialog;

import entity.RepoEntity;

import exceptions.ApiException;

import fingerprint.FingerprintCompat;

import functions.ValueConsumer;

import host.CallbackHost;

import image.ImageSource;
import image.RecyclableInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import lambdas.DispatchCallback;

import parser.HeaderParser;

import pool.BufferPool;

import status.ResultStatus;

import support.AuthenticatorUtils;
import support.ToolbarBinding;

import transport.BackendContext;

import util.CursorUtil;

public class TaggedHolder implements ValueConsumer, ImageSource {
    /**
     * Created lazily by getInstance while holding the class lock.
     */
    public static TaggedHolder instance;
    /**
     * Fixed at construction. accept tests only for 3, so every other code takes the result-status
     * branch.
     */
    public final int type;
    /**
     * The slots are public and unchecked. Their types change with the role, for example a trust
     * manager, a backend name, a consumer, a delegate, a buffer pool or a root layout.
     */
    public Object first;
    public Object second;
    public Object third;

    /**
     * Leaves every slot null. getInstance uses this constructor and fills the slots itself.
     */
    public TaggedHolder(int type) {
        this.type = type;
    }

    public TaggedHolder(int type, Object first, Object second, Object third, boolean z) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Argument order differs from field order: third comes first, then first and second.
     */
    public TaggedHolder(Object third, Object first, Object second, int type) {
        this.type = type;
        this.third = third;
        this.first = first;
        this.second = second;
    }

    /**
     * The no-argument Handler binds to the calling thread's looper, so observe later posts onto
     * the thread that built this holder.
     */
    public TaggedHolder(x_2 lifecycleOwner) {
        this.type = 1;
        this.first = new w_2(lifecycleOwner);
        this.second = new Handler();
    }

    /**
     * The whole null check runs inside the lock, so concurrent first calls still create exactly
     * one holder.
     */
    public static TaggedHolder getInstance() {
        TaggedHolder holder;
        synchronized (TaggedHolder.class) {
            if (instance == null) {
                holder = new TaggedHolder(0);
                // second caches one AccountTrustManager per account for getTrustManagers.
                holder.second = new HashMap<>();
                holder.third = new HashMap<>();
                // The holder is published before the trust manager lookup. If that lookup throws,
                // the singleton still exists with first left null, and later calls do not retry.
                instance = holder;
                try {
                    TrustManagerFactory instance = TrustManagerFactory.getInstance("X509");
                    // A null KeyStore makes the factory use the platform's default trusted
                    // certificates.
                    instance.init((KeyStore) null);
                    TrustManager[] trustManagers = instance.getTrustManagers();
                    if (trustManagers != null) {
                        for (TrustManager trustManager : trustManagers) {
                            // Keeps the first X509 trust manager in array order. If there is none,
                            // first stays null.
                            if (trustManager instanceof X509TrustManager) {
                                holder.first = (X509TrustManager) trustManager;
                                break;
                            }
                        }
                    }
                } catch (NoSuchAlgorithmException e) {
                    Log.e("SSLTrustManager", "Unable to get X509 Trust Manager ", e);
                } catch (KeyStoreException e2) {
                    Log.e("SSLTrustManager", "Key Store exception while initializing TrustManagerFactory ", e2);
                }
            }
            holder = instance;
        }
        return holder;
    }

    /**
     * Only first and third are required. second may be null and is passed through as is.
     */
    public BackendContext build() {
        // Each missing name starts with a space so the names join cleanly. With both missing, the
        // message reads "Missing required properties: backendName priority".
        String missing = this.first == null ? " backendName" : "";
        if (this.third == null) {
            missing = missing.concat(" priority");
        }
        if (missing.isEmpty()) {
            return new BackendContext((String) this.first, (byte[]) this.second, (DeliveryPriority) this.third);
        }
        throw new IllegalStateException("Missing required properties:".concat(missing));
    }

    @Override
    public void accept(Object obj) {
        // Role 3 handles a Throwable. Every other role expects a ResultStatus.
        switch (this.type) {
            case 3:
                Throwable th = (Throwable) obj;
                PairConsumer pairConsumer = (PairConsumer) this.first;
                // Fails fast when the host is missing.
                ((CallbackHost) this.third).getClass();
                // Only the HANDLED_ERROR sentinel, compared by identity, counts as handled.
                Throwable mapped = ErrorMapper.map(th, false);
                if (mapped == ApiException.HANDLED_ERROR) {
                    // A handled error still reports a pair keyed by the string in second, with a
                    // null value.
                    pairConsumer.accept(new Pair<>((String) this.second, null));
                } else {
                    // Any other error sends null to the consumer and shows the mapped message as a
                    // toast.
                    pairConsumer.accept(null);
                    ToastUtils.show(mapped.getMessage());
                }
                return;

            default:
                ResultStatus resultStatus = (ResultStatus) obj;
                ResultConsumer resultConsumer = (ResultConsumer) this.first;
                ResultStatus resultStatus2 = ResultStatus.SUCCESS;
                if (resultStatus2 == resultStatus) {
                    resultConsumer.accept(Boolean.TRUE);
                } else if (ResultStatus.NEED_PASSWORD == resultStatus || ResultStatus.PASSWORD_EXPIRED == resultStatus) {
                    ObjSelectorActivity objSelectorActivity = (ObjSelectorActivity) this.third;
                    RepoEntity repoEntity = (RepoEntity) this.second;
                    DispatchCallback dispatchCallback = new DispatchCallback(2, this);
                    PasswordDialog passwordDialog = PasswordDialog.newInstance(objSelectorActivity.repoId, repoEntity.repoName, repoEntity.encKey);
                    passwordDialog.resultListener = new ResultListener(10, dispatchCallback);
                    passwordDialog.show(objSelectorActivity.getSupportFragmentManager(), PasswordDialog.class.getSimpleName());

                } else {
                    // Any other status, null included, counts as failure.
                    resultConsumer.accept(Boolean.FALSE);
                }
                return;
        }
    }

    @Override
    public Bitmap decodeBitmap(BitmapFactory.Options options) {
        // Decodes straight from the descriptor reached through third. options carries the caller's
        // decoding flags.
        return BitmapFactory.decodeFileDescriptor(((i_2) this.third).e().getFileDescriptor(), null, options);
    }

    @Override
    public void releaseBuffers() {
    }

    /**
     * Synchronized so that two threads asking for the same new account create and store a single
     * manager. Accounts that are equal as HashMap keys share one manager.
     */
    public synchronized TrustManager[] getTrustManagers(ObrenorAccount account) {
        AccountTrustManager trustManager = (AccountTrustManager) ((HashMap) this.second).get(account);
        if (trustManager == null) {
            trustManager = new AccountTrustManager(this, account);
            ((HashMap) this.second).put(account, trustManager);
        }
        // Each call returns a new one-element array, but it always wraps the cached manager.
        return new TrustManager[]{trustManager};
    }

    @Override
    public int getOrientation() throws IOException {
        List list = (List) this.second;
        i_2 rewinder = (i_2) this.third;
        BufferPool bufferPool = (BufferPool) this.first;
        // Parsers are tried in list order, and the first result other than -1 wins. An empty list,
        // or parsers that all answer -1, give -1.
        int size = list.size();
        int index = 0;
        while (index < size) {
            HeaderParser parser = (HeaderParser) list.get(index);
            RecyclableInputStream stream = null;
            int orientation;
            try {
                // Each parser gets its own stream over the descriptor, backed by the shared buffer
                // pool.
                stream = new RecyclableInputStream(new FileInputStream(rewinder.e().getFileDescriptor()), bufferPool);
                orientation = parser.getOrientation(stream, bufferPool);
            } finally {
                if (stream != null) {
                    stream.release();
                }
                // Rewinds the descriptor for the next parser.
                rewinder.e();
            }
            // An IOException from a parser skips this check and ends the loop after the finally
            // block has run.
            if (orientation != -1) {
                return orientation;
            }
            index++;
        }
        return -1;
    }

    @Override
    public ImageHeaderParser.ImageType getImageType() throws IOException {
        List list = (List) this.second;
        i_2 rewinder = (i_2) this.third;
        BufferPool bufferPool = (BufferPool) this.first;
        int size = list.size();
        int index = 0;
        // Same walk as getOrientation, stopping at the first type that is not UNKNOWN. An empty
        // list gives UNKNOWN.
        while (index < size) {
            HeaderParser parser = (HeaderParser) list.get(index);
            RecyclableInputStream stream = null;
            ImageHeaderParser.ImageType imageType;
            try {
                stream = new RecyclableInputStream(new FileInputStream(rewinder.e().getFileDescriptor()), bufferPool);
                imageType = parser.getType(stream);
            } finally {
                if (stream != null) {
                    stream.release();
                }
                // Rewinds the descriptor for the next parser.
                rewinder.e();
            }
            if (imageType != ImageHeaderParser.ImageType.UNKNOWN) {
                return imageType;
            }
            index++;
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Runs the previously stored runnable directly before making the next one, so a new event
     * never overtakes the one before it. The new runnable is posted to the front of the queue and
     * kept in third.
     */
    public void observe(androidx.lifecycle.o_2 owner) {
        w0_2 lastRunnable = (w0_2) this.third;
        if (lastRunnable != null) {
            lastRunnable.run();
        }
        w0_2 nextRunnable = new w0_2((w_2) this.first, owner);
        this.third = nextRunnable;
        ((Handler) this.second).postAtFrontOfQueue(nextRunnable);
    }

    /**
     * Rejecting null here means build only has to check for a name that was never set.
     */
    public void setBackendName(String str) {
        if (str == null) {
            throw new NullPointerException("Null backendName");
        }
        this.first = str;
    }

    /**
     * Returns an integer status, with 0 only where the chosen path finds a usable authenticator.
     * On API 30 and above the platform BiometricManager answers directly; lower levels are checked
     * step by step below.
     */
    public int canAuthenticate2(final int authenticators) {
        final BiometricDelegate delegate = (BiometricDelegate) first;

        if (Build.VERSION.SDK_INT >= 30) {
            BiometricManager biometricManager = (BiometricManager) second;
            if (biometricManager == null) {
                Log.e("BiometricManager", "Failure in canAuthenticate(). BiometricManager was null.");
                return 1;
            }
            return Api30Impl.canAuthenticate(biometricManager, authenticators);
        }
        // Below API 30, an unsupported combination returns -2 before any hardware is checked.
        if (!AuthenticatorUtils.isSupportedCombination(authenticators)) {
            return -2;
        }
        // Zero requested authenticators, or a missing KeyguardManager, fall through to the final
        // return of 12.
        if (authenticators != 0) {
            final Context context = delegate.context;
            if (KeyguardCompat.getKeyguardManager(context) != null) {
                // When device credential is allowed, the answer depends only on whether the device
                // is secure: 0 if it is, 11 if not.
                if (AuthenticatorUtils.isDeviceCredentialAllowed(authenticators)) {
                    final KeyguardManager keyguardManager = KeyguardCompat.getKeyguardManager(context);
                    final boolean isDeviceSecure = keyguardManager != null ? KeyguardCompat.isDeviceSecure(keyguardManager) : false;
                    if (isDeviceSecure) {
                        return 0;
                    }
                    return 11;
                } else if (Build.VERSION.SDK_INT == 29) {
                    BiometricManager biometricManager = (BiometricManager) second;
                    if (biometricManager == null) {
                        Log.e("BiometricManager", "Failure in canAuthenticate(). BiometricManager was null.");
                        return 1;
                    }
                    return Api29Impl.canAuthenticate(biometricManager);
                } else if (Build.VERSION.SDK_INT == 28) {
                    final boolean hasFingerprintSupport = (context != null && context.getPackageManager() != null && FingerprintFeature.hasFingerprint(context.getPackageManager()));
                    if (hasFingerprintSupport) {
                        final KeyguardManager keyguardManager = KeyguardCompat.getKeyguardManager(delegate.context);
                        boolean isDeviceSecure;
                        if (keyguardManager == null) {
                            isDeviceSecure = false;
                        } else {
                            isDeviceSecure = KeyguardCompat.isDeviceSecure(keyguardManager);
                        }
                        // On an insecure device the fingerprint result passes through unchanged.
                        // On a secure one, any non-zero fingerprint result becomes -1; for
                        // example, 11 from no enrolled prints becomes -1.
                        if (!isDeviceSecure) {
                            return canAuthenticateFingerprint();
                        }
                        if (canAuthenticateFingerprint() == 0) {
                            return 0;
                        }
                        return -1;
                    }
                    return 12;
                } else {
                    // Below API 28 only the fingerprint check counts.
                    return canAuthenticateFingerprint();
                }
            }
        }
        return 12;
    }

    /**
     * Reads the FingerprintCompat in third, which the constructor sets only up to API 29. Hardware
     * with no enrolled prints gives 11, and no hardware gives 12.
     */
    public int canAuthenticateFingerprint() {
        final FingerprintCompat fingerprintManagerCompat = (FingerprintCompat) third;
        if (fingerprintManagerCompat == null) {
            Log.e("BiometricManager", "Failure in canAuthenticate(). FingerprintManager was null.");
            return 1;
        }
        Context context = fingerprintManagerCompat.context;
        FingerprintManager fingerprintManager = FingerprintCompat.getFingerprintManager(context);
        if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
            FingerprintManager enrolledManager = FingerprintCompat.getFingerprintManager(context);
            if (enrolledManager != null && enrolledManager.hasEnrolledFingerprints()) {
                return 0;
            }
            return 11;
        }
        return 12;
    }

    /**
     * On API 29 both a BiometricManager and a FingerprintCompat are kept, so each branch
     * canAuthenticate2 takes at that level finds what it reads. On API 30 and above only the
     * BiometricManager is kept.
     */
    public TaggedHolder(BiometricDelegate delegate) {
        this.type = 10;
        final Context context = delegate.context;
        this.first = delegate;

        BiometricManager biometricManager = null;

        if (Build.VERSION.SDK_INT >= 29) {
            biometricManager = Api29Impl.createBiometricManager(context);
        }
        this.second = biometricManager;
        this.third = Build.VERSION.SDK_INT <= 29 ? new FingerprintCompat(context) : null;
    }

    /**
     * The pool and the list are checked before storing, so a null fails here rather than later in
     * getOrientation or getImageType.
     */
    public TaggedHolder(ParcelFileDescriptor parcelFileDescriptor, ArrayList arrayList, BufferPool arrayPool) {
        this.type = 9;
        ArgumentChecks.checkNotNull(arrayPool, "Argument must not be null");
        this.first = arrayPool;
        ArgumentChecks.checkNotNull(arrayList, "Argument must not be null");
        this.second = arrayList;
        this.third = new i_2(parcelFileDescriptor);
    }

    /**
     * The listener is registered at once, so routing callbacks can arrive as soon as construction
     * ends.
     */
    public TaggedHolder(AudioTrack track, RoutingCallback callback) {
        this.type = 12;
        this.first = track;
        this.second = callback;
        RoutingListener routingListener = new RoutingListener(this);
        this.third = routingListener;
        // Callbacks run on the looper of the thread that builds this holder.
        Handler handler = new Handler(Looper.myLooper());
        track.addOnRoutingChangedListener(routingListener, handler);
    }

    /**
     * Inflates without attaching to parent. On success the holder has type 14, with the root
     * layout in first, the RecyclerView in second and the toolbar binding in third.
     */
    public static TaggedHolder inflateCollaborator(LayoutInflater inflater, ViewGroup parent) {
        final View root = inflater.inflate(R.layout.fragment_selector_collaborator, parent, false);
        // id always names the view currently being looked up, so the exception names the first
        // view that is missing. For example, if rv is found but the toolbar is not, the message
        // ends with the toolbar's resource name.
        int id = R.id.rv;
        RecyclerView rv = (RecyclerView) CursorUtil.findChildViewById(root, R.id.rv);
        if (rv != null) {
            id = R.id.toolbar;
            View toolbarChild = CursorUtil.findChildViewById(root, R.id.toolbar);
            if (toolbarChild != null) {
                final ToolbarBinding toolbar = ToolbarBinding.bind(toolbarChild);
                return new TaggedHolder(14, (LinearLayout) root, rv, toolbar, false);
            }
        }
        final String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
