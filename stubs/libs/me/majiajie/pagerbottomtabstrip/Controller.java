// Stand-in for PagerBottomTabStrip 1.x's tab controller: keeps the selected tab and tells listeners about taps.
package me.majiajie.pagerbottomtabstrip;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectListener;

public class Controller {

    private final PagerBottomTabLayout layout;
    private final List<OnTabItemSelectListener> listeners = new ArrayList<>();

    Controller(PagerBottomTabLayout layout) {
        this.layout = layout;
    }

    public Controller addTabItemClickListener(OnTabItemSelectListener listener) {
        listeners.add(listener);
        return this;
    }

    void onTabClick(int index) {
        Object tag = layout.getTabText(index);
        if (index == layout.getSelected()) {
            for (OnTabItemSelectListener listener : new ArrayList<>(listeners)) {
                listener.onRepeatClick(index, tag);
            }
        } else {
            layout.select(index);
            for (OnTabItemSelectListener listener : new ArrayList<>(listeners)) {
                listener.onSelected(index, tag);
            }
        }
    }
}
