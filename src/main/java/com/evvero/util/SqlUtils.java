/*
 * Builds an SQL IN clause with one ? placeholder per value, with a leading space so it can follow
 * a column name directly.
 */
package com.evvero.util;

/**
 * 描述：sql工具函数集合
 * 
 * 
 */
public class SqlUtils {

    /**
     * 构造出 in(?,?,?...)这样的语句
     * 
     * @param count
     * @return
     */
    public static String createInPlaceholders(int count) {
        String ret = "";

        // Zero gives an empty string and no clause; a negative count passes this check, skips the
        // loop and yields " in()".
        if (count == 0) {
            return ret;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(" in(");
        int start = sb.length();
        for (int i = 0; i < count; i++) {
            // Only the first placeholder has no comma, so 3 gives " in(?,?,?)".
            if (sb.length() == start) {
                sb.append("?");
            } else {
                sb.append(",?");
            }

        }
        sb.append(")");
        ret = sb.toString();
        return ret;
    }
}
