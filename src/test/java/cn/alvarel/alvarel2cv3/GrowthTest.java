/*
 * Tests the growth-record screens under Robolectric: ChengzhangIndexActivity_ with three tabs of
 * records and its label filter popup, and publishing through PublishGrowthActivity_ with a label
 * picked in ChengzhangBiaoqianActivity_. Records are compared as strings built by rows, which
 * joins the content of each laid-out row with a trailing '|', matching the R1 to R5 constants.
 * setUp waits until all three tabs show their seeded lists, so each test starts from loaded data.
 */
package cn.alvarel.alvarel2cv3;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.alvarel.alvarel2cv3.activity.ChengzhangBiaoqianActivity_;
import cn.alvarel.alvarel2cv3.activity.ChengzhangIndexActivity_;
import cn.alvarel.alvarel2cv3.activity.PublishGrowthActivity_;
import cn.alvarel.alvarel2cv3.widget.LabelsView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GrowthTest {
    /**
     * Each constant already ends with the '|' that rows appends, so expected lists are plain
     * concatenations, newest first.
     */
    static final String R1 = "拾到钱包，交给了班主任。|", R2 = "数学课上给同学讲解了解题思路。|",
            R3 = "800 米跑进了 3 分 30 秒。|", R4 = "读完了《西游记》，写了读后感。|", R5 = "周末去敬老院做志愿者。|";
    ActivityController<ChengzhangIndexActivity_> c;
    ChengzhangIndexActivity_ a;
    ChengzhangBiaoqianActivity_ b;

    @Before
    public void setUp() throws Exception {
        TestSupport.startAndSignIn();
        c = Robolectric.buildActivity(ChengzhangIndexActivity_.class).setup();
        a = c.get();
        TestSupport.await(() -> rows(0).equals(R3 + R2 + R1) && rows(1).equals(R4 + R3 + R2 + R1)
                && rows(2).equals(R5 + R4 + R1));
    }

    @After
    public void tearDown() {
        c.destroy();
        TestSupport.stop();
    }

    String rows(int tab) {
        android.app.Fragment f = a.getFragmentManager().findFragmentByTag("tab:" + R.id.withOutViewPager + ":" + tab);
        // Returns an empty string while the fragment, its view or the list is missing, so awaits
        // on rows keep polling instead of failing.
        RecyclerView rv = f == null || f.getView() == null ? null : f.getView().findViewById(R.id.screen_list);
        String s = "";
        // Only children currently laid out are read, so the result reflects what is on screen.
        for (int i = 0; rv != null && i < rv.getChildCount(); i++) {
            s += ((TextView) rv.getChildAt(i).findViewById(R.id.growth_content)).getText() + "|";
        }
        return s;
    }

    View popup(TextView button) {
        button.performClick();
        TestSupport.await(() -> true);
        // Reads the content of the most recently shown PopupWindow, which the click is expected to
        // have opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    TextView filter() {
        return a.getSupportActionBar().getCustomView().findViewById(R.id.toolbar_filter);
    }

    TextView pickerLabel(Intent i) {
        b = Robolectric.buildActivity(ChengzhangBiaoqianActivity_.class, i).setup().get();
        TestSupport.await(() -> true);
        // Returns the second label of the second group, which is the one the publish test picks.
        return (TextView) labels(b.getWindow().getDecorView(), 1).getChildAt(1);
    }

    LabelsView labels(View pop, int group) {
        RecyclerView rv = pop.findViewById(R.id.czjl_rcl);
        // group is the row index in the popup's list, and each row holds one LabelsView.
        return rv.getChildAt(group).findViewById(R.id.labels);
    }

    String text(View v) {
        return ((TextView) v).getText().toString();
    }

    // Tabs, labels with counts, and a label filter per tab, 全部 clearing it.
    @Test
    public void tabsLabelsAndFilter() {
        ViewGroup strip = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tabStrip)).getChildAt(0);
        assertEquals(3, strip.getChildCount());
        assertEquals("老师推荐", text(strip.getChildAt(2)));
        View pop = popup(filter());
        RecyclerView rv = pop.findViewById(R.id.czjl_rcl);
        assertEquals(3, rv.getChildCount());
        assertEquals("学业水平", text(rv.getChildAt(1).findViewById(R.id.title)));
        assertEquals("(共1条)", text(rv.getChildAt(1).findViewById(R.id.num)));
        // Labels show their name and record count; this one starts at zero.
        assertEquals("#阅读积累#  (0)", text(labels(pop, 1).getChildAt(1)));
        labels(pop, 0).getChildAt(0).performClick();
        // Picking the first label of the first group narrows tab 0 to R1.
        TestSupport.await(() -> rows(0).equals(R1));

        strip.getChildAt(1).performClick();
        pop = popup(filter());
        labels(pop, 1).getChildAt(1).performClick();
        TestSupport.await(() -> rows(1).equals(R4));
        // Tab 0 keeps its own filter while tab 1 is filtered.
        assertEquals(R1, rows(0));
        // 全部 clears only tab 1's filter.
        popup(filter()).findViewById(R.id.all_kind).performClick();
        TestSupport.await(() -> rows(1).equals(R4 + R3 + R2 + R1));
        assertEquals(R1, rows(0));
        strip.getChildAt(0).performClick();
        // The label chosen for tab 0 still has its highlight colour when the popup reopens.
        assertEquals(0xffff3b30, ((TextView) labels(popup(filter()), 0).getChildAt(0)).getCurrentTextColor());
    }

    // Publish menu -> publish: empty text refused; label picked (result, reopened highlighted); record and counts shown.
    @Test
    public void publishWithPickedLabel() {
        // The publish menu's popup content is itself the clickable entry that starts
        // PublishGrowthActivity_.
        popup(a.getSupportActionBar().getCustomView().findViewById(R.id.toolbar_menu_text)).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull(i.getSerializableExtra("mList"));
        PublishGrowthActivity_ p = Robolectric.buildActivity(PublishGrowthActivity_.class, i).setup().get();
        TextView send = p.getSupportActionBar().getCustomView().findViewById(R.id.toolbar_menu_text);
        send.performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // Empty text is refused with a toast, and the page stays open.
        assertFalse(p.isFinishing());

        p.findViewById(R.id.publish_label).performClick();
        Intent pick = shadowOf(p).getNextStartedActivity();
        pickerLabel(pick).performClick();
        assertTrue(b.isFinishing());
        Intent res = shadowOf(b).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
        // The picked label's id, its name, and its group and position indexes come back as result
        // extras.
        assertEquals(202, res.getIntExtra("sub_label_id", 0));
        assertEquals("(#学业水平[阅读积累]#)", res.getStringExtra("sub_label_name"));
        assertEquals(1, res.getIntExtra("sub_label_poss", -1));
        assertEquals(1, res.getIntExtra("sub_label_posY", -1));
        // Feeding the result back puts the label name on the publish page.
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK, res);
        assertEquals("(#学业水平[阅读积累]#)", text(p.findViewById(R.id.publish_label)));
        p.findViewById(R.id.publish_label).performClick();
        // Reopening the picker shows the chosen label in a different text colour, which marks it
        // as picked.
        assertEquals(0xffffffff, pickerLabel(shadowOf(p).getNextStartedActivity()).getCurrentTextColor());

        ((TextView) p.findViewById(R.id.publish_text)).setText(" 新的记录 ");
        send.performClick();
        TestSupport.await(p::isFinishing);
        // The text is stored without its surrounding spaces and appears first in tab 0.
        TestSupport.await(() -> rows(0).equals("新的记录|" + R3 + R2 + R1));
        // The label's count rises from 0 to 1.
        TestSupport.await(() -> text(labels(popup(filter()), 1).getChildAt(1)).equals("#阅读积累#  (1)"));
        assertEquals(3, ((ViewGroup) ((ViewGroup) a.findViewById(R.id.tabStrip)).getChildAt(0)).getChildCount());
    }
}
