/*
 * Computes cubic Bezier points for an animator: start and end come from the animator, and the two
 * control points are fixed at construction.
 */
package com.jalvivel.club.weex.view;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * 贝塞尔曲线的数学公式运算
 */
public class BezierEvaluator implements TypeEvaluator<PointF> {
    private PointF pointF1;
    private PointF pointF2;

    public BezierEvaluator(PointF pointF1, PointF pointF2){
        this.pointF1 = pointF1;
        this.pointF2 = pointF2;
    }

    @Override
    public PointF evaluate(float t, PointF startValue, PointF endValue) {
        // For t = 0.5 the weights are 0.125, 0.375, 0.375 and 0.125 for start, first control,
        // second control and end; t = 0 returns start and t = 1 returns end.
        PointF point = new PointF();
        //B(t)=P0(1-t)^3+3P1t(1-t)^2+3P2(1-t)t^2+P3t^3
        point.x = startValue.x*(1-t)*(1-t)*(1-t)+
                3*pointF1.x*t*(1-t)*(1-t)+
                3*pointF2.x*t*t*(1-t)+
                endValue.x*t*t*t;
        point.y = startValue.y*(1-t)*(1-t)*(1-t)+
                3*pointF1.y*t*(1-t)*(1-t)+
                3*pointF2.y*t*t*(1-t)+
                endValue.y*t*t*t;
        return point;
    }
}
