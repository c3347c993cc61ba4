package unnamed;

/**
 * Work that TaskRunner2 runs on a wait screen's worker thread. Anything thrown fails the task and
 * becomes its error message.
 */
public interface Task
{
    void run() throws Exception;
}
