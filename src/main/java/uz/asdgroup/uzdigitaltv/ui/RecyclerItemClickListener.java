/*
 * Reports taps on RecyclerView rows to an OnItemClickListener, passing the row view and its
 * adapter position, except taps that land on the row's btnDetail view. It only watches events and
 * never intercepts them, so scrolling and child views keep working.
 */
package uz.asdgroup.uzdigitaltv.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import uz.asdgroup.uzdigitaltv.R;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private OnItemClickListener mListener;

    GestureDetector mGestureDetector;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        mListener = listener;
        // Only onSingleTapUp returns true, so the detector reports true on the lifting event of a
        // tap and not during drags.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                return true;
            }
        });
    }

    /**
     * Moves the view's window position into the RecyclerView's frame. For example, with the list
     * at y=200 and a button at (300,260) sized 80x40, x=300 and y=60, so a touch at (320,70) is
     * inside; edges count as outside.
     */
    private boolean isPointInsideView(float mX, float mY, View view, View parentView) {
        if (view == null || parentView == null)
            return false;

        int[] parentLocation = new int[2];
        parentView.getLocationInWindow(parentLocation);
        // The button's place in the window is shifted by the RecyclerView's, giving the frame of
        // the event position.
        int topPadding = parentLocation[1];

        int[] location = new int[2];
        view.getLocationInWindow(location);
        int x = location[0] - parentLocation[0];
        int y = location[1] - topPadding;

        int width = view.getWidth();
        int height = view.getHeight();

        return (mX > x && mX < (x + width) && mY > y && mY < (y + height));
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent motionEvent) {

        View childView = view.findChildViewUnder(motionEvent.getX(), motionEvent.getY());

        if (childView != null && mListener != null && mGestureDetector.onTouchEvent(motionEvent)) {
            View btnDetail = childView.findViewById(R.id.btnDetail);

            // A row with no btnDetail passes null here, which counts as outside, so the whole row
            // stays clickable.
            if (!isPointInsideView(motionEvent.getX(), motionEvent.getY(), btnDetail, view))
                mListener.onItemClick(childView, view.getChildAdapterPosition(childView));
        }

        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {}

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
