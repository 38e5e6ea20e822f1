// Stand-in for youth Banner's OnBannerListener (com.youth.banner.listener.OnBannerListener).
package com.youth.banner.listener;

public interface OnBannerListener {
    /** position is the 0-based index into the image list. */
    void OnBannerClick(int position);
}
