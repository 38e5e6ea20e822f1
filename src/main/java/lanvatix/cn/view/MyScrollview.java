/*
 * A ScrollView that adds no behaviour of its own. Its constructors pass straight through so it can
 * be used in code or inflated from XML.
 */
package lanvatix.cn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 页面内容的竖向滚动容器（只能有一个直接子 View）。
 */
public class MyScrollview extends ScrollView {

    public MyScrollview(Context context) {
        super(context);
    }

    public MyScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
