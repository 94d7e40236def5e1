/*
 * Drives MainActivity through Robolectric as a user would. Each test gets a freshly created and
 * resumed activity. The display is faked by emitting surfaceChanged on the preview's fake holder,
 * and the camera by pushing blank frames through the shadow camera's preview callback. Delayed
 * work runs only when after() idles the main looper, so each test decides when the image interval
 * has passed. The private fields camera, mPlayer1, mPlayer2 and previewHolder are read or replaced
 * by reflection, so renaming them breaks these tests.
 */
package com.app.speedcamera;

import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's jobs as a person does them, with the test standing in for the display (the surface)
 * and the camera's frames. Robolectric's display is 320 x 470 px, so the rulers start at x = 256
 * and 288 and the marker is 32 px long until calibrated.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private SurfaceView preview;

	@Before
	public void start() {
		// ShadowMediaPlayer needs media info for each data source; an empty MediaInfo for every
		// source lets the activity's sound players be prepared and played without real audio.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// setup() takes the activity through create, start and resume, so the preview's surface
		// callbacks are already registered when a test begins.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		preview = activity.findViewById(R.id.cameraView);
	}

	/** The display: gives the holder a Surface and reports the surface's size. */
	private void surfaceChanged(int width, int height) {
		final Surface surface = new Surface(new SurfaceTexture(0));
		// Replaces the activity's previewHolder with a holder whose getSurface returns this real
		// Surface, so code asking the holder for its surface gets it.
		ReflectionHelpers.setField(activity, "previewHolder", new ShadowSurfaceView.FakeSurfaceHolder() {
			@Override
			public Surface getSurface() {
				return surface;
			}
		});
		// Calls each callback registered on the preview's holder with the given size, which starts
		// the preview: 800 x 600 yields a 640 x 480 preview, while 300 x 200 yields none.
		shadowOf(preview).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, width, height);
	}

	private Camera camera() {
		return ReflectionHelpers.getField(activity, "camera");
	}

	private MediaPlayer player(String name) {
		return ReflectionHelpers.getField(activity, name);
	}

	private void touch(View view, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private void after(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private void frame() {
		// A 640 x 480 NV21 frame holds 12 bits per pixel, so 640 * 480 * 3 / 2 = 460800 bytes, all
		// zero, matching the preview that capture() sets up.
		shadowOf(camera()).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
	}

	/** Taps the preview and lets the camera deliver frames until both images are taken. */
	private void takeImages() {
		// The tap arms a capture: the first frame becomes the first image, and once the 1000 ms
		// default interval has passed, the next frame becomes the last one.
		touch(preview, MotionEvent.ACTION_DOWN, 100, 100);
		frame();
		after(1000);
		frame();
	}

	private void capture() {
		// 800 x 600 gives the 640 x 480 preview that frame() is sized for.
		surfaceChanged(800, 600);
		takeImages();
	}

	/** Drags a ruler dx pixels to the right; the speed is worked out from the last layout. */
	private void drag(int rulerId, int dx) {
		View ruler = activity.findViewById(rulerId);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ruler.getLayoutParams();
		// One pixel inside the ruler's top-left margin, so the press lands on the ruler where it
		// sits in the layout.
		float x = params.leftMargin + 1, y = params.topMargin + 1;
		touch(ruler, MotionEvent.ACTION_DOWN, x, y);
		touch(ruler, MotionEvent.ACTION_MOVE, x + dx, y);
		// Idling between two identical moves lets the layout from the first move settle before the
		// second is handled.
		after(100);
		touch(ruler, MotionEvent.ACTION_MOVE, x + dx, y);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private int leftMargin(int id) {
		return ((RelativeLayout.LayoutParams) activity.findViewById(id).getLayoutParams()).leftMargin;
	}

	@Test
	public void previewStartsAtLargestFittingSizeStopsOnPauseRestartsOnResumeAndReleasesCamera() {
		surfaceChanged(800, 600);
		Camera camera = camera();
		Camera.Size size = camera.getParameters().getPreviewSize();
		assertEquals(640, size.width);
		assertEquals(480, size.height);
		assertTrue(shadowOf(camera).isPreviewing());

		controller.pause();
		assertFalse(shadowOf(camera).isPreviewing());
		controller.resume();
		// Resume restarts the preview on the same Camera object instead of opening another.
		assertSame(camera, camera());
		assertTrue(shadowOf(camera).isPreviewing());

		SurfaceHolder holder = preview.getHolder();
		// Each registered callback is told the surface is gone; the activity then releases the
		// camera and clears its field.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceDestroyed(holder);
		assertTrue(shadowOf(camera).isReleased());
		assertNull(camera());
	}

	@Test
	public void surfaceSmallerThanEveryPreviewSizeLeavesPreviewOff() {
		// 300 x 200 fits no preview size, yet the camera is still opened, which is why camera() is
		// non-null here.
		surfaceChanged(300, 200);
		assertFalse(shadowOf(camera()).isPreviewing());
	}

	@Test
	public void tapTakesTwoImagesTheIntervalApart() {
		surfaceChanged(800, 600);
		touch(preview, MotionEvent.ACTION_DOWN, 100, 100);
		frame();
		assertTrue(player("mPlayer1").isPlaying());
		assertNotNull(((ImageView) activity.findViewById(R.id.firstImage)).getDrawable());

		// Only half the interval has passed, so this frame is not taken as the last image:
		// mPlayer2 stays silent and lastImage stays hidden.
		after(500);
		frame();
		assertFalse(player("mPlayer2").isPlaying());
		assertEquals(INVISIBLE, visibility(R.id.lastImage));

		// At 1000 ms the interval is up, so this frame completes the pair and shows the rulers and
		// the speed.
		after(500);
		frame();
		assertTrue(player("mPlayer2").isPlaying());
		for (int id : new int[] { R.id.firstImage, R.id.lastImage, R.id.ruler1, R.id.ruler2, R.id.txtAverageSpeed })
			assertEquals(VISIBLE, visibility(id));
		assertEquals(256, leftMargin(R.id.ruler1));
		assertEquals(288, leftMargin(R.id.ruler2));
	}

	@Test
	public void draggingRulerShowsAverageSpeed() {
		capture();
		// ruler2 moves from 288 to 320, leaving the rulers 64 px apart. That is two 32 px markers
		// of 1 m each, so 2 m over the 1 s interval gives 2.00 m/s.
		drag(R.id.ruler2, 32);
		assertEquals("Average Speed = 2.00 m/s", text(R.id.txtAverageSpeed));
	}

	@Test
	public void calibrationShowsControlsAndSetsInterval() {
		click(R.id.btnCalibration);
		for (int id : new int[] { R.id.txtCalibrationTitile, R.id.distanceMarker, R.id.seektimebar, R.id.ruler1, R.id.ruler2 })
			assertEquals(VISIBLE, visibility(id));
		assertEquals("Back", text(R.id.btnReset));

		((SeekBar) activity.findViewById(R.id.seektimebar)).setProgress(5);
		assertEquals("Time between images = 0.5 s", text(R.id.txtTimeBetweenImage));

		EditText distance = activity.findViewById(R.id.distanceMarker);
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(distance, 0);
		// Enter in the distance field hides the soft keyboard shown just before.
		distance.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}

	@Test
	public void distanceTextThatDoesNotParseTurnsBackToOne() {
		click(R.id.btnCalibration);
		EditText distance = activity.findViewById(R.id.distanceMarker);
		// Empty text does not parse as a number, so the field returns to the default of 1.00.
		distance.setText("");
		assertEquals("1.00", distance.getText().toString());
	}

	@Test
	public void backFromCalibrationWithoutMeasurementHidesRulersAndKeepsWhereTheyWereLeft() {
		click(R.id.btnCalibration);
		// ruler1 moves from 256 to 206, and the check after reopening shows calibration keeps it
		// there.
		drag(R.id.ruler1, -50);
		click(R.id.btnReset);
		assertEquals(INVISIBLE, visibility(R.id.ruler1));
		assertEquals(INVISIBLE, visibility(R.id.txtCalibrationTitile));
		assertEquals("Reset", text(R.id.btnReset));

		click(R.id.btnCalibration);
		assertEquals(206, leftMargin(R.id.ruler1));
	}

	@Test
	public void calibratedMarkerLengthTimeAndDistanceChangeTheSpeed() {
		capture();
		click(R.id.btnCalibration);
		// Calibration starts with the rulers at 256 and 288, so ruler2 ends at 320 and the marker
		// becomes 64 px long.
		drag(R.id.ruler2, 32);
		((EditText) activity.findViewById(R.id.distanceMarker)).setText("3");
		((SeekBar) activity.findViewById(R.id.seektimebar)).setProgress(5);

		click(R.id.btnReset);
		assertEquals(VISIBLE, visibility(R.id.firstImage));
		// Back restores the measurement rulers, so ruler2 returns to 288 rather than staying at
		// the 320 set during calibration.
		assertEquals(288, leftMargin(R.id.ruler2));
		drag(R.id.ruler2, 32);
		// 64 px over a 64 px marker of 3 m, in 0.5 s
		assertEquals("Average Speed = 6.00 m/s", text(R.id.txtAverageSpeed));
	}

	@Test
	public void resetClearsMeasurementSoNextTapTakesNewImages() {
		capture();
		click(R.id.btnReset);
		for (int id : new int[] { R.id.firstImage, R.id.lastImage, R.id.ruler1, R.id.ruler2, R.id.txtAverageSpeed })
			assertEquals(INVISIBLE, visibility(id));

		takeImages();
		assertEquals(VISIBLE, visibility(R.id.lastImage));
	}

	@Test
	public void helpPagesThroughCustomAdapterAndBackReturns() {
		click(R.id.btnHelp);
		// The help button starts HelpView through an intent, which the test then builds itself to
		// inspect.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(HelpView.class.getName(), intent.getComponent().getClassName());

		HelpView help = Robolectric.buildActivity(HelpView.class, intent).setup().get();
		ViewPager pager = help.findViewById(R.id.viewPager);
		String[] pages = help.getResources().getStringArray(R.array.help_pages);
		assertTrue(pager.getAdapter() instanceof CustomAdapter);
		assertEquals(pages.length, pager.getAdapter().getCount());

		int last = pages.length - 1;
		// Idling afterwards lets any page scroll finish before the current item is checked.
		pager.setCurrentItem(last);
		after(100);
		assertEquals(last, pager.getCurrentItem());
		// The pager also keeps neighbouring pages as children, so every child is searched for the
		// last page's text.
		boolean shown = false;
		for (int i = 0; i < pager.getChildCount(); i++)
			shown |= ((TextView) pager.getChildAt(i)).getText().toString().equals(pages[last]);
		assertTrue(shown);

		((ViewGroup) pager.getParent()).getChildAt(1).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
	}
}
