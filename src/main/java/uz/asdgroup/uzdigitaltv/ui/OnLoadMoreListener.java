package uz.asdgroup.uzdigitaltv.ui;

/**
 * A single no-argument callback that implementers run when it is triggered.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
