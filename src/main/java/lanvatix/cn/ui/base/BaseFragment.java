/*
 * Subclass fragments supply a layout to inflate; the view is inflated without attaching it,
 * because the fragment manager adds the returned view to the container itself.
 */
package lanvatix.cn.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Fragment 基类：视图由 getLayoutRes 填充。initView 由子类在视图建好后（如 onActivityCreated）自行调用。
 */
public abstract class BaseFragment extends SupportFragment {

    protected abstract int getLayoutRes();

    public abstract void initView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutRes(), container, false);
    }
}
