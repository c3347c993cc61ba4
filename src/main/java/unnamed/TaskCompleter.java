/*
 * Event-thread step that delivers the result for a screen shown without a task.
 */
package unnamed;

final class TaskCompleter implements Runnable
{
    private final TaskScreen screen;

    TaskCompleter(TaskScreen screen)
    {
        this.screen = screen;
    }

    public final void run()
    {
        TaskScreen.deliverResult(screen);
    }
}
