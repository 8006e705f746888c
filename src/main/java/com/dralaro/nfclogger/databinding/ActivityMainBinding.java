package com.dralaro.nfclogger.databinding;

import android.view.LayoutInflater;

import androidx.drawerlayout.widget.DrawerLayout;

import com.dralaro.nfclogger.R;
import com.google.android.material.navigation.NavigationView;

/**
 * View binding of layout activity_main.
 */
public final class ActivityMainBinding {

    public final AppBarMainBinding appBarMain;
    public final DrawerLayout drawerLayout;
    public final NavigationView navView;

    private ActivityMainBinding(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
        this.appBarMain = AppBarMainBinding.bind(drawerLayout.findViewById(R.id.app_bar_main));
        this.navView = drawerLayout.findViewById(R.id.nav_view);
    }

    public DrawerLayout getRoot() {
        return drawerLayout;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return new ActivityMainBinding((DrawerLayout) inflater.inflate(R.layout.activity_main, null, false));
    }
}
