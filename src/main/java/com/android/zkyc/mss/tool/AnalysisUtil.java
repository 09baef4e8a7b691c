/*
 * Declares an empty class with no members or behaviour.
 */
package com.android.zkyc.mss.tool;

public class AnalysisUtil {
}
