// Stand-in for AnyChart (com.anychart), a chart renderer that no reachable registry serves: only the members this app calls; it keeps the data it is given and draws nothing.
// Mapping: a view over a Set's data that says which entry field is each series field, e.g. "{ x: 'x', value: 'value2' }".
package com.anychart.data;

import com.anychart.chart.common.dataentry.DataEntry;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Mapping {
    private static final Pattern FIELD = Pattern.compile("(\\w+)\\s*:\\s*'([^']*)'");

    private final Set set;
    private final Map<String, String> fields = new LinkedHashMap<>();

    Mapping(Set set, String mapping) {
        this.set = set;
        Matcher matcher = FIELD.matcher(mapping);
        while (matcher.find()) {
            fields.put(matcher.group(1), matcher.group(2));
        }
    }

    // The data of the Set this mapping is over.
    public List<DataEntry> getData() {
        return set.data;
    }

    // Series field to entry field, e.g. {x=x, value=value2}.
    public Map<String, String> getFields() {
        return fields;
    }
}
