/*
 * Abstract mapping from an integer color specifier to an int color.
 */
package unnamed;

public abstract class ColorLookup
{
    public abstract int getColor(int colorSpecifier);
    
    public ColorLookup()
    {
    }
}
