/*
 * Index-aligned tables of driver display names and driver class names, plus a name-based driver
 * guess for newly found devices.
 */
package unnamed;

public final class PrinterDrivers {
   public static final String[] DRIVER_NAMES = new String[]{"TIII-BT Mobile Printer (Compos Tech Co. Ltd.)", "PORTI-S Mobile Printer (Woosim Systems)"};
   private static final String[] driverClassNames;

   /**
    * index must be 0 or 1, the same positions as DRIVER_NAMES.
    */
   public static String getDriverClassName(int index) {
      return driverClassNames[index];
   }

   // Picks a driver from the device name; false if none matches
   public static boolean assignDriver(PrinterConfig config) {
      // Matching ignores case, and TIII is tested first. For example, "printer-s30" becomes
      // "PRINTER-S30", contains S30, and gets the second driver. The config's name must be
      // non-null.
      String name = config.getName().toUpperCase();
      if (name.indexOf("TIII") != -1) {
         config.setDriverName("TIII-BT Mobile Printer (Compos Tech Co. Ltd.)");
         config.setDriverClass(EscPrintProtocol.class.getName());
         return true;
      } else if (name.indexOf("PORTI") == -1 && name.indexOf("S30") == -1 && name.indexOf("WOOSIM") == -1) {
         return false;
      } else {
         config.setDriverName("PORTI-S Mobile Printer (Woosim Systems)");
         config.setDriverClass(SimpleEscPrintProtocol.class.getName());
         return true;
      }
   }

   static {
      driverClassNames = new String[]{EscPrintProtocol.class.getName(), SimpleEscPrintProtocol.class.getName()};
   }
}
