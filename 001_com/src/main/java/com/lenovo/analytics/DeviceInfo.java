/*
 * Static helpers that read device and app details from Android system services, sysfs and procfs,
 * plus small file-cache routines. Identifier getters turn a missing value into an empty string, so
 * getEncryptedDeviceId can join them without null checks. Hardware getters fall back to fixed
 * values ("N/A", 1, 0) when a read fails. writeCache and readCache pair up by file name on the
 * app's private file store, while readExternalFile reads from a folder on external storage. The
 * methods share no state and can be called in any order.
 */
package com.lenovo.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.lenovo.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

public final class DeviceInfo
{
  public static String getEncryptedDeviceId(Context paramContext)
  {
    // Joins IMEI, Android ID and Wi-Fi MAC in that order with no separator and passes the result
    // to DesProxy.encrypt. Because each getter returns "" instead of null, a device without Wi-Fi
    // still yields a string built from the other two.
    return DesProxy.encrypt(getImei(paramContext) + getAndroidId(paramContext) + getWifiMacAddress(paramContext));
  }

  public static String getImei(Context paramContext)
  {
    String str = ((TelephonyManager)paramContext.getSystemService("phone")).getDeviceId();
    if (str == null)
      str = "";
    return str;
  }

  public static String getAndroidId(Context paramContext)
  {
    // Looked up through Settings.System with the key "android_id". A null result becomes "" so
    // that callers can concatenate it without checks.
    String str = Settings.System.getString(paramContext.getContentResolver(), "android_id");
    if (str == null)
      str = "";
    return str;
  }

  public static String getWifiMacAddress(Context paramContext)
  {
    WifiManager localWifiManager = (WifiManager)paramContext.getSystemService("wifi");
    // Both a missing WifiManager and missing connection info leave the MAC as "". A null from
    // getMacAddress itself is handled separately below.
    Object localObject = null;
    if (localWifiManager == null)
      localObject = null;
    else
      localObject = localWifiManager.getConnectionInfo();
    String str = "";
    if (localObject != null)
      str = ((WifiInfo)localObject).getMacAddress();
    if (str == null)
      str = "";
    return str;
  }

  public static void writeCache(String paramString1, String paramString2, Context paramContext)
  {
    try
    {
      // MODE_PRIVATE replaces any earlier file of the same name. The bytes use the platform
      // default charset, which readCache decodes with the same default. Note the argument order:
      // content first, then file name, the reverse of readCache.
      FileOutputStream localFileOutputStream = paramContext.openFileOutput(paramString2, Context.MODE_PRIVATE);
      localFileOutputStream.write(paramString1.getBytes());
      localFileOutputStream.close();
      return;
    }
    catch (Exception localException)
    {
      Logger.log("write cache error");
    }
  }

  public static boolean isExternalStorageMounted()
  {
    return Environment.getExternalStorageState().equals("mounted");
  }

  public static String readCache(Context paramContext, String paramString)
  {
    FileInputStream localFileInputStream;
    try
    {
      // Copies the whole file in 1 KB chunks. Any failure, including a missing file, returns null
      // instead of throwing, so callers must treat null as no cache.
      localFileInputStream = paramContext.openFileInput(paramString);
      ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
      byte[] arrayOfByte = new byte[1024];
      int i = 0;
      while ((i = localFileInputStream.read(arrayOfByte)) != -1)
        localByteArrayOutputStream.write(arrayOfByte, 0, i);
      localFileInputStream.close();
      localByteArrayOutputStream.close();
      return localByteArrayOutputStream.toString();
    }
    catch (Exception localException)
    {
    }
    return null;
  }

  public static String readExternalFile(String paramString)
  {
    String str = Environment.getExternalStorageState();
    String result = "";
    if (str.equals("mounted"))
    {
      try
      {
        File localFile = Environment.getExternalStorageDirectory();
        // The path is the external storage root, then ".lenove33", then the given name. The method
        // returns null when storage is not mounted, the file is absent or reading fails.
        localFile = new File(localFile.getAbsolutePath() + File.separator + ".lenove33" + File.separator + paramString);
        if (!localFile.exists())
          return null;
        FileInputStream localFileInputStream = new FileInputStream(localFile);
        InputStreamReader localInputStreamReader = new InputStreamReader(localFileInputStream);
        BufferedReader localBufferedReader = new BufferedReader(localInputStreamReader);
        String str2;
        // Non-blank lines are joined with no separator: lines "ab", "" and "cd" give "abcd". A
        // file holding only blank lines gives "".
        while ((str2 = localBufferedReader.readLine()) != null)
          if (str2.trim().length() > 0)
            result = result + str2;
        localFileInputStream.close();
        return result;
      }
      catch (Exception localException)
      {
        return null;
      }
    }
    return null;
  }

  public static String getMaxCpuFreq()
  {
    String str3 = "N/A";
    FileReader localFileReader = null;
    BufferedReader localBufferedReader = null;
    try
    {
      localFileReader = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
      localBufferedReader = new BufferedReader(localFileReader);
      str3 = localBufferedReader.readLine().trim();
    }
    catch (FileNotFoundException localFileNotFoundException)
    {
    }
    catch (IOException localIOException)
    {
    }
    long l;
    try
    {
      // Parsing decides whether the reading is usable. A non-numeric reading becomes -1 and the
      // method returns "N/A".
      l = Long.parseLong(str3);
    }
    catch (Exception localException1)
    {
      l = -1L;
    }
    finally
    {
      // the readers are closed only once the value has been parsed
      try
      {
        localFileReader.close();
        localBufferedReader.close();
      }
      catch (Exception localException2)
      {
      }
    }
    // Example: 1512000 divided by 1,000,000 gives 1.512, which is formatted with one decimal as
    // "1.5 GHz".
    if (l != -1L)
    {
      // the file holds the frequency in kHz
      return String.format("%2.1f GHz", new Object[] { Float.valueOf(Long.parseLong(str3) / 1000000.0F) });
    }
    return "N/A";
  }

  public static int getCpuCount()
  {
    try
    {
      FileFilter local1CpuFilter =
        new FileFilter()
        {
          public final boolean accept(File paramAnonymousFile)
          {
            String name = paramAnonymousFile.getName();
            // Matches only "cpu" followed by exactly one digit, so entries such as cpufreq or
            // cpuidle in the same directory are excluded, and so is cpu10. Example: cpu0 to cpu3
            // give a count of 4.
            String str = "cpu[0-9]";
            if (Pattern.matches(str, name))
              return true;
            return false;
          }
        }
      ;

      File localFile = new File("/sys/devices/system/cpu/");
      // listFiles returns null when the directory can't be listed. The resulting exception is
      // caught below and the method reports 1.
      File[] files = localFile.listFiles(local1CpuFilter);
      Log.d("cpu", "CPU Count: " + files.length);
      return files.length;
    }
    catch (Exception e)
    {
      Log.d("cpu", "CPU Count: Failed.");
      e.printStackTrace();
    }
    return 1;
  }

  public static int getTotalMemoryMb()
  {
    BufferedReader localBufferedReader = null;
    FileReader localFileReader = null;
    String str = "/proc/meminfo";
    long l1 = 0L;
    try
    {
      localFileReader = new FileReader(str);
      localBufferedReader = new BufferedReader(localFileReader, 8192);
      // The first line of /proc/meminfo has the form "MemTotal: <n> kB", so token 1 is the kB
      // count, multiplied by 1024 to get bytes. Example: 2048000 kB becomes 2,097,152,000 bytes,
      // which is 2000 MB after the two divisions by 1024 below.
      String[] arrayOfString = localBufferedReader.readLine().split("\\s+");
      l1 = Integer.valueOf(arrayOfString[1]).intValue() * 1024L;
      localBufferedReader.close();
    }
    catch (IOException localIOException)
    {
    }
    // Stays 0 when the file can't be read.
    return (int)(l1 / 1024L / 1024L);
  }

  public static String getAppVersionName(Context paramContext)
  {
    String str = null;
    try
    {
      PackageInfo localPackageInfo = paramContext.getPackageManager().getPackageInfo(paramContext.getPackageName(), 0);
      str = localPackageInfo.versionName;
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      Logger.log(localNameNotFoundException.toString());
    }
    // Null when the package lookup fails.
    return str;
  }

  public static String getNetworkType(Context paramContext)
  {
    String str1 = "";
    try
    {
      NetworkInfo localNetworkInfo = null;
      ConnectivityManager localConnectivityManager = (ConnectivityManager)paramContext.getSystemService("connectivity");
      if (localConnectivityManager == null)
        localNetworkInfo = null;
      else
        localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
      // No active or available network yields "". Wi-Fi is checked before the telephony type, so a
      // phone on Wi-Fi reports "wifi".
      if ((localNetworkInfo == null) || (!localNetworkInfo.isAvailable()))
        return "";
      if (localNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI)
        return "wifi";
      TelephonyManager localTelephonyManager = (TelephonyManager)paramContext.getSystemService("phone");
      switch (localTelephonyManager.getNetworkType())
      {
      case TelephonyManager.NETWORK_TYPE_UNKNOWN:
        str1 = "";
        break;
      case TelephonyManager.NETWORK_TYPE_GPRS:
      case TelephonyManager.NETWORK_TYPE_EDGE:
        str1 = "2g";
        break;
      // Every other mobile type, including newer ones such as LTE, falls through to "3g".
      default:
        str1 = "3g";
      }
    }
    catch (Exception localException)
    {
    }
    // Any exception leaves the last assigned value, which is "" unless the switch had already set
    // it.
    return str1;
  }
}
