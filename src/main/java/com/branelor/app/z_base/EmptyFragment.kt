/*
 * Binding fragment that inflates the empty_fragment layout and sets up no views of its own.
 */
package com.branelor.app.z_base

import app.base3.BaseBindingFragment
import callbacks.EmptyFragmentBinding
import com.branelor.duquoinil.R

class EmptyFragment : BaseBindingFragment<EmptyFragmentBinding>() {

    override val layoutId: Int get() = R.layout.empty_fragment

    override fun setupViews() {}
}
