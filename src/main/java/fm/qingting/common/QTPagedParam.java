package fm.qingting.common;

/**
 * Adds a page number and page size to a request. Pages start at 1, and the defaults are page 1
 * with 30 items.
 */
public abstract class QTPagedParam<T> extends QTBaseParam<T> {

    private int currentPage = 1;

    private int pageSize = 30;

    /**
     * get current page number
     * 
     * @return
     *           page number
     */
    public int getCurrentPage() {
        return this.currentPage;
    }

    /**
     * get page size
     *
     * @return
     *          page size
     */
    public int getPageSize() {
        return this.pageSize;
    }

    /**
     * set current page number, values below 1 become 1
     * @param currentPage
     *            set page number
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage < 1 ? 1 : currentPage;
    }

    /**
     * set page size
     *
     * @param pageSize
     *            page size
     */
    public void setPageSize(int pageSize) {
        // No lower bound is applied here, unlike the page number.
        this.pageSize = pageSize;
    }

}
