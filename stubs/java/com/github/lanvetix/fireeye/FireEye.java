/*
 * Stand-in for FireEye of the FireEye form validation library (com.github.lanvetix.fireeye),
 * which no Maven registry serves. A small working replacement: fields are added with their
 * checks; test() runs them in order, shows the message of a field's first failing check on that
 * field (setError) and clears the error of fields that pass.
 */
package com.github.lanvetix.fireeye;

import android.content.Context;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FireEye {

    private final Map<TextView, List<PatternMeta>> mFields = new LinkedHashMap<TextView, List<PatternMeta>>();

    public FireEye(Context context) {
    }

    /** Adds checks to input; a field added again keeps its earlier checks first. */
    public FireEye add(TextView input, PatternMeta... patterns) {
        List<PatternMeta> list = mFields.get(input);
        if (list == null) {
            list = new ArrayList<PatternMeta>();
            mFields.put(input, list);
        }
        list.addAll(Arrays.asList(patterns));
        return this;
    }

    public Result test() {
        boolean passed = true;
        String firstMessage = null;
        for (Map.Entry<TextView, List<PatternMeta>> field : mFields.entrySet()) {
            TextView input = field.getKey();
            String text = input.getText() == null ? "" : input.getText().toString();
            PatternMeta failed = null;
            for (PatternMeta pattern : field.getValue()) {
                if (!pattern.test(text)) {
                    failed = pattern;
                    break;
                }
            }
            if (failed == null) {
                input.setError(null);
                continue;
            }
            String message = failed.message != null ? failed.message : "格式不正确";
            input.setError(message);
            if (passed) {
                passed = false;
                firstMessage = message;
            }
        }
        return new Result(passed, firstMessage);
    }
}
