/*
 * Runs list2 in Robolectric and checks the topic list, the about and exit screens, and the program
 * download. The download tests answer a dialog, wait for the background polling thread that list2
 * starts, change the status of the shadow download and wait for that thread to end. Completion is
 * then signalled by broadcast to trigger the installer. PublicDirRequestShadow is registered so
 * destinations are real files under external storage.
 */
package com.weltalia.tebsonati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** The topic list, the about menu, the exit screen and the program downloads, from list2. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PublicDirRequestShadow.class)
public class list2Test {

	/**
	 * JUnit makes a new instance per test, so each test gets a freshly resumed list2.
	 */
	private final ActivityController<list2> controller = Robolectric.buildActivity(list2.class).setup();
	private final list2 list = controller.get();

	@Test
	public void listsTopicTitlesAndOpensTheTappedTopic() {
		ListView rows = list.findViewById(R.id.list1);
		String[] titles = {"استفاده از داروخانه طبیعت", "درمان سوء هاضمه با این 7 گیاه", "رفع مشکلات پوست و مو با طب سنتی"};
		assertEquals(3, rows.getChildCount());
		for (int i = 0; i < 3; i++)
			assertEquals(titles[i], ((TextView) rows.getChildAt(i).findViewById(R.id.SFATxt)).getText().toString());

		// Tapping row 1 must open zoomimage for image a2, with text built from that row's title.
		rows.performItemClick(rows.getChildAt(1), 1, rows.getItemIdAtPosition(1));
		Intent started = shadowOf(list).getNextStartedActivity();
		assertEquals(zoomimage.class.getName(), started.getComponent().getClassName());
		assertEquals("a2", started.getStringExtra("imageselect"));
		assertEquals("متن سرفصل «درمان سوء هاضمه با این 7 گیاه»", started.getStringExtra("textselect"));
	}

	@Test
	public void menuItemOpensAbout() {
		Menu menu = new RoboMenu(list);
		// RoboMenu lets the menu be inflated and the item selected without a toolbar.
		list.onCreateOptionsMenu(menu);
		assertTrue(list.onOptionsItemSelected(menu.findItem(R.id.menua1)));
		Intent started = shadowOf(list).getNextStartedActivity();
		assertEquals(darbare.class.getName(), started.getComponent().getClassName());

		darbare about = Robolectric.buildActivity(darbare.class, started).setup().get();
		assertTrue(((TextView) about.findViewById(R.id.darbaretxt)).getText().toString().startsWith("** مرجع کامل داروهای گیاهی"));
	}

	@Test
	public void backOpensExitScreenWhoseLikeOpensTheStorePage() {
		list.onBackPressed();
		Intent started = shadowOf(list).getNextStartedActivity();
		assertEquals(back.class.getName(), started.getComponent().getClassName());
		// Back must open the exit screen and finish the list, not just close it.
		assertTrue(list.isFinishing());

		back exit = Robolectric.buildActivity(back.class, started).setup().get();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("دکمه برگشت"));
		exit.findViewById(R.id.like).performClick();
		Intent store = shadowOf(exit).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getData().toString().contains("com.weltalia.tebsonati"));
	}

	private AlertDialog askForProgram(int button) {
		list.findViewById(button).performClick();
		// The button shows a dialog; the latest dialog is the one it just opened.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private void answer(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Idling runs work the click posted to the main looper before the test checks results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void noAndYesWithoutNetworkDownloadNothing() {
		AlertDialog dialog = askForProgram(R.id.bar19);
		assertTrue(shadowOf(dialog).getMessage().toString().contains("چای درمانی"));
		// Here the positive button declines: the dialog closes with nothing queued.
		answer(dialog, DialogInterface.BUTTON_POSITIVE);
		assertFalse(dialog.isShowing());

		// A null active network makes the app see no connection, so the next yes must refuse with
		// a toast and no request.
		shadowOf((ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		answer(askForProgram(R.id.bar19), DialogInterface.BUTTON_NEGATIVE);
		assertEquals("\u062f\u0633\u062a\u06af\u0627\u0647 \u0628\u0647 \u0627\u064a\u0646\u062a\u0631\u0646\u062a \u0648\u0635\u0644 \u0646\u064a\u0633\u062a", ShadowToast.getTextOfLatestToast());

		DownloadManager manager = (DownloadManager) list.getSystemService(Context.DOWNLOAD_SERVICE);
		// Zero requests confirms that neither answer reached DownloadManager.
		assertEquals(0, ((ShadowDownloadManager) shadowOf(manager)).getRequestCount());
	}

	private static Set<Thread> pollingThreads() {
		Set<Thread> found = new HashSet<>();
		for (java.util.Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet())
			for (StackTraceElement frame : entry.getValue())
				if (frame.getClassName().startsWith(list2.class.getName() + "$") && frame.getMethodName().equals("run"))
					found.add(entry.getKey());
		return found;
	}

	// answers yes for a program once the system's download list app resolves, and returns the polling thread
	private Set<Thread> download(int button) throws Exception {
		ResolveInfo downloadList = new ResolveInfo();
		downloadList.activityInfo = new ActivityInfo();
		downloadList.activityInfo.packageName = "com.android.providers.downloads.ui";
		downloadList.activityInfo.name = "com.android.providers.downloads.ui.DownloadList";
		// Lets the package manager resolve an explicit launcher intent for the system download
		// list component.
		shadowOf(list.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setClassName(downloadList.activityInfo.packageName, downloadList.activityInfo.name), downloadList);
		Set<Thread> before = pollingThreads();
		answer(askForProgram(button), DialogInterface.BUTTON_NEGATIVE);
		Set<Thread> polling = pollingThreads();
		// Waits up to 500 × 10 ms = 5 s for a thread that was not there before.
		for (int tries = 0; before.containsAll(polling) && tries < 500; tries++) {
			Thread.sleep(10);
			polling = pollingThreads();
		}
		// Only threads this download started remain; at least one must exist.
		polling.removeAll(before);
		assertFalse(polling.isEmpty());
		return polling;
	}

	private static void assertEnds(Set<Thread> polling) throws InterruptedException {
		for (Thread thread : polling) {
			// Up to 5 s per thread; a thread still alive means polling did not notice the status
			// change.
			thread.join(5000);
			assertFalse(thread.isAlive());
		}
	}

	@Test
	public void yesDownloadsTheProgramAndOpensTheInstallerWhenDone() throws Exception {
		File apk = new File(Environment.getExternalStorageDirectory(), "Android/data/com.weltalia.tebsonati/daroo.apk");
		apk.getParentFile().mkdirs();
		// An existing copy at the destination must be deleted before the new download is queued.
		assertTrue(apk.createNewFile());
		Set<Thread> polling = download(R.id.bar18);
		assertFalse("the old copy is deleted", apk.exists());

		DownloadManager manager = (DownloadManager) list.getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager downloads = shadowOf(manager);
		assertEquals(1, downloads.getRequestCount());
		DownloadManager.Request request = downloads.getRequest(list.downloadId);
		// The request must fetch daroo.apk and write it to exactly the file created above.
		assertEquals(Uri.parse("http://localhost/daroo.apk"), shadowOf(request).getUri());
		assertEquals(Uri.fromFile(apk), shadowOf(request).getDestination());

		// A final status must make the polling thread exit on its own.
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		assertEnds(polling);

		list.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The completion broadcast must start the installer with the package MIME type on the
		// downloaded file.
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(apk), install.getData());
	}

	@Test
	public void aFailedOrRemovedDownloadStopsPollingAndTheNextInstallsOnce() throws Exception {
		DownloadManager manager = (DownloadManager) list.getSystemService(Context.DOWNLOAD_SERVICE);
		Set<Thread> polling = download(R.id.bar18);
		// Both a failed download and one removed from DownloadManager must end polling.
		shadowOf(shadowOf(manager).getRequest(list.downloadId)).setStatus(DownloadManager.STATUS_FAILED);
		assertEnds(polling);
		polling = download(R.id.bar19);
		manager.remove(list.downloadId);
		assertEnds(polling);

		polling = download(R.id.bar18);
		shadowOf(shadowOf(manager).getRequest(list.downloadId)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		assertEnds(polling);
		list.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		// A notification click must open the download list, and of three downloads only the
		// successful one may start an installer; the null confirms no extra start.
		list.sendBroadcast(new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(list).getNextStartedActivity().getAction());
		assertEquals(Intent.ACTION_VIEW, shadowOf(list).getNextStartedActivity().getAction());
		assertNull(shadowOf(list).getNextStartedActivity());

		controller.destroy();
		// Destroying list2 must unregister every receiver it registered.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
	}
}
