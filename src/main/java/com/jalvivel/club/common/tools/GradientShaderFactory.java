/*
 * Gives a ShapeDrawable a linear gradient sized to its current bounds, taking the colors, stops
 * and geometry from the owning DrawableBuilder.
 */
package com.jalvivel.club.common.tools;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

class GradientShaderFactory extends ShapeDrawable.ShaderFactory {
  final DrawableBuilder owner;
  /**
   * Reused on every resize: computeGradientVector fills it with start x, start y, end x and end y.
   */
  float[] points = new float[4];

  GradientShaderFactory(DrawableBuilder drawableBuilder) {
    this.owner = drawableBuilder;
  }

  @Override public Shader resize(int width, int height) {
    owner.computeGradientVector(width, height, points);
    // CLAMP repeats the edge colors past the two endpoints.
    return new LinearGradient(points[0], points[1],
        points[2], points[3],
        owner.gradientColors,
        owner.gradientPositions,
        Shader.TileMode.CLAMP);
  }
}
