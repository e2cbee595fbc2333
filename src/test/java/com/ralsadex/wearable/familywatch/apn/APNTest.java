/*
 * Tests the APN flow from the watch hub: the APN row scans for a Bluetooth LE watch, connects over
 * GATT and exchanges framed JSON packets with it. connect does the shared setup and plays the
 * watch's side. It builds the GATT service and characteristic the app uses and pushes
 * notifications through watchSends. gatt and apn stay set for the rest of the test. The tests
 * check the filled fields, the index and count of each packet the app writes back, the success and
 * failure texts, and the CRC routine.
 */
package com.ralsadex.wearable.familywatch.apn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralsadex.wearable.AppTestBase;
import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.familywatch.WatchFunctionActivity;
import com.ralsadex.wearable.familywatch.apn.bluetoothUtil.CRC16Create;
import com.ralsadex.wearable.familywatch.apn.bluetoothUtil.Protocol;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.UUID;

/** The watch's APN over Bluetooth from the watch hub; Robolectric's Bluetooth shadows are the watch. */
public class APNTest extends AppTestBase {
    private static final Charset UTF_8 = Charset.forName("utf-8");
    /**
     * Set by connect: the GATT connection the app opened and the characteristic the app writes and
     * gets notified on.
     */
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic apn;

    /** The watch sends one framed packet (its APN or its answer) to the phone. */
    private void watchSends(byte[] packet) {
        // Sets the characteristic value, then calls the app's own GATT callback, as an incoming
        // notification would.
        apn.setValue(packet);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, apn);
    }

    /** From the hub's APN row: the watch is found, connected and reports its APN; returns the APN screen. */
    private SettingAPNActivity connect() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter must be on for the APN page to scan.
        shadowOf(adapter).setEnabled(true);
        currentWatch("860000000000001");
        WatchFunctionActivity hub = launch(WatchFunctionActivity.class, new Intent(app(), WatchFunctionActivity.class));
        click(hub.findViewById(R.id.watch_function_apn_group));
        idle();
        // The APN page is the fragment in the hub's container; scan results are listed there.
        View page = hub.getSupportFragmentManager().findFragmentById(R.id.watch_function_fragment_group).getView();

        BluetoothDevice watch = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(watch).setName("Mia's watch");
        // Feeds one scan result, with RSSI -40 and an empty scan record, to the app's single LE
        // scan callback.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(watch, -40, new byte[0]);
        idle();
        assertEquals("Mia's watch", ((TextView) page.findViewById(R.id.apn_available_device_item_tv)).getText().toString());
        // Clears earlier started services so startRequestedService runs the one started by tapping
        // the found watch.
        shadowOf(app()).clearStartedServices();
        click(page.findViewById(R.id.available_device));
        startRequestedService();

        // The first GATT connection the app opened to this device.
        gatt = shadowOf(watch).getBluetoothGatts().get(0);
        // The service and characteristic use the UUIDs APNBluetoothService declares: writable and
        // notifying, with the standard 0x2902 client characteristic configuration descriptor.
        BluetoothGattService service = new BluetoothGattService(APNBluetoothService.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        apn = new BluetoothGattCharacteristic(APNBluetoothService.CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        apn.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(apn);
        shadowOf(gatt).addDiscoverableService(service);
        // Reporting the connection lets the app discover the service; it must then write
        // ENABLE_NOTIFICATION_VALUE to the descriptor.
        shadowOf(gatt).notifyConnection(watch.getAddress());
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes());

        // The APN the watch reports; authtype "1" is expected to check the PAP radio button.
        String reported = "{\"apn\":\"internet\",\"user\":\"kid\",\"password\":\"pw\",\"plmn\":\"20801\",\"spn\":\"Operator\","
                + "\"proxy\":\"10.0.0.1\",\"port\":\"8080\",\"authtype\":\"1\"}";
        // combineProtocol splits the JSON bytes into framed TYPE_APN packets, fed in order.
        for (byte[] packet : Protocol.combineProtocol(reported.getBytes(UTF_8), APNBluetoothService.TYPE_APN)) {
            watchSends(packet);
        }
        idle();
        // Returns the SettingAPNActivity the hub started once the APN arrived.
        return follow(hub);
    }

    @Test
    public void watchApnFillsTheFieldsAndTheEditedOneGoesBack() throws Exception {
        SettingAPNActivity screen = connect();
        assertEquals("internet", text(screen, R.id.apn_setting_apn_edit));
        assertEquals("20801", text(screen, R.id.apn_setting_plmn_edit));
        assertEquals("8080", text(screen, R.id.apn_setting_proxy_port_edit));
        assertTrue(((RadioButton) screen.findViewById(R.id.apn_pap_radio_btn)).isChecked());

        ((EditText) screen.findViewById(R.id.apn_setting_apn_edit)).setText("web.example");
        // The toolbar's right button starts sending the edited APN to the watch.
        click(screen.findViewById(com.ralsadex.wearable.view.R.id.toolbar_right));
        idle();
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        int count = 0;
        // count is 0 only on the first pass, so the loop always runs once. Byte 2 of each packet
        // must equal its index and byte 1 gives the total, so a count of 3 reads indices 1, 2 and
        // 3.
        for (int index = 1; count == 0 || index <= count; index++) {
            byte[] packet = shadowOf(gatt).getLatestWrittenBytes();
            assertTrue(Protocol.isByteDataLegal(packet));
            assertEquals(index, packet[2]);
            count = packet[1];
            // Payload is the packet minus its first four and last three framing bytes, appended in
            // order.
            received.write(packet, 4, packet.length - 7);
            // Each acknowledgement for (count, index) prompts the app to write the next packet.
            watchSends(Protocol.getSetApnResult(count, index));
        }
        idle();
        // The reassembled payload must parse as JSON holding the edited APN and the unchanged
        // authtype.
        JsonObject sent = new JsonParser().parse(Protocol.transferByteToString(received.toByteArray())).getAsJsonObject();
        assertEquals("web.example", sent.get("apn").getAsString());
        assertEquals("1", sent.get("authtype").getAsString());
        assertEquals(screen.getString(R.string.upload_completed), text(screen, R.id.upload_tint_tv));
    }

    @Test
    public void anAnswerOtherThanTheAcknowledgementShowsTheFailure() throws Exception {
        SettingAPNActivity screen = connect();
        click(screen.findViewById(com.ralsadex.wearable.view.R.id.toolbar_right));
        idle();
        // An answer built with count 0 does not match the packets sent, so the screen must report
        // failure.
        watchSends(Protocol.getSetApnResult(0, 1));
        idle();
        assertEquals(screen.getString(R.string.upload_failed), text(screen, R.id.upload_tint_tv));
    }

    @Test
    public void packetCrcIsCrc16Xmodem() {
        // The nine ASCII digits are the usual CRC check input; the expected result is returned
        // high byte first.
        assertArrayEquals(new byte[]{0x31, (byte) 0xC3}, CRC16Create.GetCRC("123456789".getBytes(UTF_8)));
    }
}
