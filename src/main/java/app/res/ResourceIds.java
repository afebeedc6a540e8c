package app.res;

import com.dorraria.tiku.R;

/**
 * 控件 id
 */
public final class ResourceIds {
    public static final int progressBar = R.id.progressBar;
    public static final int recyclerView = R.id.recyclerView;
}
