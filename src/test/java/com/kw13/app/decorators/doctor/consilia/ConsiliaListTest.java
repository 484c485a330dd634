package com.kw13.app.decorators.doctor.consilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.AppRun;
import com.kw13.app.R;
import com.kw13.app.model.bean.ConsiliaBean;
import com.kw13.app.model.request.ConsiliaCompareIds;
import com.kw13.lib.view.dialog.ConfirmDialogF;
import com.obvitro.recyclerviewtools.adapter.WrapAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.time.Duration;

import backend.Backend;
import backend.Backend.Request;

/** The consultation (medical case) list loads the first page and shows each case, and searches by keyword;
 * an empty one shows the empty state. */
@RunWith(RobolectricTestRunner.class)
public class ConsiliaListTest {

    @After
    public void tearDown() {
        Backend.stop();
    }

    private Activity open(File... data) throws Exception {
        AppRun.signIn(data);
        Activity launcher = AppRun.launch();
        ConsiliaListDecorator.Companion.start(launcher);
        return AppRun.open(AppRun.next());
    }

    @Test
    public void listsTheDoctorsCases() throws Exception {
        Activity list = open(new File("src/test/resources/backend/patients"), new File("src/test/resources/backend/start"));
        RecyclerView rv = list.findViewById(R.id.recycler);
        AppRun.waitFor(() -> rv.getChildCount() > 0 && rv.getChildAt(0).findViewById(R.id.tv_name) != null);

        Request sent = Backend.last("GET", "/api/medical/index");
        assertEquals("1", sent.queryParams.get("page"));
        assertEquals("10", sent.queryParams.get("psize"));
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        assertEquals("Insomnia case", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Li Lei 男 35岁", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_userName)).getText().toString());

        AppRun.click(list, R.id.lly_search);
        Activity search = AppRun.open(AppRun.next());
        ((EditText) search.findViewById(R.id.etSearch)).setText("Insomnia");
        AppRun.click(search, R.id.tvSearch);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView found = search.findViewById(R.id.recycler);
        AppRun.waitFor(() -> found.getChildCount() > 0 && found.getChildAt(0).findViewById(R.id.tv_name) != null);
        assertEquals("Insomnia", Backend.last("GET", "/api/medical/index").queryParams.get("keyword"));
        // the one case found, above the load-more footer
        assertEquals(1, ((WrapAdapter) found.getAdapter()).getWrappedCount());
    }

    @Test
    public void anEmptyFirstPageHidesTheListAndTheNewButton() throws Exception {
        Activity list = open(new File("src/test/resources/backend/patients/empty"),
                new File("src/test/resources/backend/patients"), new File("src/test/resources/backend/start"));
        AppRun.waitFor(() -> list.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.content_layout).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.tv_consilia_new).getVisibility());
    }

    /** The comparison of two visits lays out its text, prescription and image rows; a new case's editor lays out its inputs. */
    @Test
    public void comparisonAndEditorLayOutTheirRows() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/patients"), new File("src/test/resources/backend/start"));
        Activity launcher = AppRun.launch();
        ConsiliaCompareDecorator.Companion.start(launcher, new ArrayList<>(Arrays.asList(new ConsiliaCompareIds("first", 1), new ConsiliaCompareIds("second", 2))));
        Activity compare = AppRun.open(AppRun.next());
        RecyclerView rows = compare.findViewById(R.id.rvDiagnosis);
        AppRun.waitFor(() -> rows.getChildCount() == 3);
        assertTrue(rows.getChildAt(2).getHeight() > 0);
        assertEquals("Sleeps 6 hours", ((TextView) rows.getChildAt(0).findViewById(R.id.tvSecondValue)).getText().toString());
        assertEquals(1, ((RecyclerView) rows.getChildAt(1).findViewById(R.id.rvFirst)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, rows.getChildAt(2).findViewById(R.id.tvFirstEmpty).getVisibility());

        ConsiliaEditDecorator.Companion.start(launcher, -1);
        Activity editor = AppRun.open(AppRun.next());
        RecyclerView visits = editor.findViewById(R.id.recycler);
        AppRun.waitFor(() -> visits.getChildCount() == 1);
        assertTrue(visits.getHeight() > 0 && visits.getChildAt(0).findViewById(R.id.et_text).getHeight() > 0);
    }

    /** A case's preview lays out its first visit with the history and effect under it. */
    @Test
    public void previewShowsTheCase() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/patients"), new File("src/test/resources/backend/start"));
        Activity launcher = AppRun.launch();
        ConsiliaBean bean = new ConsiliaBean("Insomnia case", null, null, null, "Li Lei", "M", 35,
                new ArrayList<>(Arrays.asList(new ConsiliaBean.ConsiliaInsertItem("text", "Sleeps badly", null, null))),
                "2026-12-01", null, "Better", null, null);
        ConsiliaPreviewDecorator.Companion.start(launcher, bean);
        Activity preview = AppRun.open(AppRun.next());
        RecyclerView visits = preview.findViewById(R.id.rvMain);
        AppRun.waitFor(() -> visits.getChildCount() == 1 && visits.getHeight() > 0);
        View visit = visits.getChildAt(0);
        assertTrue(visit.getHeight() > 0 && visit.isShown());
        assertEquals("初诊", ((TextView) visit.findViewById(R.id.tvConsiliaType)).getText().toString());
        RecyclerView entries = visit.findViewById(R.id.rvData);
        assertEquals(4, entries.getChildCount());
        assertEquals("Sleeps badly", ((TextView) entries.getChildAt(1)).getText().toString());
        assertTrue(entries.getChildAt(3).getHeight() > 0);
    }

    /**
     * A type deleted from the type picker (its control, 删除, confirmed) is reported deleted, and the types loaded
     * again, only once the server has deleted it: a refused delete shows the server's message and reloads nothing.
     */
    @Test
    public void aDeletedTypeIsReportedOnlyWhenTheServerDeletesIt() throws Exception {
        File types = new File("src/test/resources/backend/patients/consiliatypes");
        FragmentActivity list = (FragmentActivity) open(types, new File("src/test/resources/backend/patients"),
                new File("src/test/resources/backend/start"));
        AppRun.click(list, R.id.lly_consilia_type);
        DialogFragment picker = shown(list.getSupportFragmentManager(), ConsiliaSelectTypeDialog.class);

        deleteTheFirstType(picker);
        AppRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNotEquals("删除成功", ShadowToast.getTextOfLatestToast());
        AppRun.waitFor(() -> Backend.last("DELETE", "/api/medical/category/4") != null);
        AppRun.idle(500);
        assertEquals(Arrays.asList("GET /api/medical/category/index", "DELETE /api/medical/category/4"), typeRequests());

        Backend.start(new File(types, "deleted"), types, new File("src/test/resources/backend/patients"),
                new File("src/test/resources/backend/start"));
        ShadowToast.reset();
        deleteTheFirstType(picker);
        // nothing is reported before the server answers
        assertNull(ShadowToast.getTextOfLatestToast());
        AppRun.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        AppRun.waitFor(() -> Backend.last("GET", "/api/medical/category/index") != null);
        AppRun.idle(300);
        assertEquals(Arrays.asList("DELETE /api/medical/category/4", "GET /api/medical/category/index"), typeRequests());
    }

    /** A type picked in the type picker stands: closing the picker while the types don't load keeps it, and a type picked
     *  when the one before is gone from the types loaded replaces it. */
    @Test
    public void aPickedTypeStandsWhenTheTypeBeforeIsGone() throws Exception {
        File types = new File("src/test/resources/backend/patients/consiliatypes");
        File patients = new File("src/test/resources/backend/patients");
        File start = new File("src/test/resources/backend/start");
        FragmentActivity list = (FragmentActivity) open(types, patients, start);
        TextView type = list.findViewById(R.id.tv_consilia_type);
        pickTheFirstType(list);
        assertEquals("Sleep", type.getText().toString());

        Backend.start(patients, start);
        AppRun.idle(600);
        AppRun.click(list, R.id.lly_consilia_type);
        DialogFragment picker = shown(list.getSupportFragmentManager(), ConsiliaSelectTypeDialog.class);
        AppRun.waitFor(() -> Backend.last("GET", "/api/medical/category/index") != null);
        AppRun.idle(300);
        picker.getDialog().findViewById(R.id.iv_close).performClick();
        AppRun.idle(300);
        assertEquals("Sleep", type.getText().toString());

        Backend.start(new File(types, "other"), types, patients, start);
        pickTheFirstType(list);
        assertEquals("Cough", type.getText().toString());
        AppRun.idle(300);
        assertEquals("5", Backend.last("GET", "/api/medical/index").queryParams.get("category_id"));
    }

    private static void pickTheFirstType(FragmentActivity list) throws Exception {
        AppRun.idle(600); // a second tap on the type area within 600 ms is ignored
        AppRun.click(list, R.id.lly_consilia_type);
        DialogFragment picker = shown(list.getSupportFragmentManager(), ConsiliaSelectTypeDialog.class);
        RecyclerView rows = picker.getDialog().findViewById(R.id.recycler);
        AppRun.waitFor(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        AppRun.idle(300);
    }

    private static void deleteTheFirstType(DialogFragment picker) throws Exception {
        RecyclerView rows = picker.getDialog().findViewById(R.id.recycler);
        AppRun.waitFor(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.fly_control).performClick();
        DialogFragment control = shown(picker.getChildFragmentManager(), ConsiliaSelectTypeControlDialog.class);
        control.getDialog().findViewById(R.id.tv_delete).performClick();
        DialogFragment confirm = shown(picker.getChildFragmentManager(), ConfirmDialogF.class);
        confirm.getDialog().findViewById(com.kw13.lib.R.id.ok_btn).performClick();
    }

    /** The dialog of this type that the fragment manager shows, once it shows. */
    private static DialogFragment shown(FragmentManager fm, Class<? extends DialogFragment> type) throws Exception {
        AppRun.waitFor(() -> fm.getFragments().stream().anyMatch(f -> type.isInstance(f) && ((DialogFragment) f).getDialog() != null
                && ((DialogFragment) f).getDialog().isShowing()));
        return (DialogFragment) fm.getFragments().stream().filter(f -> type.isInstance(f) && ((DialogFragment) f).getDialog().isShowing())
                .findFirst().get();
    }

    private static List<String> typeRequests() {
        return Backend.requests().stream().filter(r -> r.path.startsWith("/api/medical/category")).map(Request::toString)
                .collect(Collectors.toList());
    }
}
