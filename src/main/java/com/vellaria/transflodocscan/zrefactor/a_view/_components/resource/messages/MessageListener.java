package com.vellaria.transflodocscan.zrefactor.a_view._components.resource.messages;

import com.vellaria.transflodocscan.zrefactor.c_model._components.resources.messages.Message;

/**
 * Receives the model's messages; the sender may be null.
 */
public interface MessageListener {
    void handleMessage(Object sender, Message<?> message);
}
