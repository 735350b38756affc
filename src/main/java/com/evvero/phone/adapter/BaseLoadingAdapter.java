/*
 * Base RecyclerView adapter for a list of items followed by one footer row that shows either
 * loading progress or an end-of-data tip. A scroll listener, attached in the constructor, calls
 * the LoadMoreListener when the user scrolls down to the last row. The loading and allLoaded flags
 * then block further calls until finishLoading or markAllLoaded is called. Subclasses supply the
 * content rows through the three abstract methods, while the footer's view type, holder and
 * binding stay in this class.
 */
package com.evvero.phone.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvero.phone.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLoadingAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LoadMoreListener loadMoreListener;

    /**
     * Turned on by setLoadMoreListener; while it is false, scrolling never starts a load.
     */
    private boolean loadMoreEnabled = false;
    /**
     * loading stays true from the scroll trigger until finishLoading. This class never resets
     * allLoaded, so once it is set no further load is started.
     */
    private boolean loading = false;
    private boolean allLoaded = false;

    /**
     * Footer holder from the most recent footer creation, null until the footer is first built.
     * The state methods change its views directly, so the footer updates without a rebind.
     */
    private BaseLoadingAdapter.LoadingViewHolder loadingHolder;

    private List<T> items = new ArrayList<T>();

    public BaseLoadingAdapter(RecyclerView recyclerView) {
        attachScrollListener(recyclerView);
    }

    public void setItems(List<T> items) {
        // Keeps the given list itself rather than a copy. None of the list methods here notify the
        // adapter, so callers must call a notify method after changing the data.
        this.items = items;
    }

    public T getItem(int position) {
        return this.items.get(position);
    }

    public void clearItems() {
        this.items.clear();
    }

    public void addItems(List<T> items) {
        this.items.addAll(items);
    }

    public void addItem(T item) {
        this.items.add(item);
    }

    public List<T> getItems() {
        return this.items;
    }


    public void setLoadMoreListener(LoadMoreListener listener) {
        loadMoreEnabled = true;
        this.loadMoreListener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void finishLoading() {
        // The guard makes repeated calls harmless; the footer layout is hidden, but the footer row
        // still counts in getItemCount.
        if (isLoading()) {
            loading = false;
            if (loadingHolder != null) {
                loadingHolder.loadingLayout.setVisibility(View.GONE);
            }
        }
    }

    public void markAllLoaded() {
        // Leaves the loading flag as it is; onBindViewHolder checks allLoaded first, so later
        // binds also show the finished tip.
        allLoaded = true;
        if (loadingHolder != null) {
            loadingHolder.progressBar.setVisibility(View.GONE);
            loadingHolder.tipText.setText("数据已加载完！");
        }
    }

    private void attachScrollListener(RecyclerView recyclerView) {
        // setOnScrollListener replaces any listener set earlier on this RecyclerView.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!loadMoreEnabled) {
                    return;
                }
                // no need load more if last item has not displayed
                int lastVisiblePosition = findLastVisiblePosition(recyclerView);
                int count = recyclerView.getLayoutManager().getItemCount();
                // The footer counts here, so 20 items give a count of 21, and only when position
                // 20 is visible does the check pass.
                if (lastVisiblePosition < (count - 1)) {
                    return;
                }

                // dy > 0 limits loading to downward scrolls. The size check stops a load-more
                // while the list holds only the footer.
                if (dy > 0 && !loading && !allLoaded && items.size() > 0) {
                    // Set before the listener is called, so further scroll events during the same
                    // load are ignored.
                    loading = true;
                    if (loadingHolder != null) {
                        loadingHolder.loadingLayout.setVisibility(View.VISIBLE);
                        loadingHolder.progressBar.setVisibility(View.VISIBLE);
                        loadingHolder.tipText.setText("正在加载");
                    }
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                }
            }
        });
    }

    private int findLastVisiblePosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        // Other layout managers are treated as always at the end, so in them any downward scroll
        // can trigger a load.
        return layoutManager.getItemCount() - 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at index items.size(), one past the last item, which matches the extra
        // row in getItemCount.
        if (position == items.size()) {
            return 10000;
        }
        return getContentItemType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Subclass content types must differ from 10000, or content rows would be inflated as
        // footers.
        if (viewType == 10000) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_view, parent, false);
            loadingHolder = new BaseLoadingAdapter.LoadingViewHolder(v);
            holder = loadingHolder;
        } else {
            holder = createContentViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rebinding the footer redraws it from the flags, with allLoaded taking priority over
        // loading.
        if (getItemViewType(position) == 10000) {
            BaseLoadingAdapter.LoadingViewHolder loadingHolder = (BaseLoadingAdapter.LoadingViewHolder) holder;
            if (allLoaded) {
                loadingHolder.loadingLayout.setVisibility(View.VISIBLE);
                loadingHolder.progressBar.setVisibility(View.GONE);
                loadingHolder.tipText.setText("数据已加载完！");
            } else if (loading) {
                loadingHolder.loadingLayout.setVisibility(View.VISIBLE);
                loadingHolder.progressBar.setVisibility(View.VISIBLE);
                loadingHolder.tipText.setText("正在加载");
            } else {
                loadingHolder.loadingLayout.setVisibility(View.GONE);
            }
        } else {
            bindContentViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    /**
     * These are only called for positions below items.size(), so the position indexes items
     * directly.
     */
    public abstract RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType);
    public abstract void bindContentViewHolder(RecyclerView.ViewHolder holder, int position);
    public abstract int getContentItemType(int position);

    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;
        public TextView tipText;
        public LinearLayout loadingLayout;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_loading);
            tipText = (TextView) itemView.findViewById(R.id.tv_loading);
            loadingLayout = (LinearLayout) itemView.findViewById(R.id.lly_loading);
        }
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }
}
