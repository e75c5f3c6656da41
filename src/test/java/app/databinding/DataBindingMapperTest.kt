/*
 * Inflates the force-update layout under Robolectric and checks that the binding it returns is a
 * ForceUpdateBinding2 with both of its views set.
 */
package app.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import org.robolectric.RuntimeEnvironment
import com.lanvetro.coast.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Data-bound layouts inflate through the app's mapper into their bindings, with their tagged views bound. */
@RunWith(RobolectricTestRunner::class)
class DataBindingMapperTest {

    /**
     * The application context is wrapped in R.style.AppTheme, so views that read theme attributes
     * find them when they are inflated.
     */
    private val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))

    @Test
    fun `the force-update layout binds its asset and button`() {
        // With a null parent and attachToParent false, the root is added to nothing and gets no
        // layout params from a parent.
        val binding = DataBindingUtil.inflate<ForceUpdateBinding>(inflater, R.layout.activity_force_update, null, false)
        // The declared type is ForceUpdateBinding. This checks which concrete class the layout
        // maps to, and the cast below then lets the test read that class's fields.
        assertTrue(binding is ForceUpdateBinding2)
        binding as ForceUpdateBinding2
        // Each field has to be filled from the inflated layout.
        assertNotNull(binding.contentAssetView)
        assertNotNull(binding.updateButton)
    }
}
