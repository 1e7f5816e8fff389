/*
 * Writes each animated integer into the TextView on every frame.
 */
package com.jalvivel.club.common.tools;

import android.animation.ValueAnimator;
import android.widget.TextView;

final class TextCountUpdater implements ValueAnimator.AnimatorUpdateListener {
  final TextView textView;

  TextCountUpdater(TextView textView) {
    this.textView = textView;
  }

  @Override public void onAnimationUpdate(ValueAnimator animation) {
    // The cast needs an Integer value, such as those produced by ValueAnimator.ofInt in
    // animateNumber.
    int value = (int) animation.getAnimatedValue();
    textView.setText(String.valueOf(value));
  }
}
