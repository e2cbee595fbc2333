/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.ralsadex.wearable.familywatch.apn.bluetoothUtil;

public class BluetoothTools {
}
