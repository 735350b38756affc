/*
 * Wraps an EvveroPlayCircle view in a wrap-content, non-focusable popup that uses
 * bottom_popwin_anim_style. The constructor builds the content. show registers the view with
 * MusicBarManager's dispatcher and places the popup at bottom center, and dismissal removes the
 * view from the dispatcher again.
 */
package com.evvero.phone.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.evvero.phone.R;
import com.evvero.phone.widget.musicbar.EvveroPlayCircle;
import com.evvero.phone.widget.musicbar.MusicBarManager;

public class PlayCirclePopup extends PopupWindow implements PopupWindow.OnDismissListener {

    private EvveroPlayCircle playCircle;
    private Context context;
    private String tag = "EvveroPlayCircle";

    public PlayCirclePopup(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public void init() {
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setOnDismissListener(this);
        setFocusable(false);
        setAnimationStyle(R.style.bottom_popwin_anim_style);
        playCircle = new EvveroPlayCircle(context);
        setContentView(playCircle);
    }

    public void show(View anchor) {
        setBackgroundDrawable(null);
        // Each show adds the view to the dispatcher, and onDismiss removes it, so every show is
        // paired with one removal.
        MusicBarManager.getDispatcher().addPlayView(playCircle);
        MusicBarManager.getDispatcher().detachPlayView(playCircle);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onDismiss() {
        MusicBarManager.getDispatcher().removePlayView(playCircle);
    }
}
