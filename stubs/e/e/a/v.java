// Stands in for an unidentified SDK initialiser (obfuscated name) called once at start; it does nothing.
package e.e.a;

import android.content.Context;

public class v {

    public static void d(Context context, String appKey) {
    }
}
