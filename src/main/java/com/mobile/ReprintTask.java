package com.mobile;

import java.io.IOException;

import unnamed.Task;

/**
 * Task for the delete wait screen. It delegates to ActionController.doDelete.
 */
final class ReprintTask implements Task {
    private final ActionController controller;

    ReprintTask(ActionController controller) {
        this.controller = controller;
    }

    public final void run() throws IOException {
        ActionController.doDelete(controller);
    }
}
