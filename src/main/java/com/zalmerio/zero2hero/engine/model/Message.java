/*
 * Holds one game log entry: its text, its type, the game time when it was created, an optional
 * money string and a sort priority. Each constructor stamps the entry with the current time of the
 * shared engine's session clock, not the device clock. getAttributedString adds an icon tag chosen
 * by type. It then passes the text to ResourceHelper for icon rendering and finally turns each
 * bracket marker into coloured, slightly enlarged text. Jackson stores the fields directly.
 */
package com.zalmerio.zero2hero.engine.model;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.model.event.Event;
import com.zalmerio.zero2hero.engine.model.multiplier.Multiplier;
import com.zalmerio.zero2hero.manager.AppCommon;
import com.zalmerio.zero2hero.util.ResourceHelper;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class Message {
    private String text;
    private MessageType type;
    private Long timestamp;
    private String moneyPart;
    /**
     * Lower values come first when a block of messages is logged together.
     */
    private int priority;

    /**
     * Used by Jackson, which fills the fields itself; timestamp stays null until a stored value is
     * read.
     */
    private Message() {
    }

    public Message(Context context, String text) {
        this(context, text, MessageType.NONE);
    }

    public Message(Context context, String text, MessageType type) {
        this.text = text;
        this.type = type;

        timestamp = LifeEngine.getSharedEngine(context).getSession().getTime().getTimestamp();
    }

    public Message(Context context, String text, String moneyPart) {
        this(context, text, moneyPart, MessageType.NONE);
    }

    /**
     * The flag marks a message that offers something (the new job notice); it is shown like any
     * other.
     */
    public Message(Context context, String text, String moneyPart, MessageType type, boolean offer) {
        this(context, text, moneyPart, type);
    }

    public Message(Context context, String text, String moneyPart, MessageType type) {
        this.text = text;
        this.type = type;
        this.moneyPart = moneyPart;

        timestamp = LifeEngine.getSharedEngine(context).getSession().getTime().getTimestamp();
    }

    public Message(Context context, Multiplier multiplier) {
        timestamp = LifeEngine.getSharedEngine(context).getSession().getTime().getTimestamp();
        type = MessageType.NONE;
        // The multiplier value is cut to an int, so 2.7 is shown as "X2".
        text = String.format("%s <ic_unhappiness> - X%d",
                multiplier.localizedDescription(context), Integer.valueOf(multiplier.getValue(context).intValue()));
    }

    public Message(Context context, Event event) {
        timestamp = LifeEngine.getSharedEngine(context).getSession().getTime().getTimestamp();
        // The event's description key is localised and used as a format pattern; its %s is filled
        // with the formatted money value, which is also kept in moneyPart.
        type = event.getPositive() ? MessageType.POSITIVE : MessageType.NEGATIVE;
        String pattern = ResourceHelper.getLocalizedString(context, event.getDescriptionKey());

        moneyPart = AppCommon.moneyFormat(event.getValue(context));
        text = String.format(pattern, moneyPart);
    }

    public  Integer getMonth() {
        // Takes the month of the game timestamp in the default time zone; "MM" gives two digits,
        // so "03" is parsed to 3. Needs a non-null timestamp.
        return Integer.parseInt(DateFormat.format("MM", new Date(timestamp)).toString());
    }

    public int month() {
        return getMonth();
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * The ordinal of the message type.
     */
    public int getType() {
        // The value depends on the order of MessageType constants, so reordering or inserting
        // constants changes what existing callers receive.
        return type.ordinal();
    }

    public enum MessageType {
        NONE,
        POSITIVE,
        NEGATIVE,
        NEUTRAL,
        NEW_JOB,
    }

    public SpannableStringBuilder attributedString(Context context, int maxWidth) {
        return getAttributedString(context, maxWidth);
    }

    public SpannableStringBuilder attributedString(Context context, int maxWidth, float scale) {
        return getAttributedString(context, maxWidth, scale);
    }

    public SpannableStringBuilder getAttributedString(Context context) {
        return getAttributedString(context, -1);
    }

    public SpannableStringBuilder getAttributedString(Context context, int maxWidth) {
        return getAttributedString(context, maxWidth, 0.8f);
    }

    /**
     * scale sizes the icons against maxWidth.
     */
    public SpannableStringBuilder getAttributedString(Context context, int maxWidth, float scale) {
        String messageText = text;

        // NONE and NEW_JOB get no icon; type must be non-null for the switch.
        switch (type) {
            case POSITIVE:
                messageText = String.format("<ic_requirements_check> %s", messageText);
                break;
            case NEGATIVE:
                messageText = String.format("<ic_alert> %s", messageText);
                break;
            case NEUTRAL:
                messageText = String.format("<ic_requirements_neutral> %s", messageText);
                break;
            default:
                break;
        }

        SpannableStringBuilder spannableString = ResourceHelper.formSpannableString(context, messageText, maxWidth, scale);

        // Replace each "[X>text]" marker with its text, highlighted by the marker symbol
        while (true) {

            // A marker is "[", a symbol, ">", text without "]", and "]", e.g. "[+>500 $]".
            Pattern pattern = Pattern.compile("\\[\\S+>[^\\]]+\\]");
            Matcher matcher = pattern.matcher(spannableString);

            if (!matcher.find()) break;

            String tempString = spannableString.toString();
            // Each pass rewrites one marker, and the search starts over on the shortened text; the
            // loop ends when no marker is left.
            String expressionString = tempString.substring(matcher.start(), matcher.end());

            Character firstSymbol = expressionString.charAt(1);
            int color;

            // The slice assumes the symbol is one character, so "[+>500 $]" yields "500 $" and
            // firstSymbol is '+'.
            String newExpressionString = expressionString.substring(3, expressionString.length() - 1);

            // '!' or '+' give light green; any other symbol gives white.
            if (firstSymbol.equals('!') || firstSymbol.equals('+')) {
                color = context.getResources().getColor(R.color.light_green);
            } else {
                color = context.getResources().getColor(R.color.white);
            }

            // The replaced text starts where the marker did, so matcher.start() still marks the
            // beginning of the new text for both spans.
            spannableString.replace(matcher.start(), matcher.end(), newExpressionString);

            spannableString.setSpan(new ForegroundColorSpan(color), matcher.start(),
                    matcher.start() + newExpressionString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new RelativeSizeSpan(1.1f), matcher.start(),
                    matcher.start() + newExpressionString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }


        return spannableString;

    }
}
