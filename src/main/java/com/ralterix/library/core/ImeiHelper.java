package com.ralterix.library.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;
import java.util.Random;

public class ImeiHelper {

    private static SharedPreferences preferences;

    public static String getImei(Context context) {
        try {
            // The field is reassigned on every call, and readValue and saveValue read it.
            preferences = context.getSharedPreferences("productimei", Context.MODE_PRIVATE);
            String imeicode = readValue("proImei");
            // readValue's default is "", so an empty result means nothing has been saved yet.
            if (TextUtils.isEmpty(imeicode)) {
                Random rand = new Random();
                StringBuilder sb = new StringBuilder();
                String countryCode = getCountryCode(context);
                String dialingCode = getDialingCode(countryCode);
                // Upper bound for the random part when no prefix is found; nextInt(999999) yields
                // 0 to 999998.
                int randomValue = 999999;
                if (TextUtils.isEmpty(dialingCode)) {
                    randomValue = rand.nextInt(randomValue);
                } else {
                    // The bound shrinks as the prefix grows, so prefix plus random part stays
                    // within six digits: 2+4 or 3+3. Numbers are not zero-padded, so nextInt(9999)
                    // returning 42 appends only "42" and the final length varies.
                    if (dialingCode.length() == 2) {
                        randomValue = rand.nextInt(9999);
                    } else if (dialingCode.length() == 3) {
                        randomValue = rand.nextInt(999);
                    }
                }
                // An empty prefix appends nothing, leaving only the random digits at the front.
                sb.append(dialingCode);
                sb.append(randomValue);
                sb.append("02");
                sb.append(rand.nextInt(999999));
                imeicode = appendCheckDigit(sb.toString());
                // apply() writes asynchronously; the value returned below does not wait for the
                // write.
                saveValue("proImei", imeicode);
            }
            return imeicode;
        } catch (Exception e) {
            // Any failure, such as a null Context, returns this fixed fallback instead of
            // throwing, and nothing is saved, so the next call tries again.
            return "999999999999999";
        }
    }

    /**
     * Appends a Luhn check digit. Digits at odd indexes are doubled, with 9 subtracted when the
     * product reaches 10; an odd-length code is read with a leading 0, so the last digit is always
     * doubled. For example, "1234" gives 1+3 plus 4+8, which is 16, so the digit is 4 and the
     * result is "12344".
     */
    private static String appendCheckDigit(String code) {
        int sumPeriod1 = 0;
        int sumPeriod2 = 0;
        try {
            char[] chars = (code.length() % 2 == 0 ? code : "0" + code).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int value1 = Integer.parseInt(String.valueOf(chars[i]));
                // Digits are read in pairs; the leading 0 above keeps the count even.
                int value2 = Integer.parseInt(String.valueOf(chars[++i])) * 2;
                // For example, 7 doubled is 14, which becomes 5, the sum of its digits.
                if (value2 >= 10) {
                    value2 = value2 - 9;
                }
                sumPeriod1 = sumPeriod1 + value1;
                sumPeriod2 = sumPeriod2 + value2;
            }
            int value = (sumPeriod1 + sumPeriod2) % 10;
            // A total that is already a multiple of 10 gives 0, not 10, so the check digit stays a
            // single digit.
            return code + String.valueOf(value == 0 ? 0 : 10 - value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "999999999999999";
        }
    }

    /**
     * Relies on preferences having been set by getImei.
     */
    private static void saveValue(String name, String value) {
        preferences.edit().putString(name, value).apply();
    }

    /**
     * Returns "" rather than null when the key is absent.
     */
    private static String readValue(String name) {
        return preferences.getString(name, "");
    }

    /**
     * Returns an upper-case two-letter code. It tries the SIM country first, then the network
     * country only on non-CDMA phones, and then the locale's country. An exception while querying
     * telephony returns "", which later yields an empty prefix.
     */
    private static String getCountryCode(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) {
                return simCountry.toUpperCase(Locale.US);
            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) {
                    return networkCountry.toUpperCase(Locale.US);
                }
            }
        } catch (Exception ignored) {
            return "";
        }
        // Reached when neither telephony value is a two-letter code; a locale with no country
        // gives "" here.
        return context.getResources().getConfiguration().locale.getCountry().toUpperCase(Locale.US);
    }

    /**
     * 根据国家编码获取国家拨号号码
     *
     * @param countryCode 国家编码
     * @return 返回国家拨号号码
     */
    private static String getDialingCode(String countryCode) {
        // Null or empty input returns "" at once, so the switch never receives null.
        if (TextUtils.isEmpty(countryCode)) return "";
        String dialingCode = "";
        // Countries not listed keep the empty default, which makes getImei use the six-digit
        // random branch.
        switch (countryCode) {
            case "IN":
                dialingCode = "91";
                break;
            case "ID":
                dialingCode = "62";
                break;
            case "RU":
                dialingCode = "07";
                break;
            case "TH":
                dialingCode = "66";
                break;
            case "MX":
                dialingCode = "52";
                break;
            case "PH":
                dialingCode = "63";
                break;
            case "ES":
                dialingCode = "34";
                break;
            case "VN":
                dialingCode = "84";
                break;
            case "US":
                dialingCode = "01";
                break;
            case "FR":
                dialingCode = "33";
                break;
            case "BD":
                dialingCode = "880";
                break;
            case "NG":
                dialingCode = "234";
                break;
            case "UA":
                dialingCode = "380";
                break;
            case "IT":
                dialingCode = "39";
                break;
            case "CO":
                dialingCode = "57";
                break;
            case "MM":
                dialingCode = "95";
                break;
            case "BR":
                dialingCode = "55";
                break;
            case "DE":
                dialingCode = "49";
                break;
            case "GB":
                dialingCode = "44";
                break;
            case "CN":
                dialingCode = "86";
                break;
            case "PK":
                dialingCode = "92";
                break;
        }
        return dialingCode;
    }
}
