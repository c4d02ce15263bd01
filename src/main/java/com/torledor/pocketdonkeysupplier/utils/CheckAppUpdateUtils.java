/*
 * Decides whether a candidate version string is newer than the current one. isNeedUpdate splits
 * both strings into segments and walks them in pairs through VersionNodeComparator, stopping at
 * the first segment that differs. If every shared segment ties, the string with more segments
 * wins. The comparator compares purely numeric segments as longs. Otherwise it compares the runs
 * of digits that getNumArrays finds, as big integers, and then ranks segments that contain alpha,
 * beta or rc below segments without them. testCompare only logs the verdict.
 */
package com.torledor.pocketdonkeysupplier.utils;

import android.text.TextUtils;
import android.util.Log;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckAppUpdateUtils {

    /**
     * 比较版本号,判断线上版本是否比当前版本新
     *
     * @param old 当前版本号
     * @param now 检测的版本号
     * @return 是否需要更新
     */
    public static boolean isNeedUpdate(String old, String now) {
        // If either string is null or empty, no update is reported.
        if (TextUtils.isEmpty(old) || TextUtils.isEmpty(now)) {
            return false;
        }
        if (old.equals(now)) {
            return false;
        }

        String[] oldVerArr = old.split("\\.");
        String[] newVerArr = now.split("\\.");

        //如果都不含".",则按"_"分割
        if (1 == oldVerArr.length && 1 == newVerArr.length) {
            // The "_" separator is tried only when neither string contains a dot. For example,
            // "1_2_3" and "1_2_4" each become three segments. If just one string has a dot, both
            // keep the dot split.
            oldVerArr = old.split("_");
            newVerArr = now.split("_");
        }

        // Only positions present in both arrays are compared here. Extra trailing segments are
        // settled by the final return.
        int minLen = Math.min(oldVerArr.length, newVerArr.length);

        VersionNodeComparator nodeComparator = new VersionNodeComparator();
        for (int i = 0; i < minLen; i++) {
            // Example: "1.2.10" against "1.2.9". Segments 1 and 2 tie, then 10 beats 9, so result
            // is positive and no update is reported.
            int result = nodeComparator.compare(oldVerArr[i], newVerArr[i]);
            if (result > 0) {
                return false;
            } else if (result < 0) {
                return true;
            }
        }

        // Reached only when all shared segments tie. For example, "1.2" against "1.2.0" returns
        // true because the new version has one more segment, even though it is zero.
        return oldVerArr.length < newVerArr.length;
    }

    /**
     * 提取字符串中所有连续的数字段
     */
    public static List<String> getNumArrays(String str) {
        // Collects each maximal run of digits in order of appearance. For example, "2rc10" gives
        // ["2", "10"], and a segment with no digits gives an empty list.
        List<String> result = new ArrayList<>();
        String regEx = "[0-9]+";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        while (m.find()) {
            result.add(m.group());
        }
        return result;
    }

    //测试
    public static void testCompare(String currentVer, String locaVer) {
        // currentVer is passed as the current version and locaVer as the candidate, so true means
        // locaVer is newer.
        boolean isNeedUpdate = CheckAppUpdateUtils.isNeedUpdate(currentVer, locaVer);
        Log.e("testCompare", currentVer + "-----" + locaVer + "-----isNeedUpdate:" + isNeedUpdate);
    }

    /**
     * Compares a single version segment. A negative result means pre is older than after.
     */
    public static class VersionNodeComparator implements Comparator<String> {

        //候选版的关键词
        private static final String RC = "rc";

        //预发布版本的关键词
        private static final String BETA = "beta";

        //预览版的关键词
        private static final String ALPHA = "alpha";

        @Override
        public int compare(String pre, String after) {
            if (TextUtils.isEmpty(pre) || TextUtils.isEmpty(after)) {
                // An empty segment on either side returns 1, which makes isNeedUpdate answer false
                // at that position. For example, "1..2" splits into "1", "" and "2".
                return 1;
            }

            if (pre.equals(after)) {
                return 0;
            }

            try {
                // If both segments parse as longs, they are compared by value, so "010" equals
                // "10". A segment with letters, or one too large for a long, throws and falls into
                // the catch branch.
                long i = Long.parseLong(pre);
                long j = Long.parseLong(after);

                if (i < j) {
                    return -1;
                } else if (i > j) {
                    return 1;
                } else {
                    return 0;
                }
            } catch (NumberFormatException ex) {
                // Lower-casing lets "RC" or "Beta" match the lowercase keywords below.
                String tempPre = pre.toLowerCase();
                String tempAfter = after.toLowerCase();

                List<String> preList = getNumArrays(tempPre);
                List<String> afterList = getNumArrays(tempAfter);

                // If either side has no digits at all, the segments count as equal and the
                // keywords are never checked. For example, "beta" against "rc" gives 0.
                if (preList.isEmpty() || afterList.isEmpty()) {
                    return 0;
                }


                // Digit runs are paired up to the shorter list. For example, "2rc1" against "2rc2"
                // gives [2,1] against [2,2], so the result is -1.
                int minLen = Math.min(preList.size(), afterList.size());
                for (int i = 0; i < minLen; i++) {
                    String oldItem = preList.get(i);
                    String newItem = afterList.get(i);
                    // Each pair of digit runs is compared numerically, whatever its length.
                    int temp = new BigInteger(oldItem).compareTo(new BigInteger(newItem));
                    if (temp != 0) {
                        return temp;
                    }
                }

                // Runs once the digits tie. Alpha is checked first, then beta, then rc, and a
                // segment holding the keyword ranks below one without it. For example, "3-beta"
                // against "3": both give [3], neither has alpha, and only pre has beta, so the
                // result is -1.
                if (tempPre.contains(ALPHA)) {
                    if (!tempAfter.contains(ALPHA)) {
                        return -1;
                    }
                } else {
                    if (tempAfter.contains(ALPHA)) {
                        return 1;
                    }
                }

                if (tempPre.contains(BETA)) {
                    if (!tempAfter.contains(BETA)) {
                        return -1;
                    }
                } else {
                    if (tempAfter.contains(BETA)) {
                        return 1;
                    }
                }

                if (tempPre.contains(RC)) {
                    if (!tempAfter.contains(RC)) {
                        return -1;
                    }
                } else {
                    if (tempAfter.contains(RC)) {
                        return 1;
                    }
                }

                // Reached when both sides carry the same keywords. This includes digit lists that
                // tie only up to the shorter length, such as "2rc1" against "2rc" with both
                // containing rc. Returning 0 lets isNeedUpdate move on to the next segment.
                return 0;

            }
        }


    }

}
