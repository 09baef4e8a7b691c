/*
 * Declares no fields or methods, so every instance carries no data.
 */
package com.android.zkyc.lib.bean;

public class SoundData {
}
