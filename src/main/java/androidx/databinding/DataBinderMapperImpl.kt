/*
 * Maps layout ids to binding objects for the data binding library: only fragment_home gets a
 * binding, built over the given root view, and every other lookup gives null or 0.
 */
package androidx.databinding

import android.view.View
import com.selritro.tvcamarapy.R
import com.selritro.tvcamarapy.databinding.FragmentHomeBinding

// In place of the data binding compiler's output.
interface DataBindingComponent

class DataBinderMapperImpl : DataBinderMapper() {
    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int) =
        if (layoutId == R.layout.fragment_home) FragmentHomeBinding(component, view) else null

    override fun getDataBinder(component: DataBindingComponent?, views: Array<View>, layoutId: Int) = null
    override fun getLayoutId(tag: String?) = 0
    override fun convertBrIdToString(localId: Int) = null
}
