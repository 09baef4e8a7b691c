/*
 * Stand-in for ValuePattern of the FireEye form validation library
 * (com.github.lanvetix.fireeye), which no Maven registry serves: checks against given values.
 * RangeValue: a number from the first value to the second, both included.
 */
package com.github.lanvetix.fireeye;

public enum ValuePattern {

    RangeValue;

    /** This check with its first value; the second and the message are set on the result. */
    public PatternMeta setFirstValue(long value) {
        return new PatternMeta(this).first(value);
    }
}
