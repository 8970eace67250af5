/*
 * Sets a tab spec's indicator from the title alone, without the drawable.
 */
package com.fenvavik.util;

import android.graphics.drawable.Drawable;
import android.widget.TabHost;

public class TabsUtil3 {
  
  private TabsUtil3 () {}

  public static void setTabIndicator(TabHost.TabSpec spec, String title,
      Drawable drawable) {
    spec.setIndicator(title);
  }
}
