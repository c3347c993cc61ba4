package unnamed;

/**
 * Told by a PageList when its selected item is chosen, by the select key or by a tap.
 */
public interface ScrollListener
{
    void onSelected();
}
