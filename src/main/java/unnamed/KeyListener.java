/*
 * A single callback through which buttons and screens pass a key code on to whatever handles it.
 */
package unnamed;

public interface KeyListener
{
    void keyPressed(int keyCode);
}
