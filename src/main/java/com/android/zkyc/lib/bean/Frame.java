/*
 * Holds two strings, rect and background. The fields are public, so the accessors are optional,
 * and nothing here parses rect.
 */
package com.android.zkyc.lib.bean;

public class Frame {
      public String rect ;
      public String background ;
      public String getBackground() {
          return background;
      }
      public void setBackground(String background) {
          this.background = background;
      }
      public String getRect() {
          return rect;
      }
      public void setRect(String rect) {
          this.rect = rect;
      }
}
