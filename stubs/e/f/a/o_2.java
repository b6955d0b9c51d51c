// Stands in for OkHttp 2's FormEncodingBuilder (obfuscated name), handing on to com.squareup.okhttp.
package e.f.a;

import com.squareup.okhttp.FormEncodingBuilder;

public class o_2 {

    private final FormEncodingBuilder builder = new FormEncodingBuilder();

    public o_2 a(String name, String value) {
        builder.add(name, value);
        return this;
    }

    public y c() {
        return new y(builder.build());
    }
}
