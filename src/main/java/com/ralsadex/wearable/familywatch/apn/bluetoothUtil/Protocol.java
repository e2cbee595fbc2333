package com.ralsadex.wearable.familywatch.apn.bluetoothUtil;

import com.ralsadex.wearable.log.LogHelper;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Start indicates the beginning of the data packet, End its end.
 * <p>
 * FinalCount indicates the sub-packet of the packet. For example, 2/5 indicates that the packet contains 5 sub packets. 2 indicates the packet is the second one
 */

public class Protocol {
    /**
     * Start and End frame every packet. A data byte equal to either one is preceded by Transfer so
     * it cannot be read as a frame marker.
     */
    public static byte Start = (byte) 0xFF;
    public static byte Transfer = (byte) 0xDD;
    public static byte End = (byte) 0x55;

    /**
     * Data bytes per packet after escaping. A full packet is 20 bytes: 4 header bytes (Start,
     * count, index, type), 13 data bytes, 2 CRC bytes and End.
     */
    public static int MaxDataLength = 13;


    /**
     * Escapes the data and splits it into packets of at most MaxDataLength data bytes, each with header and CRC.
     */
    public static Queue<byte[]> combineProtocol(byte[] data,byte type) {
       Queue<byte[]> mQueue = new LinkedList<>();
        ArrayList<Integer> list = new ArrayList<Integer>();
        //First iterate through the data to see which bytes are 0XFF or 0X55.
        int transferNum = 0;
        for (int i = 0; i < data.length; i++) {
            if (data[i] == Start || data[i] == End) {
                transferNum++;
                list.add(i);
            }
        }
        // Add a byte to the data array for every 0xFF and 0x55
        byte[] transferData;
        // Output grows by one byte per escaped byte, e.g. {0x01,0xFF} becomes {0x01,0xDD,0xFF}.
        transferData = new byte[data.length + transferNum];
        int num = 0;
        for (int i = 0; i < data.length; i++) {
            if (data[i] == Start || data[i] == End) {
                transferData[i + num] = Transfer;
                transferData[i + num + 1] = data[i];
                num += 1;
            } else {
                transferData[i + num] = data[i];
            }
        }
        //Calculate the number of decomposed packets that need to be decomposed
        int finalCount = (int) Math.ceil(transferData.length / (float) MaxDataLength);
        //Split the packet
        for (int i = 0; i < finalCount; i++) {

            if (i != finalCount - 1) {
                byte[] temp = new byte[20];
                temp[0] = Start;
                // Count and index are each sent as a single byte.
                temp[1] = (byte) finalCount;
                temp[2] = (byte) (i + 1);
                temp[3] = type;
                byte[] arrString = new byte[MaxDataLength];
                for (int j = 0; j < MaxDataLength; j++) {
                    temp[4 + j] = transferData[i * MaxDataLength + j];
                    arrString[j] = transferData[i * MaxDataLength + j];
                }
                // The CRC covers only the escaped data bytes, not the header or End.
                byte crc[] = CRC16Create.GetCRC(arrString);
                temp[17] = crc[0];
                temp[18] = crc[1];
                temp[19] = End;

                mQueue.offer(temp);
            } else {
                int length = transferData.length - i * MaxDataLength;
                // The last packet is 7 bytes plus its data length, e.g. 1 data byte gives 8 bytes.
                byte[] temp = new byte[length + 20 - MaxDataLength];
                temp[0] = Start;
                //finalCount is the number of packets in this packet
                temp[1] = (byte) finalCount;
                //i+1 is the index of this packet
                temp[2] = (byte) (i + 1);
                temp[3] = type;
                byte[] arrString = new byte[length];
                for (int j = 0; j < length; j++) {
                    temp[4 + j] = transferData[i * MaxDataLength + j];
                    arrString[j] = transferData[i * MaxDataLength + j];
                }

                byte crc[] = CRC16Create.GetCRC(arrString);
                temp[length + 4] = crc[0];
                temp[length + 4 + 1] = crc[1];
                temp[length + 4 + 2] = End;

                mQueue.offer(temp);
            }
        }

        return  mQueue;
    }

    //设置APN时 回复给手机的数据
    public static byte[] getSetApnResult(int finalCount, int index) {
        // The reply is always 8 bytes. Count and index are fixed at 1, the type slot carries
        // index, and the single payload byte (finalCount) is what the CRC covers.
        byte result[] = new byte[1];
        result[0] = (byte) finalCount;

        byte crc[] = CRC16Create.GetCRC(result);

        byte[] temp = new byte[8];
        temp[0] = Start;
        temp[1] = (byte) (1);
        temp[2] = (byte) (1);
        temp[3] = (byte) index;
        temp[4] = result[0];
        temp[5] = crc[0];
        temp[6] = crc[1];
        temp[7] = End;
        return temp;
    }


    /**
     * @param data The data sent by the handset
     * @return boolean
     * @description: Check whether the byte data sent by the handset is compliant.
     * The start and end bytes and the CRC decide the result; the CRC is also logged.
     */
    public static boolean isByteDataLegal(byte[] data) {

        // 7 bytes is the frame overhead: 4 header bytes, 2 CRC bytes and End.
        if (data == null || data.length < 7) {
            return false;
        }

        if (data[0] != Start
                || data[data.length - 1] != End) {
            return false;
        }

        // The payload runs from byte 4 up to the CRC, matching the layout combineProtocol writes.
        byte[] each = new byte[data.length - 7];
        for (int i = 0; i < each.length; i++) {

            each[i] = data[(4 + i)];
        }
        LogHelper.w("ProtocolReal", "crcReal:" + CRC16Create.bytesToHexString(each));

        byte crc[] = CRC16Create.GetCRC(each);
        LogHelper.w("Protocol", "receive data from client crc:" + (int) crc[0] + "," + (int) crc[1]);


        if (crc[0] != data[data.length - 3]
                || crc[1] != data[data.length - 2]) {
            return false;
        }
        return true;
    }

    //Turn the data sent by the phone into a string

    public static String transferByteToString(byte[] data) {
        ArrayList<Byte> list = new ArrayList<Byte>();
        //Remove the added bytes in the data array, leaving only the originally sent data in the array
        for (int i = 0; i < data.length; i++) {
            // A Transfer byte is dropped only when the next byte is Start or End, which undoes the
            // escaping. Because the next byte is read, the data must not end with Transfer.
            if (data[i] == Transfer) {
                if ((data[i + 1] != Start)
                        && (data[i + 1] != End)) {
                    list.add(data[i]);
                }
            } else {
                list.add(data[i]);
            }

        }

        byte[] handsetAddData;
        handsetAddData = new byte[list.size()];
        for (int i = 0; i < list.size(); i++) {

            handsetAddData[i] = list.get(i);
        }

        String res = "";
        try {
            // The result is decoded as UTF-8; if decoding fails, an empty string is returned.
            res = new String(handsetAddData, "utf-8");
            LogHelper.w("TAGGGGGG", "sssss:" + new String(handsetAddData, Charset.forName("utf-8")));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return res;
    }
}
