/*
 * Builds preconfigured EditDialogFragment instances for patient groups, group chat names, patient
 * remarks and common phrases, setting each one up through the fragment's chained setters. Dialogs
 * that submit data get a request listener that sends the entered text to the matching DoctorHttp
 * API call. commonEditDialog and groupNameDialog get no listener and are typed Void. The phrase
 * dialogs take their shared look from commonPhraseDialog, and only the add-group dialog is cached
 * and reused.
 */
package com.kw13.app.view.dialog;

import android.view.Gravity;

import com.kw13.app.DoctorHttp;
import com.kw13.lib.model.IdBean;
import com.kw13.lib.utils.filters.SimpleContentFilter;
import com.kw13.lib.view.dialog.EditDialogFragment;

public class EditDialogFactory {

    /**
     * Holds the one add-group dialog shared by every call of addGroupDialog; nothing here clears
     * it once it is set.
     */
    public static EditDialogFragment<IdBean> addGroupDialogInstance;

    public static EditDialogFragment<IdBean> addGroupDialog() {
        // The field is checked before and after taking the lock, so two threads racing on the
        // first call do not each build a dialog, while later calls skip the lock.
        if (addGroupDialogInstance == null) {
            synchronized (EditDialogFragment.class) {
                if (addGroupDialogInstance == null) {
                    addGroupDialogInstance = new EditDialogFragment<>();
                    addGroupDialogInstance
                            .setTitle("添加组名")
                            .setContentHint("请输入新组名")
                            .setRequestListener(groupName -> DoctorHttp.api().addPatientGroup(groupName));
                }
            }
        }
        return addGroupDialogInstance;
    }

    /**
     * Starts from the common phrase look, blanks any prefilled text and sends the typed phrase to
     * addPhrase.
     */
    public static EditDialogFragment<IdBean> addPhraseDialog() {
        return commonPhraseDialog()
                .setContent("")
                .setRequestListener(editContent -> DoctorHttp.api().addPhrase(editContent));
    }

    /**
     * No request listener is attached, so the caller reads and handles the entered text itself.
     */
    public static EditDialogFragment<Void> commonEditDialog(String title, String hint, int limitSize) {
        EditDialogFragment<Void> editDialog = new EditDialogFragment<>();
        editDialog
                .setTitle(title)
                .setLimitTextSize(limitSize)
                .setContentHint(hint);
        return editDialog;
    }

    /**
     * Caps input at 16 and adds a SimpleContentFilter on top of that limit.
     */
    public static EditDialogFragment<Void> groupNameDialog(String title) {
        EditDialogFragment<Void> editDialog = new EditDialogFragment<>();
        editDialog
                .setTitle(title)
                .setLimitTextSize(16)
                .addInputFilter(new SimpleContentFilter())
                .setContentHint("请输入群聊名称");
        return editDialog;
    }

    /**
     * Prefills the field with the current phrase; the listener captures the id, so the edit is
     * sent for that phrase.
     */
    public static EditDialogFragment<IdBean> modifyPhraseDialog(int id, String phrase) {
        return commonPhraseDialog()
                .setContent(phrase)
                .setRequestListener(editContent -> DoctorHttp.api().modifyPhrase(id, editContent));
    }

    /**
     * The old name is only a hint, so the field starts empty; the fragment is built raw-typed and
     * returned as EditDialogFragment<Object>.
     */
    public static EditDialogFragment<Object> updateGroupDialog(final int groupId, String oldName) {
        EditDialogFragment editDialogFragment = new EditDialogFragment<>();
        editDialogFragment
                .setTitle("修改组名")
                .setContentHint(oldName)
                .setTextGravity(Gravity.LEFT)
                .setRequestListener(newName -> DoctorHttp.api().updatePatientGroupName(groupId, newName));
        return editDialogFragment;
    }


    /**
     * Works like updateGroupDialog but for a patient's remark, keyed by the patient id string.
     */
    public static EditDialogFragment<Object> updatePatientCommentDialog(final String patientId, String oldComment) {
        EditDialogFragment editDialog = new EditDialogFragment<>();
        editDialog
                .setTitle("修改备注名")
                .setContentHint(oldComment)
                .setTextGravity(Gravity.LEFT)
                .setRequestListener(editContent -> DoctorHttp.api().updatePatientComment(patientId, editContent));
        return editDialog;
    }


    /**
     * Sets the shared multi-line, left-aligned look with a limit of 200; no request listener is
     * attached, so callers add their own.
     */
    public static EditDialogFragment<IdBean> commonPhraseDialog() {
        EditDialogFragment<IdBean> editDialog = new EditDialogFragment<>();
        editDialog
                .setTitle("常用语")
                .setDipTextSize(14)
                .setTextGravity(Gravity.LEFT)
                .setLine(5)
                .setContentHint("请输入您的常用回复，最多不超过200个字符...")
                .setLimitTextSize(200);
        return editDialog;
    }

}
