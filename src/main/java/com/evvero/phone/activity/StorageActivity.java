/*
 * Requests the device's storage breakdown once when the screen opens. From the single
 * GetMemoryInfo reply it fills in the music, video, other, used-over-total and available sizes,
 * plus a usage bar. The listener is registered on the CenterResultDispatcher before the request is
 * sent and removed in releaseListeners. All sizes are byte counts turned into readable text with
 * Android's Formatter.
 */
package com.evvero.phone.activity;

import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.messages.MessageTypes;

import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.sync.PhoneCommands;

public class StorageActivity extends AbsActivityLogin{

    private String pageTag = "ui.activity";

    TextView musicSizeView = null;
    TextView videoSizeView = null;
    TextView otherSizeView = null;
    TextView totalSizeView = null;
    TextView availSizeView = null;

    ProgressBar progressBar = null;

    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);

        setContentView(R.layout.main_stroge);

        initViews();
    }

    private void initViews() {
        // Added before sendGetMemoryInfo so the reply is dispatched to this screen.
        CenterResultDispatcher.getInstance().addListener("GetMemoryInfo", memoryInfoListener);
        PhoneCommands.sendGetMemoryInfo(account.getAccount());

        musicSizeView = (TextView) findViewById(R.id.stroge_item_music_size);
        videoSizeView = (TextView) findViewById(R.id.stroge_item_video_size);
        otherSizeView = (TextView) findViewById(R.id.stroge_item_other_size);
        totalSizeView = (TextView) findViewById(R.id.stroge_total_size);
        availSizeView = (TextView) findViewById(R.id.stroge_avai_size);

        progressBar = (ProgressBar) findViewById(R.id.stroge_size_progress);
    }

    private CenterResultListener memoryInfoListener = new CenterResultListener() {
        @Override
        public void onCenterResult(ToCenterMsg cmd, CenterMsg ack, boolean sucess, Object jsonObj) {
            String ackType = ack.getCmd();

            if (ackType.equals("GetMemoryInfo")) {
                try {
                    // Without a payload nothing is updated, and the views keep their layout
                    // defaults.
                    if (ack.getData() != null) {
                        // As used below, totalSize is the total, availableSize is available, musicSize is
                        // music, and value8 plus value9 together are shown as video.
                        MessageTypes.LongMessage message = MessageTypes.LongMessage.parseFrom(ack.getData());

                        String musicSize = Formatter.formatFileSize(StorageActivity.this, message.getMusicSize());
                        String videoSize = Formatter.formatFileSize(StorageActivity.this, message.getValue8() + message.getValue9());
                        String avaiSize = Formatter.formatFileSize(StorageActivity.this, message.getAvailableSize());
                        String totalSize = Formatter.formatFileSize(StorageActivity.this, message.getTotalSize());

                        // Used space is total minus available; for example, a total of
                        // 16,000,000,000 and 10,000,000,000 available give 6,000,000,000 bytes. A
                        // negative difference shows as the literal 0 instead of a formatted size.
                        long usedBytes = message.getTotalSize() - message.getAvailableSize();
                        String useSize = usedBytes >= 0 ? Formatter.formatFileSize(StorageActivity.this, usedBytes) : "0";

                        String totalSizeString = useSize + "/" + totalSize;

                        // Other is the used space that is neither music nor video. For example,
                        // total 1000, available 400, music 300, value8 100 and value9 50 leave
                        // 150. A negative result is clamped to 0 before formatting.
                        long otherUseSize = message.getTotalSize() - message.getAvailableSize() - message.getMusicSize() - message.getValue8() - message.getValue9();
                        otherUseSize = otherUseSize < 0 ? 0 : otherUseSize;
                        String otherSize = Formatter.formatFileSize(StorageActivity.this, otherUseSize);

                        musicSizeView.setText(musicSize);
                        videoSizeView.setText(videoSize);
                        otherSizeView.setText(otherSize);

                        totalSizeView.setText(totalSizeString);
                        availSizeView.setText(getString(R.string.stroge_info_avai) + avaiSize);

                        // The bar value is the used percentage, guarded against a zero total to
                        // avoid division by zero. The available fraction is truncated, not
                        // rounded: 333 available of 1000 gives 33, so the bar shows 67.
                        int process = 0L == message.getTotalSize() ? 0 : 100 - (int)((1.0f * message.getAvailableSize() / message.getTotalSize())*100);

                        progressBar.setProgress(process);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    @Override
    protected int getLeftTitleMode() {
        return 2;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(com.evvero.phone.R.string.stroge_title);
    }

    @Override
    protected void releaseListeners() {
        super.releaseListeners();

        CenterResultDispatcher.getInstance().removeListener("GetMemoryInfo", memoryInfoListener);
    }
}
