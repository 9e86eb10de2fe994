/*
 * Decodes a raw byte buffer read from a device into timestamps, acceleration records and status
 * values, then notifies observers. Every read goes through startIndex, a table mapping a field
 * name to two addresses, one for each buffer layout (record mode and MODBUS mode), chosen by the
 * mode field. getValueByLowByte joins two bytes into a word using the byte order of that layout.
 * parseData is the entry point: it stores the buffer that all helpers read, drops the buffer when
 * its system year is out of range, and fills fields in an order that setEvent depends on. In
 * record mode the 100 preallocated records are overwritten in place; in MODBUS mode one new record
 * is built.
 */
package com.lanrero.base.entity;

import com.lanrero.base.record.EarthquakeRecord;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.regex.Pattern;

/**
 * Observers receive the whole instance as the argument after each accepted parseData; a buffer
 * rejected by the year check triggers no notification.
 */
public class Palert extends Observable{
    /**
     * Lower bound of the year accepted by checkYear; parseData drops buffers dated earlier.
     */
    public static final int PALERT_STARTED_SELLING_YEAR = 2010;
    /**
     * RECORD_LENGTH records of RECORD_BYTES_LENGTH bytes each make up the 1000-byte block that
     * parse100Records walks from address 200.
     */
    private static final int RECORD_LENGTH = 100;
    private static final int RECORD_BYTES_LENGTH = 10;
    /**
     * Scale applied to each signed acceleration word in parseRecord, e.g. raw 1000 becomes 59.8.
     */
    private static final float MODIFY_VALUE = 0.0598f;
    /**
     * Scale applied to the MODBUS-mode Pd and Displacement words, e.g. raw 250 becomes 0.25.
     */
    private static final float WARNING_UNIT = 0.001f ;
    /**
     * parseLowByte turns a signed word above MAX_VALUE negative by subtracting OFFSET, e.g. 65534
     * becomes -2.
     */
    public static final int OFFSET = 65536;
    /**
     * parse4BytesIp splits a 16-bit word into two octets: the quotient by this value is the first
     * and the remainder the second.
     */
    private static final int IP_OFFSET = 256;
    public static final int MAX_VALUE = 32767;
    /**
     * 502 is the standard Modbus TCP port.
     */
    public static final int PORT = 502;
    /**
     * Accepts four dot-separated decimal octets from 0 to 255, each one to three digits with
     * optional leading zeros, so "010" passes and "256" fails.
     */
    private static final String IP_PATTERN =
            "^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
                    "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
                    "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
                    "([01]?\\d\\d?|2[0-4]\\d|25[0-5])$";

    /**
     * Values for mode; each is also the column index into the startIndex address pairs, so no
     * other value works with getAddress.
     */
    public static final int MODE_RECORD = 0;
    public static final int MODE_MODBUS = 1;

    String version = "1.0.2_1";

    Date systemTime;                   //CurrentSystemTime
    Date eventTime;
    private List<EarthquakeRecord> records;
    private EarthquakeRecord record;
    private int mode = MODE_RECORD;          //MODE 0: record    1:MODBUS
    /**
     * Filled once by setUp_Index in the constructor with {record-mode address, MODBUS-mode
     * address}; -1 marks a field absent from that layout.
     */
    private Map<String, int[]> startIndex = new HashMap<String, int[]>();
    /**
     * Buffer of the latest parseData call; every read helper indexes into it, so they fail if
     * called before parseData.
     */
    private byte[] raw_data;
    int opMode;
    int timeZone;
    int ltaFlag;
    int event;
    int maxIntensity;
    int intensity;
    int intensityMax;
    int thresholdStaLta;
    int staLength;
    int ltaLength;
    int staLta;

    Boolean di_0;
    Boolean di_1;
    Boolean di_2;
    Boolean di_3;
    Boolean do_0;
    Boolean do_1;

    Boolean pdTrig;
    Boolean staLtaTrig;
    Boolean pgaTrig;
    Boolean dispTrig;
    Boolean gbtEnable;
    Boolean gasMode;
    Boolean trigModePdTrig;
    Boolean trigModeStaLtaTrig;
    Boolean trigModePgaTrig;
    Boolean trigModeDispTrig;
    Boolean trigModeWaveFilter;

    Boolean server0Conn;
    Boolean server1Conn;
    Boolean server0ConnEnable;
    Boolean server1ConnEnable;
    Boolean ntpEnable;
    Boolean ntpSync;

    Boolean dhcpEnable;
    Boolean connected;

    int do0Trig;
    int do1Trig;

    int offsetRecords;

    float dispWatch;
    float pdWatch;
    float pgaWatch;

    float dispWarning;
    float pdWarning;
    float pgaWarning;

    int watchDuration;
    int warningDuration;

    float pga_10s;
    float pgd_1s;
    float pgv_1s;
    float tau_c;
    float pv;
    float pa;
    int firmwareVersion;
    int pgaTrigAxis;
    int trigMode;
    int seismicAlermTime;

    String ip;                         //"PalertIpStartIndex"
    String tcpServerIp_0;
    String tcpServerIp_1;
    String ntpServerIp;

    int socketsRemain;
    int modbusRTUAddr;
    int modbusRTUPort;
    String mask;
    String gateway;

    int serialNumber;                  //"SerialNumber"
    float maxVector;

    float maxA;
    float maxB;
    float maxC;
    float vectorA;
    float vectorB;
    float vectorC;

    float displacement;
    float pd;

    int connectMode;
    float aRealTimeAcceleration;
    float bRealTimeAcceleration;
    float cRealTimeAcceleration;
    float axis3RealTimeAcceleration;

    Boolean isQuake;

    Boolean vectorBasedIntensity;

    String dateFormatStr;

    public String getVersion() {
        return version;
    }

    public Palert(int mode){       //Constructor
        // The mode is set before anything reads, and setUp_Index must run before any getAddress
        // lookup.
        setRecordMode(mode);
        setUp_Index();
        createEarthquakeRecords();
    }

    private void createEarthquakeRecords(){
        // The guard keeps the list from being rebuilt, so every record-mode parse overwrites these
        // same objects and getRecords keeps returning this list.
        if (records == null) {
            records = new ArrayList<>();
            for (int i = 0; i < RECORD_LENGTH; i++) {
                records.add(new EarthquakeRecord());
            }
        }
    }

    public Date getSystemTime() {
        return systemTime;
    }

    public int getEvent() {
        return event;
    }

    /**
     * Reads serialNumber and maxIntensity, so parseData calls it only after setting both; e.g.
     * serial 2059 with maxIntensity 3 stores 0, while serial 2058 with the same value keeps the
     * event.
     */
    public void setEvent(int event) {
        // for these serial numbers the event only counts above a minimum max intensity
        switch (serialNumber)
        {
            case 2058:
                if (maxIntensity > 1)
                    this.event = event;
                else
                    this.event = 0;
                break;

            case 2059:
                if (maxIntensity > 3)
                    this.event = event;
                else
                    this.event = 0;
                break;

            default:
                this.event = event;
                break;


        }
    }

    public void setSystemTime(Date systemTime) {
        this.systemTime = systemTime;
    }

    public List<EarthquakeRecord> getRecords() {
        return records;
    }

    public float getPd() {
        return pd;
    }

    /**
     * The int is widened into the float field.
     */
    public void setPd(int pd) {
        this.pd = pd;
    }

    public int getMaxIntensity() {
        return maxIntensity;
    }

    public Date getEventTime() {
        return eventTime;
    }

    public void setMaxIntensity(int maxIntensity) {
        this.maxIntensity = maxIntensity;
    }

    /**
     * Same effect as setMode; changing it after construction changes the address column and byte
     * order used by the next parse.
     */
    public void setRecordMode(int mode) {
        this.mode = mode;
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        // An invalid string, including the "0" that parse8BytesIp returns for an absent address,
        // leaves the previous IP in place.
        if (validateIPAddress(ip))
            this.ip = ip;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * The steps run in a fixed order, because setEvent reads the maxIntensity and serialNumber set
     * just before it.
     */
    public void parseData(byte[] data) {
        int start_addr;
        raw_data = data;
        start_addr = getAddress("SysDateStartIndex");
        if (!checkYear(start_addr)) return;    //若年度不正確，則放棄解析資料

        // Both dates use the six-field layout read by parseDate; either may be null if the text
        // fails to parse.
        systemTime = parseDate(start_addr);
        start_addr = getAddress("EventDateStartIndex");
        eventTime = parseDate(start_addr);

        if (mode == MODE_RECORD) {
            parse100Records();
        } else {
            record = new EarthquakeRecord();  //only store the latest record;
            start_addr = getAddress("A_Acceleration");
            // In MODBUS mode A_Acceleration points at the latest x, y and z words.
            parseRecord(start_addr, record);
        }

        start_addr = getAddress("TimeZone");
        // Record mode has no TimeZone address, so this yields 0 there.
        timeZone = getValueByLowByte(start_addr, false);

        start_addr = getAddress("MaxIntensity");
        // A single signed byte, not a word, so stored values above 127 come out negative.
        maxIntensity = raw_data[start_addr];

        start_addr = getAddress("PalertIpStartIndex");
        // The IP is four words, each taken as one octet; a word above 255 fails validation and the
        // old IP stays.
        setIp(parse8BytesIp(start_addr));

        start_addr = getAddress("SerialNumber");
        // Overwrites the serial number that parseRecord stored, this time using the current mode's
        // address.
        serialNumber = getValueByLowByte(start_addr, true);

        start_addr = getAddress("Event");
        setEvent(getValueByLowByte(start_addr, false));

        // Without setChanged, notifyObservers sends nothing.
        setChanged();
        notifyObservers(this);
    }

    private void parse100Records(){
        // Always uses the record-mode column, address 200. The bound 200 + 998 = 1198 gives i =
        // 200, 210, ..., 1190, which is exactly 100 records. The last one reads up to byte 1199,
        // so the buffer needs at least 1200 bytes.
        int sIndex = (startIndex.get("RecordStartIndex"))[0];
        int eIndex = sIndex + 1000 - 2;
        int recordIndex = 0;
        for(int i = sIndex; i < eIndex; i += RECORD_BYTES_LENGTH) {
            EarthquakeRecord record = records.get(recordIndex);
            parseRecord(i, record);
            recordIndex++;
        }
    }

    /**
     * Counts bitPosition from the least significant bit, e.g. value 5 is "101", so position 0 is
     * true and 1 is false. A position at or past the string length, such as 3 for value 5, throws
     * StringIndexOutOfBoundsException.
     */
    public boolean getBitDataByValue (int bitPosition, int value){
        String binaryString = Integer.toBinaryString(value);
        char bit = binaryString.charAt(binaryString.length() - bitPosition - 1);
        return bit != '0';
    }

    public void writeToFile (){
   }

    public int getAddress(String str){       //parse the startIndex map filled in by setUP_Index.
        // A name missing from the map makes get return null and the array access throw
        // NullPointerException; mode must be 0 or 1.
        return startIndex.get(str)[mode];
    }

    /**
     * Reads four consecutive words at +0, +2, +4 and +6 and uses each whole word value as an
     * octet; address -1 gives "0".
     */
    public String parse8BytesIp(int start_address){
        if (start_address == -1)
            return "0";
        String num1 = String.valueOf(getValueByLowByte(start_address, false));
        String num2 = String.valueOf(getValueByLowByte(start_address + 2, false));
        String num3 = String.valueOf(getValueByLowByte(start_address + 4, false));
        String num4 = String.valueOf(getValueByLowByte(start_address + 6, false));
        String ip = (num1 + "."
                + num2 + "."
                + num3 + "."
                + num4);
        return ip;
    }

    public String parse4BytesIp(int start_address){
        String num1, num2, num3, num4;
        if (start_address == -1)
            return "0";
        if (mode == MODE_RECORD)    //MODBUS mode are 1 byte(raw_data type)
        {
            // Record mode packs two octets per word, e.g. word 0xC0A8 (49320) gives 49320 / 256 =
            // 192 and 49320 % 256 = 168.
            int temp1 = getValueByLowByte(start_address, false);
            int temp2 = getValueByLowByte(start_address + 2, false);
            num1 = String.valueOf(temp1 / IP_OFFSET);
            num2 = String.valueOf(temp1 % IP_OFFSET);
            num3 = String.valueOf(temp2 / IP_OFFSET);
            num4 = String.valueOf(temp2 % IP_OFFSET);
        }
        else
        {
            // Masking with 0xFF maps the signed byte to 0 to 255, e.g. byte -64 becomes 192.
            num1 = String.valueOf(raw_data[start_address] & 0xFF);
            num2 = String.valueOf(raw_data[start_address + 1] & 0xFF);
            num3 = String.valueOf(raw_data[start_address + 2] & 0xFF);
            num4 = String.valueOf(raw_data[start_address + 3] & 0xFF);
        }

        String ip = (num1 + "."
                + num2 + "."
                + num3 + "."
                + num4);
        return ip;
    }

    public boolean checkYear(int start_addr)
    {
        // The upper bound moves with the current calendar year, so a buffer dated next year is
        // rejected.
        Calendar c = Calendar.getInstance();
        int thisYear = c.get(Calendar.YEAR);
        int year = getValueByLowByte(start_addr, false);
        return (year >= PALERT_STARTED_SELLING_YEAR && year <= thisYear);     //check the year not before 2010, and not over from now.
    }

    /**
     * The year is a 16-bit word. Month, day, hour and minute are the bytes at +2, +4, +6 and +8,
     * and seconds is the byte at +10. Returns null when the text cannot be parsed.
     */
    public Date parseDate(int start_addr){
        Date date = null;
        int year = getValueByLowByte(start_addr, false);
        // Month to seconds are signed bytes written as unpadded decimal text, which the pattern
        // accepts because the fields are separated. Parsing is lenient by default, so an
        // out-of-range value such as month 13 rolls into the next year instead of failing.
        String date_str = String.valueOf(year) + "/"
                        + raw_data[start_addr + 2] + "/"
                        + raw_data[start_addr + 4] + " "
                        + raw_data[start_addr + 6] + ":"
                        + raw_data[start_addr + 8] + ":"
                        + raw_data[start_addr + 10];
        // Parses in the JVM default time zone.
        DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        try {
            date = df.parse(date_str);
        } catch (ParseException e) {
            // A parse failure is only printed, and the method then returns null.
            e.printStackTrace();
        }
        return date;
    }

    public void parseRecord(int start_addr, EarthquakeRecord earthRecord){
        float x, y, z, myPd, disp;
        // x, y and z are signed words at +0, +2 and +4 scaled by MODIFY_VALUE, e.g. raw -500 gives
        // -29.9.
        x = (float)(getValueByLowByte(start_addr, true)) * MODIFY_VALUE;
        y = (float)(getValueByLowByte(start_addr + 2, true)) * MODIFY_VALUE;
        z = (float)(getValueByLowByte(start_addr + 4, true)) * MODIFY_VALUE;
        // Record mode reads Pd and displacement unscaled from the record itself at +6 and +8.
        // MODBUS mode ignores start_addr for these and reads the fixed Pd (84) and Displacement
        // (128) words scaled by WARNING_UNIT.
        if (mode == MODE_RECORD)
            myPd = getValueByLowByte(start_addr + 6, true);
        else
            myPd = (float)(getValueByLowByte((startIndex.get("Pd"))[mode], true)) * WARNING_UNIT;

        if (mode == MODE_RECORD)
            disp = (float)getValueByLowByte(start_addr + 8, true);
        else disp = (float)(getValueByLowByte((startIndex.get("Displacement"))[mode], true) * WARNING_UNIT);

        //parse serial number;
        serialNumber = getValueByLowByte(28, true);

        // serialNumber is read from fixed offset 28 whatever the mode, and parseData replaces it
        // later. The values are passed as z, x, y, disp, pd, in that order.
        earthRecord.setXYZD(z, x, y, disp, myPd);
    }

    /**
     * Record-mode words are little-endian: low byte at the address, high byte after it.
     * MODBUS-mode words have the low byte at the address and the high byte before it. E.g.
     * record-mode bytes 0xE4, 0x07 give 0x07E4 = 2020. Address -1, used for fields absent from a
     * layout, yields 0.
     */
    public int getValueByLowByte (int start_addr, boolean isSigned){
        if (start_addr == -1)
            return 0;
        int offset;
        if(mode == MODE_RECORD)
            offset = 1;
        else  offset = -1;
        return parseLowByte(raw_data[start_addr], raw_data[start_addr + offset], isSigned);
    }

    public int parseLowByte(int low_byte, int high_byte, boolean isSigned) {  // int getLowByte + int getHighByte
        // Bytes arrive sign-extended (byte -2 is int -2, hex fffffffe), so each is cut to its last
        // two hex digits before the word is formed; the unsigned result runs from 0 to 65535.
        String high_str = getHexStringWith0(high_byte);
        String low_str = getHexStringWith0(low_byte);
        String hex_str = high_str + low_str;
        int value = Integer.parseInt(hex_str, 16);
        if (isSigned)
        { //isSigned
            if (value > MAX_VALUE) {
                value = value - OFFSET;
                return value;
            } else return value;
        }  return value;
    }

    private String getHexStringWith0(int value){
        //two hex digits of the lowest byte of value
        String result = Integer.toHexString(value);
        // A single digit such as "7" is padded to "07" so the low byte keeps its place in the
        // joined word.
        if (result.length() == 1) result = "0" + result;
        else if (result.length() > 2)
            result = result.substring(result.length() - 2, result.length());
        return result;
    }

    private void setUp_Index()  //0: Palert record mode    1:MODBUS mode
    {
        //name -> {record mode address, MODBUS mode address}
        startIndex.put("Pd",                    new int[]{-1, 84});
        // This group exists only in MODBUS mode; getValueByLowByte and the IP parsers turn the -1
        // address into 0 or "0".
        startIndex.put("Displacement",          new int[]{-1, 128});
        startIndex.put("TimeZone",              new int[]{-1, 38});
        startIndex.put("STALength",             new int[]{-1, 40});
        startIndex.put("LTALength",             new int[]{-1, 42});
        startIndex.put("ThresholdSTALTA" ,      new int[]{-1, 44});
        startIndex.put("SeismicAlermTime" ,     new int[]{-1, 50});
        startIndex.put("OffsetRecords" ,        new int[]{-1, 54});
        startIndex.put("Do0Trig" ,              new int[]{-1, 56});
        startIndex.put("Do1Trig" ,              new int[]{-1, 58});
        startIndex.put("MaskStartIndex" ,       new int[]{-1, 178});
        startIndex.put("GatewayStartIndex",     new int[]{-1, 186});
        startIndex.put("ModbusRTUAddr",         new int[]{-1, 198});
        startIndex.put("ModbusRTUPort",         new int[]{-1, 212});
        startIndex.put("LtaFlag",               new int[]{-1, 34});

        startIndex.put("StaLta",                new int[]{-1, 66});
        startIndex.put("Axis3_Acceleration",    new int[]{-1, 18});
        // From here on, fields exist in both layouts; MaxIntensity shares its addresses with
        // IntensityMax.
        startIndex.put("Event",                 new int[]{2, 32});
        startIndex.put("SysDateStartIndex",     new int[]{4, 104});
        startIndex.put("EventDateStartIndex",   new int[]{16, 92});
        startIndex.put("SerialNumber",          new int[]{28, 210});
        startIndex.put("DispWatch" ,            new int[]{30, 204});
        startIndex.put("PGV_1s",                new int[]{32, 60});
        startIndex.put("PGD_1s",                new int[]{34, 62});
        startIndex.put("PGA_10s",               new int[]{36, 90});
        startIndex.put("PGATrigAxis",           new int[]{38, 80});
        startIndex.put("PdWarning",             new int[]{40, 134});
        startIndex.put("PdWatch",               new int[]{48, 138});
        startIndex.put("PGAWarning" ,           new int[]{42, 132});
        startIndex.put("DispWarning" ,          new int[]{44, 130});
        startIndex.put("PGAWatch" ,             new int[]{50, 52});
        startIndex.put("Intensity" ,            new int[]{52, 28});
        startIndex.put("IntensityMax" ,         new int[]{54, 30});
        startIndex.put("MaxIntensity",          new int[]{54, 30});
        startIndex.put("Tau_c",                 new int[]{60, 86});
        startIndex.put("TrigMode",              new int[]{62, 136});
        startIndex.put("OpMode",                new int[]{64, 46});

        startIndex.put("Durations",             new int[]{66, 200});
        startIndex.put("FirmwareVersion",       new int[]{68, 208});
        startIndex.put("PalertIpStartIndex",    new int[]{70, 170});
        startIndex.put("TcpServerIp_0StartIndex", new int[]{78, 161});
        // Keys are case-sensitive, and this one starts with a lowercase t.
        startIndex.put("tcpServerIp_1StartIndex", new int[]{82, 165});
        startIndex.put("NtpServerIpStartIndex", new int[]{86, 152});
        startIndex.put("SocketsRemain",         new int[]{94, 194});
        startIndex.put("ConnectionFlag",        new int[]{96, 10});
        startIndex.put("DiDo",                  new int[]{98,48});

        startIndex.put("Pv",                    new int[]{104, 82});
        startIndex.put("Pa",                    new int[]{106, 106});
        startIndex.put("MaxVector",             new int[]{108, 26});
        startIndex.put("MaxA",                  new int[]{110, 68});
        startIndex.put("MaxB",                  new int[]{112, 70});
        startIndex.put("MaxC",                  new int[]{114, 72});
        startIndex.put("VectorA",               new int[]{116, 74});
        startIndex.put("VectorB",               new int[]{118, 76});
        startIndex.put("VectorC",               new int[]{120, 78});

        // Both columns hold 200, and parse100Records reads only the first.
        startIndex.put("RecordStartIndex",      new int[]{200, 200});
        startIndex.put("A_Acceleration",        new int[]{200, 12});
        startIndex.put("B_Acceleration",        new int[]{202, 14});
        startIndex.put("C_Acceleration",        new int[]{204, 16});

    }

    /**
     * Validate ip address with regular expression
     * @param ip ip address for validation
     * @return ip address validation result
     */
    public boolean validateIPAddress(String ip){
        // The pattern is compiled on each call; a null ip makes matcher throw
        // NullPointerException.
        Pattern ipAdd = Pattern.compile(IP_PATTERN);
        return ipAdd.matcher(ip).matches();
    }

    public Boolean getPdTrig() {
        return pdTrig;
    }

    public void setPdTrig(Boolean pdTrig) {
        this.pdTrig = pdTrig;
    }

    public Boolean getConnected() {
        return connected;
    }

    public void setConnected(Boolean connected) {
        this.connected = connected;
    }


}
