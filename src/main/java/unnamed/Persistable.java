/*
 * Contract for objects that write their state to a DataOutputStream and read it back from a
 * DataInputStream.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public interface Persistable
{
    void readFrom(DataInputStream input) throws IOException;

    void writeTo(DataOutputStream output) throws IOException;
}
