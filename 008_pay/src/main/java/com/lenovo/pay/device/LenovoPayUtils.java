/*
 * Static helpers for the pay SDK covering the device and the installed lsf package. They read
 * device ids and hash a fingerprint from them, check network state, and check whether lsf is
 * installed, its version and which of two signing keys it has. They also copy bundled installers
 * out of raw resources and open the package installer, read a channel marker from the end of the
 * app's own APK, and choose the pay server address. The class keeps no state.
 */
package com.lenovo.pay.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lenovo.lsf.lenovoid.utility.LogUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;

public final class LenovoPayUtils {

    /**
     * Returns whatever TelephonyManager gives, null included; unlike getImei, there is no fallback
     * to "".
     */
    public static String readSubscriberId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String subscriberId = telephonyManager.getSubscriberId();
        return subscriberId;
    }

    /**
     * 获取硬件信息串
     * @param context
     */
    public static String getDeviceFingerprint(Context context) {

        // Each part falls back to "", so a missing id shortens the hashed text instead of adding
        // "null". The three parts are joined without separators and hashed to 32 lowercase hex
        // characters.
        return md5Hex(getImei(context) + getAndroidId(context) + getMacAddress(context));
    }

    private static String md5Hex(String message) {
        // Two hex digits are written per byte, high nibble first. The byte 0xA7 is the int -89;
        // >>> 4 then & 0xf gives 0xA and & 0xf gives 7, so it writes "a7". The mask removes the
        // sign-extended bits.
        char[] hex = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b',
                'c', 'd', 'e', 'f' };
        try {
            byte[] input = message.getBytes("UTF-8");
            MessageDigest md = MessageDigest.getInstance("MD5");

            md.update(input);
            byte[] bytes = md.digest();

            int output = 0;
            char[] ret = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                ret[output++] = hex[bytes[i] >>> 4 & 0xf];
                ret[output++] = hex[bytes[i] & 0xf];
            }
            return new String(ret);
        } catch (UnsupportedEncodingException e) {
            LogUtil.d("DesProxy", "md5Digest()MD5 digest Error!");
            return null;
        } catch (Exception e) {
            LogUtil.e("DesProxy", "md5Digest()MD5 digest Error!");
            return null;
        }
    }
    public static String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        String id = tm.getDeviceId();
        if (id == null) {
            return "";
        }

        return id;
    }

    public static String getAndroidId(Context context) {
        String androidId = null;
        // Reads ANDROID_ID through Settings.System; a null result becomes "".
        androidId = Settings.System.getString(context.getContentResolver(),
                Settings.System.ANDROID_ID);
        if (androidId == null) {
            return "";
        }

        return androidId;
    }

    public static String getMacAddress(Context context) {
        String mac = "";

        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Without a Wi-Fi service or connection info the MAC stays "", and a null MAC is also
        // turned into "".
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();

        if (null != info) {
            mac = info.getMacAddress();
        }

        if (mac == null) {
            return "";
        }

        return mac;
    }

    public static boolean isNetworkConnected(Context ctx) {
        ConnectivityManager manager = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // False when there is no active network or it is not connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return (info != null && info.isConnected());
    }
    /**
     * 判断 lsf帐户服务是否已安装
     * @param context
     * @return  true 安装了，false 没安装
     */
    public static boolean isLsfInstalled(Context context) {
        // Scans every installed package for the lsf package name, ignoring case, and stops at the
        // first match.
        boolean emptysforward = false;
        List<PackageInfo> packageInfo = null;

        PackageManager packagemanager = context.getPackageManager();
        packageInfo = packagemanager.getInstalledPackages(0);
        for (int i = 0; i < packageInfo.size(); i++) {

            String packname = packageInfo.get(i).packageName;

            if (packname.equalsIgnoreCase("com.lenovo.lsf")) {

                emptysforward = true;

                break;
            }
        }
        return emptysforward;
    }
    /**
     * 判断lsf的版本号，是否大于等于最低版本号 6002046
     * @param context
     * @return
     */
    public static boolean isLsfVersionAtLeast6002046(Context context) {
        // A missing package throws NameNotFoundException, and the catch turns it into false, the
        // same answer as a version code below the minimum: 6002045 gives false, 6002046 gives
        // true.
        try {
            PackageInfo packageInfo;
            packageInfo = context.getPackageManager().getPackageInfo(
                    "com.lenovo.lsf", 0);
            int versionCode = packageInfo.versionCode;
            LogUtil.d("ToolUtils", "versioncode  = " + versionCode);

            if (versionCode < 6002046)
                return false;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * 判断lsf的版本号，是否大于等于最低版本号 4202074
     * @param context
     * @return
     */
    public static boolean isLsfVersionAtLeast4202074(Context context) {
        // As in the check above, a missing package ends in false; 4202073 gives false and 4202074
        // gives true.
        try {
            PackageInfo packageInfo;
            packageInfo = context.getPackageManager().getPackageInfo(
                    "com.lenovo.lsf", 0);
            int versionCode = packageInfo.versionCode;
            LogUtil.d("ToolUtils", "versioncode  = " + versionCode);

            if (versionCode < 4202074)
                return false;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Hashes the public key of the package's first signing certificate with getCertificateKeyHash
     * and compares it, ignoring case, with a fixed 16-character value. A missing package, an empty
     * signature array or a null hash all end in false.
     */
    public static boolean isLsfSignedWithKeyOne(Context context) {
        String key = null;
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo("com.lenovo.lsf",
                    PackageManager.GET_SIGNATURES);
            if (info == null) {
                return false;
            }
            LogUtil.d("ToolUtils", "PackageInfo signatures[0]=======:"
                    + info.signatures[0]);
            key = getCertificateKeyHash(info.signatures[0].toByteArray());
            LogUtil.d("ToolUtils", "key=========:" + key);
            if (!"e1d5ad8632c59795".equalsIgnoreCase(key)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * The same check as isLsfSignedWithKeyOne against a second expected value, so a package can
     * match at most one of the two.
     */
    public static boolean isLsfSignedWithKeyTwo(Context context) {
        String key = null;
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo("com.lenovo.lsf",
                    PackageManager.GET_SIGNATURES);
            if (info == null) {
                return false;
            }
            LogUtil.d("ToolUtils", "PackageInfo signatures[0]=======:"
                    + info.signatures[0]);
            key = getCertificateKeyHash(info.signatures[0].toByteArray());
            LogUtil.d("ToolUtils", "key=========:" + key);
            if (!"8d71a12c5814d415".equalsIgnoreCase(key)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    private static String getCertificateKeyHash(byte[] cartByte) {
        CertificateFactory cf;
        try {
            cf = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate)cf
                    .generateCertificate(new ByteArrayInputStream(cartByte));
            // Two textual layouts of the key are handled: "modulus: " ending at the next newline,
            // and "modulus=" ending at the next comma. In either case only the modulus text is
            // hashed, exactly as printed.
            String publickey = cert.getPublicKey().toString();
            LogUtil.d("ToolUtils", "publickey:" + publickey);
            // Without a recognizable modulus the whole key string is hashed
            String newStr = publickey;
            int startIdx = publickey.indexOf("modulus: ");
            if (startIdx > 0) {
                newStr = publickey.substring(
                        (startIdx + "modulus: ".length()),
                        publickey.indexOf("\n",
                                publickey.indexOf("modulus:")));
            } else {
                startIdx = publickey.indexOf("modulus=");
                if (startIdx > 0) {
                    newStr = publickey.substring(
                            (startIdx + "modulus=".length()),
                            publickey.indexOf(",",
                                    publickey.indexOf("modulus=")));
                    LogUtil.d("ToolUtils", "sub publickey:" + newStr);
                }
            }

            // shortMd5 keeps 16 of the 32 hex digits. Any exception while parsing the certificate
            // returns null.
            String md5 = shortMd5(newStr);
            return md5;
        } catch (CertificateException e) {
            LogUtil.d("ToolUtils", e.getMessage());
        } catch (Exception e) {
            LogUtil.d("ToolUtils", e.getMessage());
        }
        return null;
    }

    private static String shortMd5(String plainText) {
        String md5Str = null;
        MessageDigest mDigest = null;
        try {
            mDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            LogUtil.d("ToolUtils", e.getMessage());
        }
        if (mDigest == null) {
            return null;
        }
        // getBytes() encodes with the platform default charset.
        mDigest.update(plainText.getBytes());
        byte byteData[] = mDigest.digest();

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < byteData.length; i++) {
            // Bytes below 0x10 get a leading zero so every byte yields two digits: 0x05 gives
            // "05", 0xA7 gives "a7", and the full digest is 32 characters.
            if ((0xff & byteData[i]) < 0x10) {
                sb.append("0");
            }
            sb.append(Long.toString(0xff & byteData[i], 16));

        }
        md5Str = sb.toString();
        // Characters 8 to 23, the hex of digest bytes 4 to 11, are the 16 characters the callers
        // compare.
        md5Str = md5Str.substring(8, 24);
        return md5Str;
    }

    
    /**
     * 当前机型下，安装壳，与ouc交互。直接安装。。。。。
     * 
     * @param context
     * @return
     */
    public static boolean copyAndInstallOucApk(Context context) {
        LogUtil.i("ToolUtils", "copyToSdcardInstall");
        try {
            Resources resources = context.getResources();
            InputStream is = resources.openRawResource(ResourceLookup.getRawId(context,
                    "lsf_pay"));
            // The APK is written to the app's external files directory as ouc.apk, replacing any
            // earlier copy, so the installer gets the bytes of the current raw resource.
            String rootpath = context.getExternalFilesDir(null).getCanonicalPath();
            String pathwithfile = rootpath + "/" + "ouc.apk";
            File file = new File(pathwithfile);
            if (file.exists())
                file.delete();

            FileOutputStream fos = new FileOutputStream(pathwithfile);

            byte[] buffer = new byte[1024];
            int count = 0;
            try {
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
            } finally {
                is.close();
                fos.close();
            }

            file = new File(pathwithfile);
            if (file.exists()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // ACTION_VIEW with the APK MIME type opens the package installer;
                // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
                intent.setDataAndType(Uri.fromFile(file),
                        "application/vnd.android.package-archive");
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns false on every path, whether or not the installer started; failures are only
        // printed.
        return false;

    }
    
    /**
     * zuk机型下，复制并安装 zuk_ouc.apk
     * @param context
     * @return
     */
    public static boolean copyAndInstallZukApk(Context context) {
        LogUtil.d("ToolUtils", "copyToSdcardInstall");
        try {
            
            
            Resources resources = context.getResources();
            // Works as copyAndInstallOucApk does, with the raw resource zuk_pay and the file
            // zuk_ouc.apk.
            InputStream is = resources.openRawResource(ResourceLookup.getRawId(context,
                    "zuk_pay"));
            String rootpath = context.getExternalFilesDir(null).getCanonicalPath();
            String pathwithfile = rootpath + "/" + "zuk_ouc.apk";
            File file = new File(pathwithfile);
            if (file.exists())
                file.delete();

            FileOutputStream fos = new FileOutputStream(pathwithfile);

            byte[] buffer = new byte[1024];
            int count = 0;
            try {
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
            } finally {
                is.close();
                fos.close();
            }

            file = new File(pathwithfile);
            if (file.exists()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(file),
                        "application/vnd.android.package-archive");
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;

    }

	public static String readChannelMarker(Context context) {

		// 获取包名
		String packageName = context.getPackageName();
		String sourceDir = null;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					packageName, 0);
			// The path of the app's own installed APK; a failed package lookup returns null.
			sourceDir = pi.applicationInfo.publicSourceDir;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}

		RandomAccessFile apkAccessFile = null;
		byte[] readContent = new byte[64];
		try {
			apkAccessFile = new RandomAccessFile(sourceDir,
					"r");
			long length = apkAccessFile.length();
			// length小于64个字节，不可能存在渠道号
			if (length <= 64) {
				return null;
			}
			// 读取最后64个字节
			long pointerToRead = length - 9;
			int readLenth;
			String resultString = null, chanelFlag = null;
			// The scan starts 9 bytes before the end and steps back one byte while the position is
			// above length - 64. With a 1000-byte APK it tries offsets 991 down to 937 and reads 9
			// to 63 bytes, so the marker must start within the last 63 bytes.
			while (pointerToRead > (length - 64)) {
				apkAccessFile.seek(pointerToRead);

				readLenth = (int) Math.min(64, length - pointerToRead);
				apkAccessFile.read(readContent, 0, readLenth);
				// Only the start of the buffer, tested against the nine-character marker, decides
				// a match. The value is the text after the marker up to the bytes actually read,
				// which runs to the end of the file.
				chanelFlag = new String(readContent);

				if (chanelFlag.startsWith(".LCdohko_")) {
					resultString = chanelFlag.substring(9, readLenth);
					break;
				}
				pointerToRead = pointerToRead - 1;
			}
			// Null when no marker is found; a read failure also ends in null.
			return resultString;
		} catch (FileNotFoundException e) {

		} catch (IOException e) {

		} finally {
			try {
				if (apkAccessFile != null) {
					apkAccessFile.close();
				}
			} catch (Exception e) {

			}
		}
		return null;

	}

		public static String getPayServerUrl(Context context) {

			// The default comes from the pay server system property, or else the https address. It
			// is kept only if the lookup below throws.
			String host = System.getProperty("lenovo.pay.server", "https://vb.pay.example/");
			File f = null;
			BufferedReader bufferedReader = null;
			try {
				PackageManager pm = context.getPackageManager();
				// A file lds.cfg in the data directory of a separate package can switch the
				// address. If that package is absent, getApplicationInfo throws and the catch
				// keeps the property-based default.
				ApplicationInfo appInfo = pm
						.getApplicationInfo("com.lenovo.ChangePayServerAddress", PackageManager.GET_META_DATA);
				String path = appInfo.dataDir + "/files/lds.cfg";

				f = new File(path);
				if (!f.exists()) {
					// If the package is installed but the file is missing, the fixed https address
					// is returned and the system property is ignored.
					return "https://vb.pay.example/";
				}

				bufferedReader = new BufferedReader(new FileReader(f));
				String value = bufferedReader.readLine();
				// Only the first line counts. The first known value is upgraded to https, and the
				// other two are kept as written. Anything else, including an empty file whose
				// readLine is null, gives the https default.
				if ("http://vb.pay.example/".equalsIgnoreCase(value)) {
					host = "https://vb.pay.example/";
				} else if ("http://cashier.pay.example/".equalsIgnoreCase(value)) {
					host = "http://cashier.pay.example/";
				} else if ("http://vbtest.pay.example/".equalsIgnoreCase(value)) {
					host = "http://vbtest.pay.example/";
				} else {
					host = "https://vb.pay.example/";
				}

				
			} catch (Exception e) {
				host = System.getProperty("lenovo.pay.server", "https://vb.pay.example/");
			} finally {

				try {
					if (bufferedReader != null) {
						bufferedReader.close();
					}
				} catch (Exception e) {
				}
			}

			return host;
		}
}
