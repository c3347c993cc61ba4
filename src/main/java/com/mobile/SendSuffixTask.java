package com.mobile;

import java.io.IOException;

import unnamed.Task;

/**
 * Task for the buy again wait screen. It delegates to ActionController.doSendWithSuffix.
 */
final class SendSuffixTask implements Task {
    private final ActionController controller;

    SendSuffixTask(ActionController controller) {
        this.controller = controller;
    }

    public final void run() throws IOException {
        ActionController.doSendWithSuffix(controller);
    }
}
