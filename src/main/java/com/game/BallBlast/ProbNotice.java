/*
 * Places a draggable floating icon over an activity's window. Tapping the icon fades a scrollable
 * text box in or out beside it. The views are built on the first show() and reused afterwards.
 * show() and hide() post adding and removing the full-screen container to the decor view's queue,
 * so both take effect on a later UI pass. The touch listener tells a drag from a tap, keeps
 * dragging inside the screen, and snaps the icon to the nearer side edge on release.
 */
package com.game.BallBlast;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.game.ttdtz.cn.huawei.StringFog;

public class ProbNotice {
    private ImageView iconView;
    private FrameLayout container;
    private ViewGroup decorView;
    /**
     * Text for the box. The constructor sets it, and any non-empty argument to show(String)
     * replaces it.
     */
    private String infoText;
    private final Activity context;
    private ScrollView scrollView;
    private TextView infoView;

    public ProbNotice(Activity context) {
        this(context, "");
    }

    public ProbNotice(Activity context, String infoText) {
        this.context = context;
        this.infoText = infoText;
    }

    public void hide() {
        // Does nothing before the first show() or while the container is not attached.
        if (container == null || container.getParent() == null) return;
        if (scrollView.getVisibility() == View.VISIBLE) {
            // The fade starts and the removal is posted at the same moment; the removal does not
            // wait for the fade's end action.
            scrollView.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    scrollView.setVisibility(View.GONE); // 完全隐藏列表
                }
            }).start();
        }
        decorView.post(new Runnable() {
            @Override
            public void run() {
                removeContainer();
            }
        });
    }

    public void show() {
        show(null);
    }

    public void show(String infoText) {
        // A null decorView marks the first call. That call runs setupViews(), which must happen
        // before infoView or container is used.
        if (decorView == null) {
            decorView = (ViewGroup) context.getWindow().getDecorView();
            setupViews(); // 首次显示时再创建视图
        }
        // Null or empty text keeps the current message, so a bare show() just redisplays it.
        if (infoText != null && !infoText.isEmpty()) {
            this.infoText = infoText;
            infoView.setText(infoText); // 更新消息内容
        }
        // If the container is already attached, the text update above is all that is needed.
        if (container.getParent() != null) return;
        decorView.post(new Runnable() {
            @Override
            public void run() {
                addContainer();
            }
        });
    }

    private int getScreenHeight() {
        // Uses the system-wide display metrics in pixels, not the activity's resources.
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    private int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    private int dp2px(int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. For example, 58 dp at density 2.625 gives 152.25 + 0.5,
        // truncated to 152 px.
        return (int) (dp * density + 0.5f);
    }

    private void removeContainer() {
        decorView.removeView(container);
    }

    private void addContainer() {
        // Checks attachment again because several posted adds can be queued before the first one
        // runs.
        if (container.getParent() != null) return;
        decorView.addView(container);
        // Raises the container above the other decor children, and the icon above the text box
        // inside the container.
        container.bringToFront();
        iconView.bringToFront();
    }

    private void onIconClicked(View v) {
        toggleInfoBox();
    }

    private void onInfoBoxHidden() {
        scrollView.setVisibility(View.GONE);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupDragLogic() {
        iconView.setOnTouchListener(new View.OnTouchListener() {
            // State for a single gesture: the raw touch-down point, the icon's margins at that
            // moment, and whether movement has passed 5 px.
            private float downX, downY;
            private int origX, origY;
            private boolean isDragging = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.getLayoutParams();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        origX = params.leftMargin;
                        origY = params.topMargin;
                        isDragging = false;
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        // While the info box is open, move events are consumed without moving the
                        // icon, so the box stays beside it.
                        if (scrollView.getVisibility() == View.VISIBLE) return true;

                        int deltaX = (int) (event.getRawX() - downX);
                        int deltaY = (int) (event.getRawY() - downY);

                        // 判断是否为拖拽
                        if (Math.abs(deltaX) > 5 || Math.abs(deltaY) > 5) {
                            isDragging = true;
                        }

                        if (isDragging) {
                            // 限制在屏幕范围内
                            params.leftMargin = Math.max(0, Math.min(origX + deltaX, getScreenWidth() - v.getWidth()));
                            params.topMargin = Math.max(0, Math.min(origY + deltaY, getScreenHeight() - v.getHeight()));
                            v.setLayoutParams(params);
                        }
                        return true;

                    case MotionEvent.ACTION_UP:
                        // A gesture that never moved more than 5 px counts as a tap. It goes
                        // through the click listener to toggleInfoBox().
                        if (!isDragging) {
                            // 如果不是拖拽，则触发点击事件
                            iconView.performClick();
                        } else {
                            // 拖拽结束后吸附到左右侧
                            int currentLeft = params.leftMargin;
                            int containerWidth = v.getWidth();
                            // Snaps by the icon's center. With screen width 1080, a 152 px icon at
                            // left 300 has center 376, below 540, so it goes to 0. At left 500 its
                            // center is 576, so it moves to 928.
                            if (currentLeft + containerWidth / 2 < getScreenWidth() / 2) {
                                params.leftMargin = 0; // 吸附到左侧
                            } else {
                                params.leftMargin = getScreenWidth() - v.getWidth(); // 吸附到右侧
                            }
                            v.setLayoutParams(params);
                            iconView.bringToFront();
                        }
                        return true;
                }
                return false;
            }
        });
    }

    private void setupViews() {
        // 1. 创建根容器
        container = new FrameLayout(context);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(containerParams);

        // 2. 创建可拖拽的图标
        iconView = new ImageView(context);
        int resId = context.getResources().getIdentifier(
                StringFog.decrypt(new byte[]{}, new byte[]{}),
                StringFog.decrypt(new byte[]{}, new byte[]{}),
                context.getPackageName());
        if (resId > 0) {
            iconView.setImageResource(resId); // 设置你的图标
        } else {
            iconView.setImageResource(android.R.drawable.ic_menu_report_image); // 使用默认图标
        }

        int iconSize = dp2px(58);
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(iconSize, iconSize);
        iconParams.leftMargin = 0;
        // The icon starts on the left edge at 70% of the screen height.
        iconParams.topMargin = (int) (getScreenHeight() * 0.7);
        iconView.setLayoutParams(iconParams);
        container.addView(iconView);

        // 3. 创建信息列表
        scrollView = new ScrollView(context);
        FrameLayout.LayoutParams listParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        scrollView.setLayoutParams(listParams);

        infoView = new TextView(context);
        // The 0xCC alpha makes the white background about 80% opaque.
        infoView.setBackgroundColor(0xCCFFFFFF);
        infoView.setTextColor(Color.BLACK);
        infoView.setPadding(20, 20, 20, 20);
        infoView.setText(infoText);

        scrollView.addView(infoView);
        // The box stays hidden until the icon is first tapped.
        scrollView.setVisibility(View.GONE);
        container.addView(scrollView);

        // 4. 设置点击事件和拖拽逻辑
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onIconClicked(v);
            }
        });

        setupDragLogic();

        // With clipping turned off, children can draw past the container's bounds.
        container.setClipChildren(false);
        container.setClipToPadding(false);
    }

    private void toggleInfoBox() {
        FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams) iconView.getLayoutParams();
        FrameLayout.LayoutParams listParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        // measure(0, 0) passes UNSPECIFIED specs, which gives the text's natural width. That width
        // is then capped at 70% of the screen width.
        infoView.measure(0, 0);
        listParams.width = Math.min(infoView.getMeasuredWidth(), (int) (getScreenWidth() * 0.7));

        // The box is top-aligned with the icon. It goes to the icon's right when the icon's center
        // is in the left half, and to its left otherwise. For example, with screen 1080, a 152 px
        // icon at left 928 and a box width of 600, the center is 1004, so leftMargin is 928 − 600
        // = 328.
        listParams.topMargin = iconParams.topMargin;
        if (iconParams.leftMargin + iconView.getWidth() / 2 < getScreenWidth() / 2) {
            listParams.leftMargin = iconParams.leftMargin + iconView.getWidth();
        } else {
            listParams.leftMargin = iconParams.leftMargin - listParams.width;
        }

        scrollView.setLayoutParams(listParams);

        // Fading out sets GONE only when the 200 ms animation ends.
        if (scrollView.getVisibility() == View.VISIBLE) {
            scrollView.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    onInfoBoxHidden();
                }
            }).start();
        } else {
            // Starting transparent lets the fade-in run from alpha 0 to 1 over 200 ms.
            scrollView.setAlpha(0f);
            scrollView.setVisibility(View.VISIBLE);
            scrollView.animate().alpha(1f).setDuration(200).start();
        }
    }
}
