// Stands in for OkHttp 2's RequestBody (obfuscated name), handing on to com.squareup.okhttp.
package e.f.a;

import com.squareup.okhttp.RequestBody;

public class y {

    final RequestBody body;

    y(RequestBody body) {
        this.body = body;
    }

    public static y e(t type, byte[] content) {
        return new y(RequestBody.create(type.type, content));
    }
}
