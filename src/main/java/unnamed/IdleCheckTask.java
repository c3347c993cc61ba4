package unnamed;

import java.util.TimerTask;

/**
 * Periodically checks if the printer connection is idle.
 */
final class IdleCheckTask extends TimerTask {
    private final PrinterManager manager;

    IdleCheckTask(PrinterManager manager) {
        this.manager = manager;
    }

    public final void run() {
        PrinterManager.checkIdle(manager);
    }
}
