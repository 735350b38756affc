/*
 * Base for download tasks. It holds a per-task TransportMessage that subclasses fill in, and one
 * static list of HandlerRegistry listeners shared by every task in the process. Subclasses report
 * state changes by calling notifyListeners with a code, and each matching listener gets that
 * task's TransportMessage. openInputStream reads the file named by info.savePath, so it only works
 * once a subclass has set that path.
 */
package com.evvero.download;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import com.evvero.log.LogHelper;

public abstract class AbstractDownloadTask implements DownloadListener, TaskControl {
    
    private static final String TAG = AbstractDownloadTask.class.getSimpleName();
    
    /**
     * Static and shared by all tasks, so access is always wrapped in synchronized on the list
     * itself.
     */
    private static ArrayList<HandlerRegistry> listeners = new ArrayList<HandlerRegistry>();
    
    protected TransportMessage info = new TransportMessage();
    
    protected String url;
    
    /**
     * Rejects a null or whitespace-only url, such as "  ", with IllegalArgumentException.
     */
    public AbstractDownloadTask(String url, String etag) {
        if(null == url || 0 == url.trim().length()){
            throw new IllegalArgumentException("url is empty");
        }
        this.url = url;
    }
    
    /**
     * Returns null rather than throwing when the file at info.savePath cannot be opened, so
     * callers must check the result.
     */
    public InputStream openInputStream() {
        FileInputStream is = null;
        try {
            is = new FileInputStream(info.savePath);

        } catch (IOException e) {
            if(LogHelper.isDebugEnabled()){
                LogHelper.log(TAG, 2, "open input stream failed," +
                		"exception is:", e);
            }
        }
        return is;
    }

    /**
     * Any IOException from close is swallowed, so callers can use this on streams that are already
     * closed or broken.
     */
    public void closeStream(OutputStream os) {
        if(null != os){
            try {
                os.close();
            } catch (IOException e) {
            }
        }
    }

    public static void addListener(HandlerRegistry listener) {
        if(null != listener){
            synchronized (listeners) {
                // contains uses equals, so adding the same listener twice keeps only one entry.
                if(!listeners.contains(listener)){
                    listeners.add(listener);
                }
            }
        }
    }

    public static void removeListener(HandlerRegistry listener) {
        if(null != listener){
            synchronized (listeners) {
                int len = listeners.size();
                if(0 == len){
                    return;
                }                
                listeners.remove(listener);
            }
        }
    }

    /**
     * Passes the code to every registered listener that handles this task's class.
     */
    public void notifyListeners(int code) {
        // Copies the list under the lock and calls listeners outside it, so a callback can add or
        // remove listeners without deadlock or a ConcurrentModificationException.
        ArrayList<HandlerRegistry> temp = new ArrayList<HandlerRegistry>();
        synchronized (listeners) {
            temp.addAll(listeners);
        }
        int len = temp.size();
        HandlerRegistry listener = null;
        TransportMessage info = this.info;
        for (int i = 0; i < len; i++) {
            listener = temp.get(i);
            Class<? extends AbstractDownloadTask> clazz = this.getClass();            
            ArrayList<Class<? extends AbstractDownloadTask>> classes = (ArrayList)listener.getHandlerClasses();
            int size = classes.size();
            for(int j = 0; j < size; j++){
                // Needs an exact class match through equals, so a listener registered for a parent
                // class is not told about its subclasses.
                if(clazz.equals(classes.get(j))){
                    listener.onResult(code, info);
                    // The break stops a listener that lists the same class twice from getting the
                    // result twice.
                    break;
                }
            }
        }
    }
}
