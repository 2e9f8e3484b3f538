/*
 * Screen checks for Robolectric view tests. check draws a laid-out decor view to a PNG, then walks
 * the tree depth first. It prints each visible view's class, id, window position, size and text,
 * and collects every shown leaf that is empty, off the screen or covered. check and tap both find
 * views by window coordinates (place) and find the topmost view at a point with hit. hit visits
 * children last to first, as they draw.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The tests' look at a screen as a phone of 360 by 740 dp shows it (run with
 * {@code @Config(qualifiers = PHONE)} and {@code @GraphicsMode(NATIVE)}): what each view takes, a
 * picture of it, and touches at a control's place.
 */
public final class Screen {
	public static final String PHONE = "w360dp-h740dp";

	private Screen() {
	}

	/**
	 * Each shown control or text under root (a window's decor view): where it is, and a picture in
	 * target/screens/name.png. Fails on one that is 0 px, off the screen, or under another.
	 */
	public static String check(View root, String name) throws Exception {
		// The picture is saved before the walk, so it exists even when check throws on what it
		// finds.
		save(root, name);
		StringBuilder out = new StringBuilder();
		List<String> faults = new ArrayList<String>();
		// root is passed twice: once as the screen bounds and the start for hit, and once as the
		// first view to list.
		walk(root, root, 0, out, faults);
		System.out.println("== " + name + "\n" + out);
		if (!faults.isEmpty()) {
			throw new AssertionError(name + ": " + faults);
		}
		return out.toString();
	}

	/**
	 * Touches the middle of view on root's screen, and runs the main looper past the click the
	 * touch posts (a list's item click comes a little later); fails where the touch doesn't reach it.
	 */
	public static void tap(View root, View view) {
		Rect r = place(view);
		float x = r.exactCenterX(), y = r.exactCenterY();
		View hit = hit(root, x, y);
		// The touch counts if the topmost view at the centre is the target, one of its parents, or
		// inside it, e.g. a TextView label in a clickable row.
		if (hit == null || !(hit == view || isAncestor(view, hit) || isAncestor(hit, view))) {
			throw new AssertionError("a touch at " + name(view) + " reaches " + (hit == null ? "nothing" : name(hit)));
		}
		// DOWN and UP share one down time, and UP's event time is 50 ms later, a short press.
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
		root.dispatchTouchEvent(down);
		root.dispatchTouchEvent(up);
		// Recycled only after both dispatches, which are done with the events by then.
		down.recycle();
		up.recycle();
		// idleFor moves the looper clock 200 ms ahead, so the click posted on UP and delayed item
		// clicks due by then both run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	static void save(View root, String name) throws Exception {
		// Width and height stay 0 until a layout pass, and createBitmap would reject them.
		if (root.getWidth() <= 0 || root.getHeight() <= 0) {
			throw new AssertionError(name + " is not laid out");
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		// A folder that can't be made shows up as a FileNotFoundException from the stream; the
		// path is relative to the working directory.
		dir.mkdirs();
		FileOutputStream file = new FileOutputStream(new File(dir, name + ".png"));
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
		} finally {
			file.close();
		}
	}

	static void walk(View root, View view, int depth, StringBuilder out, List<String> faults) {
		// An invisible or gone view is skipped with its whole subtree and isn't listed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		Rect r = place(view);
		for (int i = 0; i < depth; i++) {
			out.append("  ");
		}
		out.append(name(view)).append(' ').append(r.left).append(',').append(r.top).append(' ')
				.append(r.width()).append('x').append(r.height());
		if (view instanceof TextView) {
			out.append(" \"").append(((TextView) view).getText()).append('"');
		}
		out.append('\n');
		// Only shown leaves are checked; groups are listed but never reported.
		if (shows(view)) {
			Rect screen = new Rect(0, 0, root.getWidth(), root.getHeight());
			if (r.width() <= 0 || r.height() <= 0) {
				faults.add(name(view) + " is " + r.width() + "x" + r.height());
			} else if (!scrolls(view) && !screen.contains(r)) {
				faults.add(name(view) + " at " + r.toShortString() + " is off the screen");
			} else if (r.intersect(screen) && !scrolls(view)) {
				View top = hit(root, r.exactCenterX(), r.exactCenterY());
				// A parent that wins the hit doesn't count as covering, e.g. a clickable layout
				// around an empty icon.
				if (top != null && top != view && !isAncestor(view, top) && !isAncestor(top, view)) {
					faults.add(name(view) + " is under " + name(top));
				}
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				walk(root, group.getChildAt(i), depth + 1, out, faults);
			}
		}
	}

	/** A control or a text with something in it, whose parents all show. */
	static boolean shows(View view) {
		// Groups never count as shown, so reports and hits land on leaves; isShown also needs
		// every parent to be visible.
		if (!view.isShown() || view instanceof ViewGroup) {
			return false;
		}
		if (view instanceof TextView) {
			// An empty TextView counts only if it is clickable or a CompoundButton, whose box
			// shows without text.
			return ((TextView) view).getText().length() > 0 || view.isClickable() || view instanceof CompoundButton;
		}
		if (view instanceof ImageView) {
			return ((ImageView) view).getDrawable() != null || view.isClickable();
		}
		return view.isClickable();
	}

	/** Inside a list or scroll view, where it may lie past the visible part. */
	static boolean scrolls(View view) {
		// Climbs the parents up to the view root, whose parent isn't a View.
		for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
			if (p instanceof ScrollView || p instanceof AbsListView) {
				return true;
			}
		}
		return false;
	}

	/** The view on top at (x, y): the last drawn that holds it and shows something or takes touches. */
	static View hit(View view, float x, float y) {
		// The point is cut to int, so 10.7 tests pixel 10, and Rect.contains leaves out the right
		// and bottom edges.
		if (view.getVisibility() != View.VISIBLE || !place(view).contains((int) x, (int) y)) {
			return null;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Later children draw on top, so the first non-null answer from the end is the
			// topmost.
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View hit = hit(group.getChildAt(i), x, y);
				if (hit != null) {
					return hit;
				}
			}
		}
		// A group with no child hit is the hit itself only if it is clickable or has a coloured
		// background, so a full-screen dim layer covers all beneath it.
		return shows(view) || view.isClickable() || opaque(view.getBackground()) ? view : null;
	}

	static boolean opaque(Drawable background) {
		// Only a ColorDrawable with alpha above 0 counts; image and shape backgrounds let the
		// probe through.
		return background instanceof ColorDrawable && ((ColorDrawable) background).getAlpha() > 0;
	}

	static Rect place(View view) {
		int[] at = new int[2];
		// These are window coordinates, the same frame as the decor view, so place(root) starts at
		// 0,0.
		view.getLocationInWindow(at);
		return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
	}

	/**
	 * True only for strict ancestors, so a view isn't its own ancestor.
	 */
	static boolean isAncestor(View ancestor, View view) {
		for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
			if (p == ancestor) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The class's simple name plus #entry, e.g. Button#btn_pay; an id with no resource name throws
	 * NotFoundException, a RuntimeException, and gives #number instead.
	 */
	static String name(View view) {
		String id = "";
		if (view.getId() != View.NO_ID) {
			try {
				id = "#" + view.getResources().getResourceEntryName(view.getId());
			} catch (RuntimeException e) {
				id = "#" + view.getId();
			}
		}
		return view.getClass().getSimpleName() + id;
	}
}
