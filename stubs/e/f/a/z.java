// Stands in for OkHttp 2's Response and its ResponseBody (obfuscated names), handing on to com.squareup.okhttp.
package e.f.a;

import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

public class z {

    private final Response response;

    z(Response response) {
        this.response = response;
    }

    public int o() {
        return response.code();
    }

    public Body k() {
        return new Body(response.body());
    }

    public static class Body {

        private final ResponseBody body;

        Body(ResponseBody body) {
            this.body = body;
        }

        public String z() throws IOException {
            return body.string();
        }
    }
}
