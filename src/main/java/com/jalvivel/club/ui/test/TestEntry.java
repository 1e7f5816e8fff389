/*
 * Plain holder for one test-screen entry: texts, an address and a click handler.
 */
package com.jalvivel.club.ui.test;

import android.view.View;

public class TestEntry {
  public String title;
  public String subtitle;
  public String url;

  public View.OnClickListener clickListener;
}
