/*
 * Adapts three model types to one delegate loader, chosen by kind: 0 takes a TokenUrl, 1 a String
 * path or URI, and any other kind a java URL. Models of kinds 0 and 2 are wrapped in k6.h before
 * delegation, while kind 1 becomes an android Uri.
 */
package app.glide.generated;

import android.net.Uri;
import android.text.TextUtils;

import e6.j_2;

import java.io.File;
import java.net.URL;

import k6.h;
import k6.l_2;
import k6.q_2;
import k6.r_2;

public final class MultiTypeLoader implements r_2 {
    public final int kind;
    public final r_2 delegate;

    public MultiTypeLoader(r_2 delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final q_2 a(Object obj, int width, int height, j_2 options) {
        switch(this.kind) {
            case 0: {
                TokenUrl tokenUrl = (TokenUrl)obj;
                String url = tokenUrl.url;
                k6.j_2 headerBuilder = new k6.j_2();
                // Prefixes the token with "Token ", so a token abc gives "Token abc".
                headerBuilder.a("Token " + tokenUrl.token);
                headerBuilder.a = true;
                h remoteUrl = new h(url, new l_2(headerBuilder.b));
                return delegate.a(remoteUrl, width, height, options);
            }
            case 1: {
                String model = (String)obj;
                Uri uri = null;
                // A leading slash means a file path, such as "/sdcard/a.png". Other strings are
                // parsed, and those without a scheme, such as "img/a.png", also become file URIs.
                // A null or empty string leaves uri null, and the method returns null, as it does
                // when delegate.b rejects the uri.
                if(!TextUtils.isEmpty(model)) {
                    if(model.charAt(0) == '/') {
                        uri = Uri.fromFile(new File(model));
                    }
                    else {
                        uri = Uri.parse(model);
                        if(uri.getScheme() == null) {
                            uri = Uri.fromFile(new File(model));
                        }
                    }
                }
                if(uri != null && this.delegate.b(uri)) {
                    return this.delegate.a(uri, width, height, options);
                }
                return null;
            }
            default: {
                URL model = (URL)obj;
                h remoteUrl = new h(model);
                return delegate.a(remoteUrl, width, height, options);
            }
        }
    }

    /**
     * Only casts the model to the type for this kind, throwing ClassCastException on a mismatch,
     * and otherwise accepts every model.
     */
    @Override
    public final boolean b(Object obj) {
        switch(this.kind) {
            case 0: {
                TokenUrl tokenUrl = (TokenUrl)obj;
                break;
            }
            case 1: {
                String model = (String)obj;
                break;
            }
            default: {
                URL model = (URL)obj;
                break;
            }
        }
        return true;
    }
}
