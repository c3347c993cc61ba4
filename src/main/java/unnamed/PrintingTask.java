package unnamed;

/**
 * Executes the print command in a separate thread.
 */
final class PrintingTask implements Runnable {
    private final PrintingForm form;

    PrintingTask(PrintingForm form) {
        this.form = form;
    }

    public final void run() {
        PrintingForm.runPrint(form);
    }
}
