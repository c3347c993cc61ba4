/*
 * Mutable pair of strings, both null until set; Session.rebuy reads the first as the reprint code
 * and the second as the page text.
 */
package unnamed;

public final class StringPair
{
    private String first;
    private String second;

    public final String getFirst()
    {
        return first;
    }

    public final void setFirst(String value)
    {
        first = value;
    }

    public final String getSecond()
    {
        return second;
    }

    public final void setSecond(String value)
    {
        second = value;
    }
}
