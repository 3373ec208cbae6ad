/*
 * Shows a dialog for entering or editing the player character's name, pausing the shared
 * LifeEngine while it is open. An InputFilter limits input to letters, digits and a few
 * separators, and never lets the same separator appear twice in a row. A TextWatcher enables
 * accept only once the trimmed text is at least two characters long. Accept writes the name to the
 * session's character and notifies the listener. Both accept and cancel hide the keyboard, resume
 * the engine and set a per-session "passport_issued" preference flag.
 */
package com.zalmerio.zero2hero.view.base.dialog

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.engine.LifeEngine
import com.zalmerio.zero2hero.media.AudioManager
import com.zalmerio.zero2hero.util.SharedPrefsHelper
import com.zalmerio.zero2hero.util.ViewHelper
import com.zalmerio.zero2hero.view.base.button.ShadowedTextButton
import com.zalmerio.zero2hero.view.base.text.AdaptiveSizeEditText
import com.zalmerio.zero2hero.view.base.text.AdaptiveSizeTextView

class NameChangeDialog : BaseDialogKt() {
    companion object {
        /**
         * Argument key; when it is true, the prompt text is replaced with the edit-name wording.
         */
        val IS_NAME_EDITING = "is_name_editing"
    }

    var listener: NameChangeDialogListener? = null

    /**
     * Separators allowed besides letters and digits; the filter also refuses any of these repeated
     * next to itself.
     */
    private val specialChars = listOf('\u2013', '-', ' ', '\'', '`')

    override fun getLayoutId() = R.layout.dialog_name_change

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        LifeEngine.getSharedEngine(activity as Context).pause()
        AudioManager.getInstance(activity as Context).playWindowSound()

        // Starts disabled because the field is empty; the TextWatcher turns it on.
        view.findViewById<ShadowedTextButton>(R.id.acceptButton).isEnabled = false

        val arguments = arguments

        if (arguments != null) {
            val isNameEditing = arguments.getBoolean(IS_NAME_EDITING, false)

            if (isNameEditing) {
                view.findViewById<AdaptiveSizeTextView>(R.id.dialogText).text = activity!!.resources.getString(R.string.change_name_edit_text)
            }
        }

        // Returning "" rejects the whole inserted chunk, and null keeps it as typed. So pasting
        // "a--b" inserts nothing.
        val filter = object : InputFilter {
            override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
                var char: Char
                for (i in start until end) {
                    char = source[i]

                    if (!Character.isLetterOrDigit(char) && !specialChars.contains(char)) {
                        return ""
                    }

                    // Compares with the previous character of the source, which for i equal to
                    // start may lie outside the inserted range.
                    if (i > 0 && specialChars.contains(char) && source[i - 1] == char) {
                        return ""
                    }

                    // Checks the first inserted character against the text just before the cursor,
                    // so typing '-' after "Ann-" is refused.
                    if (i == start && dstart > 0 && specialChars.contains(char) && dest.get(dstart - 1) == char) {
                        return ""
                    }
                }

                return null
            }
        }

        // The custom filter runs first, then input is capped at 255 characters.
        view.findViewById<AdaptiveSizeEditText>(R.id.editName).filters = arrayOf(filter, InputFilter.LengthFilter(255))

        view.findViewById<AdaptiveSizeEditText>(R.id.editName).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                val text = view.findViewById<ShadowedTextButton>(R.id.acceptButton)
                // Trims characters at or below a space from both ends, so " a " leaves "a" and
                // stays disabled, while "Al" enables.
                text.isEnabled = p0.toString().trim { it <= ' ' }.length > 1
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })

        view.findViewById<AdaptiveSizeEditText>(R.id.editName).setOnEditorActionListener { v, actionId, event ->
            if (event != null && event.action != KeyEvent.ACTION_DOWN) {
                false
            } else when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    // Text that the accept button would not allow returns false and leaves the IME's
                    // default handling. Otherwise it accepts and consumes the action.
                    v.text.toString().trim { it <= ' ' }.length > 1 && onAcceptClicked().let { true }
                }

                EditorInfo.IME_ACTION_SEND -> {
                    // SEND accepts without the length check that DONE applies.
                    onAcceptClicked()
                    true
                }

                else -> false
            }
        }

        // Posted so focus and the keyboard request run after the view is attached.
        view.findViewById<AdaptiveSizeEditText>(R.id.editName).post(object : Runnable {
            override fun run() {
                view.findViewById<AdaptiveSizeEditText>(R.id.editName).requestFocus()
                ViewHelper.showKeyboard(activity as Context)
            }
        })

    }

    override fun onAcceptClicked() {
        // With no session nothing happens and the dialog stays open.
        val session = LifeEngine.getSharedEngine(activity as Context).session

        if (session != null) {
            session.character.changeName(view!!.findViewById<AdaptiveSizeEditText>(R.id.editName).text.toString())

            listener?.onNameChange()

            ViewHelper.hideKeyboard(this, view!!.findViewById(R.id.editName))

            LifeEngine.getSharedEngine(activity as Context).resume(activity as Context)

            // With a session identifier of 7, for example, the key is "passport_issued_7".
            val key = String.format("passport_issued_%s",session.identifier)
            SharedPrefsHelper.setBoolean(activity as Context, key, true)

            super.onAcceptClicked()
        }
    }

    override fun onCancelClicked() {
        val session = LifeEngine.getSharedEngine(activity as Context).session

        if (session != null) {
            ViewHelper.hideKeyboard(this, view!!.findViewById(R.id.editName))

            LifeEngine.getSharedEngine(activity as Context).resume(activity as Context)

            // Cancel sets the same flag as accept, so closing by either path marks it.
            val key = String.format("passport_issued_%s",session.identifier)
            SharedPrefsHelper.setBoolean(activity as Context, key, true)

            super.onCancelClicked()
        }
    }

    override fun dismiss() {
        // Also hides the keyboard and resumes the engine for dismissals that bypass the accept and
        // cancel buttons.
        ViewHelper.hideKeyboard(this, view!!.findViewById(R.id.editName))
        LifeEngine.getSharedEngine(activity as Context).resume(activity as Context)
        super.dismiss()
    }

}
