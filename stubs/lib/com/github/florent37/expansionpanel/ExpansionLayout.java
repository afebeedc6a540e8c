// Stand-in for florent37's ExpansionPanel (com.github.florent37:expansionpanel), which no registry here serves:
// a layout whose content shows when expanded and hides when collapsed, without the library's animation.
package com.github.florent37.expansionpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ExpansionLayout extends FrameLayout {

    public interface Listener {
        void onExpansionChanged(ExpansionLayout expansionLayout, boolean expanded);
    }

    private final List<Listener> listeners = new ArrayList<>();
    private boolean expanded;

    public ExpansionLayout(Context context) {
        this(context, null);
    }

    public ExpansionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void toggle(boolean animated) {
        if (expanded) collapse(animated); else expand(animated);
    }

    /**
     * The animated flag is ignored here; the library animates the opening and closing when it is
     * true.
     */
    public void expand(boolean animated) {
        setExpanded(true);
    }

    public void collapse(boolean animated) {
        setExpanded(false);
    }

    private void setExpanded(boolean expanded) {
        if (this.expanded == expanded) return;
        this.expanded = expanded;
        setVisibility(expanded ? VISIBLE : GONE);
        for (Listener l : new ArrayList<>(listeners)) l.onExpansionChanged(this, expanded);
    }
}
