package lanvatix.cn.adapter;

import java.util.AbstractList;
import java.util.List;

/**
 * A live view of a list behind a number of empty leading slots. LiveReviewAdaper shows its list from
 * index 3 on and MoreAnHuiStarLiveAdaper from index 7; handed such a view, they show the list from
 * an earlier index. Those adapters never read the slots themselves.
 */
class LeadingSlotsList<T> extends AbstractList<T> {

    private final List<T> list;
    private final int slots;

    LeadingSlotsList(List<T> list, int slots) {
        this.list = list;
        this.slots = slots;
    }

    @Override
    public T get(int index) {
        return index < slots ? null : list.get(index - slots);
    }

    @Override
    public int size() {
        return list == null ? slots : list.size() + slots;
    }
}
