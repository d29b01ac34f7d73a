/*
 * Packs many small callbacks into one class. The kind field, set by a constructor, picks which
 * branch of accept, k and r runs, and target holds the object each branch casts and acts on. Those
 * branches publish results or errors to view-model state holders, finish a login by registering an
 * Android account, reset the share or browser screens after a dialog, or open a picked URI. The
 * other interface methods ignore kind and treat target as a ContentInfo, an ej.g or ej.h table, a
 * Callable, a CoordinatorLayout or a BrowserAdapter. Each instance must therefore be called only
 * through the methods that match the target it was built with.
 */
package app.media.index;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ContentInfo;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.r1_2;
import androidx.core.view.v1_2;
import androidx.viewpager2.widget.ViewPager2;

import com.obrenor.seadroid2.framework.model.GroupItem;
import com.obrenor.seadroid2.framework.model.OperationResult;
import com.obrenor.seadroid2.ui.account.ObrenorAuthenticatorActivity;
import com.obrenor.seadroid2.ui.media.image.CarouselImagePreviewActivity;
import com.obrenor.seadroid2.ui.media.image.ImagePreviewViewModel;
import com.obrenor.seadroid2.ui.media.image.PhotoViewModel;

import e1.s0_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.account.AccountRepository;
import app.account.ObrenorAccount;
import app.base.BaseViewModel;
import app.browser.BrowserAdapter;
import app.browser.BrowserFragment;
import app.browser.RefreshListener;
import app.cache.MemoryCache;
import app.callbacks.ErrorCheckingConsumer;
import app.cancel.DispatchHolder;
import app.common.ExceptionParser;
import app.common.Toasts;
import app.data.PhotoResult;
import app.dialogs.ActionDialog;
import app.directory.DirectoryEntry;
import app.entities.DirentEntity;
import app.entities.RepoEntity;
import app.errors.AppException;
import app.indexing.ItemIndex;
import app.layout.ViewMode;
import app.listing.ListingViewModel;
import app.operations.OperationArgs;
import app.picker.PickerFragment;
import app.session.AccountSession;
import app.settings.SettingsStore;
import app.share.ShareFragment;
import app.share.ShareViewModel;
import app.tasks.TaskViewModel;
import app.util.CollectionUtils;
import app.utils.StringFormatter;
import app.videoplayer.PlayerViewModel;

import m.g3_2;

public final class CallbackAdapter implements yk.c_2, androidx.core.view.f_2, uk.o_2, c.c_2, androidx.core.view.r_2, sg.a_2, wh.g, m0.a_2, ej.a_2, fj.b_2, g3_2, c7.a_2 {
    /**
     * Chooses the branch in the switch-based methods. Values with no matching case fall to each
     * switch's default branch, so the same kind can mean different things in accept and in k.
     */
    public final int kind;
    /**
     * Context shared by every method. Its runtime type must match what the chosen kind and the
     * called method cast it to, or a ClassCastException is thrown.
     */
    public Object target;

    public CallbackAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 24 leaves target null; every other kind gets a new o1.p_2 built with 10.
     */
    public CallbackAdapter(int kind) {
        this.kind = kind;
        switch (kind) {
            case 24:
                return;
            default:
                this.target = new o1.p_2(10);
                return;
        }
    }

    /**
     * Kind 14 wraps an executor with no core threads and no upper bound. The SynchronousQueue
     * hands each task straight to a thread, creating one when none is idle, and idle threads end
     * after 60 seconds.
     */
    public CallbackAdapter(cm.a_2 threadFactory) {
        this.kind = 14;
        this.target = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue(), threadFactory);
    }

    /**
     * Kind 2 wraps a platform ContentInfo. The getClass call throws NullPointerException on null,
     * so a missing info fails here rather than at first use.
     */
    public CallbackAdapter(ContentInfo info) {
        this.kind = 2;
        info.getClass();
        this.target = info;
    }

    /**
     * a, b, c and d read straight through to the wrapped ContentInfo and are valid only for kind 2
     * instances.
     */
    @Override
    public final ClipData a() {
        return ((ContentInfo) this.target).getClip();
    }

    @Override
    public final void accept(Object obj) throws IOException {
        switch (this.kind) {
            case 1:
                Throwable listingError = (Throwable) obj;
                BaseViewModel listingViewModel = (ListingViewModel) this.target;
                listingViewModel.getClass();
                // The raw Throwable is converted by ExceptionParser before it is published to the
                // error state.
                AppException listingException = ExceptionParser.parse(listingError, false);
                listingViewModel.errorState.h(listingException);
                return;
            case 8:
                Throwable previewError = (Throwable) obj;
                BaseViewModel imagePreviewViewModel = (ImagePreviewViewModel) this.target;
                // The loading flag is set to false before the parsed error is published and shown
                // as a toast.
                imagePreviewViewModel.loadingState.h(Boolean.FALSE);
                Throwable previewException = ExceptionParser.parse(previewError, false);
                imagePreviewViewModel.errorState.h(previewException);
                Toasts.show(previewException.getMessage());
                return;
            case 10:
                PhotoResult photoResult = (PhotoResult) obj;
                ((PhotoViewModel) this.target).photoResult.h(photoResult);
                return;
            case 11:
                Pair pair = (Pair) obj;
                ((a2.f_2) this.target).accept(pair);
                return;
            case 13:
                ((TaskViewModel) this.target).resultState.h(null);
                return;
            case 16:
                List list = (List) obj;
                ShareViewModel shareViewModel = (ShareViewModel) this.target;
                // Loading is switched off before the item list is published.
                shareViewModel.loadingState.h(Boolean.FALSE);
                shareViewModel.itemsState.h(list);
                return;
            case 18:
                OperationResult operationResult = (OperationResult) obj;
                DispatchHolder dispatchHolder = (DispatchHolder) this.target;
                // For kind 18, target is a holder that carries the operation's arguments in
                // payload and the requesting fragment in aux.
                OperationArgs operationArgs = (OperationArgs) dispatchHolder.payload;
                ShareFragment shareFragment = (ShareFragment) dispatchHolder.aux;
                if (operationResult.success) {
                    shareFragment.handleSuccess(operationArgs);
                } else {
                    Toasts.show(operationResult.message);
                    String label = operationArgs.label;
                    String detail = operationArgs.detail;
                    // On failure, an ActionDialog is built from the operation's label and detail.
                    // Its callback is a DialogCallback of kind 17 wrapping this adapter.
                    DialogCallback dialogCallback = new DialogCallback(17, this);
                    ActionDialog actionDialog = ActionDialog.newInstance(label, detail);
                    actionDialog.callback = dialogCallback;
                    actionDialog.a0(shareFragment.g(), ActionDialog.class.getSimpleName());
                }
                return;
            case 22:
                Throwable playerError = (Throwable) obj;
                BaseViewModel playerViewModel = (PlayerViewModel) this.target;
                playerViewModel.getClass();
                AppException playerException = ExceptionParser.parse(playerError, false);
                playerViewModel.errorState.h(playerException);
                return;
            default:
                // The default branch forwards only the first repo entity, or null when
                // CollectionUtils.isEmpty reports the list as empty.
                List entities = (List) obj;
                ErrorCheckingConsumer consumer = (ErrorCheckingConsumer) this.target;
                if (CollectionUtils.isEmpty(entities)) {
                    consumer.accept(null);
                } else {
                    consumer.accept((RepoEntity) entities.get(0));
                }
                return;
        }
    }

    @Override
    public final int b() {
        return ((ContentInfo) this.target).getFlags();
    }

    @Override
    public final ContentInfo c() {
        return (ContentInfo) this.target;
    }

    @Override
    public final int d() {
        return ((ContentInfo) this.target).getSource();
    }

    @Override
    public final boolean e() {
        return ((ej.g) this.target).h;
    }

    @Override
    public final Object get(int i) {
        // Builds an ej.e_2 that pairs the entries at index i from the table's two collections, c
        // and d.
        ej.h table = (ej.h) this.target;
        return new ej.e_2(table.c.i(i), table.d.i(i));
    }

    @Override
    public final void i(io.reactivex.internal.operators.single.a_2 emitter) throws Exception {
        // Calls the wrapped Callable and passes its result to the emitter. An exception from call
        // propagates out of i.
        emitter.c(((Callable) this.target).call());
    }

    @Override
    public final void j(int i) {
        // Pads the value list with nulls until index i exists. For example, with 2 values and i =
        // 4, three nulls are appended, giving size 5. An i below the current size throws
        // IllegalArgumentException.
        ArrayList values = ((ej.g) this.target).d;
        if (i < values.size()) {
            throw new IllegalArgumentException(StringFormatter.startBuilder("addNulls(", ") called when valueList size is ", i).append(values.size()).toString());
        }
        while (values.size() <= i) {
            values.add(null);
        }
    }

    @Override
    public final void k(Object obj) {
        // Handles activity results and other single values by kind. Kind 5 completes a login, 17
        // refreshes the share screen and 25 opens a pending picker URI. Any other kind passes a
        // non-null picked Uri to the browser fragment.
        switch (this.kind) {
            case 5:
                c.b_2 activityResult = (c.b_2) obj;
                ObrenorAuthenticatorActivity obrenorAuthenticatorActivity = (ObrenorAuthenticatorActivity) this.target;
                // The pending-request markers are cleared on every path, before the result is
                // inspected.
                obrenorAuthenticatorActivity.requestCode = 0;
                obrenorAuthenticatorActivity.requestInProgress = false;
                if (activityResult != null) {
                    Intent intent = activityResult.d;
                    // Only RESULT_OK with a non-null intent creates an account.
                    // Every other path just finishes without setting a result.
                    if (intent != null && activityResult.c == Activity.RESULT_OK) {
                        com.bumptech.glide.d_2.m(obrenorAuthenticatorActivity.logTag, "finishLogin");
                        String accountName = intent.getStringExtra("authAccount");
                        String accountType = intent.getStringExtra("accountType");
                        String authToken = intent.getStringExtra("authtoken");
                        // Account name, type and auth token are all required. If any of them is
                        // empty, the activity finishes without registering an account.
                        if (TextUtils.isEmpty(accountName) || TextUtils.isEmpty(accountType) || TextUtils.isEmpty(authToken)) {
                            obrenorAuthenticatorActivity.finish();
                            return;
                        }
                        String avatarUrl = intent.getStringExtra("AVATAR_URL");
                        String email = intent.getStringExtra("EMAIL");
                        String contactEmail = intent.getStringExtra("CONTACT_EMAIL");
                        String name = intent.getStringExtra("NAME");
                        String twoFactorAuth = intent.getStringExtra("TWO_FACTOR_AUTH");
                        String serverUri = intent.getStringExtra("SERVER_URI");
                        boolean isShib = intent.getBooleanExtra("SHIB", false);
                        // Both space figures default to 0 when absent. They and the login time are
                        // stored as decimal strings.
                        long totalSpace = intent.getLongExtra("SPACE_TOTAL", 0L);
                        long usageSpace = intent.getLongExtra("SPACE_USAGE", 0L);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("shib", isShib);
                        bundle.putString("server", serverUri);
                        bundle.putString("email", email);
                        bundle.putString("contact_email", contactEmail);
                        bundle.putString("name", name);
                        bundle.putString("avatar_url", avatarUrl);
                        // The TWO_FACTOR_AUTH extra is stored under the sessionKey key.
                        bundle.putString("sessionKey", twoFactorAuth);
                        bundle.putString("login_time", String.valueOf(System.currentTimeMillis()));
                        bundle.putString("total_space", String.valueOf(totalSpace));
                        bundle.putString("usage_space", String.valueOf(usageSpace));
                        // Registers the account with no password and the bundle as user data, then
                        // stores the token under the api2 token type.
                        Account account = new Account(accountName, accountType);
                        ((AccountManager) AccountRepository.getInstance().accountManager).addAccountExplicitly(account, null, bundle);
                        ((AccountManager) AccountRepository.getInstance().accountManager).setAuthToken(account, "api2", authToken);
                        // When SHIB was true, a shib user-data entry is also written.
                        if (isShib) {
                            AccountRepository.getInstance().putUserData(account, "shib", "shib");
                        }
                        ObrenorAccount obrenorAccount = AccountSession.currentAccount;
                        // Changing accounts takes these steps in order: discard the saved
                        // navigation stack and the last share path, make the new account current,
                        // empty MemoryCache, then switch the session to it.
                        SettingsStore.getPreferences(null).edit().remove("key_nav_context_stack").apply();
                        AccountRepository.getInstance().setCurrentAccount(accountName);
                        SettingsStore.getPreferences(null).edit().remove("key_last_path_of_share_to_obrenor").apply();
                        MemoryCache.entries.clear();
                        AccountSession.switchAccount(AccountRepository.getInstance().getCurrentAccount());
                        // The result bundle marks success and names the account, and the original
                        // intent is returned as RESULT_OK data.
                        Bundle resultBundle = new Bundle();
                        resultBundle.putBoolean("booleanResult", true);
                        resultBundle.putString("authAccount", accountName);
                        obrenorAuthenticatorActivity.resultBundle = resultBundle;
                        obrenorAuthenticatorActivity.setResult(Activity.RESULT_OK, intent);
                        obrenorAuthenticatorActivity.finish();
                        return;
                    }
                    // A non-OK result or a null intent ends the activity without setting a result
                    // here.
                    obrenorAuthenticatorActivity.finish();
                    return;
                }
                obrenorAuthenticatorActivity.finish();
                return;
            case 17:
                // Only RESULT_OK resets the share screen: actions deactivated, pending count
                // zeroed, list refreshed.
                if (((c.b_2) obj).c == Activity.RESULT_OK) {
                    ShareFragment shareFragment = (ShareFragment) this.target;
                    shareFragment.actionController.setActive(false);
                    shareFragment.pendingCount = 0;
                    shareFragment.refresh();
                    return;
                }
                return;
            case 25:
                // Kind 25 acts only on true, opening the URI held in the fragment's uriHolder.
                if (((Boolean) obj).booleanValue()) {
                    PickerFragment pickerFragment = (PickerFragment) this.target;
                    pickerFragment.openUri((Uri) pickerFragment.uriHolder.c());
                    return;
                }
                return;
            default:
                // A null Uri is ignored; only a real Uri reaches handlePickedUri.
                Uri uri = (Uri) obj;
                if (uri != null) {
                    BrowserFragment.handlePickedUri((BrowserFragment) this.target, uri);
                }
                return;
        }
    }

    @Override
    public final Object l(int i, Object obj) {
        // Returns entry i of the ej.g value list; obj is not read.
        return ((ej.g) this.target).d.get(i);
    }

    @Override
    public final void m(int i, Object obj, Object value) {
        // Appends value whatever i is, and rejects null with IllegalArgumentException.
        ej.g values = (ej.g) this.target;
        if (value == null) {
            throw new IllegalArgumentException();
        }
        values.d.add(value);
    }

    /**
     * Maps the item at i to a view type: GroupItem 30, RepoEntity 10, DirentEntity 11 in LIST
     * mode, 12 in GRID mode and 13 otherwise, DirectoryEntry 50, ObrenorAccount 40, anything else
     * -1.
     */
    @Override
    public final int n(int i, List list) {
        if (list.get(i) instanceof GroupItem) {
            return 30;
        }
        if (list.get(i) instanceof RepoEntity) {
            return 10;
        }
        if (list.get(i) instanceof DirentEntity) {
            // The type for a DirentEntity depends on the adapter's current viewMode, so changing
            // the mode changes the type reported for the same item.
            if (ViewMode.LIST == ((BrowserAdapter) this.target).viewMode) {
                return 11;
            }
            if (ViewMode.GRID == ((BrowserAdapter) this.target).viewMode) {
                return 12;
            }
            return 13;
        } else if (list.get(i) instanceof DirectoryEntry) {
            return 50;
        } else {
            if (list.get(i) instanceof ObrenorAccount) {
                return 40;
            }
            return -1;
        }
    }

    @Override
    public final v1_2 o(View view, v1_2 insets) {
        boolean drawStatusBar;
        boolean willNotDraw;
        r1_2 insetsImpl = insets.a;
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.target;
        if (!Objects.equals(coordinatorLayout.D, insets)) {
            coordinatorLayout.D = insets;
            if (insets.d() > 0) {
                drawStatusBar = true;
            } else {
                drawStatusBar = false;
            }
            coordinatorLayout.E = drawStatusBar;
            if (drawStatusBar || coordinatorLayout.getBackground() != null) {
                willNotDraw = false;
            } else {
                willNotDraw = true;
            }
            coordinatorLayout.setWillNotDraw(willNotDraw);
            if (!insetsImpl.m()) {
                int childCount = coordinatorLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = coordinatorLayout.getChildAt(i);
                    if (childAt.getFitsSystemWindows() && ((c0.e_2) childAt.getLayoutParams()).a != null && insetsImpl.m()) {
                        break;
                    }
                }
            }
            // Any change triggers requestLayout; identical insets skip all of this work.
            coordinatorLayout.requestLayout();
        }
        return insets;
    }

    @Override
    public final void onCancel() {
        ((s0_2) this.target).a();
    }

    @Override
    public final void p(int i) {
        // Rewrites entry i of the table with the values it already holds in c and d, through
        // table.j.
        ej.h table = (ej.h) this.target;
        Object first = table.c.i(i);
        Object second = table.d.i(i);
        table.j(i, first, second);
    }

    @Override
    public final int q() {
        return ((ej.h) this.target).i();
    }

    /**
     * Dialog-confirmation handler; nothing happens in either branch when confirmed is false.
     */
    @Override
    public final void r(boolean confirmed) {
        switch (this.kind) {
            case 7:
                CarouselImagePreviewActivity carouselImagePreviewActivity = (CarouselImagePreviewActivity) this.target;
                if (confirmed) {
                    carouselImagePreviewActivity.setResult(Activity.RESULT_OK);
                    // When the thumbnail list holds exactly 3 items, the activity finishes after
                    // setting RESULT_OK. Otherwise, the current page is removed from both
                    // adapters.
                    if (carouselImagePreviewActivity.thumbnailAdapter.n.size() == 3) {
                        carouselImagePreviewActivity.finish();
                        return;
                    }
                    int currentItem = ((ViewPager2) carouselImagePreviewActivity.binding.pager).getCurrentItem();
                    carouselImagePreviewActivity.thumbnailAdapter.H(currentItem + 1);
                    ItemIndex itemIndex = carouselImagePreviewActivity.pagerAdapter;
                    // items and itemKeys are removed at the same index so the two lists stay
                    // aligned, and l is then told the removed position.
                    itemIndex.items.remove(currentItem);
                    itemIndex.itemKeys.remove(currentItem);
                    if (currentItem != -1) {
                        itemIndex.l(currentItem);
                        return;
                    }
                    return;
                }
                return;
            default:
                if (confirmed) {
                    ((RefreshListener) this.target).host.viewModel.refreshState.h(Boolean.TRUE);
                    return;
                }
                return;
        }
    }

    @Override
    public final void s() {
        ((ej.g) this.target).d.clear();
    }

    @Override
    public final int t() {
        return ((ej.g) this.target).c.w;
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 2:
                // Only kind 2 gets a custom string, which wraps the ContentInfo's own text.
                return "ContentInfoCompat{" + ((ContentInfo) this.target) + "}";
            default:
                return super.toString();
        }
    }
}
