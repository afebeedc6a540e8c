// Stand-in for androidx.viewbinding:viewbinding (ViewBinding): no Maven registry here serves that artifact.
// The app's hand-written binding classes implement this interface.
package androidx.viewbinding;

import android.view.View;

/** A class that holds the views of one inflated layout. */
public interface ViewBinding {

    /** The root view of the inflated layout. */
    View getRoot();
}
