/*
 * Replaces setDestinationInExternalPublicDir on DownloadManager.Request in tests that register it,
 * so the download destination is built from a plain folder under external storage. list2Test uses
 * it to check the exact file a program download is written to.
 */
package com.weltalia.tebsonati;

import android.app.DownloadManager;
import android.os.Environment;
import java.io.File;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * Stand-in for Android before 10, which this app targets: there setDestinationInExternalPublicDir
 * took any folder name as a folder under external storage.
 */
@Implements(DownloadManager.Request.class)
public class PublicDirRequestShadow extends ShadowDownloadManager.ShadowRequest {

	/**
	 * The real Request being shadowed, returned so calls can still be chained.
	 */
	@RealObject private DownloadManager.Request request;

	@Implementation
	@Override
	protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
		// dirType is joined to the external storage root as a folder name, and subPath goes under
		// it.
		setDestinationFromBase(new File(Environment.getExternalStorageDirectory(), dirType), subPath);
		return request;
	}
}
