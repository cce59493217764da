package com.uf.wallpaperque.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.uf.wallpaperapp.R;
import com.uf.wallpaperque.application.BaseActivity;
import com.uf.wallpaperque.fragments.ImagesFragment;
import com.uf.wallpaperque.model.category.Category;

import java.util.ArrayList;
import java.util.List;

public class ImagesActivity extends BaseActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private int position;
    private ArrayList<Category> categories;
    private String categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images);

        tabLayout = findViewById(R.id.tabs);
        // The list extra is required; if it is missing, the loop below throws.
        categories = getIntent().getParcelableArrayListExtra("list");
        position = getIntent().getIntExtra("position",0);
        categoryId = getIntent().getStringExtra("categoryId");


        viewPager = findViewById(R.id.viewPager);
        setupViewPager(viewPager);

        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0;i<categories.size();i++){
            addTab(i,categories.get(i).getCategoryName());
        }
        // The position must be a valid tab index, or getTabAt returns null.
        tabLayout.getTabAt(position).select();
    }

    private void addTab(int position,String categoryName) {

        TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab_2,null);
        view.setText(categoryName);
        // The tabs come from setupWithViewPager, one per fragment, so index i matches category i.
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        tab.setCustomView(view);

    }

    private void setupViewPager(ViewPager viewPager) {
        ImagesPagerAdapter adapter = new ImagesPagerAdapter(getSupportFragmentManager());
        for (int i = 0;i<categories.size();i++){
            adapter.addFragment(ImagesFragment.newInstance(categories.get(i).getCategoryId()),categories.get(i).getCategoryName());
        }

        viewPager.setAdapter(adapter);
        // Every category page is kept alive off screen; with 5 categories the limit is 4, so no
        // fragment is recreated while swiping.
        viewPager.setOffscreenPageLimit(categories.size()-1);
    }

    class ImagesPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public ImagesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Adds a fragment together with its tab title
         */
        public void addFragment(Fragment fragment, String title) {
            // Fragments and titles are added together, so both lists keep the same index.
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
