/*
 * Static helpers for string checks, clipboard copy, date-string parsing, URL file names, email and
 * phone validation, GBK byte length and joining. Phone checks go through a ValidationRule: a
 * missing rule or code 86 uses the local mobile regex, and any other code goes to libphonenumber's
 * validity check. parseDate is the base for both date helpers, and its zone-offset shift carries
 * into the output of formatDateTime. The only shared state is the public currentValue field, the
 * phone pattern and the PhoneNumberUtil instance.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.country.picker.core.ValidationRule;

/**
 * 常规工具类
 */
public class CommonUtils {
    public static boolean isValidString(String str) {
        // Rejects null, the empty string and the literal text "null" in any case, so "NULL" also
        // gives false.
        return str != null && !TextUtils.isEmpty(str) && !str.equalsIgnoreCase("null");
    }

    /**
     * Matches an optional 0, 86 or +86 prefix, then 1, a digit from 3 to 9 and nine more digits;
     * it is used with full matching, so "+8613912345678" passes but any extra characters around it
     * fail.
     */
    public static final Pattern PHONE_PATTERN = Pattern.compile("(?:0|86|\\+86)?1[3-9]\\d{9}");

    public static boolean copyToClipboard(Context context, String text) {
        // Returns false only when the clipboard service is unavailable; the clip is built either
        // way.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", text);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Parses with parseDate and formats back with the same pattern, so the output is shifted by
     * the zone offset: in a UTC+8 zone "2020-01-01 00:00:00" comes back as "2020-01-01 08:00:00".
     * Empty or unparseable input is returned unchanged.
     */
    public static String formatDateTime(String srcDateTime) {
        Long ts = parseDate(srcDateTime, "yyyy-MM-dd HH:mm:ss");
        if (ts == null) {
            return srcDateTime;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        return sdf.format(ts);
    }

    /**
     * 取出url中的文件名
     */
    public static final String getFileNameFromUrl(String url) {
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        int pos = fileName.contains("?") ? fileName.indexOf("?") : fileName.length();
        return fileName.substring(0, pos);
    }

    public static String getCurrentValue() {
        return currentValue;
    }

    /**
     * Public mutable static that getCurrentValue only reads; it stays null until some caller
     * assigns it.
     */
    public static String currentValue;


    /**
     * ‘yyyy-MM-dd HH:mm:ss ’
     */
    public static Long parseDateTime(String dateTime) {
        return parseDate(dateTime, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 按指定格式把时间字符串解析成毫秒时间戳（加上时区偏移），解析失败返回null
     */
    public static Long parseDate(String srcDateTime, String dateFormat) {
        // Null or empty input returns null before any parsing.
        if (TextUtils.isEmpty(srcDateTime)) {
            return null;
        }
        final Calendar adjusterCalendar = Calendar.getInstance();
        // Raw offset of the default zone, without daylight saving; it is added to the parsed
        // instant below.
        final int timezoneValue = adjusterCalendar.get(Calendar.ZONE_OFFSET);
        SimpleDateFormat format = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
        TimeZone timeZone = TimeZone.getDefault();
        format.setTimeZone(timeZone);
        final Date date;
        try {
            date = format.parse(srcDateTime);
            if (date == null) {
                return null;
            }
            adjusterCalendar.setTime(date);
            // Shifts the parsed instant by the offset, so outside daylight saving the result is
            // the wall-clock time read as if it were UTC; in UTC+8 the shift is 28,800,000 ms.
            adjusterCalendar.add(Calendar.MILLISECOND,
                    timezoneValue);
            adjusterCalendar.getTimeInMillis();
        } catch (ParseException e) {
            return null;
        }
        return adjusterCalendar.getTimeInMillis();
    }

    public static boolean isEmail(String strEmail) {
        if (strEmail == null || "".equals(strEmail)) {
            return false;
        }
        String strPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";

        Pattern p = Pattern.compile(strPattern);
        return p.matcher(strEmail).matches();
    }

    /**
     * 判断字符串是否为空（包括null判断）
     *
     * @param str 字符串
     * @return 是否为空
     */
    public static boolean isEmpty(String str) {
        return str == null || "".equals(str);
    }

    /**
     * 完整匹配
     *
     * @param pattern  正则表达式模式
     * @param sequence 要匹配的字符序列
     * @return 匹配返回true
     */
    public static boolean fullMatch(Pattern pattern, CharSequence sequence) {
        // A null pattern or a null sequence gives false instead of an exception.
        if (sequence == null || pattern == null) {
            return false;
        }
        Matcher matcher = pattern.matcher(sequence);
        // matches() needs the whole sequence to fit the pattern; a matching substring alone is not
        // enough.
        return matcher.matches();
    }

    /**
     * 匹配模式
     *
     * @param pattern  正则表达式模式
     * @param sequence 要匹配的字符队列
     * @return 匹配返回true
     */
    public static boolean matchesPattern(Pattern pattern, CharSequence sequence) {
        return fullMatch(pattern, sequence);
    }

    /**
     * 是否中国的手机号码
     *
     * @param phoneNumber 手机号码
     * @return 是国内的手机号码返回true
     */
    public static boolean isChinaMobileNumber(String phoneNumber) {
        if (phoneNumber == null) {
            return false;
        }
        return matchesPattern(PHONE_PATTERN, phoneNumber);
    }

    public static final PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();

    /**
     * Long.parseLong rejects null, empty text, '+', spaces and dashes, and all of these return
     * false; leading zeros are lost in the parse.
     */
    public static boolean isValidPhoneNumberByCode(int countryCode, String phoneNumber) {
        final long nationalNumber;
        try {
            nationalNumber = Long.parseLong(phoneNumber);
        } catch (Exception e) {
            return false;
        }
        final Phonenumber.PhoneNumber numberObject = new Phonenumber.PhoneNumber();
        numberObject.setCountryCode(countryCode);
        numberObject.setNationalNumber(nationalNumber);
        return phoneNumberUtil.isValidNumber(numberObject);
    }

    public static boolean isValidPhoneNumberForRegion(ValidationRule rule, String phoneNumber) {
        // A null rule falls back to the China mobile pattern, the same as code 86.
        if (rule == null || rule.code == 86) {
            return isChinaMobileNumber(phoneNumber);
        }
        return isValidPhoneNumberByCode(rule.code, phoneNumber);
    }

    public static boolean isLengthInRange(String src) {
        int len = getGbkLength(src);
        // Both bounds are inclusive, and the -1 error value fails the check.
        return len >= 2 && len <= 12;
    }

    public static int getGbkLength(String src) {
        try {
            // Encodes to GB2312 and then decodes as ISO-8859-1, which maps each byte to one char,
            // so the length is the byte count: "ab中" gives 1+1+2 = 4. The method returns -1 if the
            // charset is unsupported.
            return new String(src.getBytes("gb2312"), StandardCharsets.ISO_8859_1).length();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static String join(CharSequence separator, Iterable<? extends CharSequence> elements) {
        StringBuilder sb = new StringBuilder();
        Iterator<? extends CharSequence> it = elements.iterator();
        while(it.hasNext()) {
            sb.append(it.next());
            // The separator goes only between elements, so an empty iterable gives "".
            if (it.hasNext()) sb.append(separator);
        }
        return sb.toString();
    }

    public static String addCountryCode(ValidationRule rule, String phone) {
        if (rule == null || rule.code == 86) {
            return phone;
        }
        // Joins the code and the number directly, with no '+' or separator: code 1 and "5551234"
        // give "15551234".
        return rule.code + phone;
    }
}
