/*
 * Records whether the daily item was already handled today by storing the current local date as a
 * yyyy/MM/dd string in SettingsPrefs. isNewDay compares today with the stored string. Calling
 * recordToday makes isNewDay return false until the date changes.
 */
package me.syririx.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.syririx.common.App;
import me.syririx.common.SettingsPrefs;

public class DailyUtils {

    public static boolean isNewDay() {
        boolean isNewDay = true;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        Date curDate = new Date(System.currentTimeMillis());
        String currentDay = dateFormat.format(curDate);
        String dailyShownDay = com.baoyz.treasure.Treasure.get(App.getInstance(), SettingsPrefs.class)
                .getDailyShowDay();
        // Uses an exact string match, so a stored null or any other day counts as a new day.
        if (currentDay.equals(dailyShownDay)) {
            isNewDay = false;
        }
        return isNewDay;
    }

    public static void recordToday() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        Date curDate = new Date(System.currentTimeMillis());
        String currentDay = dateFormat.format(curDate);
        com.baoyz.treasure.Treasure.get(App.getInstance(), SettingsPrefs.class).setDailyShowDay(currentDay);
    }
}
