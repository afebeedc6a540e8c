/*
 * Twenty-one layout ids. Every layout except refresh_recycler carries the exercise_ prefix, and
 * the field names drop it.
 */
package app.res;

/**
 * Layouts of the practice tab, by the names their bindings and adapters inflate them.
 */
public final class LayoutIds {
    public static final int dualRecycler = R.layout.exercise_dual_recycler;
    public static final int frame = R.layout.exercise_frame;
    /**
     * Unlike its neighbours, this field keeps the layout's snake_case name after the prefix.
     */
    public static final int item_subject = R.layout.exercise_item_subject;
    public static final int linearRecycler = R.layout.exercise_linear_recycler;
    public static final int maxRecycler = R.layout.exercise_max_recycler;
    public static final int pairSelectItem = R.layout.exercise_pair_select_item;
    public static final int progressRecycler = R.layout.exercise_progress_recycler;
    public static final int recyclerList = R.layout.exercise_recycler_list;
    /**
     * Not the same as AdapterLayoutIds.recycler_refresh, which is a different layout with the
     * words reversed.
     */
    public static final int refreshRecycler = R.layout.refresh_recycler;
    public static final int slidingTab = R.layout.exercise_sliding_tab;
    public static final int subjectAccuracyCell = R.layout.exercise_subject_accuracy_cell;
    public static final int subjectBannerItem = R.layout.exercise_subject_banner_item;
    public static final int subjectGridCell = R.layout.exercise_subject_grid_cell;
    public static final int subjectGridItem = R.layout.exercise_subject_grid_item;
    public static final int subjectListItem = R.layout.exercise_subject_list_item;
    public static final int subjectSimpleCell = R.layout.exercise_subject_simple_cell;
    public static final int tabPager = R.layout.exercise_tab_pager;
    public static final int tabProgress = R.layout.exercise_tab_progress;
    public static final int titleBarList = R.layout.exercise_title_bar_list;
    /**
     * Same field name as ResourceIds.webView, but this holds a layout id, not a view id.
     */
    public static final int webView = R.layout.exercise_web_view;
    /**
     * ZtDownloadDetailBinding inflates this layout, and bind then requires all six ids it looks up
     * in ResourceIds to be present in it.
     */
    public static final int ztDownloadDetail = R.layout.exercise_zt_download_detail;
}
