// Stands in for OkHttp 2's MultipartBuilder (obfuscated name), handing on to com.squareup.okhttp.
package e.f.a;

import com.squareup.okhttp.MultipartBuilder;

public class u {

    public static final t f = new t(MultipartBuilder.FORM);

    private final MultipartBuilder builder = new MultipartBuilder();

    public u i(t type) {
        builder.type(type.type);
        return this;
    }

    public u d(String name, String value) {
        builder.addFormDataPart(name, value);
        return this;
    }

    public u e(String name, String filename, y body) {
        builder.addFormDataPart(name, filename, body.body);
        return this;
    }

    public y h() {
        return new y(builder.build());
    }
}
