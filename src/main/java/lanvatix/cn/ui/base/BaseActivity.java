/*
 * Subclasses supply only their content layout and setup. onCreate builds the shared frame first,
 * so findViewById in initData already finds both the subclass's views and the toolbar. The heading
 * first shows the activity's label from getTitle, and any setTitle call in initData replaces it.
 */
package lanvatix.cn.ui.base;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lanvatix.cn.R;
import me.yokeyword.fragmentation.SupportActivity;

/**
 * 带标题栏的 Activity 基类：标题栏的返回箭头关闭页面，setTitle 的文字居中显示在标题栏上，
 * 子类的布局（getLayoutResource）放在标题栏下方，放好之后才调用 initData。
 */
public abstract class BaseActivity extends SupportActivity {

    protected Toolbar toolbar;

    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        toolbar = findViewById(R.id.base_toolbar);
        titleView = findViewById(R.id.base_title);
        ViewGroup container = findViewById(R.id.base_container);
        LayoutInflater.from(this).inflate(getLayoutResource(), container, true);

        // Blanking the Toolbar's own title leaves base_title as the only visible heading.
        toolbar.setTitle("");
        titleView.setText(getTitle());
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initData(savedInstanceState);
    }

    /** 子类页面的布局，放在标题栏下方。 */
    protected abstract int getLayoutResource();

    /** 布局放好之后调用，savedInstanceState 与 onCreate 收到的相同。 */
    protected abstract void initData(Bundle savedInstanceState);

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // titleView is null until onCreate finds it, so a call before that only sets the window
        // title; onCreate then copies getTitle into the view.
        if (titleView != null) {
            titleView.setText(title == null ? "" : title);
        }
    }

    /** 显示或隐藏标题栏。 */
    protected void showOrHiddenToolBar(boolean show) {
        toolbar.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
