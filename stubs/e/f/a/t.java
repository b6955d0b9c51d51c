// Stands in for OkHttp 2's MediaType (obfuscated name), handing on to com.squareup.okhttp.
package e.f.a;

import com.squareup.okhttp.MediaType;

public class t {

    final MediaType type;

    t(MediaType type) {
        this.type = type;
    }

    public static t c(String value) {
        return new t(MediaType.parse(value));
    }
}
