/*
 * Shows a full-screen popup with a question and three answer lines labelled A, B and C, filled
 * from a PageInfo message. Each show restarts a 40-second timer on a handler that dismisses the
 * window when it fires.
 */
package com.evvero.phone.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvero.log.LogHelper;
import com.evvero.phone.R;

import app.messages3.PageMessages.PageInfo;

public class SpeechQuestionWindow extends PopupWindow implements PopupWindow.OnDismissListener {

    private String tag = SpeechQuestionWindow.class.getSimpleName();
    private Context context;
    
    private TextView questionView;
    
    private TextView answerAView;
    private TextView answerBView;
    private TextView answerCView;
    
    /**
     * Bound to the creating thread's looper, so the window must be created on a thread that has
     * one, such as the main thread.
     */
    private Handler dismissHandler = new Handler(Looper.myLooper());
    
    private DismissTask dismissTask = new DismissTask();
    
    /**
     * Kept as a single instance so removeCallbacks in show can find and cancel it.
     */
    class DismissTask implements Runnable {
        @Override
        public void run() {
            dismiss();
        }
    }
    
    public SpeechQuestionWindow(Context context){
        
        super(context);
        this.context = context;
        
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setOnDismissListener(this);
        
        LinearLayout view = (LinearLayout)LayoutInflater.from(this.context).inflate(R.layout.speech_question_window, null);
        this.setContentView(view);
        
        questionView = (TextView)view.findViewById(R.id.tv_question);
        answerAView = (TextView)view.findViewById(R.id.tv_answer_a);
        answerBView = (TextView)view.findViewById(R.id.tv_answer_b);
        answerCView = (TextView)view.findViewById(R.id.tv_answer_c);
    }
    
    /**
     * Question text is the message's name; answers A, B and C take its path, summary and owner,
     * each prefixed with its letter.
     */
    public void bindQuestion(PageInfo question){
        
        questionView.setText(question.getName());
        
        answerAView.setText("A " + question.getPath());
        answerBView.setText("B " + question.getSummary());
        answerCView.setText("C " + question.getOwner());
    }
    
    public void show(View parent){
        // 0x50000000 is black at alpha 0x50 (80 of 255), a translucent background.
        this.setBackgroundDrawable(new ColorDrawable(0x50000000));
        
        this.setOutsideTouchable(true);
        this.setFocusable(true); 
        
        this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        
        // Removing first keeps only one pending dismissal, so showing again restarts the 40000 ms
        // (40 s) countdown instead of stacking timers.
        dismissHandler.removeCallbacks(dismissTask);
        dismissHandler.postDelayed(dismissTask, 40000);
    }

    /**
     * Only logs, and only when debug logging is on.
     */
    @Override
    public void onDismiss() {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log(tag, Log.VERBOSE, "  window onDismiss");
        }
    }

}
