/*
 * Turns Android MotionEvents into touch events that carry a phase and per-pointer touches with
 * screen positions, timestamps and tap counts. A single shared instance is reloaded from each new
 * MotionEvent by getKOEventFromMotionEvent, then copied into the next of 100 pooled events, and
 * that pooled event is what callers receive. Each event keeps one UITouch per pointer id and
 * reuses it across updates through candidateTouches, so tap counting can compare a touch with its
 * last position and time. Positions are converted into a view's coordinates only on request, with
 * setRootView's view used when no view is given.
 */
package VelleLor;

import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class KSEvent {
	/**
	 * Subtracting zero leaves timestamps in epoch milliseconds.
	 */
	public static final long START_TIME = 0;
	/**
	 * A new press counts as a further tap only if it comes within 300 ms of the touch's last
	 * update and less than 10 screen pixels from its last position.
	 */
	public static final long TAP_INTERVAL_THRESHOLD = 300;
	public static final long TAP_DISTANCE_THRESHOLD = 10;

	/**
	 * Off-screen marker for a touch with no position; previousLocationInView treats a negative x
	 * as having no previous position.
	 */
	private static final KSPoint UNTOUCHABLE_POSITION = new KSPoint(-100, -100);
	/**
	 * The 101st call to getKOEventFromMotionEvent hands back the same object as the 1st,
	 * overwritten, so an event held across 100 later calls no longer shows its own data.
	 */
	private static final int CYCLING_CAPACITY = 100;
	/**
	 * Event time of the MotionEvent last loaded into instance.
	 */
	private static long updatedtime = 0;

	public static enum UITouchPhase
	{
		UITouchPhaseBegan,
		UITouchPhaseMoved,
		UITouchPhaseStationary,
		UITouchPhaseEnded,
		UITouchPhaseCancelled
	};

	/**
	 * init reads the enclosing event's motionEvent and mainPhase, so those fields must be set
	 * before it runs.
	 */
	public class UITouch
	{
		protected final int	 	pointerId;
		protected KSPoint          	locationOnScreen;
		protected KSPoint			previousLocationOnScreen;
		protected long			  	timestamp;
		protected int            	tapCount;

		protected UITouch(int id) {
			locationOnScreen = new KSPoint(UNTOUCHABLE_POSITION);
			previousLocationOnScreen = new KSPoint(UNTOUCHABLE_POSITION);
			timestamp = 0;
			tapCount = 0;
			pointerId = id;
		}

		public UITouch init() {
			KSPoint previous = previousLocationOnScreen;
			previousLocationOnScreen = locationOnScreen;
			// Swapping the two point objects keeps the last position as the previous one without
			// allocating; the new position is then written over the older object.
			locationOnScreen = previous;
			int index = motionEvent.findPointerIndex(pointerId);
			// Adding the raw offset of pointer 0 converts this pointer's view-relative x and y
			// into screen coordinates.
			locationOnScreen.x = motionEvent.getX(index) + motionEvent.getRawX() - motionEvent.getX();
			locationOnScreen.y = motionEvent.getY(index) + motionEvent.getRawY() - motionEvent.getY();

			long curtime = System.currentTimeMillis() - START_TIME;
			switch (mainPhase) {
				case UITouchPhaseBegan:
					// For example, an up at t=1100 followed 150 ms later by a down within 10
					// pixels gives 150 < 300, so tapCount goes from 1 to 2. Ended keeps the count
					// and any other phase clears it to 0.
					if (locationOnScreen.distance(previousLocationOnScreen) >= TAP_DISTANCE_THRESHOLD || curtime - timestamp >= TAP_INTERVAL_THRESHOLD) {
						tapCount = 1;
					} else {
						tapCount ++;
					}
					break;
				case UITouchPhaseEnded:
					break;
				default:
					tapCount = 0;
			}

			timestamp = curtime;
			return this;
		}

		public UITouch initWithUITouch(UITouch other)
		{
			// Values go into this touch's own point objects through set, and pointerId is final
			// and left as it is, so callers pair touches by id.
			locationOnScreen.set(other.locationOnScreen);
			previousLocationOnScreen.set(other.previousLocationOnScreen);
			timestamp = other.timestamp;
			tapCount = other.tapCount;

			return this;
		}

		/**
		 * The location of the touch in the ko view's coordinate.
		 */
		public KSPoint locationInView(KSView view) {
			return locationInView(view, locationOnScreen);
		}

		protected KSPoint locationInView(KSView view, KSPoint location) {
			View v = (View)view;
			KSPoint p = new KSPoint(location);
			// A null view falls back to rootView, and if that is null too, screen coordinates are
			// only scaled. For example, screen x 300 with view origin 100, density 2 and scaleX 1
			// gives 100.
			if (v == null) v = rootView;
			if (v != null) {
				int[] location2 = new int[2];
				v.getLocationOnScreen(location2);
				p.x -= location2[0];
				p.y -= location2[1];
			}
			p.x = p.x / KSScreenMetrics.density() / KSScreenMetrics.scaleX();
			p.y = p.y / KSScreenMetrics.density() / KSScreenMetrics.scaleY();
			return p;
		}

		/**
		 * The previous location of the touch in the same ko view's coordinate.
		 */
		public KSPoint previousLocationInView(KSView view) {
			KSPoint p = previousLocationOnScreen.x < 0 ? locationOnScreen : previousLocationOnScreen;
			return locationInView(view, p);
		}

		/**
		 * A touch count representing a series of taps if the time between taps is small enough.
		 */
		public int tapCount() {return tapCount;}

		/**
		 * The time that the touch was last updated, in seconds.
		 */
		public double timestamp() {return timestamp / 1000.0;}

		public void reset() {
			locationOnScreen.set(UNTOUCHABLE_POSITION);
			previousLocationOnScreen.set(UNTOUCHABLE_POSITION);
			timestamp = 0;
			tapCount = 0;
		}
	}

	private UITouch getPreviousTouch(int pointerId) {
		// Taking the touch out of candidateTouches marks it as still present; whatever is left
		// there afterwards belongs to pointers that are no longer in the event.
		UITouch touch = candidateTouches.remove(pointerId);
		if (touch == null) {
			touch = new UITouch(pointerId);
		}
		return touch;
	}


	// Cycling used events
	private static KSEvent[] cyclingEvents = null;
	private static int requested = 0;
	private static View rootView = null;

	static {
		cyclingEvents = new KSEvent[CYCLING_CAPACITY];
		for (int i = 0; i < CYCLING_CAPACITY; ++i) {
			cyclingEvents[i] = new KSEvent();
		}
		instance = new KSEvent();
	}

	public static KSEvent getKOEventFromMotionEvent(MotionEvent e) {
		long now = e.getEventTime();

		// The event is re-parsed only when its time or phase has changed, so repeated calls for
		// one MotionEvent do not raise tap counts twice.
		if (updatedtime != now || motionEventAction2UITouchPhase(e.getActionMasked()) != instance.mainPhase) {
			instance.motionEvent = e;
			instance.init();
			updatedtime = now;
		}

		synchronized (cyclingEvents) {
			KSEvent event = cyclingEvents[requested];
			requested = (requested + 1) % CYCLING_CAPACITY;
			return event.initWithKOEvent(instance);
		}
	}

	public static KSEvent instance() {
		return instance;
	}

	protected static KSEvent.UITouchPhase motionEventAction2UITouchPhase(int action) {
		// Any action not matched below keeps this Stationary default.
		KSEvent.UITouchPhase phase = UITouchPhase.UITouchPhaseStationary;

		switch(action) {
			case MotionEvent.ACTION_DOWN:
				phase = UITouchPhase.UITouchPhaseBegan;
				break;
			case MotionEvent.ACTION_MOVE:
				phase = UITouchPhase.UITouchPhaseMoved;
				break;
			case MotionEvent.ACTION_CANCEL:
				phase = UITouchPhase.UITouchPhaseCancelled;
				break;
			case MotionEvent.ACTION_OUTSIDE:
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_UP:
				phase = UITouchPhase.UITouchPhaseStationary;
				break;
			case MotionEvent.ACTION_UP:
				phase = UITouchPhase.UITouchPhaseEnded;
		}

		return phase;
	}

	public static void setRootView(View view) {
		rootView = view;
	}

	public KSSet allTouches() {
		return new KSSet(allTouches.values());
	}

	public KSEvent init() {
		initMainPhase();

		initTouches();
		return this;
	}

	protected void initMainPhase() {
		mainPhase = motionEventAction2UITouchPhase(motionEvent.getActionMasked());
	}

	protected void initTouches() {
		candidateTouches.putAll(allTouches);
		allTouches.clear();
		mainTouches.clear();

		// The first touch to handle
		int pointerId = motionEvent.getPointerId(0);
		UITouch touch = getPreviousTouch(pointerId).init();
		allTouches.put(pointerId, touch);
		mainTouches.put(pointerId, touch);

		for (int i = 1, max = motionEvent.getPointerCount(); i < max; ++i) {
			pointerId = motionEvent.getPointerId(i);
			touch = getPreviousTouch(pointerId).init();
			allTouches.put(pointerId, touch);
		}

		// The touches still left over, whose pointers are up, are reset to the off-screen marker,
		// so an id that reappears later starts a fresh tap series.
		for (Map.Entry<Integer, UITouch> entry : candidateTouches.entrySet()) {
			entry.getValue().reset();
		}
	}

	protected void initTouches(KSEvent other) {
		candidateTouches.putAll(allTouches);
		allTouches.clear();
		mainTouches.clear();

		for (Iterator<Map.Entry<Integer, UITouch>> iterator = other.allTouches.entrySet().iterator(); iterator.hasNext();) {
			UITouch touch1 = iterator.next().getValue();
			int pointerId = touch1.pointerId;
			UITouch touch2 = getPreviousTouch(pointerId).initWithUITouch(touch1);
			allTouches.put(pointerId, touch2);
		}

		// The main touch is the first pointer.
		for (Iterator<Map.Entry<Integer, UITouch>> iterator = other.mainTouches.entrySet().iterator(); iterator.hasNext();) {
			UITouch touch1 = iterator.next().getValue();
			int pointerId = touch1.pointerId;
			// The allTouches loop has already removed this id from candidateTouches, so a new
			// UITouch is created here. The main touch is therefore a separate object holding the
			// same values as its allTouches entry.
			UITouch touch2 = getPreviousTouch(pointerId).initWithUITouch(touch1);
			mainTouches.put(pointerId, touch2);
			// Only the first entry is copied, matching the single main touch that initTouches()
			// stores.
			break;
		}

	}


	/*
	 * Copy the properties(DEEP copy) of the ko event to this ko event.
	 */
	public KSEvent initWithKOEvent(KSEvent event) {
		mainPhase = event.mainPhase;
		// The MotionEvent itself is shared by reference.
		motionEvent = event.motionEvent;
		initTouches(event);
		return this;
	}

	/*
	 * The phase of the main ko touches of the ko event.
	 */
	public UITouchPhase mainPhase() {return mainPhase;}

	/*
	 * The main ko touches of the ko event.
	 */
	public KSSet mainTouches() {
		return new KSSet(mainTouches.values());
	}

	protected static KSEvent instance;

	protected KSEvent.UITouchPhase mainPhase;

	protected MotionEvent motionEvent;

	protected Map<Integer, UITouch> allTouches = new HashMap<Integer, UITouch>();
	private Map<Integer, UITouch> candidateTouches = new HashMap<Integer, UITouch>();
	protected Map<Integer, UITouch> mainTouches = new HashMap<Integer, UITouch>();
}
