package com.js.library.base.fragment

import androidx.fragment.app.DialogFragment

/**
 * The base of the app's dialog fragments. Subclasses build their dialog and content in the
 * DialogFragment callbacks (onCreateDialog, onCreateView, onStart) themselves.
 */
abstract class BaseDialogFragment : DialogFragment()
