package com.belnonex.app.connection;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads a server file to the same relative path under the cache directory. It returns false on
 * any exception.
 */
public class FileRequest extends CacheRequest<Boolean> {
	private String mPath;
	
	public FileRequest(String path) {
		mPath = path;
	}
	
	@Override
	public Boolean execute(File cacheDirectory) {
		
		try {
			
			// mPath is appended to both the cache directory and SERVER_URL, so it must begin with
			// a separator.
			File finalFile = new File(cacheDirectory.getAbsolutePath() + mPath);
			if (!finalFile.getParentFile().exists())
				finalFile.getParentFile().mkdirs();

	 
			
			URL url = new URL(Api.SERVER_URL + mPath);

			URLConnection ucon = url.openConnection();
			// The timeout is in milliseconds: 600000 is 10 minutes.
			ucon.setReadTimeout(600000);
			ucon.connect();

			// Written beside the file and renamed once whole, so a download that breaks off leaves
			// no partial file to be taken for the image; both streams are closed on every path.
			File part = File.createTempFile("file", ".part", finalFile.getParentFile());
			try (InputStream is = new BufferedInputStream(ucon.getInputStream());
					OutputStream os = new FileOutputStream(part)) {
				byte data[] = new byte[1024];
				int count;
				// The last read may return fewer than 1024 bytes, so only count bytes are written each
				// time.
				while ((count = is.read(data)) != -1)
					os.write(data, 0, count);

				os.flush();
			}
			part.renameTo(finalFile);
			
		} catch(Exception e) {
			System.out.println("Problem :" + e.getMessage());
			return false;
		}
		
		return true;
	}
}
