// Stands in for OkHttp 2's OkHttpClient and Call (obfuscated names), handing on to com.squareup.okhttp.
package e.f.a;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;

public class v {

    private final OkHttpClient client = new OkHttpClient();

    // With the system property dravano.api.base set, https://www.<host>.example is replaced by its value.
    public static String rewrite(String url) {
        String base = System.getProperty("dravano.api.base");
        if (base == null || url == null) {
            return url;
        }
        return url.replaceFirst("^https://www\\.[^/:]+\\.example(?=[/?#]|$)", Matcher.quoteReplacement(base));
    }

    public void H(long timeout, TimeUnit unit) {
        client.setConnectTimeout(timeout, unit);
    }

    public void I(long timeout, TimeUnit unit) {
        client.setReadTimeout(timeout, unit);
    }

    public Call F(x request) {
        Request req = request.request;
        String url = rewrite(req.urlString());
        if (!url.equals(req.urlString())) {
            req = req.newBuilder().url(url).build();
        }
        return new Call(client.newCall(req));
    }

    public static class Call {

        private final com.squareup.okhttp.Call call;

        Call(com.squareup.okhttp.Call call) {
            this.call = call;
        }

        public z b() throws IOException {
            return new z(call.execute());
        }
    }
}
