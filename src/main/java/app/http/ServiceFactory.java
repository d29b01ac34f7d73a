/*
 * Builds typed HTTP API proxies for one account. The constructor validates the account, and
 * getSession creates one SslClientFactory on first use. The first createService call assembles a
 * DirentConverter from the server URL, a Gson-backed converter, the call adapters and an
 * OkHttpClient from that session. Later calls reuse it and only build a new dynamic proxy.
 */
package app.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.account.ObrenorAccount;
import app.backup.DirentConverter;
import app.calladapter.ApiCallAdapterFactory;
import app.json.JsonConverterFactory;
import com.obrenor.seadroid2.context.UrlBuilder;

import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import okhttp3.x_2;

import retrofit2.j0_2;
import retrofit2.o0_2;
import retrofit2.w_2;

public final class ServiceFactory {
    public final ObrenorAccount account;
    public final String serverUrl;
    public final String accountName;
    public SslClientFactory session;
    public DirentConverter retrofit;

    /**
     * TextUtils.isEmpty rejects both null and "" for server and email, so every built factory has
     * a non-empty serverUrl; accountName is not checked.
     */
    public ServiceFactory(ObrenorAccount account) {
        if (account == null) {
            throw new IllegalArgumentException("IO constructor(): account is null.");
        }
        if (TextUtils.isEmpty(account.server)) {
            throw new IllegalArgumentException("IO constructor(): account.server is null.");
        }
        if (TextUtils.isEmpty(account.email)) {
            throw new IllegalArgumentException("IO constructor(): account.email is null.");
        }
        this.account = account;
        this.accountName = account.name;
        this.serverUrl = account.server;
    }

    @SuppressWarnings("unchecked")
    public final <T> T createService(Class<T> service) {
        // The client is built once and cached in retrofit, so an invalid serverUrl fails on the
        // first createService call and not in the constructor.
        if (retrofit == null) {
            j0_2 platform = j0_2.b;
            List converterFactories = new ArrayList();

            List callAdapterFactories = new ArrayList();

            String baseUrl = serverUrl;
            Objects.requireNonNull(baseUrl, "baseUrl == null");
            UrlBuilder urlBuilder = new UrlBuilder();
            urlBuilder.parse(null, baseUrl);
            x_2 baseX = urlBuilder.build();
            // Make sure the URL ends with a slash.
            if (!"".equals(baseX.f.get(baseX.f.size() - 1))) {
                throw new IllegalArgumentException("baseUrl must end in /: " + baseX);
            }

            //create gson builder
            Gson gson = new GsonBuilder().create();
            // Add converter factory for serialization and deserialization of objects.
            Object converterFactory = new JsonConverterFactory(gson);
            converterFactories.add(converterFactory);
            callAdapterFactories.add(new ApiCallAdapterFactory());

            OkHttpClient call = this.getSession().buildClient(false);

            Executor defaultCallbackExecutor = platform.a();

            // Make a defensive copy of the adapters and add the default Call adapter.
            List callAdapters = new ArrayList<>(callAdapterFactories);

            retrofit2.l_2 executorFactory = new retrofit2.l_2(defaultCallbackExecutor);
            // Call adapters are ordered ApiCallAdapterFactory, then retrofit2.h.a, then the
            // executor-bound factory, and are passed to DirentConverter in that order.
            callAdapters.addAll(Arrays.asList(retrofit2.h.a, executorFactory));

            // Make a defensive copy of the converters.
            List converters = new ArrayList<>(1 + converterFactories.size() + 1);

            // Add the built-in converter factory first.
            retrofit2.b_2 builtInConverters = new retrofit2.b_2();
            builtInConverters.a = true;
            // Converters are ordered as the built-in factory, then the JSON factory, then w_2.a;
            // the capacity 1 + size + 1 matches those three groups.
            converters.add(builtInConverters);
            converters.addAll(converterFactories);
            converters.addAll(Collections.singletonList(w_2.a));

            retrofit = new DirentConverter(call, baseX,
                    Collections.unmodifiableList(converters),
                    Collections.unmodifiableList(callAdapters),
                    defaultCallbackExecutor);
        }

        // This check runs after the client is built, so a non-interface argument still leaves
        // retrofit initialized.
        if (!service.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }

        // Reject generic API interfaces, including inherited ones.
        ArrayDeque<Class<?>> check = new ArrayDeque<>(1);
        check.add(service);
        // Walks breadth-first over the service and every super-interface. For interface Api
        // extends Base<String>, Base declares one type parameter, so the exception message names
        // Base as an interface of Api.
        while (!check.isEmpty()) {
            Class<?> candidate = check.removeFirst();

            if (candidate.getTypeParameters().length != 0) {
                StringBuilder message = new StringBuilder("Type parameters are unsupported on ")
                        .append(candidate.getName());
                if (candidate != service) {
                    message.append(" which is an interface of ").append(service.getName());
                }
                throw new IllegalArgumentException(message.toString());
            }
            Collections.addAll(check, candidate.getInterfaces());
        }

        // Each call returns a new proxy whose invocations go to an o0_2 that holds the shared
        // retrofit instance and the service type.
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new o0_2(retrofit, service));
    }

    /**
     * Creates the SslClientFactory on first use and returns the same instance afterwards for this
     * factory's account.
     */
    public final SslClientFactory getSession() {
        if (session == null) {
            session = new SslClientFactory(account);
        }
        return session;
    }
}
