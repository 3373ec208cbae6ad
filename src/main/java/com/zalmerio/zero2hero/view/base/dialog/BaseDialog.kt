/*
 * Provides a full-screen dialog fragment whose window shows a blurred snapshot of the host
 * activity's root view, or an overlay color when no snapshot is produced. onCreate applies the
 * full-screen theme, onCreateDialog prepares the window and captures the blur, onCreateView
 * inflates the subclass layout with dimming off, and onViewCreated wires whichever accept, cancel
 * and dismiss views the layout contains. onAcceptClicked and onCancelClicked notify acceptListener
 * and then call doClose. The host activity must implement BaseActivityInterface, or the cast in
 * onCreateDialog throws.
 */
package com.zalmerio.zero2hero.view.base.dialog

import android.app.Dialog
import android.app.DialogFragment
import android.app.FragmentManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.core.content.ContextCompat

import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.view.base.activity.BaseActivityInterface
import com.zalmerio.zero2hero.view.modifier.BlurUtils

abstract class BaseDialogKt : DialogFragment() {

	var acceptListener: DialogAcceptListener? = null
	/**
	 * Read once in onCreateDialog, so a change only takes effect if made before the dialog is
	 * created.
	 */
	var blurRadius = 15
	private var backgroundBitmap: Bitmap? = null

	protected abstract fun getLayoutId(): Int

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme_FullScreen)
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val dialog = super.onCreateDialog(savedInstanceState)
		val window = dialog.window
		if (window != null) {
			window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
			// The window stays unfocusable until the show listener clears the flag and pushes the
			// new attributes to the window manager.
			window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
			dialog.window!!.decorView.systemUiVisibility = activity.window.decorView.systemUiVisibility
			dialog.setOnShowListener {
				// Skips the update when the activity is gone, finishing or destroyed; the decor
				// view must also be attached before updateViewLayout is called.
				if (activity != null && activity?.isFinishing == false && activity?.isDestroyed == false) {
					window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
					(activity?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.run {
						if (window.decorView.isAttachedToWindow) {
							updateViewLayout(window.decorView, window.attributes)
						}
					}
				}
			}
			(activity as BaseActivityInterface).rootView?.apply {
				// The root view is made clickable and focusable before its snapshot is taken.
				isClickable = true
				isFocusable = true
			}.also { view ->
				backgroundBitmap = BlurUtils.getBlurredBitmapFrom(view, blurRadius)
			}
			// A null snapshot falls back to the blur_overlay color.
			if (backgroundBitmap == null) {
				val color = ContextCompat.getColor(activity, R.color.blur_overlay)
				window.setBackgroundDrawable(ColorDrawable(color))
			} else {
				window.setBackgroundDrawable(BitmapDrawable(resources, backgroundBitmap))
			}
		}
		return dialog
	}

	override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val view = inflater?.inflate(getLayoutId(), container, false)
		val window = dialog!!.window
		val layoutParams = window?.attributes
		// Dimming is turned off so the blurred or colored background alone sets the look behind
		// the content.
		layoutParams?.dimAmount = 0.0f
		window?.attributes = layoutParams
		return view
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		val accept = view.findViewById<View>(R.id.acceptButton)
		if (accept != null) {
			accept.setOnClickListener { onAcceptClicked() }
		}
		val info = view.findViewById<View>(R.id.infoImageButton)
		if (info != null) {
			info.setOnClickListener { }
		}
		val cancel = view.findViewById<View>(R.id.cancelButton)
		if (cancel != null) {
			cancel.setOnClickListener { onCancelClicked() }
		}
		val dismiss = view.findViewById<View>(R.id.dismiss)
		if (dismiss != null) {
			dismiss.setOnClickListener { onCancelClicked() }
		}
	}

	override fun onStart() {
		super.onStart()

		val layoutHeightParams = getLayoutHeightParams()
		// Width and height are both MATCH_PARENT, since getLayoutHeightParams returns
		// MATCH_PARENT.
		dialog!!.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, layoutHeightParams)
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// The snapshot is recycled once when the view goes away and the field is cleared.
		backgroundBitmap?.let {
			if (!it.isRecycled) {
				it.recycle()
				backgroundBitmap = null
			}
		}
	}

	override fun show(manager: FragmentManager, tag: String) {
		// Commits an add transaction directly; an IllegalStateException, thrown when the commit is
		// not allowed, is swallowed and the dialog is simply not shown.
		try {
			val transaction = manager.beginTransaction()
			transaction.add(this, tag)
			transaction.commit()
		} catch (e: IllegalStateException) {
		}

	}

	/**
	 * Subclasses can override this to change how accept and cancel close the dialog.
	 */
	protected open fun doClose() {
		dialog?.dismiss()
	}

	protected open fun onAcceptClicked() {
		acceptListener?.onAcceptClick()
		doClose()
	}

	protected open fun onCancelClicked() {
		acceptListener?.onCancelClick()
		doClose()
	}

	private fun getLayoutHeightParams(): Int = ViewGroup.LayoutParams.MATCH_PARENT
}
