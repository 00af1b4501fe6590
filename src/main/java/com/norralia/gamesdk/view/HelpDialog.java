/*
 * Shows a cancellable message dialog whose text comes from a pipe-separated string, with one line
 * per segment. The constructor stores the context before calling showMessage, which needs it to
 * load the layout and resolve ids. showMessage requests the no-title feature before setting the
 * content, as Android requires. A long press on the text installs a selection action mode with one
 * menu item, which pastes the clipboard's first item over the selected range.
 */
package com.norralia.gamesdk.view;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import seltaNor.ResourceUtil;

/**
 * info信息提示框
 */
public class HelpDialog extends Dialog {
    public HelpDialog(Context context, String message) {
        super(context, ResourceUtil.getStyle(context,"ppgame_notices_style"));
        this.context = context;
        showMessage(message);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public TextView helpText;
    private final Context context;

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        dismiss();
        return;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back dismisses and returns false; every other key returns true, so it is reported as
        // handled and not passed on.
        if (keyCode== KeyEvent.KEYCODE_BACK){
            dismiss();
            return  false;
        }
        return true;
    }

    private void showMessage(String text) {
        Log.e("pgame", "text = " + text);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(context.getResources().getIdentifier("ppgame_sdk_layout_help", "layout", context.getPackageName()));

        helpText = (TextView) findViewById(ResourceUtil.getId(context,"tv_help"));

        // split takes a regular expression, so the pipe must be escaped; trailing empty segments
        // are dropped, so a|b|| yields only a and b. A null message fails at this call.
        String[] array = text.split("\\|");
        text = join(array, "\n");

        helpText.setText(text);

        helpText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                helpText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                    @Override
                    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                        // Replaces the current selection with the text of the first clipboard
                        // item; with no clip, or a clip with no items, it returns without changing
                        // anything.
                        menu.add(0, 0, 0, "0").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clipData = clip.getPrimaryClip();

                                if (clipData == null || clipData.getItemCount() <= 0)
                                    return true;

                                String data = clipData.getItemAt(0).coerceToText(context).toString();

                                int start = helpText.getSelectionStart();
                                int end = helpText.getSelectionEnd();
                                helpText.getEditableText().replace(start, end, data);

                                return true;
                            }
                        });
                        return true;
                    }

                    @Override
                    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                        // Returning false tells the framework the menu was left unchanged on
                        // refresh.
                        return false;
                    }

                    @Override
                    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                        return false;
                    }

                    @Override
                    public void onDestroyActionMode(ActionMode actionMode) {

                    }
                });
                // Returning true reports the long press as handled.
                return true;
            }
        });
    }


    /**
     * Puts sep only between elements: x and y give x, a newline, then y; a single element comes
     * back unchanged, and an empty array gives an empty string.
     */
    public String join(String[] array, String sep) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            result.append(array[i]);
            if (i < array.length - 1) {
                result.append(sep);

            }
        }
        return result.toString();
    }
}
