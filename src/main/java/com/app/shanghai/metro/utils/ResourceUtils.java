/*
 * Maps metro line codes, weather descriptions and load levels to Android resource IDs or display
 * strings through static switch tables; only getResource resolves a resource by name at run time.
 * Most methods accept a line code either bare ("1") or zero-padded ("01"), plus the letter codes
 * "CF" and "PJ". getLineSelectImage, getLineSelectColor and getLineLightColor key single-digit
 * lines on the padded form only, and getLineColor and getLineLightColor also take Chinese line
 * names. No state is shared and no call order is needed: each method is an independent lookup
 * whose unmatched input falls to a fixed default resource, a zero ID or the raw input. A null code
 * or weather string throws NullPointerException, because a Java switch on a String calls its
 * hashCode first.
 */
package com.app.shanghai.metro.utils;

import android.content.Context;

import com.app.shanghai.metro.R;
import com.app.shanghai.metro.enums.ResType;

import java.util.Locale;

/**
 * 资源工具类：动态返回相应资源
 */
public class ResourceUtils {
    /**
     * 返回线路弹窗图标
     */
    public static int getLineImage(String lineNo) {
        switch (lineNo) {
            case "1":
            case "01":
                return R.drawable.popview_line_1;
            case "2":
            case "02":
                return R.drawable.popview_line_2;
            case "3":
            case "03":
                return R.drawable.popview_line_3;
            case "4":
            case "04":
                return R.drawable.popview_line_4;
            case "5":
            case "05":
                return R.drawable.popview_line_5;
            case "6":
            case "06":
                return R.drawable.popview_line_6;
            case "7":
            case "07":
                return R.drawable.popview_line_7;
            case "8":
            case "08":
                return R.drawable.popview_line_8;
            case "9":
            case "09":
                return R.drawable.popview_line_9;
            case "10":
                return R.drawable.popview_line_10;
            case "11":
                return R.drawable.popview_line_11;
            case "12":
                return R.drawable.popview_line_12;
            case "13":
                return R.drawable.popview_line_13;
            case "14":
                return R.drawable.popview_line_2;
            case "15":
                return R.drawable.popview_line_15;
            case "16":
                return R.drawable.popview_line_16;
            case "17":
                return R.drawable.popview_line_17;
            case "18":
                return R.drawable.popview_line_18;
            case "CF":
                return R.drawable.popview_line_cf;
            case "PJ":
                return R.drawable.popview_line_pj;
            case "99":
                return R.drawable.popview_free;
            default:
                break;
        }
        // Reached by any code without a case, such as "19" or lowercase "cf", because String
        // switches compare exactly and case-sensitively.
        return R.drawable.popview_line_2;
    }

    /**
     * 返回线路颜色
     */
    public static int getLineColor(String lineNo) {
        // Besides numeric codes, this also accepts the names getLineName builds, so the round trip
        // holds. For example, getLineName("05") gives "5号线", and that name resolves here to the
        // same t_5 as "05". The same holds for CF through "磁浮线" and PJ through "浦江线".
        switch (lineNo) {
            case "1":
            case "01":
            // Matching is by string content, so any string equal to "1号线" hits this case, not only
            // a literal from this class.
            case "1号线":
                return R.color.t_1;
            case "2":
            case "02":
            case "2号线":
                return R.color.t_2;
            case "3":
            case "03":
            case "3号线":
                return R.color.t_3;
            case "4":
            case "04":
            case "4号线":
                return R.color.t_4;
            case "5":
            case "05":
            case "5号线":
                return R.color.t_5;
            case "6":
            case "06":
            case "6号线":
                return R.color.t_6;
            case "7":
            case "07":
            case "7号线":
                return R.color.t_7;
            case "8":
            case "08":
            case "8号线":
                return R.color.t_8;
            case "9":
            case "09":
            case "9号线":
                return R.color.t_9;
            case "10":
            case "10号线":
                return R.color.t_10;
            case "11":
            case "11号线":
                return R.color.t_11;
            case "12":
            case "12号线":
                return R.color.t_12;
            case "13":
            case "13号线":
                return R.color.t_13;
            case "14":
            case "14号线":
                return R.color.t_14;
            case "15":
            case "15号线":
                return R.color.t_15;
            case "16":
            case "16号线":
                return R.color.t_16;
            case "17":
            case "17号线":
                return R.color.t_17;
            case "18":
            case "18号线":
                return R.color.t_18;
            case "CF":
            case "磁浮线":
                return R.color.t_line_cf;
            case "PJ":
            case "浦江线":
                return R.color.t_line_pj;
            // "99" gets its own t_line_zm colour here rather than the t_2 default.
            case "99":
                return R.color.t_line_zm;
            default:
                break;
        }
        // Default for every unmatched code, including padded or named forms that have no case
        // above.
        return R.color.t_2;
    }

    /**
     * 返回线路名称完整
     */
    public static String getLineName(String lineNo) {
        // num stays 0 when no numeric case matches, which selects the pass-through fallback below.
        // CF and PJ return their fixed Chinese names directly and never touch num.
        int num = 0;
        switch (lineNo) {
            case "1":
            case "01":
                num = 1;
                break;
            case "2":
            case "02":
                num = 2;
                break;
            case "3":
            case "03":
                num = 3;
                break;
            case "4":
            case "04":
                num = 4;
                break;
            case "5":
            case "05":
                num = 5;
                break;
            case "6":
            case "06":
                num = 6;
                break;
            case "7":
            case "07":
                num = 7;
                break;
            case "8":
            case "08":
                num = 8;
                break;
            case "9":
            case "09":
                num = 9;
                break;
            case "10":
                num = 10;
                break;
            case "11":
                num = 11;
                break;
            case "12":
                num = 12;
                break;
            case "13":
                num = 13;
                break;
            case "14":
                num = 14;
                break;
            case "15":
                num = 15;
                break;
            case "16":
                num = 16;
                break;
            case "17":
                num = 17;
                break;
            case "18":
                num = 18;
                break;
            case "CF":
                // Returning here skips the num check and the suffix append, so the result is the
                // bare name with no extra "号线".
                return "磁浮线";
            case "PJ":
                return "浦江线";
        }
        // Formatting num drops the leading zero, e.g. "07" → num 7 → "7号线". A fixed locale keeps
        // %d in ASCII digits whatever the device locale is.
        if (num != 0) {
            return String.format(Locale.CANADA, "%d号线", num);
        }
        // Codes without a case are passed through with the suffix appended, e.g. "99" → "99号线".
        return lineNo + "号线";
    }

    /**
     * 返回线路序号精简
     */
    public static String getLineNo(String lineNo) {
        // Produces the short label for a line: padded codes lose their leading zero, and CF and PJ
        // become the single characters "磁" and "浦". Any other input, including an already-short
        // label, is returned unchanged, so calling it on its own output gives the same string.
        String line;
        switch (lineNo) {
            case "1":
            case "01":
                line = "1";
                break;
            case "2":
            case "02":
                line = "2";
                break;
            case "3":
            case "03":
                line = "3";
                break;
            case "4":
            case "04":
                line = "4";
                break;
            case "5":
            case "05":
                line = "5";
                break;
            case "6":
            case "06":
                line = "6";
                break;
            case "7":
            case "07":
                line = "7";
                break;
            case "8":
            case "08":
                line = "8";
                break;
            case "9":
            case "09":
                line = "9";
                break;
            case "10":
                line = "10";
                break;
            case "11":
                line = "11";
                break;
            case "12":
                line = "12";
                break;
            case "13":
                line = "13";
                break;
            case "14":
                line = "14";
                break;
            case "15":
                line = "15";
                break;
            case "16":
                line = "16";
                break;
            case "17":
                line = "17";
                break;
            case "18":
                line = "18";
                break;
            case "CF":
                line = "磁";
                break;
            case "PJ":
                line = "浦";
                break;
            default:
                line = lineNo;
                break;
        }
        return line;
    }

    /**
     * 返回线路序号带线
     */
    public static String getLineInt(String lineNo) {
        // Normalises padded codes the same way as getLineNo, but maps CF and PJ to the longer
        // labels "磁浮" and "浦江线". Numeric codes above 16 have no case, yet they still come back
        // unchanged through the default, e.g. "17" → "17".
        String line;
        switch (lineNo) {
            case "1":
            case "01":
                line = "1";
                break;
            case "2":
            case "02":
                line = "2";
                break;
            case "3":
            case "03":
                line = "3";
                break;
            case "4":
            case "04":
                line = "4";
                break;
            case "5":
            case "05":
                line = "5";
                break;
            case "6":
            case "06":
                line = "6";
                break;
            case "7":
            case "07":
                line = "7";
                break;
            case "8":
            case "08":
                line = "8";
                break;
            case "9":
            case "09":
                line = "9";
                break;
            case "10":
                line = "10";
                break;
            case "11":
                line = "11";
                break;
            case "12":
                line = "12";
                break;
            case "13":
                line = "13";
                break;
            case "14":
                line = "14";
                break;
            case "15":
                line = "15";
                break;
            case "16":
                line = "16";
                break;
            case "CF":
                line = "磁浮";
                break;
            case "PJ":
                line = "浦江线";
                break;
            default:
                line = lineNo;
                break;
        }
        return line;
    }

    /**
     * 返回线路序号带线
     */
    public static String getLineIntTrain(String lineNo) {
        // Returns exactly what getLineNo returns for every input: padded digits lose the zero, CF
        // and PJ become "磁" and "浦", and anything else passes through. The two tables are
        // separate, so a change to one must be copied to the other to keep them in step.
        String line;
        switch (lineNo) {
            case "1":
            case "01":
                line = "1";
                break;
            case "2":
            case "02":
                line = "2";
                break;
            case "3":
            case "03":
                line = "3";
                break;
            case "4":
            case "04":
                line = "4";
                break;
            case "5":
            case "05":
                line = "5";
                break;
            case "6":
            case "06":
                line = "6";
                break;
            case "7":
            case "07":
                line = "7";
                break;
            case "8":
            case "08":
                line = "8";
                break;
            case "9":
            case "09":
                line = "9";
                break;
            case "10":
                line = "10";
                break;
            case "11":
                line = "11";
                break;
            case "12":
                line = "12";
                break;
            case "13":
                line = "13";
                break;
            case "14":
                line = "14";
                break;
            case "15":
                line = "15";
                break;
            case "16":
                line = "16";
                break;
            case "17":
                line = "17";
                break;
            case "18":
                line = "18";
                break;
            case "CF":
                line = "磁";
                break;
            case "PJ":
                line = "浦";
                break;
            default:
                line = lineNo;
                break;
        }
        return line;
    }

    /**
     * 返回线路字图标
     */
    public static int getLineNumIcon(String lineNo) {
        // Returns the outlined number-icon drawable for a line, or 0 when the code has no icon.
        // Android never hands out 0 as a resource ID, so a caller can test for it before using the
        // result.
        switch (lineNo) {
            case "1":
            case "01":
                return R.drawable.line_num_1;
            case "2":
            case "02":
                return R.drawable.line_num_2;
            case "3":
            case "03":
                return R.drawable.line_num_3;
            case "4":
            case "04":
                return R.drawable.line_num_4;
            case "5":
            case "05":
                return R.drawable.line_num_5;
            case "6":
            case "06":
                return R.drawable.line_num_6;
            case "7":
            case "07":
                return R.drawable.line_num_7;
            case "8":
            case "08":
                return R.drawable.line_num_8;
            case "9":
            case "09":
                return R.drawable.line_num_9;
            case "10":
                return R.drawable.line_num_10;
            case "11":
                return R.drawable.line_num_11;
            case "12":
                return R.drawable.line_num_12;
            case "13":
                return R.drawable.line_num_13;
            case "15":
                return R.drawable.line_num_15;
            case "16":
                return R.drawable.line_num_16;
            case "17":
                return R.drawable.line_num_17;
            case "CF":
                return R.drawable.line_num_cf;
            case "PJ":
                return R.drawable.line_num_pj;
            default:
                break;
        }
        // Fallback for codes without an outlined icon. The bare and padded forms of 1–9 have both
        // matched before this point.
        return 0;
    }

    /**
     * 返回线路字图标（填充）
     */
    public static int getLineNumIconFill(String lineNo) {
        // Filled counterpart of getLineNumIcon with the same bare/padded handling. Its case list
        // differs from getLineNumIcon's, so check each method's result for 0 on its own rather
        // than inferring one from the other.
        switch (lineNo) {
            case "1":
            case "01":
                return R.drawable.line_num_fill_1;
            case "2":
            case "02":
                return R.drawable.line_num_fill_2;
            case "3":
            case "03":
                return R.drawable.line_num_fill_3;
            case "4":
            case "04":
                return R.drawable.line_num_fill_4;
            case "5":
            case "05":
                return R.drawable.line_num_fill_5;
            case "6":
            case "06":
                return R.drawable.line_num_fill_6;
            case "7":
            case "07":
                return R.drawable.line_num_fill_7;
            case "8":
            case "08":
                return R.drawable.line_num_fill_8;
            case "9":
            case "09":
                return R.drawable.line_num_fill_9;
            case "10":
                return R.drawable.line_num_fill_10;
            case "11":
                return R.drawable.line_num_fill_11;
            case "12":
                return R.drawable.line_num_fill_12;
            case "13":
                return R.drawable.line_num_fill_13;
            case "15":
                return R.drawable.line_num_fill_15;
            case "16":
                return R.drawable.line_num_fill_16;
            case "17":
                return R.drawable.line_num_fill_17;
            case "18":
                return R.drawable.line_num_fill_18;
            case "CF":
                return R.drawable.line_num_fill_cf;
            case "PJ":
                return R.drawable.line_num_fill_pj;
            default:
                break;
        }
        // 0 means no filled icon exists for this code.
        return 0;
    }

    /**
     * 返回线路背景颜色
     */
    public static int getTrainLineColor(String lineNo) {
        switch (lineNo) {
            case "1":
            case "01":
            case "14":
            case "99":
                return R.color.t_line_train_all;
            case "2":
            case "02":
                return R.color.t_line_train_2;
            case "3":
            case "03":
                return R.color.t_line_train_3;
            case "4":
            case "04":
                return R.color.t_line_train_4;
            case "5":
            case "05":
                return R.color.t_line_train_5;
            case "6":
            case "06":
                return R.color.t_line_train_6;
            case "7":
            case "07":
                return R.color.t_line_train_7;
            case "8":
            case "08":
                return R.color.t_line_train_8;
            case "9":
            case "09":
                return R.color.t_line_train_9;
            case "10":
                return R.color.t_line_train_10;
            case "11":
                return R.color.t_line_train_11;
            case "12":
                return R.color.t_line_train_12;
            case "13":
                return R.color.t_line_train_13;
            case "15":
                return R.color.t_line_train_15;
            case "16":
                return R.color.t_line_train_16;
            case "17":
                return R.color.t_line_train_17;
            case "18":
                return R.color.t_line_train_18;
            case "CF":
                return R.color.t_line_train_cf;
            case "PJ":
                return R.color.t_line_train_pj;
        }
        return R.color.t_line_train_all;
    }

    /**
     * 返回线路背景颜色 通用
     */
    public static int getTrainTransportLineColor(String lineNo) {
        // Gives every code, case for case, the same colour as getTrainLineColor. The two tables
        // are separate, so a change to one does not reach the other.
        switch (lineNo) {
            case "1":
            case "01":
            case "14":
            case "99":
                return R.color.t_line_train_all;
            case "2":
            case "02":
                return R.color.t_line_train_2;
            case "3":
            case "03":
                return R.color.t_line_train_3;
            case "4":
            case "04":
                return R.color.t_line_train_4;
            case "5":
            case "05":
                return R.color.t_line_train_5;
            case "6":
            case "06":
                return R.color.t_line_train_6;
            case "7":
            case "07":
                return R.color.t_line_train_7;
            case "8":
            case "08":
                return R.color.t_line_train_8;
            case "9":
            case "09":
                return R.color.t_line_train_9;
            case "10":
                return R.color.t_line_train_10;
            case "11":
                return R.color.t_line_train_11;
            case "12":
                return R.color.t_line_train_12;
            case "13":
                return R.color.t_line_train_13;
            case "15":
                return R.color.t_line_train_15;
            case "16":
                return R.color.t_line_train_16;
            case "17":
                return R.color.t_line_train_17;
            case "18":
                return R.color.t_line_train_18;
            case "CF":
                return R.color.t_line_train_cf;
            case "PJ":
                return R.color.t_line_train_pj;
        }
        // Same shared fallback colour as in getTrainLineColor.
        return R.color.t_line_train_all;
    }

    /**
     * 返回线路列车图标
     */
    public static int getTrainLineImage(String lineNo) {
        switch (lineNo) {
            case "1":
            case "01":
            case "14":
            case "99":
                return R.drawable.icon_train_all;
            case "2":
            case "02":
                return R.drawable.icon_train_2;
            case "3":
            case "03":
                return R.drawable.icon_train_3;
            case "4":
            case "04":
                return R.drawable.icon_train_4;
            case "5":
            case "05":
                return R.drawable.icon_train_5;
            case "6":
            case "06":
                return R.drawable.icon_train_6;
            case "7":
            case "07":
                return R.drawable.icon_train_7;
            case "8":
            case "08":
                return R.drawable.icon_train_8;
            case "9":
            case "09":
                return R.drawable.icon_train_9;
            case "10":
                return R.drawable.icon_train_10;
            case "11":
                return R.drawable.icon_train_11;
            case "12":
                return R.drawable.icon_train_12;
            case "13":
                return R.drawable.icon_train_13;
            case "15":
                return R.drawable.icon_train_15;
            case "16":
                return R.drawable.icon_train_16;
            case "17":
                return R.drawable.icon_train_17;
            case "18":
                return R.drawable.icon_train_18;
            case "CF":
                return R.drawable.icon_train_cf;
            case "PJ":
                return R.drawable.icon_train_pj;
        }
        return R.drawable.icon_train_all;
    }


    /**
     * 返回线路列车图标（普通），5、10、11号线使用 mini 图标
     */
    public static int getTrainLineImageNomal(String lineNo) {
        // Apart from the mini icons named above, every code resolves to the same drawable as in
        // getTrainLineImage. Edits to the per-line icons therefore have to be made in both tables.
        switch (lineNo) {
            case "1":
            case "01":
            case "14":
            case "99":
                return R.drawable.icon_train_all;
            case "2":
            case "02":
                return R.drawable.icon_train_2;
            case "3":
            case "03":
                return R.drawable.icon_train_3;
            case "4":
            case "04":
                return R.drawable.icon_train_4;
            case "5":
            case "05":
                return R.drawable.icon_train_mini_5;
            case "6":
            case "06":
                return R.drawable.icon_train_6;
            case "7":
            case "07":
                return R.drawable.icon_train_7;
            case "8":
            case "08":
                return R.drawable.icon_train_8;
            case "9":
            case "09":
                return R.drawable.icon_train_9;
            case "10":
                return R.drawable.icon_train_mini_10;
            case "11":
                return R.drawable.icon_train_mini_11;
            case "12":
                return R.drawable.icon_train_12;
            case "13":
                return R.drawable.icon_train_13;
            case "15":
                return R.drawable.icon_train_15;
            case "16":
                return R.drawable.icon_train_16;
            case "17":
                return R.drawable.icon_train_17;
            case "18":
                return R.drawable.icon_train_18;
            case "CF":
                return R.drawable.icon_train_cf;
            case "PJ":
                return R.drawable.icon_train_pj;
        }
        return R.drawable.icon_train_all;
    }

    /**
     * 返回线路列车图标到站
     */
    public static int getTrainLineImageArrive(String lineNo) {
        // Arrival-state variant of the train icon with the same grouping: 1, 14, "99" and
        // unmatched codes share icon_train_arrive_all.
        switch (lineNo) {
            case "1":
            case "01":
            case "14":
            case "99":
                return R.drawable.icon_train_arrive_all;
            case "2":
            case "02":
                return R.drawable.icon_train_arrive_2;
            case "3":
            case "03":
                return R.drawable.icon_train_arrive_3;
            case "4":
            case "04":
                return R.drawable.icon_train_arrive_4;
            case "5":
            case "05":
                return R.drawable.icon_train_arrive_5;
            case "6":
            case "06":
                return R.drawable.icon_train_arrive_6;
            case "7":
            case "07":
                return R.drawable.icon_train_arrive_7;
            case "8":
            case "08":
                return R.drawable.icon_train_arrive_8;
            case "9":
            case "09":
                return R.drawable.icon_train_arrive_9;
            case "10":
                return R.drawable.icon_train_arrive_10;
            case "11":
                return R.drawable.icon_train_arrive_11;
            case "12":
                return R.drawable.icon_train_arrive_12;
            case "13":
                return R.drawable.icon_train_arrive_13;
            case "15":
                return R.drawable.icon_train_arrive_15;
            case "16":
                return R.drawable.icon_train_arrive_16;
            case "17":
                return R.drawable.icon_train_arrive_17;
            case "18":
                return R.drawable.icon_train_arrive_18;
            case "CF":
                return R.drawable.icon_train_arrive_cf;
            case "PJ":
                return R.drawable.icon_train_arrive_pj;
        }
        return R.drawable.icon_train_arrive_all;
    }

    /**
     * 返回线路提醒颜色
     */
    public static int getTrainLineRemindColor(String lineNo) {
        // Reminder colour per line, grouped like the other train tables, so 1, 14, "99" and
        // unmatched codes share t_line_remind_all.
        switch (lineNo) {
            case "1":
            case "01":
            case "14":
            case "99":
                return R.color.t_line_remind_all;
            case "2":
            case "02":
                return R.color.t_line_remind_2;
            case "3":
            case "03":
                return R.color.t_line_remind_3;
            case "4":
            case "04":
                return R.color.t_line_remind_4;
            case "5":
            case "05":
                return R.color.t_line_remind_5;
            case "6":
            case "06":
                return R.color.t_line_remind_6;
            case "7":
            case "07":
                return R.color.t_line_remind_7;
            case "8":
            case "08":
                return R.color.t_line_remind_8;
            case "9":
            case "09":
                return R.color.t_line_remind_9;
            case "10":
                return R.color.t_line_remind_10;
            case "11":
                return R.color.t_line_remind_11;
            case "12":
                return R.color.t_line_remind_12;
            case "13":
                return R.color.t_line_remind_13;
            case "15":
                return R.color.t_line_remind_15;
            case "16":
                return R.color.t_line_remind_16;
            case "17":
                return R.color.t_line_remind_17;
            case "18":
                return R.color.t_line_remind_18;
            case "CF":
                return R.color.t_line_remind_cf;
            case "PJ":
                return R.color.t_line_remind_pj;
        }
        return R.color.t_line_remind_all;
    }

    /**
     * 返回闹钟图标
     */
    public static int getTrainLineRemindImage(String lineNo, int sort) {
        // Selects first by line and then by sort, which has cases only for 1 and 2. For a listed
        // line, sort 1 or 2 returns that line's own icon. Any other sort breaks out of the outer
        // switch and falls to the final return. Example: ("05", 2) → icon_train_remind_line_5_2,
        // while ("05", 3) → icon_train_remind_line_1_1.
        switch (lineNo) {
            case "1":
            case "01":
                switch (sort) {
                    case 1:
                        return R.drawable.icon_train_remind_line_1_1;
                    case 2:
                        return R.drawable.icon_train_remind_line_1_2;
                }
                break;
            case "2":
            case "02":
                switch (sort) {
                    case 1:
                        return R.drawable.icon_train_remind_line_2_1;
                    case 2:
                        return R.drawable.icon_train_remind_line_2_2;
                }
                break;
            case "3":
            case "03":
                switch (sort) {
                    case 1:
                        return R.drawable.icon_train_remind_line_3_1;
                    case 2:
                        return R.drawable.icon_train_remind_line_3_2;
                }
                break;
            case "4":
            case "04":
                switch (sort) {
                    case 1:
                        return R.drawable.icon_train_remind_line_4_1;
                    case 2:
                        return R.drawable.icon_train_remind_line_4_2;
                }
                break;
            case "5":
            case "05":
                switch (sort) {
                    case 1:
                        return R.drawable.icon_train_remind_line_5_1;
                    case 2:
                        return R.drawable.icon_train_remind_line_5_2;
                }
                break;
            case "6":
            case "06":
                switch (sort) {
                    case 1:
                        return R.drawable.icon_train_remind_line_6_1;
                    case 2:
                        return R.drawable.icon_train_remind_line_6_2;
                }
                break;
            case "7":
            case "07":
                switch (sort) {
                    case 1:
                        return R.drawable.icon_train_remind_line_7_1;
                    case 2:
                        return R.drawable.icon_train_remind_line_7_2;
                }
                break;
            case "8":
            case "08":
                switch (sort) {
                    case 1:
                        return R.drawable.icon_train_remind_line_8_1;
                    case 2:
                        return R.drawable.icon_train_remind_line_8_2;
                }
                break;
            case "9":
            case "09":
                switch (sort) {
                    case 1:
                        return R.drawable.icon_train_remind_line_9_1;
                    case 2:
                        return R.drawable.icon_train_remind_line_9_2;
                }
                break;
            case "10":
                switch (sort) {
                    case 1:
                        return R.drawable.icon_train_remind_line_10_1;
                    case 2:
                        return R.drawable.icon_train_remind_line_10_2;
                }
                break;
            case "11":
                switch (sort) {
                    case 1:
                        return R.drawable.icon_train_remind_line_11_1;
                    case 2:
                        return R.drawable.icon_train_remind_line_11_2;
                }
                break;
            case "12":
                switch (sort) {
                    case 1:
                        return R.drawable.icon_train_remind_line_12_1;
                    case 2:
                        return R.drawable.icon_train_remind_line_12_2;
                }
                break;
            case "13":
                switch (sort) {
                    case 1:
                        return R.drawable.icon_train_remind_line_13_1;
                    case 2:
                        return R.drawable.icon_train_remind_line_13_2;
                }
                break;
            case "14":
                break;
            case "15":
                switch (sort) {
                    case 1:
                        return R.drawable.icon_train_remind_line_15_1;
                    case 2:
                        return R.drawable.icon_train_remind_line_15_2;
                }
                break;
            case "16":
                switch (sort) {
                    case 1:
                        return R.drawable.icon_train_remind_line_16_1;
                    case 2:
                        return R.drawable.icon_train_remind_line_16_2;
                }
                break;
            case "17":
                switch (sort) {
                    case 1:
                        return R.drawable.icon_train_remind_line_17_1;
                    case 2:
                        return R.drawable.icon_train_remind_line_17_2;
                }
                break;
            case "18":
                switch (sort) {
                    case 1:
                        return R.drawable.icon_train_remind_line_18_1;
                    case 2:
                        return R.drawable.icon_train_remind_line_18_2;
                }
                break;
            case "CF":
                switch (sort) {
                    case 1:
                        return R.drawable.icon_train_remind_line_cf_1;
                    case 2:
                        return R.drawable.icon_train_remind_line_cf_2;
                }
                break;
            case "PJ":
                switch (sort) {
                    case 1:
                        return R.drawable.icon_train_remind_line_pj_1;
                    case 2:
                        return R.drawable.icon_train_remind_line_pj_2;
                }
                break;
            default:
                switch (sort) {
                    case 2:
                        return R.drawable.icon_train_remind_line_1_2;
                }
                break;
        }
        return R.drawable.icon_train_remind_line_1_1;
    }

    /**
     * 返回线路选择图标
     */
    public static int getLineSelectImage(String lineNo) {
        switch (lineNo) {
            case "01":
                return R.drawable.icon_subscribe_line_1;
            case "03":
                return R.drawable.icon_subscribe_line_3;
            case "04":
                return R.drawable.icon_subscribe_line_4;
            case "05":
                return R.drawable.icon_subscribe_line_5;
            case "06":
                return R.drawable.icon_subscribe_line_6;
            case "07":
                return R.drawable.icon_subscribe_line_7;
            case "08":
                return R.drawable.icon_subscribe_line_8;
            case "09":
                return R.drawable.icon_subscribe_line_9;
            case "10":
                return R.drawable.icon_subscribe_line_10;
            case "11":
                return R.drawable.icon_subscribe_line_11;
            case "12":
                return R.drawable.icon_subscribe_line_12;
            case "13":
                return R.drawable.icon_subscribe_line_13;
            case "14":
                return R.drawable.icon_subscribe_line_select_0;
            case "15":
                return R.drawable.icon_subscribe_line_15;
            case "16":
                return R.drawable.icon_subscribe_line_16;
            case "CF":
                return R.drawable.icon_subscribe_line_cf;
            case "PJ":
            case "02":
            default:
                break;
        }
        return R.drawable.icon_subscribe_line_select_0;
    }

    /**
     * 返回线路订阅字体颜色
     */
    public static int getLineSelectColor(String lineNo) {
        // Text colour to pair with getLineSelectImage, using the same padded-only keys. PJ, "02"
        // and unmatched codes get subscribe_line_num_select.
        switch (lineNo) {
            case "01":
                return R.color.subscribe_line_num_1;
            case "03":
                return R.color.subscribe_line_num_3;
            case "04":
                return R.color.subscribe_line_num_4;
            case "05":
                return R.color.subscribe_line_num_5;
            case "06":
                return R.color.subscribe_line_num_6;
            case "07":
                return R.color.subscribe_line_num_7;
            case "08":
                return R.color.subscribe_line_num_8;
            case "09":
                return R.color.subscribe_line_num_9;
            case "10":
                return R.color.subscribe_line_num_10;
            case "11":
                return R.color.subscribe_line_num_11;
            case "12":
                return R.color.subscribe_line_num_12;
            case "13":
                return R.color.subscribe_line_num_13;
            case "14":
                return R.color.subscribe_line_num_14;
            case "15":
                return R.color.subscribe_line_num_15;
            case "16":
                return R.color.subscribe_line_num_16;
            case "CF":
                return R.color.subscribe_line_num_cf;
            case "PJ":
            case "02":
            default:
                break;
        }
        return R.color.subscribe_line_num_select;
    }

    /**
     * 按名称返回资源ID
     */
    public static int getResource(Context context, ResType type, String resName) {
        // Looks up a resource ID by name through Resources.getIdentifier, which returns 0 when the
        // app package has no resource of that name and type. The enum constant's name() is passed
        // as the type, so a lookup succeeds only when that name matches an Android resource type
        // name such as "drawable".
        return context.getResources().getIdentifier(resName, type.name(), context.getPackageName());
    }

    /**
     * 返回线路亮色背景
     */
    public static int getLineLightColor(String lineNo) {
        // Also keyed on two-digit codes only, plus the Chinese names of CF and PJ. Bare single
        // digits such as "3" therefore get the line-2 light colour from the final return.
        switch (lineNo) {
            case "01":
                return R.color.t_line_light_1;
            case "03":
                return R.color.t_line_light_3;
            case "04":
                return R.color.t_line_light_4;
            case "05":
                return R.color.t_line_light_5;
            case "06":
                return R.color.t_line_light_6;
            case "07":
                return R.color.t_line_light_7;
            case "08":
                return R.color.t_line_light_8;
            case "09":
                return R.color.t_line_light_9;
            case "10":
                return R.color.t_line_light_10;
            case "11":
                return R.color.t_line_light_11;
            case "12":
                return R.color.t_line_light_12;
            case "13":
                return R.color.t_line_light_13;
            case "14":
                return R.color.t_line_light_14;
            case "15":
                return R.color.t_line_light_15;
            case "16":
                return R.color.t_line_light_16;
            case "17":
                return R.color.t_line_light_17;
            case "18":
                return R.color.t_line_light_18;
            case "CF":
            case "磁浮线":
                return R.color.t_line_light_cf;
            case "PJ":
            case "浦江线":
                return R.color.t_line_pj;
        }
        // Default for "02", bare single-digit codes and anything else without a case.
        return R.color.t_line_light_2;
    }

    /**
     * 返回到站线路颜色
     */
    public static int getLineArriveColor(String lineNo) {
        // For the codes it lists, this returns the same t_ colours as getLineColor, but it has no
        // Chinese-name forms and no "99" case. Every unmatched code ends at t_2.
        switch (lineNo) {
            case "1":
            case "01":
                return R.color.t_1;
            case "2":
            case "02":
                return R.color.t_2;
            case "3":
            case "03":
                return R.color.t_3;
            case "4":
            case "04":
                return R.color.t_4;
            case "5":
            case "05":
                return R.color.t_5;
            case "6":
            case "06":
                return R.color.t_6;
            case "7":
            case "07":
                return R.color.t_7;
            case "8":
            case "08":
                return R.color.t_8;
            case "9":
            case "09":
                return R.color.t_9;
            case "10":
                return R.color.t_10;
            case "11":
                return R.color.t_11;
            case "12":
                return R.color.t_12;
            case "13":
                return R.color.t_13;
            case "14":
                return R.color.t_14;
            case "15":
                return R.color.t_15;
            case "16":
                return R.color.t_16;
            case "17":
                return R.color.t_17;
            case "18":
                return R.color.t_18;
            case "CF":
                return R.color.t_line_cf;
        }

        return R.color.t_2;
    }

    /**
     * 返回天气icon图标
     */
    public static int getWeatherIcon(String weather) {
        // Matches exact weather descriptions, including ranges written with a hyphen such as
        // "小雨-中雨". A description that differs in any character, for example one with extra spaces,
        // reaches the default and gets 0.
        switch (weather) {
            case "晴":
                return R.drawable.t_weather_icon_qing;
            case "多云":
            case "雾":
            case "冻雨":
            case "沙尘暴":
            case "浮尘":
            case "扬沙":
            case "强沙尘暴":
            case "飑":
            case "龙卷风":
            case "弱高吹雪":
            case "轻雾":
            case "霾":
                // Breaking instead of returning sends these descriptions past the switch to the
                // shared return after it.
                break;
            case "阴":
                return R.drawable.t_weather_icon_yin;
            case "阵雨":
            case "雷阵雨":
            case "雷阵雨并伴有冰雹":
                return R.drawable.t_weather_icon_leizhenyu;
            case "小雨":
            case "小雨-中雨":
                return R.drawable.t_weather_icon_xiaoyu;
            case "中雨":
                return R.drawable.t_weather_icon_zhongyu;
            case "中雨-大雨":
            case "大雨-暴雨":
            case "大雨":
                return R.drawable.t_weather_icon_daleyu;
            case "暴雨-大暴雨":
            case "大暴雨-特大暴雨":
            case "暴雨":
            case "大暴雨":
            case "特大暴雨":
                return R.drawable.t_weather_icon_baoyu;
            case "暴雪":
            case "大雪-暴雪":
            case "阵雪":
                return R.drawable.t_weather_icon_dalexue;
            case "中雪-大雪":
            case "大雪":
                return R.drawable.t_weather_icon_xiaoxueyu;
            case "雨夹雪":
                return R.drawable.t_weather_icon_xiaoxue;
            case "小雪":
                return R.drawable.t_weather_icon_xiaoxue;
            case "小雪-中雪":
            case "中雪":
                return R.drawable.t_weather_icon_zhongxue;
            default:
                // Unknown descriptions yield 0 rather than the shared icon, so callers can tell
                // them apart from known ones.
                return 0;
        }

        // 多云、雾、沙尘等天气共用同一图标
        return R.drawable.t_weather_icon_duoyun;
    }

    /**
     * 返回满载率图标
     */
    public static int getFullLoad(int fullLoad) {
        // Maps a load level to an icon. Only levels 2 through 7 have their own drawables, and
        // every other value, such as 0, 1, -1 or 8, gets the base icon_free.
        switch (fullLoad) {
            case 2:
                return R.drawable.icon_free_2;
            case 3:
                return R.drawable.icon_free_3;
            case 4:
                return R.drawable.icon_free_4;
            case 5:
                return R.drawable.icon_free_5;
            case 6:
                return R.drawable.icon_free_6;
            case 7:
                return R.drawable.icon_free_7;
        }
        // Fallback for every level outside 2–7.
        return R.drawable.icon_free;
    }

    /**
     * 返回满载率图标（reserve）
     */
    public static int getFullLoadReserve(int fullLoad) {
        // Handles levels the same way as getFullLoad but returns the _reserve drawables. Levels
        // outside 2–7 get icon_free_reserve.
        switch (fullLoad) {
            case 2:
                return R.drawable.icon_free_2_reserve;
            case 3:
                return R.drawable.icon_free_3_reserve;
            case 4:
                return R.drawable.icon_free_4_reserve;
            case 5:
                return R.drawable.icon_free_5_reserve;
            case 6:
                return R.drawable.icon_free_6_reserve;
            case 7:
                return R.drawable.icon_free_7_reserve;
        }
        return R.drawable.icon_free_reserve;
    }
}
