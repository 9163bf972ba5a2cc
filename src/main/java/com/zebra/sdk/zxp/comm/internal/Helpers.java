/*
 * Converts raw card-printer replies into string-keyed setting maps, forwards setting writes to the
 * printer object, and keeps a per-printer action id counter. Instance methods hand device I/O to
 * the ZXPPrn given at construction. Device info is fetched once and cached; getNextActionId and
 * setActionId take the printer serial from that cache to name a JSON file under the temp
 * directory. The parse methods report problems by filling the passed CardError rather than
 * throwing. The setter methods finish with checkForError, which throws for real errors and moves
 * alarm codes into the Response. parseStatusResponse reaches into the settings given to
 * setSettings, so that call must come first.
 */
package com.zebra.sdk.zxp.comm.internal;

import com.fasterxml.jackson.core.type.TypeReference;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.common.card.comm.internal.CardError;
import com.zebra.sdk.common.card.comm.internal.DeviceIO;
import com.zebra.sdk.common.card.comm.internal.ZMTError;
import com.zebra.sdk.common.card.containers.MagTrackData;
import com.zebra.sdk.common.card.enumerations.CardSide;
import com.zebra.sdk.common.card.enumerations.DataSource;
import com.zebra.sdk.common.card.enumerations.PrintType;
import com.zebra.sdk.common.card.enumerations.TrackNumber;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.settings.Setting;
import com.zebra.sdk.settings.SettingsException;
import com.zebra.sdk.settings.SettingsProvider;
import com.zebra.sdk.util.internal.JacksonObjectMapperFactory;
import com.zebra.sdk.zxp.enumeration.internal.ZXPLimits;
import com.zebra.sdk.zxp.settings.internal.ZxpSettings;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;

public class Helpers
{
  /**
   * Static, so it is shared by every Helpers instance, and each constructor call replaces it.
   */
  static DeviceIO devIO = null;

  private ZXPPrn zxpPrn = null;

  /**
   * Device info cache filled by getDeviceInfo. getCachedDeviceInfo and isDamuPrinter read it
   * without fetching, so they see null until getDeviceInfo has run.
   */
  private Map<String, String> deviceInfo = null;

  /**
   * Injected through setSettings. parseStatusResponse casts it to ZxpSettings and reads
   * card.prefeed_mode from it.
   */
  private SettingsProvider settings = null;

  /**
   * Directory in the system temp folder that holds one "<printer_serial>.json" counter file per
   * printer.
   */
  private static final String ACTION_ID_FILE_PATH = System.getProperty("java.io.tmpdir")
    + File.separator + "ZebraTechnologies" + File.separator + "zebra_zxp_card_action_ids";

  /**
   * Creates the counter directory up front so that setActionId can later write a file into it. The
   * result of mkdirs is not checked here.
   */
  public Helpers(DeviceIO deviceIO, ZXPPrn zxPrn)
  {
    devIO = deviceIO;
    zxpPrn = zxPrn;
    try
    {
      File f = new File(ACTION_ID_FILE_PATH);
      if (!f.exists()) {
        f.mkdirs();
      }
    }
    catch (NullPointerException e)
    {
    }
  }

  /**
   * A non-positive ID means no error and nothing happens. An alarm code, for example 7008, is
   * copied into response.alarmCode and the error is cleared so the caller carries on. Any other
   * positive ID is thrown as a ZebraCardException with its ID and description.
   */
  public static void checkForError(CardError error, ZXPBase.Response response)
    throws ZebraCardException
  {
    if (error.getID() > 0)
    {
      if (!isErrorCodeAlarmCode(error.getID()))
      {
        throw new ZebraCardException(error.getID(), error.getDesc());
      }
      response.alarmCode = error.getID();

      error.clear();
    }
  }

  /**
   * Returns null when the code has no entry in the error map.
   */
  public static String getStatusMessageString(int code)
  {
    return (String)ZMTError.errorMap.get(Integer.valueOf(code));
  }

  /**
   * Returns true only on Windows when the data-model property contains "64"; on any other OS it
   * returns false.
   */
  static boolean is64bit()
  {
    if (System.getProperty("os.name").toLowerCase().contains("windows")) {
      return System.getProperty("sun.arch.data.model").contains("64");
    }

    return false;
  }

  /**
   * Membership test against a fixed list of thirteen codes; both branches set true, and every
   * other code gives false. checkForError and parseStatusResponse use it to tell alarms from hard
   * errors.
   */
  public static boolean isErrorCodeAlarmCode(int code)
  {
    boolean ret = false;
    if ((code == 4001) || (code == 4014) || (code == 5004) || (code == 7005) || (code == 7008) || (code == 7028) || (code == 7039) || (code == 9001) || (code == 9105) || (code == 5001) || (code == 5002) || (code == 7025))
    {
      ret = true;
    }
    else if (code == 7026) {
      ret = true;
    }

    return ret;
  }
  /**
   *
   * *****************************************************************************
   *
   * @string String - The byte data converted to a String type. Converts an array
   *         of bytes into their hexadecimal equivalent.
   *
   * *****************************************************************************
   */
  public String byteArrayToString(byte[] bytes)
  {
    // Sign 1 reads the bytes as an unsigned magnitude, so a leading byte of 0x80 or more does not
    // give a negative number.
    BigInteger bigInt = new BigInteger(1, bytes); // converting byte array to BigInteger
    // Format according to byte count
    String formatString = "%0" + (bytes.length << 1) + "X"; // prepare format String
    // The width is twice the byte count, so leading zero bytes survive: {0x00, 0x1F} gives format
    // "%04X" and "001F".
    return String.format(formatString, bigInt);
  }

  /**
   * Scans the graphics already queued on the printer object, looking only at those on the same
   * side. The scan stops at the first conflict and writes 65008 into error. A conflict is MonoK
   * paired with WhiteResin in either order, or a repeat of the requested type. With no conflict,
   * error is left untouched.
   */
  public void checkDuplicatePrintTypes(CardSide side, PrintType type, CardError error)
  {
    int count = this.zxpPrn.getGraphicsObjectCount();

    if (count >= 1) {
      for (int i = 0; i < count; i++)
      {
        if (this.zxpPrn.grData.get(i).side == side)
        {
          if (((this.zxpPrn.grData.get(i).printType == PrintType.WhiteResin) && (type == PrintType.MonoK)) || ((this.zxpPrn.grData.get(i).printType == PrintType.MonoK) && (type == PrintType.WhiteResin)))
          {
            error.ERRSET_DESC(65008, "MonoK and WhiteResin print types are not permitted on the same side.");
            return;
          }if (this.zxpPrn.grData.get(i).printType == type)
          {
            error.ERRSET_DESC(65008, String.format("Multiple %s print types per side are not permitted.", new Object[] { type
                    .name() }));
            return;
          }
        }
      }
    }
  }

  /**
   * Queries device status into a fresh Response. A positive alarm code takes precedence; otherwise
   * the error code is returned as it stands.
   */
  public int checkForAlarm(CardError error)
    throws ConnectionException
  {
    ZXPBase.Response response = new ZXPBase.Response();

    this.zxpPrn.getDeviceStatus(response, error);

    if (response.alarmCode > 0)
    {
      return response.alarmCode;
    }
    return response.errorCode;
  }

  /**
   * Throws 1013, with its text from the error map, when the cached device info has no mag encoding
   * entry.
   */
  public void checkForMag(CardError error)
    throws ConnectionException, SettingsException, ZebraCardException
  {
    if (!hasMagEncoder(error))
      throw new ZebraCardException(1013, (String)ZMTError.errorMap.get(Integer.valueOf(1013)));
  }

  /**
   * Throws 65013 when hasSmartCard reports no smart card option.
   */
  public void checkForSmartCard(CardError error)
    throws ConnectionException, SettingsException, ZebraCardException
  {
    if (!hasSmartCard(error))
      throw new ZebraCardException(65013, (String)ZMTError.errorMap.get(Integer.valueOf(65013)));
  }

  /**
   * Returns 1, -1 or 0 by comparing major, minor and patch in that order. Each part is read as
   * exactly two characters after its separator, so inputs are expected in zero-padded form like
   * 01.02.03. Example: "01.02.03" against "01.02.10" has equal major and minor, and patch 3 < 10,
   * so the result is -1.
   */
  public int compareFwVersions(String fwa, String fwb)
  {
    int fwa_ma = 0;
    int fwa_mi = 0;
    int fwa_pa = 0;
    int fwb_ma = 0;
    int fwb_mi = 0;
    int fwb_pa = 0;

    // Always 1; it is used to step past each dot.
    int fwPartLen = ".".length();

    int start = 0;

    int end = fwa.indexOf(".", start);
    if (end != -1)
    {
      fwa_ma = Integer.parseInt(fwa.substring(0, 2));
    }

    // When there is no first dot, end is -1 and start becomes 0. The second search then also
    // fails, so a dotless string compares as 0.0.0.
    start = end + fwPartLen;
    end = fwa.indexOf(".", start);
    if (end != -1) {
      // Minor and patch are set only when a second dot exists; otherwise they stay 0.
      fwa_mi = Integer.parseInt(fwa.substring(start, start + 2));

      start = end + fwPartLen;
      fwa_pa = Integer.parseInt(fwa.substring(start, start + 2));
    }

    start = 0;

    end = fwb.indexOf(".", start);
    if (end != -1)
    {
      fwb_ma = Integer.parseInt(fwb.substring(0, 2));
    }

    start = end + fwPartLen;
    end = fwb.indexOf(".", start);
    if (end != -1) {
      fwb_mi = Integer.parseInt(fwb.substring(start, start + 2));

      start = end + fwPartLen;
      fwb_pa = Integer.parseInt(fwb.substring(start, start + 2));
    }

    if (fwa_ma > fwb_ma)
      return 1;
    if (fwa_ma < fwb_ma)
      return -1;
    if (fwa_mi > fwb_mi)
      return 1;
    if (fwa_mi < fwb_mi)
      return -1;
    if (fwa_pa > fwb_pa)
      return 1;
    if (fwa_pa < fwb_pa)
    {
      return -1;
    }
    return 0;
  }

  /**
   * ORs the selected source values into one mask, and the switch maps 1, 2 and 4 to tracks 1, 2
   * and 3. It returns true only when every selected track came back empty. Example: sources valued
   * 1 and 4 give 5, which is true only if track1Data and track3Data are both empty. A mask outside
   * 1..7, such as 0 from an empty set, returns false.
   */
  public boolean createMagReadAlarm(EnumSet<DataSource> dataSources, MagTrackData magTrackData)
  {
    int value = 0;

    for (DataSource source : dataSources)
    {
      value |= source.getValue();
    }
    switch (value)
    {
    case 1:
      return magTrackData.track1Data.isEmpty();
    case 2:
      return magTrackData.track2Data.isEmpty();
    case 4:
      return magTrackData.track3Data.isEmpty();
    case 3:
      return magTrackData.track1Data.isEmpty() && magTrackData.track2Data.isEmpty();
    case 5:
      return magTrackData.track1Data.isEmpty() && magTrackData.track3Data.isEmpty();
    case 6:
      return magTrackData.track2Data.isEmpty() && magTrackData.track3Data.isEmpty();
    case 7:
      return magTrackData.track1Data.isEmpty() && magTrackData.track2Data.isEmpty() && magTrackData.track3Data.isEmpty();
    }

    return false;
  }

  /**
   * Returns the cache as is; it may be null or empty.
   */
  public Map<String, String> getCachedDeviceInfo()
  {
    return this.deviceInfo;
  }

  /**
   * Fetches from the printer when the cache is null or empty. An empty result is fetched again on
   * the next call.
   */
  public Map<String, String> getDeviceInfo(CardError error)
    throws ConnectionException, SettingsException, ZebraCardException
  {
    if ((this.deviceInfo == null) || (this.deviceInfo.size() == 0))
    {
      this.deviceInfo = this.zxpPrn.getDeviceInfo(new ZXPBase.Response(), error, true);
    }

    return this.deviceInfo;
  }

  /**
   * Reads "id" from the serial's file and returns id + 1, without writing the new value back; the
   * file changes only through setActionId. A missing file is created with 0 and 1 is returned. A
   * file without "id", or one that cannot be parsed, returns 1 and leaves the file as it is.
   */
  public synchronized int getNextActionId()
    throws ConnectionException, SettingsException, ZebraCardException
  {
    // May trigger the first device info fetch from the printer.
    String serialNumber = (String)getDeviceInfo(new CardError()).get("printer_serial");
    int actionId = 1;
    File f = new File(ACTION_ID_FILE_PATH, serialNumber + ".json");

    if (!f.exists())
    {
      setActionId(0);
    }
    else
    {
      int id;
      try
      {
        TypeReference<Map<String, Integer>> mapRef = new TypeReference<Map<String, Integer>>(){};
        Map<String, Integer> m = (Map)JacksonObjectMapperFactory.getInstance().readValue(f, mapRef);

        Integer curId = (Integer)m.get("id");

        if (curId == null)
        {
          return actionId;
        }

        id = curId.intValue();
      }
      catch (Exception ex)
      {
        return actionId;
      }

      actionId = id + 1;

      // Wraps at 999: a stored 999 becomes 1000, which resets the file to 0 and returns 1.
      if (actionId > 999)
      {
        try
        {
          setActionId(0);
          return 1;
        }
        catch (Exception localException1)
        {
        }
      }

    }

    return actionId;
  }

  public SettingsProvider getSettings()
  {
    return this.settings;
  }

  /**
   * True when device info holds mag.encoding_type. parseExtDevInfo adds that key only when bit 0x1
   * of the hardware options word is set.
   */
  public boolean hasMagEncoder(CardError error)
    throws ConnectionException, SettingsException, ZebraCardException
  {
    return getDeviceInfo(error).containsKey("mag.encoding_type");
  }

  /**
   * Parses the hardware options reply as a decimal integer; bit 0x8 or bit 0x20 counts as a smart
   * card. Example: "40" is 0x28, so the result is true. A non-zero error gives false, and
   * non-numeric text is rethrown as a SettingsException.
   */
  public boolean hasSmartCard(CardError error)
    throws ConnectionException, SettingsException
  {
    try
    {
      String sRet = this.zxpPrn.getHardwareOptions(new ZXPBase.Response(), error);

      if (error.getID() == 0)
      {
        return ((Integer.parseInt(sRet.trim()) & 0x8) == 8) || ((Integer.parseInt(sRet.trim()) & 0x20) == 32);
      }
      return false;
    }
    catch (NumberFormatException nfe)
    {
      throw new SettingsException(nfe.getLocalizedMessage(), nfe);
    }
  }

  /**
   * Uses only the cached device info, so it returns false before getDeviceInfo has run. Otherwise
   * it is true when printer_model contains either listed model substring.
   */
  public boolean isDamuPrinter() {
    if (this.deviceInfo != null)
    {
      return (((String)this.deviceInfo.get("printer_model")).contains("ZXP31C")) || (((String)this.deviceInfo.get("printer_model")).contains("ZXP32C"));
    }

    return false;
  }

  /**
   * True once active plus pending jobs reach the limit, so the job count never exceeds it.
   */
  public boolean isJobBufferFull()
  {
    return this.zxpPrn.getActiveJobCount() + this.zxpPrn.getPendingJobCount() >= ZXPLimits.MaxJobCount.getValue();
  }

  /**
   * Any non-alarm error while reading the printer configuration is thrown by checkForError before
   * merging. Only provider settings whose key the printer reported are kept. Their Setting objects
   * are updated in place with the printer's value and placed in the result in spSettings iteration
   * order.
   */
  public Map<String, Setting> mergeSettings(Map<String, Setting> spSettings, ZXPBase.Response response, CardError error)
    throws ConnectionException, SettingsException, ZebraCardException
  {
    Map printerSettings = this.zxpPrn.getConfiguration(response, error);

    checkForError(error, response);

    Map mergedSettings = new LinkedHashMap();

    for (String key : spSettings.keySet())
    {
      if (printerSettings.containsKey(key))
      {
        ((Setting)spSettings.get(key)).setValue((String)printerSettings.get(key));
        mergedSettings.put(key, spSettings.get(key));
      }
    }

    return mergedSettings;
  }

  /**
   * Takes the text between the first ':' and the next space as the cleaning threshold. Example:
   * "A:150 B:20" stores "150" and, having found the second ':', returns. With no second ':', the
   * value is still returned but 65006 is recorded; with no ':' at all, the map is empty and 65006
   * is set. A missing space after the value makes substring throw, which becomes 65535.
   */
  public Map<String, String> parseCleanParams(String printerResponse, CardError error)
  {
    Map settings = new LinkedHashMap();
    try
    {
      int start = printerResponse.indexOf(":");
      if (start != -1)
      {
        int end = printerResponse.indexOf(" ", start);
        settings.put("cleaning_thresholds.x_direction_card_path", printerResponse.substring(start + 1, end));

        start = end;
        end = printerResponse.indexOf(":", start);
        if (end != -1)
        {
          return settings;
        }
      }

      error.ERRSET_ID(65006);
    }
    catch (Exception e) {
      error.ERRSET_DESC(65535, e.getLocalizedMessage());
    }

    return settings;
  }

  /**
   * Decodes a binary device info block at fixed offsets. Text fields are fixed-width and trimmed,
   * and numbers are signed big-endian shorts. An index past the end of the array stops the parse
   * with 65535, and the entries added before that point are returned.
   */
  public Map<String, String> parseExtDevInfo(byte[] dibData, int length, ZXPBase.Response response, CardError error)
  {
    Map settings = new LinkedHashMap();
    try {
      settings.put("printer_model", new String(dibData, 32, 16).trim());
      settings.put("oem_country", new String(dibData, 28, 4).trim());
      settings.put("imaging_parameters.monochrome_bias", Byte.toString(dibData[6]));
      // Any model string containing "32" is treated as two-sided.
      settings.put("print_type", ((String)settings.get("printer_model")).contains("32") ? "2_side" : "1_side");
      settings.put("firmware_version", new String(dibData, 56, 16).trim());
      settings.put("vendor", new String(dibData, 72, 32).trim());
      settings.put("printer_serial", new String(dibData, 104, 16).trim());
      settings.put("printhead_serial", new String(dibData, 120, 16).trim());
      settings.put("imaging_parameters.printhead_resistance", Short.toString(ByteBuffer.wrap(dibData, 24, 2).order(ByteOrder.BIG_ENDIAN).getShort()));
      // Byte 4 is printed in decimal and byte 5 in hex, so bytes 3 and 0x1A give "3.1a".
      settings.put("mab_fw_version", String.format("%d.%x", new Object[] { Byte.valueOf(dibData[4]), Byte.valueOf(dibData[5]) }));
      settings.put("mech_adjustments.card_x_offset_front", Short.toString(ByteBuffer.wrap(dibData, 8, 2).order(ByteOrder.BIG_ENDIAN).getShort()));
      settings.put("mech_adjustments.card_x_offset_back", Short.toString(ByteBuffer.wrap(dibData, 10, 2).order(ByteOrder.BIG_ENDIAN).getShort()));
      settings.put("mech_adjustments.card_y_offset_front", Short.toString(ByteBuffer.wrap(dibData, 12, 2).order(ByteOrder.BIG_ENDIAN).getShort()));
      settings.put("mech_adjustments.card_y_offset_back", Short.toString(ByteBuffer.wrap(dibData, 14, 2).order(ByteOrder.BIG_ENDIAN).getShort()));
      settings.put("mech_adjustments.card_end_of_print", Short.toString(ByteBuffer.wrap(dibData, 16, 2).order(ByteOrder.BIG_ENDIAN).getShort()));

      // The hardware options word at offsets 20..21 carries the option bits: 0x1 adds the mag
      // entries here and 0x8 sets the smart card entries below.
      if ((ByteBuffer.wrap(dibData, 20, 2).order(ByteOrder.BIG_ENDIAN).getShort() & 0x1) == 1) {
        settings.put("mag.coercivity", dibData[26] == 0 ? "Low" : "High");
        settings.put("mag.encoding_type", dibData[27] == 0 ? "JIS" : "ISO");
      }

      settings.put("device.hardware_options", Short.toString(ByteBuffer.wrap(dibData, 20, 2).order(ByteOrder.BIG_ENDIAN).getShort()));

      boolean hasSmartCard = false;
      if ((ByteBuffer.wrap(dibData, 20, 2).order(ByteOrder.BIG_ENDIAN).getShort() & 0x8) == 8)
      {
        settings.put("internal_encoder.contact_encoding", "yes");
        settings.put("internal_encoder.contactless_encoder", "MIFARE");
        hasSmartCard = true;
      }
      else
      {
        settings.put("internal_encoder.contact_encoding", "no");
        settings.put("internal_encoder.contactless_encoder", "None");
      }

      boolean hasContactStation = false;
      // Bit 0x2 of the word at offsets 22..23 marks the contact station. The smart card X offset
      // below is stored only when this bit or the smart card bit is set.
      if ((ByteBuffer.wrap(dibData, 22, 2).order(ByteOrder.BIG_ENDIAN).getShort() & 0x2) == 2)
      {
        settings.put("contact_station", "yes");
        hasContactStation = true;
      }
      else
      {
        settings.put("contact_station", "no");
      }

      if ((hasSmartCard) || (hasContactStation))
      {
        settings.put("mech_adjustments.card_smart_card_x_offset", Short.toString(ByteBuffer.wrap(dibData, 18, 2).order(ByteOrder.BIG_ENDIAN).getShort()));
      }

    }
    catch (Exception e)
    {
      error.ERRSET_DESC(65535, e.getLocalizedMessage());
    }

    return settings;
  }

  /**
   * Decodes the extended status block at fixed offsets, using big-endian ints for the counters and
   * shorts for the ribbon and sensor fields. Any out-of-range index records 65535 and returns the
   * partial map.
   */
  public Map<String, String> parseExtStatusInfo(String atmStatus, byte[] eidData, int length, ZXPBase.Response response, CardError error)
  {
    Map retValues = new LinkedHashMap();
    try
    {
      retValues.put("card.atm_mode", Byte.toString(eidData[8]));
      retValues.put("card.prefeed_mode", Byte.toString(eidData[7]));
      retValues.put("usage_counters.num_cards_printed", Integer.toString(ByteBuffer.wrap(eidData, 24, 4).order(ByteOrder.BIG_ENDIAN).getInt()));
      retValues.put("usage_counters.num_panels_printed", Integer.toString(ByteBuffer.wrap(eidData, 28, 4).order(ByteOrder.BIG_ENDIAN).getInt()));
      retValues.put("media_info.ribbon.type", Byte.toString(eidData[9]));
      retValues.put("media_info.ribbon.description", this.zxpPrn.getRibbonDesc(eidData[9]));
      retValues.put("media_info.ribbon.oem_country", new String(eidData, 32, 4).trim());
      retValues.put("media_info.ribbon.panels_remaining", Short.toString(ByteBuffer.wrap(eidData, 16, 2).order(ByteOrder.BIG_ENDIAN).getShort()));
      retValues.put("media_info.ribbon.initial_size", Short.toString(ByteBuffer.wrap(eidData, 18, 2).order(ByteOrder.BIG_ENDIAN).getShort()));
      retValues.put("device.sensors", Short.toString(ByteBuffer.wrap(eidData, 14, 2).order(ByteOrder.BIG_ENDIAN).getShort()));
      // LCD text is null-terminated within bytes 36..71
      int i;
      // If no zero byte is found, i ends at 72 and the whole 36-byte field is used. The bytes are
      // decoded with the platform default charset.
      for (i = 36; i < 72; i++) {
        if (eidData[i] == 0)
        {
          break;
        }
      }
      retValues.put("lcd.text", new String(eidData, 36, i - 36));

      // The alarm byte is signed, so values above 127 become negative and count as no alarm
      // wherever alarmCode > 0 is tested.
      response.alarmCode = eidData[12];
    }
    catch (Exception e)
    {
      error.ERRSET_DESC(65535, e.getLocalizedMessage());
    }

    return retValues;
  }

  /**
   * Drops everything up to the first space, removes the remaining spaces and parses the rest as
   * binary. Several bits are inverted, meaning a set bit reports "no". Example: "S 10 0100 0001"
   * becomes 1001000001 = 0x241. That gives main door, feeder door and mag sensor all "no", the
   * other sensors "no" and FlipperPosition "feed".
   */
  public Map<String, String> parseSensorStates(String printerResponse, CardError error)
  {
    Map ret = new HashMap();
    try
    {
      int start = printerResponse.indexOf(" ");
      if (start != -1)
      {
        printerResponse = printerResponse.substring(start + 1);
      }
      printerResponse = printerResponse.replace(" ", "");
      int sensors = Integer.parseInt(printerResponse, 2);

      ret.put("MainDoorOpen", (sensors & 0x1) == 1 ? "no" : "yes");
      ret.put("FeederDoorOpen", (sensors & 0x40) == 64 ? "no" : "yes");
      ret.put("PrintSensorBlocked", (sensors & 0x20) == 32 ? "yes" : "no");
      ret.put("MagSensorBlocked", (sensors & 0x200) == 512 ? "no" : "yes");
      ret.put("ATMSensorBlocked", (sensors & 0x10) == 16 ? "yes" : "no");
      ret.put("FlipperSensorBlocked", (sensors & 0x100) == 256 ? "yes" : "no");
      ret.put("FlipperPosition", (sensors & 0x80) == 128 ? "print" : "feed");
    }
    catch (Exception e)
    {
      error.ERRSET_DESC(65535, e.getLocalizedMessage());
    }

    return ret;
  }

  /**
   * Reads fixed character positions, so a short reply throws and records 65535 with a partial map.
   * The LinkedHashMap is replaced by a HashMap, so key order is not kept. Temperature and main
   * voltage are copied as text, with decimal commas turned into dots.
   */
  public Map<String, String> parseSensorValues(String printerResponse, CardError error)
  {
    Map ret = new LinkedHashMap();
    try
    {
      ret = new HashMap();
      float sV;

      ret.put("PrintHeadTemperature", printerResponse.substring(0, 3));

      ret.put("VoltageMain", printerResponse.substring(12, 16).replaceAll(",", "."));

      sV = Float.parseFloat(printerResponse.substring(4, 7));
      // Scales a raw 0..255 reading to 0..3.3 volts: "128" gives 128 / 255 * 3.3, about 1.656. The
      // float quotient is widened to double for the multiply and then cast back to float.
      ret.put("VoltageRibbonSensor", Float.toString((float)(sV / 255.0F * 3.3)));

      sV = Float.parseFloat(printerResponse.substring(17, 20));
      ret.put("VoltageRibbonColorSensor", Float.toString((float)(sV / 255.0F * 3.3)));

      sV = Float.parseFloat(printerResponse.substring(25, 28));
      // Cam A is read from positions 25..28 and cam B from 21..24, so the order in the reply
      // differs from the order of the keys.
      ret.put("VoltageCamASensor", Float.toString((float)(sV / 255.0F * 3.3)));

      sV = Float.parseFloat(printerResponse.substring(21, 24));
      ret.put("VoltageCamBSensor", Float.toString((float)(sV / 255.0F * 3.3)));

      sV = Float.parseFloat(printerResponse.substring(29, 32));
      ret.put("VoltagePrintHeadPosition", Float.toString((float)(sV / 255.0F * 3.3)));

      sV = Float.parseFloat(printerResponse.substring(33, 36));
      ret.put("VoltageMagEncoderPositionSensor", Float.toString((float)(sV / 255.0F * 3.3)));
    }
    catch (Exception e)
    {
      error.ERRSET_DESC(65535, e.getLocalizedMessage());
    }

    return ret;
  }

  /**
   * Needs at least five space-separated fields; otherwise it records 65006 and returns the input
   * unchanged. Example: "0 1 0 0 0" has field 4 at 0, and field 1 equal to 1 gives alarm 7028. The
   * result is "alarm_handling", and the alarm handler is notified.
   */
  public String parseStatusResponse(String printerResponse, ZXPBase.Response response, CardError error)
  {
    String rString = printerResponse;
    try
    {
      String[] status = printerResponse.split(" ");

      if (status.length >= 5)
      {
        int err = Integer.parseInt(status[4]);
        // Fields 0 to 3 are checked in priority order and the first match sets the alarm. If none
        // matches, err takes whatever alarmCode the caller's response already held.
        if (err <= 0)
        {
          if (Integer.parseInt(status[0]) == 1) {
            response.alarmCode = 7008;
          } else if (Integer.parseInt(status[1]) == 1) {
            response.alarmCode = 7028;
          } else if (Integer.parseInt(status[2]) == 1) {
            response.alarmCode = 5002;
          } else if (Integer.parseInt(status[2]) == 2) {
            response.alarmCode = 5001;
          } else if (Integer.parseInt(status[2]) == 3) {
            response.alarmCode = 5004;
          } else if (Integer.parseInt(status[3]) == 1)
          {
            // Reached only when field 3 is 1. It needs setSettings to have been given a
            // ZxpSettings, and raises 4001 only when prefeed mode is "1".
            Setting set = ((ZxpSettings)this.settings).getSettingById("card.prefeed_mode", error);
            if (set.getValue().trim().equals("1")) {
              response.alarmCode = 4001;
            }
          }

          err = response.alarmCode;
        }
        else
        {
          // A throwaway ZXPBase is built only to create the inner DevRespHdr instance that
          // mapErrorResponse takes.
          ZXPBase zBase = new ZXPBase(null);
          err = ZXPBase.mapErrorResponse(err, zBase.new DevRespHdr());

          if (isErrorCodeAlarmCode(err))
          {
            response.alarmCode = err;
          }
          else {
            response.errorCode = err;
          }

        }

        if (err > 0)
        {
          rString = "alarm_handling";
          this.zxpPrn.notifyAlarmHandler(err);
        }
        else
        {
          rString = "idle";
        }
      }
      else
      {
        error.ERRSET_ID(65006);
      }
    } catch (Exception e) {
      error.ERRSET_DESC(65535, e.getLocalizedMessage());
    }

    return rString;
  }

  /**
   * Lowercases the reply, then reads the IP, mask and gateway as the text after their labels up to
   * the next space (char 32). A value with no space after it throws, and the map holds only what
   * was parsed before the failure. DHCP is "enabled" if that word appears anywhere. A MAC of all
   * zeros is left out of the map.
   */
  public Map<String, String> parseUsbNetResponse(String printerResponse, CardError error)
  {
    Map settings = new LinkedHashMap();
    try
    {
      printerResponse = printerResponse.toLowerCase();

      int start = printerResponse.indexOf("ip:");
      if (start != -1)
      {
        start += "ip:".length();
        settings.put("ethernet.ip_address", printerResponse.substring(start, printerResponse.indexOf(32, start)));
      }
      start = printerResponse.indexOf("m:");
      if (start != -1)
      {
        start += "m:".length();
        settings.put("ethernet.subnet_mask", printerResponse.substring(start, printerResponse.indexOf(32, start)));
      }
      start = printerResponse.indexOf("g:");
      if (start != -1)
      {
        start += "g:".length();
        settings.put("ethernet.gateway", printerResponse.substring(start, printerResponse.indexOf(32, start)));
      }

      settings.put("ethernet.dhcp", printerResponse.indexOf("enabled") == -1 ? "disabled" : "enabled");

      start = printerResponse.indexOf("mac:");
      if (start != -1)
      {
        start += "mac:".length();
        int end = printerResponse.indexOf(32, start);
        if (!printerResponse.substring(start, end).equals("00:00:00:00:00:00"))
        {
          settings.put("physical_address", printerResponse.substring(start, end));
        }
      }
    }
    catch (Exception e)
    {
      error.ERRSET_DESC(65535, e.getLocalizedMessage());
    }

    return settings;
  }

  /**
   * Sizes the buffer from File.length and reads the whole file with readFully. Both streams are
   * closed quietly in finally, while open and read failures still propagate to the caller.
   */
  public byte[] readFirmwareFile(String fwFilePath) throws IOException, FileNotFoundException
  {
    File fwFile = null;

    FileInputStream fileStream = null;
    DataInputStream dataStream = null;

    byte[] buffer = null;
    try
    {
      fwFile = new File(fwFilePath);

      fileStream = new FileInputStream(fwFile);

      dataStream = new DataInputStream(fileStream);
      int len = (int)fwFile.length();

      buffer = new byte[len];

      dataStream.readFully(buffer, 0, buffer.length);
    }
    finally
    {
      IOUtils.closeQuietly(dataStream);
      IOUtils.closeQuietly(fileStream);
    }
    return buffer;
  }

  /**
   * Overwrites the serial's file with {"id": pActionId}. Write failures are swallowed, but errors
   * fetching the serial are thrown because that call sits outside the try.
   */
  public synchronized void setActionId(int pActionId)
    throws ConnectionException, SettingsException, ZebraCardException
  {
    String serialNumber = (String)getDeviceInfo(new CardError()).get("printer_serial");
    try
    {
      Map m = Collections.singletonMap("id", Integer.valueOf(pActionId));

      JacksonObjectMapperFactory.getInstance().writeValue(new File(ACTION_ID_FILE_PATH, serialNumber + ".json"), m);
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * Routes by substring match on the field name. An unmatched name sends nothing to the printer,
   * and checkForError then sees the fresh, empty error.
   */
  public void setCardParameter(String fieldName, String pValue)
    throws ConnectionException, ZebraCardException
  {
    ZXPBase.Response response = new ZXPBase.Response();
    CardError cardError = new CardError("setCardParameter");

    if (fieldName.contains("card.atm_mode"))
    {
      this.zxpPrn.setATMFeedMode(pValue, response, cardError);
    }
    else if (fieldName.contains("card.prefeed_mode"))
    {
      this.zxpPrn.setPreFeedState(pValue, response, cardError);
    }
    checkForError(cardError, response);
  }

  /**
   * Only the X-direction cleaning threshold is routed; other names send nothing.
   */
  public void setCleaningParameter(String fieldName, String pValue)
    throws ConnectionException, ZebraCardException
  {
    ZXPBase.Response response = new ZXPBase.Response();
    CardError cardError = new CardError("setCleaningParameters");

    if (fieldName.contains("cleaning_thresholds.x_direction_card_path"))
    {
      this.zxpPrn.setCleanInterval(pValue, response, cardError);
    }
    checkForError(cardError, response);
  }

  /**
   * Routes printhead resistance and monochrome bias to their own printer calls; any other name is
   * a no-op.
   */
  public void setImagingParameter(String fieldName, String pValue)
    throws ConnectionException, ZebraCardException
  {
    ZXPBase.Response response = new ZXPBase.Response();
    CardError cardError = new CardError("setImagingParameter");

    if (fieldName.contains("imaging_parameters.printhead_resistance"))
    {
      this.zxpPrn.setPrintheadResistance(pValue, response, cardError);
    }
    else if (fieldName.contains("imaging_parameters.monochrome_bias"))
    {
      this.zxpPrn.setMonoBias(pValue, response, cardError);
    }
    checkForError(cardError, response);
  }

  /**
   * Routes brightness and contrast by substring; errors and alarms are handled by checkForError as
   * in the other setters.
   */
  public void setLcdParameter(String fieldName, String pValue)
    throws ConnectionException, ZebraCardException
  {
    ZXPBase.Response response = new ZXPBase.Response();
    CardError cardError = new CardError("setLcdParameters");

    if (fieldName.contains("lcd_brightness"))
    {
      this.zxpPrn.setBrightness(pValue, response, cardError);
    }
    else if (fieldName.contains("lcd_contrast"))
    {
      this.zxpPrn.setContrast(pValue, response, cardError);
    }
    checkForError(cardError, response);
  }

  /**
   * The track is chosen from "track1", "track2" or "track3" in the name. If none matches, a null
   * track is passed on.
   */
  public void setMagStartSentinelParameter(String fieldName, String pValue)
    throws ConnectionException, ZebraCardException
  {
    CardError cardError = new CardError("setMagStartSentinelParameter");
    TrackNumber track = null;

    if (fieldName.contains("track1"))
    {
      track = TrackNumber.Track1;
    }
    else if (fieldName.contains("track2"))
    {
      track = TrackNumber.Track2;
    }
    else if (fieldName.contains("track3"))
    {
      track = TrackNumber.Track3;
    }

    ZXPBase.Response response = new ZXPBase.Response();
    this.zxpPrn.setMagStartSentinelOffset(track, pValue, response, cardError);
    checkForError(cardError, response);
  }

  /**
   * Each offset field goes to the printer with its own fixed prefix string. The first substring
   * that matches wins, so a name is checked in the order shown.
   */
  public void setMechAdjustmentParameter(String fieldName, String pValue)
    throws ConnectionException, ZebraCardException
  {
    ZXPBase.Response response = new ZXPBase.Response();
    CardError cardError = new CardError("setMechAdjustmentParameter");

    if (fieldName.contains("mech_adjustments.card_x_offset_front"))
    {
      this.zxpPrn.setXOffset("+O", pValue, response, cardError);
    }
    else if (fieldName.contains("mech_adjustments.card_x_offset_back"))
    {
      this.zxpPrn.setXOffset("+OB", pValue, response, cardError);
    }
    else if (fieldName.contains("mech_adjustments.card_y_offset_front"))
    {
      this.zxpPrn.setYOffset("+OY", pValue, response, cardError);
    }
    else if (fieldName.contains("mech_adjustments.card_y_offset_back"))
    {
      this.zxpPrn.setYOffset("+OYB", pValue, response, cardError);
    }
    else if (fieldName.contains("mech_adjustments.card_end_of_print")) {
      this.zxpPrn.setECOffset("+EC", pValue, response, cardError);
    } else if (fieldName.contains("mech_adjustments.card_smart_card_x_offset"))
    {
      this.zxpPrn.setSmartCardOffset(pValue, response, cardError);
    }
    checkForError(cardError, response);
  }

  /**
   * Must be given a ZxpSettings before parseStatusResponse can reach its prefeed check.
   */
  public void setSettings(SettingsProvider settings)
  {
    this.settings = settings;
  }
}
