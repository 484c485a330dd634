/*
 * String helpers for log output. decodeUnicode turns backslash escapes into the characters they
 * denote, and formatJson splits JSON onto indented lines between LINE separators; HttpLogger runs
 * them in that order.
 */
package com.zenlenix.network.utils;

/**
 * Json工具类
 * 用于对json格式化,以及解码json中的Unicode编码；
 */
public class JsonUtilForHttp {
    /**
     * Separator printed above and below each formatted block.
     */
    private static final String LINE = "--------------------------------------------------------------";

    public static String decodeUnicode(String dataStr) {
        int len = dataStr.length();
        final StringBuffer buffer = new StringBuffer(len);
        int i = 0;
        while (i < len) {
            char current = dataStr.charAt(i++);
            if (current == '\\') {
                current = dataStr.charAt(i++);
                if (current == 'u') {
                    // 读取4位16进制数字
                    int value = 0;
                    for (int j = 0; j < 4; j++) {
                        current = dataStr.charAt(i++);
                        switch (current) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                // Shifts the running value left by one hex digit. For 4e2d the
                                // value goes 4, 78, 1250 and then 20013, which is 0x4E2D.
                                value = (value << 4) + current - '0';
                                break;
                            case 'A':
                            case 'B':
                            case 'C':
                            case 'D':
                            case 'E':
                            case 'F':
                                value = (value << 4) + 10 + current - 'A';
                                break;
                            case 'a':
                            case 'b':
                            case 'c':
                            case 'd':
                            case 'e':
                            case 'f':
                                value = (value << 4) + 10 + current - 'a';
                                break;
                            default:
                                // Any non-hex character among the four aborts the whole decode.
                                throw new IllegalArgumentException("Malformed   \\uxxxx   encoding.");
                        }
                    }
                    // The cast keeps one UTF-16 unit; four digits reach at most 0xFFFF.
                    buffer.append((char) value);
                } else {
                    if (current == 't') {
                        current = '\t';
                    } else if (current == 'r') {
                        current = '\r';
                    } else if (current == 'n') {
                        current = '\n';
                    } else if (current == 'f') {
                        current = '\f';
                    }
                    buffer.append(current);
                }
            } else {
                buffer.append(current);
            }
        }
        return buffer.toString();
    }

    /**
     * Tracks only bracket depth and commas, not quotes, so a comma or bracket inside a string
     * value also breaks the line. {"a":1,"b":[2]} becomes {, tab "a":1,, tab "b":[, two tabs 2,
     * tab ], and }, each on its own line.
     */
    public static String formatJson(String json) {
        // Null or empty input returns an empty string with no separators.
        if (null == json || "".equals(json)) return "";
        StringBuilder sb = new StringBuilder();
        char last = '\0';
        char current = '\0';
        int indent = 0;
        sb.append(LINE);
        sb.append('\n');
        for (int i = 0; i < json.length(); i++) {
            last = current;
            current = json.charAt(i);
            switch (current) {
                case '{':
                case '[':
                    sb.append(current);
                    sb.append('\n');
                    indent++;
                    appendIndent(sb, indent);
                    break;
                case '}':
                case ']':
                    sb.append('\n');
                    // Unbalanced closers can push indent below zero; appendIndent then writes no
                    // tabs.
                    indent--;
                    appendIndent(sb, indent);
                    sb.append(current);
                    break;
                case ',':
                    sb.append(current);
                    // A comma that directly follows a backslash stays on the same line.
                    if (last != '\\') {
                        sb.append('\n');
                        appendIndent(sb, indent);
                    }
                    break;
                default:
                    sb.append(current);
            }
        }
        sb.append('\n').append(LINE);
        return sb.toString();
    }

    public static void appendIndent(StringBuilder sb, int indent) {
        for (int i = 0; i < indent; i++) {
            sb.append('\t');
        }
    }
}
