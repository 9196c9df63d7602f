/*
 * Supplies the pager's pages. Modes 0 and 2 give one purchase page, and mode 1 gives five guide
 * pages. Guide positions come from companion indices that are fixed once, from the device's RTL
 * flag. The activity uses the same getters to move between steps.
 */
package cz.gartelix.bhbminternalfs3.ui.doppler

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import cz.gartelix.bhbminternalfs3.R
import cz.gartelix.bhbminternalfs3.app.App

/**
 * FragmentPagerAdapter keeps fragments it has created in the manager, so getItem runs only for
 * positions that have no fragment yet.
 */
class DopplerPagerAdapter(fragmentManager: FragmentManager,
                          private val dopplerMode : Int) : FragmentPagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment =
            createFragment(position)

    fun createFragment(position: Int): DopplerGuideFragment {
        return when (dopplerMode) {
            0 -> DopplerGuideFragment.newInstance(R.layout.fragment_doppler_purchase)
            2 -> DopplerGuideFragment.newInstance(R.layout.fragment_doppler_another_purchase)
            // every other mode shows the pairing guide pages
            else -> when (position) {
                firstPageIndex -> DopplerGuideFragment.newInstance(R.layout.fragment_doppler_guide_0)
                secondPageIndex -> DopplerGuideFragment.newInstance(R.layout.fragment_doppler_guide_1)
                thirdPageIndex -> DopplerGuideFragment.newInstance(R.layout.fragment_doppler_guide_2)
                fourthPageIndex -> DopplerGuideFragment.newInstance(R.layout.fragment_doppler_guide_3)
                else -> DopplerGuideFragment.newInstance(R.layout.fragment_doppler_guide_4)
            }
        }
    }

    companion object {

        // the guide pages are laid out in reverse order in right-to-left layouts
        private val useAltLayout = App.getComponents().deviceInfo.isRtl
        private val firstPageIndex : Int = if(useAltLayout) 4 else 0
        private val secondPageIndex : Int = if(useAltLayout) 3 else 1
        /**
         * The middle page of five has the same index in both directions.
         */
        private val thirdPageIndex : Int = 2
        private val fourthPageIndex = if (useAltLayout) 1 else 3
        private val fifthPageIndex = if(useAltLayout) 0 else 4

        fun getFirstPage(): Int = firstPageIndex
        fun getSecondPage(): Int = secondPageIndex
        fun getThirdPage(): Int = thirdPageIndex
        fun getFourthPage(): Int = fourthPageIndex
        fun getFifthPage(): Int = fifthPageIndex
    }

    /**
     * Only mode 1 pages through the guide. Every other mode shows a single page, which is why the
     * activity hides the indicator.
     */
    override fun getCount(): Int =
            if (dopplerMode == 1) 5 else 1
}
