package unnamed;

/**
 * This interface must be implemented by classes that need to be notified
 * about events in PrinterManager.
 */
public interface PrinterListener {
    /**
     * Invoked if the list of printers has changed.
     */
    void onPrintersChanged();
}
