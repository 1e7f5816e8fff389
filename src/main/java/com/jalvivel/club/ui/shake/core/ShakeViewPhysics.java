/*
 * Runs a JBox2D world in which each child of a container view is a falling pentagon boxed in by
 * four static walls around the view area, and copies the bodies' motion back onto the views. Calls
 * go setSize, then start, which builds the world once and gives each child a body kept in its
 * wd_view_body_tag tag, then step on each frame; release destroys the bodies and walls and drops
 * the world. Pixels and meters convert through pixelsPerMeter, with y growing downward in both, so
 * positive gravity pulls bodies toward the bottom wall.
 */
package com.jalvivel.club.ui.shake.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jalvivel.club.R;
import com.zaltavel.component.tools.ScreenUtil;

import java.util.Random;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.collision.shapes.Shape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.Fixture;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

public class ShakeViewPhysics {

    private float friction = 0.8F;

    private float restitution = 0.4F;

    private float gravity = 25.0F;

    private ViewGroup container;

    private final float pixelsPerMeter;

    private final float minBodySize;

    private Random random = new Random();

    private Body leftWall;
    private Body rightWall;
    private Body topWall;
    private Body bottomWall;

    private World world;

    private int viewWidth;

    private int viewHeight;

    public ShakeViewPhysics(Context context, ViewGroup container) {
        this.container = container;

        // The scale is an eighth of the window height, at least 100: a 2400 px window gives 300 px
        // per meter, and a 640 px one gives 100. Density is twice the display density truncated,
        // or 2.5 when that is 3 or less: density 3.0 gives 6, while 1.5 gives 3 and so 2.5.
        int beyond = ScreenUtil.getWindowHeight(context) / 8;
        this.pixelsPerMeter = beyond > 100 ? beyond : 100f;
        beyond = (int) (context.getResources().getDisplayMetrics().density * 2);
        minBodySize = beyond > 3 ? beyond : 2.5f;
    }

    private void createVerticalWalls() {
        BodyDef wallDef = new BodyDef();
        wallDef.type = BodyType.STATIC;
        PolygonShape wallShape = new PolygonShape();
        // x is always 1 meter, since pixelsPerMeter is divided by itself, so each wall is 2 m
        // thick; centres at -1 and at width + 1 put the inner faces on x = 0 and x = view width.
        float x = toMeters(pixelsPerMeter);
        float y = toMeters(viewHeight);

        wallShape.setAsBox(x, y);
        FixtureDef wallFix = new FixtureDef();
        wallFix.shape = wallShape;
        wallFix.density = minBodySize;
        wallFix.friction = friction;
        wallFix.restitution = restitution;

        wallDef.position.set(-x, y);

        leftWall = world.createBody(wallDef);
        leftWall.createFixture(wallFix);

        wallDef.position.set(toMeters(viewWidth) + x, 0);
        rightWall = world.createBody(wallDef);
        rightWall.createFixture(wallFix);
    }

    private void createHorizontalWalls() {
        BodyDef wallDef = new BodyDef();
        wallDef.type = BodyType.STATIC;
        PolygonShape wallShape = new PolygonShape();
        float x = toMeters(viewWidth);
        // Each box is 1 m half-thick, so centres at y = -1 and at height + 1 put the inner faces
        // on y = 0 and y = view height.
        float y = toMeters(pixelsPerMeter);

        wallShape.setAsBox(x, y);
        FixtureDef wallFix = new FixtureDef();
        wallFix.shape = wallShape;
        wallFix.density = minBodySize;
        wallFix.friction = friction;
        wallFix.restitution = restitution;

        wallDef.position.set(0, -y);
        topWall = world.createBody(wallDef);
        topWall.createFixture(wallFix);

        wallDef.position.set(0, toMeters(viewHeight) + y);
        bottomWall = world.createBody(wallDef);
        bottomWall.createFixture(wallFix);
    }

    /**
     * Builds the world and walls when no world exists, from the current viewWidth and viewHeight,
     * so setSize must come before the first start.
     */
    private void initWorld() {
        if (world == null) {
            world = new World(new Vec2(0, gravity));
            createHorizontalWalls();
            createVerticalWalls();
        }
    }

    public void setSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    public void step() {
        if (world != null) {
            // Advances one 1/60 s tick with 5 velocity and 20 position iterations; with no world,
            // only the view sync below runs, and views without a body are left where they are.
            world.step(1.0F / 60.0F, 5, 20);
        }

        int count = container.getChildCount();

        for (int idx = 0; idx < count; idx++) {
            View view = container.getChildAt(idx);
            if (hasBody(view)) {
                Body body = (Body) view.getTag(R.id.wd_view_body_tag);
                view.setX(computeX(view, body));
                view.setY(computeY(view, body));
                float rotation = getBodyRotation(view);
                view.setRotation(rotation);
            }
        }

        container.invalidate();
    }

    /**
     * Calling start again reuses the world, adding bodies only for children without one and
     * reshaping children whose width has changed.
     */
    public void start(boolean full) {
        initWorld();
        syncAll(full);
    }

    private float toPixels(float meters) {
        return meters * pixelsPerMeter;
    }

    /**
     * Needs a world, which start guarantees by calling initWorld first. The body starts at the
     * view's centre: a view at (200, 400) sized 100 x 60 at 300 px per meter starts at (0.833,
     * 1.433) m.
     */
    private void syncBody(View view) {
        float x = 0f;
        float y = 0f;
        Body last = (Body) view.getTag(R.id.wd_view_body_tag);
        if (last == null) {
            BodyDef bd = new BodyDef();
            bd.type = BodyType.DYNAMIC;
            x += view.getX();
            x += view.getWidth() / 2;
            y += view.getY();
            y += view.getHeight() / 2;
            bd.position.set(toMeters(x), toMeters(y));

            Shape shape = buildPentagon(view);
            FixtureDef shapeDef = new FixtureDef();
            shapeDef.shape = shape;
            shapeDef.density = minBodySize;
            shapeDef.friction = friction;
            shapeDef.restitution = restitution;

            Body body = world.createBody(bd);
            body.createFixture(shapeDef);
            // The width is kept as user data, so a later sync can tell when the shape no longer
            // fits the view.
            body.setUserData(view.getWidth());

            float rot = view.getRotation();
            if (rot != 0) {
                // A rotated view's starting angle is copied into the body, so the first step does
                // not set the view back to 0 degrees.
                float angle = getViewRadians(view);
                Body body1 = body;
                body1.setTransform(body1.getPosition(), angle);
            }

            view.setTag(R.id.wd_view_body_tag, body);
        } else {
            // The stored user data is the view width the shape was built for
            int width = (Integer) last.getUserData();
            if (width != view.getWidth()) {
                Fixture fixture = last.m_fixtureList;
                if (fixture != null) {
                    fixture.m_shape = buildPentagon(view);
                    last.setUserData(view.getWidth());
                }
            }
        }
    }

    /**
     * Converts the body centre back to the view's left edge: 1.5 m at 300 px per meter for a 100
     * px wide view gives 450 - 50 = 400.
     */
    private float computeX(View view, Body body) {
        float x = 0;
        if (body != null) {
            x = toPixels(body.getPosition().x);
            x -= view.getWidth() / 2;
        }
        return x;
    }

    /**
     * Uses 3.14 for pi, the same constant getBodyRotation uses, so a round trip returns the
     * starting degrees; 90 degrees gives 1.57 radians. The remainder keeps the sign, so -450
     * becomes -90.
     */
    public float getViewRadians(View view) {
        float rot = view.getRotation();
        rot = rot % 360;
        return rot * 3.14F / 180;
    }

    /**
     * Clears each child's tag before destroying its body, then destroys the walls. The world
     * itself is dropped, so a later start builds a new world and walls through initWorld.
     */
    public void release() {
        // Does nothing before start or after an earlier release, because world is null then.
        if (world != null && container != null) {
            int count = container.getChildCount();
            for (int idx = 0; idx < count; idx++) {
                View view = container.getChildAt(idx);
                if (view != null) {
                    Body body = (Body) view.getTag(R.id.wd_view_body_tag);
                    if (body != null) {
                        view.setTag(R.id.wd_view_body_tag, null);
                        world.destroyBody(body);
                    }
                }
            }

            if (topWall != null) {
                world.destroyBody(topWall);
                topWall = null;
            }

            if (leftWall != null) {
                world.destroyBody(leftWall);
                leftWall = null;
            }

            if (rightWall != null) {
                world.destroyBody(rightWall);
                rightWall = null;
            }

            if (bottomWall != null) {
                world.destroyBody(bottomWall);
                bottomWall = null;
            }

            world = null;
        }
    }

    private void syncAll(boolean full) {
        if (container != null) {
            int count = container.getChildCount();
            for (int idx = 0; idx < count; idx++) {
                View view = container.getChildAt(idx);
                syncBody(view);
            }
        }
    }

    private float toMeters(float pixels) {
        return pixels / pixelsPerMeter;
    }

    private float computeY(View view, Body body) {
        float y = 0;
        if (body != null) {
            y = toPixels(body.getPosition().y);
            y -= view.getHeight() / 2;
        }

        return y;
    }

    /**
     * Returns 0 for views without a body; otherwise it returns the body angle in degrees, wrapped
     * into the range (-360, 360).
     */
    public float getBodyRotation(View view) {
        Body body = (Body) view.getTag(R.id.wd_view_body_tag);
        float rot = 0;
        if (body != null) {
            rot = body.getAngle();
            return rot * 180 / 3.14F % 360;
        } else {
            return rot;
        }

    }

    /**
     * Builds a regular pentagon with one vertex straight up (negative y), whose widest span equals
     * the view width: the radius is half the width divided by sin 72 degrees, in meters. For a 100
     * px view at 300 px per meter that is 50 / 0.951 / 300, about 0.175 m, and the two side
     * vertices at radius * sin 72 sit 0.167 m either side of the centre.
     */
    private Shape buildPentagon(View view) {
        PolygonShape shape = new PolygonShape();
        int corner = 5;
        float radius = 0;
        double deg72 = Math.toRadians(72);
        double deg90 = Math.toRadians(72);
        double degx = deg72;
        Vec2[] vertices = new Vec2[corner];
        for (int i = 0; i < corner; i++) {

            // The first pass fixes the radius and sets vertex 0 from the 72 degree angle; each
            // later pass fills vertices 1 to 4, using half that angle (36 degrees) for the two
            // lower vertices.
            if (i == 0) {
                radius = view.getWidth() / 2F;
                radius = (float) (radius / Math.sin(deg72) / pixelsPerMeter);
                float x = (float) (radius * Math.sin(deg90));
                float y = (float) (-radius * Math.cos(deg90));
                vertices[0] = new Vec2(x, y);
            } else {
                degx = deg90 / 2;
                float x = (float) (radius * Math.sin(degx));
                float y = (float) (radius * Math.cos(degx));
                vertices[1] = new Vec2(x, y);
                vertices[2] = new Vec2((float) (-radius * Math.sin(degx)), (float) (radius * Math.cos(degx)));
                vertices[3] = new Vec2((float) (-radius * Math.sin(deg90)), (float) (-radius * Math.cos(deg90)));
                vertices[4] = new Vec2(0, (float) (-radius));
            }
        }

        shape.set(vertices, corner);

        return shape;
    }

    private boolean hasBody(View view) {
        return (Body) view.getTag(R.id.wd_view_body_tag) != null;
    }

}
