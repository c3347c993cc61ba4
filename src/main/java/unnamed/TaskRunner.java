/*
 * Body of a TaskScreen's worker thread: it runs the task and, in a finally block, queues
 * TaskCleaner on the display so cleanup and result delivery happen on the event thread even when
 * the task throws.
 */
package unnamed;

final class TaskRunner implements Runnable
{
    private TaskRunner2 task;
    private final TaskScreen screen;

    public TaskRunner(TaskScreen screen, TaskRunner2 task)
    {
        this.screen = screen;

        if (task == null)
        {
            throw new IllegalArgumentException("Task parameter cannot be null");
        }
        else
        {
            this.task = task;
        }
    }

    public final void run()
    {
        try
        {
            task.run();
        }
        finally
        {
            screen.getDisplay().callSerially(new TaskCleaner(this));
        }
    }

    static TaskScreen getScreen(TaskRunner runner)
    {
        return runner.screen;
    }
}
