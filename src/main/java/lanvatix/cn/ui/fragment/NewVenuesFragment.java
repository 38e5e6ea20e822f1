/*
 * Shows a 16:9 banner that opens a venue detail page in WebviewVideoActivity and, below it, a
 * two-column grid of venues loaded from a JSON list on the server. initData binds the views, sizes
 * the banner to the screen width, then fetches the list asynchronously. The callback parses the
 * list with Gson, installs NewvenuesAdapter and wires item taps to open VenuesActivity with that
 * venue's code and name. The venuesImagList field is shared by the adapter and the tap handler,
 * which indexes it by adapter position, and RecyclerItemDecoration supplies the gaps between grid
 * cells.
 */
package lanvatix.cn.ui.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import lanvatix.cn.R;
import lanvatix.cn.adapter.NewvenuesAdapter;
import lanvatix.cn.bean.VenuesListBean;
import lanvatix.cn.ui.activity.VenuesActivity;
import lanvatix.cn.ui.activity.WebviewVideoActivity;
import lanvatix.cn.ui.base.BaseFragment;
import lanvatix.cn.utils.SaveUserAccnumUtils;
import lanvatix.cn.utils.ScreenUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class NewVenuesFragment extends BaseFragment {
    private RecyclerView rv_venues_new;
    private NewvenuesAdapter adapter;
    private RelativeLayout rl_venues_new;
    private VenuesListBean mVenuesListBean;
    private ImageView first_pic;
    private List<VenuesListBean> vunuestitles = new ArrayList<>();
    /**
     * Raw List assigned by Gson; items are cast to VenuesListBean when tapped.
     */
    private List venuesImagList;
    /**
     * Guards against stacking decorations if initData runs again on the same instance, since each
     * addItemDecoration call adds another set of offsets.
     */
    private boolean shouldAddLine = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    private void initData() {
        first_pic = getView().findViewById(R.id.first_pic);
        rl_venues_new = getView().findViewById(R.id.rl_venues_new);
        rv_venues_new = getView().findViewById(R.id.rv_venues_new);
        rv_venues_new.setLayoutManager(new GridLayoutManager(_mActivity, 2));//每行显示两个
        if (shouldAddLine) {//只设置一次分割线
            // Spacing of 10 raw pixels, not dp, and 2 items per row, matching the grid's span
            // count.
            rv_venues_new.addItemDecoration(new RecyclerItemDecoration(10, 2));
            shouldAddLine = false;
        }
        ViewGroup.LayoutParams layoutParams = rl_venues_new.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(_mActivity);
        // Integer math truncates; a 1080 px wide screen gives 1080 * 9 = 9720, / 16 = 607.5, so a
        // 607 px tall banner.
        layoutParams.height = ScreenUtils.getScreenWidth(_mActivity) * 9 / 16;
        rl_venues_new.setLayoutParams(layoutParams);
        rl_venues_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(_mActivity, WebviewVideoActivity.class);
                String url = "http://www.culture-portal.example/app/venue-detail.html?venueId=23237";
                String title = "场馆详情";
                intent.putExtra("url", url);
                intent.putExtra("webTitle", title);
                SaveUserAccnumUtils.SaveUser("767");
                startActivity(intent);
            }
        });
        OkGo.<String>get("http://www.culture-portal.example/citySource.json")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        venuesImagList = gson.fromJson(response.body(), new TypeToken<List<VenuesListBean>>() {
                        }.getType());
                        adapter = new NewvenuesAdapter(_mActivity, venuesImagList);
                        // The adapter is created only after a successful response, replacing any
                        // earlier one.
                        rv_venues_new.setAdapter(adapter);
                        SaveUserAccnumUtils.SaveUser("723");
                        adapter.setOnItemClickListener(new NewvenuesAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Intent intent = new Intent(_mActivity, VenuesActivity.class);
                                // position indexes the same list given to the adapter, so it maps
                                // straight to the tapped item.
                                VenuesListBean venuesListBean = (VenuesListBean) venuesImagList.get(position);
                                intent.putExtra("ID", venuesListBean.getCode());
                                intent.putExtra("ADDRESS", venuesListBean.getName());
                                SaveUserAccnumUtils.SaveUser("767");
                                startActivity(intent);
                            }

                        });
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On failure no adapter is set, so the grid stays empty and only a toast
                        // is shown.
                        Toast.makeText(_mActivity, "请检查网络设置", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.module_fragment_new_venues;
    }

    @Override
    public void initView() {

    }

    /**
     * 分割线
     */

    public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * 每个 Item Space 的大小
         */
        private int itemSpace;
        /**
         * 每行 Item 的数量
         */
        private int itemNum;

        /**
         * itemSpace is in pixels and serves as both the bottom gap and the left gap of cells after
         * the first column; itemNum must equal the grid span count for the column test below to
         * hold.
         */
        public RecyclerItemDecoration(int itemSpace, int itemNum) {
            this.itemSpace = itemSpace;
            this.itemNum = itemNum;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // 每个条目底部的间距
            outRect.bottom = itemSpace;

            // Layout position modulo itemNum gives the column: with itemNum 2, positions 0, 2 and
            // 4 sit in the left column with no left offset, while 1, 3 and 5 get itemSpace. Only
            // the gap between columns is widened, and no right offset is ever added.
            if (parent.getChildLayoutPosition(view) % itemNum == 0) { // 一行左边的条目
                outRect.left = 0;
            } else { // 中间的条目的偏移量
                outRect.left = itemSpace;
            }
        }
    }
}
