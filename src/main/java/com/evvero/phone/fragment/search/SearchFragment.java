package com.evvero.phone.fragment.search;

import android.support.v4.app.Fragment;

/**
 * 搜索碎片
 */
public abstract class SearchFragment extends Fragment {

    /**
     * 执行搜索
     * @param key 搜索关键字
     */
    public abstract void startSearch(String key);
}
