/*
 * Event-thread callback that waits 100 milliseconds and then calls the owner's notifySelected; an
 * interrupt only cuts the wait short.
 */
package unnamed;

final class DelayedScroll implements Runnable
{
    private final PageList owner;

    DelayedScroll(PageList owner)
    {
        this.owner = owner;
    }

    public final void run()
    {
        try
        {
            Thread.sleep(100L);
        }
        catch (InterruptedException e)
        {
        }

        owner.notifySelected();
    }
}
