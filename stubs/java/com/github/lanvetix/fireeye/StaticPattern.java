/*
 * Stand-in for StaticPattern of the FireEye form validation library
 * (com.github.lanvetix.fireeye), which no Maven registry serves: checks that need no value.
 * Required: not empty; Mobile: a Chinese mobile number (1 and ten more digits);
 * Digits: digits only; Numeric: a number.
 */
package com.github.lanvetix.fireeye;

public enum StaticPattern {

    Required,
    Mobile,
    Digits,
    Numeric;

    /** This check, failing with message. */
    public PatternMeta setMessage(String message) {
        return new PatternMeta(this).setMessage(message);
    }
}
