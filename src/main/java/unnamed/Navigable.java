package unnamed;

/**
 * A result screen that shows the text it is given.
 */
public interface Navigable
{
    void setText(String text);
}
