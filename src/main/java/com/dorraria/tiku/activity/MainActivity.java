/*
 * Builds the main screen from a bottom tab layout and a ViewPager whose three fragments follow the
 * tabs' order. Selecting a tab moves the pager without animation. MainPresenter loads the config
 * on creation and is detached on destroy. Both the launching intent and later ones delivered to
 * the running instance are checked for page_from, which selects the first tab.
 */
package com.dorraria.tiku.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorraria.comm.base.BaseActivity;
import com.dorraria.comm.base.BaseFragment;
import com.dorraria.tiku.R;
import com.dorraria.tiku.binding.ActivityMainBinding;
import com.dorraria.tiku.feature.home.HomeFragment;
import com.dorraria.tiku.fragment.UserFragment;
import com.dorraria.tiku.presenter.main.MainPresenter;
import com.dorraria.tiku.presenter.main.MainView;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.valdenix.exercise.feature.main.ExercisePlaceholderFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页：底部标签栏切换首页、练习、我的
 */
@Route(path = "/app/main")
public class MainActivity extends BaseActivity implements MainView {

    private ActivityMainBinding binding;
    private MainPresenter presenter;
    /**
     * Index i is the page of tab i.
     */
    private final List<Fragment> pages = new ArrayList<>();

    /**
     * Brings the main page to the front, closing the pages above it.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an instance already in the task is brought forward and
        // gets onNewIntent instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ArrayList<CustomTabEntity> tabs = new ArrayList<>();
        tabs.add(new Tab("首页", R.drawable.tab_home_on, R.drawable.tab_home_off));
        tabs.add(new Tab("练习", R.drawable.tab_practice_on, R.drawable.tab_practice_off));
        tabs.add(new Tab("我的", R.drawable.tab_mine_on, R.drawable.tab_mine_off));
        binding.tabLayout.setTabData(tabs);
        // the tabs' pages, in the tabs' order
        pages.add(new HomeFragment());
        pages.add(new ExercisePlaceholderFragment());
        pages.add(new UserFragment());
        binding.tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Positions beyond the pages are ignored.
                if (position < pages.size()) {
                    binding.viewPager.setCurrentItem(position, false);
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // A limit of 2 keeps all three pages alive, so switching tabs doesn't destroy a page's
        // views.
        binding.viewPager.setOffscreenPageLimit(2);
        // With this behavior only the visible page is resumed, while the others stop at started.
        binding.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter asks for an item only when the fragment manager holds none
                // for that position.
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });

        presenter = new MainPresenter(this);
        presenter.loadConfig();
        // Runs after the pager has its adapter, so moving to the first tab has pages to show.
        showPageFrom(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls see it instead of the one that first
        // launched the activity.
        setIntent(intent);
        showPageFrom(intent);
    }

    /**
     * page_from 1 (a push or an answered question) opens the first tab.
     */
    private void showPageFrom(Intent intent) {
        if (intent != null && intent.getIntExtra("page_from", 0) == 1) {
            // Moves the tab bar and the pager separately, because this path doesn't go through the
            // tab-select listener.
            binding.tabLayout.setCurrentTab(0);
            if (!pages.isEmpty()) {
                binding.viewPager.setCurrentItem(0, false);
            }
        }
    }

    /**
     * The practice tab's pages open inside its own frame.
     */
    @Override
    public void onFragmentChanged(BaseFragment fragment, boolean backable) {
        // The practice tab's fragments replace one another in R.id.practiceFrame, not in the
        // pager.
        openPage2(fragment, R.id.practiceFrame, backable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }

    /**
     * A tab's title and the drawable ids for its selected and unselected icons, as the tab layout
     * reads them.
     */
    private static class Tab implements CustomTabEntity {
        private final String title;
        private final int selectedIcon;
        private final int unselectedIcon;

        Tab(String title, int selectedIcon, int unselectedIcon) {
            this.title = title;
            this.selectedIcon = selectedIcon;
            this.unselectedIcon = unselectedIcon;
        }

        @Override
        public String getTabTitle() {
            return title;
        }

        @Override
        public int getTabSelectedIcon() {
            return selectedIcon;
        }

        @Override
        public int getTabUnselectedIcon() {
            return unselectedIcon;
        }
    }
}
