package com.ralsadex.wearable.familywatch.apn;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.ralsadex.wearable.familywatch.apn.bluetoothUtil.Protocol;
import com.ralsadex.wearable.log.LogHelper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Queue;
import java.util.UUID;

/**
 * The phone's side of the APN screen: connects to the watch found by APNFragment (a GATT client),
 * hands the APN the watch reports to SettingAPNActivity and sends the edited one back in
 * Protocol's packets, each after the watch has acknowledged the one before.
 */
public class APNBluetoothService extends Service {
    /**
     * The watch's APN service and its one characteristic: the phone writes to it, the watch
     * answers through its notifications.
     */
    public static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Packet type of the APN data, both ways.
     */
    public static final byte TYPE_APN = 1;

    private BluetoothGatt mGatt;
    private BluetoothGattCharacteristic mCharacteristic;
    /**
     * Data bytes of the watch's packets received so far, still escaped.
     */
    private final ByteArrayOutputStream mReceived = new ByteArrayOutputStream();
    private String mWatchData;
    /**
     * Packets still to send; null when no APN is being sent.
     */
    private Queue<byte[]> mSending;
    private int mSendCount;
    private int mSendIndex;

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction("REQUEST_ORIGINAL_DATA");
        filter.addAction("ACTION_DATA_TO_SERVICE");
        filter.addAction("ACTION_STOP_SERVICE");
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mGatt == null && intent != null) {
            BluetoothDevice device = intent.getParcelableExtra("device");
            mGatt = device.connectGatt(this, false, mGattCallback);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mReceiver);
        if (mGatt != null) {
            mGatt.close();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "REQUEST_ORIGINAL_DATA":
                    if (mWatchData != null) {
                        sendWatchData();
                    }
                    break;
                case "ACTION_DATA_TO_SERVICE":
                    sendToWatch(intent.getStringExtra("DATA"));
                    break;
                case "ACTION_STOP_SERVICE":
                    stopSelf();
                    break;
                default:
                    // Bluetooth turned off on the phone.
                    if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF) {
                        send("ble_bluetooth_device_forbidden_setting");
                        stopSelf();
                    }
                    break;
            }
        }
    };

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                LogHelper.w("APNBluetoothService", "watch disconnected");
                send("ble_bluetooth_disconnected_setting");
                stopSelf();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(SERVICE_UUID);
            mCharacteristic = service == null ? null : service.getCharacteristic(CHARACTERISTIC_UUID);
            // A device without the APN service is not a watch to talk to.
            if (mCharacteristic == null) {
                gatt.disconnect();
                return;
            }
            // Once its notifications are on, the watch sends its APN.
            gatt.setCharacteristicNotification(mCharacteristic, true);
            BluetoothGattDescriptor descriptor = mCharacteristic.getDescriptor(CLIENT_CONFIG_UUID);
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                sendFinished("transport_data_failed");
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            receive(characteristic.getValue());
        }
    };

    /**
     * While an APN is being sent, a packet from the watch is its answer to the last packet sent;
     * otherwise it is part of the watch's APN.
     */
    private synchronized void receive(byte[] packet) {
        if (mSending != null) {
            if (!Arrays.equals(packet, Protocol.getSetApnResult(mSendCount, mSendIndex))) {
                sendFinished("transport_data_failed");
            } else if (mSending.isEmpty()) {
                sendFinished("transport_data_completed");
            } else {
                writeNext();
            }
            return;
        }
        if (!Protocol.isByteDataLegal(packet)) {
            LogHelper.w("APNBluetoothService", "packet dropped");
            return;
        }
        mReceived.write(packet, 4, packet.length - 7);
        // Byte 2 is the packet's index and byte 1 the number of packets.
        if (packet[2] == packet[1]) {
            mWatchData = Protocol.transferByteToString(mReceived.toByteArray());
            mReceived.reset();
            sendWatchData();
        }
    }

    private synchronized void sendToWatch(String data) {
        if (mCharacteristic == null || data == null) {
            send("transport_data_failed");
            return;
        }
        mSending = Protocol.combineProtocol(data.getBytes(Charset.forName("utf-8")), TYPE_APN);
        mSendCount = mSending.size();
        mSendIndex = 0;
        writeNext();
    }

    private void writeNext() {
        mSendIndex++;
        mCharacteristic.setValue(mSending.poll());
        if (!mGatt.writeCharacteristic(mCharacteristic)) {
            sendFinished("transport_data_failed");
        }
    }

    private synchronized void sendFinished(String action) {
        mSending = null;
        send(action);
    }

    private void sendWatchData() {
        sendBroadcast(new Intent("BLE_SERVER_APN_DATA").setPackage(getPackageName()).putExtra("WATCH_DATA", mWatchData));
    }

    private void send(String action) {
        sendBroadcast(new Intent(action).setPackage(getPackageName()));
    }
}
