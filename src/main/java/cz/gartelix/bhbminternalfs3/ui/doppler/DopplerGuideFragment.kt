/*
 * Shows one Doppler page whose layout resource id comes in through the fragment arguments that
 * newInstance sets. Arguments are kept when the system recreates the fragment, so the page still
 * knows its layout. This lets the pager adapter reuse one class for every purchase and guide
 * layout. After inflating, titles are restyled when the default locale's country is RU.
 */
package cz.gartelix.bhbminternalfs3.ui.doppler

import android.graphics.Typeface
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.app.Fragment
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cz.gartelix.bhbminternalfs3.R
import java.util.Locale

class DopplerGuideFragment : Fragment() {

    companion object {
        fun newInstance(@LayoutRes pageResId: Int) = DopplerGuideFragment().apply {
            arguments = Bundle().apply {
                putInt("BUNDLE_LAYOUT_RESOURCE", pageResId)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(arguments?.getInt("BUNDLE_LAYOUT_RESOURCE") ?: 0, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val locale = Locale.getDefault()
        // Russian titles get the default typeface and a smaller size
        if (locale.country == "RU") {
            // Layouts without a tv_title view are left unchanged.
            val tv = view.findViewById<TextView?>(R.id.tv_title) ?: return
            tv.typeface = Typeface.DEFAULT
            // getDimension returns pixels, already scaled by density. For example, 24dp at density
            // 3 gives 72 px, and 0.3 of that sets 21.6 sp.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, tv.resources.getDimension(R.dimen.onboarding_title_font_size) * 0.3f)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
