/*
 * Lets a RecyclerView inside a ScrollView measure to its full content height and turns off its own
 * vertical scrolling.
 */
package lanvatix.cn.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 放在 ScrollView 里的列表用：列表按全部条目的高度展开，自身不再竖向滚动，由外层 ScrollView 滚动。
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
        // Auto-measure makes the RecyclerView report the total height of its items instead of
        // filling its parent.
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
