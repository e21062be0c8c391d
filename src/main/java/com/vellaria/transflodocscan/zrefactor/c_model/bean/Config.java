package com.vellaria.transflodocscan.zrefactor.c_model.bean;

import java.util.List;

/**
 * The module's config: image behavior and the recipients, the first being the default.
 */
public class Config {

    private Behavior behavior;
    private List<Recipient> recipients;

    public Behavior getBehavior() {
        return behavior;
    }

    public Recipient getDefaultRecipient() {
        return recipients.get(0);
    }

    public Recipient findById(String recipientId) {
        for (Recipient recipient : recipients) {
            if (recipient.getRecipientId().equals(recipientId)) {
                return recipient;
            }
        }
        return null;
    }
}
