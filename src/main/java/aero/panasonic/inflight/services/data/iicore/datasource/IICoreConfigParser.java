package aero.panasonic.inflight.services.data.iicore.datasource;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits an IICore configuration value into its items: each "{...}" group is one item, its
 * fields separated by commas. A value without groups is one item.
 */
final class IICoreConfigParser {

    private IICoreConfigParser() {
    }

    static List<String> parseConfig(String config) {
        List<String> items = new ArrayList<String>();
        // Null or blank gives an empty list.
        if (config == null || config.trim().isEmpty()) {
            return items;
        }
        int start = config.indexOf('{');
        if (start < 0) {
            items.add(config.trim());
            return items;
        }
        while (start >= 0) {
            int end = config.indexOf('}', start);
            if (end < 0) {
                break;
            }
            // Example: "{a,b} x {c}" gives "a,b" and "c". Text outside braces is dropped and items
            // are not trimmed. A '{' with no closing '}' ends the parsing.
            items.add(config.substring(start + 1, end));
            start = config.indexOf('{', end);
        }
        return items;
    }
}
