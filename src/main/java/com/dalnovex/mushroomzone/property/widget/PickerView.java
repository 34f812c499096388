/*
 * Draws a vertical picker wheel of strings around a fixed middle slot, with text size and opacity
 * falling off with distance from the centre. Dragging shifts every item by offsetY. Each time
 * offsetY passes half an item's spacing, the list rotates one place and offsetY moves back by a
 * full spacing, so selectedIndex stays fixed while items move through it. On release, a ScrollTask
 * runs on the view's Timer every 10 ms with the handler, and notifySelected reports the item at
 * selectedIndex to the listener. Sizes come from the measured height, so drawing waits until
 * onMeasure has run.
 */
package com.dalnovex.mushroomzone.property.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 滚动选择器
 * 
 */
public class PickerView extends View
{
    // 选中项目
    public int selectedIndex = 0;
    
    // 文字放大的最大字号
    private float maxTextSize = 30;
    
    // 文字正常的最小字号
    private float minTextSize = 15;

    // 放大时的透明度
    private float maxAlpha = 255;
    
    // 正常时的透明度
    private float minAlpha = 120;

    // 字体颜色
    private int textColor = 0x333333;
    private OnSelectListener selectListener; // 滚动选择完成后的调用函数
    /**
     * The list passed to setItems is kept and rotated in place, so scrolling reorders the caller's
     * list.
     */
    private List items; // 数据源
    private Timer timer;
    ScrollTask scrollTask; // 滚动控制类
    private Paint paint;
    private int viewWidth;
    private int viewHeight;
    /**
     * Drag distance not yet turned into a rotation, kept within about half an item spacing on
     * either side.
     */
    float offsetY = 0;

    // 测量完成后才开始绘制
    private boolean ready = false;
    /**
     * ScrollHandler is given this view.
     */
    Handler handler = new ScrollHandler(this);
    
    /**
     * @param context
     * @param attrs
     */
    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PickerView(Context context) {
        super(context);
        init();
    }


    private void init()
    {
        timer = new Timer();
        items = new ArrayList();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG); // 创建一个画笔（风格：抗锯齿）
        paint.setStyle(Paint.Style.FILL); // 设定样式：填充
        paint.setTextAlign(Paint.Align.CENTER); // 设定文字居中
        paint.setColor(textColor); // 初始化字体颜色
    }
    
    /**
     * A view taken off its window is done with (its dialog or screen closed), so its timer thread
     * ends.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        timer.cancel();
    }

    @SuppressLint("NewApi")
    public void setItems(List list, String selectStr)
    {
        if (list != null)
        {
            items = list;
            if(selectStr == null ||  selectStr.isEmpty())
            {
                // No string, or one not in the list, selects the middle: 5 items give index 2, and
                // 4 items also give index 2.
                selectedIndex = items.size() / 2;
            }
            else
            {
                if(!items.contains(selectStr))
                {
                    selectedIndex = items.size() / 2;
                }
                else
                {
                    selectedIndex = items.indexOf(selectStr);
                }
            }
            invalidate();
        }
    }
    
    public String getSelectStr()
    {
        // Needs a non-empty list; returns whichever item has rotated into the middle slot.
        return (String) this.items.get(selectedIndex);
    }

    @Override
    protected void onDraw(final Canvas canvas)
    {
        super.onDraw(canvas);

        if (ready)
        {
            drawItems(canvas);
        }
    }
    
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // 按照View的高度计算字体大小
        maxTextSize = viewHeight / 5.0f;
        minTextSize = maxTextSize / 1.8f;

        ready = true;
        invalidate();
    }
    
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
         // Keeps a scrolling parent from taking over the vertical drag.
         this.getParent().requestDisallowInterceptTouchEvent(true);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;

            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;

            default:
                break;
        }
        return true;
    }
    
    private float lastTouchY;
    private void onTouchDown(final MotionEvent event) {
        // A finger down stops any running scroll, so the wheel holds still under it.
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        lastTouchY = event.getY();
    }

    private void onTouchUp(final MotionEvent event) {
        // A tap with no drag just clears the offset; otherwise a fresh task starts at once and
        // repeats every 10 ms.
        if (Math.abs(offsetY) < 0.0001) {
            offsetY = 0;
        } else {
            if (scrollTask != null) {
                scrollTask.cancel();
                scrollTask = null;
            }
            scrollTask = new ScrollTask(this, handler);
            timer.schedule(scrollTask, 0, 10);
        }
    }

    private void onTouchMove(final MotionEvent event) {
        offsetY += event.getY() - lastTouchY;
        // Example with spacing 93.3: offsetY reaching 50 passes 46.7, so the last item moves to
        // the front and the item above slides into the slot, and offsetY becomes 50 - 93.3 =
        // -43.3. Dragging up mirrors this.
        if (offsetY > 2.8f * minTextSize / 2) {
            rotateBackward();

            offsetY = offsetY - 2.8f * minTextSize;
        } else if (offsetY < -2.8f * minTextSize / 2) {
            rotateForward();
            offsetY = offsetY + 2.8f * minTextSize;
        }
        lastTouchY = event.getY();
        invalidate();
    }
    
    
    private void rotateForward() {
        // Both rotations need at least one item.
        String item = (String) items.get(0);
        items.remove(0);
        items.add(item);
    }

    private void rotateBackward() {
        String item = (String) items.get(items.size() - 1);
        items.remove(items.size() - 1);
        items.add(0, item);
    }
    
    
    private void drawItems(Canvas canvas)
    {
        // 计算中间值的与字体,scale的值为0到1
        float offset = offsetY;
        {
            // The falloff radius is a quarter of the view height, measured from the centre.
            float scale = computeScale(viewHeight / 4f, offset);// 弧形滑动
            float size = (maxTextSize - minTextSize) * scale + minTextSize;
            paint.setTextSize(size);
            paint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));

            float x = (float) (viewWidth / 2.0);// 中间item的宽度基准中心点计算
            float yOffset = (float) (viewHeight / 2.0 + offset);
            Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
            // top is negative and bottom positive, so subtracting their midpoint centres the
            // glyphs on yOffset instead of sitting them on it.
            float baseline = (float) (yOffset - (fmi.bottom / 2.0 + fmi.top / 2.0));

            canvas.drawText((String) items.get(selectedIndex), x, baseline,
                    paint);
        }

        // 循环绘制上面的
        for (int i = 1; i <= selectedIndex; ++i) {
            // Items before selectedIndex are drawn above it and items after it below, each placed
            // by its distance i from the slot.
            drawItem(canvas, i, -1);
        }

        // 循环绘制下面的
        for (int i = 1; selectedIndex + i < items.size(); ++i) {
            drawItem(canvas, i, 1);
        }
    } 

    
    /**
     * 绘制
     * 
     * @param canvas
     * @param i 角标
     * @param j 控制上下
     */
    private void drawItem(Canvas canvas, int i, int j) {
        // Since j is 1 or -1, the y below works out to centre + j * spacing * i + offsetY, so
        // every item moves with the drag.
        float offset = 2.8f * minTextSize * i + j * offsetY;
        float scale = computeScale(viewHeight / 4f, offset);
        float size = (maxTextSize - minTextSize) * scale + minTextSize;
        paint.setTextSize(size);
        paint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));
        // 这里j用来控制是向上还是向下 1,-1
        float y = (float) (viewHeight / 2.0 + offset * j);

        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));

        canvas.drawText((String) items.get(selectedIndex + j * i),
                (float) (viewWidth / 2.0), baseline, paint);
    }
    
    /**
     * 按偏移量计算缩放系数: 1 - (offset / height)^2，最小为0
     * 
     * @param height
     * @param offset
     * @return
     */
    private float computeScale(float height, float offset)
    {
        // Example with height 300 (radius 75): offset 0 gives 1 (size 60, alpha 255); offset 93.3
        // gives 1 - 1.55, below 0, clamped to 0 (size 33.3, alpha 120).
        float scale = (float) (1 - Math.pow(Math.abs(offset) / (height), 2));
        return scale < 0 ? 0 : scale;
    }
    
    /** 通知调用函数当前选择的项目内容 */
    final void notifySelected()
    {
        // Nothing happens when no listener is set.
        if (selectListener != null)
            selectListener.onSelect((String) items.get(selectedIndex)); // 传递当前选中的值

    }

    public void setSelected(int selected)
    {
        // No invalidate here; the new slot shows at the next redraw.
        selectedIndex = selected;
    }

    public void setOnSelectListener(OnSelectListener listener)
    {
        this.selectListener = listener;
    }
    
}
