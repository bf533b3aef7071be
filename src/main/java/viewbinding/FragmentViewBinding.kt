package viewbinding

import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Fragment property delegate: inflates [layoutId] through DataBindingUtil on first use and keeps
 * the binding for the fragment's later calls.
 */
fun <T : ViewDataBinding> Fragment.fragmentViewBinding(@LayoutRes layoutId: Int): ReadOnlyProperty<Fragment, T> =
    object : ReadOnlyProperty<Fragment, T> {
        // The binding is never cleared, so after onDestroyView the same binding and views come
        // back. Inflating with a null parent leaves the root's layout_ attributes unapplied.
        private var binding: T? = null

        override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
            binding ?: DataBindingUtil.inflate<T>(thisRef.layoutInflater, layoutId, null, false)
                .also { binding = it }
    }
