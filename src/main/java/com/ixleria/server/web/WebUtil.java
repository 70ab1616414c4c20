package com.ixleria.server.web;

import org.zkoss.zul.Messagebox;

/**
 * Dialogs shared by the pages.
 */
public class WebUtil {

    /**
     * Shows the message with OK and Cancel and waits for the answer (event threads must be
     * enabled); true only when the user chose OK.
     */
    public static boolean showConfirmationBox(String messageKey, String titleKey) {
        // Cancel, or any result other than OK, makes this false.
        return Messagebox.show(ELFunctions.getMessage(messageKey), ELFunctions.getMessage(titleKey),
                Messagebox.OK | Messagebox.CANCEL, Messagebox.QUESTION) == Messagebox.OK;
    }
}
