package welratec.trakzee.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class FragmentUtils {
    companion object {
        /** Shows [fragment] in the container in place of the fragment shown there before. */
        fun loadFragment(manager: FragmentManager, fragment: Fragment, containerId: Int, tag: String, addToBackStack: Boolean) {
            val transaction = manager.beginTransaction().replace(containerId, fragment, tag)
            if (addToBackStack) transaction.addToBackStack(tag)
            transaction.commit()
        }

        /** Puts [fragment] over the container's current content. */
        fun addFragment(manager: FragmentManager, fragment: Fragment, containerId: Int, tag: String, addToBackStack: Boolean) {
            val transaction = manager.beginTransaction().add(containerId, fragment, tag)
            if (addToBackStack) transaction.addToBackStack(tag)
            transaction.commit()
        }
    }
}
