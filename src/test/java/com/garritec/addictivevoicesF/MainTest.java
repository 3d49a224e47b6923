/*
 * Robolectric tests for the Main activity, which records one take and plays it back at different
 * rates. Each test starts from a fresh activity built by start(), drives buttons with synthetic
 * touch events, and reads Main's private recorder, snd and stream fields by reflection to check
 * the MediaRecorder and SoundPool shadows. Layout tests compare view sizes against a 320 by 480
 * grid scaled to the 480 by 800 screen. The lifecycle tests call the controller's pause, stop and
 * destroy in that order.
 */
package com.garritec.addictivevoicesF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.google.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = MainTest.StoppingSoundPool.class)
public class MainTest {
	/**
	 * Every test shares this path on the host file system, where Robolectric runs, so the close
	 * test really creates and deletes it.
	 */
	private static final String TAKE = "/sdcard/voice_audio.3gp";

	/** Records what SoundPool.stop is given, which Robolectric leaves as a no-op. */
	@Implements(SoundPool.class)
	public static class StoppingSoundPool extends ShadowSoundPool {
		/**
		 * Static so that Main's SoundPool shadow and the tests see one list, which is why start()
		 * must clear it before each test.
		 */
		static final List<Integer> stopped = new ArrayList<>();

		@Implementation
		protected void stop(int streamId) {
			stopped.add(streamId);
		}
	}

	private ActivityController<Main> controller;
	private Main main;

	@Before
	public void start() {
		StoppingSoundPool.stopped.clear();
		// setup() runs create, start, resume and visible, so views have their layout params before
		// any assertion.
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
	}

	private void touch(int id, int action) {
		// The event has down time, event time, position and meta state all zero; only the action
		// varies.
		main.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	private int alpha(int id) {
		return main.findViewById(id).getBackground().getAlpha();
	}

	/** Rec, Stop and Play: each lit (alpha 255) and enabled, or dimmed (alpha 100) and disabled. */
	private void assertLit(boolean rec, boolean stop, boolean play) {
		int[] ids = {R.id.buttonRec, R.id.buttonStop, R.id.buttonPlay};
		boolean[] lit = {rec, stop, play};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(lit[i], main.findViewById(ids[i]).isEnabled());
			assertEquals(lit[i] ? 255 : 100, alpha(ids[i]));
		}
	}

	private ShadowMediaRecorder recorder() {
		// Only call this after Rec has been touched: until then the field is null, as
		// disabledPlayAndStopIgnoreTouches asserts.
		return shadowOf((MediaRecorder) ReflectionHelpers.getField(main, "recorder"));
	}

	private ShadowSoundPool soundPool() {
		return shadowOf((SoundPool) ReflectionHelpers.getField(main, "snd"));
	}

	private View banner() {
		RelativeLayout layout = (RelativeLayout) main.findViewById(R.id.layout);
		// Assumes Main adds the banner as the layout's last child.
		return layout.getChildAt(layout.getChildCount() - 1);
	}

	/** Fires the load listener and gives the rate of the last playback. */
	private float playedRate() {
		// notifyPathLoaded throws IllegalArgumentException unless Main has loaded TAKE, and
		// get(-1) throws if nothing was played; playbacks accumulate, so the last one is the
		// newest.
		soundPool().notifyPathLoaded(TAKE, true);
		List<ShadowSoundPool.Playback> playbacks = soundPool().getPathPlaybacks(TAKE);
		return playbacks.get(playbacks.size() - 1).rate;
	}

	private void assertPlaced(int id, int w, int h, int l, int t) {
		// 480x800 gives the scale 1.5 by 800/480, and the int cast truncates.
		LayoutParams lp = (LayoutParams) main.findViewById(id).getLayoutParams();
		// For example Rec's 72 by 62 becomes 108 by (int) 103.3 = 103 pixels.
		assertEquals((int) (1.5f * w), lp.width);
		assertEquals((int) (800f / 480 * h), lp.height);
		assertEquals((int) (1.5f * l), lp.leftMargin);
		assertEquals((int) (800f / 480 * t), lp.topMargin);
	}

	@Test
	public void opensTheRecorderScreenOnTheDesignGrid() {
		Window window = main.getWindow();
		assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
		int flags = window.getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertPlaced(R.id.buttonRec, 72, 62, 124, 10);
		// The mic image 120 by 200 at (100, 150) lands at 180 by 333 at (150, 250).
		assertPlaced(R.id.imageMic, 120, 200, 100, 150);
		assertPlaced(R.id.buttonAlien, 52, 52, 228, 162);
		for (int id : new int[] {R.id.buttonStop, R.id.buttonPlay}) {
			assertEquals(100, alpha(id));
			assertFalse(main.findViewById(id).isEnabled());
		}
	}

	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void takesTheShorterSideAsWidthInLandscape() {
		// The expected values equal the portrait ones, so this passes only if Main swaps the 800
		// by 480 sides into a 480 by 800 grid.
		assertPlaced(R.id.buttonRec, 72, 62, 124, 10);
	}

	@Test
	public void recordsATake() {
		// Buttons act on release, so ACTION_UP alone starts the recording.
		touch(R.id.buttonRec, MotionEvent.ACTION_UP);
		ShadowMediaRecorder recorder = recorder();
		assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
		assertEquals(MediaRecorder.OutputFormat.THREE_GPP, recorder.getOutputFormat());
		assertEquals(MediaRecorder.AudioEncoder.AMR_NB, recorder.getAudioEncoder());
		assertEquals(TAKE, recorder.getOutputPath());
		// Only Stop stays lit while the recorder runs.
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
		assertLit(false, true, false);
	}

	@Test
	public void stopsTheTake() {
		touch(R.id.buttonRec, MotionEvent.ACTION_UP);
		touch(R.id.buttonStop, MotionEvent.ACTION_UP);
		// Stop releases the recorder rather than only stopping it.
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder().getState());
		assertLit(true, false, true);
	}

	@Test
	public void playsTheTakeAtRateOne() {
		touch(R.id.buttonRec, MotionEvent.ACTION_UP);
		touch(R.id.buttonStop, MotionEvent.ACTION_UP);
		touch(R.id.buttonPlay, MotionEvent.ACTION_UP);
		assertEquals(1f, playedRate(), 0f);
	}

	@Test
	public void disabledPlayAndStopIgnoreTouches() {
		touch(R.id.buttonStop, MotionEvent.ACTION_UP);
		touch(R.id.buttonPlay, MotionEvent.ACTION_UP);
		// A null recorder proves Stop did nothing, and the throw below proves Play never loaded
		// the take.
		assertNull(ReflectionHelpers.getField(main, "recorder"));
		assertThrows(IllegalArgumentException.class, () -> soundPool().notifyPathLoaded(TAKE, true));
	}

	@Test
	public void playsTheTakeInEachVoice() {
		int[] buttons = {R.id.buttonGangster, R.id.buttonMonster, R.id.buttonBird, R.id.buttonClown,
				R.id.buttonInnocent, R.id.buttonFast, R.id.buttonSneeky, R.id.buttonSlow, R.id.buttonAlien};
		// Rates pair with buttons by index: the third, Bird, must play at 1.9.
		float[] rates = {0.8f, 0.7f, 1.9f, 1.4f, 0.9f, 2.8f, 1.2f, 0.5f, 1.7f};
		for (int i = 0; i < buttons.length; i++) {
			// Press dims the button to 100 and release restores 255 before playing.
			touch(buttons[i], MotionEvent.ACTION_DOWN);
			assertEquals(100, alpha(buttons[i]));
			touch(buttons[i], MotionEvent.ACTION_UP);
			assertEquals(255, alpha(buttons[i]));
			assertEquals(rates[i], playedRate(), 0f);
		}
	}

	@Test
	public void showsTheBannerAtTheBottom() {
		View banner = banner();
		assertTrue(banner instanceof AdView);
		assertNotNull(banner.getBackground());
		LayoutParams lp = (LayoutParams) banner.getLayoutParams();
		assertEquals(480, lp.width);
		// The 50-unit height scales to (int) 83.3 = 83 pixels.
		assertEquals((int) (800f / 480 * 50), lp.height);
		assertEquals(0, lp.leftMargin);
		// The one-pixel tolerance allows for truncation when top and height are each rounded down.
		assertEquals(800, lp.topMargin + lp.height, 1);
	}

	@Test
	public void pauseStopsThePlayingStream() {
		touch(R.id.buttonGangster, MotionEvent.ACTION_UP);
		soundPool().notifyPathLoaded(TAKE, true);
		controller.pause();
		// Pause must stop exactly the id that play returned, once.
		assertEquals(List.of((int) ReflectionHelpers.getField(main, "stream")), StoppingSoundPool.stopped);
	}

	@Test
	public void pauseBeforeAnyLoadStopsNothing() {
		controller.pause();
		assertTrue(StoppingSoundPool.stopped.isEmpty());
	}

	@Test
	public void closeDestroysTheBannerAndDeletesTheTake() throws Exception {
		File take = new File(TAKE);
		// mkdirs is true only if it made the folder, so the cleanup below removes only what this
		// test created.
		boolean madeFolder = take.getParentFile().mkdirs();
		// Fails if an earlier run left the file behind.
		assertTrue(take.createNewFile());
		// Taken before destroy so the same view can be checked afterwards.
		View banner = banner();
		controller.pause().stop().destroy();
		assertFalse(take.exists());
		// The stub's destroy clears the background, so null shows Main destroyed the banner.
		assertNull(banner.getBackground());
		if (madeFolder) take.getParentFile().delete();
	}
}
