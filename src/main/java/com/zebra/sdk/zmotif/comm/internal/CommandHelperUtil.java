/*
 * Wraps the ZMTPrn command transport with higher-level card-printer operations. Most queries fill
 * a fixed-size buffer through zmtPrn, turn the first response.dataLength bytes into trimmed XML
 * and hand it to XmlParser to build maps or fill containers. Errors travel in a caller-supplied
 * CardError and Response pair, and checkForError turns a non-zero error ID, or an alarm when not
 * ignored, into a ZebraCardException. Device, capability and media maps are cached in fields and
 * refetched when null or empty, while card lists and keys live in the shared ZmotifJobVariables.
 * Polling loops wait on job, diagnostic and firmware-load states.
 */
package com.zebra.sdk.zmotif.comm.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.common.card.comm.internal.CardError;
import com.zebra.sdk.common.card.comm.internal.DeviceIO;
import com.zebra.sdk.common.card.comm.internal.ZMTError;
import com.zebra.sdk.common.card.containers.AlarmInfo;
import com.zebra.sdk.common.card.containers.CardTypeInfo;
import com.zebra.sdk.common.card.containers.JobStatus;
import com.zebra.sdk.common.card.containers.JobStatusInfo;
import com.zebra.sdk.common.card.containers.MemoryInfo;
import com.zebra.sdk.common.card.containers.OCPDisplayInfo;
import com.zebra.sdk.common.card.containers.OCPLine;
import com.zebra.sdk.common.card.containers.WirelessAccessPointInfo;
import com.zebra.sdk.common.card.containers.WirelessNetworkInfo;
import com.zebra.sdk.common.card.enumerations.CalibrationTable;
import com.zebra.sdk.common.card.enumerations.CardDestination;
import com.zebra.sdk.common.card.enumerations.DataSource;
import com.zebra.sdk.common.card.enumerations.LogType;
import com.zebra.sdk.common.card.enumerations.MediaType;
import com.zebra.sdk.common.card.enumerations.WirelessSecurityType;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.common.card.utilities.internal.StringUtils;
import com.zebra.sdk.common.card.utilities.internal.Utilities;
import com.zebra.sdk.printer.CardPrinterReconnectionHandler;
import com.zebra.sdk.settings.Setting;
import com.zebra.sdk.settings.SettingsException;
import com.zebra.sdk.settings.SettingsProvider;
import com.zebra.sdk.util.internal.Sleeper;
import com.zebra.sdk.util.internal.StringUtilities;
import com.zebra.sdk.zmotif.common.internal.Common;
import com.zebra.sdk.zmotif.common.internal.SecurityInfo;
import com.zebra.sdk.zmotif.common.internal.ZmotifValidatorUtil;
import com.zebra.sdk.zmotif.enumerations.internal.DeviceCmd;
import com.zebra.sdk.zmotif.enumerations.internal.EncryptionType;
import com.zebra.sdk.zmotif.enumerations.internal.ResetType;
import com.zebra.sdk.zmotif.enumerations.internal.ZMCCapabilities;
import com.zebra.sdk.zmotif.enumerations.internal.ZMCGetStatus;
import com.zebra.sdk.zmotif.job.internal.ZmotifJobVariables;
import com.zebra.sdk.zmotif.settings.internal.ZMotifSettings;
import com.zebra.sdk.zmotif.xml.internal.XmlBuilder;
import com.zebra.sdk.zmotif.xml.internal.XmlParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * Holds one ZMTPrn and one ZmotifJobVariables for its lifetime; all printer traffic goes through
 * zmtPrn, so one instance serves one printer transport.
 */
public class CommandHelperUtil
{
  //Attributes
  private ZMTPrn zmtPrn;
  /**
   * Shared job state: card descriptions in cardValues with matching availableCards entries, plus
   * keys and encryption settings. The card lookups here fill the card lists lazily through
   * getCardTypes.
   */
  private ZmotifJobVariables jobVariables;
  /**
   * Printer ID map cached by getDeviceInfo(CardError). It is null until the first fetch and is
   * replaced, not merged, on every refetch.
   */
  protected Map<String, String> deviceInfo;
  /**
   * Standard capabilities cache. getCapabilities empties it before each query, so a failed query
   * leaves it empty and the next getCapabilitiesInfo call retries.
   */
  protected Map<String, String> capabilitiesInfo;
  /**
   * Media status cache filled by getMediaInfo, including the rebuilt ribbon.description entry;
   * clearAllCachedInfo leaves it untouched.
   */
  protected Map<String, String> mediaInfo;
  /**
   * Passed as pIgnoreAlarm to checkForError, so those call sites throw only on a non-zero
   * operation error ID and never on the response alarm code.
   */
  private static final boolean IGNORE_ALARMS = true;
  /**
   * Optional provider set through setSettings; setClock does nothing while it is null and casts it
   * to ZMotifSettings otherwise.
   */
  private SettingsProvider settings;
  private static final int OCP_LINE_2 = 2;
  private static final int OCP_LINE_4 = 4;
  private static final int OCP_LINE_5 = 5;
  private static final int OCP_LINE_6 = 6;
  /**
   * Milliseconds between front-panel display polls during a firmware load.
   */
  private static final int OCP_POLL_INTERVAL = 4000;
  /**
   * Static, so each new instance overwrites the value seen by every other instance.
   */
  static DeviceIO devIO;
  /**
   * Updated by getGeneralStatus, which hands this helper to XmlParser.parseGeneralStatus;
   * waitForDiagnosticOperationToComplete reads prnStatus from it after each refresh.
   */
  public GeneralStatusInfo generalStatus;


  //Constructor
  public CommandHelperUtil(DeviceIO dev, ZMTPrn aZmtPrn, ZmotifJobVariables aJobVariables)
  {

    // The three caches start as null. The lazy getters treat null and empty alike, so the first
    // call to each one fetches from the printer.
    this.zmtPrn = null;
    this.jobVariables = null;
    this.settings = null;
    this.deviceInfo = null;
    this.capabilitiesInfo = null;
    this.mediaInfo = null;
    // Created up front so generalStatus is never null, though its fields stay at defaults until
    // getGeneralStatus runs.
    this.generalStatus = new GeneralStatusInfo();
    devIO = dev;
    zmtPrn = aZmtPrn;
    jobVariables = aJobVariables;

  }



  /**
   * Generates an HMAC of the message with the given key
   * @return hash
   */
  private String buildHash(byte[] pKey, byte[] pMessage)
  {
    // Stays null if the MAC setup or computation throws; the exception is only printed and the
    // null is handed to the hex conversion.
    byte[] mac = null;

    try
    {

      String algo = "HmacSHA1";
      // ZC-series printers get HMAC-SHA256 and all others HMAC-SHA1. isZCSeriesPrinter reads the
      // cached device info, so the first call may query the printer.
      if (isZCSeriesPrinter()== true )
      {
        algo = "HmacSHA256";
      }

      Mac mac_sha1 = Mac.getInstance(algo);
      // The key spec carries the same algorithm name as the Mac, so the key bytes are used as
      // given. A SHA1 tag is 20 bytes (40 hex characters) and a SHA256 tag is 32 bytes (64 hex
      // characters).
      SecretKeySpec signkey = new SecretKeySpec(pKey, algo);
      mac_sha1.init(signkey);

      mac = mac_sha1.doFinal(pMessage);
    }
    catch (Exception e)
    {
      System.out.println(e.getLocalizedMessage());
    }
    return StringUtilities.byteArrayToHexString(mac);
  }

  /**
   * Formats the array as one unsigned big-endian number in upper-case hex, zero-padded to two
   * characters per byte so leading zero bytes survive. For example, {0x0A, 0xFF} gives 2815,
   * printed with %04X as 0AFF.
   */
  static String byteArrayToString(byte[] array) {
    return String.format("%0" + (array.length << 1) + "X", new BigInteger(1, array));
  }

  /**
   * Picks the key string sent for a wireless network. A WPA or WPA2 passphrase given as a String
   * is run through generateWirelessKey, and any other String key is returned unchanged. A key held
   * as any non-String object is cast to byte[] and hex-formatted, whatever the security type. A
   * null wirelessKey fails at getClass().
   */
  public static String calculateWirelessKey(WirelessNetworkInfo pWirelessInfo)
      throws ZebraCardException
      {
    String wirelessKey = null;

    // Only the WPA/WPA2 string case derives a key here; the later branches decide whether that
    // derived value or another form is returned.
    if (((pWirelessInfo.securityType == WirelessSecurityType.WPA) || (pWirelessInfo.securityType == WirelessSecurityType.WPA2)) &&
        (pWirelessInfo.wirelessKey.getClass().equals(String.class)))
    {
      wirelessKey = generateWirelessKey(pWirelessInfo);
    }

    if ((pWirelessInfo.securityType != WirelessSecurityType.WPA && pWirelessInfo.securityType != WirelessSecurityType.WPA2) &&
        pWirelessInfo.wirelessKey.getClass().equals(String.class))
    {
      return (String)pWirelessInfo.wirelessKey;
    }
    else if (!pWirelessInfo.wirelessKey.getClass().equals(String.class))
    {
      return byteArrayToString((byte[])pWirelessInfo.wirelessKey);
    }

    // Only the WPA/WPA2 string path gets here, holding the derived 64-character hex key.
    return wirelessKey;
      }

  /**
   * Turns the CardError/Response pair left by a zmtPrn call into an exception. The operation error
   * wins, and the alarm code is considered only when pIgnoreAlarm is false. Callers that pass a
   * fresh Response with pIgnoreAlarm true are only checking whether pError already carries an
   * error.
   */
  public static void checkForError(CardError pError, ZMCBase.Response pResponse, boolean pIgnoreAlarm)
      throws ZebraCardException
      {
    // Check operation error code
    if (pError.getID() > 0)
    {
      throw new ZebraCardException(pError.getID(), pError.getDesc());
    }

    // Check response alarm code
    if (pIgnoreAlarm == false && pResponse.alarmCode > 0)
    {
      // generateException overwrites pError's ID with the alarm code before throwing, so the
      // caller's CardError reflects the alarm afterwards.
      generateException(pResponse.alarmCode, pError);
    }
      }

  /**
   * Decodes the serial number
   * @param pSerialNumber
   */
  public static String decodeSerialNumber(String pSerialNumber)
  {
    // Splits the decimal serial into bit fields of a 32-bit int: bits 31-25 model code, 24-19
    // year, 18-13 week, 12-0 sequence. For example, 135889019 holds fields 4, 3, 12 and 123 and
    // decodes to 10A031200123. A non-numeric or out-of-int-range input, or an unknown model code,
    // returns the input unchanged.
    String result = "";
    try
    {
      int snRaw = Integer.parseInt(pSerialNumber);
      String workStr = "";

      // get model code
      for (int loop = 31; loop >= 25; loop--)
      {
        workStr += Integer.toBinaryString((snRaw >> loop) & 1);
      }
      int modelCode = Integer.parseInt(workStr, 2);

      // get model number
      switch (modelCode)
      {
        case 1:
        result += "06A";
        break;
        case 2:
        result += "06C";
        break;
        case 3:
        result += "06J";
        break;
        case 4:
        result += "10A";
        break;
        case 5:
        result += "10C";
        break;
        case 6:
        result += "10J";
        break;
        case 7:
        result += "12A";
        break;
        case 8:
        result += "12C";
        break;
        case 9:
        result += "12J";
        break;
        case 10:
        result += "Z9J";
        break;
        case 11:
        result += "C1J";
        break;
        case 12:
        result += "C3J";
        break;
        default:
          //not a known serial number encoding scheme
          return pSerialNumber;
      }

      // get year
      workStr = "";
      for (int loop = 24; loop >= 19; loop--)
      {
        workStr += Integer.toBinaryString((snRaw >> loop) & 1);
      }
      int year = Integer.parseInt(workStr, 2);
      // Year and week are zero-padded to two digits; their 6-bit fields reach at most 63, so two
      // digits always suffice.
      if (year < 10)
      {
        result += "0";
      }
      result += Integer.toString(year);

      // get week of year
      workStr = "";
      for (int loop = 18; loop >= 13; loop--)
      {
        workStr += Integer.toBinaryString((snRaw >> loop) & 1);
      }
      int week = Integer.parseInt(workStr, 2);
      if (week < 10)
      {
        result += "0";
      }
      result += Integer.toString(week);

      // get sequence number
      workStr = "";
      for (int loop = 12; loop >= 0; loop--)
      {
        workStr += Integer.toBinaryString((snRaw >> loop) & 1);
      }
      int sequence = Integer.parseInt(workStr, 2);
      // The sequence is written as a fixed 0 followed by the value padded to four digits. The
      // 13-bit field tops out at 8191, so this part always yields five characters; for example,
      // 123 becomes 00123.
      result += "0";
      String tmpSeq = Integer.toString(sequence);
      for (int loop = tmpSeq.length(); loop < 4; loop++)
      {
        result += "0";
      }
      result += tmpSeq;
    }
    catch (NumberFormatException e)
    {
      //silently ignore errors here
      return pSerialNumber;
    }

    return result;
  }




  /**
   * Always throws; the message comes from ZMTError.errorMap, keyed by the alarm code just stored
   * in pError.
   */
  private static void generateException(int pAlarmCode, CardError pError) throws ZebraCardException
  {
    // Setup the error
    pError.ERRSET_ID(pAlarmCode);

    // Create the exception
    throw new ZebraCardException(pError.getID(), ZMTError.errorMap.get(Integer.valueOf(pError.getID())));
  }




  /**
   * Derives the WPA pre-shared key with PBKDF2 and HMAC-SHA1. The passphrase is the password and
   * the SSID bytes in ISO-8859-1 are the salt, with 4096 iterations and 256 output bits,
   * hex-encoded to 64 upper-case characters. Any failure, such as an unavailable algorithm or a
   * null SSID, is rethrown as ZebraCardException code 65535 with the cause kept.
   */
  private static String generateWirelessKey(WirelessNetworkInfo pWirelessInfo) throws ZebraCardException
  {
    String wirelessKey = null;

    try
    {
      SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
      PBEKeySpec spec = new PBEKeySpec(((String)pWirelessInfo.wirelessKey).toCharArray(), pWirelessInfo.ssid.getBytes("ISO-8859-1"), 4096, 256);
      SecretKey secretKey = factory.generateSecret(spec);

      String hexEncodedKey = new String(Hex.encodeHex(secretKey.getEncoded()));
      // Locale.US keeps the upper-casing independent of the default locale.
      wirelessKey = hexEncodedKey.toUpperCase(Locale.US);
    }
    catch (Exception e)
    {
      throw new ZebraCardException(65535, e.getLocalizedMessage(), e);
    }

    return wirelessKey.toString();
  }




  /**
   * Maps a numeric symbology ID to a display name. IDs without a case, such as 13, 18 or 20, and
   * anything outside the listed set fall through to unknown.
   */
  public static String getBarcodeType(int barcodeType)
  {
    switch (barcodeType)
    {
      case 1:
      return "Code 39";
      case 2:
      return "Codabar";
      case 3:
      return "Code 128";
      case 4:
      return "D25";
      case 5:
      return "IATA";
      case 6:
      return "ITF";
      case 7:
      return "Code 93";
      case 8:
      return "UPCA";
      case 9:
      return "UPCE 3";
      case 10:
      return "EAN-8";
      case 11:
      return "EAN-13";
      case 12:
      return "Code 11";
      case 14:
      return "MSI";
      case 15:
      return "EAN-128";
      case 16:
      return "UPCE1";
      case 17:
      return "PDF-417";
      case 19:
      return "Code 39 Full ASCII";
      case 21:
      return "Trioptic";
      case 22:
      return "Bookland";
      case 23:
      return "Coupon Code";
      case 25:
      return "ISBT-128";
      case 26:
      return "Micro PDF";
      case 27:
      return "Data Matrix";
      case 28:
      return "QR Code";
      case 30:
      return "Postnet (US)";
      case 31:
      return "Planet (US)";
      case 32:
      return "Code 32";
      case 33:
      return "ISBT-128 Concat.";
      case 34:
      return "Postal (Japan)";
      case 35:
      return "Postal (Australia)";
      case 36:
      return "Postal (Dutch)";
      case 37:
      return "Maxicode";
      case 38:
      return "Postbar (CA)";
      case 39:
      return "Postal (UK)";
      case 40:
      return "Macro PDF-417";
      case 48:
      return "RSS-14";
      case 49:
      return "RSS Limited";
      case 50:
      return "RSS Expanded";
      case 51:
      return "Parameter (FNC3)";
      case 55:
      return "Scanlet Webcode";
      case 56:
      return "Cue CAT Code";
      case 72:
      return "UPCA + 2";
      case 73:
      return "UPCE + 2";
      case 74:
      return "EAN-8 + 2";
      case 75:
      return "EAN-13 + 2";
      case 80:
      return "UPCE1 + 2";
      case 81:
      return "Composite(CC-A + EAN-128)";
      case 82:
      return "Composite(CC-A + EAN-13)";
      case 83:
      return "Composite(CC-A + EAN-8)";
      case 84:
      return "Composite(CC-A + RSS Expanded)";
      case 85:
      return "Composite(CC-A + RSS Limited)";
      case 86:
      return "Composite(CC-A + RSS-14)";
      case 87:
      return "Composite(CC-A + UPC-A)";
      case 88:
      return "Composite(CC-A + UPC-E)";
      case 89:
      return "Composite(CC-C + EAN-128)";
      case 90:
      return "TLC-39";
      case 97:
      return "Composite(CC-B + EAN-128)";
      case 98:
      return "Composite(CC-B + EAN-13)";
      case 99:
      return "Composite(CC-B + EAN-8)";
      case 100:
      return "Composite(CC-B + RSS Expanded)";
      case 101:
      return "Composite(CC-B + RSS Limited)";
      case 102:
      return "Composite(CC-B + RSS-14)";
      case 103:
      return "Composite(CC-B + UPC-A)";
      case 104:
      return "Composite(CC-B + UPC-E)";
      case 136:
      return "UPCA + 5";
      case 137:
      return "UPCE + 5";
      case 138:
      return "EAN-8 + 5";
      case 139:
      return "EAN-13 + 5";
      case 144:
      return "UPCE1 + 5";
      case 153:
      return "Multipacket Format";
      case 154:
      return "Macro Micro PDF";
    }


    return "unknown";
  }




  /**
   * Returns the card description whose availableCards type matches the card.type setting, or an
   * empty string. The card lists are fetched once, when cardValues is empty. A missing card.type
   * setting or a non-numeric value throws before the lookup.
   */
  private String getCardType(Map<String, Setting> pSettingsMap, CardError pError) throws ConnectionException, SettingsException, ZebraCardException
  {
    ZMCBase.Response response = new ZMCBase.Response();

    // Alarms are ignored so a printer with an active alarm can still report its card list.
    if (jobVariables.cardValues.isEmpty())
    {
      getCardTypes(response, pError);
      checkForError(pError, response, IGNORE_ALARMS);
    }

    // Get card type
    int cardType = Integer.parseInt(pSettingsMap.get("card.type").getValue());

    // Skips the search when the type value is at least the list size; for example, type 5 with
    // four cards returns empty at once. Inside the range, the match is by availableCards[i].type,
    // not by position.
    if (cardType + 1 <= jobVariables.cardValues.size())
    {
      for (int i = 0; i < jobVariables.cardValues.size(); i++)
      {
        if (jobVariables.availableCards[i].type == cardType)
        {
          return jobVariables.cardValues.get(i);
        }
      }
    }

    return "";
  }




  /**
   * Fills pTime from the default-time-zone calendar. Calendar.MONTH is zero-based, hence the +1
   * (March gives 2, stored as 3), and HOUR_OF_DAY gives the 0-23 clock. Every field except year
   * stays below 128, so the byte casts keep their values.
   */
  private void getCurrentTime(currentTime pTime)
  {
    Calendar today = Calendar.getInstance();
    int month = today.get(Calendar.MONTH) + 1;
    pTime.month =  (byte) month;
    int day = today.get(Calendar.DAY_OF_MONTH);
    pTime.day =  (byte) day;
    int year = today.get(Calendar.YEAR);
    pTime.year =  year;
    int hour = today.get(Calendar.HOUR_OF_DAY);
    pTime.hour =  (byte) hour;
    int minute = today.get(Calendar.MINUTE);
    pTime.minute =  (byte) minute;
  }




  /**
   * Rebuilds ribbon.description by appending every ribbon.sequence value to the existing
   * description. A value starting with 1/2 is added with spaces removed when no description exists
   * yet; otherwise only its fifth character is added. With description R and value 1/2 AB the
   * result is RA. Such a value shorter than five characters makes substring throw when a
   * description exists.
   */
  private String getRibbonDescription(Map<String, String> pMediaInfo)
  {
    String ribbonDescription = "";
    if (pMediaInfo.containsKey("ribbon.description"))
    {
      ribbonDescription = pMediaInfo.get("ribbon.description");
    }

    // Check for multiple ribbons
    Map<String, String> seqMap = Utilities.filterMap("ribbon.sequence", pMediaInfo);
    if (seqMap.size() > 0)
    {
      // loop and add strings
      for (String value : seqMap.values())
      {
        if (value.startsWith("1/2"))
        {
          if (ribbonDescription.isEmpty())
          {
            value = value.replaceAll(" ", "");
          }
          else
          {
            value = value.substring(4, 5);
          }
        }
        ribbonDescription += value;
      }
    }
    return ribbonDescription;
  }




  /**
   * Method that simply converts an error from the Map holding alarms to the string                            
   * @param pAlarmCode
   * @return String containing the alarm digest as defined in ZMTError
   */
  public static String getStatusMessageString(int pAlarmCode)
  {
    // The result is looked up in ZMTError's error map, keyed by the alarm or error code. If the
    // lookup throws, the default text gets the exception message appended.
    String e_message = "No assigned message string.";
    try
    {
      e_message = (String) ZMTError.getErrorMap().get(pAlarmCode);
    }
    catch (Exception e)
    {
      e_message += " e.Message():" + e.getLocalizedMessage();
    }
    return e_message;
  }




  /**
   * Queries reservation status and reports whether some session holds the printer, writing the
   * token into outToken[0]. Unlike the public int variant, it throws on a transport error instead
   * of returning a sentinel.
   */
  private boolean isDeviceInSession(int[] outToken, ZMCBase.Response pResponse, CardError pError) throws ConnectionException, ZebraCardException
  {
    // Get general status to make sure printer Is Prepared to Accept Job.
    byte pData[] = new byte[4096];
    zmtPrn.getStatus(0, ZMCGetStatus.zZMCReservationStatus.getValue(), pData, pData.length, pResponse, pError);
    if (pError.getID() > 0)
    {
      throw new ZebraCardException(pError.getID(), ZMTError.errorMap.get(Integer.valueOf(pError.getID())));
    }

    // Return if reservation token not zero
    if (pResponse.reservationToken > 0)
    {
      outToken[0] = pResponse.reservationToken;
      return true;
    }

    return false;
  }




  /**
   * Sends the clock as five clock.* settings in a LinkedHashMap, so they go out in month, day,
   * year, hour, minute order. The call needs settings to be a ZMotifSettings instance.
   */
  private void setClock(currentTime pTime, ZMCBase.Response pResponse, CardError pError) throws SettingsException
  {
    if (settings != null)
    {
      Map<String, String> setMap = new LinkedHashMap<String, String>();
      setMap.put("clock.month", Byte.toString(pTime.month));
      setMap.put("clock.day", Byte.toString(pTime.day));
      setMap.put("clock.year", Integer.toString(pTime.year));
      setMap.put("clock.hour", Byte.toString(pTime.hour));
      setMap.put("clock.minute", Byte.toString(pTime.minute));

      ((ZMotifSettings)settings).setSettingValues(setMap, pError);
    }
  }




  /**
   * Throws once the current time passes start + timeout; for firmware loads that is 900000 ms
   * after the first poll. The message names the connection through its toString.
   */
  private static void timeoutCheck(Connection connection, long start, long timeout) throws TimeoutException
  {
    long current = System.currentTimeMillis();
    if(current > (start+timeout))
    {
      throw new TimeoutException("Firmware downloader timed out waiting for '" + connection +
          "' to come back online");
    }
  }




  /**
   * Builds a 20-byte challenge block and returns its HMAC under the host authentication key. Bytes
   * 0-11 hold the printer model zero-padded, bytes 12-15 the serial number after Common.swapInt,
   * and bytes 16-19 the first four bytes of the nonce after Common.swapLong. Model and serial come
   * from the cached device info, so a first call may query the printer.
   */
  public String buildAuthenticationCode(String pNonce, CardError pError) throws ConnectionException, SettingsException
  {
    // Get printer info
    Map<String, String> printerInfo = getDeviceInfo(pError);

    // Parse out information
    int printerSerialNumber = Integer.parseInt(printerInfo.get("printer_serial"));
    String printerModel = printerInfo.get("printer_model");

    // Set up source buffer
    byte[] source = new byte[20];

    // getBytes uses the platform charset; a model longer than 12 bytes makes the arraycopy into
    // dataBuffer throw.
    byte[] tmpSrc = printerModel.getBytes();
    byte[] dataBuffer = new byte[12];
    System.arraycopy(tmpSrc, 0, dataBuffer, 0, tmpSrc.length);

    // Serialize output buffer
    System.arraycopy(dataBuffer, 0, source, 0, 12);

    ByteBuffer buf = ByteBuffer.allocate(4);
    // ByteBuffer writes big-endian, so these four bytes are the swapInt result in
    // most-significant-first order.
    buf.putInt(Common.swapInt(printerSerialNumber));

    System.arraycopy(buf.array(), 0, source, 12, 4);

    // The nonce is hex text; more than 16 digits or a value of 8000000000000000 or above makes
    // parseLong throw NumberFormatException.
    long theNonce = Long.parseLong(pNonce, 16);
    ByteBuffer buf2 = ByteBuffer.allocate(8);
    buf2.putLong(Common.swapLong(theNonce));

    // Only the first four of the eight serialized nonce bytes are copied, which fills the block to
    // exactly 20 bytes.
    System.arraycopy(buf2.array(), 0, source, 16, 4);

    // Return hash
    return buildHash(jobVariables.getHostAuthenticationKey(), source);
  }




  /**
   * Returns the job control XML as ISO-8859-1 bytes. The bytes are AES-encrypted with a leading IV
   * when the printer reports encryption active, the job uses AES and the job variables ask for job
   * control encryption. Plain bytes are returned in every other case.
   */
  public byte[] buildJobControl(SecurityInfo pSecurityInfo, CardError pError) throws ConnectionException, SettingsException, ZebraCardException
  {
    byte[] data = null;
    try
    {
      // Build xml
      String jobControlCommand = XmlBuilder.buildJobControl();

      if (pSecurityInfo.encryptionEnabled && (jobVariables.encryptionType == EncryptionType.AES) && jobVariables.shouldEncryptJobControlData())
      {
        // Encrypt the command
        data = encryptData(jobControlCommand.getBytes("ISO-8859-1"));

        if (data == null)
        {
          // encryptData returns null when no encryption key is set or when encryption fails, and
          // that is reported as code 65020 instead of sending plaintext.
          throw new ZebraCardException(65020, "Data encryption key required.");
        }
      }
      else
      {
        data = jobControlCommand.getBytes("ISO-8859-1");
      }

      // With a fresh Response and alarms ignored, this only throws if pError already carried an
      // error ID on entry.
      checkForError(pError, new ZMCBase.Response(), true);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SettingsException(e.getLocalizedMessage(), e);
    }

    return data;
  }




  /**
   * Builds the JobStatusinfo object from the Map passed in.
   * 
   * @param pJobStatus
   * @return JobStatusInfo.
   * @throws NumberFormatException
   */
  public JobStatusInfo buildJobStatusInfo(Map<String, String> pJobStatus, ZMCBase.Response pResponse) throws NumberFormatException
  {
    // Both the job's own error code and the response alarm code become AlarmInfo entries, with
    // text from getStatusMessageString. The copy counts and the error code must be decimal
    // integers, or NumberFormatException escapes; an empty error code also throws here.
    // readyForNextJob is true only for an exact lowercase yes.
    JobStatusInfo status = new JobStatusInfo();
    status.errorInfo = new AlarmInfo();
    status.errorInfo.value = Integer.parseInt(pJobStatus.get("status_printing.error_code"));
    status.errorInfo.description = getStatusMessageString(status.errorInfo.value);

    status.alarmInfo = new AlarmInfo();
    status.alarmInfo.value = pResponse.alarmCode;
    status.alarmInfo.description = getStatusMessageString(status.alarmInfo.value);

    status.cardPosition = pJobStatus.get("status_printing.position_in_transport");
    status.contactlessSmartCard = pJobStatus.get("status_contactless.contactless_state");
    status.contactSmartCard = pJobStatus.get("status_contact.contact_state");
    status.copiesCompleted = Integer.parseInt(pJobStatus.get("status_printing.copies_done"));
    status.copiesRequested = Integer.parseInt(pJobStatus.get("status_printing.copies_total_specified"));
    status.magneticEncoding = pJobStatus.get("status_mag.mag_state");
    status.printStatus = pJobStatus.get("status_printing.print_state");
    status.readyForNextJob = pJobStatus.get("ready_for_next_job").equals("yes");

    return status;
  }




  public void buildOCPDisplay(OCPDisplayInfo pDisplayInfo, boolean pMapped, ZMCBase.Response pResponse, CardError pError) throws UnsupportedEncodingException, ConnectionException, SettingsException
  {
    // pMapped is passed straight to XmlBuilder; the resulting XML is sent as ISO-8859-1 bytes, and
    // the outcome lands in pResponse and pError.
    byte[] data = XmlBuilder.buildOCPDisplay(pDisplayInfo, pMapped).getBytes("ISO-8859-1");
    zmtPrn.displayOCPMessage(data, pResponse, pError);
  }




  public void checkForSmartCard(CardError pError) throws ConnectionException, SettingsException, ZebraCardException
  {
    // Contact support is checked first and short-circuits; only when neither encoder kind is
    // present does it throw code 65013. Both checks read the cached capabilities, so the printer
    // is queried at most once for them.
    if (hasContactEncoder(pError) || hasContactlessEncoder(pError))
    {
      return;
    }

    throw new ZebraCardException(65013, (String)ZMTError.getErrorMap().get(Integer.valueOf(65013)));
  }




  public void checkForWireless(CardError pError) throws ConnectionException, SettingsException, ZebraCardException
  {
    // Throws code 65024 unless some device_ports entry in the cached capabilities contains the
    // text wifi. The match is a case-sensitive substring test.
    ZMCBase.Response response = new ZMCBase.Response();

    Map<String, String> capabilitiesMap = getCapabilitiesInfo(pError);

    checkForError(pError, response, IGNORE_ALARMS);

    boolean hasWireless = false;
    for (Map.Entry<String, String> tmpInfo : Utilities.filterMap("device_ports", capabilitiesMap).entrySet())
    {
      if (tmpInfo.getValue().contains("wifi"))
      {
        hasWireless = true;
      }
    }

    if (!hasWireless)
    {
      // Printer is not a wireless printer
      throw new ZebraCardException(65024, (String)ZMTError.getErrorMap().get(Integer.valueOf(65024)));
    }
  }




  public void clearAllCachedInfo()
  {
    // Resets job variables and empties the device and capability caches, so the next getters
    // refetch; mediaInfo is not cleared. Both maps must already exist, since they start as null
    // and clear() is called on them directly.
    clearAllJobVariables();
    clearAllConfigVariables();
    clearAllCapabilitiesVariables();
  }




  void clearAllCapabilitiesVariables()
  {
    capabilitiesInfo.clear();
  }




  void clearAllConfigVariables()
  {
    deviceInfo.clear();
  }




  void clearAllJobVariables()
  {
    jobVariables.resetJobVariables();
  }


  /**
   * This method will encrypt the data passed in
   * 
   * @param pData
   * @return encrypted byte array
   */
  public byte[] encryptData(byte[] pData)
  {
    // Encrypts with AES in CBC mode with PKCS7 padding (the PaddedBufferedBlockCipher default) and
    // prepends a fresh random IV. For 20 input bytes the padded ciphertext is 32 bytes and the
    // result 48; 32 input bytes gain a full padding block, giving 64. Returns null when no key is
    // set, when pData is null, or when any step throws, such as a key that is not 16, 24 or 32
    // bytes.
    byte[] encrypted = null;

    try
    {
      if (jobVariables.getEncryptionKey() == null)
      {
        return null;
      }

      if (pData == null)
      {
        return null;
      }

      PaddedBufferedBlockCipher aes = new PaddedBufferedBlockCipher(new CBCBlockCipher(new AESEngine()));

      // The AES block size is 16, so the IV is 16 bytes; a new random IV per call keeps equal
      // plaintexts from producing equal output.
      final int blockSize = aes.getBlockSize();
      byte[] iv = new byte[blockSize];
      SecureRandom random = new SecureRandom();

      random.nextBytes(iv);

      KeyParameter key = new KeyParameter(jobVariables.getEncryptionKey());
      aes.init(true, new ParametersWithIV(key, iv));

      // Encrypt the data
      byte[] result = new byte[aes.getOutputSize(pData.length)];
      int bytesProcessed = aes.processBytes(pData, 0, pData.length, result, 0);
      bytesProcessed += aes.doFinal(result, bytesProcessed);

      encrypted = new byte[iv.length + bytesProcessed];
      System.arraycopy(iv, 0, encrypted, 0, iv.length);
      System.arraycopy(result, 0, encrypted, iv.length, bytesProcessed);
    }
    catch (Exception e)
    {
      System.out.println(e.getLocalizedMessage());
    }

    return encrypted;
  }




  /**
   * Fetches the full configuration into an 80 KiB buffer and parses it into a Setting map. On an
   * error ID it returns the empty map and leaves pError for the caller to check.
   */
  public Map<String, Setting> getAllSettings(ZMCBase.Response pResponse, CardError pError) throws ConnectionException, SettingsException
  {
    Map<String, Setting> settings = new LinkedHashMap<String, Setting>();

    byte[] pData = new byte[81920];

    // Get config
    zmtPrn.getConfiguration(pData, pData.length, pResponse, pError);

    // Set up settings
    if (pError.getID() == 0)
    {
      String tmp = new String(pData, 0, pResponse.dataLength).trim();

      try
      {
        settings = XmlParser.buildSettingsMap(tmp);
      }
      catch (IOException e)
      {
        throw new SettingsException(e.getLocalizedMessage(), e);
      }
    }

    return settings;
  }




  /**
   * Returns the cache as it is, which is null before any device info fetch; this call never
   * triggers a fetch.
   */
  public Map<String, String> getCachedDeviceInfo() {
    return deviceInfo;
  }




  /**
   * Returns the trimmed lookup-table text for pTable, or an empty string when the call reports an
   * error ID.
   */
  public String getCalibrationLutData(CalibrationTable pTable, ZMCBase.Response pResponse, CardError pError) throws ConnectionException
  {
    String lutData = "";
    byte[] data = new byte[81920];

    zmtPrn.getCalibrationLutData(pTable, data, data.length, pResponse, pError);

    if (pError.getID() == 0)
    {
      lutData = new String(data, 0, pResponse.dataLength).trim();
    }

    return lutData;
  }




  /**
   * Queries the standard capabilities and makes the parsed map the new cache. Unlike most getters,
   * it throws a ZebraCardException on failure. It also throws when the call succeeds with no data,
   * in which case the code is 0.
   */
  public Map<String, String> getCapabilities(ZMCBase.Response response, CardError error) throws ConnectionException, ZebraCardException, SettingsException, IOException
  {
    Map<String, String> result = new LinkedHashMap<String, String>();
    // Emptying the cache first means a failed query leaves it empty, so getCapabilitiesInfo tries
    // again next time.
    capabilitiesInfo = new LinkedHashMap<String, String>();
    byte[] data = new byte[81920];

    // Request the standard capabilities
    zmtPrn.getCapabilities(ZMCCapabilities.zZMCStandard.getValue(), data, data.length, response, error);

    if (error.getID() == 0 && response.dataLength > 0)
    {
      String tmpXML = new String(data, 0, response.dataLength).trim();

      result = XmlParser.buildMapFromXmlDocument(tmpXML);
      capabilitiesInfo = result;

    }
    else
    {
      throw new ZebraCardException(error.getID(), ZMTError.errorMap.get(Integer.valueOf(error.getID())));
    }

    return result;
  }




  /**
   * Lazy accessor over capabilitiesInfo: a null or empty cache triggers getCapabilities, whose
   * IOException from XML parsing is rewrapped as SettingsException. Otherwise the field's map
   * itself is returned, not a copy.
   */
  public Map<String, String> getCapabilitiesInfo(CardError pError) throws ConnectionException, SettingsException, ZebraCardException
  {
    Map<String, String> result = new LinkedHashMap<String, String>();

    if ((capabilitiesInfo == null) || (capabilitiesInfo.size() == 0))
    {
      try
      {
        capabilitiesInfo = getCapabilities(new ZMCBase.Response(), pError);
      }
      catch (IOException e)
      {
        throw new SettingsException(e.getLocalizedMessage(), e);
      }
    }

    result = capabilitiesInfo;

    return result;
  }




  /**
   * Finds the card whose description matches case-insensitively and returns the CardTypeInfo
   * object held in availableCards itself. An empty part number is rewritten to NA in that shared
   * object, so later lookups see NA too. An unmatched description throws code 65008.
   */
  public CardTypeInfo getCardInformation(String description, CardError pError) throws ConnectionException, SettingsException, ZebraCardException
  {
    CardTypeInfo resultCard = new CardTypeInfo();
    ZMCBase.Response response = new ZMCBase.Response();

    boolean cardFound = false;

    if (jobVariables.cardValues.isEmpty())
    {
      getCardTypes(response, pError);
      checkForError(pError, response, IGNORE_ALARMS);
    }

    for (int i = 0; i < jobVariables.cardValues.size(); i++)
    {
      // Check to see if we found the card
      if (jobVariables.availableCards[i].description.equalsIgnoreCase(description))
      {
        resultCard = jobVariables.availableCards[i].cardInfo;

        // If card part number is empty set it to NA
        if (resultCard.partNumber.isEmpty())
        {
          resultCard.partNumber = "NA";
        }

        // Set card found to true
        cardFound = true;
        break;
      }
    }
    if (!cardFound)
    {
      // Card was not found
      throw new ZebraCardException(65008, "Invalid/Unknown card type.");
    }

    return resultCard;
  }





  /**
   * Queries the media capabilities and lets XmlParser.parseCards fill jobVariables.cardValues and
   * availableCards. The lookup loops elsewhere index availableCards by cardValues position, so the
   * two must stay aligned. An error or empty reply skips the parse and is reported only through
   * error.
   */
  public void getCardTypes(ZMCBase.Response response, CardError error) throws ConnectionException, SettingsException
  {
    byte[] data = new byte[81920];

    // Request the media capabilities, which list the card types
    zmtPrn.getCapabilities(ZMCCapabilities.zZMCMedia.getValue(), data, data.length, response, error);

    if (error.getID() == 0 && response.dataLength > 0)
    {
      String tmpXML = new String(data, 0, response.dataLength).trim();

      try
      {
        XmlParser.parseCards(tmpXML, jobVariables.cardValues, jobVariables.availableCards);
      }
      catch (IOException e)
      {
        throw new SettingsException(e.getLocalizedMessage(), e);
      }
    }

    return;
  }




  /**
   * Reads encoder data from the printer and returns it keyed as XmlParser.parseGetData produces,
   * after XML-decoding each value. The requested sources are OR-ed into one mask, so sources with
   * values 1 and 4 ask for 5.
   */
  public Map<Integer, String> getData(int pPosition, EnumSet<DataSource> pSources, CardError pError, ZMCBase.Response pResponse) throws ConnectionException, SettingsException, ZebraCardException
  {
    Map<Integer, String> aResult = new LinkedHashMap<Integer, String>();

    try
    {
      byte[] data = new byte[4096];

      // Build encoder source value
      int encodingResult = 0;
      for (DataSource source : pSources)
      {
        encodingResult |= source.getValue();
      }

      zmtPrn.getData(encodingResult, data, pResponse, pError);

      if (pError.getID() == 0 && pResponse.dataLength > 0)
      {
        // Get decoded values
        String tmpXML = new String(data, 0, pResponse.dataLength).trim();
        aResult = XmlParser.parseGetData(tmpXML, pPosition, encodingResult, pError);
        // parseGetData is given pError, so this check throws on any error recorded during the
        // parse, before any value is decoded.
        checkForError(pError, pResponse, IGNORE_ALARMS);

        // Decode every value
        for (Map.Entry<Integer, String> entry : aResult.entrySet())
        {
          String decodedData = ZmotifValidatorUtil.xmlDecodeData(entry.getValue());
          aResult.put(entry.getKey(), decodedData);
        }
      }
    }
    catch (IOException e)
    {
      throw new SettingsException(e.getLocalizedMessage(), e);
    }

    return aResult;
  }




  /**
   * Cached form of the printer ID query. It fetches, with alarms ignored, only when the cache is
   * null or empty. After a failed fetch the cache is an empty map, so the next call retries.
   */
  public Map<String, String> getDeviceInfo(CardError pError) throws ConnectionException, SettingsException
  {
    Map<String, String> result = new LinkedHashMap<String, String>();
    if ((deviceInfo == null) || (deviceInfo.size() == 0))
    {
      result = getDeviceInfo(new ZMCBase.Response(), pError, true, false);
      deviceInfo = result;
    }
    else
    {
      result = deviceInfo;
    }
    return result;
  }




  /**
   * Always queries the printer and resets deviceInfo first. On success the parsed map becomes the
   * cache; on an error ID the empty map is returned and cached. pIgnoreAlarms is forwarded to
   * getPrinterID.
   */
  public Map<String, String> getDeviceInfo(ZMCBase.Response pResponse, CardError pError, boolean pIgnoreAlarms, boolean ignoreLogs) throws ConnectionException, SettingsException
  {
    Map<String, String> result = new LinkedHashMap<String, String>();
    deviceInfo = new LinkedHashMap<String, String>();
    byte[] pData = new byte[4096];


    // Get printer ID
    zmtPrn.getPrinterID(pData, pData.length, pResponse, pError, pIgnoreAlarms);

    // Set up device information
    if (pError.getID() == 0)
    {
      String tmp = new String(pData, 0, pResponse.dataLength).trim();

      try
      {
        result = XmlParser.buildMapFromXmlDocument(tmp);
        deviceInfo = result;

      }
      catch (IOException e)
      {
        throw new SettingsException(e.getLocalizedMessage(), e);
      }
    }

    return result;
  }




  /**
   * Same sensor status query as getDeviceSensorValues; this one keeps only keys filtered by
   * sensor_states, so two calls are needed to get both sets.
   */
  public Map<String, String> getDeviceSensorStates(ZMCBase.Response pResponse, CardError pError) throws ConnectionException, SettingsException
  {
    Map<String, String> result = new LinkedHashMap<String, String>();
    byte[] pData = new byte[4096];

    // Get sensor status
    zmtPrn.getStatus(0, ZMCGetStatus.zZMCSensorStatus.getValue(), pData, pData.length, pResponse, pError);

    if (pError.getID() == 0 && pResponse.dataLength > 0)
    {
      String tmp = new String(pData, 0, pResponse.dataLength).trim();

      try
      {
        // Build sensor map
        Map<String, String> tmpMap = XmlParser.buildMapFromXmlDocument(tmp);

        // Filter to sensor states
        result = Utilities.filterMap("sensor_states", tmpMap);
      }
      catch (IOException e)
      {
        throw new SettingsException(e.getLocalizedMessage(), e);
      }
    }

    return result;
  }




  /**
   * Same query as getDeviceSensorStates, filtered to sensor_values instead.
   */
  public Map<String, String> getDeviceSensorValues(ZMCBase.Response pResponse, CardError pError) throws ConnectionException, SettingsException
  {
    Map<String, String> result = new LinkedHashMap<String, String>();
    byte[] pData = new byte[4096];

    // Get sensor status
    zmtPrn.getStatus(0, ZMCGetStatus.zZMCSensorStatus.getValue(), pData, pData.length, pResponse, pError);

    if (pError.getID() == 0 && pResponse.dataLength > 0)
    {
      String tmp = new String(pData, 0, pResponse.dataLength).trim();

      try
      {
        // Build sensor map
        Map<String, String> tmpMap = XmlParser.buildMapFromXmlDocument(tmp);

        // Filter to sensor values
        result = Utilities.filterMap("sensor_values", tmpMap);
      }
      catch (IOException e)
      {
        throw new SettingsException(e.getLocalizedMessage(), e);
      }
    }

    return result;
  }




  /**
   * Refreshes generalStatus through XmlParser.parseGeneralStatus. On an error ID or empty reply
   * the parser is not called, and generalStatus keeps its earlier values.
   */
  public void getGeneralStatus(ZMCBase.Response pResponse, CardError pError) throws ConnectionException, SettingsException
  {
    byte[] pData = new byte[4096];

    // Get general status to make sure printer Is Prepared to Accept Job.
    zmtPrn.getStatus(0, ZMCGetStatus.zZMCGeneral.getValue(), pData, pData.length, pResponse, pError);

    if (pError.getID() == 0 && pResponse.dataLength > 0)
    {

      String tmp = new String(pData, 0, pResponse.dataLength).trim();

      try
      {
        XmlParser.parseGeneralStatus(tmp, this);

      }
      catch (IOException e)
      {
        throw new SettingsException(e.getLocalizedMessage(), e);
      }
    }
  }




  /**
   * Get the graphics encryption type (device version).
   *
   * @param pSecurityInfo
   *            - The security object to use.
   * @return the encryption type
   */
  public short getGraphicsEncryptionType(SecurityInfo pSecurityInfo)
  {
    // Returns 1 only when the printer reports encryption active, the job variables ask for
    // graphics encryption and the job type is AES; every other combination gives 0.
    return (pSecurityInfo.encryptionEnabled && 
        jobVariables.shouldEncryptGraphicsData() &&
        (jobVariables.encryptionType == EncryptionType.AES))
        ? (short) 1
            : (short) 0;
  }




  /**
   * Returns the raw trimmed status text without parsing, or an empty string on an error ID.
   */
  String getI2CStats(ZMCBase.Response pResponse, CardError pError) throws ConnectionException
  {
    String result = "";
    byte[] pData = new byte[4096];

    zmtPrn.getStatus(0, ZMCGetStatus.zZMCI2CErrStats.getValue(), pData, pData.length, pResponse, pError);

    if (pError.getID() == 0)
    {
      result = new String(pData, 0, pResponse.dataLength).trim();
    }

    return result;
  }




  /**
   * Appends parsed jobs to the caller's list. Nothing is added on an error ID or empty reply, and
   * XML parse failures escape as IOException.
   */
  public void getJobList(List<JobStatus> pQueue, ZMCBase.Response pResponse, CardError pError) throws ConnectionException, IOException
  {
    byte[] data = new byte[81920];

    zmtPrn.getStatus(0, ZMCGetStatus.zZMCJobQueue.getValue(), data, data.length, pResponse, pError);

    if (pError.getID() == 0 && pResponse.dataLength > 0)
    {
      String tmpXML = new String(data, 0, pResponse.dataLength).trim();

      XmlParser.parseJobList(tmpXML, pQueue);
    }
  }




  /**
   * Unlike the other status queries, actionId selects which job the printer reports on. An error
   * ID or empty reply gives an empty map.
   */
  public Map<String, String> getJobStatus(int actionId, ZMCBase.Response pResponse, CardError pError) throws ConnectionException, SettingsException
  {
    Map<String, String> result = new LinkedHashMap<String, String>();
    byte[] pData = new byte[4096];

    // Get print status
    zmtPrn.getStatus(actionId, ZMCGetStatus.zZMCJobStatus.getValue(), pData, pData.length, pResponse, pError);

    if (pError.getID() == 0 && pResponse.dataLength > 0)
    {
      // Build map from status data
      String tmp = new String(pData, 0, pResponse.dataLength).trim();
      try
      {
        result = XmlParser.buildMapFromXmlDocument(tmp);
      }
      catch (IOException e)
      {
        throw new SettingsException(e.getLocalizedMessage(), e);
      }
    }

    return result;
  }




  public ZmotifJobVariables getJobVariables()
  {
    return jobVariables;
  }




  /**
   * Copies the media info into a scratch map and keeps only entries filtered by the top and bottom
   * laminate media type values. setDefaultCardDestination reads top_laminate.type and
   * bottom_laminate.type from the result.
   */
  public Map<String, String> getLaminateInfo(CardError pError) throws ConnectionException, SettingsException
  {
    Map<String, String> result = new LinkedHashMap<String, String>();
    Map<String, String> mediaInfo = new HashMap<String, String>();
    mediaInfo.putAll(getMediaInfo(pError));

    // Filter the map and get only the top and bottom laminates
    result.putAll(Utilities.filterMap(MediaType.TopLaminate.getValue(), mediaInfo));
    result.putAll(Utilities.filterMap(MediaType.BottomLaminate.getValue(), mediaInfo));

    return result;
  }




  /**
   * Unlike the device sensor getters, XML parse errors here escape as IOException rather than
   * SettingsException.
   */
  public Map<String, String> getLaminatorSensorStates(ZMCBase.Response pResponse, CardError pError) throws ConnectionException, IOException
  {
    Map<String, String> result = new LinkedHashMap<String, String>();
    Map<String, String> tmpInfo = new LinkedHashMap<String, String>();
    byte[] data = new byte[4096];

    zmtPrn.getStatus(0, ZMCGetStatus.zZMCSensorStatus.getValue(), data, data.length, pResponse, pError);

    if (pError.getID() == 0 && pResponse.dataLength > 0)
    {
      // Build original map
      String strTmpInfo = new String(data, 0, pResponse.dataLength).trim();
      tmpInfo = XmlParser.buildMapFromXmlDocument(strTmpInfo);

      // Filter out unwanted items
      result = Utilities.filterMap("laminator_sensor_states", tmpInfo);
    }

    return result;
  }




  /**
   * Same query as getLaminatorSensorStates, filtered to laminator_sensor_values.
   */
  public Map<String, String> getLaminatorSensorValues(ZMCBase.Response pResponse, CardError pError) throws ConnectionException, IOException
  {
    Map<String, String> result = new LinkedHashMap<String, String>();
    Map<String, String> tmpInfo = new LinkedHashMap<String, String>();
    byte[] data = new byte[4096];

    zmtPrn.getStatus(0, ZMCGetStatus.zZMCSensorStatus.getValue(), data, data.length, pResponse, pError);

    if (pError.getID() == 0 && pResponse.dataLength > 0)
    {
      // Build original map
      String strTmpInfo = new String(data, 0, pResponse.dataLength).trim();
      tmpInfo = XmlParser.buildMapFromXmlDocument(strTmpInfo);

      // Filter out unwanted items
      result = Utilities.filterMap("laminator_sensor_values", tmpInfo);
    }

    return result;
  }




  /**
   * Error, clean-event and service logs start with a 6144-byte buffer, and every other log type
   * with 65536. Error 3009 is treated as buffer too small: the buffer grows by 2048 and the
   * request repeats (6144, 8192, 10240 and so on) with no upper bound. Any other outcome ends the
   * loop and goes through checkForError, and an empty log throws code 65007.
   */
  public String getLog(LogType pLogType, boolean clear, ZMCBase.Response pResponse, CardError pError) throws ConnectionException, ZebraCardException
  {
    // Initialize the buffer
    int bufferLength = 6144;

    switch (pLogType)
    {
      case Errors:
      case CleanEvents:
      case Service:
        break;
      default:
        bufferLength = 65536;
        break;
    }

    byte[] pData = new byte[bufferLength];

    // Loop over get log until the buffer is large enough
    boolean pDone = false;
    while (pDone == false)
    {
      zmtPrn.getLog(pLogType.getValue(), clear, pData, pResponse, pError);
      if (pError.getID() == 3009)
      {
        // Buffer too small, increase buffer size
        bufferLength += 2048;
        pData = new byte[bufferLength];

        // Reset values
        pError.setID(0);
        pError.clear();
      }

      else
      {
        pDone = true;
      }
    }

    checkForError(pError, pResponse, IGNORE_ALARMS);

    // Check the response
    if (pResponse.dataLength <= 0)
    {
      throw new ZebraCardException(65007, (String)ZMTError.getErrorMap().get(Integer.valueOf(65007)));
    }

    return new String(pData, 0, pResponse.dataLength).trim() ;
  }




  /**
   * Chains getCardType and getCardInformation: the card.type setting picks a card description, and
   * that card's coercivity is returned. An empty string means no card matched the configured type.
   */
  public String getMagCoercivityFromCardType(Map<String, Setting> pSettingsMap, CardError pError) throws ConnectionException, ZebraCardException, SettingsException
  {
    // Get card type
    String cardType = getCardType(pSettingsMap, pError);

    if (!cardType.isEmpty())
    {
      // Return coercivity from the cardInfo object
      return getCardInformation(cardType, pError).coercivity;
    }

    return "";
  }




  /**
   * Cached media accessor; an IOException from parsing is rewrapped as SettingsException.
   */
  public Map<String, String> getMediaInfo(CardError pError) throws ConnectionException, SettingsException
  {
    Map<String, String> result = new LinkedHashMap<String, String>();

    if ((mediaInfo == null) || (mediaInfo.size() == 0))
    {
      try
      {
        mediaInfo = getMediaInfo(new ZMCBase.Response(), pError);
      }
      catch (IOException e)
      {
        throw new SettingsException(e.getLocalizedMessage(), e);
      }
    }

    result = mediaInfo;

    return result;
  }




  /**
   * Always queries and resets mediaInfo; a failed query leaves an empty cache, so the next cached
   * call retries.
   */
  public Map<String, String> getMediaInfo(ZMCBase.Response response, CardError error) throws ConnectionException, IOException
  {
    Map<String, String> result = new LinkedHashMap<String, String>();
    mediaInfo = new LinkedHashMap<String, String>();
    byte[] pData = new byte[4096];

    // While the status reports error 3002 we try again after 150ms
    boolean done = false;
    // There is no retry limit, so this blocks for as long as the printer keeps returning 3002.
    while (done == false)
    {
      zmtPrn.getStatus(0, ZMCGetStatus.zZMCMediaStatus.getValue(), pData, pData.length, response, error);
      if (error.getID() == 3002)
      {
        // Sleep 150ms before next check
        Sleeper.sleep(150L);
      }

      else
      {
        done = true;
      }
    }

    if (error.getID() == 0)
    {
      // Build original map
      String strTmpInfo = new String(pData, 0, response.dataLength).trim();
      result = XmlParser.buildMapFromXmlDocument(strTmpInfo);

      // The rebuilt ribbon description replaces the parsed one only when it is non-empty, so a
      // printer reporting neither key keeps the map unchanged.
      String ribbonDescription = getRibbonDescription(result);
      if (!StringUtils.isNullOrEmpty(ribbonDescription)) {
        result.put("ribbon.description", ribbonDescription);
      }
      mediaInfo = result;
    }

    return result;
  }




  /**
   * Runs the same status call twice, flash first and RAM second, and both passes parse into the
   * same pMemoryInfo. A failure on the first pass does not stop the second.
   */
  public void getMemory(MemoryInfo pMemoryInfo, ZMCBase.Response pResponse, CardError pError) throws ConnectionException, SettingsException
  {
    byte[] pData = new byte[4096];
    // Query flash space first, then RAM space
    ZMCGetStatus type = ZMCGetStatus.zZMCFlashSpace;

    for (int i = 0; i < 2; i++)
    {
      if (i == 1)
      {
        type = ZMCGetStatus.zZMCRAMSpace ;
        // A fresh buffer keeps leftover flash bytes out of the RAM reply.
        pData = new byte[4096];
      }
      zmtPrn.getStatus(0, type.getValue(), pData, pData.length, pResponse, pError);

      if (pError.getID() == 0 && pResponse.dataLength > 0)
      {
        // Set up memory information
        String tmp = new String(pData, 0, pResponse.dataLength).trim();
        try
        {
          XmlParser.parseMemory(tmp, pMemoryInfo);

        }
        catch (IOException e)
        {
          throw new SettingsException(e.getLocalizedMessage(), e);
        }
      }
    }
  }




  /**
   * Fetches the printer nonce as extracted by XmlParser.parseNonce; an empty string means the call
   * failed or returned no data.
   */
  public String getNonce(ZMCBase.Response response, CardError error) throws ConnectionException, SettingsException
  {
    String result = "";

    try
    {
      byte[] data = new byte[4096];

      // Get the nonce value
      zmtPrn.getNonce(0, data, response, error);

      if (error.getID() == 0 && response.dataLength > 0)
      {
        String tmpXML = new String(data, 0, response.dataLength).trim();

        result = XmlParser.parseNonce(tmpXML);
      }
    }
    catch (IOException e)
    {
      throw new SettingsException(e.getLocalizedMessage(), e);
    }


    return result;
  }




  /**
   * Fills pDisplayInfo from the front-panel display XML; on an error ID the object is left as
   * passed in.
   */
  public void getOCPDisplay(OCPDisplayInfo pDisplayInfo, ZMCBase.Response pResponse, CardError pError) throws ConnectionException, SettingsException
  {
    byte[] data = new byte[32768];

    zmtPrn.getOCPDisplay(data, pResponse, pError);

    if (pError.getID() == 0)
    {
      // Parse the display lines
      String tmp = new String(data, 0, pResponse.dataLength).trim();

      try
      {
        XmlParser.parseOCPDisplay(tmp, pDisplayInfo);
      }
      catch (IOException e)
      {
        throw new SettingsException(e.getLocalizedMessage(), e);
      }
    }
  }




  /**
   * Issues a reservation status query only for the header fields it leaves in pResponse, such as
   * the reservation token and the security and clock flags; the data buffer is discarded.
   */
  public void getResponseHeader(ZMCBase.Response pResponse, CardError pError) throws ConnectionException
  {
    byte[] data = new byte[4096];

    zmtPrn.getStatus(0, ZMCGetStatus.zZMCReservationStatus.getValue(), data, data.length, pResponse, pError);
  }




  /**
   * Copies three header flags onto a new SecurityInfo. pError is left for the caller to inspect,
   * since nothing here checks it.
   */
  public SecurityInfo getSecurityFlags(CardError pError) throws ConnectionException
  {
    ZMCBase.Response response = new ZMCBase.Response();
    getResponseHeader(response, pError);

    SecurityInfo resultInfo = new SecurityInfo();
    resultInfo.passKeyEnabled = response.passKeyActive;
    resultInfo.authenticationEnabled = response.hostAuthenticationActive;
    resultInfo.encryptionEnabled = response.dataEncryptionActive;

    return resultInfo;
  }




  public SettingsProvider getSettingsProvider()
  {
    return settings;
  }




  /**
   * Card impression counters as a flat map; the map is empty on an error ID or empty reply.
   */
  public Map<String, String> getTotalCardCount(ZMCBase.Response pResponse, CardError pError) throws ConnectionException, SettingsException
  {
    Map<String, String> result = new LinkedHashMap<String, String>();
    byte[] pData = new byte[4096];

    // Get total impression count
    zmtPrn.getStatus(0, ZMCGetStatus.zZMCCardImpCount.getValue(), pData, pData.length, pResponse, pError);

    if (pError.getID() == 0 && pResponse.dataLength > 0)
    {
      // Build map from status data
      String tmp = new String(pData, 0, pResponse.dataLength).trim();

      try
      {
        result = XmlParser.buildMapFromXmlDocument(tmp);
      }
      catch (IOException e)
      {
        throw new SettingsException(e.getLocalizedMessage(), e);
      }
    }

    return result;
  }




  /**
   * Repeats the wireless scan until the reply contains an access point entry or the time runs out.
   * pTimeout is scaled by 5000, so 2 allows 10000 ms of polling at 250 ms intervals. On timeout it
   * does not throw: it sets 65026 in pError and returns an empty list.
   */
  public List<WirelessAccessPointInfo> getWirelessAccessPoints(int pTimeout, ZMCBase.Response pResponse, CardError pError) throws ConnectionException, SettingsException, ZebraCardException
  {
    List<WirelessAccessPointInfo> results = new ArrayList<WirelessAccessPointInfo>();
    boolean done = false;

    // Calculate timeout
    int timeout = pTimeout * 5000;
    long startTimeoutTime = System.currentTimeMillis();

    while (!done)
    {
      byte[] data = new byte[32768];

      // Starts the wireless access point scan and gets the result
      zmtPrn.getStatus(0, ZMCGetStatus.zZMCWirelessScan.getValue(), data, data.length, pResponse, pError);

      // Check the header info
      if (pError.getID() > 0)
      {
        throw new ZebraCardException(pError.getID(), ZMTError.errorMap.get(Integer.valueOf(pError.getID())));
      }

      // A successful call with no data is treated as a failure and throws code 65007.
      if (pResponse.dataLength <= 0)
      {
        throw new ZebraCardException(65007, ZMTError.errorMap.get(Integer.valueOf(pError.getID())));
      }

      try
      {
        // The whole buffer is decoded, not just dataLength bytes; trim drops the trailing zero
        // bytes because it strips every character up to U+0020.
        String tmpXML = new String(data, 0, data.length).trim();
        if (XmlParser.hasAccessPointEntry(tmpXML))
        {
          results = XmlParser.parseAccessPoints(tmpXML);
          done = true;
        }
        else
        {
          if (System.currentTimeMillis() <= startTimeoutTime + timeout)
          {
            Sleeper.sleep(250);
          }
          else
          {
            done = true;
            pError.ERRSET_ID(65026);
          }
        }

      }
      catch (IOException e)
      {
        throw new SettingsException(e.getLocalizedMessage(), e);
      }
    }

    return results;
  }




  /**
   * pRadio chooses the radio status query instead of the wireless one; both replies become flat
   * maps.
   */
  public Map<String, String> getWirelessStatus(boolean pRadio, ZMCBase.Response pResponse, CardError pError) throws ConnectionException, SettingsException
  {
    Map<String, String> result = new LinkedHashMap<String, String>();
    byte[] data = new byte[4096];
    ZMCGetStatus zzmcwireless = ZMCGetStatus.zZMCWireless;

    if (pRadio)
    {
      zzmcwireless = ZMCGetStatus.zZMCRadio;
    }

    zmtPrn.getStatus(0, zzmcwireless.getValue(), data, data.length, pResponse, pError);

    if (pError.getID() == 0 && pResponse.dataLength > 0)
    {
      // Build map from wireless status
      String tmpXML = new String(data, 0, pResponse.dataLength).trim();
      try
      {
        result = XmlParser.buildMapFromXmlDocument(tmpXML);
      }
      catch (IOException e)
      {
        throw new SettingsException(e.getLocalizedMessage(), e);
      }
    }

    return result;
  }




  /**
   * Either a top-level barcodes key or a nested barcodes.barcode key counts as a reader; the value
   * is not examined.
   */
  public boolean hasBarcodeReader(CardError pError) throws ConnectionException, ZebraCardException, SettingsException
  {
    Map<String, String> capabilitiesMap = getCapabilitiesInfo(pError);

    if (capabilitiesMap.containsKey("barcodes"))
    {
      return true;
    }

    if (getCapabilitiesInfo(pError).containsKey("barcodes.barcode"))
    {
      return true;
    }

    return false;
  }




  /**
   * True when either the internal encoder's contact_encoding entry or the contact_station entry is
   * exactly yes; a missing key counts as no.
   */
  public boolean hasContactEncoder(CardError pError) throws ConnectionException, SettingsException, ZebraCardException
  {
    boolean hasContactEncoder = false;
    boolean hasContactStation = false;

    // Get capabilities information
    Map<String, String> capabilitiesInfo = getCapabilitiesInfo(pError);

    // Check for errors
    checkForError(pError, new ZMCBase.Response(), IGNORE_ALARMS);

    if (capabilitiesInfo.containsKey("internal_encoder.contact_encoding"))
    {
      hasContactEncoder = capabilitiesInfo.get("internal_encoder.contact_encoding").equals("yes");
    }
    if (capabilitiesInfo.containsKey("contact_station"))
    {
      hasContactStation = capabilitiesInfo.get("contact_station").equals("yes");
    }

    return hasContactEncoder | hasContactStation;
  }




  /**
   * The presence of the contactless_encoder key alone counts, whatever its value.
   */
  public boolean hasContactlessEncoder(CardError pError) throws ConnectionException, SettingsException, ZebraCardException
  {
    // Get capabilities information
    Map<String, String> capabilitiesInfo = getCapabilitiesInfo(pError);

    // Check for errors
    checkForError(pError, new ZMCBase.Response(), IGNORE_ALARMS);

    return capabilitiesInfo.containsKey("internal_encoder.contactless_encoder");
  }




  /**
   * Only the exact value present counts; any other value or a missing key means no laminator.
   */
  public boolean hasLaminator(CardError pError) throws ConnectionException, SettingsException, ZebraCardException
  {
    if (getCapabilitiesInfo(pError)
        .containsKey("laminator"))
    {
      String result = getCapabilitiesInfo(pError).get("laminator");
      return result.equals("present");
    }
    else
    {
      return false;
    }
  }




  /**
   * A mag_encoder key whose value is anything but none (in any case) counts. throwOnNoMagEncoder
   * applies the same rule and throws instead.
   */
  public boolean hasMagneticEncoder(CardError pError) throws ConnectionException, ZebraCardException, SettingsException
  {
    if (getCapabilitiesInfo(pError).containsKey("mag_encoder") &&
        !getCapabilitiesInfo(pError).get("mag_encoder").equalsIgnoreCase("none"))
    {
      return true;
    }
    return false;
  }




  /**
   * Public variant that never throws on a query error. It returns the reservation token when the
   * call succeeded and one is held, otherwise -1, so callers cannot tell an idle printer from a
   * failed query.
   */
  public int isDeviceInSession(ZMCBase.Response pResponse, CardError pError) throws ConnectionException
  {
    // Get general status to make sure printer Is Prepared to Accept Job.
    byte pData[] = new byte[4096];
    zmtPrn.getStatus(0, ZMCGetStatus.zZMCReservationStatus.getValue(), pData, pData.length, pResponse, pError);

    // Return reservation token
    if (pError.getID() == 0 && pResponse.reservationToken > 0)
    {
      return pResponse.reservationToken;
    }

    return -1;
  }




  /**
   * Throws code 65018 when the printer is reserved under a token other than the one this
   * connection holds. A free printer passes, as does a reservation under the same token.
   */
  public void isDeviceInSession(CardError pError) throws ConnectionException, ZebraCardException
  {
    // Get token set with the connection details
    int existingToken = zmtPrn.getReservationToken();

    // Check session
    int[] tmpToken = new int[1];
    if (isDeviceInSession(tmpToken, new ZMCBase.Response(), pError))
    {
      // Get reservation token
      int pToken = tmpToken[0];

      // Check tokens
      if (pToken > 0 && pToken != existingToken)
      {
        throw new ZebraCardException(65018, ZMTError.errorMap.get(Integer.valueOf(65018)));
      }
    }
  }


  /**
   * True when the cached printer_model starts with zc in any case. Any failure while getting
   * device info gives false, and a throwaway CardError is used, so such errors are not reported.
   */
  public boolean isZCSeriesPrinter()
  {
    try
    {
      String printerModel = getDeviceInfo(new CardError()).get("printer_model");
      if (!StringUtils.isNullOrEmpty(printerModel) && printerModel.toLowerCase(Locale.US).startsWith("zc") )
      {
        return true;
      }
    }
    catch(Exception e)
    {
    }
    return false;
  }


  /**
   * One poll of a job's state, meant to be called repeatedly: false means keep waiting, true means
   * done_ok or cleaning_up, and failures throw. Error 3002 on the query returns false before any
   * other check. A non-zero job error code other than 3002 is stored in pError and thrown;
   * done_error and both cancelled states throw code 65015 with the action ID in the message.
   */
  public boolean jobCompleted(int pActionId, boolean pShowOnConsole, CardError pError) throws ConnectionException, ZebraCardException, SettingsException
  {
    boolean done = false;

    ZMCBase.Response response = new ZMCBase.Response();
    Map<String, String> jobStatus = getJobStatus(pActionId, response, pError);

    if(pError.getID() != 3002)
    {
      checkForError(pError, response, IGNORE_ALARMS);
    }
    else
    {
      return done;
    }

    if (pShowOnConsole)
    {
      // Console output only; note that buildJobStatusInfo parses the error code as an integer.
      JobStatusInfo status = buildJobStatusInfo(jobStatus, response);
      System.out.format("Job %d: status:%s, position:%s, mag:%s, alarm:%d, error:%d%n", pActionId, status.printStatus, status.cardPosition, status.magneticEncoding, status.alarmInfo.value, status.errorInfo.value);
    }

    int errorCode;
    if (jobStatus.get("status_printing.error_code").isEmpty())// an empty error code means no error
    {
      errorCode = 0;
    }
    else
    {
      errorCode = Integer.parseInt(jobStatus.get("status_printing.error_code"));
    }
    if ((errorCode != 0) && (errorCode != 3002))
    {
      pError.setID(errorCode);

      // Throw an exception
      throw new ZebraCardException(errorCode, (String)ZMTError.getErrorMap().get(Integer.valueOf(errorCode)));
    }

    // Check for success
    String printStatus = jobStatus.get("status_printing.print_state");

    if (printStatus.equalsIgnoreCase("done_error"))
    {
      throw new ZebraCardException(65015, String.format("ActionID %d: %s", pActionId, "done_error"));
    }

    if (printStatus.equalsIgnoreCase("cancelled_by_user"))
    {
      throw new ZebraCardException(65015, String.format("ActionID %d: %s", pActionId, "cancelled_by_user"));
    }

    if (printStatus.equalsIgnoreCase("cancelled_by_error"))
    {
      throw new ZebraCardException(65015, String.format("ActionID %d: %s", pActionId, "cancelled_by_error"));
    }

    // Any other state, including unrecognised ones, returns false, and the caller polls again.
    if (printStatus.equalsIgnoreCase("cleaning_up")||printStatus.equalsIgnoreCase("done_ok"))
    {
      done = true;
    }

    return done;
  }




  /**
   * Sends the laminator EEPROM read device command with its own CardError and Response. An error
   * ID, an encoding failure or a connection failure all surface as SettingsException.
   */
  public void loadLaminatorParameters() throws SettingsException
  {
    try
    {
      CardError pError = new CardError();
      ZMCBase.Response response = new ZMCBase.Response();

      String xmlCommand = XmlBuilder.buildDeviceCntrlCmd(DeviceCmd.LamReadEEPROM, null, 0);
      zmtPrn.deviceControl(xmlCommand.getBytes("ISO-8859-1"), response, pError);
      if (pError.getID() != 0)
      {
        throw new SettingsException(pError.getDesc());
      }
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SettingsException(e.getLocalizedMessage(), e);
    }
    catch (ConnectionException e)
    {
      throw new SettingsException(e.getLocalizedMessage(), e);
    }
  }




  /**
   * Same pattern as loadLaminatorParameters, with the save-parameters command and the save
   * argument.
   */
  public void saveLaminatorParameters() throws SettingsException
  {
    try
    {
      CardError pError = new CardError();
      ZMCBase.Response response = new ZMCBase.Response();

      String xmlCommand = XmlBuilder.buildDeviceCntrlCmd(DeviceCmd.LamSaveParams, "save", 0);
      zmtPrn.deviceControl(xmlCommand.getBytes("ISO-8859-1"), response, pError);
      if (pError.getID() != 0)
      {
        throw new SettingsException(pError.getDesc());
      }
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SettingsException(e.getLocalizedMessage(), e);
    }
    catch (ConnectionException e)
    {
      throw new SettingsException(e.getLocalizedMessage(), e);
    }
  }




  /**
   * Sends caller-built configuration XML as ISO-8859-1; characters outside that set become the
   * charset's replacement byte, and results are left in response and error.
   */
  public void sendConfiguration(String pXml, ZMCBase.Response response, CardError error) throws UnsupportedEncodingException, ConnectionException
  {
    byte[] data = pXml.getBytes("ISO-8859-1");

    zmtPrn.setConfiguration(data, data.length, response, error);
  }




  /**
   * Validates a numeric card type. It returns -1 without checking when the model does not support
   * card types, returns pCardType when some available card has that type, and throws code 65008
   * otherwise.
   */
  public int setCardType(int pCardType, CardError pError) throws ConnectionException, ZebraCardException, SettingsException
  {
    int cardType = -1;

    // Get card types
    boolean cardFound = false;

    if (supportsCardTypes(pError))
    {
      if (jobVariables.cardValues.isEmpty())
      {
        ZMCBase.Response response = new ZMCBase.Response();

        getCardTypes(response, pError);
        checkForError(pError, response, IGNORE_ALARMS);
      }

      for (int i = 0; i < jobVariables.cardValues.size(); i++)
      {
        // Check to see if we found the card
        if (jobVariables.availableCards[i].type == pCardType)
        {
          // The matched entry's type equals pCardType, so the search only confirms that such a
          // card exists.
          cardType = jobVariables.availableCards[i].type;
          cardFound = true;
          break;
        }
      }
    }
    else
    {
      return cardType;
    }

    if (!cardFound)
    {
      // Card was not found
      throw new ZebraCardException(65008, "Invalid/Unknown card type.");
    }

    return cardType;
  }




  /**
   * Resolves a description to its card type with a case-insensitive match; the same -1 and 65008
   * rules apply as in the int overload.
   */
  public int setCardType(String pCardDescription, CardError pError) throws ConnectionException, ZebraCardException, SettingsException
  {
    int cardType = -1;
    // Get card types
    boolean cardFound = false;

    if (supportsCardTypes(pError))
    {
      if (jobVariables.cardValues.isEmpty())
      {
        ZMCBase.Response response = new ZMCBase.Response();

        getCardTypes(response, pError);
        checkForError(pError, response, IGNORE_ALARMS);
      }

      for (int i = 0; i < jobVariables.cardValues.size(); i++)
      {
        // Check to see if we found the card
        if (jobVariables.availableCards[i].description.equalsIgnoreCase(pCardDescription))
        {
          cardType = jobVariables.availableCards[i].type;
          cardFound = true;
          break;
        }
      }
    }
    else
    {
      return cardType;
    }

    if (!cardFound)
    {
      // Card was not found
      throw new ZebraCardException(65008, "Invalid/Unknown card type.");
    }

    return cardType;
  }




  /**
   * Sets the printer clock from host time only for non-ZC models whose reply header says a clock
   * exists and has not been set. With no settings provider, the set is skipped inside setClock.
   */
  public void setCurrentTime(CardError pError) throws ConnectionException, SettingsException
  {
    if (isZCSeriesPrinter() == false)
    {
      ZMCBase.Response response = new ZMCBase.Response();
      getResponseHeader(response, pError);

      if (response.hasClock && !response.timeAlreadySet)
      {
        currentTime time = new currentTime();
        getCurrentTime(time);
        setClock(time, new ZMCBase.Response(), pError);
      }
    }
  }




  /**
   * Chooses card.destination from the loaded laminates unless the user already set one. Both types
   * above zero give LaminatorBoth, only top gives LaminatorTop, only bottom gives LaminatorBottom,
   * and anything else, including negative values, gives LaminatorNone. For example, top 2 and
   * bottom 0 selects LaminatorTop.
   */
  public void setDefaultCardDestination(Map<String, Setting> pSettingsMap, CardError pError) throws ConnectionException, ZebraCardException, SettingsException
  {
    getCapabilitiesInfo(pError);

    // getCapabilitiesInfo throws on most failures; this check returns without a change if pError
    // was already set.
    if (pError.getID() > 0)
    {
      return; // nothing to do since this failed.
    }

    if (hasLaminator(pError) &&
        !jobVariables.destinationSetByUser())
    {
      Map<String, String> laminateInfo = getLaminateInfo(pError);
      checkForError(pError, new ZMCBase.Response(), IGNORE_ALARMS);

      // Missing laminate type keys make parseInt throw NumberFormatException.
      int topGood = Integer.parseInt(laminateInfo.get("top_laminate.type"));
      int bottomGood = Integer.parseInt(laminateInfo.get("bottom_laminate.type"));

      CardDestination newDst = CardDestination.LaminatorNone;
      if (topGood > 0 && bottomGood > 0)
      {
        newDst = CardDestination.LaminatorBoth;
      }
      else if (topGood > 0 && bottomGood == 0)
      {
        newDst = CardDestination.LaminatorTop;
      }
      else if (topGood == 0 && bottomGood > 0)
      {
        newDst = CardDestination.LaminatorBottom;
      }

      // Writes the enum's toString into the caller's setting; a map without card.destination fails
      // here.
      pSettingsMap.get("card.destination").setValue(newDst.toString());
    }
  }




  public void setSettings(SettingsProvider pSettings)
  {
    settings = pSettings;
  }


  /**
   * False for the ZXP Series 7 model name and for any model starting with zc. Any exception, such
   * as a missing printer_model, results in true.
   */
  public boolean supportsCardTypes(CardError pError)
  {

    try
    {
      String printerModel = getDeviceInfo(pError).get("printer_model");
      if ((printerModel.equalsIgnoreCase("ZXP Series 7")) || (printerModel.toLowerCase(Locale.US).startsWith("zc")))
      {
        return false;
      }
    }
    catch(Exception e)
    {
    }

    return true;
  }




  /**
   * Throws code 1013 when mag_encoder is missing or is none in any case, the inverse of
   * hasMagneticEncoder.
   */
  public void throwOnNoMagEncoder(CardError pError) throws ConnectionException, SettingsException, ZebraCardException
  {
    ZMCBase.Response response = new ZMCBase.Response();
    Map<String, String> capabilitiesInfo = getCapabilitiesInfo(pError);
    checkForError(pError, response, IGNORE_ALARMS);

    if (!capabilitiesInfo.containsKey("mag_encoder") ||
        capabilitiesInfo.get("mag_encoder").equalsIgnoreCase("none"))
    {
      // Printer does not support mag encoding
      throw new ZebraCardException(1013, (String)ZMTError.getErrorMap().get(Integer.valueOf(1013)));
    }
  }




  /**
   * Waits in two phases, polling general status every 500 ms: first until prnStatus becomes
   * diagnostic_mode, then until it leaves that state, each phase limited to 60000 ms. If the first
   * status has no prnStatus, the method returns at once. Timeouts and ZebraCardExceptions from
   * checkForError are rethrown as SettingsException.
   */
  public void waitForDiagnosticOperationToComplete(ZMCBase.Response pResponse, CardError pError) throws ConnectionException, SettingsException
  {
    try
    {
      // Get printer status info
      getGeneralStatus(pResponse, pError);

      if (!StringUtils.isNullOrEmpty(generalStatus.prnStatus))
      {
        // Wait for diagnostic mode to begin
        long startTime = System.currentTimeMillis();
        while (!generalStatus.prnStatus.equalsIgnoreCase("diagnostic_mode"))
        {
          Sleeper.sleep(500);
          getGeneralStatus(pResponse, pError);
          checkForError(pError, pResponse, IGNORE_ALARMS);
          if (System.currentTimeMillis() > (startTime + 60000))
          { 
            throw new TimeoutException("Timed out waiting for diagnostic operation to begin.");
          }
        }

        // Wait for the state to end
        startTime = System.currentTimeMillis();
        while (generalStatus.prnStatus.equalsIgnoreCase("diagnostic_mode"))
        {
          Sleeper.sleep(500);
          getGeneralStatus(pResponse, pError);
          checkForError(pError, pResponse, IGNORE_ALARMS);
          if (System.currentTimeMillis() > (startTime + 60000))
          {
            throw new TimeoutException("Timed out waiting for diagnostic operation to complete.");
          }
        }
      }
    }
    catch (TimeoutException e)
    {
      throw new SettingsException(e.getLocalizedMessage(), e);
    }
    catch (ZebraCardException e)
    {
      throw new SettingsException(e.getLocalizedMessage(), e);
    }
  }




  public void waitForZmotifFwLoadToComplete(Connection connection, CardPrinterReconnectionHandler pHandler)
      throws ConnectionException, TimeoutException, ZebraCardException
      {
    boolean complete = false;
    long startTime = System.currentTimeMillis();
    CardError pError = new CardError();
    ZMCBase.Response response = new ZMCBase.Response();
    // 1000 * 60 * 15 = 900000 ms.
    final long LOAD_TIMEOUT = 1000 * 60 * 15;
    String lastLine4 = "";
    // lastLine4 and lastPercent persist across polls, so progress is reported only when the step
    // text changes or the percentage rises.
    double lastPercent = 0.0;

    while(!complete)
    {
      timeoutCheck(connection, startTime, LOAD_TIMEOUT);

      boolean doneFirst = false;
      String line2 = "";
      String line5 = "";
      try
      {
        OCPDisplayInfo displayInfo = new OCPDisplayInfo();
        displayInfo.line = new HashMap<Integer, OCPLine>();
        getOCPDisplay(displayInfo, response, pError);

        Map<Integer, OCPLine> source = displayInfo.line;
        if ((source != null) && (source.isEmpty() != true))
        {
          // Skip the completion check if the progress line could not be reported
          boolean progressHandled = true;

          if(source.get(OCP_LINE_4) != null)
          {
            double previousPercent = lastPercent;
            // With no progress bar, the percentage resets to 0; a previous value of 100 is also
            // reset, so the next bar is not judged a drop.
            if(source.get(OCP_LINE_6) == null)
            {
              lastPercent = 0.0;
              if (previousPercent == 100.0)
              {
                previousPercent = 0.0;
              }
            }
            else
            {
              // Line 6 shows a progress bar; its first word is the filled part
              String line6 = source.get(OCP_LINE_6).message;
              // The bar's first space-separated word is its filled part. With a 20-character line
              // whose first word is 5 characters, the percentage is 5 / 20 * 100 = 25. A line
              // starting with a space gives an empty first word and 0.
              int firstWordLength = line6.split(" ")[0].length();
              lastPercent = ((double)firstWordLength / (double)line6.length()) * 100.0;
            }

            // A lower reading resets the baseline to 0, so any non-zero reading counts as a rise
            // in the check below.
            if(lastPercent < previousPercent)
            {
              previousPercent = 0.0;
            }

            try
            {
              String line4 = source.get(OCP_LINE_4).message.trim();

              // Same step text with no rise keeps the previous percentage and skips the callback.
              // For example, 40 then 30 on the same line resets the baseline to 0, so 30 is
              // reported.
              if (line4.equals(lastLine4) && !(lastPercent > previousPercent))
              {
                lastPercent = previousPercent;
              }
              else
              {
                pHandler.progressUpdate(line4, (int)lastPercent);
                lastLine4 = line4;
              }
            }
            catch(Exception e)
            {
              // A throwing handler or a missing message restores the percentage and skips the
              // completion check for this poll only.
              lastPercent = previousPercent;
              progressHandled = false;
            }
          }

          if (progressHandled)
          {
            if(source.get(OCP_LINE_2) != null)
            {
              line2 = source.get(OCP_LINE_2).message.trim();
            }
            if(source.get(OCP_LINE_5) != null)
            {
              line5 = source.get(OCP_LINE_5).message.trim();
            }

            // The match is on lower-cased text, so Complete or CYCLE POWER also count.
            if((line2.toLowerCase(Locale.US).contains("complete") || line5.toLowerCase(Locale.US).contains("cycle power")))
            {
              doneFirst = true;
            }
          }
        }
      }
      catch (Exception exception)
      {
      }

      if (doneFirst == true)
      {
        // Reports a final message with 0 percent, then issues a full reset and waits one second
        // before returning; reset errors are left in pError and not checked.
        if (line2.toLowerCase(Locale.US).contains("complete") || line5.toLowerCase(Locale.US).contains("cycle power"))
        {
          pHandler.progressUpdate("\nFirmware update complete, resetting printer.\n", 0);
          zmtPrn.reset(ResetType.Full.getValue(), response, pError);
          Sleeper.sleep(1000);
        }

        return;
      }

      Sleeper.sleep(OCP_POLL_INTERVAL);
    }
      }

  //Inner classes
  public static class currentTime
  {
    /**
     * Clock values built by getCurrentTime: month 1-12, day 1-31, hour 0-23, minute 0-59, and year
     * as the full calendar year, which needs an int.
     */
    public byte month = 0;
    public byte day = 0;
    public byte hour = 0;
    public byte minute = 0;
    public int year = 0;
  }

  /**
   * Non-static inner class, so each instance belongs to a CommandHelperUtil. It holds general
   * status values, and this class itself reads only prnStatus, in the diagnostic wait.
   */
  public class GeneralStatusInfo
  {
    public long alarmBits;
    public int availMempool;
    public int errorCode;
    public int failedFwLoads;
    public int jobErrors;
    public int jobsActive;
    public int jobsCancelled;
    public int jobsComplete;
    public int jobsPending;
    public int jobsTotal;
    public String lamStatus;
    public int nextActionId;
    public int paramChgCounter;
    public String printerLockState;
    public String prnStatus;
  }

}
