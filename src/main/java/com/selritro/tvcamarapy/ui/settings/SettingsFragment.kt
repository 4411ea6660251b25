/*
 * Opens the saved privacy policy link in a viewer app when the screen is clicked.
 */
package com.selritro.tvcamarapy.ui.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.selritro.tvcamarapy.R
import com.selritro.tvcamarapy.utils.*

class SettingsFragment : Fragment(R.layout.fragment_settings) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Null until a link has been saved under this key.
        val link = PrefManager(requireContext())["privacy_policy_link"]
        // The view is enabled only when a link exists.
        view.enable(link != null)
        view.setOnClickListener { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link))) }
    }
}
