/*
 * Pairs a message list with a WarningType for the Router queue; the single-message constructor
 * wraps the message in an immutable one-element list.
 */
package com.zalmerio.zero2hero.manager.router;

import com.zalmerio.zero2hero.engine.model.Message;

import java.util.Collections;
import java.util.List;

public class Warning {

    private List<Message> messages;
    private WarningType warningType;

    public Warning(Message message, WarningType warningType) {
        this(Collections.singletonList(message), warningType);
    }

    public Warning(List<Message> messages, WarningType warningType) {
        // The list is kept as given, not copied.
        this.messages = messages;
        this.warningType = warningType;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public WarningType getWarningType() {
        return warningType;
    }
}
