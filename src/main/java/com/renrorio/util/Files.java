package com.renrorio.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.renrorio.deadendgame.GameConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

/**
 * Helpers for files given by absolute path.
 */
public class Files {

	private static final Random mRandom = new Random();

	public static boolean exists(String path) {
		return new File(path).exists();
	}

	/**
	 * A missing file is not an error.
	 */
	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}

	/**
	 * Downloads url to destPath before returning, creating the folder if needed. Progress goes to
	 * the handler as messages holding the int "pct" (0 to 100). On failure the partial file is
	 * deleted, so it never counts as downloaded.
	 */
	public static boolean getInternetFile(String url, String destPath, Handler handler) {
		File dest = new File(destPath);
		dest.getParentFile().mkdirs();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new java.io.IOException("HTTP " + conn.getResponseCode());
			int length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(dest);
			try {
				byte[] buffer = new byte[8192];
				int read, total = 0, lastPct = 0;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
					total += read;
					int pct = length > 0 ? (int) (100L * total / length) : 0;
					if (pct > lastPct) {
						lastPct = pct;
						sendPct(handler, pct);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			return true;
		} catch (Exception e) {
			dest.delete();
			return false;
		}
	}

	private static void sendPct(Handler handler, int pct) {
		Message msg = handler.obtainMessage();
		Bundle data = new Bundle();
		data.putInt("pct", pct);
		msg.setData(data);
		handler.sendMessage(msg);
	}

	/**
	 * @return the name, without folder, of a random mp3 in the music folder, or an empty name when
	 * there is none.
	 */
	public static String getRandomMp3() {
		String[] names = new File(GameConstants.SDCARD_PATH).list();
		int count = 0;
		if (names != null) {
			for (String name : names) {
				if (name.endsWith(".mp3"))
					names[count++] = name;
			}
		}
		return count == 0 ? "" : names[mRandom.nextInt(count)];
	}
	
}
