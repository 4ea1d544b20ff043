/*
 * Static helpers for showing a user: filling null profile fields with defaults, and choosing an
 * avatar drawable by sex and age band.
 */
package com.elverix.doctor.archive;

import com.elverix.doctor.R;
import com.elverix.utils.CalendarUtils;

public class UserUtils {

    private static int[] resMaleIds = {R.drawable.male_10, R.drawable.male_20, R.drawable.male_35,
            R.drawable.male_50};
    private static int[] resFemaleIds = {R.drawable.female_10, R.drawable.female_20, R.drawable.female_35,
            R.drawable.female_50};

    /**
     * Returns name, birthday and height in that order. Only null values are replaced; empty
     * strings come back as they were given.
     */
    public static String[] getUserInfo(String defaultName, String defaultBirthday, String defaultHeight) {
        String[] infos = {defaultName, defaultBirthday, defaultHeight};
        if (infos[0] == null) {
            infos[0] = "默认";
        }
        if (infos[1] == null) {
            infos[1] = "1990-01-01";
        }
        if (infos[2] == null) {
            infos[2] = "170";
        }
        return infos;
    }

    public static int getUserHeadPic(String sex, String age, int defaultId) {
        // 没有真实数据，显示默认
        if (sex == null || age == null) {
            return defaultId;
        }

        int ageAreaIndex;
        // age holds a birthday string, which countAge turns into years. The bands match the header
        // card's, so an age of 30 gives index 1.
        int userAge = CalendarUtils.countAge(age);
        if (userAge < 18) {
            ageAreaIndex = 0;
        } else if (userAge < 41) {
            ageAreaIndex = 1;
        } else if (userAge < 66) {
            ageAreaIndex = 2;
        } else {
            ageAreaIndex = 3;
        }
        // Only "1" chooses the female set; any other non-null value chooses the male set.
        return "1".equals(sex) ? resFemaleIds[ageAreaIndex] : resMaleIds[ageAreaIndex];
    }
}
