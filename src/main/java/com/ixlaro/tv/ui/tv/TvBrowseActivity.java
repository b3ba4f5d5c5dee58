/*
 * Hosts the TV browse screen by putting a TvBrowseFragment into its container. The fragment is
 * added only on a fresh start, since after recreation the fragment manager restores the existing
 * one.
 */
package com.ixlaro.tv.ui.tv;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.ixlaro.tv.R;

public class TvBrowseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_browse);
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.tv_browse_container, new TvBrowseFragment())
                    .commit();
        }
    }
}
