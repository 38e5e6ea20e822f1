/*
 * Shows the selected option with a down arrow. Clicking it opens a PopupWindow list under the
 * view, and choosing an item updates the text and closes the list. Options come from init, which
 * also resets the popup so it is rebuilt with the new names and width on the next click.
 */
package lanvatix.cn.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lanvatix.cn.R;

/**
 * 下拉选择：显示当前选项，点开后在下方弹出全部选项，选中即收起。默认选中第 0 项。
 */
public class PopSpinnerView extends TextView implements View.OnClickListener {

    /**
     * Maps an option index to its display text. init calls it once for each index from 0 up to
     * itemCount − 1.
     */
    public interface NameFilter {
        String filter(int index);
    }

    /**
     * The popup's ArrayAdapter uses this same list, which is why init discards the popup after
     * changing it.
     */
    private final List<String> mNames = new ArrayList<>();
    private int mPopupWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * The index is 0 before init and after every init, even if no options exist.
     */
    private int mSelectIndex;
    /**
     * Created lazily on the first click and then reused until init clears it.
     */
    private PopupWindow mPopupWindow;

    public PopSpinnerView(Context context) {
        this(context, null);
    }

    public PopSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setSingleLine(true);
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_down, 0);
        setCompoundDrawablePadding((int) (4 * getResources().getDisplayMetrics().density));
        setOnClickListener(this);
    }

    /** 设置选项个数、弹出列表的宽度（像素）和每项的显示文字，并选中第 0 项。 */
    public void init(int itemCount, int popupWidth, NameFilter filter) {
        mNames.clear();
        for (int i = 0; i < itemCount; i++) {
            // Names are taken once, here. Later changes in the filter's source do not show until
            // init runs again.
            mNames.add(filter.filter(i));
        }
        mPopupWidth = popupWidth;
        // Dropping the old popup makes the next click build one with the new width and adapter.
        mPopupWindow = null;
        select(0);
    }

    public int getSelectIndex() {
        return mSelectIndex;
    }

    private void select(int index) {
        mSelectIndex = index;
        // An index beyond the list, such as 0 after init with itemCount 0, shows empty text
        // instead of throwing.
        setText(index < mNames.size() ? mNames.get(index) : "");
    }

    @Override
    public void onClick(View v) {
        // With no options there is nothing to show, so the click is ignored.
        if (mNames.isEmpty()) {
            return;
        }
        if (mPopupWindow == null) {
            ListView listView = new ListView(getContext());
            listView.setBackgroundColor(0xFFFFFFFF);
            listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, mNames));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    select(position);
                    // mPopupWindow is set by the time items can be clicked, since the list is only
                    // visible inside it.
                    mPopupWindow.dismiss();
                }
            });
            // The popup is focusable (last argument true). Together with the background and
            // outside-touchable settings below, this lets a touch outside dismiss it.
            mPopupWindow = new PopupWindow(listView, mPopupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
            mPopupWindow.setOutsideTouchable(true);
        }
        mPopupWindow.showAsDropDown(this);
    }
}
