/*
 * Uploads a set of bitmaps to an image service in one request and hands the returned identifiers
 * to the hosting activity. doInBackground encodes each map entry as PNG and queues it on the
 * EditImageClient under a name derived from its key. It then sends once and turns the JSON array
 * reply into a list. onPostExecute passes that list to the activity if the activity implements
 * OnImageUploadListener. setOnlyUuid affects the result only if it is called before execute.
 */
package com.alvorix.lanvilin.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import mobi.lanvilin.ims.client.EditImageClient;

import org.json.JSONArray;

public class ImageUploadHelper extends AsyncTask {

	public static final String APP_NAME = "demoapp_android";
	public static final String IMAGE_URL = "http://images.example:9080/image-service/resource/image/";
	private static final String SERVICE_URL = "http://images.example:9080/image-service/resource";
	private static final String TOKEN = "YOUR_IMAGE_SERVICE_TOKEN";

	private EditImageClient client = new EditImageClient(SERVICE_URL, TOKEN);

	private Activity activity;
	private Map<String, Bitmap> imageMap;
	private String errorMessage;
	private boolean onlyUuid;

	public ImageUploadHelper(Activity activity, Map<String, Bitmap> imageMap) {
		this.imageMap = imageMap;
		this.activity = activity;
	}

	/**
	 * Makes a map key usable as a file name: "img (2) x:y" becomes "img_(2)_x:y", then
	 * "img_(2)_x_y", then "img_2_x_y".
	 */
	private String getFileName(String date) {
		return date.replace(" ", "_").replace(":", "_").replace("(", "").replace(")", "");
	}

	public void setOnlyUuid(boolean onlyUuid) {
		this.onlyUuid = onlyUuid;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		try {
			// Every image is queued on the one client before the single send, so an exception at
			// any entry cancels the whole upload.
			for (Map.Entry<String, Bitmap> e : imageMap.entrySet()) {
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				Bitmap bitmap = e.getValue();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
				byte[] byte_arr = stream.toByteArray();
				client.addImage(getFileName(e.getKey()), byte_arr);
			}
			String response = client.send();

			JSONArray jsonArray = new JSONArray(response);

			List<String> uids = new LinkedList<>();
			for (int i = 0; i < jsonArray.length(); i++)
				uids.add(onlyUuid ? jsonArray.get(i).toString() : IMAGE_URL + jsonArray.get(i).toString());
			return uids;
		} catch (Exception ex) {
			// The null result makes onPostExecute skip the listener.
			errorMessage = ex.toString();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (result != null) {
			List<String> uids = (List<String>) result;

			if (uids != null) {
				// An activity that does not implement the listener receives nothing.
				if (activity instanceof OnImageUploadListener)
					((OnImageUploadListener) activity).onImageUpload(uids);
			}
		}
	}
}
