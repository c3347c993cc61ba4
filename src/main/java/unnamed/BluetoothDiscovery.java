/*
 * Thin wrapper over the local Bluetooth DiscoveryAgent for starting and cancelling a general
 * inquiry and for running a service search. The agent is fetched once and then cached. If
 * Bluetooth is unavailable at construction, the failure is swallowed and later calls retry the
 * lookup, throwing BluetoothStateException if it still fails.
 */
package unnamed;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.UUID;

final class BluetoothDiscovery {
   private DiscoveryAgent agent;

   public BluetoothDiscovery() {
      try {
         this.getAgent();
      } catch (BluetoothStateException e) {
      }

   }

   private DiscoveryAgent getAgent() throws BluetoothStateException {
      if (this.agent == null) {
         this.agent = LocalDevice.getLocalDevice().getDiscoveryAgent();
      }

      return this.agent;
   }

   public final void startInquiry(DiscoveryListener discoveryListener) throws BluetoothStateException {
      // GIAC asks for all generally discoverable devices; results arrive through the listener's
      // callbacks.
      this.getAgent().startInquiry(DiscoveryAgent.GIAC, discoveryListener);
   }

   public final void cancelInquiry(DiscoveryListener discoveryListener) throws BluetoothStateException {
      this.getAgent().cancelInquiry(discoveryListener);
   }

   public final int searchServices(int[] attrSet, UUID[] uuidSet, RemoteDevice device, DiscoveryListener discoveryListener) throws BluetoothStateException {
      return this.getAgent().searchServices(attrSet, uuidSet, device, discoveryListener);
   }
}
