/*
 * Caches ServiceFactory instances in one static concurrent map. The logged-in account's factory is
 * stored under KEY_CURRENT_ACCOUNT_HTTP, and other accounts' factories are stored under their
 * signatures. Once the current entry is stored, every later lookup returns it until something
 * removes it from accountCache.
 */
package app.http;

import app.account.AccountRepository;
import app.account.ObrenorAccount;
import app.util.CollectionUtils;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ConfigHolder {
    public static final String KEY_CURRENT_ACCOUNT_HTTP = "current_account_http_key";
    public static final ConcurrentHashMap<String, ServiceFactory> accountCache = new ConcurrentHashMap<>();

    public static ServiceFactory getCurrentAccount() {
        final ServiceFactory cached = findCurrentAccount();
        if (cached != null) return cached;
        else throw new IllegalStateException("No user logged in");
    }

    public static ServiceFactory findCurrentAccount() {
        ServiceFactory instance = accountCache.get(KEY_CURRENT_ACCOUNT_HTTP);
        if (instance != null) return instance;
        // The repository read and the map write run under the class lock; when there is no current
        // account, nothing is cached and the method returns null.
        synchronized (ConfigHolder.class) {
            ObrenorAccount account = AccountRepository.getInstance().getCurrentAccount();
            if (account != null) {
                instance = new ServiceFactory(account);
                accountCache.put(KEY_CURRENT_ACCOUNT_HTTP, instance);
                return instance;
            }
        }
        return null;
    }

    public static ServiceFactory getAccount(ObrenorAccount account) {
        if (account == null) return null;
        if (accountCache.containsKey(account.getSignature())) {
            ServiceFactory sC = accountCache.get(account.getSignature());
            if (sC == null) return createSession(account);
            // A cached factory is reused only if its account equals the requested one; otherwise a
            // new session replaces the entry.
            if (!Objects.equals(sC.account, account)) return createSession(account);
            return sC;
        }
        return createSession(account);
    }

    public static ServiceFactory createSession(ObrenorAccount account) {
        // The factory is built from the result of CollectionUtils.copy and stored under that
        // result's signature.
        final ObrenorAccount oldInstance = CollectionUtils.copy(ObrenorAccount.class, account);
        final ServiceFactory session = new ServiceFactory(oldInstance);
        accountCache.put(oldInstance.getSignature(), session);
        return session;
    }
}
