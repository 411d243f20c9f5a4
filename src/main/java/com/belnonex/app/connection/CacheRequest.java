/*
 * Base of the fetch-and-store requests: a subclass's execute calls the service, passes the result
 * with its full target path to cacheData, and returns it.
 */
package com.belnonex.app.connection;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * A server request whose result is also written under the cache directory, where
 * GetJsonFromDisk reads it back.
 */
public abstract class CacheRequest<T> {

	public abstract T execute(File cacheDirectory);

	/**
	 * Writes beside the file, then renames, so a reader never sees a half-written file.
	 */
	protected void cacheData(T data, String path) {
		File file = new File(path);
		file.getParentFile().mkdirs();
		try {
			// The temporary file sits in the target's own directory, so the rename stays within
			// one file system.
			File part = File.createTempFile("cache", ".part", file.getParentFile());
			FileWriter writer = new FileWriter(part);
			writer.write(new Gson().toJson(data));
			writer.close();
			part.renameTo(file);
		} catch (IOException e) {
			System.out.println("Problem :" + e.getMessage());
		}
	}
}
