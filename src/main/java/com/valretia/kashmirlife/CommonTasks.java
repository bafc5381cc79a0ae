/*
 * Turns a timestamp in epoch milliseconds into a short age label: minutes or hours ago on the same
 * day, "Yesterday" after one full day, and a full date otherwise.
 */
package com.valretia.kashmirlife;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class CommonTasks {

    public static  String dateDifference(Long date) {
        String difference = "";

        Long oneDate = date;
        Long now = System.currentTimeMillis();
        Long diff;

        try {
            // A null date throws while unboxing, so diff becomes 0 and the result is "0m ago".
            diff = (now - oneDate) ;
        } catch (Exception e) {
            diff = 0L;
        }

        // The day count is padded to three digits and parsed back (2 gives "002", then 2). A
        // future date gives a negative count, which goes to the full-date branch.
        String days = String.format("%03d",TimeUnit.MILLISECONDS.toDays(diff));
        int day;
        try {
            day = Integer.parseInt(days);
        }catch (NumberFormatException ne) {
            day = 999;
        }

        if (day == 0) {
            // Hours beyond the whole days: a diff of 5h 30m gives 5 - 0 = 5, and the minutes line
            // then gives 330 - 300 = 30.
            String hours = String.valueOf(TimeUnit.MILLISECONDS.toHours(diff) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(diff)));

            int hour;
            try {
                hour = Integer.parseInt(hours);
            }catch (NumberFormatException ne) {
                hour = 0;
            }

            String minutes = String.valueOf(TimeUnit.MILLISECONDS.toMinutes(diff) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(diff)));

            // Under one hour the minutes are shown (such as "30m ago"); one hour or more shows "Nh
            // ago".
            if (hour == 0) {
                difference = minutes + "m ago";
            } else if (hour == 1) {
                difference = hours + "h ago";
            } else {
                difference = hours + "h ago";
            }

        }  else if (day == 1){

            difference = "Yesterday";
        } else {
            String pattern = "EEE, d MMM yyyy HH:mm:ss";
            // The format uses the device's default locale and time zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
            difference = simpleDateFormat.format(new Date(date));
        }

        return difference;
    }
}
