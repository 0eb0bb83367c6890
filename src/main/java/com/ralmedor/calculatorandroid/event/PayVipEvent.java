/*
 * Holds a code string and a message string, both set by the constructor and replaceable through
 * setters; the getters return whatever was last stored, null included, since nothing here checks
 * the values.
 */
package com.ralmedor.calculatorandroid.event;

public class PayVipEvent {
    private String messagecode;
    private String message;

    public PayVipEvent(String messagecode, String message) {
        this.messagecode = messagecode;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getMessagecode() {
        return messagecode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessagecode(String messagecode) {
        this.messagecode = messagecode;
    }
}
