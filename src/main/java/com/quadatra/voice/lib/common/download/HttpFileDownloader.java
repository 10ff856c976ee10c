/*
 * download returns at once after queuing work on BackgroundTasks, where get streams the response
 * into the temporary file and the runnable then moves it into place. An IOException from any step
 * is logged, removes the temporary file and goes to onError; success goes to onResult. Both
 * callbacks run on the background thread, not on the caller's.
 */
package com.quadatra.voice.lib.common.download;

import com.quadatra.voice.lib.task.BackgroundTasks;
import com.lib.commonlib.http.HttpRequestCallback;
import com.lib.commonlib.utils.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads with an HTTP GET on the background worker. The body goes to a ".tmp" file that is
 * renamed to the local path only when complete, so a failed download leaves no file there.
 */
public class HttpFileDownloader implements FileDownloader {

    @Override
    public void download(final String url, final String localPath, final HttpRequestCallback callback) {
        BackgroundTasks.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The temporary file sits next to localPath, so the rename stays within one
                // folder; a .tmp left over from an earlier attempt is overwritten by get.
                File tmp = new File(localPath + ".tmp");
                try {
                    get(url, tmp);
                    // renameTo reports failure by returning false, so that result is turned into
                    // an IOException to share the cleanup path.
                    if (!tmp.renameTo(new File(localPath))) {
                        throw new IOException("rename fail : " + localPath);
                    }
                } catch (IOException e) {
                    MLog.e("download fail : " + url + " " + e);
                    tmp.delete();
                    callback.onError(e);
                    return;
                }
                // Called outside the try, so an exception thrown by onResult does not lead to
                // onError or to deletion.
                callback.onResult(localPath);
            }
        });
    }

    private void get(String url, File target) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = connection.getResponseCode();
            // Only 200 is accepted; any other status, including other 2xx codes, fails before the
            // file is created.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("http status " + code);
            }
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
        } finally {
            // Disconnect runs even when the status check or the copy throws.
            connection.disconnect();
        }
    }
}
