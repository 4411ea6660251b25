/*
 * Builds the two navigation actions that leave the home screen.
 */
package com.selritro.tvcamarapy.ui.home

import androidx.core.os.bundleOf
import androidx.navigation.*
import com.selritro.tvcamarapy.R

// In place of Safe Args' output.
object HomeFragmentDirections {
    fun actionHomeFragmentToSettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_settingsFragment)

    fun actionHomeFragmentToPlayerActivity(streamingLink: String): NavDirections = object : NavDirections {
        override fun getActionId() = R.id.action_homeFragment_to_playerActivity
        // ActivityNavigator passes this bundle as intent extras, so the key must match the one
        // PlayerActivity reads.
        override fun getArguments() = bundleOf("streamingLink" to streamingLink)
    }
}
