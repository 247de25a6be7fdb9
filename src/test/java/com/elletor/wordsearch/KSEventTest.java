/*
 * Builds MotionEvents against a view placed at a known screen offset and checks what
 * KSEvent.getKOEventFromMotionEvent makes of them. It checks touch phases, the touch sets,
 * locations and previous locations in the view's coordinates, tap counts across repeated taps, and
 * two-pointer events. The helpers share state: at holds the view's screen position, and time is
 * moved forward on every event.
 */
package com.elletor.wordsearch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import VelleLor.KSEvent;
import VelleLor.KSEvent.UITouchPhase;
import VelleLor.KSPoint;

import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class KSEventTest {

	/**
	 * Filled by getLocationOnScreen. event() adds it, so the x and y given to event() are relative
	 * to the view.
	 */
	private int[] at = new int[2];
	private long time = 1000;

	private KSEvent event(int action, float x, float y) {
		// Each event is stamped 50 ms after the one before, so quick taps follow each other
		// closely in time.
		time += 50;
		return KSEvent.getKOEventFromMotionEvent(MotionEvent.obtain(0, time, action, at[0] + x, at[1] + y, 0));
	}

	private static KSEvent.UITouch touch(KSEvent event) {
		return (KSEvent.UITouch) event.mainTouches().anyObject();
	}

	@Test
	public void motionEventsBecomeEventsWithPhasesTouchesViewLocationsAndTapCounts() {
		PacksActivity packs = App.start();
		Node view = new Node(packs);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 100);
		params.leftMargin = 40;
		params.topMargin = 60;
		packs.addContentView(view, params);
		// The looper must be idled so that layout runs before the view's screen location is read.
		shadowOf(Looper.getMainLooper()).idle();
		view.getLocationOnScreen(at);

		KSEvent down = event(MotionEvent.ACTION_DOWN, 30, 44);
		assertEquals(UITouchPhase.UITouchPhaseBegan, down.mainPhase());
		assertEquals(1, down.allTouches().count());
		assertEquals(1, touch(down).tapCount());
		KSPoint p = touch(down).locationInView(view);
		assertEquals(30, p.x, 0.01);
		// Only y comes back scaled, by 533/470: 44 becomes about 49.9, while x stays at 30.
		assertEquals(44 * 533 / 470f, p.y, 0.01);

		KSEvent move = event(MotionEvent.ACTION_MOVE, 60, 44);
		assertEquals(UITouchPhase.UITouchPhaseMoved, move.mainPhase());
		assertEquals(60, touch(move).locationInView(view).x, 0.01);
		assertEquals(30, touch(move).previousLocationInView(view).x, 0.01);
		// A move is not a tap, so its tap count is 0.
		assertEquals(0, touch(move).tapCount());

		event(MotionEvent.ACTION_UP, 60, 44);
		// After an up, a new down at the same spot starts again at one tap. The next down, one
		// pixel away, counts as the second tap.
		assertEquals(1, touch(event(MotionEvent.ACTION_DOWN, 60, 44)).tapCount());
		event(MotionEvent.ACTION_UP, 60, 44);
		assertEquals(2, touch(event(MotionEvent.ACTION_DOWN, 61, 45)).tapCount());
		KSEvent up = event(MotionEvent.ACTION_UP, 61, 45);
		assertEquals(UITouchPhase.UITouchPhaseEnded, up.mainPhase());
		assertEquals(2, touch(up).tapCount());
		// A down far from the previous taps starts a new count at 1.
		assertEquals(1, touch(event(MotionEvent.ACTION_DOWN, 90, 45)).tapCount());
		event(MotionEvent.ACTION_UP, 90, 45);
		// Letting 400 ms pass also makes the count start over at 1 at the same spot.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals(1, touch(event(MotionEvent.ACTION_DOWN, 90, 45)).tapCount());

		MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		ids[1].id = 1;
		coords[0].x = at[0] + 90;
		coords[1].x = at[0] + 10;
		// The pointer index 1 is packed into the action bits, so this is the second finger going
		// down while pointer 0 stays still. The main touch is pointer 0, at x 90.
		KSEvent two = KSEvent.getKOEventFromMotionEvent(MotionEvent.obtain(0, time + 50,
				MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		assertEquals(UITouchPhase.UITouchPhaseStationary, two.mainPhase());
		assertEquals(2, two.allTouches().count());
		assertEquals(1, two.mainTouches().count());
		assertEquals(90, touch(two).locationInView(view).x, 0.01);

		coords[1].x = at[0] + 20;
		KSEvent moved = KSEvent.getKOEventFromMotionEvent(MotionEvent.obtain(0, time + 100, MotionEvent.ACTION_MOVE, 2, ids,
				coords, 0, 0, 1, 1, 0, 0, 0, 0));
		// Only pointer 1 moved, from 10 to 20. Exactly one touch must report 20 now and 10 as its
		// previous location.
		int seconds = 0;
		for (Object second : moved.allTouches())
			if (Math.round(((KSEvent.UITouch) second).locationInView(view).x) == 20) {
				assertEquals(10, ((KSEvent.UITouch) second).previousLocationInView(view).x, 0.01);
				seconds++;
			}
		assertEquals(1, seconds);
	}
}
