// Stands in for androidx ContextCompat (obfuscated name), handing on to androidx.core.content.ContextCompat.
package d.h.e;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class a {

    public static int d(Context context, int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }

    public static int a(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
