/*
 * Stand-in for Result of the FireEye form validation library (com.github.lanvetix.fireeye), which
 * no Maven registry serves: whether every field passed, and the message of the first failure.
 */
package com.github.lanvetix.fireeye;

public class Result {

    public final boolean passed;
    public final String message;

    Result(boolean passed, String message) {
        this.passed = passed;
        this.message = message;
    }
}
