/*
 * Holds one saved printer and serializes it as five UTF strings, with the default flag as a
 * boolean fourth, in a fixed order. createDriver loads the class named in driverClass by
 * reflection and creates a new instance. That class must therefore implement PrinterDriver and
 * have a public no-argument constructor.
 */
package unnamed;

import com.mobile.AppUtils;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Saved printer entry: address, name, URL, default flag, driver name and driver class.
 */
public final class PrinterConfig implements Persistable {
   private String address;
   private String name;
   private String url;
   private boolean defaultPrinter;
   private String driverName;
   /**
    * Fully qualified class name passed to Class.forName by createDriver; there is no getter for
    * it.
    */
   private String driverClass;

   public final String getAddress() {
      return this.address;
   }

   public final void setAddress(String address) {
      this.address = address;
   }

   public final String getName() {
      return this.name;
   }

   public final void setName(String name) {
      this.name = name;
   }

   public final String getUrl() {
      return this.url;
   }

   public final void setUrl(String url) {
      this.url = url;
   }

   public final boolean isDefault() {
      return this.defaultPrinter;
   }

   public final void setDefault(boolean defaultPrinter) {
      this.defaultPrinter = defaultPrinter;
   }

   public final void setDriverClass(String driverClass) {
      this.driverClass = driverClass;
   }

   public final String getDriverName() {
      return this.driverName;
   }

   public final void setDriverName(String driverName) {
      this.driverName = driverName;
   }

   public final PrinterDriver createDriver() {
      try {
         // Any failure, such as an unknown class name or a ClassCastException for a class that is
         // not a PrinterDriver, leaves undeclared through sneakyThrow.
         return (PrinterDriver)Class.forName(this.driverClass).newInstance();
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Fields are read in exactly the order writeTo writes them; changing either order breaks
    * records already stored.
    */
   public final void readFrom(DataInputStream dataInputStream) throws IOException {
      this.address = dataInputStream.readUTF();
      this.name = dataInputStream.readUTF();
      this.url = dataInputStream.readUTF();
      this.defaultPrinter = dataInputStream.readBoolean();
      this.driverName = dataInputStream.readUTF();
      this.driverClass = dataInputStream.readUTF();
   }

   public final void writeTo(DataOutputStream dataOutputStream) throws IOException {
      // Each string goes through AppUtils.nullToEmpty first, since writeUTF throws
      // NullPointerException on null and unset fields start out null.
      dataOutputStream.writeUTF(AppUtils.nullToEmpty(this.address));
      dataOutputStream.writeUTF(AppUtils.nullToEmpty(this.name));
      dataOutputStream.writeUTF(AppUtils.nullToEmpty(this.url));
      dataOutputStream.writeBoolean(this.defaultPrinter);
      dataOutputStream.writeUTF(AppUtils.nullToEmpty(this.driverName));
      dataOutputStream.writeUTF(AppUtils.nullToEmpty(this.driverClass));
   }

   // Rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // T is inferred as RuntimeException at the caller, so the checked exception is rethrown
      // unchanged with no throws clause.
      throw (T)thrown;
   }
}
