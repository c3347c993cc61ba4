/*
 * Screen that runs its task on a background thread when shown and then reports the outcome to its
 * listener as SUCCESS_COMMAND or FAILURE_COMMAND, or calls finish when no listener is set.
 * TaskRunner runs the task; TaskCleaner and TaskCompleter bring delivery back to the event thread.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;

public final class TaskScreen extends TaskScreenBase
{
    private TaskRunner2 task = null;
    /**
     * Non-null while a worker runs, so a repeated showNotify does not start a second one;
     * TaskCleaner resets it.
     */
    private Thread worker = null;
    public static final Command SUCCESS_COMMAND;
    public static final Command FAILURE_COMMAND;

    public TaskScreen(Display display)
    {
        super(display);
    }

    public final void setTask(TaskRunner2 value)
    {
        task = value;
    }

    public final TaskRunner2 getTask()
    {
        return task;
    }

    protected final void showNotify()
    {
        super.showNotify();

        if (task != null)
        {
            if (worker == null)
            {
                worker = new Thread(new TaskRunner(this, task));
                worker.start();
            }
        }
        else
        {
            // With no task there is nothing to run, so delivery is queued directly and reports
            // success.
            getDisplay().callSerially(new TaskCompleter(this));
        }
    }

    static void deliverResult(TaskScreen screen)
    {
        CommandListener listener;

        if ((listener = screen.getListener()) != null)
        {
            // Failure needs a task that reports an error; a null task counts as success.
            if (screen.task != null && screen.task.hasError())
            {
                listener.commandAction(FAILURE_COMMAND, screen);
                return;
            }

            listener.commandAction(SUCCESS_COMMAND, screen);
        }
        else
        {
            screen.finish();
        }
    }

    static Thread clearWorker(TaskScreen screen, Thread thread)
    {
        screen.worker = null;
        return null;
    }

    static 
    {
        SUCCESS_COMMAND = new Command("Success", Command.OK, 0);
        FAILURE_COMMAND = new Command("Failure", Command.OK, 0);
    }
}
