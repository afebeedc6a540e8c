package app.res;

import com.dorraria.tiku.R;

/**
 * 布局资源 id
 */
public final class LayoutIds {
    /** RefreshRecyclerBinding */
    public static final int refreshRecycler = R.layout.refresh_recycler;
}
