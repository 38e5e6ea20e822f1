// Stand-in for PagerBottomTabStrip 1.x's OnTabItemSelectListener: told when a bottom tab is tapped.
package me.majiajie.pagerbottomtabstrip.listener;

public interface OnTabItemSelectListener {

    /** A tab other than the selected one was tapped and is now selected; tag is the tab's text. */
    void onSelected(int index, Object tag);

    /** The already selected tab was tapped again. */
    void onRepeatClick(int index, Object tag);
}
