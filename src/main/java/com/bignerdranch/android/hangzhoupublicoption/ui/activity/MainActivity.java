/*
 * Hosts the main screen: a toolbar, a user button and a five-tab bar that swaps content fragments
 * in one container. onCreate reads the current user's authorization list through UserAuthHelper.
 * setupBottomNavigation uses that list to pick the event and client URLs, builds all five
 * fragments once, shows the one whose index GuideActivity passed as GUIDEURL, and wires up the
 * tabs. Each tap comes back through onTabSelected. It checks the list again and either shows a
 * no-permission toast or lets onTabItemSelected set the toolbar and replace the fragment. authArr
 * must be filled before setupBottomNavigation runs.
 */
package com.bignerdranch.android.hangzhoupublicoption.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.bignerdranch.android.hangzhoupublicoption.R;
import com.bignerdranch.android.hangzhoupublicoption.ui.fragment.ContentWebViewFragment;
import com.bignerdranch.android.hangzhoupublicoption.ui.fragment.MineFragment;
import com.bignerdranch.android.hangzhoupublicoption.ui.helper.UserAuthHelper;
import com.bignerdranch.android.hangzhoupublicoption.ui.widget.CustomTabView;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements CustomTabView.OnTabCheckListener {

    private BottomNavigationView mBottomNavigationItemView;
    /**
     * Slot i holds the page for tab i: 0 home, 1 event, 2 client, 3 search, 4 mine. The fragments
     * are created once per onCreate and reused on every tab switch.
     */
    private Fragment[] mFragments;
    private Toolbar mToolBar;
    /**
     * Visible only while the event or client tab is shown.
     */
    private Button mButton;
    private CustomTabView mCustomTabView;
    /**
     * Permission strings of the current user, checked with contains both when choosing URLs and
     * when a tab is tapped.
     */
    private ArrayList authArr;


    @Override
    protected void onCreate(Bundle save) {
        super.onCreate(save);
        setContentView(R.layout.activity_main);
        mToolBar = findViewById(R.id.toolbar);
        mToolBar.setTitle("首页");
        setSupportActionBar(mToolBar);
        // 隐藏 toolbar 标题
        setTitle(null);
        // The navigation icon goes back to GuideActivity. FLAG_ACTIVITY_CLEAR_TOP closes the
        // activities above an existing GuideActivity, this one included, instead of stacking a new
        // copy.
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, GuideActivity.class);   //当前的activity
                //如果需要返回首页
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        mButton = findViewById(R.id.button_user_spinner);

        UserAuthHelper helper = new UserAuthHelper(this);
        // Must be set before setupBottomNavigation, which calls contains on it straight away.
        authArr = helper.getCurUserAuth();

        // 创建BottomNavigationView
        setupBottomNavigation();
    }



    private void setupBottomNavigation() {
        String clientUrl;
        String eventUrl;

        // Users holding customerList get the realtime list page and all others get the analysis
        // page. Both URLs end in customerid= with no value added here.
        if (!authArr.contains("customerList")) {
            clientUrl = "http://portal.example/nmsmobile/#/customerTopic/analysisC?customerid=";
        } else { //具有改权限

            clientUrl = "http://portal.example/nmsmobile/#/customerTopic/realtimeListC?customerid=";
        }

        // Same rule for eventList: the realtime list with it, the analysis page without it.
        if (!authArr.contains("eventList")) {

            eventUrl = "http://portal.example/nmsmobile/#/eventTopic/analysisE?eventid=";
        } else {

            eventUrl = "http://portal.example/nmsmobile/#/eventTopic/realtimeListE?eventid=";
        }

        // The array order must match the order the tabs are added below and the positions handled
        // in onTabSelected and onTabItemSelected.
        mFragments = new Fragment[]{
                ContentWebViewFragment.newInstance("http://portal.example/nmsmobile/#/indexPage/realtimeList", "home"),//首页

                ContentWebViewFragment.newInstance(eventUrl, "event"),//事件专题

                ContentWebViewFragment.newInstance(clientUrl, "client"),//客户专题

                ContentWebViewFragment.newInstance("http://portal.example/nmsmobile/#/search", "search"),//检索

                MineFragment.newInstance() //我
        };

        //引导页传入的初始页面序号
        String guidePosition = getIntent().getStringExtra("GUIDEURL");

        // GUIDEURL must be a digit string from "0" to "4". It is used directly as the mFragments
        // index, so a missing or non-numeric extra makes Integer.valueOf throw.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // When a restored fragment is already in the container, the add is skipped, but the empty
        // transaction is still committed.
        if (fm.findFragmentById(R.id.content_layout) == null) { // 重建时已恢复原页面
            ft.add(R.id.content_layout, mFragments[Integer.valueOf(guidePosition)]);
        }
        ft.commit();

        mCustomTabView = findViewById(R.id.bottom_nav);

        // Tabs are added in the same order as mFragments, so tab position i always maps to
        // mFragments[i].
        CustomTabView.Tab tab1 =
                new CustomTabView.Tab()
                        .setText("首页")
                        .setColor(getResources().getColor(R.color.custom_gray))
                        .setCheckedColor(getResources().getColor(R.color.custom_blue))
                        .setNormalIcon(R.drawable.vector_drawable_bottom_nav_home)
                        .setPressedIcon(R.drawable.vector_drawable_bottom_nav_home_sel);
        mCustomTabView.addTab(tab1);

        CustomTabView.Tab tab2 =
                new CustomTabView.Tab()
                        .setText("事件专题")
                        .setColor(getResources().getColor(R.color.custom_gray))
                        .setCheckedColor(getResources().getColor(R.color.custom_blue))
                        .setNormalIcon(R.drawable.vector_drawable_bottom_nav_event)
                        .setPressedIcon(R.drawable.vector_drawable_bottom_nav_event_sel);
        mCustomTabView.addTab(tab2);

        CustomTabView.Tab tab3 =
                new CustomTabView.Tab()
                        .setText("客户专题")
                        .setColor(getResources().getColor(R.color.custom_gray))
                        .setCheckedColor(getResources().getColor(R.color.custom_blue))
                        .setNormalIcon(R.drawable.vector_drawable_bottom_nav_client)
                        .setPressedIcon(R.drawable.vector_drawable_bottom_nav_client_sel);
        mCustomTabView.addTab(tab3);

        CustomTabView.Tab tab4 =
                new CustomTabView.Tab()
                        .setText("检索")
                        .setColor(getResources().getColor(R.color.custom_gray))
                        .setCheckedColor(getResources().getColor(R.color.custom_blue))
                        .setNormalIcon(R.drawable.vector_drawable_bottom_nav_search)
                        .setPressedIcon(R.drawable.vector_drawable_bottom_nav_search_sel);
        mCustomTabView.addTab(tab4);

        CustomTabView.Tab tab5 =
                new CustomTabView.Tab()
                        .setText("我")
                        .setColor(getResources().getColor(R.color.custom_gray))
                        .setCheckedColor(getResources().getColor(R.color.custom_blue))
                        .setNormalIcon(R.drawable.vector_drawable_bottom_nav_mine)
                        .setPressedIcon(R.drawable.vector_drawable_bottom_nav_mine_sel);
        mCustomTabView.addTab(tab5);

        mCustomTabView.setOnTabCheckListener(this);

        // Highlights the tab that matches the fragment added above, using the same GUIDEURL index.
        mCustomTabView.setCurrentItem(Integer.valueOf(guidePosition));

    }

    /**
     * Tabs 0 to 3 each need their own permission string: home, event, customer and search. The
     * mine tab at 4 is always allowed. The client tab checks "customer", not "customerList".
     * Without the permission only a toast appears and the current fragment stays.
     */
    @Override
    public void onTabSelected(View v, int position) {

        Log.e("devuser", "position:" + position);
        switch (position) {

            case 0:
                if (!authArr.contains("home")) {
                    showToast();
                } else {

                    onTabItemSelected(position);
                }
                break;

            case 1:
                if (!authArr.contains("event")) {
                    showToast();
                } else {
                    onTabItemSelected(position);
                }
                break;
            case 2:
                if (!authArr.contains("customer")) {
                    showToast();
                } else {
                    onTabItemSelected(position);
                }
                break;
            case 3:
                if (!authArr.contains("search")) {
                    showToast();
                } else {
                    onTabItemSelected(position);
                }

                break;
            case 4:
                onTabItemSelected(position);
                break;
        }
    }

    private void showToast() {
        Toast.makeText(MainActivity.this, "该用户无此权限", Toast.LENGTH_LONG).show();
    }

    /**
     * Sets the toolbar title and button visibility for the tab, then swaps in the cached fragment
     * from mFragments. Positions outside 0 to 4 leave fragment null and change nothing.
     */
    private void onTabItemSelected(int position) {

        Fragment fragment = null;
        switch (position) {
            case 0:
                mButton.setVisibility(View.GONE);
                mToolBar.setTitle("首页");
                fragment = mFragments[0];
                break;

            case 1:
                // The event and client tabs clear the title and show the user button in its place.
                mButton.setVisibility(View.VISIBLE);
                mToolBar.setTitle("");
                fragment = mFragments[1];
                break;

            case 2:
                mButton.setVisibility(View.VISIBLE);
                mToolBar.setTitle("");
                fragment = mFragments[2];
                break;

            case 3:
                mButton.setVisibility(View.GONE);
                mToolBar.setTitle("检索");
                fragment = mFragments[3];
                break;

            case 4:
                mButton.setVisibility(View.GONE);
                mToolBar.setTitle("我");
                fragment = mFragments[4];
                break;
        }

        if (fragment != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // replace removes whatever fragment is in the container and adds the cached one; the
            // same Fragment objects are reused, not rebuilt.
            ft.replace(R.id.content_layout, fragment);
            ft.commit();

        }
    }
}
