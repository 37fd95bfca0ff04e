/*
 * Builds zoomimage screens from topic intents and checks their text, image, font chooser and share
 * button. The font choice lives in font.txt under external storage: the first run writes a
 * default, and OK rewrites it and restarts the screen with the same extras. Its helpers are
 * static, so GestureImageViewTest builds its screen the same way.
 */
package com.weltalia.tebsonati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The topic screen, its font chooser and share. */
@RunWith(RobolectricTestRunner.class)
public class zoomimageTest {

	/**
	 * The file zoomimage reads and writes for the font choice.
	 */
	private final File fontFile = new File(Environment.getExternalStorageDirectory(), "Android/data/com.weltalia.tebsonati/font.txt");

	@Before
	public void fillSpinnersAtOnce() {
		// AsyncTasks run at once on the calling thread, so the spinners are filled before the test
		// selects in them.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static Intent topic(String image, String text) {
		return new Intent(Intent.ACTION_VIEW).setClassName("com.weltalia.tebsonati", zoomimage.class.getName())
				.putExtra("imageselect", image).putExtra("textselect", text);
	}

	static zoomimage start(Intent intent) {
		// setup runs the screen through create, start and resume.
		return Robolectric.buildActivity(zoomimage.class, intent).setup().get();
	}

	static GestureImageView image(zoomimage screen) {
		// The gesture image is the first child of the layout with id layout.
		return (GestureImageView) ((ViewGroup) screen.findViewById(R.id.layout)).getChildAt(0);
	}

	private static float textSize(zoomimage screen) {
		return ((TextView) screen.findViewById(R.id.zoomtxt)).getTextSize();
	}

	private static float sp(zoomimage screen, int size) {
		// Converts sp to pixels with the screen's display metrics, the unit getTextSize returns.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, screen.getResources().getDisplayMetrics());
	}

	@Test
	public void showsTheTopicsTextAndImageOrWallzWithoutOne() {
		zoomimage screen = start(topic("a2", "متن"));
		assertEquals("متن", ((TextView) screen.findViewById(R.id.zoomtxt)).getText().toString());
		Drawable raw = image(screen).getDrawable();
		// Image a2 is wider than tall; an unknown name falls back to an image taller than wide.
		assertTrue(raw.getIntrinsicWidth() > raw.getIntrinsicHeight());

		Drawable wallz = image(start(topic("nothing", "متن"))).getDrawable();
		assertTrue(wallz.getIntrinsicWidth() < wallz.getIntrinsicHeight());
	}

	@Test
	public void firstRunSeedsDefaultFontAndBackClosesTheChooser() throws Exception {
		zoomimage screen = start(topic("a1", "متن"));
		// With no font file, the first start writes ;0;0; and shows 18 sp text.
		assertEquals(";0;0;", new String(Files.readAllBytes(fontFile.toPath()), StandardCharsets.UTF_8));
		assertEquals(sp(screen, 18), textSize(screen), 0.01);

		screen.findViewById(R.id.changefont).performClick();
		assertTrue(screen.font.isShowing());
		screen.font.findViewById(R.id.fontback).performClick();
		assertFalse(screen.font.isShowing());
	}

	@Test
	public void okSavesTheChoiceAndRestartsTheScreenWithIt() throws Exception {
		zoomimage screen = start(topic("a1", "متن"));
		screen.findViewById(R.id.changefont).performClick();
		Dialog font = screen.font;
		// Lets the spinner adapters settle before selections are made, and again so their
		// listeners see them.
		shadowOf(Looper.getMainLooper()).idle();
		((Spinner) font.findViewById(R.id.spinnerfont)).setSelection(1);
		((Spinner) font.findViewById(R.id.spinnerSize)).setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		font.findViewById(R.id.fontOk).performClick();

		// Font item 1 and size item 2 are saved as ;2;26; and show as 26 sp after the restart.
		assertEquals(";2;26;", new String(Files.readAllBytes(fontFile.toPath()), StandardCharsets.UTF_8));
		assertEquals("فونت موردنظر انتخاب شد", ShadowToast.getTextOfLatestToast());
		// OK finishes the screen and starts a new one with the same image and text extras.
		assertTrue(screen.isFinishing());
		Intent restart = shadowOf(screen).getNextStartedActivity();
		assertEquals(zoomimage.class.getName(), restart.getComponent().getClassName());
		assertEquals("a1", restart.getStringExtra("imageselect"));
		assertEquals("متن", restart.getStringExtra("textselect"));

		zoomimage restarted = start(restart);
		assertEquals(sp(restarted, 26), textSize(restarted), 0.01);
	}

	@Test
	public void shareSendsTheTextAndIsHiddenWithoutText() {
		zoomimage screen = start(topic("a1", "متن"));
		screen.findViewById(R.id.share1).performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("متن", send.getStringExtra(Intent.EXTRA_TEXT));

		// Empty text hides the share button but keeps its space, since it is INVISIBLE rather than
		// GONE.
		assertEquals(View.INVISIBLE, start(topic("a3", "")).findViewById(R.id.share1).getVisibility());
	}
}
