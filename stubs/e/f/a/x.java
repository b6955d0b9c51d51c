// Stands in for OkHttp 2's Request and Request.Builder (obfuscated names), handing on to com.squareup.okhttp.
package e.f.a;

import com.squareup.okhttp.Request;

public class x {

    final Request request;

    x(Request request) {
        this.request = request;
    }

    public static class b {

        private final Request.Builder builder = new Request.Builder();

        public b o(String url) {
            builder.url(url);
            return this;
        }

        public b a(String name, String value) {
            builder.addHeader(name, value);
            return this;
        }

        public b l(y body) {
            builder.post(body.body);
            return this;
        }

        public x g() {
            return new x(builder.build());
        }
    }
}
