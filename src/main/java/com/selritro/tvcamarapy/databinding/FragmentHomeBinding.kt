/*
 * Binds the home layout by looking up its views once, at construction, and keeping them as fields
 * for the home screen to use.
 */
package com.selritro.tvcamarapy.databinding

import android.view.*
import androidx.databinding.*
import com.selritro.tvcamarapy.R
import com.selritro.tvcamarapy.data.network.TVDetails

// In place of the data binding compiler's output.
class FragmentHomeBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    val btnMenu = find(R.id.btnMenu)
    val btnWatchNow = find(R.id.btnWatchNow)
    val btnFacebook = find(R.id.btnFacebook)
    val btnInstagram = find(R.id.btnInstagram)
    val btnTwitter = find(R.id.btnTwitter)
    val btnWhatsApp = find(R.id.btnWhatsApp)
    val progressBar = find(R.id.progressBar)
    val adLayout = find(R.id.adLayout) as ViewGroup
    /**
     * A plain field that nothing observes, so changing it updates no view.
     */
    var item: TVDetails? = null

    /**
     * Throws NullPointerException at construction if the layout lacks any of these ids.
     */
    private fun find(id: Int): View = root.findViewById(id)!!

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false
    /**
     * Returns false, so no variable is ever accepted and executeBindings has nothing to apply.
     */
    override fun setVariable(variableId: Int, value: Any?) = false
    override fun executeBindings() {}
    override fun invalidateAll() {}
    override fun hasPendingBindings() = false
}
