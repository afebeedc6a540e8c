// Stand-in for the support library's ContextCompat (com.android.support:support-compat), which no registry here
// serves: refresh-header-material 2.0.6 (SmartRefreshLayout's MaterialHeader) is published against the support
// library, not androidx. Only the member it calls.
package android.support.v4.content;

import android.content.Context;

public final class ContextCompat {
    private ContextCompat() {
    }

    public static int getColor(Context context, int id) {
        return androidx.core.content.ContextCompat.getColor(context, id);
    }
}
