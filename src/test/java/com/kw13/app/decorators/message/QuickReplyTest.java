package com.kw13.app.decorators.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.AppRun;
import com.kw13.app.R;
import com.kw13.app.databinding.ActivityQuickReplyAddBindingImpl;
import com.kw13.app.databinding.ItemQuickReplyClassifyBindingImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;

import backend.Backend;

/** The quick reply editor, opened from the started app, loads the categories and the first one's replies. */
@RunWith(RobolectricTestRunner.class)
public class QuickReplyTest {

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/messaging"), new File("src/test/resources/backend/start"));
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void theEditorShowsTheFirstCategorysRepliesAndEditOpensTheReply() throws Exception {
        Activity launcher = AppRun.launch();

        QuickReplyDecorator.Companion.openActivity(launcher);
        Activity editor = AppRun.open(AppRun.next());
        RecyclerView content = editor.findViewById(R.id.content_list);
        AppRun.waitFor(() -> content.getChildCount() > 0 && content.getChildAt(0).findViewById(R.id.content_tv) != null);
        assertEquals("revisit", Backend.last("GET", "/api/doctor/message_template_new/list").queryParams.get("classes"));
        content.measure(0, 0);
        content.layout(0, 0, 1000, 2000);
        View row = content.getChildAt(0);
        assertEquals("请按时服药，三天后复诊。", ((TextView) row.findViewById(R.id.content_tv)).getText().toString());
        // the chosen category carries its mark
        RecyclerView classes = editor.findViewById(R.id.classify_list);
        classes.measure(0, 0);
        classes.layout(0, 0, 300, 2000);
        View mark = ((ItemQuickReplyClassifyBindingImpl) DataBindingUtil.findBinding(classes.getChildAt(0))).icon;
        assertTrue(mark.isShown() && mark.getHeight() > 0);

        Toolbar bar = editor.findViewById(R.id.toolbar);
        assertEquals("添加", bar.getMenu().findItem(R.id.menu_item_add).getTitle().toString());
        bar.getMenu().performIdentifierAction(R.id.menu_item_add, 0);
        assertTrue(AppRun.decorators(AppRun.next()).contains(QuickReplyAddDecorator.class));

        row.findViewById(R.id.edit_iv).performClick();
        Intent edit = AppRun.next();
        assertTrue(AppRun.decorators(edit).contains(QuickReplyAddDecorator.class));
        Activity reply = AppRun.open(edit);
        AppRun.idle(300);
        assertEquals("请按时服药，三天后复诊。", ((TextView) reply.findViewById(R.id.input)).getText().toString());
        // the category row the user taps to change it holds the category's name
        ActivityQuickReplyAddBindingImpl form = (ActivityQuickReplyAddBindingImpl) DataBindingUtil.findBinding(reply.findViewById(R.id.input));
        assertSame(form.mboundView1, form.mboundView2.getParent());
        assertTrue(form.mboundView1.isShown() && form.mboundView1.getHeight() > 0 && "复诊".equals(form.mboundView2.getText().toString()));
        ((TextView) reply.findViewById(R.id.input)).setText("请按时服药，五天后复诊。");
        ((Toolbar) reply.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_item_submit, 0);
        AppRun.waitFor(() -> Backend.last("POST", "/api/doctor/message_template_new/update") != null);
        assertEquals("请按时服药，五天后复诊。", Backend.last("POST", "/api/doctor/message_template_new/update").form.get("content"));
    }

    /** Choosing the third category gives the row above it the chosen row's bottom edge, in place of the top edge it had under the first. */
    @Test
    public void choosingAnotherCategoryMovesTheEdgesToItsNeighbours() throws Exception {
        QuickReplyDecorator.Companion.openActivity(AppRun.launch());
        Activity editor = AppRun.open(AppRun.next());
        RecyclerView classes = editor.findViewById(R.id.classify_list);
        AppRun.waitFor(() -> classes.getAdapter() != null && classes.getAdapter().getItemCount() == 3);
        classes.measure(0, 0);
        classes.layout(0, 0, 300, 2000);
        classes.getChildAt(2).performClick();
        AppRun.idle(300);
        classes.measure(0, 0);
        classes.layout(0, 0, 300, 2000);
        RecyclerView.ViewHolder above = classes.findViewHolderForAdapterPosition(1);
        Field bottomEdge = above.getClass().getDeclaredField("bottomBackground");
        bottomEdge.setAccessible(true);
        assertSame(bottomEdge.get(above), above.itemView.getBackground());
    }

    /** Tapping the category row before the categories came (their request failed) keeps the form (the fix in QuickReplyAddDecorator.kt). */
    @Test
    public void tappingTheCategoryBeforeTheCategoriesCameKeepsTheForm() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/start"));
        QuickReplyAddDecorator.Companion.addReply(AppRun.launch(), null, "请按时服药");
        Activity reply = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> Backend.last("GET", "/api/doctor/message_template_new/classes") != null);
        AppRun.idle(300);
        ActivityQuickReplyAddBindingImpl form = (ActivityQuickReplyAddBindingImpl) DataBindingUtil.findBinding(reply.findViewById(R.id.input));
        form.mboundView1.performClick();
        AppRun.idle(300);
        assertFalse(reply.isFinishing());
        assertEquals("请按时服药", ((TextView) reply.findViewById(R.id.input)).getText().toString());
    }
}
