/*
 * Shows a native ad that belongs to the parent fragment's view model, while this fragment only
 * inflates the layout and asks for loads. Once the activity exists, it loads the ad and registers
 * a reload listener that loads it again. onDestroyView clears that listener.
 */
package net.elvalia.stickerkeyboardlib.ui.keyboard.ads

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.elvalia.adlib.AdNative
import net.elvalia.stickerkeyboardlib.R
import net.elvalia.stickerkeyboardlib.databinding.FragmentNativeAdBinding
import net.elvalia.stickerkeyboardlib.ui.keyboard.StickerKeyboardViewModel

class StickerNativeAdFragment : Fragment() {

    private lateinit var stickerKeyboardViewModel: StickerKeyboardViewModel
    private var binding: FragmentNativeAdBinding? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // With no parent fragment, nothing loads and the view model stays uninitialized, which
        // onDestroyView checks for.
        parentFragment?.let {
            // Scoping to the parent makes this the same ad object that the parent and its other
            // children see.
            stickerKeyboardViewModel = ViewModelProviders.of(it).get(StickerKeyboardViewModel::class.java)

            activity?.let {
                stickerKeyboardViewModel.getAdNative()?.loadAd(it as AppCompatActivity)
            }

            stickerKeyboardViewModel.getAdNative()?.setReloadListener(object : AdNative.ReloadListener() {
                override fun onReload() {
                    // The activity is read when the reload fires, so a reload after detaching
                    // loads nothing.
                    activity?.let {
                        stickerKeyboardViewModel.getAdNative()?.loadAd(it as AppCompatActivity)
                    }
                }
            })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing false leaves attaching the root to the fragment manager.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_native_ad,
            container,
            false
        )

        return binding?.root
    }

    override fun onDestroyView() {
        // The view model outlives this fragment, so its ad drops the listener that holds it.
        if (::stickerKeyboardViewModel.isInitialized) {
            stickerKeyboardViewModel.getAdNative()?.setReloadListener(null)
        }
        super.onDestroyView()
    }
}
