/*
 * Turns a tapped banner item into navigation from the current activity. Jump type 1 opens the
 * radio music list for the item's radio, jump type 2 opens the item's URL with a view intent, and
 * any other type does nothing.
 */
package com.evvero.phone.widget.banner;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evvero.phone.BaseActivity;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.activity.RadioMusicListActivity;
import com.evvero.phone.entity.RadioInfo;

public class BannerClickHandler {

    public static void handleClick(BannerData.BannerItem item) {
        String url = item.getUrl();
        switch (item.getJumpType()) {
            case 1:
                Intent intent = new Intent(PhoneApplication.getInstance(), RadioMusicListActivity.class);
                RadioInfo data = new RadioInfo();
                data.setRadioId(item.getRadioId());
                data.setName(item.getTitle());
                data.setCoverUrl(item.getImgUrl());
                intent.putExtra("radioInfo", data);
                // An id type of 2 marks the radio as a singer radio for the list screen.
                intent.putExtra("isSingerRadioInfo", item.getIdType() == 2);
                BaseActivity.getCurrentActivity().startActivity(intent);
                break;
            case 2:
                // A null or empty URL is skipped, so no view intent is sent without data.
                if (!TextUtils.isEmpty(url)) {
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    BaseActivity.getCurrentActivity().startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
