/*
 * Defines a base for device protocols: subclasses build polling and write commands, check and
 * parse replies, and store reply bytes in the protected rawData buffer. The shared helpers read
 * values out of that buffer by byte offset, with -1 as an offset meaning absent. Each value is
 * built by joining the bytes' two-digit hex text and then parsing it. The mode, net address and
 * the one-slot records array are per-instance state for subclasses.
 */
package com.lanrero.base.protocol;

import com.lanrero.base.record.Record;

import java.util.Observable;

public abstract class Protocol extends Observable {
    public static final int CONNECT_MODE_POLLING = 0;
    public static final int CONNECT_MODE_READ_FILE = 1;
    public static final int CONNECT_MODE_WRITE = 2;
    public static final int CLEAN_WRITE_COMMANDS = -1;

    public int getCurrentMode() {
        return currentMode;
    }

    public void setCurrentMode(int currentMode) {
        this.currentMode = currentMode;
    }

    private int currentMode;

    public abstract Object getPollingCommand();
    public abstract Object getPollingCommand(int value);

    public abstract boolean checkData(Object data);

    public abstract void parseData(Object data);

    public abstract Object getWriteCommands();
    public abstract void setWriteCommands(
            int paramType, long[] value, boolean isMulitAddr);

    public abstract Object setWriteData(Object data);

    /**
     * Keeps bits 8–15, so 0x1234 gives 0x12; bits above 16 are dropped by the mask.
     */
    public static byte calcHighByte(long data) {
        return (byte) ((data >> 8) & 0xff);
    }

    public static byte calcLowByte(long data) {
        return (byte) (data & 0xff);
    }

    /**
     * Joins the bytes high first as four hex digits, giving 0..65535. When signed, values above
     * 32767 lose 65536, so low 9C with high FF gives FF9C = 65436, returned as -100.
     */
    public static int parseLowAndHighByte(byte lowByte, byte highByte, boolean isSigned) {
        String high = convertToPositiveHexString(highByte);
        String low = convertToPositiveHexString(lowByte);
        int rtn = Integer.parseInt(high + low, 16);
        if (!isSigned) { return rtn; }
        rtn = rtn > MAX_VALUE ? rtn - OFFSET_OVERFLOW : rtn;
        return rtn;
    }

    /**
     * The last character of strTemp is bit 0, and any character other than '0' counts as set, so
     * "0100" with nBitPos 2 gives true; a position past the string length throws.
     */
    public boolean getBitData(int nBitPos, String strTemp) {
        boolean isClear = false;

        nBitPos = strTemp.length() - 1 - nBitPos;
        isClear = strTemp.charAt(nBitPos) == '0';

        return (!isClear);
    }

    public int getValueByLowByte(int nPos, boolean isSigned) {
        if (nPos == -1) { return 0; }
        // rawData[nPos] is taken as the high byte and rawData[nPos + 1] as the low byte.
        return parseLowAndHighByte(rawData[nPos + 1], rawData[nPos], isSigned);
    }

    /**
     * Reads nByteLen bytes from nPos, going backward when isAscending is false; the byte at nPos
     * is always read.
     */
    public int get4ByteValue(int nPos, int nByteLen, boolean isAscending) {
        if (nPos == -1) { return 0; }
        int pos;
        StringBuilder strTemp = new StringBuilder();
        int step = 1;
        int lastPos;
        if (!isAscending) { step = -1; }
        if (isAscending) { lastPos = nPos + nByteLen; }
        else { lastPos = nPos - nByteLen; }
        // lastPos becomes the final index read, so starting ascending at 3 with length 2 it is 4.
        lastPos = lastPos - step;

        boolean isContinue = true;
        for (pos = nPos; isContinue; pos += step) {
            strTemp.append(convertToPositiveHexString(rawData[pos]));
            if (isAscending) { isContinue = pos < lastPos; }
            else { isContinue = pos > lastPos; }
        }
        String rtnStr = strTemp.toString();
        // The hex text is parsed as decimal, so bytes 12 34 give 1234, while any digit A–F or a
        // value beyond int range gives -1.
        try { return new Integer(rtnStr); }
        catch (NumberFormatException e) { return -1; }
    }

    public int reverse4ByteValue(int nPos) {
        if (nPos == -1) { return 0; }
        // The second word goes first, so bytes 00 01 00 02 give 0x00020001 = 131073, and FF 9C FF
        // FF give 0xFFFFFF9C = -100.
        String rtnStr = convertToPositiveHexString(rawData[nPos + 2]) +
            convertToPositiveHexString(rawData[nPos + 3]) +
            convertToPositiveHexString(rawData[nPos]) +
            convertToPositiveHexString(rawData[nPos + 1]);
        // Leading zeros are stripped but one character is kept, so all-zero bytes parse as 0.
        rtnStr = rtnStr.replaceFirst("^0+(?!$)", "");
        int rtn = -1;
        // Parsing as long and then casting lets values with the top bit set become negative ints;
        // on failure -1 is returned.
        try { rtn = (int) Long.parseLong(rtnStr, 16); }
        catch (NumberFormatException e) { e.printStackTrace(); }
        return rtn;
    }

    /**
     * Uses the same walk as get4ByteValue and returns null for nPos -1; each byte is cast straight
     * to char, so negative bytes become chars from U+FF80 up.
     */
    public String convertByteToChar(int nPos, int nByteLen, boolean isAscending) {
        if (nPos == -1) { return null; }
        StringBuilder strTemp = new StringBuilder();
        int step = -1;
        int lastPos;
        if (isAscending) { step = 1; }
        if (isAscending) { lastPos = nPos + nByteLen; }
        else { lastPos = nPos - nByteLen; }
        lastPos = lastPos - step;

        boolean isContinue = true;
        for (int pos = nPos; isContinue; pos += step) {
            strTemp.append((char) rawData[pos]);
            isContinue = false;
            if (isAscending) { isContinue = (pos < lastPos); }
            else { isContinue = (pos > lastPos); }
        }

        return strTemp.toString();
    }

    public static String convertToPositiveHexString(byte data) {
        // Masking undoes sign extension, so -100 becomes 156 and is written as 9C; one-digit
        // results get a leading zero.
        int v = data & 0xFF;
        String hv = Integer.toHexString(v);
        if (hv.length() == 1) { hv = "0" + hv; }
        return hv.toUpperCase();
    }

    /**
     * 65536 and 32767, the 16-bit range used by parseLowAndHighByte.
     */
    private static int OFFSET_OVERFLOW = (int) Math.pow(2, 16);
    private static int MAX_VALUE = OFFSET_OVERFLOW / 2 - 1;

    public int getNetAddress() {
        return netAddress;
    }

    public void setNetAddress(int netAddress) {
        // Values outside 1..255 are ignored and the previous address is kept, which is 0 until a
        // valid one is set.
        if (netAddress > 0xFF || netAddress < 1) { return; }
        this.netAddress = netAddress;
    }

    private int netAddress;

    /**
     * records has a single slot that holds the same Record as record, and getRecords returns that
     * array itself.
     */
    public void setRecord(Record record) {
        this.record = record;
        records[0] = record;
    }

    public Record[] getRecords() {
        return records;
    }

    protected Record record;
    protected Record[] records = new Record[1];

    protected byte[] rawData;
}
