/*
 * Callback a view uses to ask whoever hosts it to repaint.
 */
package unnamed;

public interface Repaintable
{
    void repaint();
}
