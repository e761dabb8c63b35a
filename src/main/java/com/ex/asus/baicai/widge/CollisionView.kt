/*
 * Drives the physics animation. onSizeChanged rebuilds a static loop of walls at the view's size,
 * onLayout adds a dynamic body for each new child, and a frame runnable posted while attached
 * steps the world and copies each body's centre and angle back to its view. The world is in metres
 * and ratio converts them, so a view 500 px wide is a world 10 m wide. onSensorChanged is the only
 * outside input: it pushes every body at once.
 */
package com.ex.asus.baicai.widge

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.ex.asus.baicai.R
import java.util.Random
import org.jbox2d.collision.shapes.ChainShape
import org.jbox2d.collision.shapes.CircleShape
import org.jbox2d.collision.shapes.PolygonShape
import org.jbox2d.common.Vec2
import org.jbox2d.dynamics.Body
import org.jbox2d.dynamics.BodyDef
import org.jbox2d.dynamics.BodyType
import org.jbox2d.dynamics.FixtureDef
import org.jbox2d.dynamics.World

/**
 * Each child is a body in a JBox2D world: a circle when tagged R.id.dn_view_circle_tag = true, else a
 * box. The bodies fall, collide with each other and with the view's edges, and every child follows
 * its body as the world steps once a frame while the view is in a window.
 */
class CollisionView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    // Pixels per metre of the world.
    private val ratio = 50f
    /**
     * Gravity is +10 on y, which points down the screen in view coordinates, so bodies fall toward
     * the bottom edge.
     */
    private val world = World(Vec2(0f, 10f))
    /**
     * Keyed by child view, in insertion order. A child gets a body only the first time a layout
     * pass sees it.
     */
    private val bodies = LinkedHashMap<View, Body>()
    /**
     * The current wall loop, kept so that a resize can destroy it before building the new one.
     */
    private var edges: Body? = null
    private val random = Random()

    private val frame = object : Runnable {
        override fun run() {
            // The step is a fixed 1/60 s with 10 velocity and 8 position iterations, whatever the
            // real time between frames.
            world.step(1 / 60f, 10, 8)
            for ((view, body) in bodies) {
                // Body positions are centres in metres. For example, x = 2 m at ratio 50 with a
                // 100 px wide view gives view.x = 100 - 50 = 50 px.
                view.x = body.position.x * ratio - view.width / 2
                view.y = body.position.y * ratio - view.height / 2
                view.rotation = Math.toDegrees(body.angle.toDouble()).toFloat()
            }
            // Reposts itself for the next frame, so the loop runs until onDetachedFromWindow
            // removes the callback.
            postOnAnimation(this)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Without this, each resize would leave the old walls in the world alongside the new ones.
        edges?.let { world.destroyBody(it) }
        val loop = ChainShape()
        // Corners are in metres, clockwise from the top left. For example, 500 x 800 px gives
        // (0,0), (10,0), (10,16), (0,16), closed back to the start.
        loop.createLoop(arrayOf(Vec2(0f, 0f), Vec2(w / ratio, 0f), Vec2(w / ratio, h / ratio), Vec2(0f, h / ratio)), 4)
        // A default BodyDef is static, so the walls never move, and their density is 0.
        edges = world.createBody(BodyDef()).apply { createFixture(loop, 0f) }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            // Later layout passes keep existing bodies, so a relayout does not reset the positions
            // the physics has reached.
            if (!bodies.containsKey(view)) bodies[view] = createBody(view)
        }
    }

    private fun createBody(view: View): Body {
        val def = BodyDef()
        def.type = BodyType.DYNAMIC
        // The start is the centre of the child's laid-out bounds, so each body starts where the
        // layout placed its view.
        def.position.set((view.x + view.width / 2) / ratio, (view.y + view.height / 2) / ratio)
        // A small random throw, so that children laid out on one spot come apart.
        def.linearVelocity.set(random.nextFloat() * 4 - 2, random.nextFloat() * 4 - 2)
        val fixture = FixtureDef()
        // Only the Boolean true gives a circle. No tag or any other value gives a box.
        if (view.getTag(R.id.dn_view_circle_tag) == true) {
            // The radius comes from the width alone, so a circle child is expected to be about as
            // tall as it is wide.
            fixture.shape = CircleShape().apply { m_radius = view.width / 2 / ratio }
        } else {
            fixture.shape = PolygonShape().apply { setAsBox(view.width / 2 / ratio, view.height / 2 / ratio) }
        }
        // With density 1, mass equals the area in square metres, so bigger children are heavier
        // and move less per impulse.
        fixture.density = 1f
        fixture.friction = 0.3f
        fixture.restitution = 0.5f
        val body = world.createBody(def)
        body.createFixture(fixture)
        return body
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Starts the frame loop. It first runs on the next animation frame after attach.
        postOnAnimation(frame)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(frame)
        super.onDetachedFromWindow()
    }

    // Pushes every body by (x, y), in the view's directions: tilting the phone rolls them.
    fun onSensorChanged(x: Float, y: Float) {
        for (body in bodies.values) {
            // An impulse at the centre of mass changes velocity without adding spin. A body with
            // twice the mass gets half the velocity change.
            body.applyLinearImpulse(Vec2(x, y), body.worldCenter)
        }
    }
}
