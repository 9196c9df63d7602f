/*
 * Shows a screen whose content depends on a mode number that start() passes as an extra, along
 * with an origin string. onCreate logs the origin, builds a DopplerPagerAdapter for that mode and,
 * in mode 1, attaches the page indicator and moves to the first guide page. Clicks from any page's
 * buttons arrive in itemClicked, which opens an info or purchase link, starts pairing, or moves
 * the pager on. The next buttons ask the adapter for page indices instead of adding one, so the
 * guide steps stay in order in right-to-left layouts too.
 */
package cz.gartelix.bhbminternalfs3.ui.doppler

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.annotation.StringRes
import android.view.View
import cz.gartelix.bhbminternalfs3.R
import cz.gartelix.bhbminternalfs3.services.AnalyticsTracker.AnalyticsEvent.DOPPLER_PAIR_CLICKED
import cz.gartelix.bhbminternalfs3.services.AnalyticsTracker.AnalyticsEvent.DOPPLER_PURCHASE_CLICKED
import cz.gartelix.bhbminternalfs3.services.AnalyticsTracker.AnalyticsEvent.DOPPLER_PURCHASE_ORIGIN
import cz.gartelix.bhbminternalfs3.ui.BaseActivity
import cz.gartelix.bhbminternalfs3.ui.BaseVM
import cz.gartelix.bhbminternalfs3.ui.pairing.PairingActivity
import kotlinx.android.synthetic.main.activity_doppler.*
import kotlinx.android.synthetic.main.fragment_doppler_another_purchase.*
import kotlinx.android.synthetic.main.fragment_doppler_guide_0.*
import kotlinx.android.synthetic.main.fragment_doppler_guide_1.*
import kotlinx.android.synthetic.main.fragment_doppler_guide_2.*
import kotlinx.android.synthetic.main.fragment_doppler_guide_3.*
import kotlinx.android.synthetic.main.fragment_doppler_guide_4.*
import kotlinx.android.synthetic.main.fragment_doppler_purchase.*

class DopplerActivity : BaseActivity<BaseVM>(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model must be created here, before the origin event below is logged through
        // viewModel.
        initViewModel(BaseVM::class.java)

        setContentView(R.layout.activity_doppler)
        setToolbarTitle()

        intent?.extras?.getString("bundle_origin", null)?.let {
            viewModel.logEvent(DOPPLER_PURCHASE_ORIGIN, it)
        }
        // A missing intent or extra gives mode 0, the single purchase page.
        val dopplerMode = intent?.extras?.getInt("bundle_doppler", 0) ?: 0
        vp_pager.adapter = DopplerPagerAdapter(supportFragmentManager, dopplerMode)

        // mode 1 shows the multi-page pairing guide with a page indicator
        if (dopplerMode == 1) {
            cpi_indicator.setViewPager(vp_pager)
            cpi_indicator.setVisibility(View.VISIBLE)
            // In right-to-left layouts the first guide page sits at position 4, so without this
            // the pager would open at position 0, the last guide step.
            vp_pager.currentItem = DopplerPagerAdapter.getFirstPage()
        } else {
            cpi_indicator.setVisibility(View.GONE)
        }

    }

    // Several pages share this handler, and a view that is not inflated resolves to a null id
    // here. A null id never equals view.id, so only buttons on inflated pages can match.
    fun itemClicked(view: View) {
        when (view.id) {
            tv_info?.id,
            tv_info_another?.id,
            tv_info_0?.id -> openLink(R.string.doppler_info_link)

            b_purchase?.id,
            b_purchase_another?.id,
            b_purchase_0?.id -> {
                logEvent(DOPPLER_PURCHASE_CLICKED)
                openLink(R.string.doppler_purchase_link)
            }

            b_pair?.id,
            b_pair_4?.id -> {
                logEvent(DOPPLER_PAIR_CLICKED)
                navigateTo(PairingActivity::class.java)
            }

            // Each next button jumps to the index of the following step, for example 1 after step
            // 0 left to right, or 3 right to left.
            b_next_0?.id -> vp_pager.currentItem = DopplerPagerAdapter.getSecondPage()
            b_next_1?.id -> vp_pager.currentItem = DopplerPagerAdapter.getThirdPage()
            b_next_2?.id -> vp_pager.currentItem = DopplerPagerAdapter.getFourthPage()
            b_next_3?.id -> vp_pager.currentItem = DopplerPagerAdapter.getFifthPage()

        }
    }

    // The link text is kept as a string resource and shown by whatever app handles ACTION_VIEW for
    // that URI.
    private fun openLink(@StringRes resId: Int) {
        startActivity(Intent(Intent.ACTION_VIEW, resolveUri(resId)))
    }

    private fun resolveUri(@StringRes resId: Int): Uri =
            Uri.parse(getString(resId))

    companion object {

        // The extra keys written here must match the ones onCreate reads.
        fun start(context: Context, dopplerMode: Int, origin: String)  {
            context.startActivity(Intent(context, DopplerActivity::class.java).apply {
                putExtra("bundle_doppler", dopplerMode)
                putExtra("bundle_origin", origin)
            })
        }
    }
}
