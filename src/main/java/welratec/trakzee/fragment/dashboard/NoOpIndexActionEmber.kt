/*
 * A shared singleton callback that accepts an Int, ignores it, and does nothing.
 */
package welratec.trakzee.fragment.dashboard

internal object NoOpIndexActionEmber : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
    }
}
