/*
 * Lets the user drag a child row of an ExpandableListView by its handle and drop it on another
 * row, possibly in another group. A press on the handle of an enabled row snapshots that row into
 * a floating ImageView added through the WindowManager. Each move repositions the image, tracks
 * the flat position under the finger and nudges the scroll. Release removes the image and reports
 * source and destination group and child indices to the drop listener. During a move, passing the
 * raw y threshold from setTouchYPoint fires the create-group listener and stores a marker value
 * that also turns later drops into same-group drops.
 */
package com.talvevan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import com.syvovio.acsmart.air.page1.R;
import com.syvovio.acsmart.air.util.UtilLog;

import java.util.Date;

public class DragListView extends ExpandableListView {
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;
    /**
     * Flat list position (groups and children together) under the finger, set on press and updated
     * on each move and on drop.
     */
    private int dragPosition; // 正在拖动的position
    private int dragSrcPosition;// 起始的位置
    private String dragDevSn; // 设备sn ;
    /**
     * Raw screen y threshold for the create-group callback; holds the marker value once that
     * callback has fired.
     */
    private int touchYpoint;
    private int dragPoint; // 开始拖动item里的手指位置;
    /**
     * Raw y minus view-local y, used to turn list coordinates into screen coordinates for the
     * floating window.
     */
    private int dragOffset; // 拖动item和手指的偏移量
    /**
     * Group of the dragged row, reported as the source group on drop.
     */
    private Integer groupPositon;
    private int destGroupPos;
    private ImageView dragImageView; // 被拖动item的图像;
    private int upScrollBounce; // 向上滚动的边界
    private int downScrollBounce; // 向下滚动的边界
    private static final int step = 1;
    /**
     * Pixels added to the hovered row's top on each move; positive shows earlier rows, negative
     * shows later ones.
     */
    private int current_Step; // 当前的滚动步长

    // 拖放结束监听
    private OnTouchDropDownListener touchDropDownListener;
    private OnTouchCreateGroup touchCreateGroup;
    /**
     * True only when the current press started on an enabled row's handle; onDrop reports nothing
     * without it.
     */
    private boolean beginDrag;

    @Override
    public void setAdapter(ExpandableListAdapter adapter)
    {
        super.setAdapter(adapter);
    }

    public DragListView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public DragListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // Only the press is intercepted; returning true takes the whole gesture, so later events
        // reach onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            beginDrag = false;
            int x = (int) ev.getX(); // 获取相对父布局的X坐标值
            int y = (int) ev.getY(); // 获取相对父布局的Ｙ坐标值
            // ACTION_DOWN时获取当前position
            dragPosition = pointToPosition(x, y);
            if (dragPosition != AdapterView.INVALID_POSITION)
            {// 获得点击的position
                // Assumes every visible child is a ListRowView; the child index is the flat
                // position minus the first visible position.
                ExpandableListViewAdapter.ListRowView itemView = (ExpandableListViewAdapter.ListRowView) getChildAt(dragPosition - getFirstVisiblePosition());
                dragPoint = y - itemView.getTop();// 计算相对位置,即按下的位置距离item
                // 顶部的距离
                dragOffset = (int) (ev.getRawY() - y);
                // item中的拖动view
                View dragger = itemView.findViewById(R.id.ac_move_image);
                // A disabled row shows a toast and is not dragged, so the gesture falls through to
                // normal list handling.
                boolean isEnable = itemView.getRow().isEnabled();
                if (!isEnable)
                {
                    Toast.makeText(getContext(), "对不起，您还未绑定该设备！", Toast.LENGTH_SHORT).show();
                }
                // The handle hit area is widened by 10 px on each side: a handle spanning 300 to
                // 340 accepts x from 291 to 349.
                if (dragger != null && x > dragger.getLeft() - 10 && x < dragger.getRight() + 10 && isEnable)
                {
                    dragDevSn = itemView.getRow().getSn();
                    groupPositon = itemView.getGroupIndex();
                    dragSrcPosition = itemView.getChildIndex();
                    // Scrolling starts in the top and bottom thirds: with a height of 900, below
                    // 300 or above 600.
                    upScrollBounce = getHeight() / 3; // 上滚竖直范围;
                    downScrollBounce = getHeight() * 2 / 3; // 下滚坚直范围;

                    itemView.setDrawingCacheEnabled(true);
                    Bitmap bm = Bitmap.createBitmap(itemView.getDrawingCache());
                    startDrag(bm, y); // 创建拖动的Item图像
                    // Set only here, after the floating image exists.
                    beginDrag = true;
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // Drag handling runs only while the floating image exists; otherwise the list behaves
        // normally.
        if (dragImageView != null && dragPosition != INVALID_POSITION)
        {
            UtilLog.d(Constants.TAG, "dragPosition:" + dragPosition);
            int action = ev.getAction();
            switch (action)
            {
                case MotionEvent.ACTION_UP:
                    // 获取离开时手指的坐标值
                    int upY = (int) ev.getY();
                    // The image is removed first, then onDrop resolves the target from the
                    // view-local release y.
                    stopDrag();
                    onDrop(upY);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture removes the image but reports no drop.
                    stopDrag();
                    break;
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 获取拖动的坐标值
                    int moveY = (int) ev.getY();
                    onDrag(moveY);
                    int y = (int) ev.getRawY();

                    // Compares the raw screen y, not the list y, with the threshold.
                    if (y > touchYpoint)
                    {
                        UtilLog.d("talvevan", "dragiten sn is :" + dragDevSn + " before  " + new Date().getTime() + " touchYpoint " + touchYpoint);
                        // Storing the marker makes the check fail for any raw y not above it, so
                        // the callback fires once until setTouchYPoint sets a new threshold.
                        touchYpoint = 0x0fa0;
                        touchCreateGroup.onCreateGroup(dragDevSn);
                        UtilLog.d("talvevan", "dragiten sn is:" + dragDevSn + " after  " + new Date().getTime() + " touchYpoint " + touchYpoint);
                    }
                    break;
                default:
                    break;
            }
            // Every event during a drag is consumed, so the list does not also scroll or click.
            return true;
        }
        return super.onTouchEvent(ev);
    }


    //只要触碰到自建组的上空, 则拖动的设备增加到自建组中.一旦已经增加, touchYpoint设为0fa0. 表示已经触碰完毕.
    public void setTouchYPoint(int y)
    {
        // Passing the marker value disables the create-group callback and makes onDrop report the
        // source group as the destination.
        UtilLog.d("talvevan", "dragiten sn is: touchYpoint " + y);
        touchYpoint = y;
    }

    // 准备拖动，初始化拖动项的图像
    private void startDrag(Bitmap bm, int y)
    {
        windowParams = new WindowManager.LayoutParams();
        windowParams.gravity = Gravity.TOP;
        windowParams.x = 0;
        // Puts the image top where the row top was on screen: press y 250, dragPoint 30,
        // dragOffset 200 gives 420.
        windowParams.y = y - dragPoint + dragOffset;

        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not touchable and not focusable, so touches pass through the image to the list
        // underneath.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        windowParams.windowAnimations = 0;

        ImageView iv = new ImageView(getContext());
        iv.setImageBitmap(bm);
        // "window" is the platform name of the window manager service.
        windowManager = (WindowManager) getContext().getSystemService("window");
        windowManager.addView(iv, windowParams);
        dragImageView = iv;
    }

    public void onDrag(int y)
    {
        int drag_top = y - dragPoint;
        // The image follows only while its top stays at or below the list top; above that it stays
        // at its last place.
        if (dragImageView != null && drag_top >= 0)
        {
            windowParams.alpha = 0.5f;
            windowParams.y = y - dragPoint + dragOffset;
            windowManager.updateViewLayout(dragImageView, windowParams);
        }

        // 返回X，Y坐标处项目的可见位置。
        int tempPosition = pointToPosition(0, y);
        UtilLog.d("talvevan", "dragPosition:" + dragPosition);
        if (tempPosition != AdapterView.INVALID_POSITION)
        {
            dragPosition = tempPosition;
        }

        doScroller(y);
    }

    // 实现列表的滚动
    private void doScroller(int y)
    {
        // 设备拖动到什么位置,列表滚动一下.
        if (y < upScrollBounce) // 向下滚动
        {
            // E.g. upScrollBounce 300 and y 150 give (150 / 10) + 1 = 16 px.
            current_Step = (upScrollBounce - y) / 10 + 1;
        }
        else if (y > downScrollBounce) // 向上滚动
        {
            // E.g. downScrollBounce 600 and y 751 give -(152) / 10 = -15 px, truncated toward
            // zero.
            current_Step = -(y - downScrollBounce + 1) / 10;
        }
        else
        {
            current_Step = 0;
        }

        View view = getChildAt(dragPosition - getFirstVisiblePosition());
        UtilLog.d("talvevan", "firstVisiblePosition:" + getFirstVisiblePosition());
        // Re-anchors the hovered row at its current top plus the step, which scrolls the list by
        // that step.
        setSelectionFromTop(dragPosition, view.getTop() + current_Step);
    }

    // 停止拖动，清除拖动项的图像
    public void stopDrag()
    {
        // Calling it again after the image is gone does nothing.
        if (dragImageView != null)
        {
            windowManager.removeView(dragImageView);
            dragImageView = null;
        }
    }

    // 拖动结束时触发的方法 ;
    public void onDrop(int y)
    {
        int tempPosition = pointToPosition(0, y);
        if (tempPosition != AdapterView.INVALID_POSITION)
        {
            dragPosition = tempPosition;
        }
        // A drop above the first visible row is treated as the first visible position.
        if (y < getChildAt(0).getTop())
        { // 超出边界处理;
            dragPosition = getFirstVisiblePosition();
        }

        UtilLog.d("talvevan", "getCount:" + getAdapter().getCount());

        // The adapter count here is the flat count including group rows; beginDrag drops gestures
        // that did not start on a handle.
        if (dragPosition < getAdapter().getCount() && beginDrag )
        {
            ExpandableListViewAdapter.ListRowView itemView = (ExpandableListViewAdapter.ListRowView) getChildAt(dragPosition - getFirstVisiblePosition());
            // 不在一组中,则进行转移.
            // 自建找个组不给放置.
            if (groupPositon != itemView.getGroupIndex() && touchYpoint != 0x0fa0)
            {

                // Cross-group move: the hovered row's group differs and the create-group marker is
                // not set.
                destGroupPos = itemView.getGroupIndex();
                Log.d("group", "groupPosition:" + groupPositon + ",destGroupPos:" + destGroupPos);
                touchDropDownListener.onDown(groupPositon, destGroupPos, dragSrcPosition, itemView.getChildIndex());

            }
            else
            {
                // Same-group move, or the marker is set: the source group is reported as both
                // groups, with the two child indices.
                touchDropDownListener.onDown(groupPositon, groupPositon, dragSrcPosition, itemView.getChildIndex());
            }
        }
    }

    /**
     * Receives source group, destination group, source child index and destination child index.
     */
    public interface OnTouchDropDownListener
    {
        void onDown(Integer groupPos, Integer destGroupPos, int srcChildPos, int destChildPos);
    }

    public void setOnTouchCreateGroupListener(OnTouchCreateGroup l)
    {
        touchCreateGroup = l;
    }

    /**
     * Receives the sn of the dragged row when the drag crosses the threshold.
     */
    public interface OnTouchCreateGroup
    {
        void onCreateGroup(String dragAddDevSn);
    }

    public void setTouchDropDownListener(OnTouchDropDownListener listener)
    {
        touchDropDownListener = listener;
    }
}
