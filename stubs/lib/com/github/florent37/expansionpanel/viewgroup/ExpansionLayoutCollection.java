// Stand-in for florent37's ExpansionPanel (not served here): a group of ExpansionLayouts, of which at most one
// stays open when openOnlyOne is set.
package com.github.florent37.expansionpanel.viewgroup;

import com.github.florent37.expansionpanel.ExpansionLayout;

import java.util.ArrayList;
import java.util.List;

public class ExpansionLayoutCollection {

    private final List<ExpansionLayout> layouts = new ArrayList<>();
    private boolean openOnlyOne = true;

    public ExpansionLayoutCollection add(ExpansionLayout layout) {
        if (layouts.contains(layout)) return this;
        layouts.add(layout);
        layout.addListener((opened, expanded) -> {
            if (!expanded || !openOnlyOne) return;
            for (ExpansionLayout other : new ArrayList<>(layouts)) {
                if (other != opened) other.collapse(true);
            }
        });
        return this;
    }

    public ExpansionLayoutCollection openOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
        return this;
    }
}
