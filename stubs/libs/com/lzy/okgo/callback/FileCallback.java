// Stand-in for OkGo 3.x's FileCallback (com.lzy.okgo.callback.FileCallback): saves the body to a file.
package com.lzy.okgo.callback;

import android.content.Context;
import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

/**
 * Writes the body to the "download" folder in the app's cache folder, named after the
 * Content-Disposition file name or else the last segment of the URL, and reports the share
 * received through downloadProgress.
 */
public abstract class FileCallback extends Callback<File> {
    private static final Pattern FILE_NAME = Pattern.compile("filename\\*?=\"?(?:UTF-8'')?([^\";]+)\"?", Pattern.CASE_INSENSITIVE);
    private static final long PROGRESS_INTERVAL_NANOS = 100000000L;

    public FileCallback() {
    }

    @Override
    public File convertResponse(okhttp3.Response response, Handler mainHandler) throws IOException {
        Context context = OkGo.getInstance().getContext();
        if (context == null) {
            throw new IOException("OkGo.getInstance().init(application) was not called");
        }
        // OkGo's FileCallback, built without arguments, saves into a download folder on external
        // storage and has constructors that take a folder and file name. This stub always writes
        // to the cache folder and takes neither.
        File dir = new File(context.getCacheDir(), "download");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, fileName(response));
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("no body");
        }
        long total = body.contentLength();
        long received = 0;
        long lastReport = System.nanoTime() - PROGRESS_INTERVAL_NANOS;
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        boolean complete = false;
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                received += n;
                long now = System.nanoTime();
                if (total > 0 && now - lastReport >= PROGRESS_INTERVAL_NANOS) {
                    lastReport = now;
                    postProgress(mainHandler, (float) received / total);
                }
            }
            complete = true;
        } finally {
            out.close();
            in.close();
            if (!complete) {
                file.delete();
            }
        }
        postProgress(mainHandler, 1f);
        return file;
    }

    private void postProgress(Handler mainHandler, float fraction) {
        final Progress progress = new Progress(Math.min(1f, fraction));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(progress);
            }
        });
    }

    private static String fileName(okhttp3.Response response) {
        String disposition = response.header("Content-Disposition");
        if (disposition != null) {
            Matcher matcher = FILE_NAME.matcher(disposition);
            if (matcher.find()) {
                String name = new File(matcher.group(1).trim()).getName();
                if (!name.isEmpty()) {
                    return name;
                }
            }
        }
        List<String> segments = response.request().url().pathSegments();
        for (int i = segments.size() - 1; i >= 0; i--) {
            if (!segments.get(i).isEmpty()) {
                return new File(segments.get(i)).getName();
            }
        }
        return "download";
    }
}
