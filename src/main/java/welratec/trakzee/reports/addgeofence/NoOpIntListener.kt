package welratec.trakzee.reports.addgeofence

import g.b.a.e_2

/**
 * Listener that ignores every value passed to it.
 */
internal object NoOpIntListener : e_2 {
    override fun a(value: Int) = Unit
}
