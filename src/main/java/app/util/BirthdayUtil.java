/*
 * Turns birthday strings into either a whole-year age or a year/month/day value object. Both parse
 * with an English-locale SimpleDateFormat through a Calendar. Parse failures are logged through
 * LogUtil and end in a neutral result rather than an exception: 0 for the age and null for the
 * date object.
 */
package app.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 根据生日计算年龄的工具
 *
 */
public class BirthdayUtil {
    /**
     * 根据生日计算年龄
     * 对年份进行比较，得到年龄
     * @param birthDay 生日
     * @return 年龄
     */
    public static int getAge(String birthDay) {
        // A null or empty birthday gives age 0 without parsing.
        if (TextUtils.isEmpty(birthDay)) {
            return 0;
        }
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date dateTime;
        try {
            dateTime = format.parse(birthDay);
            if (dateTime == null) {
                LogUtil.logError("BirthdayToAgeUtil", "解析生日失败：" + birthDay);
                return 0;
            }
        } catch (ParseException e) {
            LogUtil.logError("BirthdayToAgeUtil", "解析生日失败：" + birthDay);
            return 0;
        }
        cal.setTime(dateTime);
        int yearBirth = cal.get(Calendar.YEAR); // 出生的年份
        int yearNow = Calendar.getInstance().get(Calendar.YEAR); // 当前系统时间的年份
        // Only the years are compared, so a birth year five years before the current year gives 5
        // even if the birthday has not yet come this year.
        int age = yearNow - yearBirth; // 计算整岁数
        // A birth year in the future gives a negative difference, which is clamped to 0.
        age = Math.max(age, 0);
        return age;
    }

    /**
     * Parses with the caller's pattern. Any exception, including a bad pattern or a null birthday,
     * is logged and gives null, so callers must null-check the result.
     */
    public static BirthdayDate parseBirthday(String birthday, String formatter) {
        try {
            Calendar cal = Calendar.getInstance();
            Date dateTime = new SimpleDateFormat(formatter, Locale.ENGLISH)
                    .parse(birthday);
            if (dateTime == null) {
                throw new Exception("解析生日字符失败");
            }
            cal.setTime(dateTime);
            int year = cal.get(Calendar.YEAR); // 出生的年份
            // Calendar months are zero-based, so one is added to give 1 to 12.
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);
            final BirthdayDate birthdayDate = new BirthdayDate();
            birthdayDate.setDay(day);
            birthdayDate.setMonth(month);
            birthdayDate.setYear(year);
            return birthdayDate;
        } catch (Exception e) {
            LogUtil.logError("BirthdayToAgeUtil", "Exception：" + e);
            return null;
        }
    }

    /**
     * Mutable value holder whose equality and hash use all three fields. Changing a field after it
     * is put in a hashed collection makes it unfindable there.
     */
    public static final class BirthdayDate {
        public int day;
        public int month;
        public int year;

        public int getDay() {
            return this.day;
        }

        public int getMonth() {
            return this.month;
        }

        public int getYear() {
            return this.year;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof BirthdayDate)) {
                return false;
            }
            BirthdayDate other = (BirthdayDate)o;
            if (getYear() != other.getYear()) return false;
            if (getMonth() != other.getMonth()) return false;
            return getDay() == other.getDay();
        }

        public void setYear(int year) {
            this.year = year;
        }

        @Override
        public int hashCode() {
            // Folds the fields with multiplier 59: year 1, month 2, day 3 gives ((59+1)*59+2)*59+3
            // = 208981.
            int result = 59 + getYear();
            result = result * 59 + getMonth();
            result = result * 59 + getDay();
            return result;
        }

        @Override
        public String toString() {
            // The numbers are joined without zero padding, so month 3 prints as "3" rather than
            // "03".
            return this.year + "-" + this.month + "-" + this.day;
        }
    }
}
