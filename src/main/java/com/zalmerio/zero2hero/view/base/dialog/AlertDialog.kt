/*
 * Shows an alert dialog with a title, a message, an action button and an optional cancel button,
 * all taken from fragment arguments. newInstance packs the values into a Bundle, onCreate reads
 * them back into fields, and onViewCreated copies the fields into the bound views. Both button
 * labels shrink their text to fit.
 */
package com.zalmerio.zero2hero.view.base.dialog

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.databinding.DialogAlertBinding

class AlertDialog : BaseDialogKt() {

    companion object {
        private const val TITLE = "title"
        private const val MESSAGE = "message"
        private const val BUTTON = "button"
        private const val CANCEL = "cancel"

        private const val FONT_GRANULARITY = 1
        private const val MIN_FONT_SIZE = 1
        private const val MAX_FONT_SIZE = 12

        @JvmStatic
        fun newInstance(title: String?, message: String?, actionTitle: String?, hasCancel: Boolean) : AlertDialog {
            val data = Bundle()
            data.putString(TITLE, title)
            data.putString(MESSAGE, message)
            data.putString(BUTTON, actionTitle)
            data.putBoolean(CANCEL, hasCancel)
            val dialog = AlertDialog()
            dialog.arguments = data
            return dialog
        }
    }

    private var title: String? = null
    private var text: String? = null
    private var button: String? = null
    private var hasCancel = false

    private lateinit var binding: DialogAlertBinding

    override fun getLayoutId(): Int = R.layout.dialog_alert

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // Without arguments the fields keep their defaults: no texts and no cancel button.
        if (args != null) {
            title = args.getString(TITLE)
            text = args.getString(MESSAGE)
            button = args.getString(BUTTON)
            hasCancel = args.getBoolean(CANCEL)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = DialogAlertBinding.bind(view)

        binding.titleText.text = title
        binding.messageText.text = text
        // The empty listener makes the root view take its own clicks, so they are not passed to
        // views beneath it.
        binding.dialogRoot.setOnClickListener { }

        binding.acceptButton.label?.also {
            it.text = button
            adjustTextSize(it)
        }

        if (!hasCancel) {
            binding.cancelButton.visibility = View.GONE
        } else {
            // The cancel label keeps its layout text; only its autosize is configured.
            binding.cancelButton.label?.also(::adjustTextSize)
        }
    }

    /**
     * Lets the label text shrink uniformly in 1 sp steps between 1 sp and 12 sp, so longer labels
     * fit the button.
     */
    private fun adjustTextSize(textView: AppCompatTextView) {
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                textView,
                MIN_FONT_SIZE,
                MAX_FONT_SIZE,
                FONT_GRANULARITY,
                TypedValue.COMPLEX_UNIT_SP
        )
    }
}
