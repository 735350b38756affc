/*
 * Shows a full-screen popup holding two packet images that flip with a pair of animators loaded
 * from resources. Tapping the first image starts both animators, swapping which image each one
 * targets on every tap. When the open animation ends, RedPacketDetailActivity is started with the
 * listener's page id, if a listener is set, and the popup dismisses itself. All setup happens in
 * the constructor; showAnchored only displays the popup.
 */
package com.evvero.phone.widget;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import app.messages3.PageMessages;

import com.evvero.log.LogHelper;
import com.evvero.phone.R;
import com.evvero.phone.activity.RedPacketDetailActivity;

public class RedPacketWindow extends PopupWindow implements PopupWindow.OnDismissListener {

    private String TAG = RedPacketWindow.class.getSimpleName();
    private ImageView packetLeft;
    private ImageView packetRight;
    private Context context;
    private RelativeLayout container;
    private AnimatorSet openAnimator;
    private AnimatorSet closeAnimator;
    /**
     * Starts true. After each flip it is true when the last open animation targeted the left image
     * and false when it targeted the right one.
     */
    private boolean leftTurn = true;
    /**
     * Optional source of the page id passed to the detail screen; when null, the intent carries no
     * "red_packet" extra.
     */
    private PageMessages.PageRef listener;


    public RedPacketWindow(Context context) {
        super(context);
        this.context = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOnDismissListener(this);
        LinearLayout redPacketView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.red_packet_window, null);
        setContentView(redPacketView);
        container = (RelativeLayout) redPacketView.findViewById(R.id.rl_container);
        packetLeft = (ImageView) redPacketView.findViewById(R.id.iv_red_packet_a);
        packetRight = (ImageView) redPacketView.findViewById(R.id.iv_red_packet_b);
        loadAnimators();
        bindAnimators();
        // Only the first packet image gets a click listener; the second one only ever animates.
        container.findViewById(R.id.iv_red_packet_a).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipPacket(v);
            }
        });
    }

    public void setListener(PageMessages.PageRef listener) {
        this.listener = listener;
    }

    public void showAnchored(View anchorView) {
        // The partly transparent dark background dims the screen behind the popup, and outside
        // touch plus focus let taps outside or the back key close it.
        setBackgroundDrawable(new ColorDrawable(0x50000000));
        setOutsideTouchable(true);
        setFocusable(true);
        showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onDismiss() {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log(TAG, 2, "  window onDismiss");
        }
    }

    private void loadAnimators() {
        openAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.redpacket_anim_in);
        closeAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.redpacket_anim_out);
    }

    private void bindAnimators() {
        // The container is made unclickable when the open animation starts, and the close
        // animator's start makes it clickable again.
        openAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                container.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The detail screen is launched from this popup's own context. Dismissing right
                // after means the popup closes as the new screen opens.
                Intent intent = new Intent(context, RedPacketDetailActivity.class);
                if (listener != null) {
                    intent.putExtra("red_packet", listener.getPageId());
                }
                context.startActivity(intent);
                dismiss();
            }
        });
        closeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                container.setClickable(true);
            }
        });
    }

    // swaps which packet image plays the in and out animations
    public void flipPacket(View view) {
        // Example: leftTurn starts true, so the first tap opens the right image and closes the
        // left one, then sets leftTurn to false. The second tap reverses the targets.
        if (!leftTurn) {
            openAnimator.setTarget(packetLeft);
            closeAnimator.setTarget(packetRight);
            openAnimator.start();
            closeAnimator.start();
            leftTurn = true;
        } else {
            openAnimator.setTarget(packetRight);
            closeAnimator.setTarget(packetLeft);
            openAnimator.start();
            closeAnimator.start();
            leftTurn = false;
        }
    }
}
