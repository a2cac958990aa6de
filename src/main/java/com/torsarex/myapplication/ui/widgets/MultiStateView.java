/*
 * Switches a frame between its content and three generated views: an error text, an empty text and
 * a progress bar. The constructor adds those three before inflation adds the layout's own
 * children, so onFinishInflate then applies the starting state to all of them. setViewState stores
 * the state and reapplies visibility to every child.
 */
package com.torsarex.myapplication.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torsarex.myapplication.wdtk.R;

/**
 * 内容/错误/空/加载 四种状态的容器：布局里的子 View 是内容，其余三种由本类生成。
 * setViewState: 0 内容, 1 错误, 2 空, 3 加载
 */
public class MultiStateView extends FrameLayout {
    private View errorView;
    private View emptyView;
    private View loadingView;
    /**
     * Starts at 0, the content state, until setViewState is called.
     */
    private int viewState = 0;

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        errorView = createText(context, context.getString(R.string.net_error));
        emptyView = createText(context, "暂无数据");
        loadingView = new ProgressBar(context);
        addView(errorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(emptyView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private TextView createText(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setView();
    }

    public void setViewState(int state) {
        viewState = state;
        setView();
    }

    private void setView() {
        // Any child that is not one of the three generated views counts as content, including
        // children added after inflation.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == errorView) {
                child.setVisibility(viewState == 1 ? VISIBLE : GONE);
            } else if (child == emptyView) {
                child.setVisibility(viewState == 2 ? VISIBLE : GONE);
            } else if (child == loadingView) {
                child.setVisibility(viewState == 3 ? VISIBLE : GONE);
            } else {
                // Content children are made INVISIBLE rather than GONE, so they keep their space.
                // A state outside 0 to 3 leaves the generated views GONE and the content
                // invisible.
                child.setVisibility(viewState == 0 ? VISIBLE : INVISIBLE);
            }
        }
    }
}
