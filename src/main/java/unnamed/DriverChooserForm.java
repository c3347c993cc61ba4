/*
 * Singleton list of known printer drivers, shown when a found device's name matched no driver.
 * setPendingPrinter must be called before an entry is chosen. Choosing one stores that driver's
 * name and class on the pending printer, adds it through PrinterManager and shows a timed
 * confirmation that leads to the return screen. Back returns to the screen that opened the list.
 */
package unnamed;

import com.mobile.AppUtils;
import com.mobile.ui.BaseList;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

final class DriverChooserForm extends BaseList {
   private static DriverChooserForm instance = null;
   private Displayable returnScreen;
   private PrinterConfig pendingPrinter;

   public static DriverChooserForm getInstance() {
      if (instance == null) {
         instance = new DriverChooserForm();
      }

      return instance;
   }

   private DriverChooserForm() {
      // Choice here is the imported LCDUI interface, since a single-type import takes precedence
      // over the same-named class in this package.
      super(Language.translate("ChooseDriverForm"), Choice.IMPLICIT);
      String[] driverNames = PrinterDrivers.DRIVER_NAMES;

      for(int i = 0; i < driverNames.length; ++i) {
         this.append(driverNames[i], null);
      }

      this.setSelectCommand(AppUtils.getSelectCommand());
      this.addCommand(AppUtils.getBackCommand());
   }

   public final void setPendingPrinter(PrinterConfig pendingPrinter) {
      this.pendingPrinter = pendingPrinter;
   }

   public final void showFrom(Displayable returnTo, Displayable current) {
      this.returnScreen = returnTo;
      this.show(current);
   }

   protected final void handleCommand(Command c, Displayable d) throws Exception {
      super.handleCommand(c, d);
      if (c == AppUtils.getSelectCommand()) {
         // Rows were appended in DRIVER_NAMES order, so the selected index also picks the matching
         // class name.
         int index = this.getSelectedIndex();
         String driverName = this.getString(index);
         String driverClassName = PrinterDrivers.getDriverClassName(index);
         this.pendingPrinter.setDriverName(driverName);
         this.pendingPrinter.setDriverClass(driverClassName);
         PrinterManager.getInstance().addPrinter(this.pendingPrinter);
         AppUtils.showTimedInfo(this.returnScreen, this.getTitle(), Language.format("addingDone", this.pendingPrinter.getName()));
      } else if (c == AppUtils.getBackCommand()) {
         this.goBack();
      }

   }
}
