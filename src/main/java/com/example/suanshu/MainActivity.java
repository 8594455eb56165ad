/*
 * Shows one tab at a time in the fragment container, starting with a CalculationFragment on first
 * creation. Each bottom-navigation selection replaces the current fragment with a new one:
 * statistics for the statistics item, calculation for any other item.
 */
package com.example.suanshu;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.example.suanshu.fragment.CalculationFragment;
import com.example.suanshu.fragment.StatisticsFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * 主界面：底部导航切换计算练习和统计两个页面
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            showFragment(new CalculationFragment());
        }

        BottomNavigationView bottomNavigation = findViewById(R.id.bottom_navigation);
        // R's ids are not constants, so they are compared rather than switched on.
        bottomNavigation.setOnNavigationItemSelectedListener(item -> {
            if (item.getItemId() == R.id.navigation_statistics) {
                showFragment(new StatisticsFragment());
            } else {
                showFragment(new CalculationFragment());
            }
            // Returning true lets the bottom bar mark the tapped item as selected.
            return true;
        });
    }

    /**
     * Replace rather than add keeps a single fragment in the container; since every call receives
     * a new instance, a tab's views are rebuilt each time it is shown again.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();
    }
}
