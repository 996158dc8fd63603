/*
 * A shared singleton callback taking no arguments that does nothing when invoked.
 */
package welratec.trakzee.fragment.dashboard

internal object NoOpActionAmber : Function0<Unit> {
    override fun invoke() {
    }
}
