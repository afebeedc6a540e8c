// Stand-in for the support library's FastOutSlowInInterpolator (com.android.support:interpolator), which no
// registry here serves: refresh-header-material 2.0.6 (SmartRefreshLayout's MaterialHeader) is published against
// the support library, not androidx. The same curve, from androidx.
package android.support.v4.view.animation;

import android.view.animation.Interpolator;

public class FastOutSlowInInterpolator implements Interpolator {
    private final Interpolator curve = new androidx.interpolator.view.animation.FastOutSlowInInterpolator();

    @Override
    public float getInterpolation(float input) {
        return curve.getInterpolation(input);
    }
}
