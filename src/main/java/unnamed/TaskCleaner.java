/*
 * Event-thread step after a worker thread ends: it clears the screen's worker reference, then
 * delivers the success or failure result.
 */
package unnamed;

final class TaskCleaner implements Runnable
{
    private final TaskRunner runner;

    TaskCleaner(TaskRunner runner)
    {
        this.runner = runner;
    }

    public final void run()
    {
        TaskScreen.clearWorker(TaskRunner.getScreen(runner), null);
        TaskScreen.deliverResult(TaskRunner.getScreen(runner));
    }
}
