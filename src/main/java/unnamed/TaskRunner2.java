/*
 * Runs an optional Task and records any Throwable it throws instead of letting it escape, clearing
 * the previous error first on each run. hasError and getErrorMessage report on the last run. A
 * runner without a task leaves no error.
 */
package unnamed;

public class TaskRunner2 implements Runnable
{
    public boolean hasError()
    {
        if (error != null) {
            return true;
        } else {
            return false;
        }
    }

    public String getErrorMessage()
    {
        if (error != null) {
            return error.getMessage();
        } else {
            return null;
        }
    }

    public TaskRunner2()
    {
    }

    public TaskRunner2(Task task)
    {
        this.task = task;
    }

    public void run()
    {
        error = null;
        if (task != null) {
            try {
                task.run();
            } catch (Throwable x) {
                error = x;
            }
        }
    }

    private Task task;

    private Throwable error;
}
