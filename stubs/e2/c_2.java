package e2;

import java.net.URL;

// Stand-in for the CCT transport backend: a encodes request bodies, g is the read timeout in ms.
// a_2 is one request and b_2 the result of sending it.
public final class c_2 {
    public final b7.a_2 a;
    public final int g;

    public c_2(b7.a_2 encoder, int readTimeoutMillis) {
        this.a = encoder;
        this.g = readTimeoutMillis;
    }

    // A request: the URL, the body and an optional API key.
    public static final class a_2 {
        public final URL a;
        public final f2.o_2 b;
        public final String c;

        public a_2(URL url, f2.o_2 body, String apiKey) {
            this.a = url;
            this.b = body;
            this.c = apiKey;
        }
    }

    // A result: the HTTP code, the redirect URL (or null) and the wait before the next request.
    public static final class b_2 {
        public final int a;
        public final URL b;
        public final long c;

        public b_2(int code, URL redirect, long nextRequestMillis) {
            this.a = code;
            this.b = redirect;
            this.c = nextRequestMillis;
        }
    }
}
