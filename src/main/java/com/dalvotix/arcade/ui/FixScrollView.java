/*
 * ScrollView that stops intercepting a touch gesture once the gesture's total horizontal movement
 * exceeds its total vertical movement, so the touch stays with a child view; in other cases
 * ScrollView's own logic decides.
 */
package com.dalvotix.arcade.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class FixScrollView extends ScrollView {
    public FixScrollView(Context context) {
        super(context);
    }

    public FixScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sums of absolute movement since the last ACTION_DOWN; reset at the start of each gesture.
     */
    private float horizontalDistance;
    private float verticalDistance;
    private float lastX;
    private float lastY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                horizontalDistance = 0;
                verticalDistance = 0;
                // 初始化的时候更新数据
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 更新横向和纵向滑动的距离
                float currentX = event.getX();
                float currentY = event.getY();
                // Absolute values make back-and-forth motion add up. Example: moves of (10,3) then
                // (5,4) give 15 horizontal against 7 vertical, so the second move returns false.
                horizontalDistance += Math.abs(currentX - lastX);
                verticalDistance += Math.abs(currentY - lastY);
                // 更新上次的x,y坐标
                lastX = currentX;
                lastY = currentY;
                // 如果横向的距离大于纵向的距离，则不拦截
                if (horizontalDistance > verticalDistance) {
                    return false;
                }
                break;

        }
        // Reached for UP, CANCEL and other actions, which are not tracked, and for moves that are
        // mostly vertical.
        return super.onInterceptTouchEvent(event);
    }
}
