/*
 * Writes the final count into the TextView when the animation ends, so the last text shown is
 * exactly the target even if frames skipped it. Cancelling also triggers onAnimationEnd, so a
 * cancelled count jumps to the target.
 */
package com.jalvivel.club.common.tools;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.TextView;

final class TextEndSetter extends AnimatorListenerAdapter {
  final TextView textView;
  final int targetValue;

  TextEndSetter(TextView textView, int targetValue) {
    this.textView = textView;
    this.targetValue = targetValue;
  }

  @Override public void onAnimationEnd(Animator animation) {
    textView.setText(String.valueOf(targetValue));
  }
}
