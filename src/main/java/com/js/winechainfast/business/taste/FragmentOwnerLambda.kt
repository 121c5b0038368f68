package com.js.winechainfast.business.taste

import androidx.fragment.app.Fragment

/**
 * Returns the fragment itself, making it the ViewModel owner.
 */
class FragmentOwnerLambda(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
