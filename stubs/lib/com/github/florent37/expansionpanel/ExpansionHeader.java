// Stand-in for florent37's ExpansionPanel (not served here): the header that opens and closes the
// ExpansionLayout named by its app:expansion_layout attribute when tapped.
package com.github.florent37.expansionpanel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ExpansionHeader extends FrameLayout {

    private int expansionLayoutId = NO_ID;

    public ExpansionHeader(Context context) {
        this(context, null);
    }

    public ExpansionHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // the library's attribute, declared in the app's resources (no R class of this package)
            int attr = context.getResources().getIdentifier("expansion_layout", "attr", context.getPackageName());
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
            expansionLayoutId = a.getResourceId(0, NO_ID);
            a.recycle();
        }
        setOnClickListener(v -> {
            ExpansionLayout layout = findExpansionLayout();
            if (layout != null) layout.toggle(true);
        });
    }

    private ExpansionLayout findExpansionLayout() {
        if (expansionLayoutId == NO_ID || !(getParent() instanceof View)) return null;
        View v = ((View) getParent()).findViewById(expansionLayoutId);
        return v instanceof ExpansionLayout ? (ExpansionLayout) v : null;
    }
}
