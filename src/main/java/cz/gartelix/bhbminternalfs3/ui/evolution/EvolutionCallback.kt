/*
 * Reports a tapped carousel cell by its adapter position, which equals the month.
 */
package cz.gartelix.bhbminternalfs3.ui.evolution

interface EvolutionCallback {
    fun onMonthSelected(month: Int)
}
