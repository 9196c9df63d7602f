/*
 * Supplies the carousel cells: eleven squares of itemWidth, where positions 1 to 9 show month
 * drawables and positions 0 and 10 are empty padding without a click handler. A tap reports the
 * cell's adapter position to the callback, and drawableAt lets the activity retint a cell's
 * drawable as it passes the centre.
 */
package cz.gartelix.bhbminternalfs3.ui.evolution

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cz.gartelix.bhbminternalfs3.R
import kotlinx.android.extensions.LayoutContainer

class EvolutionAdapter(
        private val context: Context,
        private val itemWidth: Int,
        private val evolutionCallback: EvolutionCallback)
    : RecyclerView.Adapter<EvolutionAdapter.ViewHolder>() {

    /**
     * Loaded once per adapter and reused across binds, so a tint set through drawableAt stays on
     * that drawable until it is set again.
     */
    private val drawables = listOf(null,
            loadDrawable(R.drawable.evolution_month_1),
            loadDrawable(R.drawable.evolution_month_2),
            loadDrawable(R.drawable.evolution_month_3),
            loadDrawable(R.drawable.evolution_month_4),
            loadDrawable(R.drawable.evolution_month_5),
            loadDrawable(R.drawable.evolution_month_6),
            loadDrawable(R.drawable.evolution_month_7),
            loadDrawable(R.drawable.evolution_month_8),
            loadDrawable(R.drawable.evolution_month_9),
            null)
    private val layoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
            = ViewHolder(layoutInflater.inflate(R.layout.item_evolution, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.layoutParams.height = itemWidth
        holder.itemView.layoutParams.width = itemWidth
        val drawable = drawables[holder.adapterPosition]
        holder.containerView.findViewById<AppCompatImageView>(R.id.iv_evolution).setImageDrawable(drawable)
        if (drawable != null) {
            holder.containerView.findViewById<AppCompatImageView>(R.id.iv_evolution).setOnClickListener {
                // Read at tap time, so the reported position is the cell's current one rather than
                // the one it was bound with.
                evolutionCallback.onMonthSelected(holder.adapterPosition)
            }
        } else {
            holder.containerView.findViewById<AppCompatImageView>(R.id.iv_evolution).setOnClickListener(null)
        }
    }

    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        // Clears the recycled cell so it keeps no month image or listener from its earlier
        // position.
        holder.containerView.findViewById<AppCompatImageView>(R.id.iv_evolution).setImageDrawable(null)
        holder.containerView.findViewById<AppCompatImageView>(R.id.iv_evolution).setOnClickListener(null)
    }

    override fun getItemCount(): Int = drawables.size

    fun drawableAt(position: Int, selected: Boolean = false): Drawable? {
        val drawable = drawables[position]
        // Purple marks the centred month and white the others; a padding position returns null
        // with no tint.
        drawable?.setTint(ContextCompat.getColor(context, if (selected) R.color.purpleEvolution else R.color.white))
        return drawable
    }

    private fun loadDrawable(id: Int) = ContextCompat.getDrawable(context, id)

    inner class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer
}
