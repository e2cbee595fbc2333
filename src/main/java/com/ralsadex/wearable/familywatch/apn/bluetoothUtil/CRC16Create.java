package com.ralsadex.wearable.familywatch.apn.bluetoothUtil;

/**
 * CRC-16 of the APN packets (CRC-16/XMODEM: polynomial 0x1021, initial value 0, no reflection,
 * no final xor), high byte first.
 */
public class CRC16Create {

    public static byte[] GetCRC(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return new byte[]{(byte) (crc >> 8), (byte) crc};
    }

    public static String bytesToHexString(byte[] data) {
        StringBuilder builder = new StringBuilder();
        for (byte b : data) {
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }
}
