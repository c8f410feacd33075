/*
 * Downloads one file over HTTP into a folder under external storage named after the app package,
 * and reports progress and outcome through a listener. Callers take the shared instance, set url
 * and listener, then call start. The request runs on OkHttp's asynchronous callback, which writes
 * to a .tmp file and renames it once the stream ends. The public state field is 1 while a download
 * is queued or running and 0 otherwise, and isNormal exposes it.
 */
package com.quararia.base.http;

import android.os.Environment;
import android.text.TextUtils;

import com.quararia.base.BaseLibUtils;
import com.quararia.base.utils.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * description：文件下载工具类
 */

public class DownloadUtil {

	private OkHttpClient okHttpClient;
	private OnDownloadListener listener;
	private String url;
	private String dir;
	/**
	 * url and listener belong to the single instance, and the callback reads them when it runs, so
	 * values set after start also affect that download.
	 */
	public int state;
	private static volatile DownloadUtil sInstance;

	private DownloadUtil() {
		this.state = 0;
		okHttpClient = new OkHttpClient();
		dir = "download/" + AppUtils.getPacketName(BaseLibUtils.getContext());
	}

	public static DownloadUtil getInstance() {
		if (sInstance == null) {
			synchronized (DownloadUtil.class) {
				if (sInstance == null) {
					sInstance = new DownloadUtil();
				}
			}
		}
		return sInstance;
	}

	public DownloadUtil url(String url) {
		this.url = url;
		return this;
	}

	public DownloadUtil listener(OnDownloadListener listener) {
		this.listener = listener;
		return this;
	}

	public void start() {
		// An empty or null url fails at once on the calling thread and never reaches the network.
		if (TextUtils.isEmpty(url)) {
			state = 0;
			if (listener != null) {
				listener.onDownloadFailed();
			}
			return;
		}
		state = 1;
		try {
			Request request = new Request.Builder()
					.url(url)
					.build();
			okHttpClient.newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					state = 0;
					if (listener != null) {
						listener.onDownloadFailed();
					}
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					InputStream is = null;
					byte[] buf = new byte[2048];
					int len = 0;
					FileOutputStream fos = null;
					// 储存下载文件的目录
					String savePath = isExistDir(dir);
					try {
						is = response.body().byteStream();
						if (!response.isSuccessful()) {
							throw new IOException("HTTP " + response.code());
						}
						long total = response.body().contentLength();
						File file = new File(savePath, getNameFromUrl(url));
						if (file.exists()) {
							state = 0;
							if (listener != null) {
								listener.onDownloadSuccess(file.getAbsolutePath());
							}
							return;
						}
						File fileTmp = new File(savePath, getNameFromUrlTmp(url));
						if (fileTmp.exists()) {
							fileTmp.delete();
						}

						fos = new FileOutputStream(fileTmp);
						long sum = 0;
						while ((len = is.read(buf)) != -1) {
							fos.write(buf, 0, len);
							sum += len;
							// Progress is the percentage of contentLength read so far, e.g. 1024
							// of 4096 bytes gives 25. An unknown length (-1) keeps progress at 0
							// until the final 100.
							int progress = total > 0 ? (int) (sum * 1.0f / total * 100) : 0;
							if (listener != null) {
								listener.onDownloading(progress);
							}
						}
						fos.flush();
						// Writing under the .tmp name first means an interrupted download leaves
						// no partial file under the final name for the existence check above to
						// accept.
						fileTmp.renameTo(file);
						if (listener != null) {
							listener.onDownloading(100);
							listener.onDownloadSuccess(file.getAbsolutePath());
						}
						state = 0;
					} catch (Exception e) {
						state = 0;
						if (listener != null) {
							listener.onDownloadFailed();
						}
					} finally {
						state = 0;
						if (is != null) try {
							is.close();
						} catch (IOException e) {
						}
						if (fos != null) try {
							fos.close();
						} catch (IOException e) {
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			state = 0;
			if (listener != null) {
				listener.onDownloadFailed();
			}
		}
	}

	public boolean isNormal() {
		return state == 0;
	}

	/**
	 * 在外部存储下创建下载目录并返回其绝对路径
	 */
	public static String isExistDir(String saveDir) throws IOException {
		// 下载位置
		File downloadFile = new File(Environment.getExternalStorageDirectory(), saveDir);
		if (!downloadFile.mkdirs()) {
			downloadFile.createNewFile();
		}
		String savePath = downloadFile.getAbsolutePath();
		return savePath;
	}


	/**
	 * 从下载连接中解析出文件名
	 */
	private String getNameFromUrl(String url) {
		return url.substring(url.lastIndexOf("/") + 1);
	}

	private String getNameFromUrlTmp(String url) {
		return url.substring(url.lastIndexOf("/") + 1) + ".tmp";
	}

	public interface OnDownloadListener {
		/**
		 * 下载成功
		 */
		void onDownloadSuccess(String path);

		/**
		 * 下载进度
		 */
		void onDownloading(int progress);

		/**
		 * 下载失败
		 */
		void onDownloadFailed();
	}
}
