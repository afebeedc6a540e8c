package app.res;

import com.dorraria.tiku.R;

/**
 * View ids of the shared adapters' layouts.
 */
public final class ResourceIds {
    public static final int subject_text = R.id.subject_text;
}
