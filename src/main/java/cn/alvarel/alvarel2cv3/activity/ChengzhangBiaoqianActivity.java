/*
 * Lets the user pick one label from a list of label groups and returns the choice to the caller.
 * initViews reads the groups and any earlier selection from the starting intent. setupList then
 * shows one row per group, with that group's child labels in a LabelsView. A click records the
 * group and label positions, builds the result intent and finishes, so each pick ends the screen.
 */
package cn.alvarel.alvarel2cv3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.alvarel.alvarel2cv3.BaseToolbarActivity;
import cn.alvarel.alvarel2cv3.R;
import cn.alvarel.alvarel2cv3.adapter.base.BaseAdapter;
import cn.alvarel.alvarel2cv3.adapter.holder.BaseViewHolder;
import cn.alvarel.alvarel2cv3.response.ChengzhangBiaoqianModel;
import cn.alvarel.alvarel2cv3.widget.LabelsView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

//标签
@EActivity(R.layout.find_pop)
public class ChengzhangBiaoqianActivity extends BaseToolbarActivity {

    @ViewById(R.id.czjl_rcl)
    RecyclerView recyclerView;

    private BaseAdapter adapter;

    /**
     * Groups shown in the list; initViews replaces this with the list the caller passes under
     * mList.
     */
    private List<ChengzhangBiaoqianModel.ListEntity> labelGroups = new ArrayList<>();

    private int subLabelPos;//选择的标签列表Position
    private int subLabelPosY;//选择的标签小的列表Position
    /**
     * Group and label position of the last click on this screen, -1 until a label is clicked. They
     * are read only when no preset from the intent matches the row.
     */
    private int selectedGroupPos = -1;
    private int selectedChildPos = -1;
    private int selectedChildId;

    private String labelName;
    private int lastPos = -1;
    /**
     * Each bound LabelsView is appended here; the click handler clears the list before the rows
     * are bound again.
     */
    private ArrayList<LabelsView> labelViews = new ArrayList<LabelsView>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void initViews() {
        // Expects the caller to put the groups as a Serializable under mList. The two positions
        // default to -1, meaning nothing was picked before.
        labelGroups = (List<ChengzhangBiaoqianModel.ListEntity>) getIntent().getExtras().getSerializable("mList");
        subLabelPos = getIntent().getIntExtra("sub_label_poss", -1);
        subLabelPosY = getIntent().getIntExtra("sub_label_posY", -1);

        setToolbarTitle("选择标签");
        setupList();
    }


    private void setupList() {
        //创建默认的线性LayoutManager
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        manager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(manager);

        //创建并设置Adapter
        if (adapter == null) {
            // The adapter is built on the first call only; a later call just refreshes the
            // existing one.
            adapter = new BaseAdapter() {
                @Override
                protected void bindView(BaseViewHolder holder, final int position) {
                    TextView title = holder.getView(R.id.title);
                    TextView num = holder.getView(R.id.num);
                    final LabelsView labels = holder.getView(R.id.labels);
                    title.setText(labelGroups.get(position).getName());
                    num.setVisibility(View.GONE);
                    //给labels设置标签的集合
                    ArrayList<String> labelNames = new ArrayList<String>();
                    // Labels keep getChild() order, so the click index labelPosition also indexes
                    // getChild().
                    for (int i = 0; i < labelGroups.get(position).getChild().size(); i++) {
                        labelNames.add(labelGroups.get(position).getChild().get(i).getName());
                    }

                    labels.setLabels(labelNames, R.drawable.chengzhang_biaoqian_huibg, true);

                    labelViews.add(labels);
                    // A preset selection from the intent wins: it is highlighted only in its own
                    // row, and only when both positions are set. Otherwise the row of the last
                    // click highlights the label at selectedChildPos.
                    if (subLabelPos != -1 && subLabelPosY != -1 && subLabelPos == position) {
                        ((TextView) labels.getChildAt(subLabelPosY)).setTextColor(getResources().getColor(R.color.white));
                        labels.getChildAt(subLabelPosY).setBackgroundResource(R.drawable.chengzhang_biaoqian_bg);
                    } else if (selectedGroupPos == position) {
                        ((TextView) labels.getChildAt(selectedChildPos)).setTextColor(getResources().getColor(R.color.white));
                        labels.getChildAt(selectedChildPos).setBackgroundResource(R.drawable.chengzhang_biaoqian_bg);
                    }

                    labels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                        @Override
                        public void onLabelClick(View label, String labelText, int labelPosition) {
                            selectedGroupPos = position;
                            selectedChildPos = labelPosition;
                            // Cleared because notifyDataSetChanged binds the rows again, and each
                            // bind adds its LabelsView once more.
                            labelViews.clear();

                            adapter.notifyDataSetChanged();

                            selectedChildId = labelGroups.get(selectedGroupPos).getChild().get(labelPosition).getId();
                            // Wraps the group and label names. For example, group A with label B
                            // gives (#A[B]#).
                            labelName = "(#" + labelGroups.get(selectedGroupPos).getName() + "[" + labelText + "]#)";
                            Intent intent = new Intent();
                            // Returns the label id, that display name and both positions. The
                            // positions go back under the same keys the caller passes in, so a
                            // later launch can preset the highlight.
                            intent.putExtra("sub_label_id", selectedChildId);
                            intent.putExtra("sub_label_name", labelName);
                            intent.putExtra("sub_label_poss", selectedGroupPos);
                            intent.putExtra("sub_label_posY", selectedChildPos);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });

                }

                @Override
                protected int getLayoutId(int position) {
                    // Every row uses the same layout.
                    return R.layout.item_czjl;
                }

                @Override
                public int getItemCount() {
                    return labelGroups.size();
                }

            };
        } else {
            adapter.notifyDataSetChanged();
        }
        recyclerView.setAdapter(adapter);
    }
}
