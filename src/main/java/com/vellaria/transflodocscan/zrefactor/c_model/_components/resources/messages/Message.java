package com.vellaria.transflodocscan.zrefactor.c_model._components.resources.messages;

/**
 * A message from the model to the screens: its code (1: batch uploaded) and its content.
 */
public class Message<T> {

    private final int code;
    private final T content;

    public Message(int code, T content) {
        this.code = code;
        this.content = content;
    }

    public int getCode() {
        return code;
    }

    public T getContent() {
        return content;
    }
}
