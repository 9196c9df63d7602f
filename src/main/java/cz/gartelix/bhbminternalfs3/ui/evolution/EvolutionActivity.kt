/*
 * Shows a horizontal, snapping carousel of month illustrations with the settled month's title and
 * HTML text below. Scrolling retints the centred item. When three items rest fully visible, the
 * middle position becomes the view model's month and the labels refresh. Tapping a neighbour
 * scrolls one item toward it. Each refresh asks the view model for a delayed reveal event, which
 * opens the Doppler screen unless onPause cancels it first.
 */
package cz.gartelix.bhbminternalfs3.ui.evolution

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.LinearSnapHelper
import android.text.Html
import android.text.Spanned
import android.view.View
import android.widget.ImageView
import cz.gartelix.bhbminternalfs3.R
import cz.gartelix.bhbminternalfs3.services.PregnancyDates
import cz.gartelix.bhbminternalfs3.ui.BaseActivity
import cz.gartelix.bhbminternalfs3.ui.doppler.DopplerActivity
import kotlinx.android.synthetic.main.activity_fetal_evolution.*

class EvolutionActivity : BaseActivity<EvolutionVM>() {
    // Acts only on true, so the reset to false below does nothing here.
    private val revealObserver = Observer<Boolean> {
        if (it == true) {
            // Reset once handled, so a recreated screen does not open the Doppler screen again.
            viewModel.revealEvent.value = false
            DopplerActivity.start(this, 0, javaClass.simpleName)
        }
    }
    private val evolutionCallback
            = object : EvolutionCallback {
        override fun onMonthSelected(month: Int) {
            if (viewModel.month == month) return
            // Width is negated in left-to-right layouts but not in right-to-left ones, so the scroll
            // direction per tap flips between the two. The list's own direction decides, as the
            // app declares no RTL support and so lays the list out left to right in any locale.
            val width = if (rv_recycler.layoutDirection == View.LAYOUT_DIRECTION_RTL) viewModel.itemWidth else -viewModel.itemWidth
            // Scrolls one item width toward the tapped month: in left-to-right layout with
            // itemWidth 360, tapping 3 while on 4 gives width −360 and smoothScrollBy(−360), while
            // tapping 5 scrolls by +360; onScrolled then takes up the new month.
            if (month < viewModel.month) {
                rv_recycler.smoothScrollBy(width, 0)
            } else {
                rv_recycler.smoothScrollBy(-width, 0)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model must exist before the labels and recycler read its month and item width,
        // and the layout must be set before the synthetic views are used.
        initViewModel(EvolutionVM::class.java)
        setContentView(R.layout.activity_fetal_evolution)
        setToolbarTitle(R.string.fetal_evolution)
        updateMonthLabels()
        setupRecycler()
        observeData(viewModel.revealEvent, revealObserver)
    }

    override fun onPause() {
        super.onPause()
        // Cancels a pending reveal so it cannot fire in the background; the next settled month
        // schedules it again.
        viewModel.scheduleReveal(false)
    }

    private fun setupRecycler() {
        rv_recycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_recycler.adapter = EvolutionAdapter(this, viewModel.itemWidth, evolutionCallback)
        rv_recycler.addOnScrollListener(createScrollListener())
        LinearSnapHelper().attachToRecyclerView(rv_recycler)
        // Position 0 is empty padding, so position equals month; putting month − 1 first leaves
        // month in the middle, e.g. month 4 shows positions 3, 4, 5.
        rv_recycler.scrollToPosition(viewModel.month - 1)
    }

    private fun createScrollListener() : RecyclerView.OnScrollListener = object: RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition()
            val lastVisible = layoutManager.findLastCompletelyVisibleItemPosition()
            // Highlight the centered item and reset the tint of its neighbours
            val midIndex = if (dx > 0) firstVisible + ((lastVisible - firstVisible + 1) / 2) else (firstVisible + lastVisible) / 2
            layoutManager.findViewByPosition(midIndex - 1)?.findViewById<ImageView>(R.id.iv_evolution)?.apply {
                val adapter = recyclerView.adapter as EvolutionAdapter
                setImageDrawable(adapter.drawableAt(midIndex - 1))
            }
            layoutManager.findViewByPosition(midIndex)?.findViewById<ImageView>(R.id.iv_evolution)?.apply {
                val adapter = recyclerView.adapter as EvolutionAdapter
                setImageDrawable(adapter.drawableAt(midIndex, true))
            }
            layoutManager.findViewByPosition(midIndex + 1)?.findViewById<ImageView>(R.id.iv_evolution)?.apply {
                val adapter = recyclerView.adapter as EvolutionAdapter
                setImageDrawable(adapter.drawableAt(midIndex + 1))
            }
            // Exactly three items visible: the list rests on a month
            if (lastVisible - firstVisible == 2) {
                // For example (3 + 5) / 2 = 4; the text view is then scrolled back to its top for
                // the new month.
                viewModel.month = (lastVisible + firstVisible) / 2
                sv_text.scrollTo(0, 0)
                updateMonthLabels()
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            when (newState) {
                // Settling changes nothing, so text hidden by a drag stays hidden until the list
                // comes to rest.
                RecyclerView.SCROLL_STATE_IDLE -> tv_month_text.visibility = View.VISIBLE
                RecyclerView.SCROLL_STATE_DRAGGING -> tv_month_text.visibility = View.INVISIBLE
            }
        }
    }

    private fun updateMonthLabels() {
        val month = viewModel.month
        tv_month_label.text = getString(PregnancyDates.monthPregnancyStringRes(month))
        val htmlText = formatHeading(getString(PregnancyDates.monthTextRes(month)))
        tv_month_text.text = htmlText.fromHtml()
        viewModel.scheduleReveal(true)
    }

    // Wraps the rest of a line from a '#' in an h1 tag, e.g. "#Week\nText" becomes
    // "<h1>Week</h1>\nText"; the dot stops at the line break.
    private fun formatHeading(s: String) = s.replace(Regex("#(.*)"), "<h1>$1</h1>")

    private fun String.fromHtml(): Spanned {
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(this)
        }
    }
}
