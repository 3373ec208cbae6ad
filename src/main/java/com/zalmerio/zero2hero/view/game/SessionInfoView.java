/*
 * A text view shows a list of styled notes, one per line, or a placeholder string when there is
 * nothing to show. Every change goes through setNotes, which stores the list, rebuilds the text
 * and chooses between placeholder styling and note styling. Call setPlaceholder and
 * setShowingStatus before configure, because configure renders at once. notes is null until the
 * first setNotes call.
 */
package com.zalmerio.zero2hero.view.game;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.manager.inapp.PurchaseManager;
import com.zalmerio.zero2hero.util.Visuals;
import com.zalmerio.zero2hero.view.base.text.AdaptiveSizeTextView;

import java.util.ArrayList;
import java.util.List;

public class SessionInfoView extends AdaptiveSizeTextView {

    private int placeholder;
    private List<SpannableStringBuilder> notes;
    /**
     * When true, an empty note list counts as empty only if the purchase manager also reports no
     * stat modifiers with bonus. Otherwise the view shows empty text with note styling instead of
     * the placeholder.
     */
    private boolean showingStatus;

    public SessionInfoView(Context context) {
        super(context);
        init();
    }

    public SessionInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SessionInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setMovementMethod(new ScrollingMovementMethod());
        setTextSize(TypedValue.COMPLEX_UNIT_PX, Visuals.getFontSize(0));
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/akrobat_regular.otf");
        setTypeface(typeface);
    }

    public void setPlaceholder(int placeholder) {
        this.placeholder = placeholder;
    }

    public void setShowingStatus(boolean showingStatus) {
        this.showingStatus = showingStatus;
    }

    public void configure() {
        setNotes(new ArrayList<>());
        showPlaceholder(true);
    }

    /**
     * The placeholder is centred, lighter gray and single-spaced. Notes are left-aligned with 1.3
     * line spacing.
     */
    private void showPlaceholder(boolean show) {
        if (show) {
            setText(placeholder);
            setTextColor(getContext().getResources().getColor(R.color.lighter_gray));
            setLineSpacing(0, 1);
            setGravity(Gravity.CENTER);
        } else {
            setText(null);
            setTextColor(getContext().getResources().getColor(R.color.text_light_gray));
            setLineSpacing(0, 1.3f);
            setGravity(Gravity.LEFT);
        }
    }

    /**
     * Copies the list and puts the note first, so the newest note is on top and the list passed in
     * earlier is not changed.
     */
    public void addNote(SpannableStringBuilder note) {
        List<SpannableStringBuilder> notesCopy = new ArrayList<>(notes);
        notesCopy.add(0, note);
        setNotes(notesCopy);
    }

    public void replaceNotes(List<SpannableStringBuilder> notes) {
        setNotes(notes);
    }

    public void removeNotes() {
        setNotes(new ArrayList<SpannableStringBuilder>());
    }

    /**
     * Drops count notes from the end: with 5 notes and count 2, the first 3 stay. count must not
     * exceed notesCount(), or subList throws.
     */
    public void removeLastNotes(int count) {
        List<SpannableStringBuilder> notesCopy = new ArrayList<>(notes);
        setNotes(notesCopy.subList(0, notesCopy.size() - count));
    }

    public int notesCount() {
        return notes.size();
    }

    /**
     * Keeps a reference to the list it is given. Every note, including the last, is followed by a
     * newline.
     */
    public void setNotes(List<SpannableStringBuilder> notes) {
        this.notes = notes;

        SpannableStringBuilder builder = new SpannableStringBuilder("");
        for (SpannableStringBuilder note : notes) {
            builder.append(note);
            builder.append("\n");
        }

        boolean isEmpty;
        if (showingStatus) {
            isEmpty = notes.size() == 0 && PurchaseManager.getSharedManager(getContext()).getStatModifiersWithBonus().size() == 0;
        } else {
            isEmpty = notes.size() == 0;
        }
        showPlaceholder(isEmpty);

        // When the view counts as empty, the placeholder text set just above stays in place.
        if (!isEmpty) {
            setText(builder);
        }
    }
}
