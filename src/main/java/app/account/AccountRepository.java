/*
 * Wraps Android's AccountManager to list, parse and select the app's accounts, and also acts as a
 * many-purpose callback whose branch is chosen by the integer kind and whose target object sits in
 * payload. The account methods read each account's user data and cached auth token. They mark the
 * current account by comparing each account's signature with the value stored under
 * current_account_signature in the settings store. The callback methods cast payload to the type
 * they need, so an instance works only for the methods that match the kind and payload it was
 * built with; any other call fails with ClassCastException. getInstance lazily builds one shared
 * instance of kind 0, whose payload is the AccountManager.
 */
package app.account;

import android.accounts.Account;
import android.app.Activity;
import android.accounts.AccountManager;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MenuItem;
import android.view.Window;

import androidx.room.RoomSQLiteQuery;

import app.ui.click.ViewModelHolder;

import com.google.gson.internal.ObjectConstructor;
import com.obrenor.seadroid2.R;
import com.obrenor.seadroid2.SeadroidApplication;
import com.obrenor.seadroid2.framework.db.AppDatabase;
import com.obrenor.seadroid2.framework.model.ServerInfo;
import com.obrenor.seadroid2.ui.account.sso.SingleSignOnActivity;
import com.obrenor.seadroid2.ui.markdown.MarkdownActivity;
import com.obrenor.seadroid2.ui.media.image.CarouselImagePreviewActivity;
import com.obrenor.seadroid2.ui.media.image.CarouselViewModel;
import com.obrenor.seadroid2.ui.media.image.ImagePreviewViewModel;
import com.obrenor.seadroid2.ui.media.image.RepoMapper;

import api.ApiException;

import appbar.ToolbarDelegate;

import callback.ResultSink;

import checks.Preconditions;

import app.backup.DirentDao;
import app.backup.RepoRowsTask;

import entity.PreviewResult;

import files.FileOpener;

import listener.CodecInfoSource;

import listing.ActionModeListener;

import model.DirentRef;

import picker.ImagePicker;

import presenter.ReactivePresenter;

import repo.RepoFileViewModel;
import repo.RepoListPresenter;

import result.ActivityResult;
import result.ActivityResultCallback;

import rx.ResultMapper;
import rx.ValueCallback;

import selection.SelectionAdapter;
import selection.SelectionItem;
import selection.SelectionModel;
import selection.SelectionState;

import settings.SettingsStore;

import source.FileSource;

import task.TaskViewModel;

import app.videoplayer.PlayerViewModel;

import app.dispatch2.ResultConsumer;
import app.dispatch2.TaskDispatcher;

import io.reactivex.internal.operators.observable.f_2;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import menu.ActionMode;
import menu.ActionModeCallback;

import utils.ExceptionUtils;
import utils.MainHandler;
import utils.ToastUtils;

/**
 * One class stands in for many single-method interfaces: apply, accept and onResult switch on
 * kind, while every other override casts payload to one fixed type and assumes it matches.
 */
public class AccountRepository implements ResultMapper, ValueCallback, ObjectConstructor, CodecInfoSource, ResultSink, ActivityResultCallback, ActionModeListener, SelectionModel, ActionModeCallback {
    /**
     * Picks the branch in apply, accept and onResult, and in the int constructor decides what
     * payload starts as.
     */
    public final int kind;
    /**
     * Object the callbacks act on; its runtime type must suit the methods called, for example
     * AccountManager for the account methods or SelectionState for the selection methods.
     */
    public Object payload;

    /**
     * Builds kind 2, which apply uses to start a TaskDispatcher on cameraPhotoFile; selectedRepo
     * is not kept.
     */
    public AccountRepository(FileSource selectedRepo, File cameraPhotoFile) {
        kind = 2;
        payload = cameraPhotoFile;
    }


    /**
     * Builds kind 1 holding only id; cost, salt and grids are not stored anywhere.
     */
    public AccountRepository(UUID id, int cost, byte[] salt, UUID[] grids) {
        this.kind = 1;
        payload = id;

    }

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a reference to an instance that is not fully constructed.
     */
    public static volatile AccountRepository instance;


    /**
     * The first null test skips the lock once the instance exists; the second test inside the lock
     * stops two threads that both saw null from each creating an instance.
     */
    public static AccountRepository getInstance() {
        if (instance == null) {
            synchronized (AccountRepository.class) {
                if (instance == null) {
                    // Kind 0 falls to the default case of the int constructor, so payload becomes
                    // the AccountManager that the account methods cast to.
                    instance = new AccountRepository(0);
                }
            }
        }
        return instance;
    }

    public AccountRepository(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Kind 6 gets an empty CopyOnWriteArrayList, kind 28 leaves payload null, and every other
     * value, such as 0 from getInstance, gets the AccountManager for the application context.
     */
    public AccountRepository(int value) {
        this.kind = value;
        switch (value) {
            case 6:
                payload = new CopyOnWriteArrayList<>();
                break;
            case 28:
                break;
            default:
                payload = AccountManager.get(SeadroidApplication.appContext);
                break;
        }
    }


    /**
     * Parses every account of the app's account type, inactive ones included, and sets current on
     * the one whose signature equals the stored current_account_signature. With nothing stored,
     * every account comes back with current unset.
     */
    public ArrayList<ObrenorAccount> getAccounts() {
        ArrayList<ObrenorAccount> obrenorAccounts = new ArrayList<>();

        String currentAccountSignature = SettingsStore
                .open("obrenor_app_data_store")
                .getString("current_account_signature", null);

        Account[] accounts = ((AccountManager) payload).getAccountsByType("com.obrenor.seadroid2.account.api2");

        for (Account androidAccount : accounts) {
            ObrenorAccount account = parseAccount(androidAccount);

            if (!TextUtils.isEmpty(currentAccountSignature)) {
                if (account.getSignature().equals(currentAccountSignature)) {
                    account.current = true;
                }
            }

            obrenorAccounts.add(account);
        }

        return obrenorAccounts;
    }

    /**
     * Returns null when no signature is stored, or when no account with that signature is
     * activated. Each call re-reads and re-parses all accounts through getAccounts.
     */
    public ObrenorAccount getCurrentAccount() {


        String currentAccountSignature = SettingsStore
                .open("obrenor_app_data_store")
                .getString("current_account_signature", null);
        if (TextUtils.isEmpty(currentAccountSignature)) {
            return null;
        }
        List<ObrenorAccount> accounts = getAccounts();
        for (ObrenorAccount account : accounts) {
            if (account.isActivated() && account.getSignature().equals(currentAccountSignature)) {
                return account;
            }
        }
        return null;

    }

    /**
     * Reads the four server fields of the current account straight from AccountManager user data;
     * returns null when getCurrentAccount finds no current account.
     */
    public ServerInfo getCurrentAccountInfo() {
        AccountManager am = (AccountManager) payload;
        ObrenorAccount currentAccount = getCurrentAccount();
        if (currentAccount == null) {
            return null;
        }
        String serverUrl = am.getUserData(currentAccount.getAccount(), "server");
        String serverVersion = am.getUserData(currentAccount.getAccount(), "version");
        String features = am.getUserData(currentAccount.getAccount(), "features");
        String encryptedVersion = am.getUserData(currentAccount.getAccount(), "encrypted_library_version");

        return new ServerInfo(serverUrl, serverVersion, features, encryptedVersion);
    }

    /**
     * The match is made against each account's signature, not a separate email field; a null or
     * empty argument matches nothing and returns null.
     */
    public ObrenorAccount findAccount(String email) {

        Account[] accounts = ((AccountManager) payload).getAccountsByType("com.obrenor.seadroid2.account.api2");
        for (Account androidAccount : accounts) {
            ObrenorAccount account = parseAccount(androidAccount);
            if (!TextUtils.isEmpty(email) && account.getSignature().equals(email)) {
                return account;
            }
        }

        return null;
    }

    /**
     * Does nothing when no account has this signature. Otherwise it stores the signature as
     * current, then writes that account's token back to AccountManager under the account-type
     * token key.
     */
    public void setCurrentAccount(final String email) {
        ObrenorAccount account = findAccount(email);
        if (account == null) {
            return;
        }

        SettingsStore.open("obrenor_app_data_store").putString("current_account_signature", email);

        Account androidAccount = account.getAccount();
        String token = account.token;
        AccountManager am = (AccountManager) payload;

        am.setAuthToken(androidAccount, "com.obrenor.seadroid2.account.api2", token);
    }

    /**
     * Writes the four server fields under the same keys that getAccountInfo and
     * getCurrentAccountInfo read back.
     */
    public void saveAccountInfo(ObrenorAccount account, ServerInfo serverInfo) {

        Account androidAccount = account.getAccount();
        putUserData(androidAccount, "server", serverInfo.serverUrl());
        putUserData(androidAccount, "version", serverInfo.version());
        putUserData(androidAccount, "encrypted_library_version", serverInfo.encryptedLibraryVersion());
        putUserData(androidAccount, "features", serverInfo.features());
    }

    public void putUserData(Account account, String key, String value) {
        ((AccountManager) payload).setUserData(account, key, value);
    }


    /**
     * Builds an account from AccountManager user data plus the api2 auth token; peekAuthToken only
     * returns a cached token, possibly null, and never fetches a new one. shib is true whenever a
     * shib entry exists, whatever its value.
     */
    public ObrenorAccount parseAccount(Account androidAccount) {
        AccountManager am = ((AccountManager) payload);
        String server = am.getUserData(androidAccount, "server");
        String email = am.getUserData(androidAccount, "email");
        String contactEmail = am.getUserData(androidAccount, "contact_email");
        String name = am.getUserData(androidAccount, "name");
        String avatarUrl = am.getUserData(androidAccount, "avatar_url");
        boolean shib = null != am.getUserData(androidAccount, "shib");
        String token = am.peekAuthToken(androidAccount, "api2");
        String sessionKey = am.getUserData(androidAccount, "sessionKey");
        String loginTime = am.getUserData(androidAccount, "login_time");
        String totalSpace = am.getUserData(androidAccount, "total_space");
        String usageSpace = am.getUserData(androidAccount, "usage_space");

        ObrenorAccount account = new ObrenorAccount();
        account.name = name;
        account.server = server;
        account.email = email;
        account.contactEmail = contactEmail;
        account.avatarUrl = avatarUrl;
        account.token = token;
        account.shib = shib;
        account.sessionKey = sessionKey;

        // Missing or empty numbers become 0. Otherwise parseLong applies, so "1024" gives 1024
        // while a non-numeric value such as "1k" throws NumberFormatException out of parseAccount.
        if (TextUtils.isEmpty(totalSpace)) {
            account.totalSpace = 0L;
        } else {
            account.totalSpace = Long.parseLong(totalSpace);
        }

        if (TextUtils.isEmpty(usageSpace)) {
            account.usageSpace = 0L;
        } else {
            account.usageSpace = Long.parseLong(usageSpace);
        }

        if (TextUtils.isEmpty(loginTime)) {
            account.loginTime = 0L;
        } else {
            account.loginTime = Long.parseLong(loginTime);
        }

        return account;
    }

    /**
     * Same scan as getAccounts, but keeps only activated accounts and never sets the current flag.
     */
    public ArrayList<ObrenorAccount> getActiveAccounts() {
        ArrayList<ObrenorAccount> obrenorAccounts = new ArrayList<>();

        Account[] accounts = ((AccountManager) payload).getAccountsByType("com.obrenor.seadroid2.account.api2");
        for (Account androidAccount : accounts) {
            ObrenorAccount account = parseAccount(androidAccount);
            if (account.isActivated()) {
                obrenorAccounts.add(account);
            }
        }
        return obrenorAccounts;
    }

    /**
     * Same reads as getCurrentAccountInfo, but for the given account with no lookup first; keys
     * that were never saved come back as null fields.
     */
    public ServerInfo getAccountInfo(ObrenorAccount account) {
        AccountManager am = (AccountManager) payload;
        String serverUrl = am.getUserData(account.getAccount(), "server");
        String serverVersion = am.getUserData(account.getAccount(), "version");
        String features = am.getUserData(account.getAccount(), "features");
        String encryptedVersion = am.getUserData(account.getAccount(), "encrypted_library_version");

        return new ServerInfo(serverUrl, serverVersion, features, encryptedVersion);
    }

    @Override
    public int getSelectionSize() {
        // Count comes from the SelectionState in payload.
        return ((SelectionState) this.payload).entryCount();
    }


    @Override
    public void onProgressChanged(float progress, int total) {
        // Forwards to the RepoMapper in payload, passing total before progress, the reverse of
        // this method's parameter order.
        RepoMapper.dispatchProgress((RepoMapper) this.payload, total, progress);
    }

    @Override
    public void addEntry(int key, Object v, Object previous) {
        // v must be a Map.Entry whose key and value go into the SelectionState; key and previous
        // are ignored.
        Map.Entry entry = (Map.Entry) v;
        ((SelectionState) payload).put(entry.getKey(), entry.getValue());
    }

    @Override
    public Object pickEntry(int key, Object o) {
        Map.Entry entry = (Map.Entry) o;
        // Returns the entry itself when the state keeps it for this key, and null otherwise.
        return ((SelectionState) payload).shouldRetain(key, entry.getKey(), entry.getValue()) ? entry : null;
    }

    @Override
    public Object apply(Object value) throws UnsupportedEncodingException, ApiException {
        // Only kinds 2 and 27 are handled here; any other kind takes the default branch, which
        // expects a zip operator in payload.
        switch (kind) {
            case 2:
                String dlId = (String) value;
                // Kind 2: value is the download id, paired with the payload file in a
                // TaskDispatcher of type 1.
                TaskDispatcher task = new TaskDispatcher(1, (File) payload, dlId);
                return new io.reactivex.internal.operators.flowable.i_2(task);
            // Kind 27: value is the cached repo list. The current rows for this account are
            // queried, then combined with that list through a ResultConsumer of type 11 that holds
            // this object.
            case 27:
                List cachedRepos = (List) value;
                DirentDao direntDao = AppDatabase.getInstance().direntDao();
                String signature = ((ObrenorAccount) payload).getSignature();
                // The 1 is the count of bound arguments, matching the single ? placeholder in the
                // query.
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from repos where related_account = ?", 1);
                query.v(signature, 1);
                f_2 repoRows = com.bumptech.glide.c_2.n(new RepoRowsTask(direntDao, query, 1));
                ResultConsumer mergeResult = new ResultConsumer(11, this, cachedRepos);
                return new io.reactivex.internal.operators.single.e_2(repoRows, mergeResult, 0);
            default:
                // Default: hands value to the mapper stored in the payload operator, wrapped as a
                // one-element array; a null result is rejected with the message below.
                Object zipped = ((ResultMapper) ((io.reactivex.internal.operators.single.i_2) this.payload).c)
                        .apply(new Object[]{value});
                Preconditions.validate(zipped, "The zipper returned a null value");
                return zipped;
        }
    }

    @Override
    public boolean onActionItemClicked(ActionMode menu, MenuItem item) {
        // Returning false leaves the click unhandled.
        return false;
    }

    @Override
    public void accept(Object value) throws IOException {

        // Every branch casts payload to its own type, so kind and payload must have been paired at
        // construction.
        switch (kind) {
            case 4:
                ObrenorAccount result = (ObrenorAccount) value;
                ViewModelHolder holder = (ViewModelHolder) this.payload;
                // Loading is cleared before the result is posted, so observers of the result never
                // see loading still true.
                holder.loading.setValue(false);
                holder.accountResult.setValue(new Pair<>(result, ApiException.SUCCESS));
                return;
            case 10:
                // The preview result itself is not read; only the loading and done flags change.
                PreviewResult previewResult = (PreviewResult) value;
                ImagePreviewViewModel previewViewModel = (ImagePreviewViewModel) this.payload;
                previewViewModel.loading.setValue(false);
                previewViewModel.actionDone.setValue(true);
                return;
            case 12:
                Throwable throwable = (Throwable) value;
                // The throwable becomes an ApiException that is posted for the carousel to show.
                ApiException error = ExceptionUtils.fromError(throwable, false);
                ((CarouselViewModel) this.payload).exception.setValue(error);
                return;
            case 14:
                Throwable taskError = (Throwable) value;
                ((TaskViewModel) this.payload).pending.setValue(null);
                ApiException apiException = ExceptionUtils.fromError(taskError, false);
                ToastUtils.showText(apiException.getMessage());
                return;
            case 16:
                Throwable listError = (Throwable) value;
                ReactivePresenter presenter = (RepoListPresenter) this.payload;
                presenter.loading.setValue(false);

                apiException = ExceptionUtils.fromError(listError, false);
                // NOT_LOGGED_IN first triggers handleNotLoggedIn, and the exception is posted in
                // every case, so observers still see the error.
                if (apiException == ApiException.NOT_LOGGED_IN) {
                    presenter.handleNotLoggedIn();
                }
                presenter.exception.setValue(apiException);

                return;
            case 18:
                Pair repoPair = (Pair) value;
                // A null pair or null first element only logs; otherwise the second element
                // becomes the repo model and the options menu is rebuilt to match it.
                if (repoPair == null || repoPair.first == null) {
                    MainHandler.d("MarkdownActivity", "RepoModel is null");
                } else {
                    MarkdownActivity target = (MarkdownActivity) this.payload;
                    target.repoModel = (DirentRef) repoPair.second;
                    target.invalidateOptionsMenu();
                }

                return;
            case 22:
                String url = (String) value;
                PlayerViewModel viewModel = (PlayerViewModel) this.payload;
                // Both an empty string and the two-character text "" count as no URL and post
                // EMPTY_RESPONSE instead of a URL.
                if (TextUtils.isEmpty(url) || "\"\"".equals(url)) {
                    viewModel.exception.setValue(ApiException.EMPTY_RESPONSE);
                    return;
                } else {
                    viewModel.url.setValue(url);
                    return;
                }
            default:
                Pair pair = (Pair) value;
                ((ResultConsumer) this.payload).accept(pair);
                break;
        }
    }

    @Override
    public Object construct() {
        // payload must be a ParameterizedType whose first type argument is a Class. For
        // EnumSet<Color> this returns EnumSet.noneOf(Color.class); a raw EnumSet or a wildcard
        // argument throws with the type in the message.
        Type type = (Type) this.payload;
        if (!(type instanceof ParameterizedType)) {
            throw new com.google.gson.q_2("Invalid EnumSet type: " + type.toString());
        } else {
            Type elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (!(elementType instanceof Class)) {
                throw new com.google.gson.q_2("Invalid EnumSet type: " + type.toString());
            } else {
                Class elementClass = (Class) elementType;
                return EnumSet.noneOf(elementClass);
            }
        }
    }

    @Override
    public void onResult(Object value) {
        // Kinds 13 and 17 expect an ActivityResult; any other kind expects a Boolean.
        switch (kind) {
            case 13:
                ActivityResult result = (ActivityResult) value;
                SingleSignOnActivity activity = (SingleSignOnActivity) this.payload;
                // The sign-on result code and data are passed back unchanged to whoever started
                // the activity, and then it closes.
                activity.setResult(result.resultCode, result.data);
                activity.finish();
                return;
            case 17:
                ActivityResult downloadResult = (ActivityResult) value;
                RepoFileViewModel repoViewModel = (RepoFileViewModel) this.payload;
                // Only RESULT_OK with data continues; anything else is ignored.
                if (downloadResult.resultCode != Activity.RESULT_OK || downloadResult.data == null) {
                    return;
                }
                Intent intent = downloadResult.data;
                // The extras say what to do with the downloaded file: the action, the repo, the
                // source path and the saved path.
                String action = intent.getStringExtra("action");
                String repoID = intent.getStringExtra("repo_id");
                String filePath = intent.getStringExtra("target_file");
                String saveToPath = intent.getStringExtra("destination_path");
                boolean isUpdate = intent.getBooleanExtra("is_update", false);

                // Without a destination path nothing else happens, not even the update toast.
                if (TextUtils.isEmpty(saveToPath)) {
                    return;
                }
                if (isUpdate) {
                    // The finished toast depends only on is_update, whatever the action.
                    ToastUtils.showResource(R.string.download_finished);
                }
                File file = new File(saveToPath);
                if (TextUtils.equals("EXPORT", action) ||
                        TextUtils.equals("SHARE", action) ||
                        TextUtils.equals("DOWNLOAD_VIDEO", action)) {
                    // these actions open nothing here
                } else if (TextUtils.equals("OPEN_WITH", action)) {
                    // OPEN_WITH opens the saved file; OPEN_TEXT_MIME launches MarkdownActivity
                    // with the saved path, repo id and source path.
                    FileOpener.open(repoViewModel.requireContext(), file);
                } else if (TextUtils.equals("OPEN_TEXT_MIME", action)) {
                    MarkdownActivity.launch(repoViewModel.requireContext(), saveToPath, repoID, filePath);
                }
                return;
            default:
                Boolean picked = (Boolean) value;
                // value must be non-null, since unboxing a null Boolean throws; only true passes
                // the picker's current URI on.
                if (picked) {
                    ImagePicker imagePicker = (ImagePicker) this.payload;
                    imagePicker.onImagePicked((Uri) imagePicker.uriSource.getValue());
                    return;
                } else {
                    return;
                }
        }
    }

    @Override
    public boolean hasSelection() {
        SelectionState selectionState = (SelectionState) this.payload;
        // True while either flag is set, which includes the span inside removeItem.
        return selectionState.active || selectionState.pending;
    }

    @Override
    public void onPrepareActionMode(ActionMode menu) {
        // When the overflow menu is already showing the panel is closed; otherwise it is opened
        // only if onPreparePanel accepts the menu.
        ToolbarDelegate toolbarDelegate = (ToolbarDelegate) this.payload;
        Window.Callback callback = toolbarDelegate.windowCallback;
        if (toolbarDelegate.decorToolbar.toolbar.isOverflowMenuShowing()) {
            callback.onPanelClosed(108, menu);
        } else if (callback.onPreparePanel(0, null, menu)) {
            callback.onMenuOpened(108, menu);
        }
    }

    @Override
    public Object get(int index) {
        SelectionAdapter selectionAdapter = (SelectionAdapter) this.payload;
        // Pairs the item and the key at the same index, so items and keys must stay the same
        // length.
        return new SelectionItem(selectionAdapter.items.itemAt(index), selectionAdapter.keys.get(index));
    }

    @Override
    public void selectAt(int position) {
        ((SelectionAdapter) this.payload).items.select(position);
    }

    @Override
    public void removeItem(int index) {
        SelectionState selectionState = (SelectionState) this.payload;
        // Both flags are raised while the two lists change, so hasSelection reads true until the
        // paired removal ends. Removing at the same index from items and keys keeps them aligned.
        selectionState.active = true;
        selectionState.pending = true;
        selectionState.items.removeAt(index);
        selectionState.keys.removeAt(index);
        selectionState.pending = false;
        selectionState.active = false;
    }

    @Override
    public void clearSelection() {
        ((SelectionState) this.payload).clear();
    }

    @Override
    public int getSelectedCount() {
        // Reads the count kept on the adapter's items rather than counting entries.
        return ((SelectionAdapter) this.payload).items.selectedCount;
    }


    @Override
    public void onMoveResult(boolean success) {
        // payload must be the CarouselImagePreviewActivity to report to.
        CarouselImagePreviewActivity carouselTarget = (CarouselImagePreviewActivity) this.payload;
        // Only a success sets RESULT_OK and shows a toast, the copied text for mode 6 and the
        // moved text for any other mode; failure does nothing.
        if (success) {
            carouselTarget.setResult(Activity.RESULT_OK);
            int messageId = carouselTarget.state.mode == 6 ? R.string.copied_successfully : R.string.moved_successfully;

            ToastUtils.showResource(messageId);


        }
    }

}
