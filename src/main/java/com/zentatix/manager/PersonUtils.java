/*
 * Static and instance helpers that turn user and loan data into display values: greetings, masked
 * names and ID numbers, rank and status icons, image URLs, time-unit labels, progress values and
 * small HTML snippets in fixed colours. Most methods map an input straight to a resource id or a
 * string. getImgPath depends on DataHandler.DOMAIN and getSchedule on StringManager's parsing.
 */
package com.zentatix.manager;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.zentatix.R;
import com.zentatix.engine.DataHandler;

import java.util.Calendar;

public class PersonUtils {

    public static String getGreeting() {
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        Log.v("hhhhhhhhhhhhh", hour + "");
        // Hours 6 to 11 give the morning greeting and 12 to 18 the afternoon one; 0 to 5 and 19 to
        // 23 give the evening one. At 5:30 the hour is 5, so the evening greeting shows.
        return (hour < 12 && hour > 5) ? "上午好" : hour > 11 && hour < 19 ? "下午好" : "晚上好";
    }

    public static String getName(String username) {
        // Keeps only the first character, so "x1y2" becomes "x***"; an empty string throws
        // StringIndexOutOfBoundsException.
        String name = username.charAt(0) + "***";
        return name;
    }

    public static String getIdentity(String identity) {
        // Masks characters 6 to 13. In an 18-character number, those eight characters become six
        // asterisks, leaving 16 characters. The input needs at least 14 characters, and replace
        // swaps every occurrence of that slice, not only the one at index 6.
        return identity.replace(identity.substring(6, 14), "******");
    }


    public static int getRankIcon(String rank) {
        // Unknown ranks, including case variants such as "A", fall back to the "a" icon; a null
        // rank throws at equals.
        int icon = R.drawable.invest_style_a;
        if (rank.equals("a")) {
            icon = R.drawable.invest_style_a;
        } else if (rank.equals("aa")) {
            icon = R.drawable.invest_style_aa;
        } else if (rank.equals("aaa")) {
            icon = R.drawable.invest_style_aaa;
        } else if (rank.equals("b")) {
            icon = R.drawable.invest_style_b;
        } else if (rank.equals("bb")) {
            icon = R.drawable.invest_style_bb;
        } else if (rank.equals("bbb")) {
            icon = R.drawable.invest_style_bbb;
        } else if (rank.equals("c")) {
            icon = R.drawable.invest_style_c;
        } else if (rank.equals("hr")) {
            icon = R.drawable.invest_style_hr;
        }

        return icon;
    }

    public static String getImgPath(String path) {
        String imgPath = "";
        if (path == null) {
            imgPath = "";
        } else if (path.toLowerCase().startsWith("http") || path.toLowerCase().startsWith("https")) {
            imgPath = path;
        } else {
            imgPath = DataHandler.DOMAIN + path;
        }
        return imgPath;
    }

    public static int getIsVipIcon(boolean isVip) {
        return isVip ? R.drawable.icon_kaitong : R.drawable.icon_nokaitong;
    }

    public static int getIsCollectIcon(boolean isCollected) {
        return isCollected ? R.drawable.icon_xing : R.drawable.icon_wodeshoucangjia;
    }

    public static String getTimeUnit(int unit, Context res) {
        // 0 maps to the month label, 1 to the day label, and every other value to the year label.
        return unit == 0 ? res.getString(R.string.the_month) : unit == 1 ? res.getString(R.string.day) : res.getString(
                R.string.year);
    }


    public static int getSchedule(String value) {
        int schedule;
        double d = StringManager.parseDouble(value);
        // Values strictly between 0 and 1 become 1, so "0.4" shows as 1 rather than 0; all other
        // values go through StringManager.parseInt.
        if (d > 0 && d < 1) {
            schedule = 1;
        } else {
            schedule = StringManager.parseInt(value);
        }
        return schedule;
    }

    public static String getRecord(String text0, int text1, String text2, int text3, String text4) {
        // Alternates dark grey and green font spans; the two int arguments are the highlighted
        // parts.
        String text = "<font color=\"#333333\">" + text0 + "</font>"
                + "<font color=\"#18b15f\">" + text1 + "</font>"
                + "<font color=\"#333333\">" + text2 + "</font>"
                + "<font color=\"#18b15f\">" + text3 + "</font>"
                + "<font color=\"#333333\">" + text4 + "</font>" + "</font>";
        return text;
    }

    public static String getSuccessInfo(String text0, String name, String text2, String title, String text4,
                                        String amount, String text5) {
        String text = "<font color=\"#333333\">" + text0 + "</font>"
                + "<font color=\"#666666\">" + name + "</font>"
                + "<font color=\"#333333\">" + text2 + "</font>"
                + "<font color=\"#FF0000\">" + title + "</font>"
                + "<font color=\"#333333\">" + text4 + "<font color=\"#666666\">" + amount + "</font>"
                + "<font color=\"#333333\">" + text5 + "</font>";
        return text;
    }

    public static String gethtmlText(String color1, String text1, String color2, String text2) {
        StringBuilder htmlText = new StringBuilder();
        htmlText.append("<span>")
                .append("<font color=").append(color1).append(">").append(text1).append("</font>")
                .append("<font color=").append(color2).append(">").append(text2).append("</font></span>");
        return htmlText.toString();
    }

    public static String getborrowStatus(Resources res, int state) {
        // State 0 and any unknown value show the flow-bid text; states 1, 2 and 3 all show the
        // borrowing text.
        String text = res.getString(R.string.borrow_state_flowbid);
        switch (state) {
            case 0:
                text = res.getString(R.string.borrow_state_flowbid);
                break;
            case 1:
                text = res.getString(R.string.borrow_state_borrowing);
                break;
            case 2:
                text = res.getString(R.string.borrow_state_borrowing);
                break;
            case 3:
                text = res.getString(R.string.borrow_state_borrowing);
                break;
            case 4:
                text = res.getString(R.string.borrow_state_payment);
                break;
            case 5:
                text = res.getString(R.string.borrow_state_finished);
                break;
            default:
                break;
        }
        return text;
    }

    public static String getCreditorStatus(Resources res, int state) {
        // Returns null for any state outside 1 to 4, so callers must handle null before setting
        // the text.
        String text = null;
        switch (state) {
            case 1:
                text = res.getString(R.string.creditor_state_auctioning);
                break;
            case 2:
                text = res.getString(R.string.borrow_state_wait);
                break;
            case 3:
                text = res.getString(R.string.creditor_state_succeed);
                break;
            case 4:
                text = res.getString(R.string.creditor_state_confirmed);
                break;
            default:
                break;
        }
        return text;
    }

    /**
     * Instance method: 1 gives the filled star icon, and any other value gives the plain icon.
     */
    public int getCollectIconId(int isCreditor) {
        int drawableId = R.drawable.icon_wodeshoucangjia;
        if (isCreditor == 1) {
            drawableId = R.drawable.icon_xing;
        }
        return drawableId;
    }

    public String getString(Resources res, int id) {
        return res.getString(id);
    }
}
