/*
 * Lets the user reorder first-level categories, and the second-level categories under a selected
 * first-level category, by dragging rows in two lists, then submits the new order in one request.
 * initData starts the first-level load and wires two draggable adapters around the shared
 * mFirstCategoryList. Clicking a first-level row selects it and shows its second-level rows,
 * fetching them from the server when none are cached on that bean. Drag-end listeners record what
 * changed: mIsEditFirstCategory for the first level, and the bean's edit flag plus reordered list
 * for the second. The save button turns those records into 1-based positions, asks for
 * confirmation and posts them; on success it posts a GoodsManageHomeEvent, sets RESULT_OK and
 * finishes, which makes start's callback run onRefresh.
 */
package com.torledor.pocketdonkeysupplier.ui.home.goodsManagement;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.chad.library.adapter.base.module.BaseDraggableModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeButton;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.ChangeCategorySortApi;
import com.torledor.pocketdonkeysupplier.http.api.OneCategoryApi;
import com.torledor.pocketdonkeysupplier.http.api.SecondCategoryApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.ui.adapter.FirstCategoryDragAdapter;
import com.torledor.pocketdonkeysupplier.ui.adapter.SecondCategoryDragAdapter;
import com.torledor.pocketdonkeysupplier.ui.event.GoodsManageHomeEvent;
import com.torledor.pocketdonkeysupplier.uitools.dialog.MessageDialog;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述  系统分类
 */
public final class SystemCategoryEditActivity extends AppActivity
        implements StatusAction {

    private TitleBar title;
    private RecyclerView rvFirstCategory;
    private RecyclerView rvSecondCategory;
    private ShapeButton btnCancel;
    private ShapeButton btnSave;

    private FirstCategoryDragAdapter mFirstCategoryAdapter; //一级分类适配器
    private SecondCategoryDragAdapter mSecondCategoryAdapter; //二级分类适配器

    private OnItemDragListener mFirstCategoryDragListener; //一级分类拖拽监听
    private OnItemDragListener mSecondCategoryDragListener; //二级分类拖拽监听

    /**
     * Reassigned from the server result in oneCategory and from the adapter's data after a
     * first-level drag and on save; other code reads it by index, so positions here are expected
     * to match the first-level adapter's rows.
     */
    private List<OneCategoryApi.Bean> mFirstCategoryList; //一级分类列表
    /**
     * Position of the selected first-level row. onItemDragMoving keeps it on the same row while
     * first-level rows move, and the second-level drag end uses it to pick the bean that receives
     * the reordered list.
     */
    private int mIndex = 0; //一级分类索引

    /**
     * Set only when a first-level drag ends and never cleared, so after any first-level drag every
     * save sends positions for all first-level rows.
     */
    private boolean mIsEditFirstCategory = false;//是否编辑一级分类
    /**
     * Cleared and rebuilt on each save click, then serialized by getSortBody as the request body.
     */
    private List<ChangeCategorySortApi.Bean> mSortList = new ArrayList<>(); //编辑分类排序列表

    private StatusLayout statusLayout;


    /**
     * Opens this screen for a result. The listener runs only when the screen closes with
     * RESULT_OK, which in this class is set only after a successful sort update.
     */
    public static void start(BaseActivity activity, RefreshListener listener) {
        Intent intent = new Intent(activity, SystemCategoryEditActivity.class);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            // 回调为空或未成功时不处理
            if (listener == null || resultCode != RESULT_OK) {
                return;
            }
            // 刷新申请回调给调用者
            listener.onRefresh();

        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_category_edit;
    }

    @Override
    protected void initView() {
        title = findViewById(R.id.title);
        rvFirstCategory = findViewById(R.id.rv_first_category);
        rvSecondCategory = findViewById(R.id.rv_second_category);
        btnCancel = findViewById(R.id.btn_cancel);
        btnSave = findViewById(R.id.btn_save);
        statusLayout = findViewById(R.id.status_layout);
        // Routes both buttons to this activity's onClick.
        setOnClickListener(btnCancel, btnSave);
    }

    @Override
    protected void initData() {

        // The first-level request starts before the adapters below are created; its success
        // handler calls mFirstCategoryAdapter, so it relies on the response being handled after
        // this method has returned.
        oneCategory();


        // Starts empty so the first-level adapter has a list to bind; oneCategory replaces the
        // reference with the server list.
        mFirstCategoryList = new ArrayList<>();
        initDragListener(); //初始化拖拽监听

        //一级分类设置排序效果
        mFirstCategoryAdapter = new FirstCategoryDragAdapter(mFirstCategoryList);
        BaseDraggableModule draggableModule = mFirstCategoryAdapter.getDraggableModule();
        draggableModule.setDragEnabled(true);
        draggableModule.setOnItemDragListener(mFirstCategoryDragListener);// 添加拖拽监听
        draggableModule.getItemTouchHelperCallback().setSwipeMoveFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);

        rvFirstCategory.setLayoutManager(new LinearLayoutManager(getContext()));
        rvFirstCategory.setAdapter(mFirstCategoryAdapter);

        //二级分类设置排序效果
        mSecondCategoryAdapter = new SecondCategoryDragAdapter(new ArrayList<>());
        BaseDraggableModule draggableModule1 = mSecondCategoryAdapter.getDraggableModule();
        draggableModule1.setDragEnabled(true);
        draggableModule1.setOnItemDragListener(mSecondCategoryDragListener);// 添加拖拽监听
        draggableModule1.getItemTouchHelperCallback().setSwipeMoveFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);

        rvSecondCategory.setLayoutManager(new LinearLayoutManager(getContext()));
        rvSecondCategory.setAdapter(mSecondCategoryAdapter);


        mFirstCategoryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

                // Updated before any fetch so that a later second-level drag writes its order onto
                // this row's bean.
                mIndex = position;
                for (OneCategoryApi.Bean bean : mFirstCategoryList) {
                    bean.setSelect(false);
                }
                mFirstCategoryList.get(position).setSelect(true);
                mFirstCategoryAdapter.notifyDataSetChanged();

                //根据选中一级分类，获取二级分类
                if(mFirstCategoryList.get(position).getSecondCategoryList() != null &&
                        mFirstCategoryList.get(position).getSecondCategoryList().size() > 0){
                    // A non-empty list cached on the bean is shown without a request; a null or
                    // empty one triggers secondCategory with this position so the result is stored
                    // on this row.
                    mSecondCategoryAdapter.setNewInstance(mFirstCategoryList.get(position).getSecondCategoryList());
                }else{
                    secondCategory(mFirstCategoryList.get(position).getCategoryId(),position);
                }

            }
        });


    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_cancel) { //取消
            finish();
        } else if (view.getId() == R.id.btn_save) { //保存
            // Takes the adapter's current order, which already reflects any drags, so the
            // positions built below follow what is on screen.
            mFirstCategoryList = mFirstCategoryAdapter.getData();
            mSortList.clear();
            //1一级分类编辑排序
            if (mIsEditFirstCategory) {
                // Positions are 1-based strings in list order; for example rows A, B, C produce
                // (A,"1"), (B,"2"), (C,"3").
                for (int i = 0; i < mFirstCategoryList.size(); i++) {
                    int index = i + 1;
                    mSortList.add(new ChangeCategorySortApi.Bean(mFirstCategoryList.get(i).getCategoryId(), String.valueOf(index)));
                }
            }
            //2二级分类编辑排序
            for (int i = 0; i < mFirstCategoryList.size(); i++) {
                //如果二级排序有编辑过
                if (!mFirstCategoryList.get(i).isEdit()) continue;

                // Only first-level rows flagged by a second-level drag contribute, and each
                // contributes every one of its second-level rows with its 1-based position, so one
                // request can hold both first-level and second-level ids.
                for (int j = 0; j < mFirstCategoryList.get(i).getSecondCategoryList().size(); j++) {
                    int index = j + 1;
                    mSortList.add(new ChangeCategorySortApi.Bean(mFirstCategoryList.get(i).getSecondCategoryList().get(j).getCategoryId(), String.valueOf(index)));
                }
            }

            // With no drags recorded the list is empty, so a toast is shown and neither the dialog
            // nor the request happens.
            if(mSortList.size() <= 0){
                toast("没有修改分类内容！");
                return;
            }

            //3 调用修改接口
            new MessageDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("确定修改分类排序吗？")
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new MessageDialog.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            // The request goes out only on confirm; cancelling keeps the flags and
                            // lists, so pressing save again rebuilds the same positions.
                            changeCategorySort();
                        }
                    })
                    .show();


        }
    }


    /**
     * 修改分类排序
     */
    final void changeCategorySort() {

        // Posts the positions collected by onClick as a JSON body. On success it notifies
        // listeners and closes the screen with RESULT_OK; on failure it only defers to the base
        // callback, so the screen stays open with the user's order intact.
        EasyHttp.post(this)
                .api(new ChangeCategorySortApi()
                )
                .body(getSortBody())
                .request(new HttpCallback<HttpData<Void>>(this) {

                    @Override
                    public void onStart(Call call) {
                        super.onStart(call);
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                    }

                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        super.onSucceed(result);
                        // Event with argument 0 is posted to listeners on the default EventBus;
                        // setResult must precede finish so start's callback receives RESULT_OK.
                        EventBus.getDefault().post(new GoodsManageHomeEvent(0));
                        setResult(RESULT_OK);
                        finish();

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }


    /**
     * Serializes mSortList with Gson into a JSON array and wraps it with the JSON UTF-8 media
     * type; the same JSON is also written to the error log under the tag "Sort".
     */
    private RequestBody getSortBody() {
        Gson gson = new Gson();
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        Log.e("Sort", gson.toJson(mSortList));
        RequestBody body = RequestBody.create(JSON, gson.toJson(mSortList));
        return body;
    }

    /**
     * 获取一级分类
     */
    private void oneCategory() {
        // Fetches first-level categories. Loading state shows on start; a non-empty result selects
        // the first row, binds the list, requests that row's second-level categories and shows
        // content; an empty result shows the empty state; a failure shows the error state.
        EasyHttp.post(this)
                .api(new OneCategoryApi()
                )
                .request(new HttpCallback<HttpData<List<OneCategoryApi.Bean>>>(this) {

                    @Override
                    public void onStart(Call call) {
                        showLoading();
                    }

                    @Override
                    public void onSucceed(HttpData<List<OneCategoryApi.Bean>> result) {
                        // The server list becomes the shared list, so the selection flag set next
                        // is on the same beans the adapter is given.
                        mFirstCategoryList = result.getData();
                        //如果有数据
                        if (mFirstCategoryList.size() > 0) {
                            //默认选中第一个一级
                            mFirstCategoryList.get(0).setSelect(true);
                            mFirstCategoryAdapter.setList(mFirstCategoryList);

                            //根据选中一级分类，获取二级分类
                            secondCategory(mFirstCategoryList.get(0).getCategoryId(), 0);
                            // Content is shown right away; the second-level request for the first
                            // row is still pending at this point.
                            showComplete();
                        } else {
                            showEmpty();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The retry action of the error state repeats the whole first-level load.
                        showError(listener -> {
                            oneCategory();
                        });

                    }
                });
    }


    /**
     * 获取二级分类
     */
    private void secondCategory(String oneCategoryId, int position) {
        // Fetches the second-level categories of one first-level category. position is the index
        // in mFirstCategoryList at request time and decides which bean stores the result.
        EasyHttp.post(this)
                .api(new SecondCategoryApi()
                        .setOneCategoryId(oneCategoryId)
                )
                .request(new HttpCallback<HttpData<List<SecondCategoryApi.Bean>>>(this) {

                    @Override
                    public void onStart(Call call) {
                        super.onStart(call);
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                    }

                    @Override
                    public void onSucceed(HttpData<List<SecondCategoryApi.Bean>> result) {
                        // An empty result is not stored and the second-level adapter is cleared.
                        // Another click on the same row asks the server again.
                        if(result.getData().size() <= 0){
                            toast("暂无二级分类");
                            mSecondCategoryAdapter.setList(new ArrayList<>());
                            return;
                        }
                        // Caching the list on the bean lets later clicks on this row skip the
                        // request.
                        mFirstCategoryList.get(position).setSecondCategoryList(result.getData());
                        mSecondCategoryAdapter.setList(mFirstCategoryList.get(position).getSecondCategoryList());

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * 初始化拖拽监听
     */
    private void initDragListener() {
        // First-level drag handling: the row fades from white to light grey over 10 ms when picked
        // up and back over 300 ms when dropped, while the selected index follows the moves.
        mFirstCategoryDragListener = new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                BaseViewHolder holder = (BaseViewHolder) viewHolder;
                int startColor = Color.WHITE;
                int endColor = Color.rgb(245, 245, 245);
                // ValueAnimator.ofArgb exists only from API 21; on older versions drags still work
                // but the row colour does not change.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ValueAnimator v = ValueAnimator.ofArgb(startColor, endColor);
                    v.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            holder.itemView.setBackgroundColor((int) animation.getAnimatedValue());
                        }
                    });
                    v.setDuration(10L);
                    v.start();
                }
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
                // Keeps mIndex on the selected row. Example with mIndex 2: moving row 0 to 2
                // shifts it up to 1, moving row 4 to 1 shifts it down to 3, and moving row 2
                // itself to 0 sets it to 0.
                if (from == mIndex) {
                    mIndex = to;
                } else if (from < mIndex && to >= mIndex) {
                    mIndex--;
                } else if (from > mIndex && to <= mIndex) {
                    mIndex++;
                }
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                BaseViewHolder holder = (BaseViewHolder) viewHolder;
                int startColor = Color.rgb(245, 245, 245);
                // The dropped row settles on the color_f8 resource colour, not on the white it
                // started from.
                int endColor = getResources().getColor(R.color.color_f8);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ValueAnimator v = ValueAnimator.ofArgb(startColor, endColor);
                    v.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            holder.itemView.setBackgroundColor((int) animation.getAnimatedValue());
                            // Redraws the whole first-level list on every animation frame, so all
                            // rows repaint with their own state once the colour settles.
                            mFirstCategoryAdapter.notifyDataSetChanged();
                        }
                    });
                    v.setDuration(300L);
                    v.start();
                }
                // Picks up the reordered rows and marks the first-level order as changed for the
                // next save.
                mFirstCategoryList = mFirstCategoryAdapter.getData();
                mIsEditFirstCategory = true;
            }
        };


        // Second-level drag handling: same fade in and out, ending on white; moves need no
        // tracking because the order is read from the adapter when the drag ends.
        mSecondCategoryDragListener = new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                BaseViewHolder holder = (BaseViewHolder) viewHolder;
                int startColor = Color.WHITE;
                int endColor = Color.rgb(245, 245, 245);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ValueAnimator v = ValueAnimator.ofArgb(startColor, endColor);
                    v.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            holder.itemView.setBackgroundColor((int) animation.getAnimatedValue());
                        }
                    });
                    v.setDuration(10L);
                    v.start();
                }
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                BaseViewHolder holder = (BaseViewHolder) viewHolder;
                int startColor = Color.rgb(245, 245, 245);
                int endColor = Color.WHITE;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ValueAnimator v = ValueAnimator.ofArgb(startColor, endColor);
                    v.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            holder.itemView.setBackgroundColor((int) animation.getAnimatedValue());
                        }
                    });
                    v.setDuration(300L);
                    v.start();
                }

                //选中的一级分类编辑完成
                mFirstCategoryList.get(mIndex).setEdit(true);
                // Flags the selected first-level row as edited and stores the second-level
                // adapter's reordered data on it, which is exactly what the save loop reads.
                mFirstCategoryList.get(mIndex).setSecondCategoryList(mSecondCategoryAdapter.getData());

            }
        };
    }


    /**
     * 当前加载布局状态
     */
    @Override
    public StatusLayout getStatusLayout() {
        // Supplies the layout that StatusAction's showLoading, showComplete, showEmpty and
        // showError act on.
        return statusLayout;
    }

    /**
     * 刷新回调
     */
    public interface RefreshListener {
        /**
         * Called through start once this screen finishes with RESULT_OK.
         */
        void onRefresh(); //刷新回调
    }


}
