/*
 * Carries a list of MessageInfo together with an int Total that is stored on its own, so it need
 * not equal the list's size.
 */
package com.torsarex.myapplication.model;

import java.util.List;

public class ListMessages {
    List<MessageInfo> Messages;
    int Total;

    public List<MessageInfo> getMessages() {
        return Messages;
    }

    public void setMessages(List<MessageInfo> messages) {
        Messages = messages;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }
}
