// Stands in for Picasso 2.5.2's Picasso (obfuscated name), handing on to com.squareup.picasso.
package e.f.b;

import android.content.Context;

import com.squareup.picasso.Picasso;

public class t {

    private final Picasso picasso;

    private t(Picasso picasso) {
        this.picasso = picasso;
    }

    public static t o(Context context) {
        return new t(Picasso.with(context));
    }

    public x j(String path) {
        return new x(picasso.load(path));
    }
}
