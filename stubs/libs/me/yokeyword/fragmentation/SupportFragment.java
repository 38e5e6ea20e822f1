// Stand-in for Fragmentation's SupportFragment: a support Fragment that keeps its host activity in _mActivity.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

public class SupportFragment extends Fragment implements ISupportFragment {

    /** The activity this fragment is attached to; set in onAttach. */
    protected FragmentActivity _mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (FragmentActivity) context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A root view without its own background gets the host's default fragment background.
        View view = getView();
        if (view != null && view.getBackground() == null && _mActivity instanceof SupportActivity) {
            int background = ((SupportActivity) _mActivity).getDefaultFragmentBackground();
            if (background != 0) {
                view.setBackgroundResource(background);
            }
        }
    }
}
