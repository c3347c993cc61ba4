/*
 * Singleton list that searches for nearby Bluetooth devices and turns a chosen one into a saved
 * printer. Showing it starts an inquiry, and each discovered device's name is appended to the list
 * while the device goes into devices, at the same index. Selecting a row starts a service search
 * on that device and shows a progress form. serviceSearchCompleted then saves a PrinterConfig with
 * a guessed driver, hands it to DriverChooserForm, or shows an error.
 */
package unnamed;

import com.mobile.AppUtils;
import com.mobile.ui.BaseList;
import java.io.IOException;
import java.util.Vector;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

final class PrinterSearchForm extends BaseList implements DiscoveryListener {
   private static final UUID[] serviceUuids = new UUID[]{new UUID(0x1101L)};
   private static PrinterSearchForm instance = null;
   private BluetoothDiscovery discovery = new BluetoothDiscovery();
   private Vector devices = new Vector();
   /**
    * Last service record delivered for the current search; null until one arrives.
    */
   private ServiceRecord printerRecord;
   private Command searchCommand;
   private Command stopCommand;
   private Form progressForm;
   private StringItem statusItem = new StringItem(null, null);

   public static PrinterSearchForm getInstance() {
      if (instance == null) {
         instance = new PrinterSearchForm();
      }

      return instance;
   }

   private PrinterSearchForm() {
      super(Language.translate("AddPrinterForm"), Choice.IMPLICIT);
      this.statusItem.setLayout(Item.LAYOUT_2 | Item.LAYOUT_CENTER);
      this.progressForm = new Form(this.getTitle());
      this.progressForm.append(" ");
      this.progressForm.append(" ");
      this.progressForm.append(this.statusItem);
      this.searchCommand = new Command(Language.translate("searchCommand"), Command.SCREEN, 0);
      this.stopCommand = new Command(Language.translate("stopCommand"), Command.STOP, 0);
      this.setSelectCommand(AppUtils.getSelectCommand());
      this.addCommand(this.searchCommand);
      this.addCommand(AppUtils.getBackCommand());
   }

   public final void show(Displayable caller) {
      // The inquiry is started before the list is displayed, and a failure is reported through
      // AppUtils.showError.
      this.startSearch();
      super.show(caller);
   }

   protected final void handleCommand(Command c, Displayable d) throws Exception {
      super.handleCommand(c, d);
      if (c == this.searchCommand) {
         this.startSearch();
      } else if (c == this.stopCommand) {
         try {
            // A state error while cancelling is ignored; the commands are switched back only when
            // inquiryCompleted is called.
            this.discovery.cancelInquiry(this);
         } catch (BluetoothStateException e) {
         }
      } else if (c == AppUtils.getSelectCommand()) {
         int index = this.getSelectedIndex();
         // getSelectedIndex gives -1 for an empty list, and then nothing happens.
         if (index != -1) {
            RemoteDevice device = (RemoteDevice)this.devices.elementAt(index);
            // Cleared first so a record found for an earlier device cannot be used for this one.
            this.printerRecord = null;
            this.discovery.searchServices(null, serviceUuids, device, this);
            String name = this.getString(index);
            this.statusItem.setText(Language.format("addingPrinter", name));
            AppUtils.showScreen(this.progressForm);
         }
      } else if (c == AppUtils.getBackCommand()) {
         this.goBack();
      }

   }

   private void startSearch() {
      try {
         // If startInquiry throws, control jumps to the catch before any command, title or list
         // change.
         this.discovery.startInquiry(this);
         this.removeCommand(this.searchCommand);
         this.removeCommand(AppUtils.getBackCommand());
         this.addCommand(this.stopCommand);
         this.setTitle(Language.translate("AddPrinterForm.search"));
         // Rows and devices are emptied together so a row index keeps pointing at the same
         // RemoteDevice.
         this.deleteAll();
         this.devices.removeAllElements();
      } catch (BluetoothStateException e) {
         AppUtils.showError(this, "Exception", e.toString());
      }

   }

   public final void deviceDiscovered(RemoteDevice dev, DeviceClass cls) {
      String name;
      try {
         // false lets the stack give a known name without asking the device again; on IOException
         // the Bluetooth address is shown instead.
         name = dev.getFriendlyName(false);
      } catch (IOException e) {
         name = dev.getBluetoothAddress();
      }

      this.append(name, null);
      this.devices.addElement(dev);
   }

   public final void inquiryCompleted(int discType) {
      // Puts Search and Back back in place of Stop and restores the normal title, whatever the
      // inquiry's outcome.
      this.removeCommand(this.stopCommand);
      this.addCommand(this.searchCommand);
      this.addCommand(AppUtils.getBackCommand());
      this.setTitle(Language.translate("AddPrinterForm"));
   }

   public final void servicesDiscovered(int transId, ServiceRecord[] records) {
      // When several records arrive, each one overwrites the previous, so the last is kept.
      for(int i = 0; i < records.length; ++i) {
         this.printerRecord = records[i];
      }

   }

   /**
    * Codes without a case leave message empty, and the error is still shown with that empty text.
    */
   public final void serviceSearchCompleted(int transId, int resp) {
      String message = "";
      switch(resp) {
      case SERVICE_SEARCH_COMPLETED:
         if (this.printerRecord != null) {
            String address = this.printerRecord.getHostDevice().getBluetoothAddress();
            int index = this.getSelectedIndex();
            // The name is read from the row selected now, which is the row that started the search
            // unless the selection changed.
            String name = this.getString(index);
            // Security level 0 asks for no authentication or encryption, and false means this
            // device need not be master.
            String url = this.printerRecord.getConnectionURL(0, false);
            PrinterConfig printer = new PrinterConfig();
            printer.setAddress(address);
            printer.setName(name);
            printer.setUrl(url);
            if (PrinterDrivers.assignDriver(printer)) {
               PrinterManager.getInstance().addPrinter(printer);
               AppUtils.showTimedInfo(this.getScreen(), this.getTitle(), Language.format("addingDone", printer.getName()));
               return;
            }

            DriverChooserForm.getInstance().setPendingPrinter(printer);
            // The opener becomes DriverChooserForm's final destination, and this list becomes its
            // Back target.
            DriverChooserForm.getInstance().showFrom(this.getScreen(), this);
            return;
         }

         message = Language.translate("addingNonPrinter");
         break;
      case SERVICE_SEARCH_TERMINATED:
         message = Language.translate("addingServiceEnded");
         break;
      case SERVICE_SEARCH_ERROR:
         message = Language.translate("addingSearchError");
         break;
      case SERVICE_SEARCH_NO_RECORDS:
         message = Language.translate("addingNonPrinter");
         break;
      case SERVICE_SEARCH_DEVICE_NOT_REACHABLE:
         message = Language.translate("addingDeviceOff");
      }

      AppUtils.showError(this, this.getTitle(), message);
   }
}
