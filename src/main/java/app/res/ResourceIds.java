/*
 * Fifty-three view ids, each field copied from the R.id entry whose name it shares exactly. A
 * field's spelling, snake_case or camelCase, is therefore the id's own spelling.
 */
package app.res;

/**
 * View ids of the practice tab's layouts, by the names their bindings and adapters look them up.
 */
public final class ResourceIds {
    public static final int accuracyText = R.id.accuracyText;
    public static final int badgeText = R.id.badgeText;
    public static final int banner = R.id.banner;
    public static final int captionText = R.id.captionText;
    public static final int contentLayout = R.id.contentLayout;
    public static final int detailText = R.id.detailText;
    public static final int dot = R.id.dot;
    public static final int emptyStub = R.id.emptyStub;
    public static final int errorStub = R.id.errorStub;
    /**
     * firstList/secondList and primaryList/secondaryList are separate pairs of ids, and a lookup
     * with one pair does not find views that carry the other.
     */
    public static final int firstList = R.id.firstList;
    public static final int hintText = R.id.hintText;
    public static final int icon = R.id.icon;
    public static final int itemIcon = R.id.itemIcon;
    public static final int itemName = R.id.itemName;
    public static final int itemTitle = R.id.itemTitle;
    public static final int iv_back = R.id.iv_back;
    public static final int iv_share = R.id.iv_share;
    public static final int leftLine = R.id.leftLine;
    public static final int leftNodeBg = R.id.leftNodeBg;
    public static final int listEmptyStub = R.id.listEmptyStub;
    public static final int llContent = R.id.llContent;
    public static final int llRoot = R.id.llRoot;
    public static final int loggedInView = R.id.loggedInView;
    public static final int moreView = R.id.moreView;
    public static final int pagerTitleText = R.id.pagerTitleText;
    public static final int pairTitle = R.id.pairTitle;
    public static final int primaryList = R.id.primaryList;
    /**
     * progressBar and progress_bar are two distinct ids that differ only in spelling. A lookup
     * finds a view only under the one its layout declares.
     */
    public static final int progressBar = R.id.progressBar;
    public static final int progress_bar = R.id.progress_bar;
    public static final int proportionText = R.id.proportionText;
    public static final int recyclerView = R.id.recyclerView;
    public static final int rightNodeBg = R.id.rightNodeBg;
    public static final int rlTitle = R.id.rlTitle;
    public static final int secondList = R.id.secondList;
    public static final int secondaryList = R.id.secondaryList;
    public static final int sectionTitle = R.id.sectionTitle;
    public static final int statusBar = R.id.statusBar;
    public static final int stub = R.id.stub;
    public static final int subject_text = R.id.subject_text;
    public static final int subtitleText = R.id.subtitleText;
    public static final int tabIcon = R.id.tabIcon;
    public static final int tabLayout = R.id.tabLayout;
    public static final int tabTitleText = R.id.tabTitleText;
    public static final int titleBar = R.id.titleBar;
    public static final int titleText = R.id.titleText;
    public static final int topLine = R.id.topLine;
    public static final int tv_progress = R.id.tv_progress;
    public static final int viewPager = R.id.viewPager;
    /**
     * A view id. LayoutIds.webView, with the same field name, is a layout id and does not belong
     * in findViewById.
     */
    public static final int webView = R.id.webView;
    /**
     * With iv_back and iv_share, these four are the ids ZtDownloadDetailBinding.bind looks up.
     * Removing any one from the layout makes bind throw and name it.
     */
    public static final int tv_page = R.id.tv_page;
    public static final int pdf_view = R.id.pdf_view;
    public static final int progress_stub = R.id.progress_stub;
    public static final int data_load_stub = R.id.data_load_stub;
}
