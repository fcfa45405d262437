/*
 * Loads bitmaps by URL through three tiers: an in-memory LRU of soft references, a disk LRU cache
 * keyed by the MD5 hex of the URL, and an OkHttp download. display and loadBitmap first record the
 * waiting view or callback under the URL. On a memory hit they hand the bitmap to every waiter at
 * once; otherwise they submit a LoadTask to a three-thread pool, unless a live task for that URL
 * already exists. The task fills the disk cache when needed, decodes, stores the bitmap in memory
 * and posts back to the handler. There it calls display or loadBitmap again, which now hits memory
 * and flushes all waiters for that URL.
 */
package com.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import com.jakewharton.disklrucache.DiskLruCache;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageLoader {

    /**
     * Created lazily by getInstance, so the Context and thread of the first call are kept for the
     * singleton's lifetime.
     */
    private static ImageLoader instance;
    private Context context;
    private Handler handler;
    /**
     * Static and created only once, so every request from any instance shares the same three
     * worker threads.
     */
    private static ExecutorService executor;
    private DiskLruCache diskCache;
    private OkHttpClient httpClient;
    private LruCache<String, BitmapReference> memoryCache;
    /**
     * Keyed by URL. A done or cancelled future counts as absent, so the next request submits a new
     * task. Workers remove their entry, so the map is synchronized.
     */
    private static Map<String, Future<?>> loadingTasks = Collections.synchronizedMap(new LinkedHashMap<>());            // 正在执行的任务列表
    /**
     * Views waiting for each URL; a LinkedHashSet keeps one entry per view even when display is
     * called repeatedly before the load finishes.
     */
    private static Map<String, Set<ImageView>> viewsByUrl = new LinkedHashMap<>();        // 待加载数据所在的View列表
    /**
     * Callbacks waiting for each URL, registered by loadBitmap and emptied when the bitmap is
     * delivered.
     */
    private static Map<String, Set<BitmapCallback>> callbacksByUrl = new LinkedHashMap<>();        // 待加载数据的回调列表

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * Keeps the byte count the bitmap had when cached, so the entry weighs the same when it is
     * removed, even after the garbage collector has cleared the reference.
     */
    private static class BitmapReference extends SoftReference<Bitmap> {
        private final int byteCount;

        BitmapReference(Bitmap bitmap) {
            super(bitmap);
            byteCount = bitmap.getByteCount();
        }
    }

    /**
     * Later calls ignore their Context argument and return the existing instance.
     */
    public static ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    private ImageLoader(Context context) {
        initialize(context);
    }

    private void initialize(Context context) {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(3);
        }
        this.context = context;
        // A Handler built with no Looper argument binds to the calling thread's Looper, so that
        // thread must have one, and every delivery posted from workers runs on it.
        handler = new Handler();
        httpClient = new OkHttpClient();
        // The budget is in bytes, matching the byteCount units of entrySize: a 256 MB heap gives
        // 268435456 / 8 = 33554432 bytes of cached bitmaps.
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int memoryCacheSize = maxMemory / 8;
        memoryCache = new LruCache<String, BitmapReference>(memoryCacheSize) {

            protected int entrySize(String key, BitmapReference value) {
                // The size charged on insert, whether or not the soft reference has been cleared since.
                return value.byteCount;
            }

            @Override
            protected int sizeOf(String key, BitmapReference value) {
                // Delegating here makes the LruCache total and evict by the stored byte counts
                // rather than by entry count.
                return entrySize(key, value);
            }
        };
        initDiskCache();
    }

    private void initDiskCache() {
        try {
            // Uses the thumb subdirectory of whichever cache directory getDiskCacheDir picks.
            File diskCacheDir = getDiskCacheDir(context, "thumb");
            if (!diskCacheDir.exists()) {
                diskCacheDir.mkdirs();
            }
            //实例化disklrucache，指定缓存空间的大小为20M
            diskCache = DiskLruCache.open(diskCacheDir, 215, 1, 20 * 1024 * 1024);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private Bitmap getBitmapFromMemory(String url) {
        // A hit needs both a cache entry and a soft reference not yet cleared; a cleared reference
        // returns null and is treated as a miss.
        return memoryCache.get(url) == null ? null : memoryCache.get(url).get();
    }

    public void putToMemory(String url, Bitmap bitmap) {
        // A missing entry and one whose reference was cleared both fall through, so the cleared
        // entry is replaced with a live one.
        if (getBitmapFromMemory(url) == null) {
            memoryCache.put(url, new BitmapReference(bitmap));
        }
    }

    public File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        // The external cache directory is used when storage is mounted or not removable; otherwise
        // the app's internal cache directory is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + uniqueName);
    }


    /**
     * Produces a 32-character lowercase hex key; if MD5 is unavailable it falls back to the
     * decimal hashCode, which may carry a minus sign.
     */
    private String md5(String val) {
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(val.getBytes());
            byte[] m = md5.digest();// 计算摘要
            return bytesToHex(m);
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(val.hashCode());
        }
    }

    private String bytesToHex(byte[] bytes) {
        StringBuilder md5StrBuff = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF removes sign extension: byte -1 becomes 255, giving "ff", and byte
            // 10 becomes "a", which is padded to "0a".
            String tmpStr = Integer.toHexString(0xFF & bytes[i]);
            if (tmpStr.length() == 1) {
                md5StrBuff.append("0").append(tmpStr);
            } else {
                md5StrBuff.append(tmpStr);
            }
        }
        return md5StrBuff.toString();
    }

    public void display(ImageView view, String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Bitmap bitmap = getBitmapFromMemory(url);
            // The view is registered before delivery so that, on a hit, it is among the views
            // flushed by deliverToViews.
            registerView(url, view);

            if (bitmap == null) {
                Future future = loadingTasks.get(url);            // 没有进行中的任务时才提交新任务
                // A finished or cancelled future means no load is in flight, so a new one is
                // submitted; otherwise the view just waits in viewsByUrl.
                if (future == null || future.isCancelled() || future.isDone()) {
                    Future task = executor.submit(new LoadTask(view, url));
                    loadingTasks.put(url, task);
                }
            } else {
                deliverToViews(url, bitmap);
                deliverToCallbacks(url, bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 外部调用开始异步读取
     * @param url
     * @param callback
     */
    public void loadBitmap(String url, final BitmapCallback callback) {
        // Works like display but registers a callback; a memory hit also flushes any views waiting
        // on the same URL.
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Bitmap bitmap = getBitmapFromMemory(url);
            addCallback(url,  callback);
            if (bitmap == null) {
                Future future = loadingTasks.get(url);            // 没有进行中的任务时才提交新任务
                if (future == null || future.isCancelled() || future.isDone()) {
                    Future task = executor.submit(new LoadTask(callback, url));
                    loadingTasks.put(url, task);
                }
            } else {
                deliverToViews(url, bitmap);
                deliverToCallbacks(url, bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries either a view or a callback, and run uses which one is set to choose the re-entry
     * method it posts.
     */
    class LoadTask implements Runnable {

        private String url;
        private ImageView view;
        private BitmapCallback callback;

        public LoadTask(ImageView view, String url) {
            this.url = url;
            this.view = view;
        }

        public LoadTask(BitmapCallback callback, String url) {
            this.url = url;
            this.callback = callback;
        }

        /**
         * Returns true only for a 2xx response whose body was copied completely into the disk
         * cache editor's stream.
         */
        private boolean downloadTo(OutputStream outputStream) {
            Request request = new Request.Builder().url(url).build();
            Response response;
            BufferedInputStream in = null;
            BufferedOutputStream out = null;
            try {
                response = httpClient.newCall(request).execute();
                if (response.isSuccessful()) {
                    in = new BufferedInputStream(response.body().byteStream(), 8192);
                    // Closing this buffered stream in finally flushes the last buffered bytes and
                    // closes the editor stream before run commits it.
                    out = new BufferedOutputStream(outputStream, 8192);
                    int b;
                    while ((b = in.read()) != -1) {
                        out.write(b);
                    }
                    return true;
                }
                // Reached only on a non-2xx response; on success, closing the body stream ends the
                // response.
                response.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        @Override
        public void run() {
            try {
                Bitmap bitmap = null;
                final String key = md5(url);
                // Covers a disk cache that failed to open at startup or was closed since.
                if (diskCache == null || diskCache.isClosed()) {
                    initDiskCache();
                }
                DiskLruCache.Snapshot snapShot = diskCache.get(key);
                if (snapShot == null) {
                    // edit returns null while another edit of the same key is open; the snapshot
                    // is then re-read and may still be null, so nothing is decoded.
                    DiskLruCache.Editor editor = diskCache.edit(key);
                    if (editor != null) {
                        boolean writeCompleted = downloadTo(editor.newOutputStream(0));
                        if (writeCompleted) {
                            editor.commit();
                        } else {
                            // Aborting discards the partly written file, so a failed download
                            // leaves no entry and a later request downloads again.
                            editor.abort();
                        }
                    }
                    snapShot = diskCache.get(key);
                }
                FileDescriptor fd = null;
                if (snapShot != null) {
                    // Decoding from the file descriptor reads the cached file directly; the
                    // snapshot stays open until decoding is finished.
                    fd = ((FileInputStream) snapShot.getInputStream(0)).getFD();
                }
                if (fd != null) {
                    bitmap = BitmapFactory.decodeFileDescriptor(fd);
                }
                if (snapShot != null) {
                    snapShot.close();
                }
                if (null != bitmap) {
                    putToMemory(url, bitmap);        // 缓存到LruCache
                    // Removing the task lets a later miss, for example after eviction, submit a
                    // new load; if decoding fails the entry stays but its future is done, so a
                    // retry is still allowed.
                    loadingTasks.remove(url);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null) {        // 图片已在内存缓存中，重新分发给等待者
                                // On the handler thread this re-entry normally hits memory and
                                // delivers to all waiters; if the soft reference was cleared
                                // first, a new task is submitted.
                                display(view, url);
                            }else {
                                loadBitmap(url,  callback);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void registerView(String url, ImageView imageView) {
        Set<ImageView> imageViews = viewsByUrl.get(url);            // 取出该url对应的等待列表
        if (imageViews == null) {
            imageViews = new LinkedHashSet<>();
            viewsByUrl.put(url, imageViews);
        }
        imageViews.add(imageView);
    }

    private void addCallback(String url, BitmapCallback callback) {
        Set<BitmapCallback> callbacks = callbacksByUrl.get(url);            // 取出该url对应的等待列表
        if (callbacks == null) {
            callbacks = new LinkedHashSet<>();
            callbacksByUrl.put(url, callbacks);
        }
        callbacks.add(callback);
    }

    /**
     * Each waiting view receives the bitmap and the URL's set is then dropped, so each
     * registration is served only once.
     */
    private void deliverToViews(final String url, Bitmap bitmap) {
        if (null == bitmap) {
            return;
        }
        try {
            final Set<ImageView> imageViews = viewsByUrl.get(url);
            if (imageViews != null) {
                for (ImageView imageView : imageViews) {
                    if (imageView != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
                imageViews.clear();
                viewsByUrl.remove(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deliverToCallbacks(final String url, Bitmap bitmap) {
        if (null == bitmap) {
            return;
        }
        try {
            final Set<BitmapCallback> callbacks = callbacksByUrl.get(url);
            if (callbacks != null) {
                // Every callback waiting on the URL receives the same bitmap, in registration
                // order, on the calling thread.
                for (BitmapCallback ct : callbacks) {
                    if (ct != null) {
                        ct.onBitmapLoaded(bitmap);
                    }
                }
                callbacks.clear();
                callbacksByUrl.remove(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
