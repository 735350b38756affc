/*
 * Adds pause and resume to an Android view animation by taking over getTransformation and driving
 * the framework's non-public timing fields through reflection. A static block caches every
 * declared field of Animation by name and enables pausing only if nine expected fields exist with
 * the expected types; otherwise every method falls back to plain Animation behavior. While paused,
 * each frame reports the progress reached at the pause. On resume the start time is reset and the
 * run time already spent, kept in frameTimes, is added back, so elapsed time leaves out the pause.
 * Subclasses supply applyTransformation as usual.
 */
package com.evvero.phone.widget;

import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.evvero.log.LogHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

public class PausableAnimation extends Animation {

    /**
     * Shared by all instances and set once by the static block; it stays false if the field check
     * fails or throws.
     */
    private static boolean pausable = false;
    /**
     * Keyed by field name; getAnimField and setAnimField only look up the nine names checked
     * below, and all nine are present whenever pausable is true.
     */
    private static HashMap<String, Field> fieldCache = new HashMap<String, Field>();
    private boolean paused = false;
    /**
     * Cleared when a cycle expires, so run segments never carry over into a repeat.
     */
    private ArrayList<Long> frameTimes = new ArrayList<Long>(); // elapsed time of each run segment before a pause
    /**
     * Stays -1 until the first frame after a pause records the time; pause sets it back to -1.
     */
    private long pausedAt = -1; // the time we paused in the last frame
    
    static {
        
        try {
            
            for (Field f : Animation.class.getDeclaredFields()) {
                fieldCache.put(f.getName(), f);
            }
            
            // we must make sure that the currently loaded android version has all of the fields with the correct name and type
            boolean filedsOK = true;
            // Each row names a field and the types it may have; null entries are skipped, so
            // mListener accepts only AnimationListener.
            Object[][] checkValues = new Object[][] {   { "mStartTime", long.class, Long.class },
                                                        { "mStarted", boolean.class, Boolean.class },
                                                        { "mEnded", boolean.class, Boolean.class },
                                                        { "mFillEnabled", boolean.class, Boolean.class },
                                                        { "mListener", Animation.AnimationListener.class, null },
                                                        { "mCycleFlip", boolean.class, Boolean.class },
                                                        { "mRepeated", int.class, Integer.class },
                                                        { "mMore", boolean.class, Boolean.class },
                                                        { "mOneMoreTime", boolean.class, Boolean.class }
                                                    };
            
            // The check stops at the first missing field or wrong type and leaves filedsOK false.
            for (int i = 0; i < checkValues.length; i++) {
                Field f = fieldCache.get(checkValues[i][0]);
                if (f != null) {
                    Class<?> t = f.getType();
                    boolean fieldTypeOK = false;
                    for (int j = 1; j < checkValues[i].length; j++) {
                        if (checkValues[i][j] != null) {
                            if (t == checkValues[i][j]) {
                                fieldTypeOK = true;
                                break;
                            }
                        }
                    }
                    if (!fieldTypeOK) {
                        filedsOK = false;
                        break;
                    }
                } else {
                    filedsOK = false;
                    break;
                }
            }
            
            if (filedsOK) {
                pausable = true;
            } else {
                pausable = false;
            }
            
            if (LogHelper.isDebugEnabled()) {
                LogHelper.log("ui.widget", Log.VERBOSE, "mPausable is:" + pausable);
            }
        } catch (Exception e) {
            if (LogHelper.isDebugEnabled()) {
                LogHelper.log("ui.widget", Log.VERBOSE, "check animation fields failed", e);
            }
        }
    }
    
    /**
     * Reports false whenever pausing is unsupported, even after pause has been called.
     */
    public boolean isPaused() {
        if (pausable) {
            return paused;
        } else {
            return false;
        }
    }
    
    /**
     * Only sets the flag; the next getTransformation call captures the progress by recording the
     * run segment. Calling it again while paused does nothing.
     */
    public void pause() {
        if (pausable) {
            if (!paused) {
                paused = true;
                pausedAt = -1;
            }
        }
    }
    
    public static boolean isPausable() {
        return pausable;
    }
    
    /**
     * Resetting mStartTime to -1 makes the next getTransformation take that frame's time as a new
     * start, so time spent paused is not counted. A failed reflective write is only logged, and
     * paused stays false.
     */
    public void resume() {
        if (pausable) {
            if (paused) {
                paused = false;
                // reset mStartTime so that the next frame takes its time as the new start time
                try {
                    setAnimField("mStartTime", this, -1);
                } catch (Exception e) {
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("ui.widget", Log.VERBOSE, "set start time failed", e);
                    }
                }
            }
        }
    }
    
    /**
     * setAccessible is needed because these Animation fields are not accessible from this package.
     */
    private Object getAnimField(String name, Object obj) throws IllegalAccessException {
        Field f = fieldCache.get(name);
        f.setAccessible(true);
        return f.get(obj);
    }
    
    private void setAnimField(String name, Object obj, Object value) throws IllegalAccessException {
        Field f = fieldCache.get(name);
        f.setAccessible(true);
        f.set(obj, value);
    }
    
    /**
     * Total run time before the current segment; for example, segments of 300 and 150 ms give 450.
     */
    private long sumFrameTimes(ArrayList<Long> frameTimes) {
        final int length = frameTimes.size();
        long totalT = 0;
        for (int i = 0; i < length; i++) {
            totalT += frameTimes.get(i);
        }
        return totalT;
    }
    
    /**
     * Computes the transformation through the animation's private fields,
     * leaving out the time spent paused.
     */
    @Override
    public boolean getTransformation(long currentTime, Transformation outTransformation) {
        
        if (pausable) {
            try {
                if (getStartTime() == -1) {
                    // First time we start this animation
                    setAnimField("mStartTime", this, currentTime);
                }
                
                // This is the absolute start time, which is reset on resume and on repeat.
                final long startOffset = getStartTime();
                final long duration = getDuration();
                float normalizedTime;
                
                if (duration != 0) {
                    // Example: with duration 1000 ms, a run of 300 ms and then a pause, the first
                    // paused frame stores 300, and every paused frame gives 300 / 1000 = 0.3.
                    // After resume the start is reset, so 200 ms later normalizedTime is (300 +
                    // 200) / 1000 = 0.5.
                    if (paused) {
                        if (pausedAt == -1) {
                            pausedAt = currentTime;
                            frameTimes.add(pausedAt - startOffset);
                        }
                        
                        normalizedTime = (float)sumFrameTimes(frameTimes) / (float)duration;
                    } else {
                        normalizedTime = ((float)(sumFrameTimes(frameTimes) + (currentTime - startOffset))) / (float)duration;
                    }
                } else {
                    // time is a step-change with a zero duration
                    normalizedTime = currentTime < startOffset ? 0.0f : 1.0f;
                }
                
                // mMore tells the caller whether more frames are needed; it is false on expiry and
                // may be set back to true for a repeat below.
                final boolean expired = normalizedTime >= 1.0f;
                setAnimField("mMore", this, !expired);
                
                final boolean mFillEnabled  = (Boolean) getAnimField("mFillEnabled", this);
                // Without fill enabled, the time is clamped before the fill check, so the
                // transformation is always applied. With fill enabled, the raw value is checked
                // against fillBefore and fillAfter first and clamped afterwards.
                if (!mFillEnabled) {
                    normalizedTime = Math.max(Math.min(normalizedTime, 1.0f), 0.0f);
                }
                
                final boolean fillBefore = getFillBefore();
                final boolean fillAfter = getFillAfter();
                Animation.AnimationListener listener = (AnimationListener)getAnimField("mListener", this);
                final boolean mCycleFlip = (Boolean) getAnimField("mCycleFlip", this);
                
                if ((normalizedTime >= 0.0f || fillBefore) && (normalizedTime <= 1.0f || fillAfter)) {
                    // The check above ensures that we only set the animation to the end if it is allowed
                    // by the fillAfter/fillBefore flags
                    
                    if (!hasStarted()) {
                        // The start callback fires once, on the first frame that passes the fill
                        // check, guarded by mStarted.
                        if (listener != null) {
                            listener.onAnimationStart(this);
                        }
                        
                        setAnimField("mStarted", this, true);
                    }
                    
                    if (mFillEnabled) {
                        normalizedTime = Math.max(Math.min(normalizedTime, 1.0f), 0.0f);
                    }
                    
                    // In REVERSE mode this flag toggles on each repeat, so every second cycle runs
                    // backward.
                    if (mCycleFlip) {
                        normalizedTime = 1.0f - normalizedTime;
                    }
                    
                    final float interpolatedTime = getInterpolator().getInterpolation(normalizedTime);
                    applyTransformation(interpolatedTime, outTransformation);
                }
                
                // On expiry the animation either ends once, when mRepeated has reached
                // repeatCount, or starts another cycle by counting the repeat, flipping direction
                // in REVERSE mode and resetting the start time. Clearing frameTimes keeps earlier
                // cycles' run time out of the next cycle.
                if (expired) {
                    final int repeatCount = getRepeatCount();
                    int mRepeated = (Integer)getAnimField("mRepeated", this);
                    final boolean hasEnded = hasEnded();
                    if (repeatCount == mRepeated) {
                        if (!hasEnded) {
                            setAnimField("mEnded", this, true);
                            if (listener != null) listener.onAnimationEnd(this);
                        }
                    } else {
                        // A negative repeat count such as INFINITE never equals mRepeated and is
                        // not counted, so the animation keeps repeating.
                        if (repeatCount > 0) {
                            mRepeated++;
                            setAnimField("mRepeated", this, mRepeated);
                        }
                        if (getRepeatMode() == Animation.REVERSE) {
                            setAnimField("mCycleFlip", this, !mCycleFlip);
                        }
                        setAnimField("mStartTime", this, -1);
                        setAnimField("mMore", this, true);
    
                        if (listener != null) listener.onAnimationRepeat(this);
                    }
                    
                    frameTimes.clear();
                }
    
                boolean mMore = (Boolean)getAnimField("mMore", this);
                final boolean mOneMoreTime = (Boolean)getAnimField("mOneMoreTime", this);
                // mOneMoreTime grants a single extra true return after the last frame and is then
                // cleared.
                if (!mMore && mOneMoreTime) {
                    setAnimField("mOneMoreTime", this, false);
                    mMore = true;
                }
                
                return mMore;
            } catch (Exception e) {
                if (LogHelper.isDebugEnabled()) {
                    LogHelper.log("ui.widget", Log.VERBOSE, "call getTransformation() failed", e);
                }
                return false;
            }
        } else {
            // Without the expected fields, the framework computes the frame and the pause state is
            // ignored.
            return super.getTransformation(currentTime, outTransformation);
        }
    }
}
