/*
 * Gathers device, display and app-package properties into one shared static instance and
 * serializes them to JSON. The first getInstance call fills every field it can from the given
 * Activity and caches the result, and later calls return that same object without refreshing it.
 * build copies the fields, plus the static SDK version string, into a new JSONObject.
 * getUniquePsuedoID derives a UUID from the lengths of build properties and the device serial.
 */
package com.synodex.sdk.a;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

public class DeviceInfo {

    public String uniquePsuedoId;
    public String brand;
    public String model;
    public String language;
    public String systemVersion;
    public String cpuABI;
    public String fingerprint;
    public String manufacturer;
    public String type;
    public String id;
    public String androidId;
    public String serial;
    public String versionName;

    public String packageName;

    /**
     * The display values are stored as decimal strings of the int metrics, not as numbers.
     */
    public String densityDpi;
    public String displayScreenWidth;
    public String displayScreenHeight;

    /**
     * Static, so it is shared by all instances and appears in every build output.
     */
    public static String sdkVersionName  = "1.0.4";

    /**
     * Cache set by the first getInstance call and never cleared.
     */
    static DeviceInfo deviceInfo;

    /**
     * Android's JSONObject.put removes the key when the value is null, so any field left unset by
     * getInstance is simply absent from the result.
     */
    public JSONObject build() {
        JSONObject object = null;
        try {
            object = new JSONObject();

            object.put("uniquePsuedoId", uniquePsuedoId);
            object.put("serial", serial);
            object.put("brand", brand);
            object.put("model", model);
            object.put("language", language);

            object.put("systemVersion", systemVersion);
            object.put("cpuABI", cpuABI);

            object.put("densityDpi", densityDpi);
            object.put("displayScreenWidth", displayScreenWidth);
            object.put("displayScreenHeight", displayScreenHeight);

            object.put("fingerprint", fingerprint);
            object.put("manufacturer", manufacturer);
            object.put("type", type);
            object.put("id", id);
            object.put("androidId", androidId);

            object.put("packageName", packageName);
            object.put("versionName", versionName);
            object.put("sdkVersionName", sdkVersionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Only the first call reads anything from the activity, so the Activity passed later is
     * ignored.
     */
    public static DeviceInfo getInstance(Activity activity) {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo();
            deviceInfo.uniquePsuedoId = getUniquePsuedoID();
            deviceInfo.brand = android.os.Build.BRAND;
            deviceInfo.model = android.os.Build.MODEL;
            deviceInfo.language = Locale.getDefault().getLanguage();

            deviceInfo.systemVersion = android.os.Build.VERSION.RELEASE;
            deviceInfo.cpuABI = android.os.Build.CPU_ABI;

            deviceInfo.fingerprint = android.os.Build.FINGERPRINT;
            deviceInfo.manufacturer = android.os.Build.MANUFACTURER;
            deviceInfo.id = android.os.Build.ID;
            deviceInfo.type = android.os.Build.TYPE;
            deviceInfo.androidId = android.provider.Settings.System.getString(activity.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);

            // SERIAL is read by reflection. If the read fails, serial stays null and is left out
            // of build's JSON.
            try {
                deviceInfo.serial = android.os.Build.class.getField("SERIAL").get(null).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // One try covers the display and package steps. An exception here leaves every later
            // field in this block null.
            try {
                WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                deviceInfo.densityDpi = String.valueOf(displayMetrics.densityDpi);
                deviceInfo.displayScreenWidth = String.valueOf(displayMetrics.widthPixels);
                deviceInfo.displayScreenHeight = String.valueOf(displayMetrics.heightPixels);

                deviceInfo.packageName = activity.getPackageName();

                PackageManager manager = activity.getPackageManager();
                // A missing package entry only leaves versionName null, and the fields already
                // filled are kept.
                try {
                    PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
                    deviceInfo.versionName = info.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deviceInfo;
    }


    /**
     * Each listed property adds one digit, its length mod 10. For example, a BOARD string 12
     * characters long adds 2, so equal property lengths give equal digit strings.
     */
    public static String getUniquePsuedoID() {
        // Builds an ID from the lengths of build properties combined with the
        // serial number; different devices may end up with the same ID.
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10)
                + (Build.BRAND.length() % 10)
                + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10)
                + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10)
                + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10)
                + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)
                + (Build.USER.length() % 10); // 13 digits
        // The int hash codes of the digit string and the serial are widened to the two long halves
        // of the UUID. On failure the literal "serial" supplies the second half, so the ID then
        // depends only on the property lengths.
        try {
            String serial = android.os.Build.class.getField("SERIAL").get(null).toString();
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            return new UUID(m_szDevIDShort.hashCode(), "serial".hashCode()).toString();
        }
    }
}
