/*
 * Task for the SMS wait screen; running it calls ActionController.doSendSms with the controller it
 * holds.
 */
package com.mobile;

import java.io.IOException;

import unnamed.Task;

final class SendSmsTask implements Task {
    private final ActionController controller;

    SendSmsTask(ActionController controller) {
        this.controller = controller;
    }

    public final void run() throws IOException {
        ActionController.doSendSms(controller);
    }
}
