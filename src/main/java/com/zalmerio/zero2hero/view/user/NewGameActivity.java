/*
 * Collects a character name for a new game. An input filter and a length limit restrict what can
 * be typed, and a text watcher enables Start only once the trimmed name has at least two
 * characters. Keyboard actions, loss of focus and taps on the root all hide the soft keyboard and
 * reapply the system UI flags. Start hands the name and the training checkbox state to the shared
 * LifeEngine, resumes it, opens the game and closes this screen.
 */
package com.zalmerio.zero2hero.view.user;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.manager.Analytics;
import com.zalmerio.zero2hero.util.EmptyTextWatcher;
import com.zalmerio.zero2hero.util.ViewHelper;
import com.zalmerio.zero2hero.view.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class NewGameActivity extends BaseActivity {

    @BindView(R.id.button_start)
    View buttonStart;

    @BindView(R.id.edit_name)
    EditText editName;

    @BindView(R.id.constraint_root)
    ViewGroup root;

    @BindView(R.id.training_checkbox)
    View checkbox;

    /**
     * These are the characters allowed besides letters and digits. The filter also refuses any of
     * them when the same character is typed twice in a row.
     */
    private List<Character> specialChars;
    private LifeEngine engine;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_game);
        ButterKnife.bind(this);
        rootView = findViewById(R.id.constraintRoot);
        engine = LifeEngine.getSharedEngine(this);

        // Start begins disabled because the field is empty. The text watcher below takes over from
        // the first edit.
        buttonStart.setEnabled(false);

        specialChars = new ArrayList<Character>() {{
            add('–');
            add('-');
            add(' ');
            add('\'');
            add('`');
        }};

        // Android calls filter with source[start, end) about to replace dest[dstart, dend).
        // Returning null accepts the text as is, while returning an empty string drops the whole
        // insertion, so one bad character in a paste rejects all of it.
        InputFilter letterFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    Character charAt = source.charAt(i);
                    if (Character.isLetterOrDigit(charAt) || specialChars.contains(charAt)) {
                        // This rejects a special character that repeats the one before it in the
                        // inserted text. For example, when pasting "a--b", at i=2 the '-' matches
                        // source[1] and the paste is dropped.
                        if (i > 0 && specialChars.contains(charAt) && Character.valueOf(source.charAt(i - 1)).equals(charAt)) {
                            return "";
                        }

                        // This compares the first inserted character with the one just before the
                        // cursor in the existing text. Typing '-' after "Ann-" (dstart=4,
                        // dest[3]='-') is refused, while typing 'M' there is accepted.
                        if (i == start && dstart > 0 && specialChars.contains(charAt) && Character.valueOf(dest.charAt(dstart - 1)).equals(charAt)) {
                            return "";
                        }

                    } else {
                        return "";
                    }
                }

                return null;
            }
        };

        // Filters run in array order, so a rejected insertion never reaches the 255-character
        // length limit.
        editName.setFilters(new InputFilter[]{letterFilter, new InputFilter.LengthFilter(255)});
        editName.addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // For example, " a " trims to length 1 and keeps Start disabled, while "Al"
                // enables it.
                buttonStart.setEnabled(s.toString().trim().length() > 1);
            }
        });

        editName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter key sends both a down and an up event. Only the down event, or
                // the null event from an IME action, is handled, so the action does not run twice.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN)
                    return false;

                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
                    ViewHelper.hideKeyboard(NewGameActivity.this);
                    updateSystemUiFlags();
                    return true;
                } else {
                    return false;
                }
            }
        });

        editName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    root.requestFocus();
                    ViewHelper.hideKeyboard(NewGameActivity.this);
                    updateSystemUiFlags();
                }
            }
        });
        // Training defaults to on, and each click on the checkbox view toggles its selected state.
        checkbox.setSelected(true);
    }

    @OnClick(R.id.training_checkbox)
    public void onCheckboxClicked() {
        checkbox.setSelected(!checkbox.isSelected());
    }

    @OnClick(R.id.button_start)
    public void onStartButtonClicked() {
        beforeStart(false);
    }

    private void beforeStart(boolean isPremadeStart) {
        // Premade starts never include training; otherwise training follows the checkbox.
        Boolean withTraining = !isPremadeStart && checkbox.isSelected();
        // The name is passed untrimmed, exactly as it passed the filters into the field.
        engine.beginNewSessionWithName(this, editName.getText().toString(), isPremadeStart, withTraining, true);
        engine.resume(NewGameActivity.this);
        openGame(true);
        Analytics.logEvent(this, Analytics.AnalyticsEvent.NEW_SESSION_CREATED);
        // Finishing removes this screen from the back stack after the game screen has been opened.
        finish();
    }

    @OnClick({R.id.back_button, R.id.back_label})
    public void onBackButtonClicked() {
        finish();
    }

    @OnClick(R.id.constraint_root)
    public void onRootClicked() {
        ViewHelper.hideKeyboard(this);
        updateSystemUiFlags();
    }

}
