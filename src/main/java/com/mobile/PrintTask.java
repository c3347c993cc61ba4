package com.mobile;

import unnamed.Task;

/**
 * Task for the rebuy wait screen. It delegates to ActionController.doPrint.
 */
final class PrintTask implements Task {
    private final ActionController controller;

    PrintTask(ActionController controller) {
        this.controller = controller;
    }

    public final void run() {
        ActionController.doPrint(controller);
    }
}
