/*
 * Starts camera capture or gallery picking, turns the chosen image into a file path, and uploads a
 * file as a multipart POST. For the camera, startActivityNowPic returns the target path; the
 * caller keeps it and passes it to onActivityResultNowPhoto when SELECT_PICTURE_FROM_CAMERA comes
 * back. For the gallery, the result carries a content URI, which AsySearchPhoto resolves to a path
 * on a background thread and passes to an IPhoto callback.
 */
package com.calvidor.js.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;

import com.library.framework.net.http.CustomMultipartEntity;
import com.library.framework.net.http.RequestParam;
import com.library.framework.util.LogUtil;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 获取图片
 *
 */
public class PhotoUtil {

	/**
	 * Key under which asyncPostFileToServer reads the local file path from the request params, and
	 * also the name of the uploaded multipart part.
	 */
	public static final String FILE = "file";
	public static final int SELECT_PICTURE_FROM_CAMERA = 8198;
	public static final int SELECT_PICTURE_FROM_FILE = 8199;

	/**
	 * context must be an Activity, since it is cast to call startActivityForResult. The name is
	 * the current time in milliseconds plus .jpg, in the external storage root; the camera app
	 * writes there, and the returned path is the caller's only record of it.
	 */
	public static  String startActivityNowPic(Context context){
		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		String storeImageName = String.valueOf(System.currentTimeMillis())
				+ ".jpg";
		File photoFile = new File(Environment.getExternalStorageDirectory(),
				storeImageName);
		Uri mUriCamera=Uri.fromFile(photoFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mUriCamera);
		((Activity) context).startActivityForResult(intent,
				PhotoUtil.SELECT_PICTURE_FROM_CAMERA);
		return photoFile.toString();
	}

	/**
	 * The returned file is always built from mCameraFileName, and the result is null when no name
	 * is available.
	 */
	public static  File onActivityResultNowPhoto(Intent data,String mCameraFileName){
		Uri mUriCamera=null;
		if (data != null) {
			mUriCamera = data.getData();
		}
        //具体根据真实机子会为null   则需要自己取
        if (mUriCamera == null && mCameraFileName != null) {
            mUriCamera = Uri.fromFile(new File(mCameraFileName));
        }
        File file = null;
        // A URI from the result intent only counts as a presence check here.
        if (mUriCamera != null && mCameraFileName != null) {
            file = new File(mCameraFileName);
        }
        return file;
	}
	
	
	public static void startActivityLib(Context context) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");

		// The chooser lets the user pick which app supplies the image; the result comes back under
		// SELECT_PICTURE_FROM_FILE.
		Intent wrapperIntent = Intent.createChooser(intent, "选择图片");
		((Activity) context).startActivityForResult(wrapperIntent,
				SELECT_PICTURE_FROM_FILE);

	}

	/**
	 * Queries the media store on a background thread, then delivers the path on the main thread
	 * through onPostExecute.
	 */
	public static class AsySearchPhoto extends AsyncTask<Uri, Void, String> {
		private Context context;
		private IPhoto mPhoto;

		public AsySearchPhoto(Context context, IPhoto photo) {
			this.context = context;
			mPhoto = photo;
		}

		@Override
		protected String doInBackground(Uri... uris) {
			String[] params = { MediaStore.Images.Media.DATA };
			// Only the first URI is used, and only the DATA column of the first row is read. A
			// null or empty cursor yields a null path.
			Cursor c = context.getContentResolver().query(uris[0], params,
					null, null, null);
			String path = null;
			if (c != null) {
				// Throws IllegalArgumentException if the provider's cursor has no DATA column.
				int columnIndex = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				if (c.moveToFirst()) {
					path = c.getString(columnIndex);
				}
				c.close();
			}
			return path;
		}

		@Override
		protected void onPostExecute(String result) {
			// Null and empty paths are dropped without notice, so getPhoto only ever receives a
			// non-empty path.
			if (result != null && !"".equals(result)) {
				if (mPhoto != null) {
					mPhoto.getPhoto(result);
				}
			}
		}
	}

	/**
	 * Sends the request synchronously on the calling thread. The params map must hold a local file
	 * path under FILE; only that file is sent.
	 */
	public static RequestParam asyncPostFileToServer(RequestParam param)
			throws ClientProtocolException, IOException, ParseException {
		File mPicUrl = new File(param.getParams().get(FILE));
		HttpPost httpPost = new HttpPost(param.getURL());
		CustomMultipartEntity mpe = new CustomMultipartEntity(null);
		HttpClient httpClient = new DefaultHttpClient();
		mpe.addPart(FILE, new FileBody(mPicUrl));
		httpPost.setEntity(mpe);

		HttpResponse response = httpClient.execute(httpPost);
		// Any status other than 200 is logged and raised as an IOException, so callers handle HTTP
		// errors like network failures.
		if (response.getStatusLine().getStatusCode() != 200) {
			LogUtil.d("Error" + response.getStatusLine().getStatusCode());
			LogUtil.d("netException!!![url:" + param.getURL() + "]");
			throw new IOException("网络连接失败!");
		}
		String jsonString = EntityUtils.toString(response.getEntity(), "UTF-8");
		// The body is decoded as UTF-8 and handed to param.Resolver, whose result is returned.
		return param.Resolver(jsonString);
	}

	/**
	 * Receives the non-empty path found by AsySearchPhoto.
	 */
	public static interface IPhoto {
		/**
		 * 获取的照片SD卡路径
		 * 
		 * @param photo
		 */
		public void getPhoto(String photo);
	}
}
