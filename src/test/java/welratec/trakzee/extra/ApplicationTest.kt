package welratec.trakzee.extra

import com.prosoftek.prosoftektrackingpro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The build's own check: the manifest's Application starts and the app's resources resolve. */
@RunWith(RobolectricTestRunner::class)
class ApplicationTest {
    @Test
    fun manifestApplicationStartsWithItsResources() {
        val app = RuntimeEnvironment.getApplication()
        // The manifest's Application is the instance getInstance() returns, so the singleton is
        // set as the app starts.
        assertSame(app, VTSApplication.getInstance())
        // If app_name resolves, the app's own resources reach the test run.
        assertEquals("Fleet Tracking", app.getString(R.string.app_name))
    }
}
