/*
 * Hosts the app's navigation. It inflates the main layout through view binding, makes the toolbar
 * the action bar, and wires the drawer's NavigationView and that toolbar to the NavController of
 * the nav host fragment. The three listed destinations are top-level, so they show the drawer icon
 * instead of an Up arrow. The debug entry is hidden from the drawer after setup.
 */
package com.dralaro.nfclogger.app_pages;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationView;
import com.dralaro.nfclogger.R;
import com.dralaro.nfclogger.databinding.ActivityMainBinding;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";

    /**
     * Built in onCreate and reused by onSupportNavigateUp, which needs the same top-level set and
     * drawer.
     */
    private AppBarConfiguration mAppBarConfiguration;
    private ActivityMainBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.appBarMain.toolbar);

        DrawerLayout drawer = binding.drawerLayout;
        NavigationView navigationView = binding.navView;

        // Specify the top-level destinations
        mAppBarConfiguration = new AppBarConfiguration.Builder(
            R.id.nav_nfc_Scan, R.id.nav_nfc_debug, R.id.nav_about)
            .setOpenableLayout(drawer)
            .build();

        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_main);
        NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);

        // Hide the nav_nfc_debug menu item
        disableDebugMenuItem(navigationView);
    }

    /**
     * Only hides the drawer item; the destination stays in the navigation graph and in the
     * top-level set. The null check covers a menu without that item.
     */
    private void disableDebugMenuItem(NavigationView navigationView) {
        MenuItem debugMenuItem = navigationView.getMenu().findItem(R.id.nav_nfc_debug);
        if (debugMenuItem != null) {
            debugMenuItem.setVisible(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_main);
        // NavigationUI opens the drawer at a top-level destination or pops the back stack
        // otherwise; if it handles neither, the default Up behaviour runs.
        return NavigationUI.navigateUp(navController, mAppBarConfiguration) || super.onSupportNavigateUp();
    }
}
