/*
 * An EditText whose paste action inserts clipboard text adjusted for phone numbers; every other
 * context-menu action gets the default handling. Pasted text loses a leading "+86" and, only in
 * that case, all whitespace and hyphens. The result is appended to the current text and the cursor
 * moves to the end.
 */
package com.kw13.app.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.regex.Pattern;

public class OnlyPhoneNumberEditText extends AppCompatEditText {
    public static final Pattern WHITESPACE_PATTERN = Pattern.compile("[\\s-]+");
    public static final String COUNTRY_CODE = "+86";

    public OnlyPhoneNumberEditText(Context context) {
        super(context);
    }

    public OnlyPhoneNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnlyPhoneNumberEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTextContextMenuItem(int id){
        if (id == android.R.id.paste){
            pasteFromClipboard();
            // Returning true marks the paste as handled, so the default paste never runs.
            return true;
        }else{
            return super.onTextContextMenuItem(id);
        }
    }

    private void pasteFromClipboard()
    {
        ClipboardManager clipboard =(ClipboardManager) this.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null){
            ClipData clipData = clipboard.getPrimaryClip();
            if (clipData != null && clipData.getItemCount() != 0){
                // Takes the last item of the clip. An item without text yields null, and then
                // nothing is pasted.
                CharSequence text = clipData.getItemAt(clipData.getItemCount() - 1).getText();
                if (text != null && text.length() != 0){
                    String value = text.toString();
                    // For example, "+86 123-4567" becomes "1234567"; text without the prefix is
                    // appended unchanged, spaces included.
                    if (value.startsWith(COUNTRY_CODE)) {
                        value = value.substring(COUNTRY_CODE.length());
                        value = WHITESPACE_PATTERN.matcher(value).replaceAll("");
                    }
                    // The text is appended rather than inserted at the cursor, so any selected
                    // text stays.
                    this.append(value);
                    Editable editable = this.getText();
                    int length = (editable != null) ? editable.toString().length():0;
                    this.setSelection(length);
                }
            }
        }
    }
}
