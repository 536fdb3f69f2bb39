/*
 * Keeps the toolbar title, the drawer lock, the toolbar icon and back handling in step with
 * whatever fills act_main_frm. Top-level screens are swapped by replace on the support
 * FragmentManager. Settings goes on the framework manager's back stack over the hidden list.
 * onBackStackChanged listens to both managers and restores the list, its title and the drawer once
 * both stacks are empty. Only a fresh start requests permissions and counts launches towards the
 * rate and install prompts.
 */
package com.fenteno.autocallrecorder.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenteno.autocallrecorder.R;
import com.fenteno.autocallrecorder.ads.LoadAd;
import com.fenteno.autocallrecorder.dialogs.AppInstallDialog;
import com.fenteno.autocallrecorder.dialogs.AppRateDialogFragment;
import com.fenteno.autocallrecorder.dialogs.FAQDialog;
import com.fenteno.autocallrecorder.fragments.AllRecordingFragment;
import com.fenteno.autocallrecorder.fragments.SettingFragment;
import com.fenteno.autocallrecorder.fragments.TodayRecordingFragment;
import com.fenteno.autocallrecorder.models.NavigationItems;
import com.fenteno.autocallrecorder.utils.Constant;
import com.fenteno.autocallrecorder.utils.MyActionbar;
import com.fenteno.autocallrecorder.utils.MySharePrefrences;
import com.fenteno.autocallrecorder.utils.MySingleton;
import com.fenteno.autocallrecorder.utils.PermissionUtil;
import com.google.android.gms.ads.AdView;

import java.util.Arrays;

/**
 * The launcher. A drawer opens the app's screens, which are shown in act_main_frm under the toolbar
 * and above the ad banner. Back and the toolbar's arrow go to the screen that registered itself
 * with setOnBackPressedListener.
 */
public class StartActivity extends AppCompatActivity implements AdapterView.OnItemClickListener,
        FragmentManager.OnBackStackChangedListener, android.app.FragmentManager.OnBackStackChangedListener {

    /**
     * Implemented by the screens placed in act_main_frm; onBackStackChanged casts the shown
     * fragment to this type, so every top-level screen must implement it.
     */
    public interface OnBackPressedListener {
        /**
         * Returns true when the screen has handled back itself.
         */
        boolean doBack();

        /**
         * Called instead of opening the drawer when the toolbar icon is pressed while the toolbar
         * carries the ENABLE_BACK tag.
         */
        void homeBack();
    }

    /**
     * Bundle key under which mTitle survives recreation.
     */
    private static final String TITLE = "title";

    /**
     * Set by screens through setOnBackPressedListener and again by onBackStackChanged;
     * onBackPressed and the toolbar click call it directly, so a screen must have registered
     * before either is used.
     */
    private OnBackPressedListener mOnBackPressedListener;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private Toolbar mToolbar;
    /**
     * Title of the current top-level screen, set by showScreen; onBackStackChanged puts it back on
     * the action bar after a sub-screen is popped.
     */
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.nav_drawer);
        // Passing the toolbar lets the toggle draw the drawer icon on it; syncState matches that
        // icon to the drawer's current open or closed state.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
        // Sub-screens tag the toolbar ENABLE_BACK when they show the back arrow.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener replaces the one the toggle put on the toolbar, so the icon goes
                // back only when the tag is ENABLE_BACK; any other tag, or none, opens the drawer.
                if (Constant.ENABLE_BACK.equals(mToolbar.getTag())) {
                    mOnBackPressedListener.homeBack();
                } else {
                    mDrawerLayout.openDrawer(GravityCompat.START);
                }
            }
        });
        initDrawerList();
        // Both managers are watched because settings uses the framework back stack while the other
        // sub-screens use the support one; one onBackStackChanged serves both listener interfaces.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        getFragmentManager().addOnBackStackChangedListener(this);

        // Made again after turning, the screens and dialogs come back from the saved state; only
        // a start shows Today, asks for the permissions and counts towards the prompts.
        if (savedInstanceState == null) {
            showScreen(TodayRecordingFragment.newInstance(), R.string.today_recordings);
            PermissionUtil.enableAllPermission(this);
            showPrompt();
        } else {
            // Restores the top-level title so that a later pop in onBackStackChanged shows it
            // again.
            mTitle = savedInstanceState.getString(TITLE);
            MyActionbar.disableHomeback(getSupportActionBar(), mTitle);
        }
        // Runs on every creation, including after a turn, so the interstitial and the banner are
        // set up for the new activity instance.
        MySingleton.getInstance().initIntersTitial(this);
        LoadAd.load(this, (AdView) findViewById(R.id.adView));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(TITLE, mTitle);
    }

    private void initDrawerList() {
        ListView listView = (ListView) findViewById(R.id.nav_list);
        // onItemClick's switch depends on this order: 0 Today, 1 All, 2 Settings, 3 FAQ, 4 the
        // plus-one screen.
        listView.setAdapter(new ArrayAdapter<NavigationItems>(this, android.R.layout.simple_list_item_1, Arrays.asList(
                new NavigationItems(getString(R.string.today_recordings), android.R.drawable.ic_menu_today),
                new NavigationItems(getString(R.string.all_recordings), android.R.drawable.ic_menu_agenda),
                new NavigationItems(getString(R.string.action_settings), android.R.drawable.ic_menu_preferences),
                new NavigationItems(getString(R.string.faq), android.R.drawable.ic_menu_help),
                new NavigationItems(getString(R.string.google_plus_one), android.R.drawable.ic_menu_add))) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The root of simple_list_item_1 is a TextView, so the cast holds; the text and
                // the left icon come from NavigationItems, not from its toString.
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setText(getItem(position).getItem());
                textView.setCompoundDrawablesWithIntrinsicBounds(getItem(position).getDrawable(), 0, 0, 0);
                return textView;
            }
        });
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Closes first so the drawer does not cover what opens; case 2 then also locks it closed.
        mDrawerLayout.closeDrawer(GravityCompat.START);
        switch (position) {
            case 0:
                showScreen(TodayRecordingFragment.newInstance(), R.string.today_recordings);
                break;
            case 1:
                showScreen(AllRecordingFragment.newInstance(), R.string.all_recordings);
                break;
            case 2:
                // The settings screen is a framework fragment: the list beneath is hidden until it
                // is popped, and the drawer stays closed meanwhile.
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                // Hiding rather than replacing keeps the list's state, so onBackStackChanged only
                // has to show it again once settings is popped.
                getSupportFragmentManager().beginTransaction()
                        .hide(getSupportFragmentManager().findFragmentById(R.id.act_main_frm)).commit();
                // Putting settings on the framework back stack means its pop fires
                // onBackStackChanged through the framework listener registered in onCreate.
                getFragmentManager().beginTransaction().add(R.id.act_main_frm, new SettingFragment())
                        .addToBackStack(null).commit();
                break;
            case 3:
                FAQDialog.newInstance().show(getSupportFragmentManager(), getString(R.string.dialog));
                break;
            case 4:
                startActivity(new Intent(this, GoogleOnePlusButton.class));
                break;
        }
    }

    /**
     * Sets mTitle before the transaction so onSaveInstanceState and onBackStackChanged see the new
     * screen's title. No back stack entry is added, so back from a top-level screen ends in
     * super.onBackPressed.
     */
    private void showScreen(Fragment fragment, int title) {
        mTitle = getString(title);
        MyActionbar.disableHomeback(getSupportActionBar(), mTitle);
        getSupportFragmentManager().beginTransaction().replace(R.id.act_main_frm, fragment).commit();
    }

    /**
     * Once a sub-screen is popped and no back stack is left, the list beneath gets back the drawer
     * icon, its title, the drawer and the back presses.
     */
    @Override
    public void onBackStackChanged() {
        // Both stacks must be empty; a pop that still leaves a sub-screen open keeps its arrow,
        // title and lock.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0 && getFragmentManager().getBackStackEntryCount() == 0) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.act_main_frm);
            // Undoes the hide done for settings; for a list that was never hidden, showing it
            // changes nothing.
            getSupportFragmentManager().beginTransaction().show(fragment).commit();
            // Hands back presses to the list again, replacing the sub-screen that had registered
            // itself while it was shown.
            setOnBackPressedListener((OnBackPressedListener) fragment);
            // Brings back the drawer icon that the sub-screen's back arrow had replaced.
            mDrawerToggle.syncState();
            // With DISABLE_BACK the toolbar click opens the drawer again instead of calling
            // homeBack.
            mToolbar.setTag(Constant.DISABLE_BACK);
            MyActionbar.disableHomeback(getSupportActionBar(), mTitle);
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        mOnBackPressedListener = onBackPressedListener;
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the press first. Otherwise the registered screen decides, and only
        // when doBack returns false does the default handling run.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else if (!mOnBackPressedListener.doBack()) {
            super.onBackPressed();
        }
    }

    /**
     * PermissionUtil requests through this activity, so every result arrives here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.requestedPermissionsResults(requestCode, permissions, grantResults, this);
    }

    /**
     * Counts this start for both prompts and shows at most one: rating from the 5th start, the app
     * install from the 3rd, each until it is turned off.
     */
    private void showPrompt() {
        // Stored counts start from the previous value, so the first launch counts as 1; both
        // counters are written on every fresh start, even when a dialog then shows.
        int countRate = MySharePrefrences.numberOfCountRate(this) + 1;
        int countAppInstall = MySharePrefrences.numberOfCountAppInstall(this) + 1;
        MySharePrefrences.increaseAppOpenCountRate(this, countRate);
        MySharePrefrences.increaseAppOpenCountAppInstall(this, countAppInstall);
        // Rate wins when both qualify. For example, a stored rate count of 4 becomes 5 and shows
        // the rating dialog, while an install count of 1 becomes 2 and is still below 3.
        if (MySharePrefrences.isToRateAppNow(this) && countRate >= 5) {
            AppRateDialogFragment.newInstance().show(getSupportFragmentManager(), getString(R.string.dialog));
        } else if (MySharePrefrences.isToAppInstall(this) && countAppInstall >= 3) {
            AppInstallDialog.newInstance(getString(R.string.app_install_title), getString(R.string.app_install_message))
                    .show(getSupportFragmentManager(), getString(R.string.dialog));
        }
    }
}
