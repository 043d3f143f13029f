/*
 * Hosts the favorites screen: a ViewPagerCompat with two pages, guides at index 0 and evaluations
 * at index 1, under two tab headers. Tapping a header moves the pager. The
 * FragmentViewPagerAdapter is given this activity as its page-change listener, and
 * onExtraPageSelected updates the selected and checked states of both headers. It also loads a
 * page's data when that page has none yet. The back text finishes the activity.
 */
package com.fenvelio.gamestrategy.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.FragmentViewPagerAdapter;
import com.fenvelio.gamestrategy.adapter.FragmentViewPagerAdapter.OnExtraPageChangeListener;
import com.fenvelio.gamestrategy.constom.ViewPagerCompat;

import java.util.ArrayList;

public class MyFavListActivity extends BaseActivity implements OnExtraPageChangeListener {
    private RelativeLayout guideTab;
    private RelativeLayout infoTab;
    private CheckBox guideCheck;
    private CheckBox infoCheck;
    private ViewPagerCompat viewPager;

    private ArrayList<Fragment> fragments;

    /**
     * Public, unlike infoFragment; both are read directly in onExtraPageSelected to check their
     * lists and adapters.
     */
    public MyFavGuideActivity guideFragment;
    private MyFavInfoActivity infoFragment;

    private FragmentViewPagerAdapter pagerAdapter;
    private TextView guideText;
    private TextView infoText;
    private TextView backText;

    private void initViews() {
        guideTab = (RelativeLayout) findViewById(R.id.tab_vip_layout);
        infoTab = (RelativeLayout) findViewById(R.id.tab_gift_info);
        guideCheck = (CheckBox) findViewById(R.id.tab_guide_check);
        infoCheck = (CheckBox) findViewById(R.id.tab_info_check);
        viewPager = (ViewPagerCompat) findViewById(R.id.view_pager);
        guideText = (TextView) findViewById(R.id.tab_guide_text);
        infoText = (TextView) findViewById(R.id.tab_info_text);
        guideText.setText(getResources().getString(R.string.guide_title));
        infoText.setText(getResources().getString(R.string.info_title));
        backText = (TextView) findViewById(R.id.action_text);
        backText.setOnClickListener(this);
        backText.setText(getResources().getString(R.string.left_arrow));
    }

    private void setupPager() {
        guideFragment = new MyFavGuideActivity();
        infoFragment = new MyFavInfoActivity();

        fragments = new ArrayList<>();
        fragments.add(guideFragment);
        fragments.add(infoFragment);

        // The order of the fragment list fixes the page indices used by onClick and
        // onExtraPageSelected: 0 is guides, 1 is evaluations.
        pagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments, null, this, viewPager);
        viewPager.setAdapter(pagerAdapter);
        guideTab.setOnClickListener(this);
        infoTab.setOnClickListener(this);
        viewPager.setCurrentItem(0);
        // These header states match page 0 and are the same values the case 0 branch of
        // onExtraPageSelected sets.
        guideText.setSelected(true);
        guideCheck.setChecked(true);
        infoText.setSelected(false);
        infoCheck.setChecked(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Header ids map to pager indices here; the header highlighting and loading are left
            // to onExtraPageSelected.
            case R.id.tab_vip_layout:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tab_gift_info:
                viewPager.setCurrentItem(1);
                break;
            case R.id.action_text:
                finish();
                break;
        }
        super.onClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fav_list_activity);
        initViews();
        setupPager();
    }

    @Override
    public void onExtraPageSelected(int position) {

        switch (position) {
            case 0:
                guideText.setSelected(true);
                guideCheck.setChecked(true);
                infoText.setSelected(false);
                infoCheck.setChecked(false);
                // Short-circuit order matters: while guides is null the adapter may not exist, so
                // it is not read. Example: on the first visit guides is null and loadData runs; a
                // later visit with 4 items gets a count of 4 and skips the reload; with 0 items
                // the query runs again on every selection.
                if (null == guideFragment.guides || guideFragment.adapter.getCount() <= 0)
                    guideFragment.loadData();
                break;
            case 1:
                guideText.setSelected(false);
                guideCheck.setChecked(false);
                infoText.setSelected(true);
                infoCheck.setChecked(true);
                // Same rule for evaluations; because the evaluation fragment does not load in
                // onCreateView, its first selection is what fills it.
                if (null == infoFragment.evaluations || infoFragment.adapter.getCount() <= 0)
                    infoFragment.loadData();
                break;
        }
    }
}
