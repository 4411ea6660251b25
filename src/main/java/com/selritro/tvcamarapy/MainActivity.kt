/*
 * Puts one NavHostFragment, built from nav_graph, over the content view, and all screens then run
 * inside it.
 */
package com.selritro.tvcamarapy

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment

class MainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the host itself, so adding it again would
        // stack a second host.
        if (savedInstanceState != null) return
        val host = NavHostFragment.create(R.xml.nav_graph)
        supportFragmentManager.beginTransaction().replace(android.R.id.content, host)
            .setPrimaryNavigationFragment(host).commit()
    }
}
