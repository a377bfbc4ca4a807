/*
 * Checks every listed generated view binding in one loop. Each binding is inflated through its
 * static inflate(LayoutInflater), found by reflection. Its root must be a LinearLayout that
 * directly holds the binding's one public TextView field. The class's simple name is the assertion
 * message, so a failure names the binding.
 */
package com.lanrania.moduledev

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.lanrania.moduledev.databinding.*
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class JunkBindingsTest {

    @Test
    fun eachBindingInflatesItsLayoutWithItsTextView() {
        val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())
        listOf(
            JunkComUanConleUiAbzysbb27ActivitySjrwrb1Binding::class.java,
            JunkComUanConleUiAbzysbb27ActivityYaxlma0Binding::class.java,
            JunkComUanConleUiAbzysbb27ActivityYeozsc2Binding::class.java,
            JunkComUanConleUiAeytcl11ActivityHyrmfa0Binding::class.java,
            JunkComUanConleUiAeytcl11ActivitySyyyfc2Binding::class.java,
            JunkComUanConleUiAeytcl11ActivityXpqolb1Binding::class.java,
            JunkComUanConleUiAkonrz25ActivityJjdyca0Binding::class.java,
            JunkComUanConleUiYmploo14ActivityBjkcwc2Binding::class.java,
            JunkComUanConleUiYmploo14ActivityOfsvba0Binding::class.java,
            JunkComUanConleUiYmploo14ActivityYajykb1Binding::class.java,
            JunkComUanConleUiZpgjgt19ActivityJvxotc2Binding::class.java,
            JunkComUanConleUiZpgjgt19ActivityMysxza0Binding::class.java,
            JunkComUanConleUiZpgjgt19ActivityQtszgb1Binding::class.java,
        ).forEach {
            // inflate is static on a ViewBinding class, so invoke gets null as its receiver.
            val binding = it.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as ViewBinding
            assertTrue(it.simpleName, binding.root is LinearLayout)
            // fields returns public fields only, and single() fails unless there is exactly one.
            // That field's TextView must have the root itself as its parent.
            assertSame(it.simpleName, binding.root, (it.fields.single().get(binding) as TextView).parent)
        }
    }
}
