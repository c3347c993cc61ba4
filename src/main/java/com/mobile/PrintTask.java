package com.mobile;

import java.io.IOException;

import unnamed.Task;

/**
 * Task for the rebuy wait screen. It delegates to ActionController.doRebuy.
 */
final class PrintTask implements Task {
    private final ActionController controller;

    PrintTask(ActionController controller) {
        this.controller = controller;
    }

    public final void run() throws IOException {
        ActionController.doRebuy(controller);
    }
}
