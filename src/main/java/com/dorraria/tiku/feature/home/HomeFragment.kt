/*
 * Hosts the home screen: a tab strip over a ViewPager with a collection page and two book pages,
 * plus header and footer buttons that open the feed, search, ISBN scan, text search and camera
 * search. onCreateView inflates the binding first, then onViewCreated wires the click listeners
 * and builds the pager, so both rely on the binding already existing. The fragment listens on
 * EventBus from onCreate to onDestroy. Search-switch events toggle the header between the search
 * bar and the login prompt, and user-info events move the pager to tab 0 when logged in or tab 1
 * otherwise.
 */
package com.dorraria.tiku.feature.home

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dorraria.comm.base.BaseFragment
import com.dorraria.comm.base.CommConfig
import com.dorraria.comm.event.UserInfoChangedEvent
import com.dorraria.comm.permission.PermissionHelper
import com.dorraria.comm.util.ClickThrottle
import com.dorraria.comm.util.UserManager
import com.dorraria.comm.util.toast.ToastUtils
import com.dorraria.feed.activity.CameraActivity
import com.dorraria.feed.activity.FeedListActivity
import com.dorraria.tiku.R
import com.dorraria.tiku.binding.TabPagerBinding
import com.dorraria.tiku.event.SearchSwitchEvent
import com.dorraria.tiku.feature.scanner.ISBNScannerActivity
import com.dorraria.tiku.feature.search.SearchActivity
import com.alibaba.android.arouter.launcher.ARouter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HomeFragment : BaseFragment(), View.OnClickListener {
    private lateinit var viewBinding: TabPagerBinding


    /**
     * Titles are looked up by pager position, so this array must stay at least as long as
     * fragments, or getPageTitle throws for a page without a title.
     */
    private val tabTitles = arrayOf("我的收藏", "教材解析", "网课解析")

    /**
     * Filled by setupViewPager and read by the pager adapter and updateTabTextSize; its order
     * decides each page's position.
     */
    private val fragments = arrayListOf<BaseFragment>()

    private fun createPagerAdapter(): FragmentPagerAdapter {
        // The adapter reads fragments live, so it always sees whatever setupViewPager last put
        // there.
        return object: FragmentPagerAdapter(childFragmentManager, 1) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount() = fragments.size

            override fun getPageTitle(position: Int): CharSequence {
                return tabTitles[position]
            }

        }
    }

    private fun requestCameraPermission() {
        // Asks for the camera permissions and acts on each outcome: a rationale dialog that reuses
        // this callback, a toast on denial, the camera screen on grant, and the app settings page
        // once the user has blocked further prompts.
        PermissionHelper.requestPermissions(requireActivity(), object: PermissionHelper.PermissionCallback() {
            override fun onShowRationale(permissions: MutableList<String>) {
                PermissionHelper.showRationaleDialog(
                    requireActivity(),
                    "${PermissionHelper.getPermissionNames(permissions)}拍照搜题哦~",
                    this,
                    permissions
                )
            }

            override fun onDenied(permissions: MutableList<String>) {
                super.onDenied(permissions)
                ToastUtils.showToast("没有权限，无法拍照搜题哦~")
            }

            override fun onGranted(permissions: MutableList<String>) {
                super.onGranted(permissions)
                CameraActivity.start(activity, 1)
            }

            override fun onNeverAskAgain(permissions: MutableList<String>) {
                super.onNeverAskAgain(permissions)
                PermissionHelper.openAppSettings(requireActivity(), 528)
            }


        }, *PermissionHelper.CAMERA_PERMISSIONS)
    }

    private fun openFeedList() {
        startActivity(Intent(activity, FeedListActivity::class.java))
    }

    private fun openIsbnScanner() {
        startActivity(Intent(context, ISBNScannerActivity::class.java).also { intent ->
            intent.putExtra("show_action", true)
        })
    }

    private fun openSearch() {
        startActivity(Intent(context, SearchActivity::class.java))
    }

    private fun openTextSearch() {
        ARouter.getInstance().build("/feed/text_search").navigation(activity)
    }


    private fun bindClickListeners() {
        with(viewBinding) {
            footerSection.feedButton.setOnClickListener(this@HomeFragment)
            footerSection.searchButton.setOnClickListener(this@HomeFragment)
            footerSection.isbnButton.setOnClickListener(this@HomeFragment)

            headerSection.cameraButton.setOnClickListener(this@HomeFragment)
            headerSection.textSearchButton.setOnClickListener(this@HomeFragment)
        }

        // Sets the starting header state from CommConfig; a later SearchSwitchEvent overrides it.
        updateSearchVisibility(CommConfig.getInstance().isShowSearch())

    }


    private fun setupViewPager() {
        val tabLayout = viewBinding.tabLayout
        val viewPager = viewBinding.viewPage

        // Clearing first keeps the list at three pages when the view is created again for the same
        // fragment instance.
        fragments.clear()
        fragments.add(HomeCollectFragment())
        fragments.add(HomeBookFragment.newInstance(1))
        fragments.add(HomeBookFragment.newInstance(2))

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Keeps the enlarged title in step with swipes and with programmatic currentItem
            // changes.
            override fun onPageSelected(position: Int) {
                updateTabTextSize(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        viewPager.adapter = createPagerAdapter()
        // Attached after the adapter is set, so the tab strip can build the title views that
        // updateTabTextSize then looks up.
        tabLayout.setViewPager(viewPager)

        // Logged-in users start on the collection tab
        val index = if (UserManager.getInstance().isLoggedIn) {
            0
        } else {
            1
        }

        // Called directly because setting currentItem to the page already shown (0 on a fresh
        // pager) fires no onPageSelected; for index 1 the listener also runs and repeats the same
        // sizing.
        updateTabTextSize(index)
        viewPager.currentItem = index
    }

    private fun updateSearchVisibility(show: Boolean) {
        if (show) {
            viewBinding.headerSection.searchBar.visibility = View.VISIBLE
            viewBinding.headerSection.loginPrompt.visibility = View.GONE
        } else {
            viewBinding.headerSection.searchBar.visibility = View.GONE
            viewBinding.headerSection.loginPrompt.visibility = View.VISIBLE
        }
    }

    /**
     * For example, selectedIndex 1 sets tab 1 to 18sp and tabs 0 and 2 to 16sp. The loop assumes
     * one title view per fragment, and an empty list returns before any lookup.
     */
    private fun updateTabTextSize(selectedIndex: Int) {
        if (fragments.size == 0) {
            return
        }

        for (i in 0..fragments.size - 1) {
            val textView = viewBinding.tabLayout.getTitleView(i)
            if (i == selectedIndex) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        setupViewPager()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so events arrive for the fragment's whole
        // life, not just while its view exists.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = TabPagerBinding.inflate(inflater, container, false)
        return viewBinding.root
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onClick(view: View?) {
        // Rapid repeat taps are dropped before any screen opens.
        if (ClickThrottle.isDoubleClick()) {
            return
        }

        // Ids not listed fall through with no action, and a null view matches nothing.
        when (view?.id) {
            R.id.feed_btn -> {
                openFeedList()
            }

            R.id.search_btn -> {
                openSearch()
            }

            R.id.isbn_btn -> {
                openIsbnScanner()
            }

            R.id.camera_btn -> {
                requestCameraPermission()
            }

            R.id.text_search_btn -> {
                openTextSearch()
            }

        }
    }

    /**
     * Sticky, so the latest SearchSwitchEvent posted before registration is also delivered.
     */
    @Subscribe(sticky = true)
    fun onSearchSwitchEvent(event: SearchSwitchEvent) {
        updateSearchVisibility(event.showSearch)
    }

    @Subscribe()
    fun onUserInfoChangedEvent(event: UserInfoChangedEvent) {
        // Mirrors the start-tab rule in setupViewPager, and the page change listener then resizes
        // the titles.
        if (UserManager.getInstance().isLoggedIn) {
            viewBinding.viewPage.currentItem = 0
        } else {
            viewBinding.viewPage.currentItem = 1
        }
    }
}
