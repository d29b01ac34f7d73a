/*
 * Pairs a URL with the token that MultiTypeLoader kind 0 uses when wrapping it.
 */
package app.glide.generated;

public final class TokenUrl {
    public final String url;
    public final String token;

    public TokenUrl(String url, String token) {
        this.url = url;
        this.token = token;
    }
}
