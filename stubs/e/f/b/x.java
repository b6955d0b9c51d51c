// Stands in for Picasso 2.5.2's RequestCreator (obfuscated name), handing on to com.squareup.picasso.
package e.f.b;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.RequestCreator;

public class x {

    private final RequestCreator creator;

    x(RequestCreator creator) {
        this.creator = creator;
    }

    public x h(Drawable placeholder) {
        creator.placeholder(placeholder);
        return this;
    }

    public x c(Drawable error) {
        creator.error(error);
        return this;
    }

    public x g(int placeholderResId) {
        creator.placeholder(placeholderResId);
        return this;
    }

    public x b(int errorResId) {
        creator.error(errorResId);
        return this;
    }

    public void e(ImageView target) {
        creator.into(target);
    }
}
