/*
 * Task for the send wait screen; running it calls ActionController.doSend with the controller it
 * holds.
 */
package com.mobile;

import java.io.IOException;

import unnamed.Task;

final class SendRequestTask implements Task {
    private final ActionController controller;

    SendRequestTask(ActionController controller) {
        this.controller = controller;
    }

    public final void run() throws IOException {
        ActionController.doSend(controller);
    }
}
